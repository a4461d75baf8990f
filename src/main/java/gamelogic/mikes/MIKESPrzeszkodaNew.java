/*
 * A pooled sprite obstacle that orbits the origin at a given radius and angle. Each act step moves
 * it by the rod's angular change, places and rotates it, and checks for contact with the player. A
 * hit pushes it outward and changes static gameplay state in MIKESStageSimulationNew according to
 * its type. act sets a flag to mark it for recycling, and reset clears the per-use state when the
 * pool takes it back.
 */
package gamelogic.mikes;

import game.core.ClippedApplication;
import game.render.ClippedBatchStatus;
import axl.utils.GeneralUtils;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Pool;

import java.util.Random;

public class MIKESPrzeszkodaNew extends Sprite implements Pool.Poolable {

    /**
     * Polar placement around (0,0): act lowers angle by the rod delta each frame, and radius is
     * the distance from the origin.
     */
    float angle = 0;
    float radius = 200;

    float lifetime = 0;

    boolean scheduledToRecycle = false;

    float tmp[] = new float[2];

    boolean hit = false;
    float velY = 0;
    private typePrzeszkoda tp;

    /**
     * radius, type and region are left as they are, so these must be set again after the object is
     * taken from the pool.
     */
    @Override
    public void reset() {
        scheduledToRecycle = false;
        lifetime = 0;
        hit = false;
        angle = 0;
        velY = 0;
        setColor(1f, 1f, 1f, 1f);
    }

    @Override
    public void draw(Batch batch) {
        // In pureMode the angle is also written as text at the sprite's corner, through the shared
        // clipped batch rather than the batch passed in.
        super.draw(batch);

        //print angle
        if (ClippedApplication.pureMode) {
            ClippedBatchStatus.getBatch();
            ClippedApplication.instance.smallFont.draw(ClippedBatchStatus.getBatch(), "angle=" + angle, getX(), getY());
        }

    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
    }

    public void setReg(TextureAtlas.AtlasRegion reg) {
        setRegion(reg);
        setColor(1f, 1f, 1f, 1f);
        setSize(reg.getRegionWidth(), reg.getRegionHeight());
        // The origin is set to the centre so that rotation in act turns the sprite about its
        // middle.
        setOrigin(getWidth() / 2f, getHeight() / 2f);
    }

    void act(float rodDeltaAngle, float delta) {
        angle -= rodDeltaAngle;
        lifetime += delta;

        GeneralUtils.polarToCartesian(0, 0, angle, radius, tmp);
        // Centres the sprite on the polar point, since the sprite's position is its lower-left
        // corner.
        setPosition(tmp[0] - getWidth() / 2, tmp[1] - getHeight() / 2);

        float atanDeg = GeneralUtils.angleBetweenPoints(0, 0, -getX(), getY());
        setRotation(atanDeg);
        setOrigin(getWidth() / 2f, getHeight() / 2f);
        // An angle strictly between 90 and 180 marks the obstacle for recycling, and from then on
        // no hit is tested.
        if (atanDeg > 90 && atanDeg < 180) {
            scheduledToRecycle = true;
        }
        if (!scheduledToRecycle) {
            float diffAngle = Math.abs(MIKESStageSimulationNew.playerAngleOffset - angle);

            // A hit needs an angle within 2 of the player's offset and the player's Y within 20 of
            // the radius, and the hit flag makes it count once.
            if (!hit && diffAngle < 2.0f && Math.abs(MIKESStageSimulationNew.player.getY() - radius) < 20) {
                //hit by player
                hit = true;
                onhit();
                velY = 300;
            }
        }

        // After a hit the radius grows by 300 per second, so a 0.016 s frame adds 4.8.
        radius += velY * delta;

        // Obstacles are recycled after 5 seconds even if they were never hit, and act then keeps
        // the radius no lower than the minimum radius plus half the sprite's height.
        if (lifetime > 5) {
            scheduledToRecycle = true;
            lifetime = 0;
        }

        //limit radius
        radius = MathUtils.clamp(radius, MIKESStageSimulationNew.MIN_RADIUS_WORLD + getHeight() / 2f, 1000000);
    }

    enum typePrzeszkoda {moneta,noGravity,ice,aimPrezent}

    /**
     * A moneta hit changes no shared state and is only logged.
     */
    public void onhit() {
        if (tp == typePrzeszkoda.moneta){
        }
        if (tp == typePrzeszkoda.noGravity){
            MIKESStageSimulationNew.gravityLow+=5f;
        }
        if (tp == typePrzeszkoda.ice){
            MIKESStageSimulationNew.slowMotion+=1f;
            MIKESStageSimulationNew.mVelocityY=0;
        }
        if (tp == typePrzeszkoda.aimPrezent){
            MIKESStageSimulationNew.autoAim=3f;
        }

        System.out.println("collect :" + this);
    }

    public static typePrzeszkoda randomType() {
        // Each of the four types is equally likely, and a new Random is made on every call.
        int rand = new Random().nextInt(typePrzeszkoda.values().length);
        return typePrzeszkoda.values()[rand];
    }

    public void setTypePrzeszkoda(typePrzeszkoda tp) {
        this.tp = tp;
    }
}
