/*
 * Asks for a scenario name, adds a DefinitionScenario with that name to the owner's scenario list,
 * and flags the owner's dialog so the list reloads on its next act.
 */
package app.editor;

import axl.editor.io.DefinitionScenario;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;

final class ScenarioNameDialog extends NameInputDialog {
    final ScenarioCreateListener owner;

    ScenarioNameDialog(ScenarioCreateListener owner, String title, Skin skin, String inputTitle) {
        super(title, skin, inputTitle);
        this.owner = owner;
    }

    @Override
    public void onConfirm() {
        // Runs the base confirm first, then adds the scenario.
        super.onConfirm();
        owner.scenarios.add(new DefinitionScenario(this.nameField.getText()));
        owner.dialog.listChanged = true;
    }
}
