/*
 * Attaches a Spine skeleton animation to its owning actor, chosen by the skeleton and animation
 * names that the editor UI writes into saved fields. Loading creates the animation on the stage
 * and clears its tracks. With autostart on, act counts elapsed time and, once the delay has
 * passed, sets the named animation on track 0. draw then copies the owner's stage position,
 * rotation and scale (times sX, sY) into the skeleton, advances it and renders it through the
 * shared polygon batch. releaseHandles and onLoadComponent both reset the timing state, so each
 * load restarts the delay.
 */
package axl.components;

import axl.actors.AnchoredActor;
import axl.actors.EditorActor;
import game.core.ClippedApplication;
import game.core.GameApplication;
import app.editor.CheckBoxProperty;
import app.editor.DualSliderField;
import app.editor.EditorSettings;
import app.editor.PropertyTable;
import app.editor.SliderField;
import axl.editor.brushes._BrushItem;
import axl.editor.io.DefinitionComponent;
import axl.editor.io.ExplosionSaveable;
import axl.editor.io.Savefile;
import game.render.ClippedBatchStatus;
import app.spine.SpineAnimation;
import app.spine.SpineEventListener;
import game.stages.DestructibleStage;
import game.stages.StageEditor;
import game.stages.EditorLabel;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pools;
import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.SkeletonData;

public  class ComponentSpine extends DefinitionComponent
{
	/**
	 * Matched against skeleton names in the UI ignoring case, and passed by name to the world
	 * manager on load.
	 */
	public String skeletonName;

	/**
	 * Checked against the skeleton on load; the same name is given to setAnimation when playback
	 * starts.
	 */
	public String animationName;

	/**
	 * Runtime handle created in onLoadComponent and handed back to the world manager in
	 * releaseHandles; transient, so it is not saved.
	 */
	public transient SpineAnimation anim;


	/**
	 * Per-axis multipliers on top of the owner's scale. For example, owner scale 2 with sX 0.5
	 * gives an absolute X scale of 1.
	 */
	public float sX = 1, sY = 1;
	/**
	 * Time scale copied into the animation on every updated frame; the UI allows -3 to 3.
	 */
	public float tS = 1;

	/**
	 * Delta of the latest act call. It stays -1 until act runs after a load or release, which
	 * keeps draw from posing the skeleton before then.
	 */
	transient float lastAct = -1;

	public boolean loop = true;

	public boolean autostart = true;

	/**
	 * Seconds of accumulated act time to wait before an autostarted animation is set.
	 */
	public float delay = 0;

	/**
	 * Sum of act deltas since the last load or release, compared with delay.
	 */
	transient float elapsedTime = 0;

	/**
	 * Gates draw: nothing renders until act has set this.
	 */
	transient boolean animationStarted = false;

	@Deprecated
	transient float offsetX = 0, offsetY = 0;

	/**
	 * Added to the owner's rotation when draw sets the skeleton rotation.
	 */
	public float rotationOffset = 0;

	@Override
	public void releaseHandles()
	{
		if (anim != null)
		{
			// The animation is removed from the world manager before the reference is dropped.
			GameApplication.instance.worldManager.removeAnimation(anim);
			anim = null;

		}
		// Resetting timing here makes a reload wait the full delay again, and keeps draw idle
		// until the next act.
		lastAct = -1;
		animationStarted = false;
		elapsedTime = 0;
		super.releaseHandles();
	}

