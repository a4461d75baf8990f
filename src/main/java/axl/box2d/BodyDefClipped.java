package axl.box2d;

import app.editor.ShapeTypeClipped;

import com.badlogic.gdx.physics.box2d.BodyDef;

/**
 * Body definition saved with a physics component: the Box2D body settings plus the shape of the
 * fixtures the body gets and the radius of a circle shape.
 */
public class BodyDefClipped extends BodyDef {

	public ShapeTypeClipped mShapeType = ShapeTypeClipped.polygon;

	/** Radius of a circle shape, in stage units. */
	public float radius = 16f;
}
