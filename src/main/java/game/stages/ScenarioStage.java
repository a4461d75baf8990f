/*
 * Contract for a scenario stage. It takes input, can be disposed, draws with a sprite batch and a
 * polygon batch, steps each frame with the render helpers it is handed, and handles resizes. It
 * also toggles physics and acting, hooks scenario unload and load end, moves state to and from a
 * Savefile, and exposes its viewport, camera, a load index and its actors.
 */
package game.stages;

import axl.editor.io.DefinitionScenario;
import axl.editor.io.Savefile;
import game.render.RenderBatch;
import game.render.RenderContext;

import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.viewport.Viewport;

public interface ScenarioStage extends InputProcessor, Disposable {
	void draw (final SpriteBatch spriteBatch, final PolygonSpriteBatch polybat);
	void act (final float delta, final SpriteBatch spriteBatch, final RenderContext renderContext, final ShapeRenderer shape, final BitmapFont font, final RenderBatch worldRenderBatch);
	void resize (final int width, final int height);

	void physicsSwitchOnOff();
	void setEnabledAct (boolean bool);
	void onBeforeUnloadScenario (final DefinitionScenario scenario);
	void onLoadEndScenario (final DefinitionScenario scenario);
	public void applyFromSaveFile(final Savefile savefile);
	public Savefile getSaveFile();
	public Viewport getViewport();
	public Camera getCamera();
	public int getScenarioLoadIndex();
	public void setScenarioLoadIndex(int i);

	public <T> Array<T> getActorsCompat();

}
