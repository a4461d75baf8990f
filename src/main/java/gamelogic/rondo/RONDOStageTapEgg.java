/*
 * Lays a tap-driven egg spine animation over a destructible stage. applyFromSaveFile creates the
 * animation at half scale on its spawn clip, and each touch the stage does not consume advances it
 * by 0.01 s. draw renders it after the stage content.
 */
package gamelogic.rondo;

import game.core.GameApplication;
import game.core.GameApplication;
import axl.editor.io.DefinitionScenarioStageOptions;
import axl.editor.io.Savefile;
import game.render.ClippedBatchStatus;
import game.render.RenderContext;
import app.spine.SpineAnimation;
import game.stages.DestructibleStage;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.utils.viewport.Viewport;

public class RONDOStageTapEgg extends DestructibleStage {
	static transient float postep=0.0f;
	SpineAnimation spineJajko;
	public RONDOStageTapEgg(Savefile s, final Viewport v,GameApplication instance, RenderContext r, ShapeRenderer shapeRenderer,DefinitionScenarioStageOptions options) {
		super(s, v, instance, r, shapeRenderer, options);
	}

	public RONDOStageTapEgg(Savefile s,  DefinitionScenarioStageOptions options) {
		super(s, options);
	}

	@Override
	public void applyFromSaveFile(Savefile s) {
		super.applyFromSaveFile(s);
		
		// The animation is created after the superclass load. touchDown and draw dereference
		// spineJajko, so a save file must be applied before either runs.
		spineJajko = GameApplication.instance.worldManager.createAnimationOnStage("bondi-jajeczko", false, this);	
		spineJajko.animationState.setAnimation(0, "spawn", false);
		spineJajko.setAbsoluteScale(0.5f, 0.5f);
		// A zero-time update poses the first frame before any tap.
		spineJajko.update(0.0f);
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button)
	{
		boolean bubbleConsumed = super.touchDown(screenX, screenY, pointer, button); 
		if (!bubbleConsumed){
			// Playback advances only here, so 100 unconsumed taps move the spawn clip forward by
			// one second.
			spineJajko.update(0.01f);		
		}
		
		return bubbleConsumed;
	}
 
	@Override
	public void draw(SpriteBatch spriteBatch,PolygonSpriteBatch polygonSpriteBatch) {
		super.draw(spriteBatch,polygonSpriteBatch);
		// Clipping status is reset before the animation is drawn with the polygon batch.
		ClippedBatchStatus.resetStatus();
		
		spineJajko.renderWithBatch(polygonSpriteBatch, GameApplication.instance.skeletonRenderer);
		
	}

}
