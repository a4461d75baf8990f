/*
 * Loads the player settings into the static cfg when constructed and writes them back on dispose.
 * onFinishedLoadingAssets loads the button sound and fills the high-score text. During a scenario
 * the framework calls requestStageSimulation, which picks the stage type from the current
 * scenario's tp and from whether the savefile name contains "hud". It then calls requestActor for
 * each saveable. The two custom actors built there draw only when their stage is an
 * OuchStageSimulation, and they read its public fields (starsLayer, kartonBg, beeActorBrzuch,
 * score texts) every frame. The static rank fields and this instance's high-score strings are the
 * only text those actors take from here.
 */
package gamelogic.ouch;

import axl.actors.generators.sensors.BodySensor;
import axl.components.GeneratorComponent;
import axl.components.ComponentSpawn;
import axl.actors.EditorActor;
import axl.actors.AnchoredActor;
import axl.actors.ExplosionActor;
import axl.effects.AudioManager;
import app.editor.ClippedFileType;
import axl.editor.io.DefinitionComponent;
import axl.editor.io.DefinitionScenarioStageOptions;
import axl.editor.io.ExplosionSaveable;
import axl.editor.io.Savefile;
import game.core.GameApplication;
import game.core.ProjectManager;
import game.core.ServiceRegistry;
import game.render.ClippedBatchStatus;
import axl.scenarios.ScenarioType;
import game.stages.ScenarioStage;
import game.stages.ScreenScenarioManager;
import game.stages.DestructibleStage;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

import zaltaro.ZaltaRo;

/**
 * Game-specific hooks. They pick the stage class for each scenario, build custom actors for two
 * named saveables, and save OuchConfig on dispose. The static cfg is shared by every instance and
 * read from user.cfg when the logic is built.
 */
public class LogicOuch extends ZaltaRo {
    /**
     * Replaced by every construction and set to null by dispose, and dispose saves only while it
     * is non-null, so a second dispose writes nothing.
     */
    static OuchConfig cfg;
    /**
     * Drawn by the karton-bg actor, together with displayRankTitle, only while userProfileLoaded
     * is true; otherwise the rank circle is hidden.
     */
    public static String displayRank = "000";

    public static String displayRankTitle = "GLOBAL RANK";
    public static boolean userProfileLoaded = false;

    /**
     * Label and value drawn under the score by the karton-bg actor; updateHighScore rewrites
     * highscoreTextVal.
     */
    public String highscoreText = "HIGH SCORE";
    public String highscoreTextVal = "0";

    /**
     * tagClass and eventClass point the base class at the local TAGS and EVENTS enums. cfg is read
     * last: a missing file or any exception while reading yields a default OuchConfig, so
     * construction goes on.
     */
    public LogicOuch() {
        super();
        tagClass = TAGS.class;
        eventClass = EVENTS.class;
        cfg = OuchConfig.read();
    }

    @Override
    public void onRewarded(String s, int i) {

    }

    @Override
    public void onFinishedLoadingAssets() {
        super.onFinishedLoadingAssets();
        // The extension comes from AudioManager for the running platform type, so the same base
        // name resolves to that platform's sound format.
        buttonHit = GameApplication.instance.assets.get(ProjectManager.getTypeDir(ClippedFileType.sfx).child("olthar.guzik." + AudioManager.getMusicExtension(Gdx.app.getType())).path(), Sound.class);
        // Copies the stored high score into highscoreTextVal so it shows from the first drawn
        // frame; cfg must already be set by the constructor at this point.
        updateHighScore(cfg.highScore, false);
    }

    @Override
    protected void configureStageClasses(ObjectMap<Integer, Class<?>> stageMapping) {

    }


    @Override
    public void dispose() {
        if (cfg != null) {
            // The mute flag is stored as 1 or 0 because OuchConfig keeps it as an int; it is
            // written just before saving so the file holds the state at shutdown.
            cfg.audioMute = AudioManager.muted ? 1 : 0;
            OuchConfig.save(cfg);
            cfg = null;
        }
        super.dispose();
    }


