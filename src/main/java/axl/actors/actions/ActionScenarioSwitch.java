/*
 * Runs when the timed action ends and switches to the scenario whose UUID is stored in
 * scenarioUUID, choosing one of three paths. If the current scenario is a pause scenario and the
 * target is the matching gameplay scenario, it resumes in place: it removes the pause stage and
 * sets the current scenario, without loading anything. Otherwise it loads the target with a
 * transition, in either the current world or a chosen world context, and falls back to a plain
 * load when no world matches. The editor fields in createUI read and write the same public fields
 * that end() uses.
 */
package axl.actors.actions;

import axl.actors.EditorActor;
import axl.actors.mesh.EditorContext;
import game.core.GameApplication;
import game.core.ProjectManager;
import app.editor.CheckBoxProperty;
import app.editor.IntValueField;
import app.editor.ScenarioSelectorField;
import app.editor.WorldSelectField;
import axl.editor.io.DefinitionProjectLevel;
import axl.editor.io.DefinitionProjectWorldItem;
import axl.editor.io.DefinitionScenario;
import axl.scenarios.ScenarioLoadMode;
import axl.scenarios.ScenarioType;
import game.stages.ScenarioStage;
import game.stages.ScreenScenarioManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class ActionScenarioSwitch extends TimedAction
{
	/**
	 * The empty default matches no scenario unless the editor sets a UUID, and with no match end()
	 * does nothing.
	 */
	public String scenarioUUID="";
	/**
	 * Compared case-insensitively against each world's UUID. Null never matches, so the plain
	 * loadScenario fallback is used.
	 */
	public String worldContextUUID=null;
	/**
	 * When true and a current world exists, the current world and level are used instead of
	 * worldContextUUID.
	 */
	public boolean useCurrentStateContext=false;

	/**
	 * Index into the chosen world's level list. A negative value means no level is picked: the
	 * current level stays, or null is passed for a world context.
	 */
	public int levelID=-1;

	public ActionScenarioSwitch()
	{
		super();
	}

	public ActionScenarioSwitch (float dur)
	{
		super(dur);
	}

	@Override
	public String getGroupName ()
	{
		return "Scenarios";
	}

	@Override
	protected void end()
	{
		super.end();
		// If the UUID is not in the project, target is null and the whole switch is skipped.
		DefinitionScenario target = ProjectManager.getProject().mScenarios.find(scenarioUUID);
		boolean loadEveryLevel = useCurrentStateContext;
		if (target != null)
		{
			if (ProjectManager.isProjectReady())
			{
				Gdx.app.log("SCENARIO", "ActionScenarioSwitch.execute, target scenario is:" + target);
			}

			// Pause-resume path, for example from GAMEPLAY0_PAUSE back to GAMEPLAY0. The gameplay
			// stages already exist, so they are kept and reactivated rather than reloaded.
			if (ScreenScenarioManager.getCurrentScenario() != null &&
					target.tp == ScenarioType.GAMEPLAY0 &&
					ScreenScenarioManager.getCurrentScenario().tp == ScenarioType.GAMEPLAY0_PAUSE)
			{
				{
					// Removes only the first stage whose loaded scenario is a pause scenario. The
					// break right after the removal also stops the loop, so it never continues
					// over the modified array.
					for (ScenarioStage s : GameApplication.instance.stageManager.stages)
					{
						// The >= 0 check keeps stages without a scenario load index from indexing
						// the scenario list with a negative value.
						if (s.getScenarioLoadIndex() >= 0 && ProjectManager.project.mScenarios.list.get(s.getScenarioLoadIndex()).tp == ScenarioType.GAMEPLAY0_PAUSE)
						{
							GameApplication.instance.stageManager.stages.removeValue(s, true);
							s.dispose();
							break;
						}
					}
				}

				// Unloads with CLEAR_PAUSES, so the remaining pause content goes while the
				// gameplay stages stay.
				GameApplication.instance.stageManager.unloadScenario(ScenarioLoadMode.CLEAR_PAUSES);
				ScreenScenarioManager.setCurrentScenario(target);

				// Stages may have been stopped from acting while paused, so each remaining one is
				// re-enabled.
				for (ScenarioStage s : GameApplication.instance.stageManager.stages)
				{
					s.setEnabledAct(true);
				}
			} else
			{
				// Needs both the flag and a current world. Without a current world the code falls
				// through to the world-context lookup.
				if (loadEveryLevel && ScreenScenarioManager.getCurrentWorld() != null)
				{
					if (levelID >= 0)
					{
						// An out-of-range levelID is logged and the current level stays unchanged.
						// For example, levelID 5 in a world with 3 levels keeps the previous
						// level.
						try
						{
							ScreenScenarioManager.setCurrentLevel(ScreenScenarioManager.getCurrentWorld().levels.get(levelID));
						} catch (Exception ex)
						{
							Gdx.app.error("SCENARIO", "ActionScenarioSwitch, level " + levelID + " not found in current world", ex);
						}
					}

					ScreenScenarioManager.loadScenarioWithTransition(ScreenScenarioManager.getCurrentWorld(),
							ScreenScenarioManager.getCurrentLevel(), target,
							GameApplication.instance.player);
				} else
				{
					// The first world whose UUID matches wins, and the return skips the fallback
					// load below.
					for (DefinitionProjectWorldItem world : ProjectManager.getProject().mWorlds)
					{
						if (world.getUUID().equalsIgnoreCase(worldContextUUID))
						{
							DefinitionProjectLevel level = null;
							if (levelID >= 0)
							{
								try
								{
									// A failed lookup leaves level null, and the world is still
									// loaded with the transition.
									level = world.levels.get(levelID);
								} catch (Exception ex)
								{
									Gdx.app.error("SCENARIO", "ActionScenarioSwitch, level " + levelID + " not found in world context", ex);
								}
							}

							ScreenScenarioManager.loadScenarioWithTransition(world, level, target,
									GameApplication.instance.player);
							return;
						}
					}
					// Reached only when no world UUID matched, including when worldContextUUID is
					// null.
					ScreenScenarioManager.loadScenario(target, GameApplication.instance.player);
				}
			}
		}
	}

	@Override
	public void createUI (Table cont, Skin skin, EditorActor actor, EditorContext context)
	{
		super.createUI(cont, skin, actor, context);
		{
			new ScenarioSelectorField(cont, skin)
			{
				@Override
				public final void setValue (DefinitionScenario dt)
				{
					super.setValue(dt);
					// Editor changes are stored as the UUID, so the action keeps only the string
					// and resolves it again in getValue and end().
					scenarioUUID = dt.getUUID();
				}

				@Override
				public final DefinitionScenario getValue ()
				{
					return ProjectManager.getProject().mScenarios.find(scenarioUUID);
				}
			};
		}

		{
			new WorldSelectField(cont, skin)
			{
				@Override
				public final void setWorld (DefinitionProjectWorldItem world)
				{
					super.setWorld(world);
					worldContextUUID = world.getUUID();
				}

				@Override
				public final DefinitionProjectWorldItem getWorld ()
				{
					for (DefinitionProjectWorldItem directoryItem : ProjectManager.getProject().mWorlds)
					{
						if (directoryItem.getUUID().equalsIgnoreCase(worldContextUUID))
						{
							return directoryItem;
						}
					}
					// When the stored UUID matches no project world, the field's own value is
					// shown.
					return super.getWorld();
				}
			};
		}

		{
			new CheckBoxProperty(cont, skin, "useCurrentStateContext\nOverrides world context setting")
			{
				@Override
				public final boolean getValue ()
				{
					return useCurrentStateContext;
				}

				@Override
				public final void onSetValue (boolean dt)
				{
					super.onSetValue(dt);
					useCurrentStateContext = dt;
				}
			};
		}
		// The index is also used with useCurrentStateContext, where it changes the current world's
		// current level.
		new IntValueField("Level ID in world context", cont, skin)
		{
			@Override
			protected final Integer getValue ()
			{
				return levelID;
			}

			@Override
			protected final void onSetValue (int dt)
			{
				super.onSetValue(dt);
				levelID = dt;
			}
		};

	}

	@Override
	protected void update (float percent)
	{

	}
}
