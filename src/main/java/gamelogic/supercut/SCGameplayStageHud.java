/*
 * Extends the default stage so that, once a scenario of type GAMEPLAY0_SUCCESS finishes loading,
 * it updates the run of consecutive levels held in the static fields SC.ostatnipoziom and
 * SC.liczbapoziomow. It then grants achievements whose config flags are still unset, marks this
 * level's key and saves the config. Finally it makes the next-level button load either the
 * following level of the same world or a separate scenario after the world's last level, and
 * writes the 1-based level number into the levelComplette text.
 */
package gamelogic.supercut;

import axl.actors.EditorActor;
import axl.actors.InputEvent;
import axl.actors.TouchDownListener;
import axl.components.Component_Text;
import game.core.ClippedApplication;
import game.core.GameApplication;
import game.core.ProjectManager;
import game.core.SavefileLoader;
import axl.editor.io.DefinitionProjectLevel;
import axl.editor.io.DefinitionProjectWorldItem;
import axl.editor.io.DefinitionScenario;
import axl.editor.io.DefinitionScenarioStageOptions;
import axl.editor.io.Savefile;
import game.render.RenderContext;
import axl.scenarios.ScenarioType;
import game.stages.DefaultStage;
import game.stages.ScreenScenarioManager;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.viewport.Viewport;

public class SCGameplayStageHud extends DefaultStage
{

	public SCGameplayStageHud(Savefile save, Viewport viewport, GameApplication gameListener, RenderContext renderContext,
			ShapeRenderer mShapeRenderer, DefinitionScenarioStageOptions opt)
	{
		super(save, viewport, gameListener, renderContext, mShapeRenderer, opt);
	}

	public SCGameplayStageHud(Savefile savefile, DefinitionScenarioStageOptions opt)
	{
		super(savefile, opt);
	}

	@Override
	public void onLoadEndScenario(DefinitionScenario scenario)
	{
		super.onLoadEndScenario(scenario);
		// super runs for every scenario type; everything after it runs only when the current
		// scenario type is GAMEPLAY0_SUCCESS.
		if (ScreenScenarioManager.getCurrentScenario().tp.equals(ScenarioType.GAMEPLAY0_SUCCESS))
		{
			final DefinitionProjectWorldItem world = ScreenScenarioManager.getCurrentWorld();
			final DefinitionProjectLevel level = ScreenScenarioManager.getCurrentLevel();
			int currentlevel = world.levels.indexOf(level);
			String key = SC.getKey(world, level);

			if (SC.ostatnipoziom == -1)
			{
				SC.ostatnipoziom = currentlevel;
				SC.liczbapoziomow++; // byle 1
			}
			else
			{
				// Trace with ostatnipoziom at 3: finishing index 4 adds one to the count, index 6
				// resets the count to 1, and index 3 leaves both fields unchanged, so replaying
				// the same level neither extends nor breaks the run.
				if (SC.ostatnipoziom == currentlevel - 1)
				{
					SC.ostatnipoziom = currentlevel;
					SC.liczbapoziomow++; // kolejny poziom
				}
				else if (SC.ostatnipoziom != currentlevel)
				{// utrata kolejnych
					SC.ostatnipoziom = currentlevel;
					SC.liczbapoziomow = 1; // byle 1
				}
			}
			// achivmenty
			if (SC.liczbapoziomow >= 5)
			{
				// Each achievement flag is read with default -1, so a flag that was never written
				// or is at 0 counts as not yet granted; writing 1 before the grant stops later
				// successes from granting it again.
				if (ProjectManager.project.getLogic().getConfig().getNumber("SCClippedData.ach1", -1) <= 0)
				{
					ProjectManager.project.getLogic().getConfig().setNumber("SCClippedData.ach1", 1, false);
					SC.addAchievement(SCClippedData.ach1);
				}
			}
			// Both the count and the index must match, so the run must line up with the level
			// order; for example, count 1 at index 0 followed by indexes 1 to 9 in order reaches
			// 10 at index 9, and utrata10 must also be false.
			if (SC.liczbapoziomow == 10 && currentlevel == 9)
			{
				if (!SC.utrata10 && ProjectManager.project.getLogic().getConfig().getNumber("SCClippedData.ach2", -1) <= 0)
				{
					ProjectManager.project.getLogic().getConfig().setNumber("SCClippedData.ach2", 1, false);
					SC.addAchievement(SCClippedData.ach2);
				}
			}
			if (SC.liczbapoziomow == 21 && currentlevel == 20)
			{
				if (!SC.utrata20 && ProjectManager.project.getLogic().getConfig().getNumber("SCClippedData.ach3", -1) <= 0)
				{
					ProjectManager.project.getLogic().getConfig().setNumber("SCClippedData.ach3", 1, false);
					SC.addAchievement(SCClippedData.ach3);
				}
			}
			if (SC.liczbapoziomow >= 20)
			{
				if (ProjectManager.project.getLogic().getConfig().getNumber("SCClippedData.ach5", -1) <= 0)
				{
					ProjectManager.project.getLogic().getConfig().setNumber("SCClippedData.ach5", 1, false);
					SC.addAchievement(SCClippedData.ach5);
				}
			}

			// save() is called once, after this key and every achievement flag above have been
			// written.
			ProjectManager.project.getLogic().getConfig().setNumber(key, 1, false);
			ProjectManager.project.getLogic().getConfig().save();

			EditorActor next = getRoot().findActorByTag(SC.TAGS.NEXT_LEVEL_BUTTON.toString());
			// The success scenario must contain an actor tagged NEXT_LEVEL_BUTTON, or loading ends
			// in this exception.
			if (next == null) throw new GdxRuntimeException("cant find actor nextbutton");
			next.addListener(new TouchDownListener()
			{
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
				{
					int currentlevel = world.levels.indexOf(level);
					// With 5 levels, a touch on index 3 loads index 4 with a transition; at index
					// 4, 4 + 1 < 5 fails and control falls through to load the other scenario.
					if (currentlevel + 1 < world.levels.size())
					{
						Savefile save = SavefileLoader.loadSavefile("sc-gameplay-hud", ClippedApplication.instance.player);
						DefinitionScenario sTarget = ProjectManager.getProject().mScenarios
								.find("21699af2-c4cf-4f7d-a73c-6927fde42656");

						DefinitionProjectLevel level = world.levels.get(currentlevel + 1);
						ScreenScenarioManager.loadScenarioWithTransition(world, level, sTarget, true);
						return super.touchDown(event, x, y, pointer, button);
					}

					int indexWorld = ProjectManager.getProject().mWorlds.indexOf(world);
					DefinitionScenario sTarget = ProjectManager.getProject().mScenarios
							.find("ef585d28-7479-4060-bd05-0da74b609273");
					ScreenScenarioManager.loadScenario(sTarget, true);
					return super.touchDown(event, x, y, pointer, button);
				}
			});
			// The title is optional, so a missing actor or text component is skipped. The number
			// is shown 1-based, so index 0 displays "1".
			EditorActor level_title = getRoot().findActor("levelComplette");
			if (level_title != null)
			{
				Component_Text text = (Component_Text) level_title.mExplosionSaveable.findComponent(Component_Text.class);
				if (text != null)
				{
					text.setText("" + (currentlevel + 1), true);
				}
			}
		}

	}

}
