/*
 * Holds a separate timing value for each axis, timeToTargetX and timeToTargetY, both starting at
 * 1.0. The editor panel edits them with two sliders that run from 0.01 to 2.0 in steps of 0.1.
 * Each slider writes its value straight into the field and reads the field back to show it. The
 * per-frame act step only defers to the base component, so nothing in this class reads the two
 * values while the game runs.
 */
package axl.components;

import axl.actors.AnchoredActor;
import axl.actors.EditorActor;
import app.editor.PropertyTable;
import app.editor.SliderField;
import axl.editor.io.DefinitionComponent;
import game.stages.DestructibleStage;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;

public class ComponentCameraFollowActor extends DefinitionComponent {
	
	public float timeToTargetX = 1.0f;
	public float timeToTargetY = 1.0f;
	
	@Override
	public void act(float delta, AnchoredActor owner, DestructibleStage stage) {
		
		super.act(delta, owner, stage);
		
	}
	
	@Override
	public void onCreateComponentUI(final PropertyTable table, Skin skin, EditorActor owner) {
		
		new SliderField(table, skin, "Time to target X", 0.01f, 2.0f, .1f) {
			@Override
			public void onSetValue(final float value) {
				super.onSetValue(value);
				timeToTargetX = value;
			}
			
			@Override
			public float getValue() {
				return timeToTargetX;
			}
		};
		
		new SliderField(table, skin, "Time to target Y", 0.01f, 2.0f, .1f) {
			@Override
			public void onSetValue(final float value) {
				super.onSetValue(value);
				timeToTargetY = value;
			}
			
			@Override		
			public float getValue() {
				return timeToTargetY;
			}
		};
		
	}
	
	@Override
	public Array<Class<? extends DefinitionComponent>> checkRequirements() {
		// An empty array, rather than null, declares that this component needs no other component.
		return new Array<Class<? extends DefinitionComponent>>();
	}
	
}
