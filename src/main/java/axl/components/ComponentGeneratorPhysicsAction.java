/*
 * Runs a chosen physics contact action when bodies start or stop touching the generator's body
 * sensor, provided a sensor exists and the generator is not stopped, or is allowed to run when
 * stopped. Box2D begin and end notifications raise and lower contactsOpened, and the shared
 * settings decide whether the action fires on start, on end, or both. With sharedContacts on, it
 * fires only when the first contact opens and when the last one closes. While active, act also
 * applies the generator to each body in contact every frame. The editor UI picks the action from a
 * list rebuilt by defineAvailableActions, and loading resets the counter and restarts the action.
 */
package axl.components;

import axl.actors.generators.actionsPhysics.GeneratorState;
import axl.actors.generators.actionsPhysics.PhysicsContactAction;
import axl.actors.generators.sensors.BodySensor;
import axl.actors.generators.sensors.ICollisionSensor;
import axl.actors.generators.sensors.SensorBody;
import axl.actors.EditorActor;
import axl.actors.AnchoredActor;
import game.core.GameApplication;
import game.core.ProjectManager;
import app.editor.PropertyTable;
import app.editor.SectionHeader;
import app.editor.CheckBoxProperty;
import axl.editor.brushes._BrushItem;
import axl.editor.io.DefinitionPhysicsActionCommon;
import axl.editor.io.ExplosionSaveable;
import axl.editor.io.Savefile;
import game.stages.DestructibleStage;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import java.util.ArrayList;

public class ComponentGeneratorPhysicsAction extends GeneratorComponent {
	/**
	 * Holds the three switches read by the contact handlers (sharedContacts,
	 * executeOnStartContact, executeOnEndContact); each is edited by one checkbox in the component
	 * UI.
	 */
	public DefinitionPhysicsActionCommon			mActionsSharedSettings		= new DefinitionPhysicsActionCommon();
	protected PhysicsContactAction					mCurrentAction				= null;
	/**
	 * Number of sensor contacts currently open, counted only while the generator is active;
	 * onLoadComponent sets it back to 0.
	 */
	private int										contactsOpened				= 0;

	@Override
	public void onTimeUpInGenerator(BodySensor b, DestructibleStage d, AnchoredActor actorContact) {
		super.onTimeUpInGenerator(b, d, actorContact);
		if (mCurrentAction != null) {
			mCurrentAction.onTimeUpInGenerator(this, b, d, actorContact);
		}
	}

	@Override
	public void drawDebug(EditorActor gdxActor, ShapeRenderer shapeBatch, DestructibleStage stage) {
		super.drawDebug(gdxActor, shapeBatch, stage);
		if (mCurrentAction != null) {
			mCurrentAction.drawDebug(gdxActor, shapeBatch, stage, this);
		}
		if (mDestinationPoint != null) {
			mDestinationPoint.drawDebug(gdxActor, shapeBatch, stage, this);
		}

	}

	@Override
	public void act(float delta, AnchoredActor owner, DestructibleStage stage) {
		super.act(delta, owner, stage);
		// apply generator
		if (mCurrentSensor != null && (current_state != GeneratorState.STOPPED || activeOnStopped)) {
			// Continuous mode is passed as true, so every body listed as in contact with the owner
			// is handled each frame.
			for(BodySensor b:owner.mSensorableBodiesInContact) {
				applyGeneratorToWater(owner, b, true);
			}
		}
	}

	@Override
	public String toString() {
		// Falls back to the class's simple name when no action has been chosen yet.
		String returnName = this.getClass().getSimpleName();
		if (mCurrentAction != null) {
			returnName = "Action " + mCurrentAction.toString();
		}
		return returnName;
	}

