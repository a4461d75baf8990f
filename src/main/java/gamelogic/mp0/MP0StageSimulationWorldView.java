package gamelogic.mp0;

import axl.actors.AnchoredActor;
import axl.actors.InputEvent;
import axl.actors.TouchDownListener;
import game.core.GameApplication;
import game.core.ProjectManager;
import axl.editor.io.DefinitionScenarioStageOptions;
import axl.editor.io.ExplosionSaveable;
import axl.editor.io.Savefile;
import game.render.RenderContext;
import game.stages.DestructibleStage;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

/**
 * Destructible stage that changes how actors are built: actors tagged profile or pingDaily get an
 * AnchoredActor subclass that adds a touch-down listener once its scene file has loaded. Every
 * other tag goes to the parent's factory. A second constructor fills in the viewport, application,
 * render context and shape renderer from the global project and application instances.
 */
public class MP0StageSimulationWorldView extends DestructibleStage {

	public MP0StageSimulationWorldView(Savefile savefile, Viewport viewport,
			GameApplication application, RenderContext renderContext,
			ShapeRenderer renderer, DefinitionScenarioStageOptions options) {
		super(savefile, viewport, application, renderContext, renderer, options);
	}
	
	public MP0StageSimulationWorldView(Savefile save, DefinitionScenarioStageOptions options){
		// ExtendViewport keeps at least the project's base minimum world width and height visible
		// and extends one side to fit the screen's aspect ratio.
		this(save, new ExtendViewport(ProjectManager.getProject().getBaseMinWorldWidth(), ProjectManager.getProject().getbaseMinWorldHeight()), GameApplication.instance, GameApplication.instance.renderContext, GameApplication.instance.shapeRenderer, options);
	}
	
	

	@Override
	public AnchoredActor requestActor(float x, float y, ExplosionSaveable saveable) {
		if (saveable.actorTAG.equalsIgnoreCase(MP0.TAGS.profile.toString())){
			return new AnchoredActor(saveable, this){

				@Override
				public void onLoadCompleteSceneFile(DestructibleStage stage) {
					// The parent load runs first, so the actor is fully set up from the scene file
					// before the listener is added.
					super.onLoadCompleteSceneFile(stage);
					addListener(new TouchDownListener(){
						@Override
						public boolean touchDown(InputEvent event, float x,
								float y, int pointer, int button) {
							
							// Returns whatever the base listener returns, so input handling is
							// unchanged for now.
							return super.touchDown(event, x, y, pointer, button);
						}
					});
				}
			};
		}else if (saveable.actorTAG.equalsIgnoreCase(MP0.TAGS.pingDaily.toString())){
			// Same structure as the profile actor, kept as its own class so the two can behave
			// differently.
			return new AnchoredActor(saveable, this){

				@Override
				public void onLoadCompleteSceneFile(DestructibleStage stage) {
					super.onLoadCompleteSceneFile(stage);
					addListener(new TouchDownListener(){
						@Override
						public boolean touchDown(InputEvent event, float x,
								float y, int pointer, int button) {
							
							return super.touchDown(event, x, y, pointer, button);
						}
					});
				}
			};
		}else
			return super.requestActor(x, y, saveable);
	}

	
}
