/*
 * An explosion actor that keeps the base class's acting and contact handling but draws nothing of
 * its own. The contact and doAct overrides only delegate to the base class.
 */
package gamelogic.santa;

import axl.actors.AnchoredActor;
import axl.actors.ExplosionActor;
import axl.actors.generators.sensors.BodySensor;
import axl.editor.io.ExplosionSaveable;
import game.stages.DestructibleStage;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;

public class SANTAActorLightChain extends ExplosionActor {


    public SANTAActorLightChain(float x, float y, ExplosionSaveable explosionSaveable, DestructibleStage stage) {
        super(x, y, explosionSaveable, stage);
    }


    @Override
    public void onBeginContactSensorable(BodySensor mySensor, Contact contact, DestructibleStage stage, Fixture otherFixture) {
        super.onBeginContactSensorable(mySensor, contact, stage, otherFixture);
    }


    @Override
    public void doAct(float delta, ExplosionSaveable sourceTable, DestructibleStage status, AnchoredActor pActor) {
        super.doAct(delta, sourceTable, status, pActor);

    }

    /**
     * The empty body suppresses any drawing that the base doDraw would do, while acting and
     * contacts still run.
     */
    @Override
    public void doDraw(float delta, ShapeRenderer shapeRendererDebug, Camera camera, ExplosionSaveable sourceTable) {
    }


    @Override
    public void onEndContactSensorable(BodySensor mySensor, Contact contact, DestructibleStage stage, Fixture otherFixture) {
        super.onEndContactSensorable(mySensor, contact, stage, otherFixture);
    }
}
