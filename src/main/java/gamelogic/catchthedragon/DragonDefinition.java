/*
 * Provides the editable tuning values for a dragon actor: density bounds, body and tail angle
 * limits, damping, collider indices, timing values, spell lists and the Spine skeleton and
 * animation names. createUI builds the editor panel for these values. Each slider or collider
 * widget is an anonymous subclass whose getValue reads a field of this instance and whose
 * onSetValue writes it back, so the widgets edit the definition directly. Two select boxes are
 * filled from the world manager's skeleton list and keep skeletonName and animationName in sync
 * through change listeners.
 */
package gamelogic.catchthedragon;

import axl.actors.EditorActor;
import axl.actors.mesh.EditorContext;
import game.core.GameApplication;
import app.editor.ColliderPropertyWidget;
import app.editor.SliderField;
import axl.editor.io._SharedDefinition;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.SkeletonData;

public class DragonDefinition extends _SharedDefinition {
	/**
	 * Edited by the "Min density" and "Max density" sliders, both built with bounds 0 and 1;
	 * nothing here keeps min at or below max.
	 */
	public float min = 0.1f, max = 1f;
	/**
	 * The body angle limits are edited by sliders built with bounds -90 and 90, as are the tail
	 * limits below.
	 */
	public float lowerAngle = -15;
	public float upperAngle = 15f;
	public float heightPhysic = 0.5f;
	public float lowerAngleTail = -5;
	public float upperAngleTail = 5f;
	/**
	 * Set through ColliderPropertyWidget rows rather than sliders.
	 */
	public int colliderTailIndex = 0,colliderArmIndex=0;
	/**
	 * Edited by the sliders labelled "Czas ziania ogniem", "Poczatek ziania" and "Czestosc
	 * ziania", whose bounds are 0.1 to 5, 0.1 to 50 and 0.1 to 20.
	 */
	public float czasZiania=1f, poczatekZiania=10f, czestoscZiania=5f;
	/**
	 * The sliders edit these as follows: "Ang damping tail" sets angularDamping, "Ang damping arm"
	 * sets angularDamping_reka and "Ang damping leg" sets angularDamping_noga.
	 */
	public float angularDamping =15, angularDamping_reka=15, angularDamping_noga=15;
	/**
	 * No widget in createUI edits this value.
	 */
	public DragonParametry.dragon_classess classGatunek = DragonParametry.dragon_classess.class0;
	/**
	 * Both spell lists start empty, and createUI adds no widgets for them.
	 */
	public Array<String> spells = new Array<>();
	public Array<String> immunespells = new Array<>();
	/**
	 * Matched against SkeletonData and Animation names ignoring case; both stay null until
	 * createUI fills in defaults or a selection changes them.
	 */
	public String skeletonName;
	public String animationName;

