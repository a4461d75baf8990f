/*
 * Stage for the hud file of the GAMEPLAY0_FAILURE scenario: it adds looping music and a game-over
 * Spine animation to the default stage. applyFromSaveFile creates the animation and queues its
 * clips, onLoadEndScenario starts the music, and act places the animation and lowers the music
 * each frame. draw renders the animation after the stage and needs applyFromSaveFile to have set
 * it. dispose stops the music and drops both references.
 */
package gamelogic.ouch;

import game.core.GameApplication;
import game.core.ProjectManager;
import app.editor.ClippedFileType;
import axl.editor.io.DefinitionScenario;
import axl.editor.io.DefinitionScenarioStageOptions;
import axl.editor.io.Savefile;
import app.spine.SpineAnimation;
import game.render.ClippedBatchStatus;
import game.render.RenderBatch;
import game.render.RenderContext;
import game.stages.DefaultStage;
import axl.effects.AudioManager;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;

public class OuchStageSimulationHud extends DefaultStage {
    private Music gameOverMusic;

    public OuchStageSimulationHud(Savefile file, DefinitionScenarioStageOptions stageData) {
        super(file, stageData);
    }

    @Override
    public void dispose() {
        super.dispose();
        gameOverAnim = null;
        gameOverMusic.stop();
        gameOverMusic = null;
    }

    @Override
    public void onLoadEndScenario(DefinitionScenario pScenario) {
        super.onLoadEndScenario(pScenario);
        gameOverMusic = GameApplication.instance.assets.get(ProjectManager.getTypeDir(ClippedFileType.mfx).child("screamer1e.mp3").path(), Music.class);
        // Starts just above the global volume; from then on act sets it every frame to the global
        // volume minus 0.3, clamped to 0..1. For example, global 0.8 gives 0.5 and 0.2 gives 0.
        gameOverMusic.setVolume(AudioManager.getVolume() + 0.0001f);
        try {
            gameOverMusic.play();
            gameOverMusic.setLooping(true);
        } catch (Exception e) {

        }
    }

    @Override
    public void act(float delta, SpriteBatch spriteBatch, RenderContext renderContext, ShapeRenderer shapeRenderer, BitmapFont font, RenderBatch renderBatch) {
        super.act(delta, spriteBatch, renderContext, shapeRenderer, font, renderBatch);

        if (gameOverAnim != null) {
            // Kept at the horizontal middle of the base world width and 70 below zero on every
            // act.
            gameOverAnim.setPosition(ProjectManager.project.getBaseMaxWorldWidth() / 2, -70f);
            gameOverAnim.update(delta);
        }

        if (gameOverMusic != null) gameOverMusic.setVolume(MathUtils.clamp(AudioManager.getVolume() - 0.3f, 0f, 1f));
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        return super.touchUp(screenX, screenY, pointer, button);
    }

    public SpineAnimation gameOverAnim;

    @Override
    public void applyFromSaveFile(Savefile savefile) {
        super.applyFromSaveFile(savefile);

        gameOverAnim = GameApplication.instance.worldManager.createAnimationOnStage("bondi.pszczola.end", false, this);
        // A 1-second mix each way blends end1 into end2 and back. The tracks are cleared, then
        // end1 is queued once and end2 looping on track 0, so end2 starts when end1 finishes.
        gameOverAnim.animationState.getData().setMix(PALEC_GAMEOVER_A, PALEC_GAMEOVER_B_LOOP, 1);
        gameOverAnim.animationState.getData().setMix(PALEC_GAMEOVER_B_LOOP, PALEC_GAMEOVER_A, 1);
        gameOverAnim.setUniformScale(0.8f);
        gameOverAnim.animationState.clearTracks();
        gameOverAnim.animationState.addAnimation(0, PALEC_GAMEOVER_A, false, 0);
        gameOverAnim.animationState.addAnimation(0, PALEC_GAMEOVER_B_LOOP, true, 0);
    }

    protected static final String PALEC_GAMEOVER_A = "end1";
    protected static final String PALEC_GAMEOVER_B_LOOP = "end2";

    @Override
    public void draw(SpriteBatch spriteBatch, PolygonSpriteBatch polygonSpriteBatch) {
        super.draw(spriteBatch, polygonSpriteBatch);
        // The batch state is prepared before the animation renders through the polygon batch on
        // top of the stage.
        ClippedBatchStatus.prepare();
        gameOverAnim.renderWithBatch(polygonSpriteBatch, GameApplication.instance.skeletonRenderer);
    }
}
