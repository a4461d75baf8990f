/*
 * Concrete stage type that can be built from just a save file with its options, or also with an
 * explicit viewport, application, render context and shape renderer; construction and disposal
 * both go entirely to DestructibleStage.
 */
package game.stages;

import game.core.GameApplication;
import axl.editor.io.DefinitionScenarioStageOptions;
import axl.editor.io.Savefile;
import game.render.RenderContext;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.utils.viewport.Viewport;

/**
 * A plain DestructibleStage that adds nothing; both constructors only forward their arguments to super.
 */
public class DefaultStage extends DestructibleStage {

    public DefaultStage(Savefile save, DefinitionScenarioStageOptions layerOptions){
        super(save, layerOptions);
    }

    public DefaultStage(Savefile save, Viewport viewport,
                        GameApplication application, RenderContext context,
                        ShapeRenderer shapeRenderer, DefinitionScenarioStageOptions layerOptions){
        super(save, viewport, application, context, shapeRenderer, layerOptions);
    }

	@Override
	public void dispose () {
        super.dispose();
	}

}
