/*
 * Shows a modal editor for physics materials: a list on the left of a split pane and, on the
 * right, an EditorFixtureWidget for the selected entry. New and Delete change the caller's
 * ArrayList directly and only raise pendingExternalChange. On the next act the list widget is
 * refilled from that ArrayList and the selection listener runs again, which rebuilds the detail
 * pane through showDetail. Save project writes the whole project through the application's project
 * holder and closes the dialog.
 */
package app.editor;

import game.core.GameApplication;
import axl.editor.io.DefinitionMaterialPhysics;
import game.stages.StageEditor;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.List;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.SplitPane;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.gdx.extension.ui.list.ListRow;

import java.util.ArrayList;

public final class MaterialPhysicsManager extends Dialog
{
	/**
	 * The caller's own list, kept by reference, so adds and removes made here are seen by the
	 * caller too.
	 */
	private ArrayList<DefinitionMaterialPhysics> materials;
	private List<DefinitionMaterialPhysics> materialList;
	private PropertyTable     detailTable;

	ChangeListener selectionListener;

	/**
	 * Starts true, so the first act refills the list and runs the selection listener once, filling
	 * the detail pane for the current selection.
	 */
	private boolean pendingExternalChange = true;

	public MaterialPhysicsManager(final Skin skin, final ArrayList<DefinitionMaterialPhysics> materials)
	{
		super("Material Manager | Physics Materials ", skin.get("dialog", Window.WindowStyle.class));

		selectionListener = new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// List rows keep the order of materials, so a row index is also a materials index:
				// picking the second row gives 1 and materials.get(1).
				showDetail(materialList.getSelectedIndex(), materials, skin);
			}
		};


		this.materials = materials;

		PropertyTable leftPane = new PropertyTable(skin);
		leftPane.align(Align.top);

		// list
		materialList = new List<DefinitionMaterialPhysics>(skin);

		// The list widget holds this copied Array, not materials itself, so later edits to
		// materials show only after act rebuilds it.
		Array<DefinitionMaterialPhysics> materialItems = new Array<DefinitionMaterialPhysics>();
		for (DefinitionMaterialPhysics m : materials) {
			materialItems.add(m);
		}

		materialList.setItems(materialItems);
		materialList.addListener(selectionListener);

		ScrollPane materialScrollPane = new ScrollPane(materialList, skin);

		// row
		ListRow listButtonRow = new ListRow(skin);

		TextButton createBtn = new TextButton("New", skin);
		createBtn.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {

				new NameInputDialog("Create material", skin, "material ID") {
					@Override
					public void onConfirm() {
						super.onConfirm();
						// The typed text becomes the material ID as is; nothing here checks
						// whether another material already has it.
						materials.add(new DefinitionMaterialPhysics(nameField.getText()));
						pendingExternalChange = true;
					}
				}.show(getStage());

			}
		});


		TextButton deleteBtn = new TextButton("Delete", skin);
		deleteBtn.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				Dialog deleteDialog = new Dialog(" ", skin, "dialog") {
					protected void result(Object object) {
						// A selected index of -1 means no row is selected, so Yes then removes
						// nothing.
						if ((Boolean) object && materialList.getSelectedIndex() >= 0) {
							materials.remove(materialList.getSelectedIndex());
							pendingExternalChange = true;
						}

						hide();
					}
				}.text("Delete selected material ? This cannot be undone!").button("Yes", true).button("No", false).key(Keys.ENTER, true).key(Keys.ESCAPE, false);

				deleteDialog.show(StageEditor.instance);

			}
		});

		listButtonRow.add(createBtn);
		listButtonRow.add(deleteBtn);

		leftPane.add(listButtonRow);
		leftPane.row();
		leftPane.add(materialScrollPane).pad(4).minWidth(380).maxWidth(400).height(370).fill();

		// detail table
		detailTable = new PropertyTable(skin);
		detailTable.align(Align.top);

		// split pane
		SplitPane splitPane = new SplitPane(leftPane, detailTable, false, skin);

		add(splitPane).fill().pad(4).align(Align.top).maxHeight(400).maxWidth(800).minWidth(800);
		row();

		TextButton saveBtn = new TextButton("Save project", skin);
		saveBtn.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				GameApplication.instance.projectHolder.saveProject();
				hide();
			}
		});
		add(saveBtn).align(Align.center).colspan(2);

		key(Keys.ENTER, true);
		key(Keys.ESCAPE, false);
		setModal(true);

		// Show the first  item if available
		if (materialList.getItems().size > 0   && materialList.getSelectedIndex() >= 0) {
			// Shows entry 0 only when the list has items and a selection, so an empty list leaves
			// the detail pane blank.
			showDetail(0, this.materials, skin);
		}

		pack();
	}


	/**
	 * Clears the pane and adds a new editor for materials[index] only when index is not negative
	 * and materials is not empty; then packs it, so index -1 leaves an empty pane.
	 */
	private void showDetail(int index, ArrayList<DefinitionMaterialPhysics> materials, Skin skin)
	{
		detailTable.clear();

		if (index >= 0 && materials.size() > 0 ) {
			DefinitionMaterialPhysics m = materials.get(index);
			EditorFixtureWidget editor = new EditorFixtureWidget(null, skin, m);
			detailTable.add(editor).fill();
		}

		detailTable.pack();
	}

	public void act(float delta) {
		super.act(delta);

		if (pendingExternalChange) {
			pendingExternalChange = false;

			if (materialList != null && materials != null) {
				// Detached while the items are swapped, so setItems cannot call showDetail halfway
				// through; the direct call after re-attaching rebuilds the detail pane once, with
				// a null event.
				materialList.removeListener(selectionListener);

				Array<DefinitionMaterialPhysics> materialItems = new Array<DefinitionMaterialPhysics>();
				for (DefinitionMaterialPhysics m : materials) {
					materialItems.add(m);
				}

				materialList.setItems(materialItems);
				materialList.addListener(selectionListener);
				selectionListener.changed(null, materialList);
			}
		}
	}
}
