/*
 * Each hook is handed the ExplosionSaveable it serves. Acting, loading and both contact hooks also
 * get the DestructibleStage, while drawing gets a ShapeRenderer and camera instead.
 */
package axl.actors.actions;

import axl.actors.AnchoredActor;
import axl.actors.generators.sensors.BodySensor;
import axl.editor.io.ExplosionSaveable;
import game.stages.DestructibleStage;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;

/**
 * Callbacks for acting, drawing, scene loading, editor dragging and physics contacts of an {@link ExplosionSaveable}.
 */
public interface PhysicsActionHandler {
    void doAct(float delta, ExplosionSaveable mExpObject, DestructibleStage stage, AnchoredActor actor);

    void doDraw(float parentAlpha, ShapeRenderer shapeRenderer, Camera cam, ExplosionSaveable mExpObject);

    void doNotifyComponentsOnLoadCompleteSceneFile(ExplosionSaveable mExpObject, DestructibleStage stage);

    /**
     * The sensor comes before the contact here but after the other fixture in doOnEndContact, so
     * callers must mind the differing parameter order.
     */
    void doOnBeginContact(ExplosionSaveable mExpObject, DestructibleStage stage, BodySensor sens, Contact contact, Fixture otherBodyFixture);

    /**
     * Receives the drag delta from an editor drag.
     */
    void doOnDragFromEditor(ExplosionSaveable saveable, float deltaX, float deltaY);

    void doOnEndContact(ExplosionSaveable mExpObject, DestructibleStage stage, Contact contact, Fixture otherBodyFixture, BodySensor sens);
}
