/*
 * Turns an editor actor into a pressable button. When the component loads, it builds a short scale
 * pulse and registers a touch listener on the stage. A touch that lands inside the actor's clipped
 * bounds restarts the pulse on the actor and queues the chosen touch-up action on the stage. The
 * editor panel lets the designer pick that action's class from the application's action list.
 * releaseHandles detaches the listener again.
 */
package gamelogic.ouch;

import axl.actors.AnchoredActor;
import axl.actors.EditorActor;
import axl.actors.InputEvent;
import axl.actors.TouchDownListener;
import axl.actors.actions.ActorAction;
import axl.actors.actions.ClippedScaleToAction;
import axl.actors.actions.SequenceAction2;
import game.core.GameApplication;
import game.core.ProjectManager;
import app.editor.PropertyTable;
import app.editor.SectionHeader;
import axl.editor.brushes._BrushItem;
import axl.editor.io.DefinitionComponent;
import axl.editor.io.ExplosionSaveable;
import axl.editor.io.Savefile;
import axl.effects.AudioManager;
import game.stages.DestructibleStage;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Array;

import toxi.geom.Vec2D;

public class Ouch_ComponentStateActionButton extends DefinitionComponent {
    /**
     * Built in onLoadComponent. releaseHandles uses it, together with listenerStage, to detach it.
     */
    transient TouchDownListener listener;
    /**
     * Remembers the stage the listener was attached to, so that releaseHandles can reach it later.
     */
    private transient DestructibleStage listenerStage;
    /**
     * The action run on the stage after a press inside the button. touchDown restarts it without a
     * null check, so it must already be set, by the editor selector or otherwise, before the first
     * press lands. Unlike the other fields, it is not marked transient.
     */
    ActorAction actionTouchUp;
    transient float elapsedTime = 0;
    /**
     * A scratch vector reused on every touch event to hold the point in actor-local coordinates.
     */
    transient Vec2D touch = new Vec2D();
    /**
     * The press pulse built in onLoadComponent and restarted on each accepted press.
     */
    transient SequenceAction2 seq;

    public Ouch_ComponentStateActionButton() {
    }

    /**
     * Clears both references, so a second call finds nothing to remove and leaves it alone.
     */
    @Override
    public void releaseHandles() {
        super.releaseHandles();
        if (listenerStage != null && listener != null) {
            listenerStage.getRoot().removeListener(listener);
        }
        listenerStage = null;
        listener = null;
    }

    @Override
    public void onPostLoadAllComponents(ExplosionSaveable def, final DestructibleStage simulation) {
        super.onPostLoadAllComponents(def, simulation);


    }

    @Override
    public boolean onLoadComponent(final EditorActor newActor, final DestructibleStage stageSimulation, boolean external, ExplosionSaveable def, _BrushItem parent, Savefile savefileReference) {
        boolean ok = super.onLoadComponent(newActor, stageSimulation, external, def, parent, savefileReference);
        // Nothing is built when the base load fails. The result is returned unchanged either way.
        if (ok) {
            seq = new SequenceAction2();
            // First half of the pulse: grows to 1.1 over 0.05 s. The logic's buttonHit sound plays
            // in begin, so it sounds every time the sequence restarts. The cast requires the
            // project logic to be a LogicOuch.
            ClippedScaleToAction a1 = new ClippedScaleToAction() {
                @Override
                protected void begin() {
                    super.begin();
                    AudioManager.playSound(((LogicOuch) ProjectManager.project.getLogic()).buttonHit, 0.7f, 1f, 0f);
                }
            };
            a1.setDuration(0.05f);
            a1.setScale(1.1f);
            // Second half: settles back to scale 1 over 0.1 s, so the whole pulse lasts 0.15 s.
            ClippedScaleToAction a2 = new ClippedScaleToAction();
            a2.setDuration(0.1f);
            a2.setScale(1f);

            seq.addChild(a1);
            seq.addChild(a2);


            listener = new TouchDownListener() {
                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    super.touchUp(event, x, y, pointer, button);
                    if (newActor.getBoundsClipped() != null) {
                        touch.set(x - newActor.getX(), y - newActor.getY());
                        newActor.getBoundsClipped();

                    }
                }

                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // In a strict project, presses are ignored, and returning false leaves the
                    // event unclaimed.
                    if (GameApplication.strictProject) {
                        return false;
                    }
                    if (newActor.getBoundsClipped() != null) {
                        // Converts the stage point to actor-local by subtracting the actor
                        // position. For example, a touch at (130, 80) on an actor at (100, 50) is
                        // tested as (30, 30) against the clipped bounds.
                        touch.set(x - newActor.getX(), y - newActor.getY());
                        if (newActor.getBoundsClipped().containsPoint(touch)) {
                            // clearActions drops any pulse still running, and both restarts rewind
                            // the reused instances. Without them, rapid taps would add finished
                            // actions that do nothing.
                            newActor.clearActions();
                            seq.restart();
                            actionTouchUp.restart();
                            newActor.addAction(seq);


                            // Runs on the stage rather than the actor, so the next press's
                            // clearActions does not cancel it. Returning true claims the touch.
                            stageSimulation.addAction(actionTouchUp);
                            return true;
                        }
                    }
                    return super.touchDown(event, x, y, pointer, button);
                }
            };
            // Attached to the stage, not the actor, so every touch reaches it and the bounds test
            // decides.
            stageSimulation.addListener(listener);
            listenerStage = stageSimulation;
        }
        return ok;
    }

    @Override
    public void act(float delta, AnchoredActor actor, DestructibleStage simulation) {
        super.act(delta, actor, simulation);

        elapsedTime += delta;
        actor.mExplosionSaveable.name.equalsIgnoreCase(actorButtonGooglePlusName);

    }


    public final transient String actorButtonGooglePlusName = "buttonSignInOut";

    public final transient String actorbuttonLeaderboardsGPGS = "buttonLeaderboardsGPGS";

    @Override
    @SuppressWarnings("unchecked")
    public void onCreateComponentUI(final PropertyTable table, Skin skin, final EditorActor actor) {
        // Stays 0 when no action is set or no class name matches. When several names match
        // case-insensitively, the loop keeps the last one.
        int selectedIndex = 0;
        final SelectBox selectTouchUp = new SelectBox(skin);


        new SectionHeader("onTouchUp", table, skin);
        selectTouchUp.getItems().addAll(GameApplication.instance.actionClasses);
        if (actionTouchUp != null) {
            int i = 0;
            for (Class ac : (Array<Class>) selectTouchUp.getItems()) {
                if (ac.getName().equalsIgnoreCase(actionTouchUp.getClass().getName())) {
                    selectedIndex = i;
                }
                i++;
            }
        }
        selectTouchUp.setSelectedIndex(selectedIndex);

        selectTouchUp.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor1) {
                if (selectTouchUp.getSelected() != null) {
                    // Each change creates a fresh instance and discards the previous action's
                    // settings. The action's own options UI is built only once, when this panel is
                    // created.
                    actionTouchUp = (ActorAction) GameApplication.instance.services.newInstance((Class) selectTouchUp.getSelected());
                }
            }
        });
        table.add(new Label("execute", skin));
        // The empty label fills the middle cell, so the select box sits in the third column before
        // the row ends.
        table.add(new Label("", skin));
        table.add(selectTouchUp);
        table.row();


        if (actionTouchUp != null) {
            actionTouchUp.onCreateUI(table, skin);
        }
    }


    @Override
    public Array<Class<? extends DefinitionComponent>> checkRequirements() {
        return null;
    }



}
