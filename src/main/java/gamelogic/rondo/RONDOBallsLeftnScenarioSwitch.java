/*
 * A scenario switch that, on ending, sends play to an alternative scenario when fewer than
 * minBalls balls are left and that scenario exists, and otherwise to its normal target. Both
 * editor UI builders bind the same two fields, minBalls and the alternative's UUID.
 */
package gamelogic.rondo;

import axl.actors.mesh.EditorContext;
import axl.actors.actions.ActionScenarioSwitch;
import game.core.ProjectManager;
import app.editor.SectionHeader;
import app.editor.ScenarioSelectorField;
import app.editor.IntValueField;
import axl.editor.io.DefinitionScenario;
import axl.actors.EditorActor;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

/**
 * A scenario switch with a minimum ball count and a target scenario chosen by UUID, taken when
 * fewer balls are left. The stars collected are reset when it ends.
 */
public class RONDOBallsLeftnScenarioSwitch extends ActionScenarioSwitch{
	private String scenarioUUID_target;
	/**
	 * With the default of 1, the alternative is taken only once ballsLeft drops below 1.
	 */
	int minBalls = 1;
	
	@Override
	protected void end(){
		RONDOStageHud0.starsCollected = 0;
		
		// With fewer balls left than minBalls the switch goes to the no-more-lives target.
		String chosenScenarioUUID = scenarioUUID;
		// The find check keeps an unset or deleted target from replacing the normal one; e.g.
		// minBalls 2 with 1 ball left picks the target.
		if (RONDO.ballsLeft < minBalls && ProjectManager.getProject().mScenarios.find(scenarioUUID_target) != null)
			scenarioUUID = scenarioUUID_target;
	
		super.end();
		// Restoring the chosen UUID after super.end() keeps the swap from sticking, so the next
		// run tests the ball count again.
		scenarioUUID = chosenScenarioUUID;
	}
	
	@Override
	public void onCreateUI(Table propertiesTable,Skin skin,boolean readOnly) {
		super.onCreateUI(propertiesTable,skin,readOnly);
		
		new IntValueField("min balls",propertiesTable,skin){
			@Override
			protected void onSetValue(int value) {
				super.onSetValue(value);
				minBalls = value;
			}
			@Override
			protected Integer getValue() {
				return minBalls;
			}
		};
		
		// Selecting a scenario stores only its UUID, and getValue resolves it through the project
		// each time.
		new ScenarioSelectorField(propertiesTable, skin){
			@Override
			public void setValue(DefinitionScenario value){
				super.setValue(value);
				scenarioUUID_target = value.getUUID();
			}
			@Override
			public DefinitionScenario getValue(){
				return ProjectManager.getProject().mScenarios.find(scenarioUUID_target);
			}
		};
	}
	
	@Override 
	public void createUI(Table root, Skin skin,EditorActor clipActor, EditorContext clipRender){
		super.createUI(root, skin,clipActor,clipRender);
		new SectionHeader(root,skin);
		
		new IntValueField("min balls",root,skin){
			@Override
			protected void onSetValue(int value) {
				super.onSetValue(value);
				minBalls = value;
			}
			@Override
			protected Integer getValue() {
				return minBalls;
			}
		};
		
		new ScenarioSelectorField(root, skin){
			@Override
			public void setValue(DefinitionScenario value){
				super.setValue(value);
				scenarioUUID_target = value.getUUID();
			}
			@Override
			public DefinitionScenario getValue(){
				return ProjectManager.getProject().mScenarios.find(scenarioUUID_target);
			}
		}.pLabel.setText("no more lives target:");
		
	}
}