    @Override
    public ScenarioStage requestStageSimulation(Savefile savefile, DefinitionScenarioStageOptions stageData) {
        Application.ApplicationType appType = Gdx.app.getType();
        if (appType == Application.ApplicationType.Android || appType == Application.ApplicationType.iOS) {
            if (GameApplication.instance.getExportAdapter() != null && ScreenScenarioManager.getCurrentScenario() != null) {
                // evaluated without using the result
                ScreenScenarioManager.getCurrentScenario().tp.equals(ScenarioType.GAMEPLAY0);
            }
        }

        // Checked in order: with no current scenario, a DestructibleStage. GAMEPLAY0_FAILURE gives
        // OuchStageSimulationHud for hud files and the base choice for others. GAMEPLAY0,
        // TRAILER0, TUTORIAL1, TEST0 and MAINMENU give the base choice for hud files and
        // OuchStageSimulation for others. Any other scenario gives a DestructibleStage. For
        // example, a file named "level-hud" in MAINMENU goes to super.
        ScenarioStage stage = null;
        // The null case must come first, because every later branch reads the current scenario's
        // tp field.
        if (ScreenScenarioManager.getCurrentScenario() == null) {
            stage = new DestructibleStage(savefile, stageData);
        } else if (ScreenScenarioManager.getCurrentScenario().tp.equals(ScenarioType.GAMEPLAY0_FAILURE)) {
            // HUD
            if (savefile.filename.contains("hud")) {
                stage = new OuchStageSimulationHud(savefile, stageData);
            } else {
                stage = super.requestStageSimulation(savefile, stageData);
            }
        } else if (ScreenScenarioManager.getCurrentScenario().tp.equals(ScenarioType.GAMEPLAY0) ||
                ScreenScenarioManager.getCurrentScenario().tp.equals(ScenarioType.TRAILER0) || ScreenScenarioManager.getCurrentScenario().tp.equals(ScenarioType.TUTORIAL1) || ScreenScenarioManager.getCurrentScenario().tp.equals(ScenarioType.TEST0) ||
                ScreenScenarioManager.getCurrentScenario().tp.equals(ScenarioType.MAINMENU)) {
            // HUD
            if (savefile.filename.contains("hud")) {
                stage = super.requestStageSimulation(savefile, stageData);
            } else {
                // BACKGROUND
                stage = new OuchStageSimulation(savefile, stageData);
            }
        } else {
            stage = new DestructibleStage(savefile, stageData);
        }
        return stage;
    }

