/*
 * Turns taps on three tagged HUD actors into the jump, left and right touch flags held by the
 * CARTOON_A logic object. After the base class applies a save file, each button found by its tag
 * loses its existing listeners and gets one new listener. On press, that listener sets its flag
 * only while the stage is enabled. On release, it clears the flag. Stage-level touch handling
 * passes through to DefaultStage unchanged.
 */
package gamelogic.cartoon.v1;

import axl.actors.EditorActor;
import axl.actors.InputEvent;
import axl.actors.TouchDownListener;
import game.core.GameApplication;
import game.core.ProjectManager;
import axl.editor.io.DefinitionScenarioStageOptions;
import axl.editor.io.Savefile;
import game.render.RenderContext;
import game.stages.DefaultStage;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.utils.viewport.Viewport;

public class CARTOONStageSimulationHud extends DefaultStage {

	/**
	 * Constructors
	 */
	public CARTOONStageSimulationHud(Savefile loaded, DefinitionScenarioStageOptions stageOptions) {
		super(loaded, stageOptions);
	}
	
	public CARTOONStageSimulationHud (Savefile scene, Viewport viewport, GameApplication application, RenderContext rcontext, ShapeRenderer shapecache, DefinitionScenarioStageOptions options) {
		super(scene, viewport, application, rcontext, shapecache, options);
	}


	//LEFT RIGHT JUMP

	@Override
	public boolean touchUp (int screenX, int screenY, int pointer, int button) {
		// The three stage-level touch overrides add no behaviour. Per-button input is handled by
		// the actor listeners attached in applyFromSaveFile.
		return super.touchUp(screenX, screenY, pointer, button);
	}
	
	@Override
	public boolean touchDown (int screenX, int screenY, int pointer, int button) {
		return super.touchDown(screenX, screenY, pointer, button);
	}
	
	@Override
	public boolean touchDragged (int screenX, int screenY, int pointer) {
		return super.touchDragged(screenX, screenY, pointer);
	}
	
	@Override
	public void applyFromSaveFile(Savefile savefile) {
		// The base call must come first: findActorByTag searches the actor tree that the save file
		// has just built.
		super.applyFromSaveFile(savefile);
		
		EditorActor hudactor = null;
		// The lookup string is the enum constant's name, "HUD_JUMP", so the editor tag must match
		// it exactly. If no actor carries the tag, this button is skipped.
		hudactor = this.getRoot().findActorByTag(CARTOON_A.TAGS.HUD_JUMP.toString());
		if (hudactor != null) {
			// Clearing first leaves this listener as the actor's only one, so applying a save file
			// twice does not stack duplicate handlers.
			hudactor.clearListeners();
			hudactor.addListener(new TouchDownListener() {
				@Override
				public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
					// While the stage is disabled the press is not handled and the flag stays as
					// it was.
					if (CARTOONStageSimulationHud.this.isEnabled() == false)
						return false;
					// The flag is set only when the base listener leaves the event unhandled. The
					// method then returns true, so the press counts as handled either way.
					boolean b = super.touchDown(event, x, y, pointer, button);
					if (b == false) {
						// Like the release handler, this cast assumes the active logic is
						// CARTOON_A.
						CARTOON_A l = (CARTOON_A)ProjectManager.project.getLogic();
						l.touchingUp = true;
						b = true;
					}
					return b;
				}

				@Override
				public void touchUp (InputEvent event, float x, float y, int pointer, int button) {
					// A release clears the flag even while the stage is disabled, as no later
					// release comes for that touch.
					// The cast assumes the active project logic is CARTOON_A. Any other logic
					// class throws ClassCastException.
					CARTOON_A l = (CARTOON_A)ProjectManager.project.getLogic();
					l.touchingUp = false;
				}
			});
		}
		
		EditorActor leftactor = null;
		// Same pattern as the jump button, driving touchingLeft.
		leftactor = this.getRoot().findActorByTag(CARTOON_A.TAGS.HUD_LEFT.toString());
		if (leftactor != null) {
			leftactor.clearListeners();
			leftactor.addListener(new TouchDownListener() {
				@Override
				public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
					if (CARTOONStageSimulationHud.this.isEnabled() == false)
						return false;
					boolean b = super.touchDown(event, x, y, pointer, button);
					if (b == false) {
						CARTOON_A l = (CARTOON_A)ProjectManager.project.getLogic();
						l.touchingLeft = true;
						b = true;
					}
					return b;
				}

				@Override
				public void touchUp (InputEvent event, float x, float y, int pointer, int button) {
					CARTOON_A l = (CARTOON_A)ProjectManager.project.getLogic();
					l.touchingLeft = false;
				}
			});
		}
		
		EditorActor rightactor = null;
		// Same pattern again, driving touchingRight.
		rightactor = this.getRoot().findActorByTag(CARTOON_A.TAGS.HUD_RIGHT.toString());
		if (rightactor != null) {
			rightactor.clearListeners();
			rightactor.addListener(new TouchDownListener() {
				@Override
				public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
					if (CARTOONStageSimulationHud.this.isEnabled() == false)
						return false;
					boolean b = super.touchDown(event, x, y, pointer, button);
					if (b == false) {
						CARTOON_A l = (CARTOON_A)ProjectManager.project.getLogic();
						l.touchingRight = true;
						b = true;
					}
					return b;
				}

				@Override
				public void touchUp (InputEvent event, float x, float y, int pointer, int button) {
					CARTOON_A l = (CARTOON_A)ProjectManager.project.getLogic();
					l.touchingRight = false;
				}
			});
		}
	}

}
