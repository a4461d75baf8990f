package gamelogic.mikes;

import axl.utils.GeneralUtils;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Pool;

/**
 * Pooled gift of the MIKES prototype stages, dropped at the player's angle and radius. It turns
 * with the planet and falls towards it; a gift marked willHit stops on the roof hitAt above the
 * ground, any other on the ground. Either way it is then flagged for recycling.
 */
public class MIKESPrezent extends Sprite implements Pool.Poolable {

    /**
     * Fall acceleration in world units per second squared.
     */
    static final float FALL_ACCELERATION = 600;

    float angle = 0;
    float radius = 200;
    /**
     * Roof height above the ground of the house the gift was aimed at.
     */
    float hitAt = 0;
    boolean willHit = false;
    boolean scheduledToRecycle = false;

    float velocity = 0;
    float lifetime = 0;
    float tmp[] = new float[2];

    @Override
    public void reset() {
        scheduledToRecycle = false;
        willHit = false;
        hitAt = 0;
        angle = 0;
        velocity = 0;
        lifetime = 0;
        setColor(1f, 1f, 1f, 1f);
    }

    public void setReg(TextureAtlas.AtlasRegion reg) {
        setRegion(reg);
        setColor(1f, 1f, 1f, 1f);
        setSize(reg.getRegionWidth(), reg.getRegionHeight());
        setOrigin(getWidth() / 2f, getHeight() / 2f);
    }

    void act(float rodDeltaAngle, float delta) {
        angle -= rodDeltaAngle;
        lifetime += delta;

        velocity += FALL_ACCELERATION * delta;
        radius -= velocity * delta;
        float landing = MIKESStageSimulationNew.MIN_RADIUS_WORLD + getHeight() / 2f + (willHit ? hitAt : 0);
        if (radius <= landing) {
            radius = landing;
            scheduledToRecycle = true;
        }

        GeneralUtils.polarToCartesian(0, 0, angle, radius, tmp);
        // Shift by half the size so the sprite's centre, not its corner, sits on the circle.
        setPosition(tmp[0] - getWidth() / 2, tmp[1] - getHeight() / 2);
        setOrigin(getWidth() / 2f, getHeight() / 2f);
        setRotation(GeneralUtils.angleBetweenPoints(0, 0, -getX(), getY()));

        // A gift still falling after 5 seconds is recycled too.
        if (lifetime > 5) {
            scheduledToRecycle = true;
        }
    }
}
