/*
 * Window that hosts a tween edit panel for one actor and tween. The tween fills the panel through
 * createUIEditor before the window is packed, so the packed size fits the generated controls. An X
 * button in the title bar hides the window, which opens at x 1280.
 */
package app.editor;

import axl.actors.EditorActor;
import axl.editor.io.DefinitionTween;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

public final class TweenEditorDialog extends LayeredWindow {

    private TweenEditPanel tweenEditor;

    public TweenEditorDialog(final EditorActor selectedActor, String title, Skin skin, final DefinitionTween tween) {

        super(title, skin, 15);


        tweenEditor = new TweenEditPanel(skin, tween, selectedActor);

        tween.createUIEditor(selectedActor, tweenEditor, skin);

        TextButton closeButton = new TextButton("X", skin);
        // X hides the window; a hidden window is no longer refreshed by the tween editors.
        closeButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                setVisible(false);
            }
        });
        // The close button's height equals the title bar's top padding so it fits inside the bar.
        getTitleTable().add(closeButton).height(getPadTop());

        setPosition(1280f, 0f);

        defaults().spaceBottom(2f);
        defaults().spaceLeft(2f);

        row();
        add(tweenEditor);

        pack();

    }



}