    @Override
    public AnchoredActor requestActor(float bodyX, float bodyY, ExplosionSaveable saveable, DestructibleStage pSimulation) {
        // Names are compared without regard to case; any other name falls through to
        // super.requestActor at the end.
        if (saveable.name.equalsIgnoreCase("particle-spawner")) {
            return new ExplosionActor(bodyX, bodyY, saveable, pSimulation) {
                @Override
                public void act(float delta) {
                    super.act(delta);
                    // Advances the stars layer once per act of this actor, using the same delta.
                    if (pSimulation instanceof OuchStageSimulation) {
                        ((OuchStageSimulation) pSimulation).starsLayer.act(delta);
                    }
                }

                @Override
                public void draw(float delta, ShapeRenderer shapeRenderer) {
                    super.draw(delta, shapeRenderer);

                    if (pSimulation instanceof OuchStageSimulation) {
                        OuchStageSimulation simulation = (OuchStageSimulation) pSimulation;
                        // The target is 0.4 in every scenario except GAMEPLAY0, where it is 0.15,
                        // so the title glow is dimmer during play.
                        float targetGlow = 0.4f;
                        if (ScreenScenarioManager.getCurrentScenario().tp == ScenarioType.GAMEPLAY0) {
                            targetGlow = 0.15f;
                        }
                        // titleGlowAlpha eases toward targetGlow at 0.5 per second and is clamped
                        // so it never overshoots. For example, going from 0.4 to 0.15 takes 0.5 s,
                        // about 0.0083 per frame at 60 fps.
                        if (titleGlowAlpha < targetGlow) {
                            titleGlowAlpha += 0.5f * Gdx.graphics.getDeltaTime();
                            if (titleGlowAlpha > targetGlow)
                                titleGlowAlpha = targetGlow;
                        } else {
                            titleGlowAlpha -= 0.5f * Gdx.graphics.getDeltaTime();
                            if (titleGlowAlpha < targetGlow)
                                titleGlowAlpha = targetGlow;
                        }

                        // All the drawing below goes to the batch from ClippedBatchStatus, so its
                        // color and blend state stay changed until they are reset further down.
                        SpriteBatch spriteBatch = ClippedBatchStatus.getBatch();
                        // The title is tinted by the shared brightness, with alpha titleGlowAlpha,
                        // under normal blending.
                        spriteBatch.setColor(1f * OuchStageSimulation.brightness, 1f * OuchStageSimulation.brightness, 1f * OuchStageSimulation.brightness, titleGlowAlpha);
                        // Size is the region's own pixel size; the origin passed is minus half
                        // that size, and both placements rotate by 5 degrees.
                        float w = 1f * simulation.beeTitleMaterial.getRegionWidth();
                        float h = 1f * simulation.beeTitleMaterial.getRegionHeight();
                        if (ScreenScenarioManager.getCurrentScenario().tp.equals(ScenarioType.TUTORIAL1)) {
                            // TUTORIAL1 puts the title 300 to the right of and 270 above the
                            // kartonBg position, at half scale.
                            spriteBatch.draw(simulation.beeTitleMaterial,
                                    simulation.kartonBg.getX() + (-w / 2f) + 300, 270 + simulation.kartonBg.getY() + (-h / 2f),
                                    -w / 2f, -h / 2f,
                                    w, h,
                                    0.5f, 0.5f, 5f);
                        } else {
                            // Every other scenario puts the title 500 below the kartonBg position,
                            // at full scale.
                            spriteBatch.draw(simulation.beeTitleMaterial,
                                    simulation.kartonBg.getX() + (-w / 2f), -500 + simulation.kartonBg.getY() + (-h / 2f),
                                    -w / 2f, -h / 2f,
                                    w, h,
                                    1, 1f, 5f);
                        }

                        spriteBatch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);// additive


                        // Each visible star gets a 150 by 150 glow at alpha 0.2. Its position is
                        // the star's offset plus the kartonBg position, and y also subtracts the
                        // main component's transform.y so that it matches the corner used below.
                        spriteBatch.setColor(0.9f, 1f, 0.3f, 0.2f);
                        for (EditorActor actor : simulation.starsLayer.getChildren()) {
                            // Hidden stars get no glow.
                            if (!actor.isVisible()) continue;

                            float wa = 1f * 150f;
                            float ha = 1f * 150f;
                            spriteBatch.draw(simulation.glowMaterial,
                                    actor.getX() + simulation.kartonBg.getX() + (-wa / 2f), actor.getY() + simulation.kartonBg.getY() - simulation.kartonBg.mExplosionSaveable.mComponentMain.transform.y + (-ha / 2f),
                                    -wa / 2f, -ha / 2f,
                                    wa, ha,
                                    1f, 1f, 0f);
                        }

                        // One glow at alpha 0.1, 220 by 220, placed 75 to the left of and 240
                        // above the same kartonBg-based corner used for the stars.
                        spriteBatch.setColor(0.1f, 1f, 0.9f, 0.1f);
                        float cornerX = simulation.kartonBg.getX();
                        float cornerY = simulation.kartonBg.getY() - simulation.kartonBg.mExplosionSaveable.mComponentMain.transform.y;
                        spriteBatch.draw(simulation.glowMaterial,
                                cornerX - 75f, cornerY + 240f,
                                -110f, -110f,
                                220f, 220f,
                                1f, 1f, 0f);

                        // r is the glow size and angryAlpha its base alpha.
                        float r = 200f;
                        float angryAlpha = 0.5f;

                        // No beeActorBrzuch means no glow. After game over the size drops to 1 and
                        // the color left over from the corner glow is reused. Otherwise the glow
                        // is red with alpha 0.5 × ANGRY_METER; for example, ANGRY_METER 0.6 gives
                        // alpha 0.3 at size 200.
                        if (simulation.beeActorBrzuch != null) {
                            if (simulation.isGameOver) {
                                r = 1;
                            } else {
                                angryAlpha = angryAlpha * simulation.ANGRY_METER;
                                spriteBatch.setColor(1f, 0.1f, 0.1f, angryAlpha);
                            }

                            spriteBatch.draw(simulation.glowMaterial,
                                    simulation.beeActorBrzuch.getX() - r / 2,
                                    simulation.beeActorBrzuch.getY() - r / 2,
                                    -r / 2, -r / 2,
                                    r, r,
                                    1, 1f, 0f);
                        }

                        // Flushing sends the glows queued so far with additive blending before
                        // normal alpha blending and a white color are restored for the star
                        // passes.
                        spriteBatch.flush();
                        spriteBatch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
                        spriteBatch.setColor(1f, 1f, 1f, 1f);

                        // gwiazdy
                        simulation.starmode_shadow = true;
                        // Two passes over the stars layer, the first with starmode_shadow true and
                        // the second with it false, so the flag ends false once drawing is done.
                        simulation.starsLayer.draw(delta, shapeRenderer);
                        simulation.starmode_shadow = false;
                        simulation.starsLayer.draw(delta, shapeRenderer);

                    }
                }
            };
        }

