/*
 * Adds a DefinitionRender attachment to a DefinitionComponent and lets that attachment build the
 * editor UI. On each act, the attachment's dirty flag becomes a component-dirty mark. Both draw
 * overloads count their calls in one shared static counter. Subclasses supply the Morphable
 * element they control.
 */
package axl.components;

import axl.actors.AnchoredActor;
import axl.actors.EditorActor;
import app.editor.PropertyTable;
import axl.editor.brushes._BrushItem;
import axl.editor.io.DefinitionComponent;
import axl.editor.io.DefinitionRender;
import axl.editor.io.ExplosionSaveable;
import axl.editor.io.Savefile;
import game.render.Morphable;
import game.stages.DestructibleStage;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

/**
 * Component whose rendering options are held in a DefinitionRender attachment
 */
public abstract class DefinitionRenderComponent extends DefinitionComponent {

  public DefinitionRender mDefinitionRenderOptionsAttachment = new DefinitionRender();

  /**
   * Static and transient, so one count is shared by every instance. Each call to either draw
   * overload adds one, and nothing here resets it.
   */
  public static transient int renderCalls = 0;

  @Override
  public void onCreateComponentUI(PropertyTable table, Skin skin, EditorActor owner) {
    mDefinitionRenderOptionsAttachment.createUI(table, skin, owner, null);
  }

  @Override
  public void draw(float parentAlpha, ShapeRenderer shapeRenderer, Camera cam) {
    super.draw(parentAlpha, shapeRenderer, cam);
    renderCalls++;
  }

  @Override
  public void act(float delta, AnchoredActor owner, DestructibleStage stage) {
    super.act(delta, owner, stage);

    // The flag is cleared before the component is marked dirty, so one change to the attachment
    // raises setComponentIsDirty once rather than on every later act call.
    if (mDefinitionRenderOptionsAttachment.dirty) {
      mDefinitionRenderOptionsAttachment.dirty = false;
      super.setComponentIsDirty();
    }
  }

  @Override
  public void draw(float parentAlpha, float x, float y, float originX, float originY, float scaleX, float scaleY, ShapeRenderer shapeRenderer,
                   Camera cam) {
    super.draw(parentAlpha, x, y, originX, originY, scaleX, scaleY, shapeRenderer, cam);
    renderCalls++;
  }

  /**
   * Returns the morphable element that we directly control in the render and the editor
   */
  public abstract Morphable getMorhableElement();

  @Override
  public void onPostLoadAllComponents(ExplosionSaveable saveable, DestructibleStage stage) {
    super.onPostLoadAllComponents(saveable, stage);

    // Clears the texture instance once all components have loaded. Any exception thrown while
    // walking from material to texture is caught and ignored, so post-load handling continues.
    try {
      mDefinitionRenderOptionsAttachment.getMaterial().getTexture().setTextureInstance(null);
    } catch (Exception ex) {

    }
  }

  @Override
  public boolean onLoadComponent(EditorActor owner, DestructibleStage stage, boolean reload, ExplosionSaveable saveable, _BrushItem brush,
                                 Savefile savefile) {

    // If the field is null at load time, a default attachment is created before the superclass
    // load runs. This way act, draw and onCreateComponentUI do not dereference null afterwards.
    if (mDefinitionRenderOptionsAttachment == null) {
      mDefinitionRenderOptionsAttachment = new DefinitionRender();
    }

    return super.onLoadComponent(owner, stage, reload, saveable, brush, savefile);
  }
}
