/*
 * Lets players edit two on-screen texts through a modal dialog. After the base class applies the
 * save file, applyFromSaveFile looks up the actors named buttonA, buttonB, textA and textB under
 * the root. A touch on buttonA or buttonB opens showTextDialog for textA or textB. The dialog's
 * text field writes its upper-cased content into the target's Component_Text on every change, so
 * edits are live, and Ok, Cancel, Enter and Escape all just close the dialog. The inherited skin
 * must already be set when applyFromSaveFile runs.
 */
package game.stages;

import axl.actors.ExplosionActor;
import axl.actors.InputEvent;
import axl.actors.TouchDownListener;
import axl.components.Component_Text;
import axl.editor.io.DefinitionScenarioStageOptions;
import axl.editor.io.Savefile;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.util.Locale;

public class CustomizeTextStage extends StageLayer {

    public CustomizeTextStage(Savefile save, DefinitionScenarioStageOptions layerOptions) {
        super(save, layerOptions);
    }

    @Override
    public void applyFromSaveFile(Savefile save){
        super.applyFromSaveFile(save);

        // findActor returns null when no actor has the name, and the null checks below then skip
        // that pair. An actor with the name that is not an ExplosionActor makes the cast throw
        // instead.
        ExplosionActor buttonA = (ExplosionActor) getRoot().findActor("buttonA");
        ExplosionActor buttonB = (ExplosionActor) getRoot().findActor("buttonB");
        ExplosionActor textA = (ExplosionActor) getRoot().findActor("textA");
        ExplosionActor textB = (ExplosionActor) getRoot().findActor("textB");

        // The skin is checked before any listener is attached, so a missing skin throws here and
        // leaves both buttons unwired.
        if (this.skin == null) {
            throw new GdxRuntimeException("skin cant be null");
        }

        if (buttonA != null) {
            buttonA.addListener(new TouchDownListener() {

                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // The text actor is checked at touch time, so a button with no matching text
                    // actor keeps only the default touch handling.
                    if (textA != null) {
                        showTextDialog(textA);
                    }
                    // Returning the parent listener's result leaves the default touch behaviour
                    // unchanged whether or not a dialog opened.
                    return super.touchDown(event, x, y, pointer, button);
                }
            });
        }

        if (buttonB != null) {
            buttonB.addListener(new TouchDownListener() {

                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (textB != null) {
                        showTextDialog(textB);
                    }
                    return super.touchDown(event, x, y, pointer, button);
                }
            });
        }

    }

    final void showTextDialog(ExplosionActor actor) {
        // The actor must carry a Component_Text, because the field's change listener below uses it
        // on every keystroke.
        final Component_Text text = (Component_Text) actor.mExplosionSaveable.findComponent(Component_Text.class);

        // Dialog calls result with the objects registered through key() below, false for Escape
        // and true for Enter, and both values close the dialog.
        Dialog dialog = new Dialog("Customize", skin, "dialog") {
            @Override
            protected void result(Object object) {
                super.result(object);

                if(object instanceof Boolean) { // only boolean objects are handled anyway...
                    if((boolean)object == false){
                        hide();
                    }
                    if((boolean)object == true){
                        hide();
                    }
                }
            }
        };

        dialog.getTitleLabel().setAlignment(Align.center);

        dialog.key(Input.Keys.ESCAPE, false);
        dialog.key(Input.Keys.ENTER, true);

        // These defaults apply to every cell added to the dialog afterwards: centered, padded by 4
        // and stretched across the width.
        dialog.defaults().center().pad(4).fillX().expandX();
        dialog.row();
        Label label;
        // Skin lookup of a missing named style throws, so each widget falls back to the skin's
        // default style when its named style is absent.
        try {
            label = new Label("Enter text", skin, "styleEnterText");
        } catch (Exception e) {
            label = new Label("Enter text", skin);
        }
        label.setAlignment(Align.center);
        dialog.add(label);
        dialog.row();

        // The field starts empty rather than holding the current text, so the first keystroke
        // replaces the component's whole text with that single character.
        TextField input = new TextField("", skin);
        input.setMaxLength(64);
        input.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Locale.US keeps the upper-casing the same on every device, so for example "i"
                // always becomes "I" whatever the system locale is.
                text.setText(input.getText().toUpperCase(Locale.US), true);
            }
        });

        dialog.add(input).width(400);
        dialog.row();

        TextButton cancelButton;
        try {
            cancelButton = new TextButton("Cancel", skin, "cancel");
        } catch (Exception e) {
            cancelButton = new TextButton("Cancel", skin);
        };

        TextButton okButton;
        try {
            okButton = new TextButton("Ok", skin, "ok");
        } catch (Exception e) {
            okButton = new TextButton("Ok", skin);
        };

        // Ok has nothing to commit because the text was already written while typing, so it only
        // hides the dialog.
        okButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent changeEvent, Actor actor) {
                System.out.println("OK");
                dialog.hide();
            }
        });
        cancelButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent changeEvent, Actor actor) {
                System.out.println("FALSE");
                dialog.hide();
            }
        });


        // The two buttons sit in a nested table so that they share one row, each 80 high and
        // splitting the width.
        Table t2 = new Table(skin);
        t2.add(cancelButton).pad(5).height(80).fillX().expandX();
        t2.add(okButton).pad(5).height(80).fillX().expandX();

        dialog.add(t2).fillX().expandX();

        dialog.show(this.getStage2D());

        // Focus is moved to the field after show() so that typing goes straight into it.
        this.getStage2D().setKeyboardFocus(input);

        try {
            // This runs after show(), which positions the dialog, and lifts it 150 units above
            // that position. A failure here or in the keyboard request is printed and the dialog
            // stays open.
            dialog.setY(dialog.getY() + 150);
            Gdx.input.setOnscreenKeyboardVisible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
