package gamelogic.santa;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.RayCastCallback;
import com.badlogic.gdx.utils.Array;

/**
 * Ground ray of SANTAActor, read by configuredRay.solve and render. It keeps the closest solid
 * fixture the ray meets, with the hit point (Box2D units) and the surface normal. fixture stays
 * null when nothing was hit since the last reset. Fixtures of the bodies in ignore (Santa's own
 * parts) are passed through.
 */
public class SANTARaycastCallback implements RayCastCallback {

    public Fixture fixture;
    public Vector2 point = new Vector2();
    public Vector2 normal = new Vector2();
    public final Array<Body> ignore = new Array<Body>();

    public void reset() {
        fixture = null;
        point.setZero();
        normal.setZero();
    }

    @Override
    public float reportRayFixture(Fixture pFixture, Vector2 pPoint, Vector2 pNormal, float fraction) {
        if (pFixture.isSensor() || ignore.contains(pFixture.getBody(), true)) return -1;
        fixture = pFixture;
        point.set(pPoint);
        normal.set(pNormal);
        // Clips the ray here, so only closer fixtures are reported after this one.
        return fraction;
    }
}