	@Override
	public void createUI(Table ui, Skin skin, EditorActor gameActor, EditorContext context) {
		// The shared widgets from the base definition are built first, so this panel's rows appear
		// below them.
		super.createUI(ui, skin, gameActor, context);
		ui.row();
		Table movement = new Table(skin);
		movement.add(new Label("total_mass", skin) {
			@Override public void act(float delta) {
				super.act(delta);
				// The label refreshes on every act call; if gameActor is not a DragonActor the
				// cast throws, the exception is swallowed, and the label keeps its previous text,
				// which starts as "total_mass".
				try { this.setText("total mass = " + ((DragonActor) gameActor).totalMassAutoCalculated); } catch (Exception ignored) { }
			}
		}).colspan(3);
		movement.row();
		// Each slider follows the same pattern: onSetValue lets the widget update itself through
		// super and then stores the value in the field, and getValue returns the field so the
		// widget shows the current value.
		new SliderField(movement, skin, "Ang damping tail", 0, 100f, 0.1f, true) {
			@Override
			public void onSetValue(float value) {
				super.onSetValue(value);
				DragonDefinition.this.angularDamping = value;
			}
			@Override
			public float getValue() {
				return DragonDefinition.this.angularDamping;
			}
		};
		new SliderField(movement, skin, "Ang damping arm", 0, 100f, 0.01f, true) {
			@Override
			public void onSetValue(float value) {
				super.onSetValue(value);
				DragonDefinition.this.angularDamping_reka = value;
			}
			@Override
			public float getValue() {
				return DragonDefinition.this.angularDamping_reka;
			}
		};
		new SliderField(movement, skin, "Ang damping leg", 0, 100f, 0.01f, true) {
			@Override
			public void onSetValue(float value) {
				super.onSetValue(value);
				DragonDefinition.this.angularDamping_noga = value;
			}
			@Override
			public float getValue() {
				return DragonDefinition.this.angularDamping_noga;
			}
		};
		new SliderField(movement, skin, "Min density", 0, 1f, 0.01f, true) {
			@Override
			public void onSetValue(float value) {
				super.onSetValue(value);
				DragonDefinition.this.min = value;
			}
			@Override
			public float getValue() {
				return DragonDefinition.this.min;
			}
		};
		// Each slider group lives in its own nested Table, added with colspan 3 so it spans the
		// parent's three columns.
		ui.add(movement).colspan(3);
		ui.row();
		ui.row();
		Table movement1 = new Table(skin);
		new SliderField(movement1, skin, "Max density", 0, 1f, 0.01f, true) {
			@Override
			public void onSetValue(float value) {
				super.onSetValue(value);
				DragonDefinition.this.max = value;
			}
			@Override
			public float getValue() {
				return DragonDefinition.this.max;
			}
		};
		ui.add(movement1).colspan(3);
		ui.row();
		ui.row();
		Table movement2 = new Table(skin);
		new SliderField(movement2, skin, "Lower angle", -90f, 90f, 0.1f, true) {
			@Override
			public void onSetValue(float value) {
				super.onSetValue(value);
				DragonDefinition.this.lowerAngle = value;
			}
			@Override
			public float getValue() {
				return DragonDefinition.this.lowerAngle;
			}
		};
		ui.add(movement2).colspan(3);
		ui.row();
		ui.row();
		Table movement3 = new Table(skin);
		new SliderField(movement3, skin, "Upper angle", -90f, 90f, 0.1f, true) {
			@Override
			public void onSetValue(float value) {
				super.onSetValue(value);
				DragonDefinition.this.upperAngle = value;
			}
			@Override
			public float getValue() {
				return DragonDefinition.this.upperAngle;
			}
		};
		ui.add(movement3).colspan(3);
		ui.row();
		ui.row();
		Table movementHeight = new Table(skin);
		new SliderField(movementHeight, skin, "Height", 0, 2f, 0.01f, true) {
			@Override
			public void onSetValue(float value) {
				super.onSetValue(value);
				DragonDefinition.this.heightPhysic = value;
			}
			@Override
			public float getValue() {
				return DragonDefinition.this.heightPhysic;
			}
		};
		ui.add(movementHeight).colspan(3);
		ui.row();
		ui.row();
		Table movement4 = new Table(skin);
		new SliderField(movement4, skin, "Lower angle tail", -90f, 90f, 0.1f, true) {
			@Override
			public void onSetValue(float value) {
				super.onSetValue(value);
				DragonDefinition.this.lowerAngleTail = value;
			}
			@Override
			public float getValue() {
				return DragonDefinition.this.lowerAngleTail;
			}
		};
		ui.add(movement4).colspan(3);
		ui.row();
		ui.row();
		Table movement5 = new Table(skin);
		new SliderField(movement5, skin, "Upper angle tail", -90f, 90f, 0.1f, true) {
			@Override
			public void onSetValue(float value) {
				super.onSetValue(value);
				DragonDefinition.this.upperAngleTail = value;
			}
			@Override
			public float getValue() {
				return DragonDefinition.this.upperAngleTail;
			}
		};
		ui.add(movement5).colspan(3);
		ui.row();
		ui.row();
		Table czasZianiaTabela = new Table(skin);
		new SliderField(czasZianiaTabela, skin, "Czas ziania ogniem", 0.1f, 5f, 1f, true) {
			@Override
			public void onSetValue(float value) {
				super.onSetValue(value);
				DragonDefinition.this.czasZiania = value;
			}
			@Override
			public float getValue() {
				return DragonDefinition.this.czasZiania;
			}
		};
		ui.add(czasZianiaTabela).colspan(3);
		ui.row();
		Table poczatekZianiaTabela = new Table(skin);
		new SliderField(poczatekZianiaTabela, skin, "Poczatek ziania", 0.1f, 50f, 10f, true) {
			@Override
			public void onSetValue(float value) {
				super.onSetValue(value);
				DragonDefinition.this.poczatekZiania = value;
			}
			@Override
			public float getValue() {
				return DragonDefinition.this.poczatekZiania;
			}
		};
		ui.add(poczatekZianiaTabela).colspan(3);
		ui.row();
		Table czestoscZianiaTabela = new Table(skin);
		new SliderField(czestoscZianiaTabela, skin, "Czestosc ziania", 0.1f, 20f, 5f, true) {
			@Override
			public void onSetValue(float value) {
				super.onSetValue(value);
				DragonDefinition.this.czestoscZiania = value;
			}
			@Override
			public float getValue() {
				return DragonDefinition.this.czestoscZiania;
			}
		};
		ui.add(czestoscZianiaTabela).colspan(3);
		ui.row();
		// The collider widgets are attached straight to ui instead of a nested table.
		new ColliderPropertyWidget(ui, skin, "Collider tail idx") {
			@Override
			public void onSetValue(int value) {
				super.onSetValue(value);
				DragonDefinition.this.colliderTailIndex = value;
			}
			@Override
			public int getValue() {
				return DragonDefinition.this.colliderTailIndex;
			}
		};
		new ColliderPropertyWidget(ui, skin, "Collider arm idx") {
			@Override
			public void onSetValue(int value) {
				super.onSetValue(value);
				DragonDefinition.this.colliderArmIndex = value;
			}
			@Override
			public int getValue() {
				return DragonDefinition.this.colliderArmIndex;
			}
		};



		Table movement6 = new Table(skin);
		SelectBox<SkeletonData> skeletons = new SelectBox<SkeletonData>(skin);
		// The skeleton choices come from the world manager's list at the moment the panel is
		// built.
		skeletons.setItems(GameApplication.instance.worldManager.getSkeletonDataList());
		movement6.add(new Label("Spine skeleton", skin)).left();
		movement6.add(new Label("           ", skin)).left();
		movement6.add(skeletons).fillX().left();
		// Selects the skeleton whose name matches skeletonName ignoring case. If several names
		// match, the last one wins. If none match, SelectBox keeps its own default selection,
		// which is the first item.
		for(SkeletonData base : skeletons.getItems()) {
			if(base.getName().equalsIgnoreCase(skeletonName)) {
				skeletons.setSelected(base);
			}
		}

		// The animation list is filled from this skeleton, so it matches whatever skeleton the box
		// shows.
		SkeletonData o = skeletons.getSelected();

		SelectBox<Animation> anims = new SelectBox<Animation>(skin);
		anims.setItems(o.getAnimations());
		// Same matching for the animation: a case-insensitive compare, where the last match wins.
		for(Animation base : o.getAnimations()) {
			if(base.getName().equalsIgnoreCase(animationName)) {
				anims.setSelected(base);
			}
		}

		// The listeners are added after the initial setSelected calls, so those calls cannot fire
		// them and overwrite the stored names.
		skeletons.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// Switching skeletons swaps in the new skeleton's animations and records the new
				// skeleton name.
				anims.setItems(skeletons.getSelected().getAnimations());
				skeletonName = skeletons.getSelected().getName();
			}
		});

		anims.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				animationName = anims.getSelected().getName();
			}
		});

		// Defaults apply only when no skeleton name is stored. For example, with a null
		// skeletonName and skeletons A and B, skeletonName becomes A's name and animationName
		// becomes the first animation of A, which is the one filled in above. A stored
		// skeletonName with a null animationName is left as it is.
		if(skeletonName==null&&skeletons.getItems().size > 0) {
			skeletonName = skeletons.getItems().get(0).getName();
			if(animationName==null&&anims.getItems().size > 0) {
				animationName = anims.getItems().get(0).getName();
			}
		}

		// movement6 is added to ui before its animation row is filled; this still works because
		// the table lays out its cells later.
		ui.add(movement6).colspan(3);
		ui.row();
		movement6.row();
		movement6.add(new Label("Base animation", skin)).left();
		movement6.add(new Label("", skin));
		movement6.add(anims).fillX().expandX().left();
		movement6.row();

	}
}
