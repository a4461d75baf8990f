/*
 * Defines a ball type that loses its jump each frame before DefaultRondo's sensor logic runs. It
 * also adds an editor slider that stores a speedActor value on the owner's spawn component, keyed
 * by ball type.
 */
package gamelogic.rondo;

import axl.actors.AnchoredActor;
import axl.actors.EditorActor;
import axl.components.ComponentSpawn;
import app.editor.PropertyTable;
import app.editor.SliderField;
import game.stages.DestructibleStage;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

public class RondoForBoss extends DefaultRondo {



	private float speedActor = 1f;

	public RondoForBoss() {}

	public RondoForBoss(Fixture fixture, Body body, AnchoredActor owner, Integer ballType, DestructibleStage stage) {
		super(fixture, body, owner, ballType,stage);
				 
	}

	 
	@Override
	public void actSensorable(float pSecondsElapsed, DestructibleStage stage) {
		// canJump is cleared before the superclass acts, so any jump check made inside that call
		// sees false.
		canJump=false;
		super.actSensorable(pSecondsElapsed, stage);
		 
		}
 	

	@Override
	public void onCreateEditorProperties(PropertyTable propertyTable, EditorActor ownerActor, Skin propertiesUiSkin) {
		super.onCreateEditorProperties(propertyTable, ownerActor, propertiesUiSkin);
		// The spawn component is looked up from the owner only when none is set yet.
		if(pComponent == null) {
			pComponent = ((ComponentSpawn) ownerActor.mExplosionSaveable.findComponent(ComponentSpawn.class));
		}
		 
		// The slider runs from 0 to 2.5 in steps of 0.01. Values are written and read through the
		// spawn component for the current mBallType.
		new SliderField( propertyTable, propertiesUiSkin, "speed factor", 0, 2.5f, 0.01f) {

			@Override
			public void onSetValue(float pValue) {
				super.onSetValue(pValue);
				pComponent.setCustomValue("speedActor", pComponent.mBallType, pValue);
				// The field is re-read after writing. The 5f default applies only when no value
				// has been stored for this ball type.
				speedActor=pComponent.getCustomValue("speedActor", pComponent.mBallType, 5f);
			}

			@Override
			public float getValue() {
				return pComponent.getCustomValue("speedActor", pComponent.mBallType, 5f);
			}

		};
 
		
	}

}
