/*
 * A key-driven platform player. Every physics step, actStepCustom casts ten rays outward from the
 * body centre. From which rays hit, it picks a contact state, then applies movement from the up,
 * left and right flags kept on the project logic. Finally it clamps the velocity and adds a
 * downward damping impulse. The stage must call onLoadCompleteSceneFile before the first step,
 * because that call supplies requiredDefinition and the real ray radius. The stage's debug draw
 * reads pos, dst and promien0 after each step.
 */
package gamelogic.cartoon.v1;

import axl.actors.ExplosionActor;
import axl.actors.generators.sensors.BodySensor;
import game.core.ProjectManager;
import axl.editor.io.ExplosionSaveable;
import game.stages.DestructibleStage;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.utils.Array;

public class CARTOONActorPlayerJump extends ExplosionActor {

    public transient CARTOONPlayerJumpDefinition requiredDefinition;
    /**
     * Static, so it is shared by every instance and outlives a stage reload. A new actor starts in
     * whatever state the last one left. If that state is dying, the changeState(idle) at load is
     * ignored.
     */
    public static CARTOONPlayerState mMoveState = CARTOONPlayerState.idle;

    /**
     * Sets how many rays are cast and callbacks built. The classification reads indices 0 to 9, so
     * it must stay at least 10.
     */
    transient int sizecall;
    transient Vector2 pos;
    /**
     * Ray length in stage units. It is 10 until load sets it to 0.4 × height, and it is converted
     * with WORLD_TO_BOX when casting.
     */
    transient float promien0;
    /**
     * Counts steps since the last state change. changeState resets it, and doRight and doLeft use
     * it for timing.
     */
    transient int licznik;

    /**
     * Set on any sensor contact begin and cleared on any end. With overlapping contacts, the first
     * end clears it.
     */
    public transient boolean kontakt;
    /**
     * 1 after touching_wall_right, -1 after touching_wall_left, 0 after touching_ground. doRight
     * and doLeft also clear it after their air push.
     */
    transient int kierunek;
    /**
     * Jump cooldown in seconds. It is set to 0.3 after a jump and lowered by dt each step, so it
     * goes negative while idle.
     */
    private transient float thleft;
    /**
     * Scale for the diagonal rays. Both axes are multiplied by 0.85, so a diagonal ray reaches
     * about 1.2 × promien0.
     */
    private transient float wsp;

    /**
     * Ray endpoints in Box2D units from the latest step, kept for debug drawing.
     */
    transient Array<Vector2> dst;
    /**
     * One reusable raycast callback per ray, indexed like the ray offsets.
     */
    transient Array<CARTOONPlayerJumpRaycast> callback;

    public CARTOONActorPlayerJump(float x, float y, ExplosionSaveable saveable, DestructibleStage stage) {
        super(x, y, saveable, stage);
        sizecall=10;
        pos=new Vector2();
        promien0=10;
        licznik=0;
        kontakt=false;
        kierunek=0;
        wsp=0.85f;
        dst=new Array<Vector2>();
        callback=new Array<CARTOONPlayerJumpRaycast>();
        for (int i=0;i<sizecall;i++) {
            callback.add(new CARTOONPlayerJumpRaycast());
        }
    }

    @Override
    public void onLoadCompleteSceneFile(DestructibleStage stage) {
        super.onLoadCompleteSceneFile(stage);
        requiredDefinition=(CARTOONPlayerJumpDefinition) mExplosionSaveable.initializeProperty("CartoonDefJump", CARTOONPlayerJumpDefinition.class);
        // Example: an actor 50 units tall gets a ray radius of 20 stage units.
        promien0=0.4f*getHeight();
        changeState(CARTOONPlayerState.idle);
    }

    @Override
    public void onBeginContactSensorable(BodySensor sensor, Contact contact, DestructibleStage s, Fixture fixture) {
        super.onBeginContactSensorable(sensor, contact, s, fixture);
        kontakt=true;
    }

    @Override
    public void onEndContactSensorable(BodySensor sensor, Contact contact, DestructibleStage s, Fixture fixture) {
        super.onEndContactSensorable(sensor, contact, s, fixture);
        kontakt=false;
    }

