/*
 * Attaches a box2dLight point light to the owner actor and keeps it at the actor's position.
 * Loading ensures a light definition exists. After the actor has loaded, the stage root's children
 * are searched for a ray handler, and the light is built from the definition. Each frame the light
 * follows the owner's local origin in box units and can copy the owner's colour. Releasing handles
 * removes the light from its handler.
 */
package axl.components;

import box2dLight.PointLight;

import axl.actors.AnchoredActor;
import axl.actors.EditorActor;
import axl.actors.RayHandlerActor;
import axl.editor.io.DefinitionBox2DPointLight;
import axl.editor.io.DefinitionComponent;
import axl.editor.io.ExplosionSaveable;
import axl.editor.io.Savefile;

import app.editor.PropertyTable;
import axl.editor.brushes._BrushItem;
import game.stages.DestructibleStage;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pools;

public class ComponentLightPoint extends DefinitionComponent {

    /**
     * Created only in onPostLoadActor and transient, so it is never saved. It stays null when no
     * ray handler is found, and act then leaves everything alone.
     */
    transient PointLight light;

    /**
     * Saved light settings: the ray count, the values copied onto a new light, and whether the
     * light takes the owner's colour.
     */
    private DefinitionBox2DPointLight lightOpt;

    @Override
    public void releaseHandles() {
        super.releaseHandles();

        // Any exception from removal is ignored, and light is set to null only when remove returns
        // normally.
        try {
            if (light != null) {
                light.remove();
                light = null;
            }
        } catch (Exception e) {
        }

    }

    @Override
    public boolean onLoadComponent(EditorActor owner,
                                   DestructibleStage stage,
                                   boolean reload,
                                   ExplosionSaveable saveable,
                                   _BrushItem brush,
                                   Savefile savefile) {

        boolean loaded = super.onLoadComponent(owner, stage, reload, saveable, brush, savefile);
        if (!loaded) {
            return false;
        }

        // A missing definition is replaced by defaults, because act, onPostLoadActor and
        // onCreateComponentUI all dereference lightOpt.
        if (lightOpt == null) {
            lightOpt = new DefinitionBox2DPointLight();
        }

        return loaded;
    }

    @Override
    public void act(float delta, AnchoredActor owner, DestructibleStage stage) {
        super.act(delta, owner, stage);

        if (light != null) {
            // A pooled vector avoids an allocation every frame, so it must be freed once the
            // position is set.
            final Vector2 vTMP = Pools.obtain(Vector2.class);
            vTMP.set(0, 0);
            // Local (0,0) is the owner's origin. For example, an origin at stage (200, 100) with
            // WORLD_TO_BOX 0.01 puts the light at (2, 1).
            vTMP.set(getOwner().localToStageCoordinates(vTMP));
            light.setPosition(vTMP.x * stage.WORLD_TO_BOX, vTMP.y * stage.WORLD_TO_BOX);
            Pools.free(vTMP);

        }

        if (light != null) {
            // When enabled, the owner's colour overwrites the light colour every frame, so colour
            // changes on the light itself do not last.
            if (lightOpt.colorFromActor) {
                light.setColor(getOwner().getColor());
            }
        }

    }

    @Override
    public void onPostLoadAllComponents(ExplosionSaveable def, DestructibleStage stage) {
        super.onPostLoadAllComponents(def, stage);
    }

    @Override
    public void onPostLoadActor(DestructibleStage stage,
                                boolean reload,
                                ExplosionSaveable saveable,
                                _BrushItem brush,
                                Savefile savefile) {
        super.onPostLoadActor(stage, reload, saveable, brush, savefile);

        // Only direct children of the stage root are checked. The first RayHandlerActor whose
        // handler is non-null is used, and the loop stops there.
        for (EditorActor anyActor : stage.getRoot().getChildren()) {
            System.out.println("LOOKING FOR RAY HANDLER :" + anyActor);
            if (anyActor instanceof RayHandlerActor) {
                RayHandlerActor rayHandlerActor = (RayHandlerActor) anyActor;
                if (rayHandlerActor.rayHandler != null) {

                    {
                        // The ray count is fixed when the light is constructed; transferValues
                        // then copies the stored settings onto the new light.
                        light = new PointLight(rayHandlerActor.rayHandler, lightOpt.rayNum);
                        lightOpt.transferValues(light);
                    }

                    break;
                }

            }
        }

        // Without a handler the light stays null, and only this message shows the failure.
        if (light == null) {
            System.out.println("CANT FIND RAY HANDLER:" + this + " at " + getOwner());
        }
    }

    @Override
    public void onCreateComponentUI(PropertyTable table, Skin skin, EditorActor owner) {
        lightOpt.createUI(table, skin, owner, null);
    }

    @Override
    public Array<Class<? extends DefinitionComponent>> checkRequirements() {
        return null;
    }
}
