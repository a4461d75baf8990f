/*
 * Group actor that passes its load, contact and drawing callbacks to an ActorComponentDispatcher.
 * It also acts as a PhysicsActionHandler itself, and each of its do* methods forwards to that
 * dispatcher. Each callback override first runs the GroupActor behaviour and then notifies the
 * components with this actor's saveable, so components see the group already updated. Selection is
 * passed to every registered component directly, and component drawing happens before the children
 * are drawn.
 */
package axl.actors;

import axl.actors.actions.PhysicsActionHandler;
import axl.actors.generators.sensors.BodySensor;
import axl.editor.io.DefinitionComponent;
import axl.editor.io.ExplosionSaveable;
import game.stages.DestructibleStage;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;

public final class DelegatingActor extends GroupActor implements PhysicsActionHandler {

    /**
     * Every do* call is delegated to this handler, so replacing it changes how all component
     * events are handled.
     */
    PhysicsActionHandler actionHandler=new ActorComponentDispatcher();


    public DelegatingActor(ExplosionSaveable prop, float posx, float posy) {
        super(prop, posx, posy);

    }

    @Override
    public final void onLoadCompleteSceneFile(DestructibleStage stage) {
        super.onLoadCompleteSceneFile(stage);
        doNotifyComponentsOnLoadCompleteSceneFile(this.mExplosionSaveable, stage);
    }

    @Override
    public final void onSelect() {
        super.onSelect();
        // Without a saveable there are no components to notify, and only the group's own selection
        // runs.
        if (mExplosionSaveable != null) {
            for (DefinitionComponent comp : mExplosionSaveable.getAllComponentsRegistered()) {
                comp.onSelect();
            }
        }
    }

    @Override
    public final void act(float delta) {
        super.act(delta);
    }

    @Override
    public final void onBeginContactSensorable(BodySensor sensor, Contact contact, DestructibleStage stage, Fixture other) {
        super.onBeginContactSensorable(sensor, contact, stage, other);
        // The stage passed to components is this actor's own stage, not the stage argument.
        doOnBeginContact(this.mExplosionSaveable, this.getStage(), sensor, contact, other);
    }

    @Override
    public final void onEndContactSensorable(BodySensor sensor, Contact contact, DestructibleStage stage, Fixture other) {
        super.onEndContactSensorable(sensor, contact, stage, other);
        // The arguments are reordered to match the handler's order of contact, other, sensor.
        doOnEndContact(this.mExplosionSaveable, this.getStage(), contact, other,sensor);
    }
    @Override
    public final void doNotifyComponentsOnLoadCompleteSceneFile(ExplosionSaveable prop, DestructibleStage stage) {
        actionHandler.doNotifyComponentsOnLoadCompleteSceneFile(prop, stage);
    }

    @Override
    public final void doOnDragFromEditor(ExplosionSaveable prop, float deltaX, float deltaY) {
        actionHandler.doOnDragFromEditor(prop, deltaX, deltaY);

    }

    @Override
    public final void doAct(float delta, ExplosionSaveable prop, DestructibleStage stage, AnchoredActor self) {
        actionHandler.doAct(delta, prop, stage, self);
    }

    @Override
    public final void doOnBeginContact(ExplosionSaveable prop, DestructibleStage stage,BodySensor sensor, Contact contact, Fixture other) {
        actionHandler.doOnBeginContact(prop, stage,sensor, contact, other);
    }

    @Override
    public final void doOnEndContact(ExplosionSaveable prop, DestructibleStage stage, Contact contact, Fixture other,BodySensor sensor) {
        actionHandler.doOnEndContact(prop, stage, contact, other,sensor);
    }

    @Override
    public final void doDraw(float parentAlpha,ShapeRenderer renderer, Camera camera, ExplosionSaveable prop) {
        actionHandler.doDraw(parentAlpha,renderer,camera, prop);
    }



    @Override
    protected final void drawChildren(float parentAlpha , ShapeRenderer renderer) {
        // the components draw before the children

        doDraw(parentAlpha,renderer, this.getStage().getCamera(),this.mExplosionSaveable);
        super.drawChildren(parentAlpha ,  renderer);
    }


}
