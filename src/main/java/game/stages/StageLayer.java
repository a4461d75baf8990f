/*
 * A DestructibleStage that also owns a scene2d Stage and a UI Skin. applyFromSaveFile creates both
 * after the parent has applied the save, using the shared polygon batch and the skin files in the
 * project's skin directory. act, draw, resize and input setup each run the parent's work first and
 * then forward to the scene2d stage, guarded for a stage that does not exist yet. dispose releases
 * both. Input routing puts the stage first in the player, and just after the last ClippedInput
 * elsewhere.
 */
package game.stages;

import app.editor.ClippedFileType;
import axl.editor.io.DefinitionScenarioStageOptions;
import axl.editor.io.Savefile;
import game.core.ClippedApplication;
import game.core.ClippedInput;
import game.core.GameApplication;
import game.core.InputRouter;
import game.core.ProjectManager;
import game.render.ClippedBatchStatus;
import game.render.RenderContext;

import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

public class StageLayer extends DestructibleStage implements ScenarioStage {

	/**
	 * Created together with the stage in applyFromSaveFile and null before that.
	 */
	protected Skin skin;
	Stage stage;

	public StageLayer(Savefile file, Viewport viewport, GameApplication game, RenderContext R, ShapeRenderer sr,
			DefinitionScenarioStageOptions o) {
		super(file, viewport, game, R, sr, o);

	}

	public StageLayer(Savefile f, DefinitionScenarioStageOptions o) {
		super(f, o);

	}

	@Override
	public void applyFromSaveFile(Savefile file) {
		super.applyFromSaveFile(file);
		this.stage = new Stage(new ScreenViewport(), ClippedApplication.instance.polygonBatch);
		TextureAtlas atlas = new TextureAtlas(
				ProjectManager.getTypeDir(ClippedFileType.skin).child("uiskin.atlas"));
		this.skin = new Skin(ProjectManager.getTypeDir(ClippedFileType.skin).child("uiskin.json"),
				atlas);
	}

	/**
	 * Returns null until applyFromSaveFile has run and again after dispose.
	 */
	public Stage getStage2D() {

		return this.stage;
	}

	@Override
	public void act(float delta) {

		super.act(delta);

		if (stage != null) {
			stage.act(delta);
		}

	}

	@Override
	public void draw(SpriteBatch sb, PolygonSpriteBatch psb) {

		// The parent draws first, so the scene2d UI renders on top of the layer.
		super.draw(sb, psb);

		if (stage != null) {
			// The scene2d stage begins the shared polygon batch itself.
			ClippedBatchStatus.endAll();
			stage.draw();
		}

	}

	@Override
	public void dispose() {
		super.dispose();

		if (this.stage != null) {
			this.stage.dispose();
		}

		// Disposing the skin also disposes the atlas it was built with.
		if (this.skin != null) {
			this.skin.dispose();
			this.skin = null;
		}

		// Clearing the field makes the null guards in act, draw, resize and input setup skip the
		// disposed stage.
		this.stage = null;

	}

	@Override
	public void onConfigureInputMultiplexer(InputRouter mux) {
		super.onConfigureInputMultiplexer(mux);

		// Only enabled layers register their scene2d stage for input.
		if (isEnabled()) {

			if (stage != null) {
				mux.addProcessor(getStageMultiplexerZindex(mux), this.stage);
			}
		}
	}

	/**
	 * In the player this is index 0. Otherwise it is one past the last ClippedInput, clamped to
	 * 0..size, so [A, ClippedInput, B] gives 2. With no ClippedInput the start value 1 becomes 2,
	 * so a single processor gives 1.
	 */
	public int getStageMultiplexerZindex(InputRouter mux) {

		if (ClippedApplication.instance.player) {
			int stageInputProcessorZIndex = 0;
			return stageInputProcessorZIndex;
		} else {
			Array<InputProcessor> processors = mux.getProcessors();

			int i = 0;
			int stageInputProcessorZIndex = 1;
			for (InputProcessor ip : processors) {

				System.out.println("i=" + i);
				// A later match overwrites an earlier one, so the index ends up at the last
				// ClippedInput.
				if (ip instanceof ClippedInput) {
					stageInputProcessorZIndex = i;
					System.out.println("ClippedInput i=" + i);

				}

				i++;

			}

			// place the stage right after the last ClippedInput
			stageInputProcessorZIndex++;

			stageInputProcessorZIndex = MathUtils.clamp(stageInputProcessorZIndex, 0, processors.size);
			return stageInputProcessorZIndex;

		}
	}

	@Override
	public void resize(int width, int height) {
		super.resize(width, height);

		if (stage != null) {

			// Passing true re-centres the camera on the new screen size.
			stage.getViewport().update(width, height, true);

		}

	}

}
