package game.render;

import com.badlogic.gdx.graphics.Color;

/**
 * A mesh whose vertices, texture coordinates, morph scale and colour can be tweened (see
 * Tween_Morphable). The offset arrays are laid out like the vertex and texture coordinate arrays,
 * as x, y (or u, v) pairs, and may be null when the mesh keeps no offsets.
 */
public interface Morphable {

	float[] getLocalVertices();

	float[] getTextureCoordsOffsets();

	float[] getLocalVerticesOffsets();

	/**
	 * Placeholder value driven by the sine tween types, which animate through their own update
	 * instead of a stored property.
	 */
	void setDumb(float dumb);

	float getDumb();

	float getScaleMorphX();

	void setScaleMorphX(float scaleMorphX);

	float getScaleMorphY();

	void setScaleMorphY(float scaleMorphY);

	Color getColor();

	void setColor(float r, float g, float b, float a);
}
