/*
 * Shows a modal manager for the project's scenarios: a list beside a detail pane that shows the
 * selected scenario's own UI. Scenarios are created through ScenarioCreateListener and removed
 * after a Yes/No confirmation. Both change the project's scenario list and set listChanged. act
 * then reloads the list widget from that list and rebuilds the detail pane for the selection. A
 * pending refreshRequested is handled first, by rebuilding the detail pane.
 */
package app.editor;

import game.core.GameApplication;
import game.core.ProjectManager;
import axl.editor.io.DefinitionScenario;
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

public final class ScenarioManagerDialog extends Dialog
{
	private List scenarioList;
	private PropertyTable     detailTable;

	ChangeListener selectionListener;

	/**
	 * Left package-visible and starting true; ScenarioNameDialog sets it through its owner after
	 * adding a scenario, and the first act loads the items.
	 */
	boolean listChanged = true;

	/**
	 * Static, so it is shared by every ScenarioManagerDialog; the first one to act clears it.
	 */
	private static boolean refreshRequested;

	public ScenarioManagerDialog(final Skin skin)
	{
		super("Scenario Manager", skin.get("dialog", Window.WindowStyle.class));

		// The project's live list, not a copy, so the add and remove buttons change the project
		// itself.
		final ArrayList<DefinitionScenario> scenarios = ProjectManager.getProject().mScenarios.list;

		selectionListener = new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				showScenario(scenarioList.getSelectedIndex(), skin);
			}
		};


		PropertyTable leftPane = new PropertyTable(skin);
		leftPane.align(Align.top);

		// list

		scenarioList = new List(skin);
		scenarioList.setItems(scenarios);

		scenarioList.addListener(selectionListener);

		ScrollPane svTree = new ScrollPane(scenarioList, skin);

		ListRow listButtonRow = new ListRow(skin);

		TextButton addBtn = new TextButton("Create scenario", skin);
		// The listener is given this dialog and the same list, which lets the name dialog it opens
		// add a scenario and flag listChanged.
		addBtn.addListener( new ScenarioCreateListener(this, skin, scenarios));

		TextButton deleteChildBtn = new TextButton("Remove", skin);
		deleteChildBtn.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				Dialog deleteDialog = new Dialog(" ", skin, "dialog") {
					protected void result(Object object) {
						if ((Boolean) object && scenarioList.getSelectedIndex() >= 0) {
							// Removing an entry moves every later scenario down by one index, as
							// the confirmation text warns.
							scenarios.remove(scenarioList.getSelectedIndex());
							listChanged = true;
						}

						hide();
					}
				}.text("Delete selected scenario ? This cannot be undone!\n indexes will change!").button("Yes", true).button("No", false).key(Keys.ENTER, true).key(Keys.ESCAPE, false);

				deleteDialog.show(StageEditor.instance);
			}
		});

		listButtonRow.add(addBtn);
		listButtonRow.add(deleteChildBtn);

		leftPane.add(listButtonRow);
		leftPane.row();
		leftPane.add(svTree).pad(3).minHeight(400).maxHeight(400).minWidth(200);

		// detail table

		detailTable = new PropertyTable(skin);
		detailTable.align(Align.top);

		SplitPane controls = new SplitPane(leftPane, detailTable, false, skin);

		add(controls).fill().pad(4).align(Align.top).maxHeight(450).width(800);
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
		add(saveBtn).colspan(3).right();

		key(Keys.ENTER, true);
		key(Keys.ESCAPE, false);
		setModal(true);

		pack();
	}

	private void showScenario(int index, Skin skin)
	{
		detailTable.clear();

		Table tab = new Table(skin);
		// The scenario is looked up by index in the project's list each time, so index must be a
		// valid position in that list.
		ProjectManager.getProject().mScenarios.list.get(index).onCreateUI(tab, skin, true);
		// A fresh Table is built on each call, so the pane never keeps widgets from the previous
		// scenario.
		detailTable.add(tab).padLeft(20).fillX().expandX().align(Align.top);

		detailTable.pack();
	}


	/**
	 * Rebuilds the detail view when a refresh was requested and reloads the list when it has changed.
	 */
	public void act(float delta)
	{
		super.act(delta);

		// Handled before the list reload, which may rebuild the detail pane a second time in the
		// same frame.
		if (refreshRequested)
		{
			refreshRequested = false;
			showScenario(scenarioList.getSelectedIndex(), StageEditor.instance.skin);
		}

		if (listChanged)
		{
			listChanged = false;

			if (scenarioList != null)
			{


				scenarioList.removeListener(selectionListener);
				// toArray spreads the current scenarios as items, so rows match list indices again
				// after adds and removes.
				scenarioList.setItems(ProjectManager.getProject().mScenarios.list.toArray());
				scenarioList.addListener(selectionListener);
				if (scenarioList.getSelectedIndex() >= 0)
					showScenario(scenarioList.getSelectedIndex(), StageEditor.instance.skin);
				else
					detailTable.clear();
			}
		}
	}

}
