package app.editor;

import game.core.GameApplication;
import axl.editor.io.ComponentDefinitionAdapter;
import axl.editor.io.DefinitionMaterial;
import axl.editor.io.DefinitionMaterialNinePatch;
import game.stages.StageEditor;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.List;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.SplitPane;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.gdx.extension.ui.list.ListRow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Modal material manager with a sortable, searchable list on the left and a detail panel for the
 * selected material on the right. The list comes from the caller and is sorted and edited in
 * place. Create, nine-patch create, delete and search typing only change that list or set
 * refreshPending. On the next act, the visible list is rebuilt through the search filter and the
 * detail panel is refreshed. Save project persists the project and closes the dialog.
 */
public final class MaterialManagerDialog extends Dialog {
	/**
	 * The caller's own list, not a copy. Sorting, creating and deleting here change what the
	 * caller holds.
	 */
	private ArrayList<ComponentDefinitionAdapter>	materials;

	private List									materialList;

	private TextField								searchField;

	/**
	 * Starts true, so the first act fills the list through the search filter.
	 */
	private boolean									refreshPending = true;

	private PropertyTable							detailPanel;

	public MaterialManagerDialog(final Skin skin, final ArrayList<ComponentDefinitionAdapter> materials)
	{

		super("Material Manager | Material Texture & Color ", skin.get("dialog", WindowStyle.class));

		// Created first, because act removes and re-adds this same instance around each rebuild.
		selectionListener = new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor)
			{
				showMaterialDetail((ComponentDefinitionAdapter) materialList.getSelected(), skin);
			}
		};

		this.materials = materials;
		class AliasComparator implements Comparator<ComponentDefinitionAdapter> {

			@Override
			public int compare(ComponentDefinitionAdapter a, ComponentDefinitionAdapter b)
			{
				// String.compareTo is case-sensitive, so "Brick" sorts before "ash". A null alias
				// would throw here.
				return a.getAlias().compareTo(b.getAlias());
			}

		}

		// The list is sorted once, in place. Materials created later are appended at the end and
		// are not re-sorted while the dialog is open.
		Collections.sort(materials, new AliasComparator());

		PropertyTable listTable = new PropertyTable(skin);
		listTable.align(Align.top);

		materialList = new List(skin);
		materialList.setItems(materials);

		materialList.getStyle().selection.setBottomHeight(2);
		materialList.getStyle().selection.setTopHeight(2);
		materialList.getStyle().selection.setLeftWidth(4);

		materialList.addListener(selectionListener);

		searchField = new TextField("", skin);
		searchField.setTextFieldListener(new TextField.TextFieldListener() {

			@Override
			public void keyTyped(TextField textField, char key)
			{
				// Typing only sets the flag. Filtering runs once on the next act, however many
				// keys were typed in the frame.
				refreshPending = true;
			}
		});

		ScrollPane scrollPane = new ScrollPane(materialList, skin);
		scrollPane.setScrollbarsOnTop(true);
		scrollPane.setFadeScrollBars(false);
		scrollPane.setFlingTime(0.2f);
		scrollPane.setOverscroll(false, false);

		ListRow row = new ListRow(skin);

		row.defaults().expandY().fillX().pad(4).minHeight(30).left();

		TextButton create = new TextButton("Create Material", skin);

		TextButton create9patch = new TextButton("Create 9patch", skin);

		create.addListener(new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor)
			{
				new NameInputDialog("Create material", skin, "material ID") {
					@Override
					public void onConfirm()
					{
						super.onConfirm();
						// The typed text becomes the material ID without any duplicate check. The
						// new entry appears after the next act's refresh.
						materials.add(new DefinitionMaterial(nameField.getText()));
						refreshPending = true;
					}
				}.show(getStage());
			}
		});

		create9patch.addListener(new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor)
			{
				new NameInputDialog("Create material 9 patch", skin, "material ID") {
					@Override
					public void onConfirm()
					{
						super.onConfirm();
						materials.add(new DefinitionMaterialNinePatch(nameField.getText()));
						refreshPending = true;
					}
				}.show(getStage());
			}
		});

		TextButton delete = new TextButton("Delete", skin);
		delete.addListener(new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor)
			{
				Dialog d = new Dialog(" ", skin, "dialog") {

					@Override
					protected void result(Object object)
					{
						// Button and key values are Booleans: Yes and ENTER give true, No and Escape
						// give false.
						if ((Boolean) object) {
							// Removes whatever is selected when Yes is chosen. If nothing is
							// selected, removing null from the list removes nothing.
							materials.remove(materialList.getSelected());
							refreshPending = true;
						}
						hide();
					}
				};

				d.text("Delete selected material ?\n" + materialList.getSelected() + "\nThis cannot be undone!");
				d.button("Yes", true);
				d.button("No", false);
				d.key(Keys.ENTER, true);
				d.key(Keys.ESCAPE, false);
				d.show(StageEditor.instance);
			}
		});

		row.add(create);
		row.add(create9patch);
		row.add(delete);
		row.add(new Label("Search", skin)).padLeft(10);
		row.add(searchField);

		listTable.add(row);
		listTable.row();
		listTable.add(scrollPane).pad(1).width(540).height(670).fill();

		detailPanel = new PropertyTable(skin);
		detailPanel.align(Align.top);

		SplitPane sp = new SplitPane(listTable, detailPanel, false, skin);

		this.add(sp).fill().pad(4).align(Align.top).maxHeight(700).maxWidth(1100).minWidth(1100);

		this.row();

		TextButton save = new TextButton("Save project", skin);
		save.addListener(new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor)
			{
				GameApplication.instance.projectHolder.saveProject();
				hide();
			}
		});

		this.add(save).minHeight(40).align(Align.right).colspan(2);

		this.key(Keys.ENTER, true).key(Keys.ESCAPE, false);
		this.setModal(true);

		// The first sorted material is shown before any list selection exists, so the detail panel
		// is not empty on open.
		if (materials.size() > 0) {
			showMaterialDetail(materials.get(0), skin);
		}

		this.pack();

	}

	/**
	 * Each call discards the old panel and builds a new MaterialDetailPanel for the given
	 * material.
	 */
	private void showMaterialDetail(ComponentDefinitionAdapter object, Skin skin)
	{

		detailPanel.clear();
		MaterialDetailPanel panel = new MaterialDetailPanel(skin, object);
		detailPanel.add(panel).fill();
		detailPanel.pack();

	}

	@Override
	public final void act(float delta)
	{
		super.act(delta);

		if (refreshPending) {
			refreshPending = false;

			if (materialList != null) {
				if (materials != null) {

					// Detached while the items are replaced, so the reset does not trigger
					// showMaterialDetail. The detail is refreshed once explicitly after the
					// listener is re-attached.
					materialList.removeListener(selectionListener);

					ArrayList<ComponentDefinitionAdapter> data = new ArrayList<ComponentDefinitionAdapter>();

					for (ComponentDefinitionAdapter e : materials) {
						// Filter rules are applied in order. "*" or blank text (after trimming)
						// keeps everything. Otherwise a material stays if its toString contains
						// the search text, ignoring case. For example, "BRI" matches "brick_wall".
						// The substring test uses the untrimmed text, so a leading space must also
						// match.
						if (searchField.getText().trim().equalsIgnoreCase("*")) {
							data.add(e);
							continue;
						}
						if (searchField.getText().toString().trim().length() == 0) {
							data.add(e);
							continue;
						}
						if (e.toString().toLowerCase().contains(searchField.getText().toLowerCase())) {
							data.add(e);
							continue;
						}
					}

					materialList.setItems(data.toArray());

					materialList.addListener(selectionListener);
					// The listener is called directly with a null event to refresh the detail
					// panel. With no selection left, the panel is emptied instead.
					if (materialList.getSelected() != null)
						selectionListener.changed(null, materialList);
					else
						detailPanel.clear();
				}
			}

		}
	}

	/**
	 * Declared here but assigned first thing in the constructor, before the list registers it.
	 */
	ChangeListener	selectionListener;
}
