/*
 * A rondo ball whose force, radius and cut switch are stored per ball type as the component's
 * custom values, keyed by name. An editor checkbox and two sliders write these values. Drawing
 * places the texture so that it rotates around the body's position, then defers to the base class.
 * Contacts can remove the ball or restart the scenario. Unless the stage is resetting, destroying
 * the body applies an explosion impulse, cuts a circle and spawns animations when the cut setting
 * is on.
 */
package gamelogic.rondo;

import axl.actors.ExplosionActor;
import axl.actors.generators.sensors.BodySensor;
import axl.actors.EditorActor;
import axl.actors.AnchoredActor;
import game.core.GameApplication;
import app.editor.CheckBoxProperty;
import app.editor.PropertyTable;
import app.editor.SliderField;
import app.spine.SpineAnimation;
import game.render.ClippedBatchStatus;
import game.stages.ScreenScenarioManager;
import game.stages.DestructibleStage;
import axl.utils.GeneralUtils;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.esotericsoftware.spine.SkeletonRenderer;

/**
 * Ball that, unless destroyed by a stage reset, pushes nearby bodies away, cuts a circle out of every
 * layer and spawns explosion animations along the cut.
 */
public class BallExplodeOnContact extends _RondoBall {


    public BallExplodeOnContact() {
    }

    @Override
    public void drawInPolyBatch(SkeletonRenderer sr, DestructibleStage stage) {
        PolygonSpriteBatch batch = ClippedBatchStatus.getPolygonBatch();
        // The origin passed to draw is half the water radius, scaled by pDiffBodyVsDraw, so the
        // image sits around the body. For example, with pDiffBodyVsDraw 1, radius 20, body x 2 and
        // BOX_TO_WORLD 100: mX = -10 + 200 = 190, and the origin at 10 puts the pivot at 200, the
        // body position.
        mX = pDiffBodyVsDraw * -pComponent.config_waterRadius / 2 + mBodyPositionVector.x * stage.BOX_TO_WORLD;
        mY = pDiffBodyVsDraw * -pComponent.config_waterRadius / 2 + mBodyPositionVector.y * stage.BOX_TO_WORLD;
        batch.setColor(pComponent.mDefinitionRenderOptionsSpawn.getMaterialColor());
        batch.draw(mTextureRegion, mX, mY, pDiffBodyVsDraw * ((pComponent.config_waterRadius / 2)) * pComponent.mDefinitionRenderOptionsSpawn.mScaleX, pDiffBodyVsDraw * (pComponent.config_waterRadius / 2) * pComponent.mDefinitionRenderOptionsSpawn.mScaleY, ballWidth * pComponent.mDefinitionRenderOptionsSpawn.mScaleX, ballHeight * pComponent.mDefinitionRenderOptionsSpawn.mScaleY, mCurrentScaleX, mCurrentScaleY, mCurrentAngle);

        super.drawInPolyBatch(sr, stage);
    }


    @Override
    protected void onSleepChange(boolean sleep) {

    }

    @Override
    public void onBeginContactSensorable(BodySensor sensor, Contact contact, DestructibleStage simulation, Fixture fixture) {
        super.onBeginContactSensorable(sensor, contact, simulation, fixture);
        // Removal is only scheduled, because Box2D does not allow destroying a body inside a
        // contact callback.
        if (sensor instanceof DefaultRondo) {
            simulation.box2dworld.scheduleBodyRemoval(getBody());
        }

        if (sensor instanceof ExplosionActor) {
            // The tag is matched case-insensitively against the EXIT name. Stars are reset before
            // the reload, so the restarted scenario begins with none.
            if (((ExplosionActor) sensor).mExplosionSaveable.actorTAG.equalsIgnoreCase(RONDO.TAGS.EXIT.name())) {
                RONDOStageHud0.starsCollected = 0;
                simulation.box2dworld.scheduleBodyRemoval(getBody());
                ScreenScenarioManager.loadScenario(ScreenScenarioManager.getCurrentScenario(), true);

            }
        }

    }

    public BallExplodeOnContact(Fixture fixture, Body body, AnchoredActor myactor, Integer ballType, DestructibleStage stageSimulation) {
        super(fixture, body, myactor, ballType, stageSimulation);
    }

