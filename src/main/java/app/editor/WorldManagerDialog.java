/*
 * Shows a modal manager for the project's worlds: a list beside a WorldSettingsPanel for the
 * selected world. New and Delete change the project's world list and set listChanged. act then
 * reloads the list widget and rebuilds the detail pane to match the selection. Other code can call
 * requestRefresh to have an open dialog rebuild its detail pane on its next act. Save project
 * stores the project and closes the dialog.
 */
package app.editor;

import game.core.GameApplication;
import game.core.ProjectManager;
import axl.editor.io.DefinitionProjectWorldItem;
import game.stages.StageEditor;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.List;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.SplitPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.gdx.extension.ui.list.ListRow;

import java.util.ArrayList;

public final class WorldManagerDialog extends Dialog
{
	/**
	 * The project's own world list, by reference, so edits here change the project.
	 */
	private transient ArrayList<DefinitionProjectWorldItem> worlds;
	private List worldList;
	private PropertyTable detailTable;

	ChangeListener selectionListener;

	/**
	 * Starts true, so the first act reloads the items from worlds through toArray and syncs the
	 * detail pane.
	 */
	private boolean listChanged = true;

	/**
	 * Static and shared across instances; set through requestRefresh and cleared by the first
	 * dialog that acts.
	 */
	private static boolean refreshRequested;

	public WorldManagerDialog(final Skin skin)
	{
		super("World / Levels", skin.get("dialog", Window.WindowStyle.class));
		final ArrayList<DefinitionProjectWorldItem> worlds = ProjectManager.getProject().mWorlds;

		selectionListener = new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// The row index is used directly as the index into worlds.
				showWorld( worldList.getSelectedIndex(), worlds, skin);
			}
		};

		this.worlds = worlds;

		PropertyTable leftPane = new PropertyTable(skin);
		leftPane.align(Align.top);

		worldList = new List(skin);
		worldList.setItems(this.worlds);

		worldList.addListener(selectionListener);

		ScrollPane svTree = new ScrollPane(worldList, skin);

		ListRow listButtonRow = new ListRow(skin);

		TextButton addBtn = new TextButton("New World", skin);
		addBtn.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				new NameInputDialog("Create World", skin, "name") {
					@Override
					public void onConfirm() {
						super.onConfirm();
						// The name is taken as typed; the list widget shows the new world only
						// after the next act.
						worlds.add(new DefinitionProjectWorldItem(nameField.getText()));
						listChanged = true;
					}
				}.show(getStage());

			}
		});

		TextButton deleteChildBtn = new TextButton("Delete", skin);
		deleteChildBtn.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				Dialog deleteDialog = new Dialog(" ", skin, "dialog") {
					protected void result(Object object) {
						if ((Boolean) object && worldList.getSelectedIndex() >= 0) {
							// A selection of -1 means nothing is selected, so confirming then
							// deletes nothing.
							worlds.remove(worldList.getSelectedIndex());
							listChanged = true;
						}

						hide();
					}
				}.text("Delete selected world ? This cannot be undone!").button("Yes", true).button("No", false).key(Keys.ENTER, true).key(Keys.ESCAPE, false);

				deleteDialog.show(StageEditor.instance);
			}
		});

		listButtonRow.add(addBtn);
		listButtonRow.add(deleteChildBtn);

		leftPane.add(listButtonRow);
		leftPane.row();
		leftPane.add(svTree).pad(3).minHeight(500).maxHeight(500).minWidth(200).maxWidth(200);

		detailTable = new PropertyTable(skin);
		detailTable.align(Align.top);

		SplitPane controls = new SplitPane(leftPane, detailTable, false, skin);

		add(controls).pad(4).align(Align.top).maxHeight(450).minWidth(800).maxWidth(800);
		controls.setSplitAmount(0.3f);

		add(new Table(skin));

		row();
		TextButton saveBtn = new TextButton("Save project", skin);
		saveBtn.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				GameApplication.instance.projectHolder.saveProject();
				hide();
			}
		});
		add(saveBtn).colspan(3);

		key(Keys.ENTER, true);
		key(Keys.ESCAPE, false);
		setModal(true);

		// Show the first world item if available
		if (worlds.size() > 0)
		{
			if (worldList.getItems().size > 0 && worldList.getSelectedIndex() >= 0)
			{
				showWorld(0, this.worlds, skin);
			}
		}
	}

	/**
	 * Replaces the detail pane with a new settings panel for worlds[index]; index must be a valid
	 * position in worlds.
	 */
	private void showWorld(int index, ArrayList<DefinitionProjectWorldItem> worlds, Skin skin)
	{
		detailTable.clear();

		DefinitionProjectWorldItem item = worlds.get(index);
		WorldSettingsPanel w = new WorldSettingsPanel(skin, item);
		detailTable.add(w).fill().expand().align(Align.top);
	}

	/**
	 * Rebuilds the detail view when a refresh was requested and reloads the list when it has changed.
	 */
	public void act(float delta)
	{
		super.act(delta);

		if (refreshRequested)
		{
			refreshRequested = false;
			// With no selection the refresh is dropped, and the flag is already cleared, so it
			// does not run later.
			if (worldList.getSelectedIndex() >= 0)
				showWorld( worldList.getSelectedIndex(), worlds, StageEditor.instance.skin);
		}

		if (listChanged)
		{
			listChanged = false;

			if (worldList != null && worlds != null)
			{
				// Detached during setItems so swapping the items does not run showWorld halfway;
				// the selection is checked afterwards instead.
				worldList.removeListener(selectionListener);
				worldList.setItems(worlds.toArray());
				worldList.addListener(selectionListener);
				// Keep the detail panel in step with the list's selection after the reload.
				if (worldList.getSelectedIndex() >= 0)
					showWorld( worldList.getSelectedIndex(), worlds, StageEditor.instance.skin);
				else
					detailTable.clear();
			}
		}
	}

	/**
	 * Callable without a reference to the dialog; the rebuild happens on a later act, not during
	 * this call.
	 */
	public static void requestRefresh()
	{
		refreshRequested = true;
	}

}
