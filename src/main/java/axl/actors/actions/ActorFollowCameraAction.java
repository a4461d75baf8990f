/*
 * Each frame it eases the actor toward its stage camera's position and, unless disabled, sets the
 * actor's scale to the camera zoom. In a strict project, while the actor's stage is the editor's
 * current view, it pins the actor to its saved transform position instead. act returns false on
 * every path, so it keeps following for as long as it runs.
 */
package axl.actors.actions;

import axl.actors.ActorRootHolder;
import axl.actors.EditorActor;
import axl.actors.mesh.EditorContext;
import game.core.GameApplication;
import app.editor.CheckBoxProperty;
import app.editor.SliderField;
import game.stages.StageEditor;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

/**
 * Moves the owner towards the position of its stage's camera, optionally
 * scaling it by the camera zoom.
 */
public class ActorFollowCameraAction extends ActorAction
{
	/**
	 * Seconds to cover the remaining X distance. A value of 0 or less makes the actor snap to the
	 * camera X.
	 */
	private float timeToTargetX;
	private float timeToTargetY;
	boolean ignoreCamZoom=false;

	@Override
	public String getGroupName()
	{
		return "Camera";
	}

	@Override
	public boolean act(float delta)
	{
		if (GameApplication.strictProject && getActor().getStage() == StageEditor.instance.getCurrentView())
		{
			// In the editor view the actor stays at its saved transform position, so the camera
			// does not pull it around while editing.
			getActor().setPosition(getActor().mExplosionSaveable.mComponentMain.transform.x, getActor().mExplosionSaveable.mComponentMain.transform.y);
			return false;
		}

		final ActorRootHolder stage = getActor().getStage();
		final float cameraX = stage.getCamera().position.x;
		final float cameraY = stage.getCamera().position.y;

		// The cast requires an OrthographicCamera, since zoom is read from it.
		OrthographicCamera worldCamera = (OrthographicCamera) stage.getCamera();

		if (!ignoreCamZoom)
		{
			getActor().setScale(worldCamera.zoom);
		}

		if (timeToTargetX > 0)
		{
			// Speed is the gap divided by the time to target, and Math.max with delta stops
			// overshoot. For example, a gap of 100 with a time of 0.5 and a delta of 0.016 gives a
			// speed of 200 and a step of 3.2. A time of 0.01 with a delta of 0.05 divides by 0.05,
			// so the step equals the whole gap.
			float speed = (cameraX - getActor().getX()) / Math.max(timeToTargetX, delta);
			getActor().translate(speed * delta, 0);
		} else
		{
			getActor().setX(cameraX);
		}

		if (timeToTargetY > 0)
		{
			float speed = (cameraY - getActor().getY()) / Math.max(timeToTargetY, delta);
			getActor().translate(0, speed * delta);
		} else
		{
			getActor().setY(cameraY);
		}

		return false;
	}

	@Override
	public void createUI(Table cont, Skin skin, EditorActor actor, EditorContext context)
	{
		super.createUI(cont, skin, actor, context);

		// The slider range starts at .01, so values set here always use the eased path rather than
		// the snap.
		new SliderField(cont, skin, "Time to target X", .01f, 2.0f, .1f)
		{
			@Override
			public final void onSetValue(float dt)
			{
				super.onSetValue(dt);
				timeToTargetX = dt;
			}

			@Override
			public final float getValue()
			{
				return timeToTargetX;
			}
		};

		new SliderField(cont, skin, "Time to target Y", .01f, 2.0f, .1f)
		{
			@Override
			public final void onSetValue(float dt)
			{
				super.onSetValue(dt);
				timeToTargetY = dt;
			}

			@Override
			public final float getValue()
			{
				return timeToTargetY;
			}
		};

		new CheckBoxProperty(cont, skin, "Ignore camera zoom")
		{
			@Override
			public final void onSetValue(boolean dt)
			{
				super.onSetValue(dt);
				ignoreCamZoom = dt;
			}

			@Override
			public final boolean getValue()
			{
				return ignoreCamZoom;
			}
		};



	}

	@Override
	public void onCreateUI(Table cont, Skin skin)
	{
		super.onCreateUI(cont, skin);
	}
}
