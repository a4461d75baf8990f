/*
 * Modal dialog that builds one new _SharedDefinition and stores it under a key in the given
 * PropertyHolder. The class list comes from the application's registered classes, keeping those
 * assignable to _SharedDefinition. Create instantiates the selected class and rebuilds
 * propertyTable with that instance's editor UI. Only then is confirmListener attached to Add. Add
 * rejects a key the holder already has or a missing definition. Otherwise it stores the
 * definition, requests a WorldManagerDialog refresh and hides the dialog.
 */
package app.editor;

import game.core.GameApplication;
import axl.editor.io._SharedDefinition;
import axl.properties.PropertyHolder;
import game.stages.StageEditor;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import java.lang.reflect.InvocationTargetException;

public class CustomPropertyDialog extends Dialog {
	private Table					propertyTable;
	private TextButton				addButton;
	/**
	 * Attached to addButton only by rebuildPropertyUI. Add therefore does nothing until a Create
	 * has succeeded.
	 */
	private ChangeListener			confirmListener;
	/**
	 * The instance being edited. It is reset to null at the start of every Create, so a failed
	 * Create leaves nothing to add.
	 */
	public _SharedDefinition	definition;

	public CustomPropertyDialog(Skin skin, final PropertyHolder holder)
	{
		super("New custom property ( _SharedDefinition )", skin, "dialog");
		this.row();
		// ENTER results true and ESCAPE results false.
		this.key(Keys.ENTER, true).key(Keys.ESCAPE, false);
		this.setModal(true);

		new Label("Key", skin);

		this.add(new Label("Key", skin));

		final TextField keyField = new TextField("abc", skin);
		this.add(keyField);

		confirmListener = new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor)
			{

				// Trimmed, so " speed " and "speed" count as the same key for the duplicate check
				// and for storage.
				String key = keyField.getText().trim();

				// rejected becomes true when a check fails; the definition is stored and the
				// dialog hidden only while it stays false.
				boolean rejected = false;

				if (holder.containsKey(key)) {
					StageEditor.instance.showSystemMessage("Key exists");
					rejected = true;
				}

				if (!rejected) {
					if (definition == null) {
						StageEditor.instance.showSystemMessage("Object is null");
						rejected = true;
					}
				}

				if (!rejected) {
					holder.setDefinition(key, definition);
					WorldManagerDialog.requestRefresh();
					hide();
				}

			}
		};

		Label l2 = new Label("Value Type", skin);
		this.add(l2);

		Array<Class<? extends _SharedDefinition>> classes = new Array<Class<? extends _SharedDefinition>>();

		try {

			// the classes the application registered (Java 17 hides the class loader's own list)
			@SuppressWarnings("rawtypes")
			Array classes_ = GameApplication.instance.services.classes;

			for (Object cls : classes_) {

				Class<?> classObj = (Class<?>) cls;

				try {
					// asSubclass throws ClassCastException for classes not assignable to
					// _SharedDefinition. The inner catch skips those, so only matching classes
					// reach the select box.
					final Class<? extends _SharedDefinition> subCls = classObj.asSubclass(_SharedDefinition.class);
					if (subCls != null) {
						classes.add(subCls);

					}
				} catch (Exception e) {

				}
			}

		}
		catch (IllegalArgumentException e) {

			e.printStackTrace();
		}
		catch (SecurityException e) {

			e.printStackTrace();
		}

		// The SelectBox labels each entry with Class.toString, for example "class pkg.Name".
		final SelectBox<Class<? extends _SharedDefinition>> box = new SelectBox<Class<? extends _SharedDefinition>>(skin);

		box.setItems(classes);

		this.add(box);
		// create button
		TextButton createButton = new TextButton("Create", skin);

		createButton.addListener(new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor)
			{
				Class<? extends _SharedDefinition> selectedClass = box.getSelected();
				definition = null;
				// Cleared before instantiation, so a failed Create shows an empty property area
				// rather than the previous instance's fields.
				propertyTable.clear();

				try {
					// The selected class needs a public no-argument constructor; on any caught
					// reflection failure the trace is printed and no definition is kept.
					definition = (_SharedDefinition) selectedClass.getConstructor().newInstance();
					rebuildPropertyUI();
				}
				catch (IllegalArgumentException e) {

					e.printStackTrace();
				}
				catch (SecurityException e) {

					e.printStackTrace();
				}
				catch (InstantiationException e) {

					e.printStackTrace();
				}
				catch (IllegalAccessException e) {

					e.printStackTrace();
				}
				catch (InvocationTargetException e) {

					e.printStackTrace();
				}
				catch (NoSuchMethodException e) {

					e.printStackTrace();
				}
			}

		});

		this.add(createButton);

		this.row();

		propertyTable = new Table(skin);
		this.add(propertyTable).colspan(7).fillX().expandX().align(Align.left);

		this.addButton = new TextButton("Add", skin);

		this.row();
		this.add(addButton).colspan(5).align(Align.right);
		this.pack();
	}

	/**
	 * Does nothing without a definition. Otherwise it refills propertyTable with a header and then
	 * the definition's own UI. The listener is removed before it is added again, so repeated
	 * Creates leave Add with a single confirm listener. The dialog is then repacked, because the
	 * table's size changes with each class.
	 */
	final void rebuildPropertyUI()
	{
		if (definition == null) {
			return;
		}
		propertyTable.clear();

		new SectionHeader("Property instance", propertyTable, StageEditor.instance.skin);
		this.row();
		definition.onCreateUI(propertyTable, StageEditor.instance.skin, true);
		this.row();
		definition.createUI(propertyTable, StageEditor.instance.skin, null, null);
		addButton.removeListener(confirmListener);
		addButton.addListener(confirmListener);
		this.pack();

	}
}
