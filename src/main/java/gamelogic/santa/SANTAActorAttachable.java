/*
 * Attaches this actor to santa with a joint once one of its sensors begins contact with a fixture
 * whose category bits are exactly 1. The contact callback only sets flags. The next act builds the
 * joint from the stored joint definition, with santa as the other end, or with santa's most
 * recently attached actor when the attach definition asks for a chain and that list is not empty.
 * The actor then appends itself to santa's attached list, so the next chained attachable links to
 * it. onLoadCompleteSceneFile must have loaded both definitions before a joint is built.
 */
package gamelogic.santa;

import axl.actors.EditorActor;
import axl.actors.ExplosionActor;
import axl.actors.generators.sensors.BodySensor;
import axl.editor.io.DefinitionJoint;
import axl.editor.io.ExplosionSaveable;
import game.stages.DestructibleStage;

import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class SANTAActorAttachable extends ExplosionActor {
    /**
     * Read from the saveable under the key "keyJointDef" and released in releaseHandlesActor.
     */
    private transient  DefinitionJoint              requiredDefinition;
    private transient  SANTADefinitionAttachable    requiredDefinitionAttach;

    /**
     * Set true on the first qualifying contact and never reset here, so each instance schedules
     * its joint at most once.
     */
    transient   boolean                attached =false;
    private static final String keyJointDef="keyJointDef";

    private transient boolean scheduleToCreateJoint;

    public SANTAActorAttachable(float x, float y, ExplosionSaveable explosionSaveable, DestructibleStage stage) {
        super(x, y, explosionSaveable, stage);
        scheduleToCreateJoint =false;
    }

    @Override
    public void onLoadCompleteSceneFile(DestructibleStage stage) {
        super.onLoadCompleteSceneFile(stage);
        requiredDefinition= (DefinitionJoint) mExplosionSaveable.initializeProperty(keyJointDef, DefinitionJoint.class);

        requiredDefinitionAttach= (SANTADefinitionAttachable) mExplosionSaveable.initializeProperty("keyAttachableDef", SANTADefinitionAttachable.class);
    }


    @Override
    public void releaseHandlesActor() {
        super.releaseHandlesActor();

        if(requiredDefinition!=null){
            requiredDefinition.releaseHandles();
        }
    }

    @Override
    public void createEditorUI(Table parent, Skin skin) {
        super.createEditorUI(parent, skin);



    }

    @Override
    public void act(float delta) {
        super.act(delta);

        // The request waits until santa exists. Clearing the flag first means the joint is built
        // only once.
        if( scheduleToCreateJoint &&  SANTAStageSimulationGameplay0.mActorSanta!=null ) {
            scheduleToCreateJoint =false;
            EditorActor pSanta = SANTAStageSimulationGameplay0.mActorSanta;
            // With makeChain, peek returns the last attached actor. For example, if santa holds
            // [A], this joins to A and the list becomes [A, this].
            if(requiredDefinitionAttach.makeChain && SANTAStageSimulationGameplay0.mActorSanta!=null && SANTAStageSimulationGameplay0.mActorSanta.mActorsAttached.size>0){
                pSanta = SANTAStageSimulationGameplay0.mActorSanta.mActorsAttached.peek();
                System.out.println("setting bodyB to "+pSanta+" was "+SANTAStageSimulationGameplay0.mActorSanta );
            }
            requiredDefinition.configureJoint(this, pSanta, getStage());
            requiredDefinition.instantiate(getStage());
            SANTAStageSimulationGameplay0.mActorSanta.mActorsAttached.add(this);

        }
    }

    @Override
    public void onBeginContactSensorable(BodySensor mySensor,  Contact contact,  DestructibleStage stage,  Fixture otherFixture) {
       // The test is equality, so a fixture whose category bits combine 1 with other bits does not
       // trigger attachment.
       if (otherFixture.getFilterData().categoryBits == 1 && !attached) {
            attached =true;
            // the joint is created on the next act, outside the physics step
            scheduleToCreateJoint =true;
        }
    }

    @Override
    public void onEndContactSensorable(BodySensor mySensor,  Contact contact,  DestructibleStage stage,  Fixture otherFixture) {
        super.onEndContactSensorable(mySensor, contact, stage, otherFixture);
    }
}
