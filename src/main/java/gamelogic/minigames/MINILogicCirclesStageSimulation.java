package gamelogic.minigames;

import game.core.ClippedApplication;
import game.core.GameApplication;
import axl.editor.io.DefinitionScenarioStageOptions;
import axl.editor.io.Savefile;
import game.render.ClippedBatchStatus;
import game.render.RenderBatch;
import game.render.RenderContext;
import game.stages.DestructibleStage;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.utils.viewport.Viewport;

/**
 * Stage that first draws everything its parent draws, then six white outline circles centred on
 * the origin. The circle radii follow a sine-out easing from 0 toward 380, so the rings get closer
 * together the further out they are. Its other overrides only forward to the parent.
 */
public class MINILogicCirclesStageSimulation extends DestructibleStage {

	public MINILogicCirclesStageSimulation(Savefile save, Viewport myViewport,
			GameApplication myApplication, RenderContext myRenderContext,
			ShapeRenderer sRenderer, DefinitionScenarioStageOptions options) {
		super(save, myViewport, myApplication, myRenderContext, sRenderer,
				options);
		
	}
	
	public MINILogicCirclesStageSimulation(Savefile save, DefinitionScenarioStageOptions options) {
		super(save, options);
	}

	
	@Override
	public void draw(SpriteBatch batch, PolygonSpriteBatch polybatch) {
		super.draw(batch, polybatch);
		
		// Uses the application-wide shape renderer, not the one act receives.
		ShapeRenderer shapeRenderer = ClippedApplication.instance.shapeRenderer;
		// The open sprite batch must be ended first, since a libGDX ShapeRenderer cannot be inside
		// begin/end while another batch is drawing.
		ClippedBatchStatus.endCurrentBatch();
		
		shapeRenderer.setColor(1,1,1,1);
		
		
		shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
		for (int i = 0; i < 6; i++){
			// i runs 0 to 5, so percent never reaches 1 and the largest radius stays below 380.
			float percent = i/6f;
			// Worked values: i=0 gives 0, i=3 gives 380·sin(π/4) ≈ 268.7, i=5 gives 380·sin(75°) ≈
			// 367.0.
			float radius = Interpolation.sineOut.apply(0, 380, percent);
			shapeRenderer.circle(0, 0, radius);
			System.out.println(radius);
		}
		// end() flushes the queued circles; without it nothing is drawn and the next begin fails.
		shapeRenderer.end();
		
	}
	
	
	@Override
	public void act(float delta, SpriteBatch batch, RenderContext rContext,
			ShapeRenderer shapeRenderer, BitmapFont font,
			RenderBatch renderBatch) {
		super.act(delta, batch, rContext, shapeRenderer, font, renderBatch);
		
	}
	
	@Override
	public void actStep(float step, float frameDelta) {
		super.actStep(step, frameDelta);
	}
	
	
	@Override
	public void applyFromSaveFile(Savefile save) {
		super.applyFromSaveFile(save);
	}

}
