/*
 * Changes the stage camera's zoom from its value when the action starts to a target value over the
 * action's duration. begin records the starting zoom. update is given the completed fraction,
 * interpolates linearly and recomputes the camera.
 */
package axl.actors.actions;

import axl.actors.EditorActor;
import axl.actors.mesh.EditorContext;
import app.editor.SliderField;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class ActionCameraZoom extends TimedAction {

	/**
	 * Transient, because it is read from the camera at begin and not saved.
	 */
	private transient float zoomStart;
	private float zoomTarget;

	@Override
	public String getGroupName() {
		return "Camera";
	}

	@Override
	protected void begin() {
		// Casts the stage camera, so the stage must use an OrthographicCamera or a
		// ClassCastException follows.
		zoomStart = ((OrthographicCamera) actor.getStage().getCamera()).zoom;
	}

	@Override
	protected void update(float percent) {
		// With zoomStart 1, target 2 and percent 0.25, the zoom becomes 1.25.
		float zoom = zoomStart + (zoomTarget - zoomStart) * percent;
		((OrthographicCamera) actor.getStage().getCamera()).zoom = zoom;
		((OrthographicCamera) actor.getStage().getCamera()).update();
	}

	@Override
	public void reset() {
		super.reset();
	}

	public float getZoom() {
		return zoomTarget;
	}

	public void setZoom(float zoom) {
		this.zoomTarget = zoom;
	}

	/**
	 * getAlpha and setAlpha read and write the same zoomTarget as getZoom and setZoom.
	 */
	public float getAlpha() {
		return zoomTarget;
	}

	public void setAlpha(float width) {
		this.zoomTarget = width;
	}

	@Override
	public void createUI(Table content, Skin skin, EditorActor actor, EditorContext context) {
		super.createUI(content, skin, actor, context);

		// The slider limits the target to 0.1 through 10 in steps of 0.01.
		new SliderField(content, skin, "Target zoom", 0.1f, 10f, 0.01f) {
 
			@Override
			public void onSetValue(float v) {
				super.onSetValue(v);
				zoomTarget = v;
			}

			@Override
			public float getValue() { 
				return zoomTarget;
			}
		};

	}
}
