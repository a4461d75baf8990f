/*
 * Drives a vertically scrolling level-select stage. On load it restores the camera and sets each
 * boss star actor's animation from a saved star count. While a select-level scenario is active,
 * the camera scrolls by drag and keeps moving after a fling. Three static fields carry state
 * between the gesture listener, the per-frame act loop and later instances of the class: the pan
 * and fling callbacks write panning and cameraVelY, act reads them to move cameras and decay the
 * velocity, and dispose stores the camera position that the next applyFromSaveFile restores.
 * Vertical limits depend on which level list is shown, picked by substrings of the stage name or
 * the save file name.
 */
package gamelogic.rondo;

import axl.actors.ExplosionActor;
import axl.components.ComponentSpine;
import game.core.GameApplication;
import game.core.InputRouter;
import game.core.ProjectManager;
import game.core.ClippedApplication;
import axl.editor.io.DefinitionScenarioStageOptions;
import axl.editor.io.Savefile;
import game.render.RenderBatch;
import game.render.RenderContext;
import axl.scenarios.ScenarioType;
import game.stages.ScenarioStage;
import game.stages.ScreenScenarioManager;
import game.stages.DestructibleStage;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.viewport.Viewport;

public class RONDOStageLevelLister extends DestructibleStage {

    /**
     * Camera position saved by dispose and reused by the next applyFromSaveFile. Being static, it
     * survives the stage being disposed and rebuilt, and it stays null until the first dispose.
     */
    static Vector2 lastCameraPos = null;
    /**
     * True while a drag is in progress. act skips all inertia scrolling and decay while it is set,
     * so a drag and a fling never both move the camera in the same frame.
     */
    static boolean panning = false;
    /**
     * Inertia speed in world units per act call, set by fling and shrunk by act. It is static, so
     * a value left by one instance would carry over to the next if touchDown or dispose did not
     * zero it.
     */
    static float cameraVelY = 0;

    /**
     * Both constructors only forward to DestructibleStage; this one takes the viewport and
     * renderers explicitly.
     */
    public RONDOStageLevelLister(Savefile _instanceLocalSaveFile, Viewport viewport, GameApplication gameApplication, RenderContext renderContext, ShapeRenderer renderer, DefinitionScenarioStageOptions options) {
        super(_instanceLocalSaveFile, viewport, gameApplication, renderContext, renderer, options);
    }


    public RONDOStageLevelLister(Savefile _instanceLocalSaveFile, DefinitionScenarioStageOptions options) {
        super(_instanceLocalSaveFile, options);
    }

