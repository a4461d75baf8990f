/*
 * On each act call, sets every stage in the stage manager to act or not act, following the
 * selected STAGESTATE. It then returns true. DISABLE_ACT and ENABLE_ACT are handled, and any other
 * value such as NO_CHANGE leaves the stages as they are. The ObjectSelector in createUI edits
 * behindState directly.
 */
package axl.actors.actions;

import axl.actors.EditorActor;
import axl.actors.mesh.EditorContext;
import game.core.GameApplication;
import app.editor.ObjectSelector;
import axl.enums.STAGESTATE;
import game.stages.ScenarioStage;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class ActionStageChangeState extends ActorAction
{
	/**
	 * Defaults to NO_CHANGE, so an unconfigured action touches no stage.
	 */
	public STAGESTATE behindState = STAGESTATE.NO_CHANGE;

	public ActionStageChangeState()
	{
	}

	@Override
	public String getGroupName ()
	{
		return "Stages";
	}


	@Override
	public boolean act(float delta)
	{
		for (ScenarioStage s : GameApplication.instance.stageManager.stages)
		{
			if (behindState==STAGESTATE.DISABLE_ACT)
			{
				s.setEnabledAct(false);
			}

			if (behindState==STAGESTATE.ENABLE_ACT)
			{
				s.setEnabledAct(true);
			}
		}

		// Returns true after a single pass.
		return true;
	}

	@Override
	public void createUI (Table cont, Skin skin, EditorActor actor, EditorContext context)
	{
		super.createUI(cont, skin, actor, context);

		new ObjectSelector(cont, skin,STAGESTATE.class,"STAGESTATE")
		{
			@Override
			public final Object getValue ()
			{
				return behindState;
			}
			@Override
			public final void onSetValue (Object dt)
			{
				STAGESTATE type = (STAGESTATE)dt;
				super.onSetValue(type);
				behindState=type;
			}
		};

	}
}
