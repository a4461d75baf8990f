/*
 * Launches action lists from physics events on the listener actor. For an EventSensorable, the
 * category bits of each body's first fixture are compared with the bits of the two configured
 * collider indices. A start or end contact launches its list when the two bodies match A and B in
 * either order. A destroy-body event launches mOnDestroyBody with no matching at all. onCreateUI
 * edits both indices and the three lists.
 */
package axl.actors;

import app.editor.ColliderPropertyWidget;
import app.editor.SectionHeader;
import axl.editor.io.DefinitionActionsList;
import axl.editor.io.DefinitionMaterialPhysics;
import axl.editor.io._SharedDefinition;
import axl.enums.PHYSICS_EVENT_TYPE;

import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

/**
* Listener for box2d events, like: <b> onStartContact,onEndContact,onDestroyBody</b>
 *
 */
public class ActionLauncherPhysicsListener extends _SharedDefinition implements EventListener {

	transient EditorActor pActor;
	
	DefinitionActionsList mOnStartContact = new DefinitionActionsList();
	DefinitionActionsList mOnEndContact = new DefinitionActionsList();
    DefinitionActionsList mOnDestroyBody = new DefinitionActionsList();
	
	/**
	 * These indices are turned into category bits by DefinitionMaterialPhysics.getCategoryBit each
	 * time a contact is checked.
	 */
	public int mColliderIndexA = 0;
	public int mColliderIndexB = 0;
	
	@Override
	public boolean handle(Event event) {
		if (event instanceof EventSensorable) {
			EventSensorable ev = (EventSensorable) event;
			// Only the first fixture counts, so the body needs at least one fixture; the
			// categories of any other fixtures are ignored.
			short CollCatMask = ev.mSensorable_source.getBody().getFixtureList().get(0).getFilterData().categoryBits;
			// The destroy case skips the else branch and ends at the final return false, so it
			// reports false even though its list was launched.
			if (ev.getEventType() == PHYSICS_EVENT_TYPE.onDestroyBody) {
				mOnDestroyBody.addToActor(ev.getListenerActor());
			} else 

			if (ev.mSensorable_dest != null) {
	
				short CollCatMaskDest = ev.mSensorable_dest.getBody().getFixtureList().get(0).getFilterData().categoryBits;
				
				//kolizja collider_A z collider_B ?
				short s1 =	DefinitionMaterialPhysics.getCategoryBit(mColliderIndexA);
				short s2 =	DefinitionMaterialPhysics.getCategoryBit(mColliderIndexB);
		
				switch (ev.getEventType()) {
				case onStartContact:
					// If A and B name the same index, only a contact between two bodies of that
					// one category matches.
					if ( ((s1 == CollCatMask) && (s2 == CollCatMaskDest)) || ((s1==CollCatMaskDest)&&(s2==CollCatMask)) ) {
						mOnStartContact.addToActor(ev.getListenerActor());
						return true;
					}
					break;
					
				case onEndContact:
					if ( ((s1 == CollCatMask) && (s2 == CollCatMaskDest)) || ((s1==CollCatMaskDest)&&(s2==CollCatMask)) ) {
						mOnEndContact.addToActor(ev.getListenerActor());
						return true;
					}
					break;
				}
	
				// Reached when the pair does not match, or when the event type is neither contact
				// case.
				return false;
			}
		}

		return false;
	}
	


	@Override
	public void onCreateUI(Table table, Skin skin, boolean isConstant) {
		super.onCreateUI(table, skin, isConstant);
		
		new SectionHeader(""+getClass().getSimpleName(), table, skin);
		
		// mColliderIndexA
		{
			ColliderPropertyWidget property = new ColliderPropertyWidget(table, skin, "Collider A[start,end]") {

				@Override
				public int getValue() {
					return mColliderIndexA;
				}

				@Override
				public void onSetValue(int value) {
					super.onSetValue(value);
					mColliderIndexA = value;
					
				}
			};
		}
		
		// mColliderIndexB
		{
			ColliderPropertyWidget property = new ColliderPropertyWidget(table, skin, "Collider B[start,end]") {

				@Override
				public int getValue() {
					return mColliderIndexB;
				}

				@Override
				public void onSetValue(int value) {
					super.onSetValue(value);
					mColliderIndexB = value;
				}
			};
		}
		
		mOnStartContact.onCreateUI("-- onStartContact", table, skin, isConstant);
		mOnEndContact.onCreateUI("-- onEndContact", table, skin, isConstant);
		mOnDestroyBody.onCreateUI("-- onDestroyBody", table, skin, isConstant);
	
	}

}
