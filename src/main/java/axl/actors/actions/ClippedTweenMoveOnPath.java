/*
 * Moves the actor along the vertices of a geometry component, picked by UUID, as a Catmull-Rom
 * path tween started in begin(). The vertices are offset by the position of the geometry's owner
 * and may be reversed. The path either ends at the last vertex or closes the loop back at the
 * first. The tween runs on the stage's tween manager, so update() does nothing, and its duration
 * comes either from the action or from tweenDuration.
 */
package axl.actors.actions;

import aurelienribon.tweenengine.Tween;

import axl.actors.EditorActor;
import axl.actors.mesh.EditorContext;
import axl.components.ComponentGeometry;
import axl.editor.terrain.TerrainCell;
import axl.utils.PolygonShape2;
import app.editor.CheckBoxProperty;
import app.editor.ComponentSelector;
import app.editor.SectionHeader;
import app.editor.SliderField;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class ClippedTweenMoveOnPath extends TimedAction {

	private float tweenDuration = 0;
	/**
	 * UUID of the geometry that supplies the path; the component selector sets it, and begin()
	 * looks it up on the stage's save file.
	 */
	String componentUUID;

	// When true, tweenDuration is used instead of the action's own duration.
	boolean waitForComplete = false;
	/**
	 * When true, the actor starts the path from where it stands instead of jumping to the first
	 * vertex.
	 */
	boolean fromCurrent = false;
	boolean fromAToZ = false;
	/**
	 * Switches the tween type from 1 to 3, and makes a snap to the first vertex move the physics
	 * body as well.
	 */
	boolean updatePhysicsBody = false;
	boolean rev = false;
	

	public ClippedTweenMoveOnPath() {

	}

	@Override
	public void setActor(EditorActor actor) {
		super.setActor(actor);
	}

	@Override
	protected void update(float percent) {

	}

	@Override
	protected void begin() {
		super.begin();

		// If no component is found, the action starts no tween and only runs its timing.
		ComponentGeometry selectedComponent = getActor().getStage().mInstanceLocalSaveFile.findComponent(componentUUID);

		if (selectedComponent != null) {
			Vector2 origin = new Vector2(selectedComponent.getOwner().getX(), selectedComponent.getOwner().getY());

			// Counts floats, two per vertex. For example, 26 floats are 13 vertices, more than 12,
			// so the method returns before moving the actor or starting a tween.
			int nComponents = selectedComponent.getVertices().length;
			if (nComponents / 2 > 12) {
				// Too many vertices.
				return;
			}

			// Without fromCurrent the actor first snaps to the path's first vertex, so the path
			// always begins there; reversed, that is the geometry's last vertex.
			if (!fromCurrent) {
				int first = rev ? nComponents - 2 : 0;
				getActor().setPosition(selectedComponent.getVertices()[first] + origin.x, selectedComponent.getVertices()[first + 1] + origin.y);
				if (updatePhysicsBody) {
					// Actor coordinates are scaled by WORLD_TO_BOX into body units, and the body
					// keeps its current angle.
					final float body_x = getActor().getX() * getActor().getStage().WORLD_TO_BOX;
					final float body_y = getActor().getY() * getActor().getStage().WORLD_TO_BOX;
					getActor().getBody().setTransform(body_x, body_y, getActor().getBody().getAngle());
				}
			}

			float duration;
			if (waitForComplete) {
				duration = tweenDuration;
			} else {
				duration = getDuration();
			}

			final Tween tween;
			if (updatePhysicsBody) {
				// Any running tween of the same type on this actor is killed first, so two tweens
				// don't drive it at once.
				getActor().getStage().mTweenManager.killTarget(getActor(), 3);
				tween = Tween.to(getActor(), 3, duration);
			} else {
				getActor().getStage().mTweenManager.killTarget(getActor(), 1);
				tween = Tween.to(getActor(), 1, duration);
			}

			float[] coordinates = selectedComponent.getVertices();
			if (rev) {
                // A clone is reversed, so the component's own vertex array keeps its order.
                PolygonShape2 re = new PolygonShape2(selectedComponent.getVertices().clone());
                re.flipVertexOrder();
                coordinates = TerrainCell.offsetToFloatArray(re,0,0);
            }

			// Worked example with 4 vertices (8 floats): A-to-Z adds vertices 1 and 2 as waypoints
			// and ends at vertex 3. Otherwise vertices 1, 2 and 3 become waypoints and the tween
			// ends back at vertex 0, closing the loop.
			if (fromAToZ) {
				for (int index = 0; index < nComponents - 2; index = index + 2) {
					if (index > 0) {
						tween.waypoint(coordinates[index + 0] + origin.x, coordinates[index + 1] + origin.y);
					}
				}
				tween.target(coordinates[nComponents - 2] + origin.x, coordinates[nComponents - 1] + origin.y);
			} else {
				for (int index = 2; index < nComponents; index = index + 2) {
					tween.waypoint(coordinates[index + 0] + origin.x, coordinates[index + 1] + origin.y);
				}
				tween.target(coordinates[0] + origin.x, coordinates[1] + origin.y);
			}

			// Linear easing keeps the progress even over time, and the Catmull-Rom path curves
			// through the waypoints.
			tween.ease(aurelienribon.tweenengine.equations.Linear.INOUT);
			tween.path(aurelienribon.tweenengine.TweenPaths.catmullRom);

			tween.start(getActor().getStage().mTweenManager);

		}

	}

	@Override
	public String getGroupName() {
		return "Tweens";
	}

	@Override
	public void createUI(final Table mainPanel, final Skin skin, final EditorActor editorActor, EditorContext pEditorContext) {
		super.createUI(mainPanel, skin, editorActor, pEditorContext);
		new SectionHeader("Path settings", mainPanel, skin);
		new ComponentSelector(mainPanel, skin, "Select path", editorActor.getStage()) {
			@Override
			public final void onSelect(ComponentGeometry component) {
				super.onSelect(component);
				if (component == null) {
					componentUUID = null;
				} else {
					// The concatenation turns the UUID into a String, whatever its type.
					componentUUID = "" + component.getUUID();
				}
			}

			@Override
			public final String getSelectedUUID() {
				return componentUUID;
			}
		};
		new SectionHeader("Tween settings", mainPanel, skin);
		new CheckBoxProperty(mainPanel, skin, "A-B(n) ( START->END )") {
			@Override
			public final void onSetValue(boolean value) {
				super.onSetValue(value);
				fromAToZ = value;
			}

			@Override
			public final boolean getValue() {
				return fromAToZ;
			}
		};
		new CheckBoxProperty(mainPanel, skin, "Reverse") {
			@Override
			public final void onSetValue(boolean value) {
				super.onSetValue(value);
				rev = value;
			}

			@Override
			public final boolean getValue() {
				return rev;
			}
		};
		new CheckBoxProperty(mainPanel, skin, "From current position") {
			@Override
			public final void onSetValue(boolean value) {
				super.onSetValue(value);
				fromCurrent = value;
			}

			@Override
			public final boolean getValue() {
				return fromCurrent;
			}
		};
		new CheckBoxProperty(mainPanel, skin, "Dont take duration from action") {
			@Override
			public final void onSetValue(boolean value) {
				super.onSetValue(value);
				waitForComplete = value;
			}

			@Override
			public final boolean getValue() {
				return waitForComplete;
			}
		};

		// Only read when the "Dont take duration from action" box is ticked; the slider ranges
		// from 0 to 60 seconds in steps of 0.1.
		new SliderField(mainPanel, skin, "Tween duration [s] ", 0.0f, 60.0f, 0.1f ) {
            @Override
            public final void onSetValue(float value) {
                super.onSetValue(value);
                tweenDuration = value;
            }

            @Override
            public final float getValue() {
                return tweenDuration;
            }
        };

		new SectionHeader("Physics settings", mainPanel, skin);
		new CheckBoxProperty(mainPanel, skin, "updatePhysicsBody") {
			@Override
			public final void onSetValue(boolean value) {
				super.onSetValue(value);
				updatePhysicsBody = value;
			}

			@Override
			public final boolean getValue() {
				return updatePhysicsBody;
			}
		};
	}


}
