/*
 * A window layer that, on load, builds a "Dragons" list window with ten placeholder entries in two
 * rows of five, and adds it to the 2D stage. Each entry's Info button opens a single detail dialog
 * for that entry's index, removing any detail dialog already open. The list and the detail dialog
 * each have a close button in their title bar. On resize the list is resized and re-centred, which
 * relies on applyFromSaveFile having built it.
 */
package gamelogic.catchthedragon;

import game.core.GameApplication;
import game.core.ProjectManager;
import app.editor.ClippedFileType;
import axl.editor.io.DefinitionScenarioStageOptions;
import axl.editor.io.Savefile;
import game.render.RenderContext;
import game.stages.StageLayer;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.viewport.Viewport;

public class DragonStageWindowSystem extends StageLayer {

	public DragonStageWindowSystem(Savefile scenefile, Viewport vp, GameApplication gameApplication, RenderContext parentRenderContext, ShapeRenderer shapeRenderer, DefinitionScenarioStageOptions options)
	{
		super(scenefile, vp, gameApplication, parentRenderContext, shapeRenderer, options);
	}


	public DragonStageWindowSystem(Savefile scenefile, DefinitionScenarioStageOptions options)
	{
		super(scenefile, options);
	}


	/**
	 * The skin and its atlas are created only once, from uiskin.atlas and uiskin.json in the
	 * project's skin directory. Later loads reuse them.
	 */
	private Skin skin;
	private Window windowDragonsList,windowDragonDetail;
	@Override
	public void applyFromSaveFile(Savefile sceneRoot)
	{
		super.applyFromSaveFile(sceneRoot);


		// The atlas and skin are both loaded from the project's skin directory, once; a later
		// apply reuses them.
		if (skin == null) {
			TextureAtlas atlas = new TextureAtlas(ProjectManager.getTypeDir(ClippedFileType.skin).child("uiskin.atlas"));
			skin = new Skin(ProjectManager.getTypeDir(ClippedFileType.skin).child("uiskin.json"),atlas);
		}


		// A new list window is built on every load; the field then points to the newest one.
		windowDragonsList = new Window("Dragons", skin);
		{
			ImageButton ib = new ImageButton(skin);
			ChangeListener cl = new ChangeListener() {
				@Override
				public void changed(ChangeEvent event, Actor actor) {
					windowDragonsList.remove();
				}
			};
			ib.addListener(cl);
			// The close button is made as tall as the window's top padding so that it fits inside
			// the title bar.
			windowDragonsList.getTitleTable().add(ib).height(windowDragonsList.getPadTop());
		}
		// The window is 90% of the stage's width and 80% of its height. Offsetting it by half its
		// size centres it on the origin.
		windowDragonsList.setSize(getStage2D().getWidth()*.9f,getStage2D().getHeight()*.8f);
		windowDragonsList.setPosition(-windowDragonsList.getWidth()/2,-windowDragonsList.getHeight()/2);
		int numberofbuttons =10;
		for (int ies=0;ies<numberofbuttons;ies++)
		{
			Table buttonDescription =new Table(skin);

			buttonDescription.defaults().width(200).pad(2);

			buttonDescription.add("Dragon Class "+ies);
			buttonDescription.row();
			buttonDescription.add("Level xx");
			buttonDescription.row();

			ImageButton dragonPic = new ImageButton(skin);
			TextButton buttonInfo = new TextButton("Info(working)",skin);
			// A final copy of the loop index is needed so the listener can capture it; each entry
			// opens the detail dialog for its own index.
			final int dialogIndex=ies;
			ChangeListener buttonInfoListener = new ChangeListener() {
				@Override
				public void changed(final ChangeEvent event, Actor actor) {
					// Only one detail dialog is kept: any earlier one is removed from the stage
					// before a new one replaces it.
					if (windowDragonDetail!=null) windowDragonDetail.remove();
					windowDragonDetail = new DragonDialogDragonView(skin,"dialog",dialogIndex);

					ImageButton ib = new ImageButton(skin);
					ChangeListener cl = new ChangeListener() {
						@Override
						public void changed(ChangeEvent event, Actor actor) {
							windowDragonDetail.remove();
						}
					};
					ib.addListener(cl);
					windowDragonDetail.getTitleTable().add(ib).height(windowDragonDetail.getPadTop());

					getStage2D().addActor(windowDragonDetail);
				}
			}

			;
			buttonInfo.addListener(buttonInfoListener);

			buttonDescription.add(dragonPic).height(200);
			buttonDescription.row();

			buttonDescription.add(buttonInfo).height(30);


			// The row break is added before the sixth entry, so entries 0–4 form the first row and
			// 5–9 the second.
			if (ies==5) windowDragonsList.row();

			windowDragonsList.add(buttonDescription).expand();
		}
		getStage2D().addActor(windowDragonsList);

	}

	@Override
	public void resize(int width, int height)
	{
		super.resize(width,height);
		windowDragonsList.setSize(getStage2D().getWidth()*.9f,getStage2D().getHeight()*.8f);
		windowDragonsList.setPosition(-windowDragonsList.getWidth()/2,-windowDragonsList.getHeight()/2);
	}

}
