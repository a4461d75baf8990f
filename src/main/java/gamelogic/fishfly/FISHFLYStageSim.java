/*
 * The game stage for scenes that hold a player. After the save file is applied it looks up the
 * PLAYER_SHIP and PLAYER_JUMP actors by tag and keeps them as typed references; acting, stepping
 * and drawing are left to DestructibleStage.
 */
package gamelogic.fishfly;

import game.core.GameApplication;
import axl.editor.io.DefinitionScenarioStageOptions;
import axl.editor.io.Savefile;
import game.render.RenderBatch;
import game.render.RenderContext;
import game.stages.DestructibleStage;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.utils.viewport.Viewport;

public class FISHFLYStageSim extends DestructibleStage{
	
	transient FISHFLYActor player;
	transient FISHFLYActorJump playerJump;
	
	
	public FISHFLYStageSim(Savefile saveFile, Viewport viewport, GameApplication app, RenderContext context, ShapeRenderer shapeRenderer,
			DefinitionScenarioStageOptions options) {
		super(saveFile, viewport, app, context, shapeRenderer, options);
	}
	
	public FISHFLYStageSim(Savefile file, DefinitionScenarioStageOptions options){
		super(file,options);
	}

	@Override
	public void applyFromSaveFile(Savefile f){
		super.applyFromSaveFile(f);
	    // The cast requires the actor tagged PLAYER_SHIP to be a FISHFLYActor and the one tagged
	    // PLAYER_JUMP to be a FISHFLYActorJump, which FISHFLY.requestActor ensures for matching
	    // tags.
	    player=(FISHFLYActor)getRoot().findActorByTag(FISHFLY.TAGS.PLAYER_SHIP.toString()); //rootActor 
		playerJump=(FISHFLYActorJump)getRoot().findActorByTag(FISHFLY.TAGS.PLAYER_JUMP.toString()); //rootActor 
	}
	
	@Override
	public void act(float delta, SpriteBatch batch, RenderContext context, ShapeRenderer shapeRenderer, BitmapFont font, RenderBatch renderBatch){
		super.act(delta, batch, context, shapeRenderer, font, renderBatch);
	}
	
	@Override
	public void actStep(float step, float frameDelta){
		super.actStep(step, frameDelta);
	}
	
	@Override
	public void draw (SpriteBatch spriteBatch, PolygonSpriteBatch polygonBatch){
		super.draw(spriteBatch,polygonBatch);
		if(player==null || player.getBody()==null) if(playerJump==null || playerJump.getBody()==null) return;
	}

}
