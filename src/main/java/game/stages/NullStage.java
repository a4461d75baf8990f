package game.stages;

import axl.editor.io.DefinitionScenario;
import axl.editor.io.DefinitionScenarioStageOptions;
import axl.editor.io.Savefile;
import game.render.RenderBatch;
import game.render.RenderContext;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;

/**
 * ScenarioStage that does nothing: every callback is empty, it has no save file (null), and its
 * scenario load index is always 0.
 */
public class NullStage extends Stage implements ScenarioStage {

    /**
     * The constructor the game logic's stage factory looks up (stage class ID 101); the scene
     * file and options are not used.
     */
    public NullStage(Savefile save, DefinitionScenarioStageOptions layerOptions) {
    }

    @Override
    public void setEnabledAct(boolean b){
    }

    @Override
    public void act(float delta, SpriteBatch batch, RenderContext context, ShapeRenderer renderer, BitmapFont font, RenderBatch renderBatch){
    }

    @Override
    public Savefile getSaveFile() {
        return null;
    }

    @Override
    public void draw(SpriteBatch spriteBatch, PolygonSpriteBatch polygonBatch){
    }

    @Override
    public void onBeforeUnloadScenario(DefinitionScenario scenario){
    }

    @Override
    public void onLoadEndScenario(DefinitionScenario scenario){
    }

    @Override
    public void physicsSwitchOnOff() {
    }

    @Override
    public void applyFromSaveFile(Savefile save) {
    }

    @Override
    public int getScenarioLoadIndex() {
        return 0;
    }

    @Override
    public <T> Array<T> getActorsCompat() {
        // Unchecked cast of the stage's own actor array; T has to match Actor at the call site.
        return (Array<T>)getActors();
    }

    @Override
    public void setScenarioLoadIndex(int index) {

    }

    @Override
    public void resize(int width, int height) {

    }
}
