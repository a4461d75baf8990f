/*
 * The executed flag makes the self and actor targets fire on one contact only, until
 * onRestartAction clears it. The contact-response target never sets it, so every enabled start
 * contact schedules the contacting body again. Removal goes through the world's
 * scheduleBodyRemoval rather than a queued job, and onJobExecute returns false. The other hooks do
 * nothing, and createUI adds only the base settings.
 */
package axl.actors.generators.actionsPhysics;

import axl.actors.AnchoredActor;
import axl.actors.EditorActor;
import axl.components.ComponentGeneratorPhysicsAction;
import axl.components.GeneratorComponent;
import game.core.JobPhysicsToDo;
import axl.actors.generators.sensors.BodySensor;
import game.stages.DestructibleStage;
import axl.utils.PointDef;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

/**
 * Destroys a physics body when a contact starts: the owning actor's, the contacting body or another actor's,
 * depending on the destination point type.
 */
public class PhysicsAction_DestroyBody extends BasePhysicsContactAction implements PhysicsContactAction {
    /**
     * Transient, so it starts false after loading and is cleared again by onRestartAction.
     */
    transient boolean executed = false;

    @Override
    public String toString() {
        return "Destroy body";
    }

    @Override
    public void onStartContactAction(Body contactBody, DestructibleStage pParentScene, Contact mLastContact, AnchoredActor mMyActor, GeneratorComponent generator) {
        if (mLocalActionSettings.executeOnStartContact) {
            if (!executed) {

                if (generator.mDestinationPoint.getType() == PointDef.PointType.pointAtSelf) {
                    pParentScene.box2dworld.scheduleBodyRemoval(mMyActor.getBody());
                    executed = true;
                } else if (generator.mDestinationPoint.getType() == PointDef.PointType.pointAtContactResponse) {
                    // executed is left false here, so further contacts keep scheduling each
                    // contacting body.
                    pParentScene.box2dworld.scheduleBodyRemoval(contactBody);
                } else if (generator.mDestinationPoint.getType() == PointDef.PointType.pointAtActor) {
                    EditorActor mActor = generator.mDestinationPoint.getActor(pParentScene);
                    // With no actor or no body, nothing happens and executed stays false, so a
                    // later contact tries again.
                    if (mActor != null && mActor.getBody() != null) {

                        // The owner is skipped when it is itself the destination actor, and
                        // executed stays false.
                        if (mActor != mMyActor) {
                            pParentScene.box2dworld.scheduleBodyRemoval(mActor.getBody());
                            executed = true;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onFinishContactAction(BodySensor pSensor, DestructibleStage stage, GeneratorComponent generator, AnchoredActor pMyActor) {

    }

    @Override
    public void onTimeUpInGenerator(ComponentGeneratorPhysicsAction action, BodySensor sensor, DestructibleStage stage, AnchoredActor pMyActor) {

    }

    @Override
    public void onRestartAction(DestructibleStage stage, EditorActor forActor, GeneratorComponent generator) {
        executed = false;
    }

    public void act(GeneratorComponent generator, float delta, DestructibleStage stage, BodySensor sensor, AnchoredActor mMyActor) {

    }

    @Override
    public void createUI(Table mainTable, Skin skin, GeneratorComponent generator, EditorActor forActor) {
        super.createUI(mainTable, skin, generator, forActor);
    }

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
