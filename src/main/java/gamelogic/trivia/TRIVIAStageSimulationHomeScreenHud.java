/*
 * Adds a bottom bar of five equal-width buttons to the stage's 2D layer. Only home and settings
 * react, loading scenario index 0 and 6 for the current player.
 */
package gamelogic.trivia;

import game.core.ClippedApplication;
import game.core.InputRouter;
import axl.editor.io.DefinitionScenarioStageOptions;
import axl.editor.io.Savefile;
import game.stages.ScreenScenarioManager;
import game.stages.StageLayer;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

public class TRIVIAStageSimulationHomeScreenHud extends StageLayer
{
	/**
	 * Used both as the cell height and as the table height, so the bar is exactly one row tall.
	 */
	public static final int BAR_HEIGHT_BOTTOM = 100;

	public TRIVIAStageSimulationHomeScreenHud(Savefile save, DefinitionScenarioStageOptions opt)
	{
		super(save, opt);
	}

	@Override
	public void applyFromSaveFile(Savefile save)
	{
		super.applyFromSaveFile(save);

		Table tbl0 = new Table(skin);
		// The defaults give every cell the bar height and let it grow to fill the width, so the
		// five buttons split the width evenly.
		tbl0.defaults().height(BAR_HEIGHT_BOTTOM).expandX().fillX();
		TextButton homeButton = new TextButton("home", skin);
		TextButton chatButton = new TextButton("chat", skin);
		TextButton friendsButton = new TextButton("friends", skin);
		TextButton achievementsButton = new TextButton("achievements", skin);
		TextButton settingsButton = new TextButton("settings", skin);

		settingsButton.addListener(new ChangeListener()
		{
			@Override
			public void changed(ChangeEvent event, Actor actor)
			{
				ScreenScenarioManager.loadScenarioByIndex(6, ClippedApplication.instance.player);
			}
		});
		homeButton.addListener(new ChangeListener()
		{
			@Override
			public void changed(ChangeEvent event, Actor actor)
			{
				ScreenScenarioManager.loadScenarioByIndex(0, ClippedApplication.instance.player);
			}
		});

		tbl0.add(homeButton).expandX().fillX();
		tbl0.add(chatButton).expandX().fillX();
		tbl0.add(friendsButton).expandX().fillX();
		tbl0.add(achievementsButton).expandX().fillX();
		tbl0.add(settingsButton).expandX().fillX();

		// The bar is sized once to the stage width and placed at 0,0; resize below leaves it
		// unchanged.
		tbl0.setWidth(getStage2D().getWidth());
		tbl0.setHeight(BAR_HEIGHT_BOTTOM);
		tbl0.setPosition(0, 0);

		getStage2D().addActor(tbl0);
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button)
	{
		// Each touch is logged with this layer's toString before normal handling.
		System.out.println("touchdown:" + this);
		return super.touchDown(screenX, screenY, pointer, button);
	}

	/**
	 * Returns 0 for any router passed in.
	 */
	@Override
	public int getStageMultiplexerZindex(InputRouter core)
	{
		return 0;
	}

	@Override
	public void resize(int width, int height)
	{
		super.resize(width, height);
	}
}