    /**
     * Positions the camera and refreshes star animations after the base class has loaded the stage
     * from the save file, so the tagged actors looked up below already exist.
     */
    @Override
    public void applyFromSaveFile(Savefile _instanceLocalSaveFile) {
        super.applyFromSaveFile(_instanceLocalSaveFile);

        // Returning to the list puts the camera back where dispose left it; the first visit starts
        // at y 1200, the top of the default pan range of -500 to 1200. getCamera must return an
        // OrthographicCamera or the cast throws.
        if (lastCameraPos != null) {
            ((OrthographicCamera) getCamera()).position.set(lastCameraPos.x, lastCameraPos.y, 0);
            // update recomputes the camera matrices; without it the new position would not take
            // effect until something else updated the camera.
            getCamera().update();
        } else {
            ((OrthographicCamera) getCamera()).position.y = 1200;
            getCamera().update();
        }

        // Each tagged boss star actor is optional; if the loaded stage has no actor with this tag,
        // the whole block is skipped.
        ExplosionActor bossStarActor1 = (ExplosionActor) getRoot().findActor(RONDO.TAGS.BOSS_STAR1.toString());
        if (bossStarActor1 != null) {
            ComponentSpine sp = (ComponentSpine) bossStarActor1.mExplosionSaveable.findComponent(ComponentSpine.class);
            // Stars recorded for this boss in the logic config, read as 0 when the key is absent.
            int stars = ProjectManager.project.getLogic().getConfig().getNumber("RONDO.boss1_star", 0);
            // Only 3, 2 and 1 pick their own animation; 0, negatives and anything above 3 keep
            // this default. For example, a stored 2 selects dwie_new and a stored 5 falls through
            // to zero_new.
            String anim = "zero_new";
            if (stars == 3) {anim = "trzy_new";}
            else if (stars == 2) {anim = "dwie_new";}
            else if (stars == 1) {anim = "jedna_new";}
            // Sets the chosen animation on track 0 with the loop flag true, replacing whatever
            // that track was playing.
            sp.anim.animationState.setAnimation(0, anim, true);
        }

        // Same steps for the second boss. All twenty blocks differ only in the tag and the config
        // key number, so a change to the star mapping has to be repeated in each one.
        ExplosionActor bossStarActor2 = (ExplosionActor) getRoot().findActor(RONDO.TAGS.BOSS_STAR2.toString());
        if (bossStarActor2 != null) {
            ComponentSpine sp = (ComponentSpine) bossStarActor2.mExplosionSaveable.findComponent(ComponentSpine.class);
            int stars = ProjectManager.project.getLogic().getConfig().getNumber("RONDO.boss2_star", 0);
            String anim = "zero_new";
            if (stars == 3) {anim = "trzy_new";}
            else if (stars == 2) {anim = "dwie_new";}
            else if (stars == 1) {anim = "jedna_new";}
            sp.anim.animationState.setAnimation(0, anim, true);
        }

        ExplosionActor bossStarActor3 = (ExplosionActor) getRoot().findActor(RONDO.TAGS.BOSS_STAR3.toString());
        if (bossStarActor3 != null) {
            ComponentSpine sp = (ComponentSpine) bossStarActor3.mExplosionSaveable.findComponent(ComponentSpine.class);
            int stars = ProjectManager.project.getLogic().getConfig().getNumber("RONDO.boss3_star", 0);
            String anim = "zero_new";
            if (stars == 3) {anim = "trzy_new";}
            else if (stars == 2) {anim = "dwie_new";}
            else if (stars == 1) {anim = "jedna_new";}
            sp.anim.animationState.setAnimation(0, anim, true);
        }

        ExplosionActor bossStarActor4 = (ExplosionActor) getRoot().findActor(RONDO.TAGS.BOSS_STAR4.toString());
        if (bossStarActor4 != null) {
            ComponentSpine sp = (ComponentSpine) bossStarActor4.mExplosionSaveable.findComponent(ComponentSpine.class);
            int stars = ProjectManager.project.getLogic().getConfig().getNumber("RONDO.boss4_star", 0);
            String anim = "zero_new";
            if (stars == 3) {anim = "trzy_new";}
            else if (stars == 2) {anim = "dwie_new";}
            else if (stars == 1) {anim = "jedna_new";}
            sp.anim.animationState.setAnimation(0, anim, true);
        }

        ExplosionActor bossStarActor5 = (ExplosionActor) getRoot().findActor(RONDO.TAGS.BOSS_STAR5.toString());
        if (bossStarActor5 != null) {
            ComponentSpine sp = (ComponentSpine) bossStarActor5.mExplosionSaveable.findComponent(ComponentSpine.class);
            int stars = ProjectManager.project.getLogic().getConfig().getNumber("RONDO.boss5_star", 0);
            String anim = "zero_new";
            if (stars == 3) {anim = "trzy_new";}
            else if (stars == 2) {anim = "dwie_new";}
            else if (stars == 1) {anim = "jedna_new";}
            sp.anim.animationState.setAnimation(0, anim, true);
        }

        ExplosionActor bossStarActor6 = (ExplosionActor) getRoot().findActor(RONDO.TAGS.BOSS_STAR6.toString());
        if (bossStarActor6 != null) {
            ComponentSpine sp = (ComponentSpine) bossStarActor6.mExplosionSaveable.findComponent(ComponentSpine.class);
            int stars = ProjectManager.project.getLogic().getConfig().getNumber("RONDO.boss6_star", 0);
            String anim = "zero_new";
            if (stars == 3) {anim = "trzy_new";}
            else if (stars == 2) {anim = "dwie_new";}
            else if (stars == 1) {anim = "jedna_new";}
            sp.anim.animationState.setAnimation(0, anim, true);
        }

        ExplosionActor bossStarActor7 = (ExplosionActor) getRoot().findActor(RONDO.TAGS.BOSS_STAR7.toString());
        if (bossStarActor7 != null) {
            ComponentSpine sp = (ComponentSpine) bossStarActor7.mExplosionSaveable.findComponent(ComponentSpine.class);
            int stars = ProjectManager.project.getLogic().getConfig().getNumber("RONDO.boss7_star", 0);
            String anim = "zero_new";
            if (stars == 3) {anim = "trzy_new";}
            else if (stars == 2) {anim = "dwie_new";}
            else if (stars == 1) {anim = "jedna_new";}
            sp.anim.animationState.setAnimation(0, anim, true);
        }

        ExplosionActor bossStarActor8 = (ExplosionActor) getRoot().findActor(RONDO.TAGS.BOSS_STAR8.toString());
        if (bossStarActor8 != null) {
            ComponentSpine sp = (ComponentSpine) bossStarActor8.mExplosionSaveable.findComponent(ComponentSpine.class);
            int stars = ProjectManager.project.getLogic().getConfig().getNumber("RONDO.boss8_star", 0);
            String anim = "zero_new";
            if (stars == 3) {anim = "trzy_new";}
            else if (stars == 2) {anim = "dwie_new";}
            else if (stars == 1) {anim = "jedna_new";}
            sp.anim.animationState.setAnimation(0, anim, true);
        }

        ExplosionActor bossStarActor9 = (ExplosionActor) getRoot().findActor(RONDO.TAGS.BOSS_STAR9.toString());
        if (bossStarActor9 != null) {
            ComponentSpine sp = (ComponentSpine) bossStarActor9.mExplosionSaveable.findComponent(ComponentSpine.class);
            int stars = ProjectManager.project.getLogic().getConfig().getNumber("RONDO.boss9_star", 0);
            String anim = "zero_new";
            if (stars == 3) {anim = "trzy_new";}
            else if (stars == 2) {anim = "dwie_new";}
            else if (stars == 1) {anim = "jedna_new";}
            sp.anim.animationState.setAnimation(0, anim, true);
        }

        ExplosionActor bossStarActor10 = (ExplosionActor) getRoot().findActor(RONDO.TAGS.BOSS_STAR10.toString());
        if (bossStarActor10 != null) {
            ComponentSpine sp = (ComponentSpine) bossStarActor10.mExplosionSaveable.findComponent(ComponentSpine.class);
            int stars = ProjectManager.project.getLogic().getConfig().getNumber("RONDO.boss10_star", 0);
            String anim = "zero_new";
            if (stars == 3) {anim = "trzy_new";}
            else if (stars == 2) {anim = "dwie_new";}
            else if (stars == 1) {anim = "jedna_new";}
            sp.anim.animationState.setAnimation(0, anim, true);
        }

        ExplosionActor bossStarActor11 = (ExplosionActor) getRoot().findActor(RONDO.TAGS.BOSS_STAR11.toString());
        if (bossStarActor11 != null) {
            ComponentSpine sp = (ComponentSpine) bossStarActor11.mExplosionSaveable.findComponent(ComponentSpine.class);
            int stars = ProjectManager.project.getLogic().getConfig().getNumber("RONDO.boss11_star", 0);
            String anim = "zero_new";
            if (stars == 3) {anim = "trzy_new";}
            else if (stars == 2) {anim = "dwie_new";}
            else if (stars == 1) {anim = "jedna_new";}
            sp.anim.animationState.setAnimation(0, anim, true);
        }

        ExplosionActor bossStarActor12 = (ExplosionActor) getRoot().findActor(RONDO.TAGS.BOSS_STAR12.toString());
        if (bossStarActor12 != null) {
            ComponentSpine sp = (ComponentSpine) bossStarActor12.mExplosionSaveable.findComponent(ComponentSpine.class);
            int stars = ProjectManager.project.getLogic().getConfig().getNumber("RONDO.boss12_star", 0);
            String anim = "zero_new";
            if (stars == 3) {anim = "trzy_new";}
            else if (stars == 2) {anim = "dwie_new";}
            else if (stars == 1) {anim = "jedna_new";}
            sp.anim.animationState.setAnimation(0, anim, true);
        }

        ExplosionActor bossStarActor13 = (ExplosionActor) getRoot().findActor(RONDO.TAGS.BOSS_STAR13.toString());
        if (bossStarActor13 != null) {
            ComponentSpine sp = (ComponentSpine) bossStarActor13.mExplosionSaveable.findComponent(ComponentSpine.class);
            int stars = ProjectManager.project.getLogic().getConfig().getNumber("RONDO.boss13_star", 0);
            String anim = "zero_new";
            if (stars == 3) {anim = "trzy_new";}
            else if (stars == 2) {anim = "dwie_new";}
            else if (stars == 1) {anim = "jedna_new";}
            sp.anim.animationState.setAnimation(0, anim, true);
        }

        ExplosionActor bossStarActor14 = (ExplosionActor) getRoot().findActor(RONDO.TAGS.BOSS_STAR14.toString());
        if (bossStarActor14 != null) {
            ComponentSpine sp = (ComponentSpine) bossStarActor14.mExplosionSaveable.findComponent(ComponentSpine.class);
            int stars = ProjectManager.project.getLogic().getConfig().getNumber("RONDO.boss14_star", 0);
            String anim = "zero_new";
            if (stars == 3) {anim = "trzy_new";}
            else if (stars == 2) {anim = "dwie_new";}
            else if (stars == 1) {anim = "jedna_new";}
            sp.anim.animationState.setAnimation(0, anim, true);
        }

        ExplosionActor bossStarActor15 = (ExplosionActor) getRoot().findActor(RONDO.TAGS.BOSS_STAR15.toString());
        if (bossStarActor15 != null) {
            ComponentSpine sp = (ComponentSpine) bossStarActor15.mExplosionSaveable.findComponent(ComponentSpine.class);
            int stars = ProjectManager.project.getLogic().getConfig().getNumber("RONDO.boss15_star", 0);
            String anim = "zero_new";
            if (stars == 3) {anim = "trzy_new";}
            else if (stars == 2) {anim = "dwie_new";}
            else if (stars == 1) {anim = "jedna_new";}
            sp.anim.animationState.setAnimation(0, anim, true);
        }

        ExplosionActor bossStarActor16 = (ExplosionActor) getRoot().findActor(RONDO.TAGS.BOSS_STAR16.toString());
        if (bossStarActor16 != null) {
            ComponentSpine sp = (ComponentSpine) bossStarActor16.mExplosionSaveable.findComponent(ComponentSpine.class);
            int stars = ProjectManager.project.getLogic().getConfig().getNumber("RONDO.boss16_star", 0);
            String anim = "zero_new";
            if (stars == 3) {anim = "trzy_new";}
            else if (stars == 2) {anim = "dwie_new";}
            else if (stars == 1) {anim = "jedna_new";}
            sp.anim.animationState.setAnimation(0, anim, true);
        }

        ExplosionActor bossStarActor17 = (ExplosionActor) getRoot().findActor(RONDO.TAGS.BOSS_STAR17.toString());
        if (bossStarActor17 != null) {
            ComponentSpine sp = (ComponentSpine) bossStarActor17.mExplosionSaveable.findComponent(ComponentSpine.class);
            int stars = ProjectManager.project.getLogic().getConfig().getNumber("RONDO.boss17_star", 0);
            String anim = "zero_new";
            if (stars == 3) {anim = "trzy_new";}
            else if (stars == 2) {anim = "dwie_new";}
            else if (stars == 1) {anim = "jedna_new";}
            sp.anim.animationState.setAnimation(0, anim, true);
        }

        ExplosionActor bossStarActor18 = (ExplosionActor) getRoot().findActor(RONDO.TAGS.BOSS_STAR18.toString());
        if (bossStarActor18 != null) {
            ComponentSpine sp = (ComponentSpine) bossStarActor18.mExplosionSaveable.findComponent(ComponentSpine.class);
            int stars = ProjectManager.project.getLogic().getConfig().getNumber("RONDO.boss18_star", 0);
            String anim = "zero_new";
            if (stars == 3) {anim = "trzy_new";}
            else if (stars == 2) {anim = "dwie_new";}
            else if (stars == 1) {anim = "jedna_new";}
            sp.anim.animationState.setAnimation(0, anim, true);
        }

        ExplosionActor bossStarActor19 = (ExplosionActor) getRoot().findActor(RONDO.TAGS.BOSS_STAR19.toString());
        if (bossStarActor19 != null) {
            ComponentSpine sp = (ComponentSpine) bossStarActor19.mExplosionSaveable.findComponent(ComponentSpine.class);
            int stars = ProjectManager.project.getLogic().getConfig().getNumber("RONDO.boss19_star", 0);
            String anim = "zero_new";
            if (stars == 3) {anim = "trzy_new";}
            else if (stars == 2) {anim = "dwie_new";}
            else if (stars == 1) {anim = "jedna_new";}
            sp.anim.animationState.setAnimation(0, anim, true);
        }

        // Last block; BOSS_STAR20 and RONDO.boss20_star are the highest tag and key handled.
        ExplosionActor bossStarActor20 = (ExplosionActor) getRoot().findActor(RONDO.TAGS.BOSS_STAR20.toString());
        if (bossStarActor20 != null) {
            ComponentSpine sp = (ComponentSpine) bossStarActor20.mExplosionSaveable.findComponent(ComponentSpine.class);
            int stars = ProjectManager.project.getLogic().getConfig().getNumber("RONDO.boss20_star", 0);
            String anim = "zero_new";
            if (stars == 3) {anim = "trzy_new";}
            else if (stars == 2) {anim = "dwie_new";}
            else if (stars == 1) {anim = "jedna_new";}
            sp.anim.animationState.setAnimation(0, anim, true);
        }
    }

