/*
 * Builds a grid of touchable world buttons, one per world in the current project, centred on the
 * owner. Each button is labelled with its world's name in a distance-field font.
 * setComponentIsDirty removes the previous buttons and recreates them, each a
 * ProjectWorldItemActor with square geometry and a polygon using the world's material, added
 * straight to the stage. One stage listener tests touches against those buttons' bounds; on a hit
 * it makes that world current and loads the chosen scenario with a transition. The editor fields
 * write font, offsets, scale, smoothing, colour and scenario, and most of them trigger a rebuild.
 */
package axl.components;

import axl.actors.InputEvent;
import axl.actors.TouchDownListener;
import axl.actors.EditorActor;
import axl.actors.AnchoredActor;
import game.core.GameApplication;
import app.editor.HsbColorPicker;
import app.editor.FontSelector;
import app.editor.SectionHeader;
import app.editor.ScenarioSelectorField;
import app.editor.SliderField;
import app.editor.PropertyTable;
import axl.editor.brushes._BrushItem;
import axl.editor.io.DefinitionComponent;
import axl.editor.io.DefinitionProjectWorldItem;
import axl.editor.io.DefinitionPsh;
import axl.editor.io.DefinitionScenario;
import axl.editor.io.ExplosionSaveable;
import axl.editor.io.Savefile;
import app.editor.EditorSettings;
import axl.effects.ShaderManager;
import game.render.ClippedBatchStatus;
import game.stages.ScreenScenarioManager;
import game.stages.DestructibleStage;
import axl.utils.GeneralUtils;
import game.core.ProjectManager;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;

import toxi.geom.Rect;
import toxi.geom.Vec2D;

public  class ComponentWorldListerText extends TouchAreaComponent
{
	/**
	 * Defaults to the editor's default font and is loaded into cache on load.
	 */
	public String fontName;

	/**
	 * Font fetched from assets; while it is null, draw adds no text.
	 */
	public transient BitmapFont cache;

	/**
	 * The scenario opened on touch, looked up by this UUID in the project's scenario list each
	 * time.
	 */
	public String scenarioUUID = "";

	/**
	 * Clamped to 0..1 and halved in draw to give the width of the shader's edge band.
	 */
	public float smoothing = 0.5f;

	public float scaleX = 1.0f, scaleY = 1.0f;

	public Color color_initial = new Color(1, 1, 1, 1);


	public float fontOffsetX = 0, fontOffsetY = 0;

	/**
	 * Reused to measure each name before drawing so the text can be centred.
	 */
	transient GlyphLayout layout;

	/**
	 * Scratch point for touch tests. Once releaseHandles nulls it, touches fall through to the
	 * base listener.
	 */
	transient Vec2D touch = new Vec2D();

	/**
	 * Created once and kept, so rebuilding the grid never adds a second stage listener.
	 */
	transient TouchDownListener worldTouchInput;

	public ComponentWorldListerText()
	{
		this.fontName = EditorSettings.defaultFont;
		this.fontOffsetX = 0;
		this.fontOffsetY = 0;

		layout = new GlyphLayout();


	}

	@Override
	public void releaseHandles()
	{
		super.releaseHandles();
		cache = null;
		touch = null;
		layout = null;
	}


	@Override
	public void drawComponentDebug(DestructibleStage mStage, ShapeRenderer shape, Color pickColor, float size)
	{
		super.drawComponentDebug(mStage, shape, pickColor, size);
	}




	@Override
	public boolean onLoadComponent(EditorActor owner, DestructibleStage stage, boolean reload, ExplosionSaveable saveable, _BrushItem brush, Savefile savefile)
	{
		super.onLoadComponent(owner, stage, reload, saveable, brush, savefile);



		// Load returns true whatever the base result is; the font is fetched by name and the grid
		// is built at once.
		cache = GameApplication.instance.assets.loadFont(fontName);

		setComponentIsDirty();

		return true;
	}

