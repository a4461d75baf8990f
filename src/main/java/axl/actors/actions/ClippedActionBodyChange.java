/*
 * Changes selected Box2D settings on the actor's physics body when the action runs. Each setting
 * is a pair of values: the value to apply and an "apply" flag that says whether to touch that
 * setting at all. createUI builds one two-checkbox row per pair, and act changes only the settings
 * whose apply flag is set. A setting left unflagged keeps whatever value the body already has.
 */
package axl.actors.actions;

import axl.actors.EditorActor;
import axl.actors.mesh.EditorContext;
import app.editor.DualCheckProperty;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class ClippedActionBodyChange extends ActorAction {

	@Override
	public String getGroupName() {
		return "Physics";
	}
	/**
	 * The plain flags hold the target values; each apply flag decides whether act writes its
	 * partner to the body.
	 */
	private boolean active, allowSleep, bullet, fixedRotation , sensor , applyActive, applyAllowSleep, applyBullet, applyFixedRotation, applySensor, applyBodyType;
	/**
	 * Target body type, written only when applyBodyType is set.
	 */
	private BodyDef.BodyType bodyType;


	@Override
	public boolean act (float delta) {
		// Actors without a body are skipped, so the action does nothing on them instead of
		// failing.
		if (getActor().getBody() != null) { 
			if (applyActive) getActor().getBody().setActive(active);
			if (applyAllowSleep) getActor().getBody().setSleepingAllowed(allowSleep);
			if (applyBodyType ) getActor().getBody().setType(bodyType);
			if (applyBullet) getActor().getBody().setBullet(bullet);
			if (applyFixedRotation) getActor().getBody().setFixedRotation(fixedRotation);
			// Sensor is a fixture property, so it is set on every fixture of the body rather than
			// on the body.
			if (applySensor) {
				for ( Fixture f : getActor().getBody().getFixtureList()) {
					f.setSensor(sensor);
				}
			}
		}
		// The changes are made once and the action ends.
		return true;
	}

	@Override
	public void createUI(Table table, Skin skin, EditorActor caller, EditorContext context) {
		super.createUI(table, skin, caller, context);

		// The primary checkbox holds the value and the secondary holds its apply flag; the same
		// pattern repeats for each property below.
		new DualCheckProperty(table, skin, "Active") {

			@Override
			public final void onPrimaryChanged(boolean checkValue) {
				super.onPrimaryChanged(checkValue);
				active = checkValue;
			}

			@Override
			public final boolean isPrimaryChecked() {
				return active;
			}

			@Override
			public final boolean isSecondaryChecked() {
				// The parent's answer is ignored, so the checkbox always shows the stored apply
				// flag.
				super.isSecondaryChecked();
				return applyActive;
			}

			@Override
			public final void onSecondaryChanged(boolean checkValue) {
				super.onSecondaryChanged(checkValue);
				applyActive = checkValue;
			}
		};
		new DualCheckProperty(table, skin, "Allow sleep") {

			@Override
			public final void onPrimaryChanged(boolean checkValue) {
				super.onPrimaryChanged(checkValue);
				allowSleep = checkValue;
			}

			@Override
			public final boolean isPrimaryChecked() {
				return allowSleep;
			}

			@Override
			public final boolean isSecondaryChecked() {
				super.isSecondaryChecked();
				return applyAllowSleep;
			}

			@Override
			public final void onSecondaryChanged(boolean checkValue) {
				super.onSecondaryChanged(checkValue);
				applyAllowSleep = checkValue;
			}
		};
		new DualCheckProperty(table, skin, "Bullet") {

			@Override
			public final void onPrimaryChanged(boolean checkValue) {
				super.onPrimaryChanged(checkValue);
				bullet= checkValue;
			}

			@Override
			public final boolean isPrimaryChecked() {
				return bullet;
			}

			@Override
			public final boolean isSecondaryChecked() {
				super.isSecondaryChecked();
				return applyBullet;
			}

			@Override
			public final void onSecondaryChanged(boolean checkValue) {
				super.onSecondaryChanged(checkValue);
				applyBullet = checkValue;
			}
		};
		new DualCheckProperty(table, skin, "Fixed rotation") {

			@Override
			public final void onPrimaryChanged(boolean checkValue) {
				super.onPrimaryChanged(checkValue);
				fixedRotation = checkValue;
			}

			@Override
			public final boolean isPrimaryChecked() {
				return fixedRotation;
			}

			@Override
			public final boolean isSecondaryChecked() {
				super.isSecondaryChecked();
				return applyFixedRotation;
			}

			@Override
			public final void onSecondaryChanged(boolean checkValue) {
				super.onSecondaryChanged(checkValue);
				applyFixedRotation = checkValue;
			}
		};
		new DualCheckProperty(table, skin, "Sensor") {

			@Override
			public final void onPrimaryChanged(boolean checkValue) {
				super.onPrimaryChanged(checkValue);
				sensor = checkValue;
			}

			@Override
			public final boolean isPrimaryChecked() {
				return sensor;
			}

			@Override
			public final boolean isSecondaryChecked() {
				super.isSecondaryChecked();
				return applySensor;
			}

			@Override
			public final void onSecondaryChanged(boolean checkValue) {
				super.onSecondaryChanged(checkValue);
				applySensor = checkValue;
			}

		};
	}
}
