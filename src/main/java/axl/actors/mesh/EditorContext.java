/*
 * Holds the color and morph-scale values that the Morphable interface expects, without any vertex
 * data of its own. Every vertex and texture offset getter returns null. The color is kept as one
 * packed float, and getColor unpacks it into a single reused Color.
 */
package axl.actors.mesh;

import axl.components.DefinitionRenderComponent;
import game.render.Morphable;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.NumberUtils;

public class EditorContext extends MeshBase implements Morphable {
	/**
	 * Packed with alpha in bits 24 to 31, then blue, green and red in the lowest byte.
	 */
	public float packedColor;
	/** the render component this mesh draws for; DefinitionRender.createUI edits its render options */
	public transient DefinitionRenderComponent actor;
	/**
	 * Transient, so the morph scales are not saved.
	 */
	private transient float scaleMorphY;
	private transient float scaleMorphX;
	/**
	 * Only stored and returned, never used in any calculation here.
	 */
	private float dumb;

	@Override
	public float[] getTextureCoordsOffsets() {
		return null;
	}

	@Override
	public float[] getLocalVerticesOffsets() {
		return null;
	}

	@Override
	public float[] getLocalVertices() {
		return null;
	}

	@Override
	public void setDumb(float in) {
		dumb = in;
	}

	@Override
	public float getDumb() {
		return dumb;
	}

	@Override
	public float getScaleMorphX() {
		return scaleMorphX;
	}

	@Override
	public void setScaleMorphX(float scaleMorphX) {
		this.scaleMorphX = scaleMorphX;
	}

	@Override
	public void setScaleMorphY(float scaleMorphY) {
		this.scaleMorphY = scaleMorphY;
	}

	@Override
	public float getScaleMorphY() {
		return scaleMorphY;
	}

	/**
	 * Stores the color packed into a single float, the way libgdx passes vertex colors to the GPU.
	 */
	@Override
	public void setColor(float r, float g, float b, float a) {
		// Channels are expected in 0 to 1, and (int) truncates, so 0.5 becomes 127; red 1, green
		// 0, blue 0, alpha 1 packs to 0xFF0000FF before conversion.
		packedColor = NumberUtils.intToFloatColor((((int) (255 * a)) << 24)
				| (((int) (255 * b)) << 16)
				| (((int) (255 * g)) << 8)
				| (((int) (255 * r))));
	}

	/**
	 * One instance is reused, so each call to getColor overwrites the Color returned by the
	 * previous call.
	 */
	private Color color = new Color();

	@Override
	public Color getColor() {
		int float2int = NumberUtils.floatToIntColor(packedColor);

		// Each shift and mask takes back the byte that setColor placed there and divides it by
		// 255.
		color.r = (float2int & 0xff) / 255.0f;
		color.g = ((float2int >>> 8) & 0xff) / 255.0f;
		color.b = ((float2int >>> 16) & 0xff) / 255.0f;
		color.a = ((float2int >>> 24) & 0xff) / 255.0f;
		return color;
	}
}
