package axl.actors.generators.actionsPhysics;

import axl.actors.AnchoredActor;
import axl.actors.EditorActor;
import axl.components.ComponentGeneratorPhysicsAction;
import axl.components.GeneratorComponent;
import game.core.JobPhysicsToDo;
import axl.actors.generators.sensors.BodySensor;
import game.stages.DestructibleStage;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

/**
 * Destroys the physics body of the owning {@link AnchoredActor} when a contact starts.
 */
public class GeneratorAction_Exit extends BasePhysicsContactAction {

    /**
     * This label is what the editor shows for the action.
     */
    @Override
    public String toString() {
        return "Exit";
    }

    /**
     * Only acts when start-contact execution is enabled. It then schedules the owner's body for
     * removal after the world step. It does not queue a job the way the body type changer does.
     */
    @Override
    public void onStartContactAction(Body contactBody, DestructibleStage stage, Contact contact, AnchoredActor pMyActor, GeneratorComponent generator) {
        if (mLocalActionSettings.executeOnStartContact) {
            // There is no guard against repeats; the world ignores a body scheduled twice.
            stage.box2dworld.scheduleBodyRemoval(pMyActor.getBody());
        }

    }

    @Override
    public void onFinishContactAction(BodySensor pSensor, DestructibleStage stage, GeneratorComponent generator, AnchoredActor mMyActor1) {

    }

    @Override
    public void onTimeUpInGenerator(ComponentGeneratorPhysicsAction action, BodySensor sensor, DestructibleStage stage, AnchoredActor actor) {

    }

    @Override
    public void onRestartAction(DestructibleStage stage, EditorActor forActor, GeneratorComponent generator) {

    }

    public void act(GeneratorComponent generator, float delta, DestructibleStage stage, BodySensor sensor, AnchoredActor mMyActor) {

    }

    @Override
    public void createUI(Table mainTable, Skin skin, GeneratorComponent generator, EditorActor forActor) {

    }

    /**
     * Returns false because this action never queues a job.
     */
    @Override
    public boolean onJobExecute(JobPhysicsToDo jptd, DestructibleStage stage) {
        return false;
    }

    @Override
    public void onKeyDownEditor(int keyCode, DestructibleStage stage, ComponentGeneratorPhysicsAction componentGeneratorPhysicsAction) {

    }

    @Override
    public void drawDebug(EditorActor forActor, ShapeRenderer shapeRenderer, DestructibleStage stage, ComponentGeneratorPhysicsAction parentComponent) {

    }
}
