/*
 * Forwards one saved actor definition's events to its components: scene-load completion, per-frame
 * updates, editor drags, Box2D contacts and drawing. The class has no fields, so all state comes
 * from the ExplosionSaveable passed in. Load and act call the main component before each entry of
 * mComponents, in list order. Contact handlers reach only loaded entries of mComponents. Draw
 * walks getAllComponentsRegistered instead and draws entries that are both loaded and visible.
 */
package axl.actors;

import axl.actors.actions.PhysicsActionHandler;
import axl.actors.generators.sensors.BodySensor;
import axl.editor.brushes._BrushItem;
import axl.editor.io.DefinitionComponent;
import axl.editor.io.ExplosionSaveable;
import game.stages.DestructibleStage;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;

public final class ActorComponentDispatcher implements PhysicsActionHandler
{
    /**
     * mLoaded is not checked here, so every component gets the post-load call. Each component is
     * given the brush looked up in the stage by mBrushKey, and that lookup is repeated for each
     * one. save and mComponentMain must not be null.
     */
    @Override
    public final void doNotifyComponentsOnLoadCompleteSceneFile(final ExplosionSaveable save, final DestructibleStage stage)
    {
        /* 调用主组件的加载完成回调*/
        save.mComponentMain.onPostLoadActor(stage, true, save, stage.getBrushes().get(save.mBrushKey), null);
        /* 调用组件的加载完成回调*/
        if (save.mComponents != null)
        {
            DefinitionComponent w;
            // The size is read once before the loop, so components appended during a callback are
            // not reached in this pass.
            int i = 0, len = save.mComponents.size();
            for (; i < len; i++)
            {
                w = save.mComponents.get(i);
                w.onPostLoadActor(stage, true, save, stage.getBrushes().get(save.mBrushKey), null);
            }
        }
    }

    @Override
    public final void doAct(float delta, final ExplosionSaveable save, final DestructibleStage stage, final AnchoredActor actor)
    {
        // A null save makes act a no-op, but a non-null save must have a non-null mComponentMain.
        if (save != null)
        {
            if (save.mComponentMain.mLoaded)
            {
                save.mComponentMain.act(delta, actor, stage);
            }
            /* 刷新组件*/
            if (save.mComponents != null)
            {
                DefinitionComponent w;
                int i = 0, len = save.mComponents.size();
                for (; i < len; i++)
                {
                    w = save.mComponents.get(i);
                    if (w.mLoaded)
                    {
                        w.act(delta, actor, stage);
                    }
                }
            }
        }
    }

    @Override
    public final void doOnDragFromEditor(ExplosionSaveable save, float deltaX, float deltaY)
    {
        // Like load and act, drag and the contact handlers allow a null mComponents, but they skip
        // the main component. Drag reaches every component, loaded or not.
        if (save.mComponents == null) return;
        for (DefinitionComponent c : save.mComponents)
        {
            c.dragActorFromEditor(deltaX, deltaY, save);
        }
    }

    /**
     * Only loaded components are told, each getting the sensor, contact, stage and the other
     * fixture.
     */
    @Override
    public final void doOnBeginContact(final ExplosionSaveable save, final DestructibleStage stage, final BodySensor s, final Contact c, Fixture otherFixture)
    {
        DefinitionComponent m;
        if (save.mComponents == null) return;
        for (int i = 0, il = save.mComponents.size(); i < il; i++)
        {
            m = save.mComponents.get(i);
            if (m.mLoaded)
            {
                m.notifyBeginContactBox2D(s, c, stage, otherFixture);
            }
        }
    }

    /**
     * The sensor comes last in this signature but is passed first to notifyEndContactBox2D,
     * matching the begin-contact call.
     */
    @Override
    public final void doOnEndContact(ExplosionSaveable save, final DestructibleStage stage, Contact c, Fixture otherFixture, final BodySensor m)
    {
        DefinitionComponent r;
        if (save.mComponents == null) return;
        for (int i = 0, il = save.mComponents.size(); i < il; i++)
        {
            r = save.mComponents.get(i);
            if (r.mLoaded)
            {
                r.notifyEndContactBox2D(m, c, stage, otherFixture);
            }
        }
    }

    /**
     * A component must be both loaded and visible to draw, and getAllComponentsRegistered is
     * called again on every iteration.
     */
    @Override
    public final void doDraw(float parentAlpha, ShapeRenderer shapes, Camera camera, ExplosionSaveable saveable)
    {
        if (saveable != null)
        {
            DefinitionComponent c;
            int i = 0, len = saveable.getAllComponentsRegistered().size();
            for (; i < len; i++)
            {
                c = saveable.getAllComponentsRegistered().get(i);
                if (c.mLoaded)
                {
                    if (c.visible)
                    {
                        c.draw(parentAlpha, shapes, camera);
                    }
                }
            }
        }
    }
}
