/*
 * A player actor that takes its speed setting from its saveable once the scene has loaded. While
 * its stage is a CARTOONStageSim, each frame it halts itself once it has moved past the stage's
 * last touch point, which is stored in the stage's pos. It also halts on contact with an
 * ExplosionActor sensor.
 */
package gamelogic.cartoon.v1;

import axl.actors.ExplosionActor;
import axl.actors.generators.sensors.BodySensor;
import axl.editor.io.ExplosionSaveable;
import game.stages.DestructibleStage;

import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;

public class CARTOONActorPlayer extends ExplosionActor {

    /**
     * Stays null until onLoadCompleteSceneFile runs. The stage's touchDown reads speedActor from
     * it.
     */
    public transient CARTOONDefinition requiredDefinition;

    public CARTOONActorPlayer(float x, float y, ExplosionSaveable saveable, DestructibleStage stage) {
        super(x, y, saveable, stage);
    }

    @Override
    public void onLoadCompleteSceneFile(DestructibleStage stage) {
        super.onLoadCompleteSceneFile(stage);
        requiredDefinition=(CARTOONDefinition) mExplosionSaveable.initializeProperty("CartoonDef", CARTOONDefinition.class);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (getStage() instanceof CARTOONStageSim) {
            CARTOONStageSim s = (CARTOONStageSim) getStage();
            float vx = getBody().getLinearVelocity().x;
            float vy = getBody().getLinearVelocity().y;
            float ex = s.pos.x;
            float ey = s.pos.y;
            // A stop needs a nonzero velocity and a target that lies behind the motion on both
            // axes. Example: with vx=2 and vy=1, the target must be left of and below the actor. A
            // zero component passes either sign test.
            if ((vx != 0 || vy != 0) && ((vx >= 0 && vy >= 0 && ex < getX() && ey < getY()) || (vx >= 0 && vy <= 0 && ex < getX() && ey > getY()) || (vx <= 0 && vy >= 0 && ex > getX() && ey < getY()) || (vx <= 0 && vy <= 0 && ex > getX() && ey > getY()))) {
                getBody().setLinearVelocity(0, 0); getBody().setAngularVelocity(0);
            }
        }
    }

    @Override
    public void onBeginContactSensorable(BodySensor sensor, Contact contact, DestructibleStage s, Fixture fixture) {
        super.onBeginContactSensorable(sensor, contact, s, fixture);
        // Only sensors that are ExplosionActors stop the body. Fixtures whose category bits equal
        // 4 are ignored.
        if ((sensor instanceof ExplosionActor) && (fixture.getFilterData().categoryBits != 4)) {
            getBody().setLinearVelocity(0, 0);
            getBody().setAngularVelocity(0);
        }
    }
}