	@Override
	public void onCreateComponentUI(PropertyTable table, Skin skin, EditorActor owner)
	{
		table.add(new Label("Spine skeleton", skin)).left();

		// An empty label fills the middle column so the select box lands in the third column,
		// matching the rows below.
		table.add(new Label("", skin));

		final SelectBox<SkeletonData> skeletonBox = new SelectBox<SkeletonData>(skin);
		skeletonBox.setItems(GameApplication.instance.worldManager.getSkeletonDataList());


		table.add(skeletonBox).fillX().left();
		// Selects the saved skeleton when a name matches ignoring case; otherwise the box keeps
		// its default selection.
		for (SkeletonData data : skeletonBox.getItems())
		{
			if (data.getName().equalsIgnoreCase(skeletonName))
			{
				skeletonBox.setSelected(data);
			}
		}

		// With no skeletons loaded this is null and the animation box stays empty.
		SkeletonData selected = skeletonBox.getSelected();

		final SelectBox<Animation> animationBox = new SelectBox<Animation>(skin);

		if (selected != null)
		{
			animationBox.setItems(selected.getAnimations());

			for (Animation animation : selected.getAnimations())
			{
				if (animation.getName().equalsIgnoreCase(animationName))
				{
					animationBox.setSelected(animation);

				}
			}
		}

		skeletonBox.addListener(new ChangeListener()
		{
			@Override
			public void changed(ChangeEvent event, Actor actor)
			{
				// Switching skeleton replaces the animation list and stores the new skeleton name.
				animationBox.setItems(skeletonBox.getSelected().getAnimations());
				skeletonName = skeletonBox.getSelected().getName();
			}
		});

		animationBox.addListener(new ChangeListener()
		{
			@Override
			public void changed(ChangeEvent event, Actor actor)
			{
				animationName = animationBox.getSelected().getName();
			}
		});

		// Default to the first skeleton and its first animation when nothing is set yet
		if (skeletonName == null)
		{
			// Both defaults come from the first entries of the boxes. With no skeletons both names
			// stay null, and load then creates no animation.
			if (skeletonBox.getItems().size > 0) {
				skeletonName = skeletonBox.getItems().get(0).getName();
				if (animationName == null)
				{
					if (animationBox.getItems().size > 0)
					{
						animationName = animationBox.getItems().get(0).getName();
					}
				}
			}
		}


		table.row();

		table.add(new Label("Base animation", skin)).left();

		table.add(new Label("", skin));

		table.add(animationBox).fillX().expandX().left();

		table.row();

		// Each field reads the component value through getValue and writes edits back in
		// onSetValue.
		new SliderField(table, skin, "timescale", -3f, 3f, 0.01f)
		{
			@Override
			public void onSetValue(float v)
			{
				super.onSetValue(v);
				tS = v;
			}


			@Override
			public float getValue()
			{
				return tS;
			}
		};

		new SliderField(table, skin, "rotation offset", -3f, 3f, 0.01f)
		{
			@Override
			public void onSetValue(float v)
			{
				super.onSetValue(v);
				rotationOffset = v;
			}


			@Override
			public float getValue()
			{
				return rotationOffset;
			}
		};


		new DualSliderField(table, skin, "Scale", "x", "y", -3, 3, 0.01f)
		{

			@Override
			public void onFirstChanged(float v)
			{
				super.onFirstChanged(v);
				sX = v;

			}

			@Override
			public float getFirst()
			{
				return sX;
			}

			@Override
			public float getSecond()
			{
				return sY;
			}

			@Override
			public void onSecondChanged(float v)
			{
				super.onSecondChanged(v);
				sY = v;

			}
		};


		new CheckBoxProperty(table, skin, "loop")
		{
			@Override
			public void onSetValue(boolean v)
			{
				super.onSetValue(v);
				loop = v;
			}


			@Override
			public boolean getValue()
			{
				return loop;
			}

		};

		new CheckBoxProperty(table, skin, "autostart")
		{
			@Override
			public void onSetValue(boolean v)
			{
				super.onSetValue(v);
				autostart = v;
			}


			@Override
			public boolean getValue()
			{
				return autostart;
			}

		};

		// Delay ranges from 0 to 5 seconds.
		new SliderField(table, skin, "delay", 0f, 5f, 0.01f)
		{
			@Override
			public void onSetValue(float v)
			{
				super.onSetValue(v);
				delay = v;
			}


			@Override
			public float getValue()
			{
				return delay;
			}

		};


	}


	@Override
	public Array<Class<? extends DefinitionComponent>> checkRequirements()
	{
		// Null declares no required sibling components.
		return null;
	}

	@Override
	public boolean onLoadComponent(EditorActor owner, DestructibleStage stage, boolean reload, ExplosionSaveable saveable, _BrushItem brush, Savefile savefile)
	{
		// Most paths return loaded rather than ok, so a failed creation or missing animation
		// reports failure.
		boolean loaded = false;
		boolean ok = super.onLoadComponent(owner, stage, reload, saveable, brush, savefile);

		// Timing is reset before the early returns, so even a failed load leaves the component
		// idle.
		lastAct = -1;
		elapsedTime = 0;
		animationStarted = false;

		if (!ok)
			return loaded;

		// With no skeleton chosen, the base result is returned and no animation is created.
		if (skeletonName == null)
			return ok;


		// The result can be null, which leaves loaded false.
		anim = GameApplication.instance.worldManager.createAnimationOnStage(skeletonName, false, stage);

		if (anim != null)
		{
			if (animationName != null)
			{
				SkeletonData data = anim.skeleton.getData();

				Animation s = data.findAnimation(animationName);

				if (s != null)
				{
					// Tracks are cleared so nothing plays until act sets the named animation.
					anim.animationState.clearTracks();
					// The initial scale matches what draw applies each frame, so the first
					// rendered frame is already sized.
					anim.setAbsoluteScale(sX *getOwner().getScaleX(), sY * getOwner().getScaleY());
					anim.animationState.addListener(new SpineEventListener());
					loaded = true;
				} else if (ClippedApplication.logMissingAnimations)
				{
					// A missing animation is reported only when logMissingAnimations is on. Either
					// way the load returns false and anim stays set.
					StageEditor.instance.showSystemMessage("Cant find animation :" + animationName + " in skeleton:" + skeletonName);
				}
			}
		}


		return loaded;
	}