        if (saveable.name.equalsIgnoreCase("karton-bg")) {
            return new ExplosionActor(bodyX, bodyY, saveable, pSimulation) {
                @Override
                public void act(float delta) {
                    super.act(delta);
                }

                @Override
                public void draw(float delta, ShapeRenderer shapeRenderer) {
                    super.draw(delta, shapeRenderer);
                    // Draws holes, then the score, generated score, high score and rank texts, in
                    // that order. Each text goes through drawScores in a pair at the same
                    // position; the first call uses the 0.23/0.33/0.55 values and its own shift,
                    // and the second, drawn after it, uses the 0.82/0.74/0.74 values.
                    if (pSimulation instanceof OuchStageSimulation) {
                        OuchStageSimulation simulation = (OuchStageSimulation) pSimulation;
                        ClippedBatchStatus.getBatch();

                        for (HoleInTheWall hole : simulation.holes) {
                            // The brightness tint with full alpha is set again before every hole,
                            // so each hole starts from the same color whatever the previous hole's
                            // draw left behind.
                            GameApplication.instance.spriteBatch.setColor(1f * OuchStageSimulation.brightness, 1f * OuchStageSimulation.brightness, 1f * OuchStageSimulation.brightness, 1f);
                            hole.draw(GameApplication.instance.spriteBatch, simulation);
                        }

                        simulation.starsLayer.getChildren().get(0);

                        float sx = -1f;
                        float sy = 2f;
                        simulation.drawScores(simulation.localStarsAsText, 50, 120f, 0.1f, 0.23137255f,
                                0.33333334f,
                                0.54509807f, 1f, sx, sy, 0.5f, false);

                        simulation.drawScores(simulation.localStarsAsText, 50, 120f, 0.1f, 0.81960785f,
                                0.7411765f,
                                0.7411765f, 1f, 0f, 0f, 0.5f, false);


                        // GENERATOR
                        {
                            // Zero or negative generatedScore hides this text.
                            if (simulation.generatedScore > 0) {
                                simulation.drawScores(simulation.generatedScoreText, -246, 190f, 0.1f, 0.23137255f,
                                        0.33333334f,
                                        0.54509807f, 1f, -1f, 2f, 1f, false);

                                simulation.drawScores(simulation.generatedScoreText, -246, 190f, 0.1f, 0.81960785f,
                                        0.7411765f,
                                        0.7411765f, 1f, 0f, 0f, 1f, false);
                            }

                        }
                        // sx and sy here give the lighter call of the real-score pair its shift of
                        // (-6, 3); the darker call passes (-6.5, 6.5) directly.
                        sx = -6f;
                        sy = 3f;
                        simulation.drawScores(simulation.realScoreText, 35, 100f, 0.2f, 0.23137255f,
                                0.33333334f,
                                0.54509807f, 1f, -6.5f, 6.5f, 1.8f, false);

                        simulation.drawScores(simulation.realScoreText, 35, 100f, 0.1f, 0.81960785f,
                                0.7411765f,
                                0.7411765f, 1f, sx, sy, 1.8f, false);

                        simulation.drawScores(highscoreText, 35, 100f, 0.1f, 0.23137255f,
                                0.33333334f,
                                0.54509807f, 1f, -2f, -108f, 0.6f, false);

                        simulation.drawScores(highscoreText, 35, 100f, 0.1f, 0.81960785f,
                                0.7411765f,
                                0.7411765f, 1f, 0f, -110f, 0.6f, false);

                        simulation.drawScores(highscoreTextVal, 35, 100f, 0.3f, 0.23137255f,
                                0.33333334f,
                                0.54509807f, 1f, 0f, -138f, 0.9f, false);

                        simulation.drawScores(highscoreTextVal, 35, 100f, 0.1f, 0.81960785f,
                                0.7411765f,
                                0.7411765f, 1f, 0f, -140f, 0.9f, false);

                        // RANKING
                        if (LogicOuch.userProfileLoaded) {
                            // With a rankCircle the rank value is drawn 200 left of its x, and the
                            // circle is made visible; for example, a circle at x 500 puts the rank
                            // at 300. Without one, the value is drawn at x 0.
                            float posRank = 0;

                            if (simulation.rankCircle != null) {
                                posRank = simulation.rankCircle.getX();
                                simulation.rankCircle.setVisible(true);
                                posRank = posRank - 200f;
                            }

                            simulation.drawScores(displayRankTitle, -260f, -320f, 1f, 0.23137255f,
                                    0.33333334f,
                                    0.54509807f, 1f, 10f, 25f, 0.5f, false);

                            simulation.drawScores(displayRankTitle, -260f, -320f, 0.1f, 0.81960785f,
                                    0.7411765f,
                                    0.7411765f, 1f, 10f, 25f, 0.5f, false);


                            simulation.drawScores(displayRank, posRank + 0f, -320f, 1f, 0.23137255f,
                                    0.33333334f,
                                    0.54509807f, 1f, 0f, 0f, 1.3f, true);

                            simulation.drawScores(displayRank, posRank + 0f, -320f, 0.1f, 0.81960785f,
                                    0.7411765f,
                                    0.7411765f, 1f, 0f, 0f, 1.3f, true);

                        } else {
                            // While no profile is loaded, no rank text is drawn and the circle is
                            // hidden.
                            if (simulation.rankCircle != null)
                                simulation.rankCircle.setVisible(false);
                        }
                    }
                }
            };
        }
        return super.requestActor(bodyX, bodyY, saveable, pSimulation);
    }


    @Override
    public void onLoadProjectKryo(ServiceRegistry serializer) {
        // Kryo needs the same id for this class when projects are written and read; changing 9505
        // breaks reading of data saved under it.
        serializer.registerClass(Ouch_ComponentStateActionButton.class, 9505);
    }

    @Override
    public void onRegisterUserComponents(Array<Class<? extends DefinitionComponent>> components) {
        // Adds the component to the base class's registeredUserComponents field; the passed array
        // is not touched.
        registeredUserComponents.add(Ouch_ComponentStateActionButton.class);
    }

    @Override
    public void onBackPressed(DestructibleStage simulation) {
        // On the main menu, back exits the app; anywhere else it loads the project's first
        // scenario.
        if (ScreenScenarioManager.getCurrentScenario().tp == ScenarioType.MAINMENU) {
            Gdx.app.exit();
        } else {
            ScreenScenarioManager.loadScenario(ProjectManager.getProject().mScenarios.list.get(0), true);
        }
    }

    @Override
    public Body spawnAdvancedParticle(ComponentSpawn spawn, AnchoredActor actor, DestructibleStage simulation, float defPositionX, float defPositionY) {
        Body advancedParticle = super.spawnAdvancedParticle(spawn, actor, simulation, defPositionX, defPositionY);

        // Moves the particle from the base spawn point by a random whole number from -150 to 150
        // world units on each axis, converted by WORLD_TO_BOX, and sets its angle to 0. For
        // example, draws of 100 and -40 with WORLD_TO_BOX 0.01 shift it by (1.0, -0.4).
        advancedParticle.setTransform(advancedParticle.getTransform().getPosition().add(MathUtils.random(-150, 150) * simulation.WORLD_TO_BOX, MathUtils.random(-150, 150) * simulation.WORLD_TO_BOX), 0);
        return advancedParticle;
    }

    /**
     * titleGlowAlpha belongs to this LogicOuch instance, so every particle-spawner actor shares one
     * glow level.
     */
    float titleGlowAlpha = 0f;
    /**
     * Null until onFinishedLoadingAssets loads it.
     */
    public Sound buttonHit;

    @Override
    public PurchaseManagerConfig getPurchaseConfig() {
        // Returned without any store or offer added.
        PurchaseManagerConfig config = new PurchaseManagerConfig();
        return config;
    }

    // events and tags
    public static enum TAGS {
        undefinedTag,
    }

    enum EVENTS {
        undefinedEvent,
    }

    @Override
    public void onStartContactGenerator(GeneratorComponent gen, BodySensor mBodyA, DestructibleStage pSimulation, Contact pContact, BodySensor mBodyB) {
    }

    /**
     * Only changes the displayed text: popup is not read, and cfg and user.cfg are left as they
     * are.
     */
    public void updateHighScore(long score, boolean popup) {
        // For example, score 1234 shows as "1234", with no padding.
        highscoreTextVal = "" + score;
    }

}