	@Override
	public void setComponentIsDirty()
	{
		super.setComponentIsDirty();

		// Old buttons are removed from the stage before the list is cleared, so no stale actors
		// stay on the stage.
		for (AnchoredActor a : actorsArray) a.remove();
		actorsArray.clear();


		// A cols value of 0 is treated as 1, which also keeps the row count from dividing by zero.
		if (cols == 0) 
			cols = 1;

		// Lay out one touch actor per project world in a grid centred on the owner
		float subx = touchwidth * (cols - 1) + (padX) * (cols - 1);

		// Example: cols 2, touchwidth 100 and padX 10 give totalWidth 110, so the two columns sit
		// 55 left and 55 right of the owner.
		float totalWidth = cols == 1 ? 0 : subx;

		int rows;
		int size = ProjectManager.getProject().mWorlds.size();

		// A partial last row counts as a row. Five worlds in two columns give rows = 3.
		rows = (size + cols - 1) / cols;

		// Example: rows 3, touchheight 50 and padY 10 give totalHeight 120, so rows sit at +60, 0
		// and -60 from the owner's y. With no worlds, rows is 0 and the loop adds nothing.
		float totalHeight = (rows - 1) * touchheight + (rows - 1) * (padY);

		int col = 0;
		float x = 0;
		float y = 0;    

		float offsetX = 0;
		float offsetY = 0;    

		for (DefinitionProjectWorldItem def:ProjectManager.getProject().mWorlds)
		{
			// Each position is the owner's main transform plus the running offset, shifted left by
			// half the width and up by half the height.
			x = getOwner().mExplosionSaveable.mComponentMain.transform.x+offsetX - 0.5f * totalWidth;
			y = getOwner().mExplosionSaveable.mComponentMain.transform.y+offsetY + 0.5f * totalHeight;

			// Each button gets a shallow copy of the world definition rather than the project's
			// own entry.
			ProjectWorldItemActor worldActor = new ProjectWorldItemActor(GameApplication.instance.services.copyShallow(def), getOwner().getStage());

			float[] array = GeneralUtils.rectCorners(touchwidth, touchheight);
			ComponentGeometry g1 = new ComponentGeometry(array);
			DefinitionPsh psh = new DefinitionPsh("sampler.square.4", 1);

			ComponentRenderablePolygon d1 = new ComponentRenderablePolygon(psh);
			
			// The button shows the world's material with blending on.
			d1.mDefinitionRenderOptionsAttachment.setMaterialUUID(def.material.getMaterial());
			d1.mDefinitionRenderOptionsAttachment.blendingEnabled = true;

			worldActor.mExplosionSaveable.mComponentMain.transform.x = x;
			worldActor.mExplosionSaveable.mComponentMain.transform.y = y;

			// Local bounds are centred on the actor, matching the touch test that subtracts the
			// actor's position.
			worldActor.setBoundsClippedLocal(new Rect(-touchwidth / 2f, -touchheight / 2, touchwidth, touchheight), false);

			worldActor.mExplosionSaveable.addComponent(g1);
			worldActor.mExplosionSaveable.addComponent(d1);
			// Components load immediately with reload true, so the actor is complete before it
			// joins the stage.
			worldActor.mExplosionSaveable.loadComponents(worldActor, getOwner().getStage(), true, null, null);

			actorsArray.add(worldActor);

			getOwner().getStage().addActor(worldActor);

			// Advances one column; after the last column the offset resets and y moves down one
			// row.
			offsetX += touchwidth + padX;

			col += 1;
			if (col >= cols)
			{
				col = 0;

				offsetX = 0;
				offsetY -= touchheight + padY;
			}
		}



		if (worldTouchInput == null)
		{
		worldTouchInput = new TouchDownListener(){

			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
			{
				if (touch == null)
					return super.touchDown(event, x, y, pointer, button);

				for (AnchoredActor a:actorsArray)
				{
					if (a.getBoundsClipped() == null)
						continue;

					// The touch point is made relative to each button before its centred bounds
					// are tested.
					touch.set(x-a.getX(), y-a.getY());

					boolean bb = a.getBoundsClipped().containsPoint(touch);
					if (bb)
					{
						ProjectManager.getProject().mScenarios.find(scenarioUUID);

						// The world is made current first, then the scenario is loaded for it with
						// a transition.
						ScreenScenarioManager.setCurrentWorldAndLevel(((ProjectWorldItemActor)a).getWorldItem(), null);				  
						ScreenScenarioManager.loadScenarioWithTransition(((ProjectWorldItemActor)a).getWorldItem(), null, ProjectManager.getProject().mScenarios.find(scenarioUUID), true);
						// Returning true reports the touch as handled, and no later buttons are
						// tested.
						return true;
					}
				}


				return super.touchDown(event, x, y, pointer, button);
			}



		}
		;
		getOwner().getStage().addListener(worldTouchInput);		
		}
	}


