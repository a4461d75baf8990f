package shapes;

import lights.ColoredShape;
import lights.LightRayHandler;

import com.badlogic.gdx.graphics.Color;

public final class MirroredPolygon extends ColoredShape {


	public MirroredPolygon(LightRayHandler rayHandler, int rays, Color color, float distance, int mirroredCap, float[] vertices) {
		super(rayHandler, rays, color, distance, 1, vertices);
	}

	
	/**
	 * Mirroring is stored as direction -1 and normal as 1; either call flags the shape dirty.
	 */
	public final void setMirrored (boolean isMirrored) {
		this.direction = isMirrored ? -1 : 1;
		dirty = true;
	}

	
	
}
