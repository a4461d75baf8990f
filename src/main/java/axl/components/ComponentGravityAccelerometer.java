/*
 * Each frame, reads the device accelerometer's X and Y, inverts and scales them by gravityMul and
 * 10 divided by deadZoneHigh, and sets the result as Box2D world gravity. On any axis whose
 * reading is below deadZone or above deadZoneHigh, the gravity already set for that axis is kept.
 * Three sliders edit the fields, and the component requires no other components.
 */
package axl.components;

import axl.actors.EditorActor;
import axl.actors.AnchoredActor;
import app.editor.SliderField;
import app.editor.PropertyTable;
import axl.editor.brushes._BrushItem;
import axl.editor.io.DefinitionComponent;
import axl.editor.io.ExplosionSaveable;
import axl.editor.io.Savefile;
import game.stages.DestructibleStage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;

public class ComponentGravityAccelerometer extends DefinitionComponent {
	public float gravityMul = 1;
	public float deadZone = 0;
	public float deadZoneHigh = 10;
	
	@Override
	public void act(float delta, AnchoredActor owner, DestructibleStage stage) {
		super.act(delta, owner, stage);
		float accelX = Gdx.input.getAccelerometerX();
		float accelY = Gdx.input.getAccelerometerY();
		Gdx.input.getAccelerometerZ();
		
		float gravRange = 10;
		// For example, deadZoneHigh 5 gives a factor of 2, so an accelX of 3 with multiplier 1
		// becomes gravity x of minus 6. A deadZoneHigh of 0 gives a factor of 0, but then any
		// nonzero reading exceeds it and keeps the previous value.
		float adjustX = deadZoneHigh != 0 ? gravRange / deadZoneHigh : 0;
		float adjustY = deadZoneHigh != 0 ? gravRange / deadZoneHigh : 0;

		Vector2 newGrav = new Vector2((-accelX * this.gravityMul) * adjustX, (-accelY * this.gravityMul) * adjustY);
		// dead zones
		if (Math.abs(accelX) < deadZone) {
			newGrav.x = stage.box2dworld.world.getGravity().x;
		}
		if (Math.abs(accelY) < deadZone) {
			newGrav.y = stage.box2dworld.world.getGravity().y;
		}
		if (Math.abs(accelX) > deadZoneHigh) {
			newGrav.x = stage.box2dworld.world.getGravity().x;
		}
		if (Math.abs(accelY) > deadZoneHigh) {
			newGrav.y = stage.box2dworld.world.getGravity().y;
		}
		stage.box2dworld.world.setGravity(newGrav);
	}

	@Override
	public boolean onLoadComponent(EditorActor owner, DestructibleStage stage, boolean reload, ExplosionSaveable saveable, _BrushItem brush, Savefile savefile) {
		return super.onLoadComponent(owner, stage, reload, saveable, brush, savefile);
	}

	@Override
	public void onCreateComponentUI(PropertyTable table, Skin skin, EditorActor owner) {
		new SliderField(table, skin, "Gravity multiplier", 0.1f, 5, 0.1f) {

			@Override
			public void onSetValue(float newValue) {
				super.onSetValue(newValue);
				gravityMul = newValue;
			}

			@Override
			public float getValue() {
				return gravityMul;
			}
		};
		new SliderField(table, skin, "deadZone", 0, 5, 0.1f) {

			@Override
			public void onSetValue(float newValue) {
				super.onSetValue(newValue);
				deadZone = newValue;
			}

			@Override
			public float getValue() {
				return deadZone;
			}
		};
		new SliderField(table, skin, "deadZoneHigh", 0, 10, 0.1f) {

			@Override
			public void onSetValue(float newValue) {
				super.onSetValue(newValue);
				deadZoneHigh = newValue;
			}

			@Override
			public float getValue() {
				return deadZoneHigh;
			}
		};
	}

	@Override
	public Array<Class<? extends DefinitionComponent>> checkRequirements() {
		return new Array<Class<? extends DefinitionComponent>>();
	}
}
