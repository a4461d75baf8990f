package gamelogic.bounce;

import axl.actors.ExplosionActor;
import axl.actors.generators.sensors.BodySensor;
import game.core.ProjectManager;
import axl.editor.io.ExplosionSaveable;
import game.stages.DestructibleStage;
import game.stages.ScreenScenarioManager;

import gamelogic.cartoon.v1.CARTOONPlayerJumpRaycast;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.utils.Array;

/**
 * The red ball (tag RED_BALL). BOUNCEStageSimulation casts its eight probe rays each physics step,
 * sets its movement state and calls doJump/doLeft/doRight/doStop from the touching flags. The ball
 * collects MONETA coins into punkty; reaching the unlocked EXIT marks the level done and sets
 * pauseActive, which makes the stage stop the ball and the world.
 */
public class ActorRedBall extends ExplosionActor {

    public transient BOUNCEDefinition requiredDefinition;
    public transient PlayerMovementState mMoveState = PlayerMovementState.idle;

    public transient int punkty;
    transient int licznik;
    /**
     * The stage casts rays 0 to 7, so this stays 8.
     */
    transient int sizecall;
    transient Vector2 pos;
    transient Array<Vector2> dst;
    transient Array<CARTOONPlayerJumpRaycast> callback;
    /**
     * Ray lengths in world units: promien0 for the straight rays, promien1 for each axis of the
     * diagonal ones.
     */
    transient float promien0, promien1;
    public transient boolean touchingUp, touchingLeft, touchingRight;
    public transient boolean pauseActive;
    /**
     * Set while the body is inactive; the stage sums those spans in minusTimeSum.
     */
    transient boolean minusTime;
    transient float minusTimeStart, minusTimeStop, minusTimeSum;
    transient int kierunek;
    private transient final Array<ExplosionActor> collected = new Array<ExplosionActor>();

    public ActorRedBall(float x, float y, ExplosionSaveable saveable, DestructibleStage stage) {
        super(x, y, saveable, stage);
        sizecall = 8;
        pos = new Vector2();
        promien0 = 10;
        promien1 = 7.5f;
        licznik = 0;
        punkty = 0;
        kierunek = 0;
        dst = new Array<Vector2>();
        callback = new Array<CARTOONPlayerJumpRaycast>();
        for (int i = 0; i < sizecall; i++) {
            callback.add(new CARTOONPlayerJumpRaycast());
        }
    }

    @Override
    public void onLoadCompleteSceneFile(DestructibleStage stage) {
        super.onLoadCompleteSceneFile(stage);
        requiredDefinition = (BOUNCEDefinition) mExplosionSaveable.initializeProperty("BounceDef", BOUNCEDefinition.class);
        // Straight rays reach just past the ball's edge (radius = half the height); the diagonal
        // ones, at 0.75 of that on each axis, reach about as far.
        promien0 = 0.55f * getHeight();
        promien1 = 0.75f * promien0;
        punkty = 0;
        pauseActive = false;
        minusTime = false;
        minusTimeStart = 0;
        minusTimeStop = 0;
        minusTimeSum = 0;
        collected.clear();
        changeState(PlayerMovementState.idle);
    }

    /**
     * Asking for the current state changes nothing. Any other state resets licznik, and the
     * ground and plain wall states set the direction a wall jump pushes away from.
     */
    public void changeState(PlayerMovementState state) {
        if (state != mMoveState) {
            licznik = 0;
            mMoveState = state;
            switch (mMoveState) {
                case touching_ground:
                    kierunek = 0;
                    break;
                case touching_wall_right:
                    kierunek = 1;
                    break;
                case touching_wall_left:
                    kierunek = -1;
                    break;
                default:
                    break;
            }
        }
    }

    boolean onGround() {
        return (mMoveState == PlayerMovementState.touching_ground) || (mMoveState == PlayerMovementState.touching_wall_grounleft) || (mMoveState == PlayerMovementState.touching_wall_grounright);
    }

    public void doJump() {
        // The jump velocity applies only in the ground states.
        if (onGround())
            getBody().setLinearVelocity(getBody().getLinearVelocity().x, requiredDefinition.speedUp);
    }

    public void doRight() {
        if (onGround()) {
            getBody().setLinearVelocity(requiredDefinition.speedLR, getBody().getLinearVelocity().y);
        } else {
            // Rising along a right wall for more than 5 steps turns the climb into a push along
            // it, once per wall touch.
            if (kierunek == 1 && mMoveState == PlayerMovementState.going_up && licznik > 5) {
                getBody().setLinearVelocity(0.7f * requiredDefinition.speedLR, 0.5f * getBody().getLinearVelocity().y);
                kierunek = 0;
            }
            // Air control during the first 100 steps after the last state change.
            if (licznik < 100) getBody().applyLinearImpulse(requiredDefinition.speedUpLR, 0, getBody().getPosition().x, getBody().getPosition().y, true);
        }
    }

    public void doLeft() {
        if (onGround()) {
            getBody().setLinearVelocity(-requiredDefinition.speedLR, getBody().getLinearVelocity().y);
        } else {
            if (kierunek == -1 && mMoveState == PlayerMovementState.going_up && licznik > 5) {
                getBody().setLinearVelocity(-0.7f * requiredDefinition.speedLR, 0.5f * getBody().getLinearVelocity().y);
                kierunek = 0;
            }
            if (licznik < 100) getBody().applyLinearImpulse(-requiredDefinition.speedUpLR, 0, getBody().getPosition().x, getBody().getPosition().y, true);
        }
    }

    public void doStop() {
        // Only on the ground: the ball stops rolling, a bounce keeps its vertical speed.
        if (mMoveState == PlayerMovementState.touching_ground) {
            getBody().setLinearVelocity(0, getBody().getLinearVelocity().y);
            getBody().setAngularVelocity(0);
        }
    }

    @Override
    public void onBeginContactSensorable(BodySensor sensor, Contact contact, DestructibleStage stage, Fixture fixture) {
        super.onBeginContactSensorable(sensor, contact, stage, fixture);
        if (!(sensor instanceof ExplosionActor)) return;
        ExplosionActor other = (ExplosionActor) sensor;
        String tag = other.getTAG().toUpperCase();

        // Coins count once each; the coin leaves the scene.
        if (tag.indexOf(BOUNCE.TAGS.MONETA.toString()) >= 0 && !collected.contains(other, true)) {
            collected.add(other);
            punkty++;
            other.setVisible(false);
            if (other.getBody() != null) stage.box2dworld.scheduleBodyRemoval(other.getBody());
        }

        if (tag.equalsIgnoreCase(BOUNCE.TAGS.EXIT.toString()) && !pauseActive) {
            pauseActive = true;
            // The level lister unlocks the next level once this one has a value of 1 or more.
            if (ScreenScenarioManager.getCurrentWorld() != null && ScreenScenarioManager.getCurrentLevel() != null) {
                String key = BOUNCE.getKey(ScreenScenarioManager.getCurrentWorld(), ScreenScenarioManager.getCurrentLevel());
                if (ProjectManager.project.getLogic().getConfig().getLong(key, 0) < 1) {
                    ProjectManager.project.getLogic().getConfig().setLong(key, 1);
                    ProjectManager.project.getLogic().getConfig().save();
                }
            }
        }
    }
}
