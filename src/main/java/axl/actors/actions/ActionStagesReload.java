/*
 * When run, schedules a restart of the stages through ScreenScenarioManager with the selected
 * ScenarioLoadMode. It does not restart them immediately. The mode defaults to CLEAR_ALL. Each of
 * the three UI builders adds the same mode selector bound to the one mode field, so whichever
 * editor entry point is used edits the same value.
 */
package axl.actors.actions;

import axl.actors.EditorActor;
import axl.actors.mesh.EditorContext;
import app.editor.ObjectSelector;
import axl.scenarios.ScenarioLoadMode;
import game.stages.ScreenScenarioManager;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class ActionStagesReload extends RunAction
{
	/**
	 * Defaults to CLEAR_ALL when the editor never changes it.
	 */
	private ScenarioLoadMode mode = ScenarioLoadMode.CLEAR_ALL;

	public ActionStagesReload()
	{
	}

	@Override
	public String getGroupName()
	{
		return "Stages";
	}

	@Override
	public void run()
	{
		// Only schedules the restart, so the reload happens later under the manager's control and
		// not inside this call.
		ScreenScenarioManager.scheduleRestart(mode);
	}
	@Override
	public void createUI(Table cont, Skin skin, EditorActor actor, EditorContext context)
	{
		super.createUI(cont, skin, actor, context);

		new ObjectSelector(cont, skin, ScenarioLoadMode.class, "ScenarioLoadMode")
		{
			@Override
			public final Object getValue()
			{
				return mode;
			}

			@Override
			public final void onSetValue(Object dt)
			{
				ScenarioLoadMode type = (ScenarioLoadMode) dt;
				super.onSetValue(type);
				mode = type;
			}
		};

	}

	/**
	 * Variant that forwards call_super to the parent before adding the mode selector.
	 */
	@Override
	public void onCreateUI(Table cont, Skin skin, boolean call_super)
	{
		super.onCreateUI(cont, skin, call_super);

		new ObjectSelector(cont, skin, ScenarioLoadMode.class, "ScenarioLoadMode")
		{
			@Override
			public final Object getValue()
			{
				return mode;
			}

			@Override
			public final void onSetValue(Object dt)
			{
				ScenarioLoadMode type = (ScenarioLoadMode) dt;
				super.onSetValue(type);
				mode = type;
			}
		};
	}

	@Override
	public void onCreateUI(Table cont, Skin skin)
	{
		super.onCreateUI(cont, skin);

		new ObjectSelector(cont, skin, ScenarioLoadMode.class, "ScenarioLoadMode")
		{
			@Override
			public final Object getValue()
			{
				return mode;
			}

			@Override
			public final void onSetValue(Object dt)
			{
				ScenarioLoadMode type = (ScenarioLoadMode) dt;
				super.onSetValue(type);
				mode = type;
			}
		};

	}
}
