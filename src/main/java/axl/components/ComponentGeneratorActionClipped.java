/*
 * Runs one action list when a body sensor's first contact opens and another when its last open
 * contact closes. It counts overlapping contacts so that nested touches do not trigger the lists
 * again. The sensor is the SensorBody that onCreateCollisionSensors adds. Box2D begin and end
 * notifications move contactsOpened up and down, and the actions go to the owner or to the
 * destination actor depending on the destination point type. The counter is reset on load and when
 * handles are released.
 */
package axl.components;

import axl.actors.generators.actionsPhysics.GeneratorState;
import axl.actors.generators.sensors.ICollisionSensor;
import axl.actors.generators.sensors.SensorBody;
import axl.actors.generators.sensors.BodySensor;
import axl.actors.EditorActor;
import app.editor.SectionHeader;
import app.editor.PropertyTable;
import axl.editor.brushes._BrushItem;
import axl.editor.io.DefinitionActionsList;
import axl.editor.io.ExplosionSaveable;
import axl.editor.io.Savefile;
import game.stages.DestructibleStage;

import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import java.util.ArrayList;

public class ComponentGeneratorActionClipped extends GeneratorComponent {
	
	
	DefinitionActionsList mActionListOnStartContact = new DefinitionActionsList();	
	DefinitionActionsList mActionListOnEndContact = new DefinitionActionsList();
	
	/**
	 * Number of begin contacts not yet matched by an end; zero means nothing is touching.
	 */
	private transient int contactsOpened = 0;
	
	@Override
	public void releaseHandles() {
		super.releaseHandles();
		contactsOpened = 0;
	}
	
	@Override
	public void onCreateComponentUI(final PropertyTable table, Skin skin, EditorActor owner) {		
		
		super.onCreateComponentUI(table, skin, owner);
			
		new SectionHeader("onStartContact", table, skin);
		mActionListOnStartContact.onCreateUI(table, skin, false);
		new SectionHeader("onEndContact", table, skin);
		mActionListOnEndContact.onCreateUI(table, skin, false);
		
	}
	
	@Override
	public void onCreateCollisionSensors(final ArrayList<ICollisionSensor> sensorsList) {
		sensorsList.add(new SensorBody());
	}
	
	@Override
	public void notifyBeginContactBox2D(final BodySensor sensor, final Contact contact, final DestructibleStage stage, final Fixture myFixture) {
		
		// A begin that is ignored here leaves the counter unchanged, so its later end is ignored
		// too.
		if( mCurrentSensor == null || current_state == GeneratorState.STOPPED)
			return;
		
		super.notifyBeginContactBox2D(sensor, contact, stage, myFixture);
			
		// With two fixtures touching, the first begin takes the count from 0 to 1 and runs the
		// start list; the second takes it from 1 to 2 and runs nothing.
		if(contactsOpened == 0) {
		
			switch(mDestinationPoint.getType()) {
				case pointAtSelf:
					mActionListOnStartContact.addToActor(getOwner());
				break;
				case pointAtActor:
					// The destination actor is looked up on the stage; if it is not found, no
					// action is added.
					if(mDestinationPoint.getActor(stage) != null)
						mActionListOnStartContact.addToActor(mDestinationPoint.getActor(stage));
				break;
				// Any other destination type adds no actions, but the contact is still counted.
				default:
				break;
			}
		}
		contactsOpened++;
	}
	
	@Override
	public void notifyEndContactBox2D(final BodySensor sensor, final Contact contact, final DestructibleStage stage, final Fixture myFixture) {
		
		super.notifyEndContactBox2D(sensor, contact, stage, myFixture);
		
		// Only the end that closes the last open contact runs the end list; the count then drops
		// from 1 to 0.
		if(contactsOpened == 1) {
			
			switch(mDestinationPoint.getType()) {
				case pointAtSelf:
					mActionListOnEndContact.addToActor(getOwner());
				break;
				case pointAtActor:
					if(mDestinationPoint.getActor(stage) != null)
						mActionListOnEndContact.addToActor(mDestinationPoint.getActor(stage));
				break;
				default:
				break;
			}
		}
		// The count never goes below zero, even if ends arrive without matching begins.
		if(contactsOpened > 0)
			contactsOpened--;
	}
	
	@Override
	public boolean onLoadComponent(final EditorActor owner, final DestructibleStage stage, final boolean reload, final ExplosionSaveable saveable, final _BrushItem brush, final Savefile savefile) {
		// The counter is reset before the base load, so contacts counted before a reload do not
		// carry over.
		contactsOpened = 0;
		return super.onLoadComponent(owner, stage, reload, saveable, brush, savefile);
	}

}
