/*
 * Each frame it moves the stage camera toward the stage position of the actor's local origin and,
 * when enabled, copies the actor's rotation onto the camera. It then calls update on the camera.
 * Movement on each axis either eases over a set time or snaps. It returns true, ending the action,
 * only when the stage or camera is missing. In a strict project it does nothing while the actor's
 * stage is the editor's current view. The editor UI edits the reposition flag, the two times and
 * the rotate flag.
 */
package axl.actors.actions;

import axl.actors.ActorRootHolder;
import axl.actors.EditorActor;
import axl.actors.mesh.EditorContext;
import game.core.GameApplication;
import app.editor.CheckBoxProperty;
import app.editor.SectionHeader;
import app.editor.SliderField;
import game.stages.StageEditor;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Pools;

public class CameraFollowActorAction extends ActorAction
{
	/**
	 * Seconds to close the X gap. A value of 0 or less makes the camera snap to the target.
	 */
	private float timeToTargetX;
	private float timeToTargetY;
	private float timeToRotate=0.0f;

	/**
	 * By default the camera follows position but not rotation.
	 */
	private boolean rotate = false, reposition=true;

	public CameraFollowActorAction()
	{
	}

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
			return false;
		}
		final ActorRootHolder stage = getActor().getStage();
		// without a stage or camera the action finishes
		if (stage == null) return true;
		final Camera camera = stage.getCamera();
		if (camera == null) return true;

		if (reposition)
		{
			// A pooled vector avoids allocating one each frame, and it is returned with Pools.free
			// once the target is read.
			Vector2 localPos = Pools.obtain(Vector2.class);
			localPos.set(0f,0f);

			// Converting (0,0) gives the actor's local origin in stage coordinates, which is the
			// point the camera chases.
			Vector2 stagePos = getActor().localToStageCoordinates(localPos);
			final float targetX = stagePos.x;
			final float targetY = stagePos.y;

			if (timeToTargetX > 0)
			{
				// Same easing as the actor-following action. For example, a camera at 0, a target
				// at 50, a time of 0.25 and a delta of 0.02 give a speed of 200 and a step of 4.
				// The max with delta limits the step to the full gap.
				float speed = (targetX - camera.position.x) / Math.max(timeToTargetX, delta);
				camera.position.x += speed * delta;
			} else
			{
				camera.position.x = targetX;
			}

			if (timeToTargetY > 0)
			{
				float speed = (targetY - camera.position.y) / Math.max(timeToTargetY, delta);
				camera.position.y += speed * delta;
			} else
			{
				camera.position.y = targetY;
			}
			Pools.free(localPos);
		}

		if (rotate)
		{

			// Only logged below. The camera rotation is set straight to the actor's rotation,
			// without easing.
			float cameraRot = getActor().getStage().getCameraRotation(getActor().getStage().getCamera());
			float actorRot = getActor().getRotation();

			float diff = actorRot-cameraRot;

			System.out.println("actor rotation:"+actorRot+", camera rotation:"+getActor().getStage().getCameraRotation(getActor().getStage().getCamera())+", difference="+diff);

			getActor().getStage().setCameraRotation(actorRot);
		}

		// The camera is updated every frame the action runs past the early returns, even when
		// neither option changed it.
		getActor().getStage().getCamera().update();
		return false;
	}

	@Override
	public void createUI(Table cont, Skin skin, EditorActor actor, EditorContext context)
	{
		super.createUI(cont, skin, actor, context);

		new CheckBoxProperty(cont, skin, "Reposition")
		{
			@Override
			public final void onSetValue(boolean dt)
			{
				super.onSetValue(dt);
				reposition = dt;
			}

			@Override
			public final boolean getValue()
			{
				return reposition;
			}
		};

		{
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
		}
		{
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
		}

		new SectionHeader("Rotation", cont, skin);

		new CheckBoxProperty(cont, skin, "rotate")
		{
			@Override
			public final void onSetValue(boolean dt)
			{
				super.onSetValue(dt);
				rotate = dt;
			}

			@Override
			public final boolean getValue()
			{
				return rotate;
			}
		};

	}

	@Override
	public void onCreateUI(Table cont, Skin skin)
	{
		super.onCreateUI(cont, skin);
	}
}