    /**
     * Runs once per frame after the base act and turns the shared fling velocity into camera
     * movement.
     */
    @Override
    public void act(float delta, SpriteBatch sb, RenderContext renderContext, ShapeRenderer shapeRenderer, BitmapFont fnt, RenderBatch renderBatch) {
        super.act(delta, sb, renderContext, shapeRenderer, fnt, renderBatch);

        // While a drag is active, the pan callback alone moves the camera, and the velocity is
        // neither applied nor decayed.
        if (!panning) {
            // Walks every stage in the stage manager, not only this one, and scrolls each whose
            // name matches a level list. Several lists on screen therefore move together at the
            // same velocity.
            for (ScenarioStage checkStage : GameApplication.instance.stageManager.stages) {
                // The extra tests exclude rondo-levels2b and rondo-levels2c, whose names also
                // contain rondo-levels2 and would otherwise get the main list's limits too. A
                // stage named with levels2b fails here and matches only the next test.
                if (checkStage.toString().indexOf("rondo-levels2") >= 0 && checkStage.toString().indexOf("rondo-levels2b") < 0 && checkStage.toString().indexOf("rondo-levels2c") < 0) {
                    OrthographicCamera cam = ((OrthographicCamera) checkStage.getCamera());
                    cam.position.y += cameraVelY;
                    // Clamps to the same -500 to 1200 range the pan handler uses for the default
                    // list, so inertia cannot carry the camera past where a drag could take it.
                    cam.position.y = MathUtils.clamp(cam.position.y, -500, 1200);
                    cam.update();
                }
                if (checkStage.toString().indexOf("rondo-levels2b") >= 0) {
                    OrthographicCamera cam = ((OrthographicCamera) checkStage.getCamera());
                    cam.position.y += cameraVelY;
                    cam.position.y = MathUtils.clamp(cam.position.y, -750, 750);
                    cam.update();
                }
                if (checkStage.toString().indexOf("rondo-levels2c") >= 0) {
                    OrthographicCamera cam = ((OrthographicCamera) checkStage.getCamera());
                    cam.position.y += cameraVelY;
                    cam.position.y = MathUtils.clamp(cam.position.y, -780, 780);
                    cam.update();
                }
                // The bonus list has the widest range, 2820 units from -2050 to 770, the same
                // limits the pan handler applies for a bonus-level-list save file.
                if (checkStage.toString().indexOf("bonus-level-list") >= 0) {
                    OrthographicCamera cam = ((OrthographicCamera) checkStage.getCamera());
                    cam.position.y += cameraVelY;
                    cam.position.y = MathUtils.clamp(cam.position.y, -2050, 770);
                    cam.update();
                }
            }

            // Friction: each act call removes 3 percent of the speed. A fling with velocityY 1500
            // starts at 15 units and drops below 0.1 after about 165 calls, when it snaps to 0.
            // When ClippedApplication.strictProject is true there is no decay, and the speed stays
            // until a touch or dispose clears it.
            if (!ClippedApplication.strictProject) {
                cameraVelY *= 0.97f;

                // The cutoff ends the geometric tail of ever smaller moves instead of letting it
                // run on indefinitely.
                if (Math.abs(cameraVelY) < 0.1f) {
                    cameraVelY = 0;
                }
            }
        }
    }

