/*
 * Adds a row with a select box that holds the project's DefinitionScenario objects themselves,
 * shown through their toString. The current scenario comes from getValue, and picks go to
 * setValue; both are stubs here.
 */
package app.editor;

import game.core.ProjectManager;
import axl.editor.io.DefinitionScenario;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

/**
 * Picks one of the project's scenarios. Subclasses supply getValue and setValue; setValue only
 * ever receives a scenario from the list, never null.
 */
public class ScenarioSelectorField extends Actor {

	public Label pLabel;
	final SelectBox<DefinitionScenario> selectBox;

	public ScenarioSelectorField(Table table, Skin skin) {
		pLabel = new Label("Scenario", skin);
		selectBox = new SelectBox<DefinitionScenario>(skin);

		Array<DefinitionScenario> items = new Array<DefinitionScenario>();
		// The items are the project's own scenario objects, so setValue receives the same instance
		// that mScenarios.list holds.
		for (DefinitionScenario scenario : ProjectManager.getProject().mScenarios.list) {
			items.add(scenario);
		}
		selectBox.setItems(items);
		DefinitionScenario current = getValue();
		if (current != null) {
			selectBox.setSelected(current);
		}
		selectBox.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// The null check covers an empty scenario list, where nothing can be selected.
				if (selectBox.getSelected() != null) {
					setValue(selectBox.getSelected());
				}
			}
		});

		table.add(pLabel).align(Align.left);
		table.add(new Label("", skin));
		table.add(selectBox).align(Align.left).minWidth(150);
		table.row();
	}

	/**
	 * Null leaves the box on its default pick without storing it.
	 */
	public DefinitionScenario getValue() {
		return null;
	}

	public void setValue(DefinitionScenario value) {
	}
}
