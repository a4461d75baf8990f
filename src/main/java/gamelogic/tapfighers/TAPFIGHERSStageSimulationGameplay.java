/*
 * Stage class that TAPFIGHERS maps under key 2; it adds nothing to MultiplayerStage, because both
 * constructors and act only forward to the superclass.
 */
package gamelogic.tapfighers;

import game.core.GameApplication;
import axl.editor.io.DefinitionScenarioStageOptions;
import axl.editor.io.Savefile;
import axl.multiplayer.MultiplayerStage;
import game.render.RenderBatch;
import game.render.RenderContext;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.utils.viewport.Viewport;

public class TAPFIGHERSStageSimulationGameplay extends MultiplayerStage
{

	public TAPFIGHERSStageSimulationGameplay(Savefile save, Viewport viewport, GameApplication gameListener,
			RenderContext renderContext, ShapeRenderer mShapeRenderer, DefinitionScenarioStageOptions opt)
	{
		super(save, viewport, gameListener, renderContext, mShapeRenderer, opt);
	}

	public TAPFIGHERSStageSimulationGameplay(Savefile savefile, DefinitionScenarioStageOptions opt)
	{
		super(savefile, opt);
	}

	/**
	 * act passes every argument through unchanged, so the per-frame work is whatever
	 * MultiplayerStage does.
	 */
	@Override
	public void act(float dt, SpriteBatch sb, RenderContext renderContext, ShapeRenderer s, BitmapFont f,
			RenderBatch renderer)
	{
		super.act(dt, sb, renderContext, s, f, renderer);
	}
}