    @Override
    public void onDestroyBody(DestructibleStage stage, boolean isStageReset) {
        super.onDestroyBody(stage, isStageReset);

        // A stage reset skips both the explosion and the cut.
        if (!isStageReset) {


            // Defaults to true for a ball type that was never configured, so explosions cut unless
            // switched off.
            final boolean cut = pComponent.getCustomValue(EXPLOSION_CUTS, pComponent.mBallType, true);

            // The centre is taken in world units for the cut and animations. The impulse instead
            // gets Box2D coordinates plus both conversion factors.
            float centerX = getBody().getPosition().x * stage.BOX_TO_WORLD;
            float centerY = getBody().getPosition().y * stage.BOX_TO_WORLD;


            if (cut) {
                // Force defaults to 15 and radius to 150. Radius is read again for the cut with
                // the same default, so both use one value.
                stage.box2dworld.applyExplosionImpulse(
                        pComponent.getCustomValue(FORCE, pComponent.mBallType, 15f)
                        , pComponent.getCustomValue(RADIUS, pComponent.mBallType, 150f),
                        getBody().getPosition().x,
                        getBody().getPosition().y,
                        stage.WORLD_TO_BOX, stage.BOX_TO_WORLD);

                // Cuts with 24 segments. The result is a flat x,y array, and null skips the
                // animations.
                float[] outRadialCutAllLayers = stage.radialCutAllLayers(24, pComponent.getCustomValue(RADIUS, pComponent.mBallType, 150f), centerX, centerY, false, true);
                if (outRadialCutAllLayers != null) {
                    // h walks the x,y pairs, and h % 6 == 0 picks every third point. If 24 points
                    // come back (48 floats), that gives 8 animations, at h = 0, 6, …, 42.
                    for (int h = 0; h < outRadialCutAllLayers.length; h += 2) {
                        Vector2 p = new Vector2(centerX, centerY);
                        // This angle between the cut point and the centre becomes the animation's
                        // rotation.
                        float degree = GeneralUtils.angleBetween(new Vector2(outRadialCutAllLayers[h], outRadialCutAllLayers[h + 1]), p);

                        // one explosion animation on every third cut point
                        if (h % 6 == 0) {
                            // Plays "a1" once at 0.7 speed and 0.08 scale, placed at the cut
                            // point.
                            SpineAnimation s = GameApplication.instance.worldManager.createAnimationOnStage(_RondoBall.SPINE_SKELETON_EXPLOSIONS, true, stage);
                            s.setRotation(degree);
                            s.animationState.setAnimation(0, "a1", false);
                            s.timeScale = 0.7f;
                            s.setUniformScale(0.08f);
                            s.setPosition(outRadialCutAllLayers[h], outRadialCutAllLayers[h + 1]);


                        }
                    }
                }
            }


        }


    }


    /**
     * Each string is both the editor label and the custom-value key, so the label text and the
     * stored key are the same thing.
     */
    public final String RADIUS = "Radius";
    public final String FORCE = "Force";
    public final String EXPLOSION_CUTS = "Cut on explosion";

    @Override
    public void onCreateEditorProperties(PropertyTable table, EditorActor actor, Skin s) {
        super.onCreateEditorProperties(table, actor, s);
        new CheckBoxProperty(table, s, EXPLOSION_CUTS) {
            @Override
            public void onSetValue(boolean b) {
                super.onSetValue(b);
                pComponent.setCustomValue(EXPLOSION_CUTS, pComponent.mBallType, b);
            }

            @Override
            public boolean getValue() {
                return pComponent.getCustomValue(EXPLOSION_CUTS, pComponent.mBallType, true);
            }
        };
        // Force may be negative, within -25 to 25, in 0.01 steps.
        new SliderField(table, s, FORCE, -25f, 25f, 0.01f) {
            @Override
            public void onSetValue(float b) {
                super.onSetValue(b);
                pComponent.setCustomValue(FORCE, pComponent.mBallType, b);
            }

            @Override
            public float getValue() {
                return pComponent.getCustomValue(FORCE, pComponent.mBallType, 15f);
            }
        };


        // Radius runs from 0 to 250 in steps of 1, matching the 150 default used on destruction.
        new SliderField(table, s, RADIUS, 0f, 250f, 1f) {
            @Override
            public void onSetValue(float b) {
                super.onSetValue(b);
                pComponent.setCustomValue(RADIUS, pComponent.mBallType, b);
            }

            @Override
            public float getValue() {
                return pComponent.getCustomValue(RADIUS, mCurrentBallType, 150f);
            }
        };
    }


}
