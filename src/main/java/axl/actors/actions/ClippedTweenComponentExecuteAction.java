/*
 * Applies the tween settings held in mTweenData once the timed action has run its full duration.
 * end() either hands them to the anchored actor for all of its components, or walks the actor's
 * registered components and tweens the Morphable of each render component whose UUID is in
 * customUUIDS. createUI builds the editor for the same state: a mode selector, a checkbox list
 * that edits customUUIDS while the mode is SELECTED, and a tween panel with a reset button. The
 * attached actor must be an AnchoredActor, because end() casts to it without a check.
 */
package axl.actors.actions;

import axl.actors.AnchoredActor;
import axl.actors.EditorActor;
import axl.actors.mesh.EditorContext;
import axl.components.DefinitionRenderComponent;
import axl.editor.io.DefinitionComponent;
import axl.editor.io.DefinitionTween;
import game.render.Morphable;
import app.editor.ObjectSelector;
import app.editor.SectionHeader;
import app.editor.TweenEditPanel;
import game.stages.StageEditor;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Array;
import com.gdx.extension.ui.panel.Panel;

import java.util.ArrayList;

public class ClippedTweenComponentExecuteAction extends TimedAction {

    /**
     * Not transient, unlike the UI fields below, so it stays with the action's stored state; the
     * tween panel edits this same object and end() passes it to the actor, so editor changes take
     * effect on the next run.
     */
    DefinitionTween mTweenData = new DefinitionTween();
    transient DefinitionTween mTweenDataInitial = new DefinitionTween();
    private transient TweenEditPanel mTweenLayout;

    /**
     * Chooses which components end() tweens; it defaults to all of them.
     */
    private TweenComponentExecuteActionType run_mode = TweenComponentExecuteActionType.ALL_COMPONENTS;
    /**
     * UUIDs of the render components to tween in SELECTED mode; this stays null until SELECTED is
     * picked in the selector, which creates the list.
     */
    private ArrayList<String> customUUIDS;

    public ClippedTweenComponentExecuteAction(float duration, Interpolation interpolation) {
        super(duration, interpolation);
    }

    public ClippedTweenComponentExecuteAction(float duration) {
        super(duration);
    }

    public ClippedTweenComponentExecuteAction() {
    }

    /**
     * Nothing changes while time passes; all the work happens in end().
     */
    @Override
    protected void update(float percent) {
    }

    @Override
    protected void begin() {
        super.begin();
    }

