/*
 * On an enabled start contact the wind component of the actor at the generator's destination point
 * is looked up and kept in mWindGenerator. Its two values are then tweened on the stage's tween
 * manager over mTweenOptions.duration, with the easing parsed from mTweenOptions.mEquation. With
 * ping-pong on, a start contact goes to dest and an end contact goes back to the component's
 * initial wind values. With it off, successive start contacts alternate between dest and the
 * initial values through bLastState. drawDebug draws an indicator for dest.
 */
package axl.actors.generators.actionsPhysics;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenUtils;

import axl.actors.AnchoredActor;
import axl.actors.EditorActor;
import axl.components.ComponentGeneratorPhysicsAction;
import axl.components.ComponentGeneratorWind;
import axl.components.GeneratorComponent;
import game.core.JobPhysicsToDo;
import game.core.ProjectManager;
import app.editor.CheckBoxProperty;
import app.editor.TweenEditPanel;
import axl.editor.io.BasicTween;
import axl.editor.io.DefinitionWind;
import axl.actors.generators.sensors.BodySensor;
import game.stages.DestructibleStage;
import axl.utils.OverlayRenderer;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class GeneratorAction_WindModifier extends BasePhysicsContactAction implements PhysicsContactAction {
    /**
     * Set by each enabled start contact and read by the next end contact, so the return tween
     * targets whatever the last lookup found.
     */
    public transient ComponentGeneratorWind mWindGenerator;
    BasicTween mTweenOptions = new BasicTween();
    /**
     * Lazily created holder for the initial wind values used as the return target.
     */
    DefinitionWind source;
    /**
     * Created in createUI when null, so loaded values are kept; its fields are the tween target.
     */
    DefinitionWind dest;
    boolean tweenInOut = true;
    /**
     * Starts true, so with ping-pong off the first contact goes to dest; contacts 1, 2, 3 then go
     * to dest, initial, dest.
     */
    transient boolean bLastState = true;

    @Override
    public String toString() {
        return "Morphable Wind";
    }

    @Override
    public void onStartContactAction(Body contactBody, DestructibleStage stage, Contact contact, AnchoredActor pMyActor, GeneratorComponent generator) {

        if (mLocalActionSettings.executeOnStartContact) {
            try {
                // Each step of this chain runs inside the try, so a missing actor, saveable or
                // component on the way ends in the catch block below.
                mWindGenerator = (ComponentGeneratorWind) generator.mDestinationPoint.getActor(stage).mExplosionSaveable.findComponent(ComponentGeneratorWind.class);

                if (mWindGenerator != null)
                    if (tweenInOut) {
                        // Tween type 1 with two targets, dest.x and dest.y, run on the stage's
                        // manager.
                        Tween.to(mWindGenerator, 1, mTweenOptions.duration)
                                .ease(TweenUtils.parseEasing(mTweenOptions.mEquation))
                                .target(dest.x, dest.y).start(stage.mTweenManager);
                    } else {
                        if (bLastState) {
                            Tween.to(mWindGenerator, 1, mTweenOptions.duration)
                                    .ease(TweenUtils.parseEasing(mTweenOptions.mEquation))
                                    .target(dest.x, dest.y).start(stage.mTweenManager);
                        } else {
                            Tween.to(mWindGenerator, 1, mTweenOptions.duration)
                                    .ease(TweenUtils.parseEasing(mTweenOptions.mEquation))
                                    .target(mWindGenerator.pDefinitionWindInitial.x, mWindGenerator.pDefinitionWindInitial.y).start(stage.mTweenManager);
                        }
                    }
            } catch (Exception e) {
                // The stack trace is printed only when the project is ready; otherwise the
                // exception is dropped silently.
                if (ProjectManager.isProjectReady()) {
                    e.printStackTrace();
                }
            }
            // Flipped outside the try and regardless of ping-pong, so a failed lookup still
            // advances the alternation.
            bLastState = !bLastState;
        }
    }

    @Override
    public void

    onFinishContactAction(BodySensor pSensor, DestructibleStage stage, GeneratorComponent generator, AnchoredActor pMyActor) {
        if (mLocalActionSettings.executeOnEndContact) {
            if (tweenInOut) {
                if (mWindGenerator != null) {
                    if (source == null) {
                        source = new DefinitionWind();
                    }


                    // Refreshed on every end contact so the return tween uses the component's
                    // current initial values.
                    source.x = mWindGenerator.pDefinitionWindInitial.x;
                    source.y = mWindGenerator.pDefinitionWindInitial.y;

                    Tween.to(mWindGenerator, 1, mTweenOptions.duration)
                            .ease(TweenUtils.parseEasing(mTweenOptions.mEquation))
                            .target(source.x, source.y).start(stage.mTweenManager);
                }
            }
        }
    }

    @Override
    public void onTimeUpInGenerator(ComponentGeneratorPhysicsAction action, BodySensor sensor, DestructibleStage stage, AnchoredActor pMyActor) {

    }

    @Override
    public void onRestartAction(DestructibleStage stage, EditorActor forActor, GeneratorComponent generator) {

    }


    public void act(GeneratorComponent generator, float delta, DestructibleStage stage, BodySensor sensor, AnchoredActor mMyActor) {

    }

    @Override
    public void createUI(Table mainTable, Skin skin, GeneratorComponent generator, EditorActor forActorGenerator) {
        if (dest == null) {
            dest = new DefinitionWind();
        }

        dest.onCreateUI(mainTable, skin, false);

        TweenEditPanel tweenLayout = new TweenEditPanel(skin, mTweenOptions, forActorGenerator);

        mTweenOptions.createUIEditor(forActorGenerator, tweenLayout, skin);

        // The base settings are added to the tween panel, not to mainTable.
        super.createUI(tweenLayout, skin, generator, forActorGenerator);
        new CheckBoxProperty(mainTable, skin, "Ping Pong") {
            @Override
            public void onSetValue(boolean value) {
                super.onSetValue(value);
                // Switches between return-on-end-contact and alternating start contacts.
                tweenInOut = value;
            }

            @Override
            public boolean getValue() {
                return tweenInOut;
            }
        };
        mainTable.row();
        mainTable.add(tweenLayout).colspan(3);
        mainTable.pack();
    }

    @Override
    public boolean onJobExecute(JobPhysicsToDo jptd, DestructibleStage stage) {
        return false;
    }

    @Override
    public void onKeyDownEditor(int keyCode, DestructibleStage stage, ComponentGeneratorPhysicsAction componentGeneratorPhysicsAction) {

    }

    @Override
    public void drawDebug(EditorActor forActor, ShapeRenderer shapeRenderer, DestructibleStage stage, ComponentGeneratorPhysicsAction parentComponent) {

        OverlayRenderer.drawWindIndicator(stage, dest, forActor);
    }
}
