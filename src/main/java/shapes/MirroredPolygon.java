package shapes;

import box2dLight.ChainLight;
import box2dLight.RayHandler;

import com.badlogic.gdx.graphics.Color;

public final class MirroredPolygon extends ChainLight {


	public MirroredPolygon(RayHandler rayHandler, int rays, Color color, float distance, int rayDirection, float[] vertices) {
		super(rayHandler, rays, color, distance, rayDirection < 0 ? -1 : 1, vertices);
	}

	
	/**
	 * Mirroring is stored as rayDirection -1 and normal as 1; either call flags the shape dirty.
	 */
	public final void setMirrored (boolean isMirrored) {
		this.rayDirection = isMirrored ? -1 : 1;
		dirty = true;
	}

	
	
}
