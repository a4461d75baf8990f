/*
 * Builds a results screen from shared static state. It adds a table showing the last asked
 * question's string form, then fills texts in four named actors from the last question, the last
 * answer report and the current match context. Each named actor and its text component is
 * optional.
 */
package gamelogic.trivia;

import axl.actors.AnchoredActor;
import axl.components.Component_Text;
import axl.editor.io.DefinitionScenarioStageOptions;
import axl.editor.io.Savefile;
import game.stages.StageLayer;

import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class TRIVIAStageSimulationFinishQuestion extends StageLayer
{

	public TRIVIAStageSimulationFinishQuestion(Savefile save, DefinitionScenarioStageOptions opt)
	{
		super(save, opt);
	}

	/**
	 * Kept so that resize can stretch it to the new size. It stays null until applyFromSaveFile
	 * runs, which is why resize checks for null.
	 */
	private Table tbl;

	@Override
	public void applyFromSaveFile(Savefile save)
	{
		super.applyFromSaveFile(save);
		tbl = new Table(skin);
		tbl.defaults().height(120).pad(20).row();
		// String concatenation shows a null lastQuestionAsked as "null" here instead of failing.
		tbl.add("last question:" + TRIVIAStageSimulationQuestionForm.lastQuestionAsked).expandX().fillX().row();
		tbl.setWidth(getStage2D().getWidth());
		tbl.setHeight(getStage2D().getHeight());
		getStage2D().addActor(tbl);
		tbl.top();

		AnchoredActor title = (AnchoredActor) getRoot().findActor("questionText"); // todo tag
		if (title != null)
		{
			Component_Text text = (Component_Text) title.mExplosionSaveable.findComponent(Component_Text.class);
			if (text != null)
			{
				// When a questionText actor with a text component exists, lastQuestionAsked must
				// be non-null, because q here and id below are read without a check.
				text.setText(TRIVIAStageSimulationQuestionForm.lastQuestionAsked.q, true);
			}
		}
		AnchoredActor questionIDActor = (AnchoredActor) getRoot().findActor("questionID"); // todo tag
		if (questionIDActor != null)
		{
			Component_Text text = (Component_Text) questionIDActor.mExplosionSaveable.findComponent(Component_Text.class);
			if (text != null)
			{
				text.setText(TRIVIAStageSimulationQuestionForm.lastQuestionAsked.id + "", true);
			}
		}
		AnchoredActor messageStatusActor = (AnchoredActor) getRoot().findActor("messageStatus"); // todo tag
		if (messageStatusActor != null)
		{
			Component_Text text = (Component_Text) messageStatusActor.mExplosionSaveable.findComponent(Component_Text.class);
			if (text != null)
			{
				// lastQuestionAnswered must be non-null once a messageStatus text exists. The
				// stored strings are shown as they are, for example
				// "true,failBecauseTimeout:false".
				text.setText(TRIVIAStageSimulationQuestionForm.lastQuestionAnswered.answered + ",failBecauseTimeout:"
						+ TRIVIAStageSimulationQuestionForm.lastQuestionAnswered.failBecauseTimeout, true);
			}
		}
		AnchoredActor matchContextActor = (AnchoredActor) getRoot().findActor("matchContext"); // todo tag
		if (matchContextActor != null)
		{
			Component_Text text = (Component_Text) matchContextActor.mExplosionSaveable.findComponent(Component_Text.class);
			if (text != null)
			{
				text.setText(TRIVIAStageSimulationNewGameForm.currentMatchContext + "", true);
			}
		}

	}


	@Override
	public void resize(int width, int height) {
		super.resize(width, height);
		if(tbl!=null)
		{
			tbl.setWidth(width);
			tbl.setHeight(height);
			}
	}
}