    /**
     * Does nothing if the state is unchanged, so licznik keeps counting. Once dying, only died is
     * accepted. States other than the three handled below leave kierunek untouched.
     */
    public void changeState(CARTOONPlayerState state) {
        if (state!=mMoveState) {
            licznik=0;
            if ((mMoveState!=CARTOONPlayerState.dying) || state==CARTOONPlayerState.died) {
		        mMoveState=state;
                switch (mMoveState) {
                    case touching_ground:
                        kierunek=0;
                        break;
                    case touching_wall_right:
                        kierunek=1;
                        break;
                    case touching_wall_left:
                        kierunek=-1;
                        break;
                }
            }
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // dying becomes died on the next act call.
        if (mMoveState==CARTOONPlayerState.dying) changeState(CARTOONPlayerState.died);
    }

    public void actStepCustom(float timeFromStart, float dt) {
            licznik++;
            DestructibleStage s=getStage();
            Vector2 p=new Vector2();
            dst=new Array<Vector2>();
            pos.set(getBody().getTransform().getPosition());
            for (int i=0;i<sizecall;i++) {
                // The reset makes found reflect only this step's cast.
                callback.get(i).reset();
                p.set(getBody().getTransform().getPosition());
                // Ray ends, in order: 0 down, 1 down-left, 2 left, 3 up-left, 4 up, 5 up-right, 6
                // right, 7 down-right. Rays 8 and 9 end left and right at a quarter of the height
                // below the centre.
                if (i==0) p.add(0, -promien0*s.WORLD_TO_BOX);
                if (i==1) p.add(-wsp*promien0*s.WORLD_TO_BOX,-wsp*promien0*s.WORLD_TO_BOX);
                if (i==2) p.add(-promien0*s.WORLD_TO_BOX, 0);
                if (i==3) p.add(-wsp*promien0*s.WORLD_TO_BOX,wsp*promien0*s.WORLD_TO_BOX);
                if (i==4) p.add(0, promien0*s.WORLD_TO_BOX);
                if (i==5) p.add(wsp*promien0*s.WORLD_TO_BOX,wsp*promien0*s.WORLD_TO_BOX);
                if (i==6) p.add(promien0*s.WORLD_TO_BOX, 0);
                if (i==7) p.add(wsp*promien0*s.WORLD_TO_BOX,-wsp*promien0*s.WORLD_TO_BOX);
                if (i==8) p.add(-wsp*promien0*s.WORLD_TO_BOX,-0.25f*getHeight()*s.WORLD_TO_BOX);
                if (i==9) p.add(wsp*promien0*s.WORLD_TO_BOX,-0.25f*getHeight()*s.WORLD_TO_BOX);
                dst.add(p.cpy());
                s.box2dworld.world.rayCast(callback.get(i), pos, p);
            }
            // Checked in priority order. A floor hit wins. Next, a down-left hit without 2 or 8
            // gives the left ground-wall state, and a down-right hit without 6 or 9 gives the
            // right one. If 2, 3 and 8 all miss, a hit on 5, 6 or 9 gives touching_wall_right;
            // otherwise the state stays as it was. Any other hit among 2, 3 and 8 gives
            // touching_wall_left.
            if (callback.get(0).found) {
                changeState(CARTOONPlayerState.touching_ground);
            } else if (callback.get(1).found && (!callback.get(2).found) && (!callback.get(8).found)) {
                changeState(CARTOONPlayerState.touching_wall_grounleft);
            } else if (callback.get(7).found && (!callback.get(6).found)&& (!callback.get(9).found)) {
                changeState(CARTOONPlayerState.touching_wall_grounright);
            } else if ((!callback.get(2).found) && (!callback.get(3).found)&& (!callback.get(8).found)) {
                if (callback.get(5).found || callback.get(6).found || callback.get(9).found) {
                    changeState(CARTOONPlayerState.touching_wall_right);
                }
            } else {
                changeState(CARTOONPlayerState.touching_wall_left);
            }

            // If all eight ring rays miss, this overrides the result above using only the sign of
            // the vertical velocity. Rays 8 and 9 are not part of this test.
            if (!callback.get(0).found && !callback.get(1).found && !callback.get(2).found && !callback.get(3).found
                    && !callback.get(4).found && !callback.get(5).found && !callback.get(6).found && !callback.get(7).found) {
                if (getBody().getLinearVelocity().y>0) {
                    changeState(CARTOONPlayerState.going_up);
                }
                else {
                    changeState(CARTOONPlayerState.falling_down);
                }
            }

            CARTOON_A logic=(CARTOON_A) ProjectManager.project.getLogic();
            // Holding up jumps at most once every 0.3 s. The cooldown starts even when doJump does
            // nothing because the player is not grounded.
            if (logic.touchingUp && thleft<=0) {
                doJump();
                thleft=0.3f;
            }
            // Right takes priority over left. doStop runs only when no direction is held and up is
            // not held.
            if (logic.touchingRight) doRight();
            else if (logic.touchingLeft) doLeft();
            else if (!logic.touchingUp) doStop();

            // Clamping happens after input, so a jump or push can never exceed speedUp or speedLR.
            float vx = MathUtils.clamp(getBody().getLinearVelocity().x, -requiredDefinition.speedLR, requiredDefinition.speedLR);
            float vy = MathUtils.clamp(getBody().getLinearVelocity().y, -requiredDefinition.speedUp, requiredDefinition.speedUp);
            getBody().setLinearVelocity(vx, vy);
            // Example: the default speedUpStop of 3 gives a downward impulse of 0.03 on every step
            // in which vertical speed is nonzero.
            if (getBody().getLinearVelocity().y!=0) getBody().applyLinearImpulse(0, -requiredDefinition.speedUpStop/100f, getBody().getPosition().x, getBody().getPosition().y, true);
            getBody().setAngularVelocity(0);
            thleft-=dt;
    }

    public void doJump() {
        // Jump velocity applies only in the ground states.
        if ((mMoveState == CARTOONPlayerState.touching_ground) || (mMoveState == CARTOONPlayerState.touching_wall_grounleft) || (mMoveState == CARTOONPlayerState.touching_wall_grounright))
            getBody().setLinearVelocity(getBody().getLinearVelocity().x, requiredDefinition.speedUp);
    }

    /**
     * On the ground this sets the horizontal speed directly. In the air, while going_up with
     * kierunek 1 and more than 5 steps into the state, it gives one push: 0.7 × speedLR sideways
     * with vertical speed halved. The extra impulse then applies only in the first 100 steps of
     * the current state.
     */
    public void doRight() {
        if ((mMoveState==CARTOONPlayerState.touching_ground) || (mMoveState==CARTOONPlayerState.touching_wall_grounleft) || (mMoveState==CARTOONPlayerState.touching_wall_grounright)) {
            getBody().setLinearVelocity(requiredDefinition.speedLR, getBody().getLinearVelocity().y);
        } else {
            if (kierunek==1) {
                if (mMoveState==CARTOONPlayerState.going_up) {
                    if (licznik>5) {
                        getBody().setLinearVelocity(0.7f * requiredDefinition.speedLR, 0.5f * getBody().getLinearVelocity().y);
                        kierunek=0;
                    }
                }
            }
            if (licznik<100) getBody().applyLinearImpulse(requiredDefinition.speedUpLR, 0, getBody().getPosition().x, getBody().getPosition().y, true);
        }
    }

    /**
     * Mirror of doRight, using kierunek -1 and negative speeds.
     */
    public void doLeft() {
        if ((mMoveState==CARTOONPlayerState.touching_ground) || (mMoveState==CARTOONPlayerState.touching_wall_grounleft) || (mMoveState==CARTOONPlayerState.touching_wall_grounright)) {
            getBody().setLinearVelocity(-requiredDefinition.speedLR, getBody().getLinearVelocity().y);
        } else {
            if (kierunek==-1) {
                if (mMoveState==CARTOONPlayerState.going_up) {
                    if (licznik>5) {
                        getBody().setLinearVelocity(-0.7f * requiredDefinition.speedLR, 0.5f * getBody().getLinearVelocity().y);
                        kierunek=0;
                    }
                }
            }
            if (licznik<100) getBody().applyLinearImpulse(-requiredDefinition.speedUpLR, 0, getBody().getPosition().x, getBody().getPosition().y, true);
        }
    }

    /**
     * Halts the body only when grounded by the ray test and touching a sensor. Otherwise the body
     * keeps drifting.
     */
    public void doStop() {
        if ((mMoveState==CARTOONPlayerState.touching_ground) && (kontakt)) {
            getBody().setLinearVelocity(0, 0);
            getBody().setAngularVelocity(0);
        }
    }
}