	@Override
	public void act(float delta, AnchoredActor owner, DestructibleStage stage)
	{
		super.act(delta, owner, stage);
		// Until the base flag is set, no time is counted.
		if (!mLoaded)
		{
			return;
		}

		elapsedTime += delta;

		// Stored so draw knows act has run at least once since the last reset.
		lastAct = delta;

		if (anim != null)
		{
			// Start the base animation once the delay has passed
			if (autostart && !animationStarted)
			{
				// Example: with delay 1.5 at about 0.0167 per frame, playback starts around the
				// 90th frame.
				if (elapsedTime >= delay)
				{
					// Track 0 holds the base animation; loop decides whether it repeats.
					anim.animationState.setAnimation(0,animationName,  loop);
					animationStarted = true;

				}
			} else if (!autostart)
			{
				// Without autostart, draw is still enabled but renders the skeleton with no
				// animation set by this component.
				animationStarted = true;
			}

		}


	} 

	@Override 
	public void draw(float parentAlpha, ShapeRenderer shapeStroke, Camera camera)
	{
		if (anim == null)
			return;

		if (!animationStarted)
			return;


		// A pooled vector, returned to the pool at the end of draw.
		Vector2 cache = Pools.obtain(Vector2.class);

		cache.set(0, 0);

		// Converting the local origin (0,0) to stage coordinates gives the owner's anchor in world
		// space.
		Vector2 cc = getOwner().localToStageCoordinates(cache);



		// While simulation is off, the skeleton keeps its last pose and is only re-rendered.
		if (getOwner().getStage().box2dworld.simulationEnabled)
		{
			if (lastAct > 0)
			{

				cc.add(offsetX, offsetY);
				anim.setPosition(cc.x, cc.y);
				anim.setRotation(getOwner().getRotation() + rotationOffset);
				anim.setAbsoluteScale(getOwner().getScaleX() * sX, getOwner().getScaleY() * sY);
				anim.timeScale = tS;

				// Advances by the frame's delta from Gdx.graphics.
				anim.update(Gdx.graphics.getDeltaTime());
				// World transforms are recomputed after the update so rendering uses the new pose.
				anim.skeleton.updateWorldTransform();

			}

		}


		// Renders through the shared polygon batch from ClippedBatchStatus, not a batch of its
		// own.
		PolygonSpriteBatch mBatch = ClippedBatchStatus.getPolygonBatch();
		anim.renderWithBatch(mBatch, GameApplication.instance.skeletonRenderer);


		Pools.free(cache);



	}

	@Override
	public void onPostLoadActor(DestructibleStage stage, boolean reload, ExplosionSaveable saveable, _BrushItem brush, Savefile savefile)
	{
		super.onPostLoadActor(stage, reload, saveable, brush, savefile);




	}


	@Override
	public void drawComponentDebug(DestructibleStage stage, ShapeRenderer shape, Color color, float size)
	{
		if (anim == null)
			return;

		// Skeleton debug shapes and bone labels are drawn only in pure mode.
		if (ClippedApplication.pureMode)
		{
			super.drawComponentDebug(stage, shape, color, size);

			ClippedBatchStatus.prepareDebugDraw();



			// A copy of the stage camera's combined matrix lines the debug shapes up with the
			// world.
			GameApplication.instance.skeletonRendererDebug.getShapeRenderer().setProjectionMatrix(stage.getViewport().getCamera().combined.cpy());
			// Region attachments are hidden, while bones, bounding boxes and mesh triangles are
			// drawn.
			GameApplication.instance.skeletonRendererDebug.setRegionAttachments(false);
			GameApplication.instance.skeletonRendererDebug.setBones(true);
			GameApplication.instance.skeletonRendererDebug.setBoundingBoxes(true);

			GameApplication.instance.skeletonRendererDebug.setMeshTriangles(true);

			GameApplication.instance.skeletonRendererDebug.draw(anim.skeleton);

			Array<Bone> bones = anim.skeleton.getBones();

			if (EditorSettings.showLabels)
			{
				for (Bone b : bones)
				{
					float bx = b.getWorldX();
					float by = b.getWorldY();

					shape.setColor(1, 1, 1, 1);

					// Each bone's world position is converted to screen coordinates for its label.
					Vector2 screen = stage.stageToScreenCoordinates(new Vector2(bx, by));
					// The label shows the bone name and its world position cast to int. For
					// example, 12.7 becomes 12.
					EditorLabel label = new EditorLabel("[GRAY]bone\n[CYAN]" + b.getData().getName() + "\n[GRAY]["+(int)bx+","+(int)by+"]"	, screen.x, screen.y);

					// Labels are queued in the editor's shared list rather than drawn here.
					StageEditor.labels.add(label);

				}	
			}
		}





	}

}
