package axl.utils;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.physics.box2d.Transform;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.PolygonShape;

/**
 * Area of a shape below a surface line, with its centroid, for the buoyancy generator. The
 * surface is the line of the points p with dot(normal, p) == offset; the fluid is on the side
 * opposite to the normal. Positions are in world (Box2D) coordinates.
 */
public final class ShapeMath {

	private static final float EPSILON = 1.192092896e-07f;

	private static final Vector2 tmp = new Vector2();
	private static final Vector2 tmp2 = new Vector2();

	/**
	 * @param centroid receives the centroid of the submerged part
	 * @return the submerged area
	 */
	public static float circleArea(CircleShape shape, Vector2 normal, float offset, Transform transform, Vector2 centroid) {
		Vector2 p = transform.mul(tmp.set(shape.getPosition()));
		float radius = shape.getRadius();
		float l = -(normal.dot(p) - offset);
		if (l < -radius + EPSILON) {
			// completely dry
			return 0;
		}
		if (l > radius) {
			// completely wet
			centroid.set(p);
			return MathUtils.PI * radius * radius;
		}
		// circular segment below the surface
		float r2 = radius * radius;
		float l2 = l * l;
		float area = r2 * ((float) Math.asin(l / radius) + MathUtils.PI / 2) + l * (float) Math.sqrt(r2 - l2);
		float com = -2.0f / 3.0f * (float) Math.pow(r2 - l2, 1.5f) / area;
		centroid.set(p.x + normal.x * com, p.y + normal.y * com);
		return area;
	}

	/**
	 * @param centroid receives the centroid of the submerged part
	 * @return the submerged area
	 */
	public static float polygonArea(PolygonShape shape, Vector2 normal, float offset, Transform transform, Vector2 centroid) {
		int count = shape.getVertexCount();
		Vector2[] vertices = new Vector2[count];
		for (int i = 0; i < count; i++) {
			vertices[i] = new Vector2();
			shape.getVertex(i, vertices[i]);
		}

		// The surface in shape coordinates.
		float cos = transform.vals[Transform.COS];
		float sin = transform.vals[Transform.SIN];
		float normalLx = cos * normal.x + sin * normal.y;
		float normalLy = -sin * normal.x + cos * normal.y;
		float offsetL = offset - (normal.x * transform.vals[Transform.POS_X] + normal.y * transform.vals[Transform.POS_Y]);

		float[] depths = new float[count];
		int diveCount = 0;
		int intoIndex = -1;
		int outoIndex = -1;
		boolean lastSubmerged = false;
		for (int i = 0; i < count; i++) {
			depths[i] = normalLx * vertices[i].x + normalLy * vertices[i].y - offsetL;
			boolean isSubmerged = depths[i] < -EPSILON;
			if (i > 0) {
				if (isSubmerged) {
					if (!lastSubmerged) {
						intoIndex = i - 1;
						diveCount++;
					}
				} else {
					if (lastSubmerged) {
						outoIndex = i - 1;
						diveCount++;
					}
				}
			}
			lastSubmerged = isSubmerged;
		}

		switch (diveCount) {
		case 0:
			if (lastSubmerged) {
				// completely submerged: the area and centroid of the whole polygon
				float area = 0;
				float cx = 0, cy = 0;
				Vector2 origin = vertices[0];
				for (int i = 1; i < count - 1; i++) {
					Vector2 e1 = tmp.set(vertices[i]).sub(origin);
					Vector2 e2 = tmp2.set(vertices[i + 1]).sub(origin);
					float triangleArea = 0.5f * e1.crs(e2);
					area += triangleArea;
					cx += triangleArea * (origin.x + vertices[i].x + vertices[i + 1].x) / 3f;
					cy += triangleArea * (origin.y + vertices[i].y + vertices[i + 1].y) / 3f;
				}
				centroid.set(cx / area, cy / area);
				transform.mul(centroid);
				return area;
			}
			// completely dry
			return 0;
		case 1:
			if (intoIndex == -1) {
				intoIndex = count - 1;
			} else {
				outoIndex = count - 1;
			}
			break;
		}

		int intoIndex2 = (intoIndex + 1) % count;
		int outoIndex2 = (outoIndex + 1) % count;
		float intoLambda = (0 - depths[intoIndex]) / (depths[intoIndex2] - depths[intoIndex]);
		float outoLambda = (0 - depths[outoIndex]) / (depths[outoIndex2] - depths[outoIndex]);

		Vector2 intoVec = new Vector2(vertices[intoIndex].x * (1 - intoLambda) + vertices[intoIndex2].x * intoLambda,
				vertices[intoIndex].y * (1 - intoLambda) + vertices[intoIndex2].y * intoLambda);
		Vector2 outoVec = new Vector2(vertices[outoIndex].x * (1 - outoLambda) + vertices[outoIndex2].x * outoLambda,
				vertices[outoIndex].y * (1 - outoLambda) + vertices[outoIndex2].y * outoLambda);

		// The submerged part is the fan of triangles from intoVec along the wet vertices.
		float area = 0;
		float cx = 0, cy = 0;
		Vector2 p2 = vertices[intoIndex2];
		Vector2 p3;
		int i = intoIndex2;
		while (i != outoIndex2) {
			i = (i + 1) % count;
			if (i == outoIndex2)
				p3 = outoVec;
			else
				p3 = vertices[i];

			float e1x = p2.x - intoVec.x, e1y = p2.y - intoVec.y;
			float e2x = p3.x - intoVec.x, e2y = p3.y - intoVec.y;
			float triangleArea = 0.5f * (e1x * e2y - e1y * e2x);
			area += triangleArea;
			cx += triangleArea * (intoVec.x + p2.x + p3.x) / 3f;
			cy += triangleArea * (intoVec.y + p2.y + p3.y) / 3f;

			p2 = p3;
		}

		centroid.set(cx / area, cy / area);
		transform.mul(centroid);
		return area;
	}

	/** An edge has no area, so nothing of it is submerged. */
	public static float edgeArea() {
		return 0;
	}

	/** A chain has no area, so nothing of it is submerged. */
	public static float chainArea() {
		return 0;
	}
}