    @Override
    protected void end(){
        super.end();
        // Override current TWEEN with new one
        if (run_mode == TweenComponentExecuteActionType.ALL_COMPONENTS) {
            ((AnchoredActor)this.actor).tweenAllComponents(mTweenData, getActor().getStage());
        }

        // In SELECTED mode only DefinitionRenderComponent entries count, so other component types
        // are skipped even if their UUID is listed.
        if (run_mode == TweenComponentExecuteActionType.SELECTED) {

            for (DefinitionComponent render_base_saveable:((AnchoredActor)this.actor).mExplosionSaveable.getAllComponentsRegistered()){

                // Exceptions are caught per component, so a failing component is printed and the
                // loop goes on with the rest.
                try {
                    if (((render_base_saveable instanceof DefinitionRenderComponent))) {
                        if (customUUIDS.contains(render_base_saveable.getUUID())) {

                            Morphable mesh = ((DefinitionRenderComponent) render_base_saveable).getMorhableElement();
                            ((AnchoredActor)this.actor).executeTween(mTweenData, getActor().getStage(),mesh);


                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }



        }


    }

    @Override
    public String toString() {
        // ActorAction.toString strips the package, the trailing "Action" and the leading
        // "Clipped", so this gives "TweenComponentExecute." followed by the tween's own text.
        return super.toString() + "." + mTweenData.toString();
    }

    @Override
    public void createUI(final Table mainPanel, final Skin skin, final EditorActor editorActor, EditorContext pEditorContext) {
        super.createUI(mainPanel, skin, editorActor, pEditorContext);

        new ObjectSelector(mainPanel, skin, TweenComponentExecuteActionType.class, "Apply to") {
            @Override
            public final Object getValue() {
                return run_mode;
            }

            @Override
            public final void onSetValue(Object value) {
                super.onSetValue(value);
                // Switching to SELECTED creates the list if needed, so the checkbox listeners and
                // end() have a list to use; switching away keeps the earlier UUIDs.
                run_mode = (TweenComponentExecuteActionType) value;

                if (run_mode == TweenComponentExecuteActionType.SELECTED) {
                    if (customUUIDS == null) {
                        customUUIDS = new ArrayList<>(2);
                    }
                }
            }

        };

        // The checkbox list is built from run_mode as it stands when createUI runs.
        if (run_mode == TweenComponentExecuteActionType.SELECTED) {
            final Array<String> registeredUUIDS = new Array<>();
            if (editorActor instanceof AnchoredActor) {
                final Panel layoutPanel = new Panel(skin);

                layoutPanel.defaults().left().pad(5);
                // Adds one checkbox per registered render component, labelled with its class name
                // and checked when its UUID is already listed. registeredUUIDS records which UUIDs
                // matched, so the next loop can find the leftovers.
                for (final DefinitionComponent component : ((AnchoredActor)editorActor).mExplosionSaveable.getAllComponentsRegistered()) {

                    if (component instanceof DefinitionRenderComponent) {
                        final CheckBox checkBox = new CheckBox(" " + component.getClass().getSimpleName(), skin);
                        checkBox.setChecked(customUUIDS.contains(component.getUUID()));
                        checkBox.addListener(new ChangeListener() {
                            @Override
                            public final void changed(ChangeListener.ChangeEvent event, Actor actor) {
                                if (checkBox.isChecked()) {
                                    customUUIDS.add(component.getUUID());
                                } else {
                                    customUUIDS.remove(component.getUUID());
                                }
                            }
                        });
                        checkBox.defaults().pad(3);
                        layoutPanel.add(checkBox).left();
                        layoutPanel.row();

                        registeredUUIDS.add(component.getUUID());
                    }
                }

                // UUIDs that no longer match a registered component are still listed so they can be removed
                for (final String component_UUID : this.customUUIDS) {

                    // Passing identity false compares by equals, so UUID strings match by content.
                    if (!registeredUUIDS.contains(component_UUID, false)) {
                        final CheckBox checkBox = new CheckBox(" " + component_UUID, skin);
                        checkBox.setChecked(true);
                        checkBox.addListener(new ChangeListener() {
                            @Override
                            public final void changed(ChangeListener.ChangeEvent event, Actor actor) {
                                if (checkBox.isChecked()) {
                                    customUUIDS.add(component_UUID);
                                } else {
                                    customUUIDS.remove(component_UUID);
                                }
                            }
                        });
                        checkBox.defaults().pad(3);
                        layoutPanel.add(checkBox).left();
                        layoutPanel.row();
                    }
                }

                mainPanel.add(layoutPanel).colspan(3).width(230).expandX().fillX().right();
                mainPanel.row();
            }
        }

        // The panel is built on mTweenData itself, and createUIEditor adds the tween's editors to
        // it.
        mTweenLayout = new TweenEditPanel(skin, mTweenData, editorActor);
        new SectionHeader("Tween settings", mTweenLayout, skin);
        this.mTweenData.createUIEditor(editorActor, mTweenLayout, skin);
        final TextButton resetTweenButton = new TextButton("Reset", skin);
        resetTweenButton.addListener(new ChangeListener() {
            @Override
            public final void changed(ChangeListener.ChangeEvent event, Actor actor) {
                // Resets the tween data, then reopens the shared tween window on this data so it
                // shows the reset values, but only if that window is open.
                mTweenData.resetToInitial(editorActor, StageEditor.instance);
                TweenEditPanel mInstanceTweenOptionsDialog = mTweenLayout;
                StageEditor mEditWindowStage = StageEditor.instance;
                if (mEditWindowStage.tweenWindow != null && mEditWindowStage.tweenWindow.isVisible()) {
                    mEditWindowStage.showTweenOptions(mTweenData, editorActor);
                }

            }
        });
        mTweenLayout.row();
        mTweenLayout.add(resetTweenButton).colspan(3).pad(5);
        mTweenLayout.row();
        mainPanel.add(mTweenLayout).colspan(3);
    }


    @Override
    public String getGroupName() {
        return "Tweens";
    }
}