	@Override
	public void onCreateComponentUI(PropertyTable table, Skin skin, EditorActor owner) {
		super.onCreateComponentUI(table, skin, owner);
		table.add(new Label("Run action", skin)).align(Align.left);
		table.add(new Label(" ", skin));
		final SelectBox<PhysicsContactAction> actionSelect = new SelectBox<PhysicsContactAction>(skin);
		// The list is cleared and refilled on every UI build, so it always reflects the current
		// application and project actions.
		defineAvailableActions();
		actionSelect.setItems(availablePhysicsActions);
		// With no action yet, the first listed one becomes current; get(0) on an empty libGDX
		// Array throws, so at least one action must be defined.
		if (mCurrentAction == null) {
			actionSelect.getSelection().clear();
			mCurrentAction = availablePhysicsActions.get(0);
			actionSelect.setSelected(mCurrentAction);
		} else {
			// The stored action may be a different instance from the list entries, so it is
			// matched by class simple name, ignoring case; if several match, the last index wins.
			int i = 0;
			for (PhysicsContactAction action : getDefinedActions()) {
				if (action.getClass().getSimpleName().equalsIgnoreCase(mCurrentAction.getClass().getSimpleName())) {
					actionSelect.setSelectedIndex(i);
				}
				i++;
			}
		}
		actionSelect.addListener(new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// Stores the list instance itself, so the action object is shared with
				// availablePhysicsActions.
				mCurrentAction = actionSelect.getSelected();
			}
		});
		table.add(actionSelect).align(Align.left);
		table.row();
		new SectionHeader("Shared generator collision", table, skin);
		new CheckBoxProperty(table, skin, "shared Contact") {

			@Override
			public boolean getValue() {
				return mActionsSharedSettings.sharedContacts;
			}

			@Override
			public void onSetValue(boolean newValue) {
				super.onSetValue(newValue);
				mActionsSharedSettings.sharedContacts = newValue;
			}
		};
		new CheckBoxProperty(table, skin, "onStart Contact") {

			@Override
			public boolean getValue() {
				return mActionsSharedSettings.executeOnStartContact;
			}

			@Override
			public void onSetValue(boolean newValue) {
				super.onSetValue(newValue);
				mActionsSharedSettings.executeOnStartContact = newValue;
			}
		};
		new CheckBoxProperty(table, skin, "onFinish Contact") {

			@Override
			public boolean getValue() {
				return mActionsSharedSettings.executeOnEndContact;
			}

			@Override
			public void onSetValue(boolean newValue) {
				super.onSetValue(newValue);
				mActionsSharedSettings.executeOnEndContact = newValue;
			}
		};
		if (mCurrentAction != null) {
			new SectionHeader("Action settings", table, skin);
			mCurrentAction.createUI(table, skin, this, null);
		}
		table.row();
		table.pack();
	}

	@Override
	public void notifyBeginContactBox2D(BodySensor b, Contact contact, DestructibleStage stage, Fixture fixtureOfSensor) {
		if (mCurrentSensor != null && (current_state != GeneratorState.STOPPED || activeOnStopped)) {
			// The base notification happens only when start contacts are enabled; every contact is
			// counted, so the count also falls back when end contacts are off.
			if (mActionsSharedSettings.executeOnStartContact == true) {
				super.notifyBeginContactBox2D(b, contact, stage, fixtureOfSensor);
				//try to act
				if (mActionsSharedSettings.executeOnStartContact && mCurrentAction != null) {
					// Because && binds tighter than ||, this reads: count is 0, or (contacts are
					// not shared and the action allows it). With sharing on, a first body entering
					// (count 0) fires and a second (count 1) does not; with sharing off, a count
					// of 0 still fires even if allowedToBeginContact is false.
					if (contactsOpened == 0 || mActionsSharedSettings.sharedContacts == false && mCurrentAction.allowedToBeginContact()) {
						mCurrentAction.onStartContactAction(b.getBody(), stage, contact, (AnchoredActor) getOwner(), this);
						mCurrentAction.increaseLaunchedCount(1);
					}
				}
			}
			contactsOpened++;
		}
	}

	@Override
	public void notifyEndContactBox2D(BodySensor b, Contact contact, DestructibleStage stage, Fixture fixtureOfSensor) {
		if (mCurrentSensor != null && (current_state != GeneratorState.STOPPED || activeOnStopped)) {
			if (mActionsSharedSettings.executeOnEndContact == true) {
				super.notifyEndContactBox2D(b, contact, stage, fixtureOfSensor);
				// try to act
				if (mActionsSharedSettings.executeOnEndContact && mCurrentAction != null) {
					// A count of 1 means the contact being closed is the last open one, because
					// the decrement happens only after this check. With sharing off, it fires
					// whenever allowedToEndContact is true.
					if (contactsOpened == 1 || mActionsSharedSettings.sharedContacts == false && mCurrentAction.allowedToEndContact()) {
						mCurrentAction.onFinishContactAction(b, stage, this, (AnchoredActor) getOwner());
						mCurrentAction.increaseContactEndCount(1);
					}
				}
			}
			// Runs after the action check so the test above sees the count including the closing
			// contact.
			contactsOpened--;
		}
	}

	@Override
	public void onCreateCollisionSensors(ArrayList<ICollisionSensor> sensors) {
		sensors.add(new SensorBody());
	}

	@Override
	public boolean onLoadComponent(EditorActor owner, DestructibleStage stage, boolean reload, ExplosionSaveable saveable, _BrushItem brush, Savefile savefile) {
		super.onLoadComponent(owner, stage, reload, saveable, brush, savefile);
		// contacts control
		contactsOpened = 0;
		// The action restarts only after the counter is cleared, so it begins from a state with no
		// open contacts.
		if (mCurrentAction != null) {
			mCurrentAction.onRestartAction(stage, owner, this);
		}
		return true;
	}

	@Override
	public boolean keyDownEditor(int keycode, DestructibleStage stage) {
		if (mCurrentAction != null) {
			// The action sees the key first; the return value always comes from the base class.
			mCurrentAction.onKeyDownEditor(keycode, stage, this);
		}
		return super.keyDownEditor(keycode, stage);
	}

	/**
	 * Application-wide actions come first, followed by those the project's game listener adds.
	 */
	public void defineAvailableActions() {
		availablePhysicsActions.clear();
		availablePhysicsActions.addAll(GameApplication.instance.physicsActions);
		availablePhysicsActions.addAll(ProjectManager.project.mGameListener.definePhysicsActionsSystem());
	}

	public Array<PhysicsContactAction> getDefinedActions() {
		return availablePhysicsActions;
	}

	public void removeAction(Array<PhysicsContactAction> actions, PhysicsContactAction physicsContactAction) {
		// Passing true makes libGDX compare by identity (==), so only that exact instance is
		// removed.
		actions.removeValue(physicsContactAction, true);
	}

	public void createAction(Array<PhysicsContactAction> actions, PhysicsContactAction physicsaAction) {
	}
}
