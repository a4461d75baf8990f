package axl.box2d;

import com.badlogic.gdx.physics.box2d.FixtureDef;

/**
 * Fixture definition built from a physics material; its shape is set per fixture and never saved.
 */
public class FixtureDefClipped extends FixtureDef {
}
