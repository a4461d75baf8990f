/*
 * Adds a labelled drop-down of DefinitionComponent items as one row of a scene2d Table and packs
 * the table. The first constructor fills it from services.copy of the components of one class in
 * an ExplosionSaveable and reports changes to onSetValue. The second gathers ComponentGeometry
 * components from every actor on a stage and reports changes to onSelect. getValue and both hooks
 * are empty defaults here, so pre-selection and callbacks do something only in an overriding
 * subclass. Those overrides run during construction, before any subclass fields are set.
 */
package app.editor;

import axl.actors.EditorActor;
import axl.components.ComponentGeometry;
import game.core.GameApplication;
import axl.editor.io.DefinitionComponent;
import axl.editor.io.ExplosionSaveable;
import game.stages.DestructibleStage;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

public class ComponentSelector extends Actor {

	final SelectBox<DefinitionComponent> pSelectBox;
	Label pLabel;

	public String getSelectedUUID(){
		// Throws NullPointerException when the box is empty, because there is then no selected
		// item to ask for a UUID.
		return pSelectBox.getSelected().getUUID();
	}

	public String getValue(){
		return null;
	}

	public void onSetValue(DefinitionComponent f){
	}

	public ComponentSelector(ExplosionSaveable explosionProperties, Class<? extends DefinitionComponent> clazz, Table window, Skin skin, String name) {

		pLabel = new Label(name,skin);
		window.add(pLabel).colspan(2).align(Align.left);

		Array cc = GameApplication.instance.services.copy(explosionProperties.findComponents(clazz));

		pSelectBox = new SelectBox<>(skin);
		pSelectBox.setItems(cc);

		//select
		if (getValue() != null) {
			// The raw Array is cast so it can be walked as components. UUIDs are compared ignoring
			// case, and if several match, the last one stays selected.
			for (DefinitionComponent c : (Array<DefinitionComponent>) cc) {
				if (c.getUUID().equalsIgnoreCase(getValue())) {
					pSelectBox.setSelected(c);
				}
			}
		}

		//listener
		pSelectBox.addListener(new ChangeListener(){
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				onSetValue(pSelectBox.getSelected());
			}
		});


		window.add(pSelectBox).maxWidth(150).minWidth(150).align(Align.left);
		window.row();
		window.pack();

	}

	/**
	 * Lists the geometry components of every actor on the stage. The stored choice comes from
	 * getSelectedUUID, and a pick goes to onSelect.
	 */
	public ComponentSelector(Table window, Skin skin, String name, DestructibleStage stage) {

		pLabel = new Label(name,skin);
		window.add(pLabel).colspan(2).align(Align.left);

		Array<DefinitionComponent> cc = new Array<DefinitionComponent>();
		// Only actors with a non-null mExplosionSaveable contribute, and their geometry components
		// are appended into one list.
		for (EditorActor actor : stage.getRoot().getFlatChildren()) {
			if (actor.mExplosionSaveable != null) {
				cc.addAll(actor.mExplosionSaveable.findComponents(ComponentGeometry.class));
			}
		}

		pSelectBox = new SelectBox<>(skin);
		pSelectBox.setItems(cc);

		// The size check keeps getSelectedUUID from running on an empty box.
		if (cc.size > 0 && getSelectedUUID() != null) {
			String uuid = getSelectedUUID();
			for (DefinitionComponent c : cc) {
				if (c.getUUID().equalsIgnoreCase(uuid)) {
					pSelectBox.setSelected(c);
				}
			}
		}

		pSelectBox.addListener(new ChangeListener(){
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// The cast holds as long as findComponents(ComponentGeometry.class) yields only
				// ComponentGeometry items.
				onSelect((ComponentGeometry) pSelectBox.getSelected());
			}
		});

		window.add(pSelectBox).maxWidth(150).minWidth(150).align(Align.left);
		window.row();
		window.pack();
	}

	public void onSelect(ComponentGeometry component){
	}
}
