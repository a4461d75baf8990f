package axl.utils;

import app.editor.ShapeTypeClipped;
import axl.editor.io.DefinitionBodyPhysics;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.ChainShape;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.EdgeShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Shape;

/**
 * Creates the fixture of a body for the shape type of its physics definition.
 */
public final class FixtureFactory {

	/**
	 * Builds the shape, creates the fixture with the material settings of fixtureDef and frees
	 * the shape. Without vertices the shape comes from the body definition alone: a circle of
	 * its radius.
	 *
	 * @param vertices outline as x,y pairs in stage units, local to the body, or null
	 * @param worldToBox scale from stage units to Box2D units
	 */
	public static Fixture createFixture(Body body, DefinitionBodyPhysics definition, FixtureDef fixtureDef, float[] vertices,
			ShapeTypeClipped shapeType, float worldToBox) {
		Shape shape;
		if (vertices == null || shapeType == ShapeTypeClipped.circle) {
			CircleShape circle = new CircleShape();
			circle.setRadius(definition.mBodyDef.radius * worldToBox);
			shape = circle;
		} else {
			float[] scaled = new float[vertices.length];
			for (int i = 0; i < vertices.length; i++)
				scaled[i] = vertices[i] * worldToBox;

			switch (shapeType) {
			case edge: {
				EdgeShape edge = new EdgeShape();
				edge.set(new Vector2(scaled[0], scaled[1]), new Vector2(scaled[2], scaled[3]));
				shape = edge;
			}
				break;
			case chain: {
				ChainShape chain = new ChainShape();
				chain.createChain(scaled);
				shape = chain;
			}
				break;
			case chainLoop: {
				ChainShape chain = new ChainShape();
				chain.createLoop(scaled);
				shape = chain;
			}
				break;
			default: {
				PolygonShape polygon = new PolygonShape();
				polygon.set(scaled);
				shape = polygon;
			}
				break;
			}
		}

		fixtureDef.shape = shape;
		Fixture fixture = body.createFixture(fixtureDef);
		// Box2D copies the shape into the fixture.
		shape.dispose();
		fixtureDef.shape = null;
		return fixture;
	}
}
