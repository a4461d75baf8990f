package gamelogic.fishfly;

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

/**
 * HUD stage FISHFLY builds for scene files whose name contains "hud". It links the HUD_LEFT and
 * HUD_RIGHT actors to the steering flags of the PLAYER_SHIP actor on the playing scene.
 */
public class FISHFLYStageSimulationHud extends DefaultStage {

	public FISHFLYStageSimulationHud(Savefile loaded, DefinitionScenarioStageOptions stageOptions) {
		super(loaded, stageOptions);
	}

	public FISHFLYStageSimulationHud(Savefile scene, Viewport viewport, GameApplication application, RenderContext rcontext, ShapeRenderer shapecache, DefinitionScenarioStageOptions options) {
		super(scene, viewport, application, rcontext, shapecache, options);
	}

	/**
	 * The ship on the scene FISHFLY last built as playingScene, or null while there is none. It is
	 * looked up on each touch, so the HUD may load before or after the playing scene.
	 */
	FISHFLYActor findShip() {
		if (!(ProjectManager.project.getLogic() instanceof FISHFLY)) return null;
		FISHFLYStageSim scene = ((FISHFLY) ProjectManager.project.getLogic()).playingScene;
		if (scene == null) return null;
		return scene.player;
	}

	@Override
	public void applyFromSaveFile(Savefile savefile) {
		super.applyFromSaveFile(savefile);

		EditorActor leftactor = this.getRoot().findActorByTag(FISHFLY.TAGS.HUD_LEFT.toString());
		if (leftactor != null) {
			leftactor.clearListeners();
			leftactor.addListener(new TouchDownListener() {
				@Override
				public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
					if (FISHFLYStageSimulationHud.this.isEnabled() == false)
						return false;
					boolean b = super.touchDown(event, x, y, pointer, button);
					if (b == false) {
						FISHFLYActor ship = findShip();
						if (ship != null) ship.touchingLeft = true;
						b = true;
					}
					return b;
				}

				@Override
				public void touchUp (InputEvent event, float x, float y, int pointer, int button) {
					if (FISHFLYStageSimulationHud.this.isEnabled() == false)
						return;
					FISHFLYActor ship = findShip();
					if (ship != null) ship.touchingLeft = false;
				}
			});
		}

		EditorActor rightactor = this.getRoot().findActorByTag(FISHFLY.TAGS.HUD_RIGHT.toString());
		if (rightactor != null) {
			rightactor.clearListeners();
			rightactor.addListener(new TouchDownListener() {
				@Override
				public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
					if (FISHFLYStageSimulationHud.this.isEnabled() == false)
						return false;
					boolean b = super.touchDown(event, x, y, pointer, button);
					if (b == false) {
						FISHFLYActor ship = findShip();
						if (ship != null) ship.touchingRight = true;
						b = true;
					}
					return b;
				}

				@Override
				public void touchUp (InputEvent event, float x, float y, int pointer, int button) {
					if (FISHFLYStageSimulationHud.this.isEnabled() == false)
						return;
					FISHFLYActor ship = findShip();
					if (ship != null) ship.touchingRight = false;
				}
			});
		}
	}
}