    /**
     * Any touch on the stage halts inertia and clears drag state, then the base class handles the
     * touch for actors as usual.
     */
    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        cameraVelY = 0;
        panning = false;
        return super.touchDown(screenX, screenY, pointer, button);
    }

    /**
     * Clears the shared scroll state so the next instance starts still, and records the camera
     * position for it to restore.
     */
    @Override
    public void dispose() {
        panning = false;
        cameraVelY = 0;

        // The vector is allocated once and reused by every later dispose; the set below fills it
        // on each call, the first included.
        if (lastCameraPos == null) {
            lastCameraPos = new Vector2(getCamera().position.x, getCamera().position.y);
        }
        lastCameraPos.set(getCamera().position.x, getCamera().position.y);

        // The camera position is read before super.dispose runs.
        super.dispose();
    }

    /**
     * Adds scroll gestures on top of the base input setup, but only when the current scenario is a
     * select-level one and GameApplication.strictProject is false. Otherwise the list cannot be
     * dragged or flung, and cameraVelY stays 0.
     */
    @Override
    public void onConfigureInputMultiplexer(InputRouter inputMultiplexer) {
        super.onConfigureInputMultiplexer(inputMultiplexer);

        // A null current scenario skips gestures; testing it first keeps the tp read away from a
        // null reference.
        if (ScreenScenarioManager.getCurrentScenario() != null && ScreenScenarioManager.getCurrentScenario().tp.equals(ScenarioType.SELECT_LEVEL)) {
            if (!GameApplication.strictProject) {

                // Anonymous adapter: its touch, fling and pan callbacks update the shared static
                // fields that act reads, and pan moves this stage's own camera directly.
                GestureDetector.GestureListener gestureListener = new GestureDetector.GestureAdapter() {
                    @Override
                    public boolean touchDown(float x, float y, int pointer, int button) {
                        // Putting a finger down stops any running fling; returning true marks the
                        // touch as handled by this listener.
                        cameraVelY = 0;
                        panning = false;
                        return true;
                    }

                    // Taps and long presses return false, leaving them unhandled here.
                    @Override
                    public boolean tap(float x, float y, int count, int button) {
                        return false;
                    }

                    @Override
                    public boolean longPress(float x, float y) {
                        return false;
                    }

                    @Override
                    public boolean fling(float velocityX, float velocityY, int button) {
                        // Fling speed is divided by 100 to become a per-act-call step, so 800
                        // becomes 8 units per call. Its sign is kept, so the inertia direction
                        // follows velocityY as the detector reports it.
                        cameraVelY = velocityY / 100f;
                        return true;
                    }

                    @Override
                    public boolean pan(float x, float y, float deltaX, float deltaY) {
                        // Default limits for the main list. The tests below replace them by save
                        // file name, and a later match overrides an earlier one.
                        int minClamp = -500;
                        int maxClamp = 1200;

                        // Uses contains rather than equals, so any file name holding this text
                        // takes these limits.
                        if (mInstanceLocalSaveFile.filename.contains("rondo-levels2b")) {
                            minClamp = -750;
                            maxClamp = 750;
                        }
                        if (mInstanceLocalSaveFile.filename.contains("rondo-levels2c")) {
                            minClamp = -780;
                            maxClamp = 780;
                        }
                        if (mInstanceLocalSaveFile.filename.contains("bonus-level-list")) {
                            minClamp = -2050;
                            maxClamp = 770;
                        }

                        OrthographicCamera cam = ((OrthographicCamera) getCamera());
                        // deltaY from the detector is added as is, then clamped. With the default
                        // range, a camera at 1150 dragged by 80 ends at 1200, not 1230.
                        cam.position.y += deltaY;
                        cam.position.y = MathUtils.clamp(cam.position.y, minClamp, maxClamp);
                        cam.update();

                        // Setting panning stops act's inertia from also moving the camera until
                        // panStop or a touch clears it.
                        panning = true;
                        return true;
                    }

                    @Override
                    public boolean panStop(float x, float y, int pointer, int button) {
                        panning = false;
                        return true;
                    }

                    // Zoom and pinch return false, so two-finger gestures never change the
                    // camera's scale.
                    @Override
                    public boolean zoom(float initialDistance, float distance) {
                        return false;
                    }

                    @Override
                    public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2) {
                        return false;
                    }
                };

                // The detector wraps the listener and turns raw touches into the touchDown, pan,
                // fling and panStop calls above. A new one is created on each configuration call
                // that passes the checks.
                inputMultiplexer.addProcessor(new GestureDetector(gestureListener));
            }
        }
    }
}