	@Override
	public void onCreateComponentUI(PropertyTable table, Skin skin, EditorActor owner)
	{
		super.onCreateComponentUI(table, skin, owner);

		new SectionHeader("Text settings", table, skin);

		new FontSelector(table, skin)
		{
			@Override
			public void setValue(String v)
			{
				super.setValue(v);
				fontName = v;
				// Each edit calls setComponentIsDirty, which removes and rebuilds every button.
				setComponentIsDirty();
			}
			@Override
			public String getValue()
			{
				return fontName;
			}
		};

		new SliderField(table, skin, "fontOffsetX", -155f, 155f, 0.1f)
		{
			@Override
			public void onSetValue(float v)
			{
				super.onSetValue(v);
				fontOffsetX = v;
				setComponentIsDirty();
			}


			@Override
			public float getValue()
			{
				return fontOffsetX;
			}



		};





		new SliderField(table, skin, "fontOffsetY", -155f, 155f, 0.1f)
		{
			@Override
			public void onSetValue(float v)
			{
				super.onSetValue(v);
				fontOffsetY = v;
				setComponentIsDirty();
			}


			@Override
			public float getValue()
			{
				return fontOffsetY;
			}



		};


		new SliderField(table, skin, "Scale X", -1f, 5, 0.1f)
		{
			@Override
			public void onSetValue(float v)
			{
				super.onSetValue(v);
				// Zero is ignored so the font scale is never set to zero; negative values down to
				// -1 are kept.
				if(v != 0)
					scaleX = v;
				setComponentIsDirty();
			}


			@Override
			public float getValue()
			{
				return scaleX;
			}



		};
		
		new SliderField(table, skin, "Scale Y", -1f, 5, 0.1f)
		{
			@Override
			public void onSetValue(float v)
			{
				super.onSetValue(v);
				
				if(v != 0)
				scaleY = v;
				
				setComponentIsDirty();
			}


			@Override
			public float getValue()
			{
				return scaleY;
			}



		};




		new SliderField(table, skin, "Smoothing", 0, 1, 0.01f)
		{
			@Override
			public float getValue()
			{
				return smoothing;
			}



			@Override
			public void onSetValue(float v)
			{
				super.onSetValue(v);
				smoothing = v;
				setComponentIsDirty();

			}

		}
		;

		new HsbColorPicker(12, 12, table, skin, "Color")
		{

			@Override
			public Color getValue()
			{
				return color_initial;
			}

			@Override
			public void onSetValue(Color v)
			{
				// Copies into the existing colour object rather than replacing the reference.
				color_initial.set(v);
			}




		};


		new SectionHeader("Scenario Switcher", table, skin);



		new ScenarioSelectorField(table, skin)
		{

			@Override
			public void setValue(DefinitionScenario v)
			{
				super.setValue(v);
				// Only the UUID is stored; getValue looks the scenario up again on each call.
				scenarioUUID = v.getUUID();

			}

			@Override
			public DefinitionScenario getValue()
			{
				return ProjectManager.getProject().mScenarios.find(scenarioUUID);

			}
		}
		;



	}







	@Override
	public void draw(float parentAlpha, ShapeRenderer shape, Camera camera)
	{
		super.draw(parentAlpha, shape, camera);

		if (cache != null)
		{
			// The scale is applied to the font's data on every draw.
			cache.getData().setScale(scaleX, scaleY);

			SpriteBatch mBatch = ClippedBatchStatus.getSpriteBatch();

			mBatch.setShader(ShaderManager.distanceShader);

			// Example: smoothing 0.5 gives 0.25, so the shader band runs from 0.25 to 0.75;
			// smoothing 0 gives a hard edge at 0.5.
			float smoothing = MathUtils.clamp(this.smoothing, 0f, 1f) * 0.5f;
			ShaderManager.distanceShader.setUniformf("u_lower", 0.5f - smoothing);
			ShaderManager.distanceShader.setUniformf("u_upper", 0.5f + smoothing);

			cache.setColor(color_initial);

			for (AnchoredActor a:actorsArray)
			{


				// Each name is measured so it can be drawn centred on its button in both axes,
				// then shifted by the font offsets.
				layout.setText(cache, ((ProjectWorldItemActor)a).getWorldItem().worldName);
				float bw = layout.width;
				float bh = layout.height;


				cache.draw(mBatch, ((ProjectWorldItemActor)a).getWorldItem().worldName, fontOffsetX + a.getX() - bw / 2, fontOffsetY + a.getY() + bh/ 2);
			}


			// The shader is reset so later draws on the shared batch use the default.
			mBatch.setShader(null);
		}
	}

	void updateBounds()
	{
	}


	@Override
	public void act(float delta, AnchoredActor owner, DestructibleStage stage)
	{
		super.act(delta, owner, stage);
	}



	@Override
	public void onDependencyChanged()
	{
		super.onDependencyChanged();

		updateBounds();
	}

	@Override
	public Array<Class<? extends DefinitionComponent>> checkRequirements()
	{
		// Null declares no required sibling components.
		return null;
	}
}
