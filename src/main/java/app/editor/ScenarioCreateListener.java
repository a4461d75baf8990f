package app.editor;

import axl.editor.io.DefinitionScenario;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

import java.util.ArrayList;

/**
 * "Create scenario" button of ScenarioManagerDialog: asks for the name in a ScenarioNameDialog,
 * which appends the new scenario to scenarios and flags the dialog to reload its list.
 */
final class ScenarioCreateListener extends ChangeListener {
	final ScenarioManagerDialog dialog;
	final Skin skin;
	final ArrayList<DefinitionScenario> scenarios;

	ScenarioCreateListener(ScenarioManagerDialog dialog, Skin skin, ArrayList<DefinitionScenario> scenarios) {
		this.dialog = dialog;
		this.skin = skin;
		this.scenarios = scenarios;
	}

	@Override
	public void changed(ChangeEvent event, Actor actor) {
		new ScenarioNameDialog(this, "Create scenario", skin, "name").show(dialog.getStage());
	}
}
