/*
 * Builds and draws a horizontal strip of three textured quads cut from one texture region: a
 * fixed-width cap on each side and a middle that takes the rest of the total width. The
 * constructor sets u and v once and remaps them into the region. buildVertices writes positions
 * and packed color into the same array. Setters only record layout, rotation or offset and mark
 * the strip dirty. draw rebuilds local positions, turns them about the strip's centre, shifts them
 * by the offset, and sends all 18 vertices to the shared batch.
 */
package game.render;

import axl.editor.io.DefinitionRender;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;

/**
 * Horizontal strip in three parts from one texture region: a left cap leftWidth wide, a middle
 * middleWidth wide that stretches, and a right cap rightWidth wide.
 */
public final class RegionQuad {

	/**
	 * Supplies the texture and the u/v range that every vertex is mapped into.
	 */
	private TextureRegion region;
	/**
	 * Overwritten from the material color on each draw; its packed value goes into every vertex.
	 */
	Color tint = new Color(1, 1, 1, 1);

	public float leftWidth;
	public float rightWidth;

	public float middleWidth;
	private float rotation;
	/**
	 * Total width; draw puts the horizontal pivot at half of it.
	 */
	private float width;
	private float offsetX, offsetY;

	/**
	 * Floats per vertex: x, y, packed color, u, v.
	 */
	private final int stride = 5;
	/**
	 * Holds 3 quads of 6 vertices each, stride floats per vertex; after a dirty draw the x and y
	 * slots hold transformed positions, not local ones.
	 */
	float[] vertices;
	/**
	 * Vertices per quad: 5 / 5 * 6 = 6, which is two triangles.
	 */
	int vertexCount;
	/**
	 * Strip height; the vertical pivot in draw is half of it.
	 */
	public float baseHeight;
	private int originX;
	private int originY;
	/**
	 * Starts true so the first draw transforms the vertices; every setter and any tint change set
	 * it again.
	 */
	private boolean dirty = true;
	private float scaleX = 1f;
	private float scaleY = 1f;

	/**
	 * Fractions of the region's width: the three quads take the thirds 0 to 0.33, 0.33 to 0.66 and
	 * 0.66 to 1 before remapToRegion scales them.
	 */
	float u0 = 0.00f;
	float u1 = 0.33f;
	float u2 = 0.66f;
	float u3 = 1.00f;

	/**
	 * v0 goes with the top edge (y = baseHeight) and v1 with the bottom edge (y = 0).
	 */
	float v0 = 0;
	float v1 = 1;


	public RegionQuad(TextureRegion tr) {
		vertexCount = stride/5 * 6;
		// 6 * 5 * 3 = 90 floats.
		vertices = new float[vertexCount * 5 * 3];

		region = tr;
		leftWidth = 32;
		rightWidth = leftWidth;
		baseHeight = 32;

		originX = 0;
		originY = 0;
		// With both 32-wide caps already set, middleWidth is 254 - 32 - 32 = 190.
		setTotalWidth(254);

		// Uses the same triangle order as buildVertices: bottom-left, top-right, top-left, then
		// bottom-left, bottom-right, top-right; the next two quads repeat it with the next pair of
		// u values.
		vertices[0*stride + 3] = u0; vertices[0*stride + 4] = v1;
		vertices[1*stride + 3] = u1; vertices[1*stride + 4] = v0;
		vertices[2*stride + 3] = u0; vertices[2*stride + 4] = v0;
		vertices[3*stride + 3] = u0; vertices[3*stride + 4] = v1;
		vertices[4*stride + 3] = u1; vertices[4*stride + 4] = v1;
		vertices[5*stride + 3] = u1; vertices[5*stride + 4] = v0;

		vertices[6*stride + 3] = u1; vertices[6*stride + 4] = v1;
		vertices[7*stride + 3] = u2; vertices[7*stride + 4] = v0;
		vertices[8*stride + 3] = u1; vertices[8*stride + 4] = v0;
		vertices[9*stride + 3] = u1; vertices[9*stride + 4] = v1;
		vertices[10*stride + 3] = u2; vertices[10*stride + 4] = v1;
		vertices[11*stride + 3] = u2; vertices[11*stride + 4] = v0;

		vertices[12*stride + 3] = u2; vertices[12*stride + 4] = v1;
		vertices[13*stride + 3] = u3; vertices[13*stride + 4] = v0;
		vertices[14*stride + 3] = u2; vertices[14*stride + 4] = v0;
		vertices[15*stride + 3] = u2; vertices[15*stride + 4] = v1;
		vertices[16*stride + 3] = u3; vertices[16*stride + 4] = v1;
		vertices[17*stride + 3] = u3; vertices[17*stride + 4] = v0;

		// Runs only here, because buildVertices never rewrites u or v; for a region spanning u 0.5
		// to 0.75, u1 = 0.33 becomes 0.5 + 0.33 * 0.25 = 0.5825.
		vertices = remapToRegion(vertices);

		// Fills local positions so the array is complete before the first draw; dirty is still
		// true, so that draw rebuilds and transforms.
		buildVertices();
	}

	/**
	 * Replaces both caps and recomputes the middle so the total width stays the same; e.g. width
	 * 254 with caps 16 and 16 gives a middle of 222.
	 */
	public final void resetLayout (int left, int right, int top, int bottom) {
		leftWidth = left;
		rightWidth = right;
		originX = 0;
		originY = 0;
		setTotalWidth(width);
	}

	public final void setTotalWidth (float totalWidth) {
		// Reads the current leftWidth and rightWidth, so set those first. Width always ends equal to
		// totalWidth. Below leftWidth + rightWidth, middleWidth turns negative and the middle quad folds
		// back.
		this.middleWidth = (totalWidth - leftWidth - rightWidth);
		width = leftWidth + middleWidth + rightWidth;
		dirty = true;
	}

	//TODO: actualizar vertices de forma parcial!
	// Three quads (left cap, stretched middle, right cap) of two triangles each; writes x, y and color
	private void buildVertices () {
		// Local space has its origin at the strip's bottom-left: with caps 32 and middle 190, x
		// edges fall at 0, 32, 222 and 254, and y runs from 0 to baseHeight.
		final float midStart = leftWidth + 0;
		final float midEnd = leftWidth + 0 + middleWidth;
		final float end = leftWidth + 0 + middleWidth + rightWidth;

		//IZQ
		vertices[0*stride + 0] = 0;				vertices[0*stride + 1] = 0;				vertices[0*stride + 2] = tint.toFloatBits();
		vertices[1*stride + 0] = midStart;		vertices[1*stride + 1] = baseHeight;	vertices[1*stride + 2] = tint.toFloatBits();
		vertices[2*stride + 0] = 0;				vertices[2*stride + 1] = baseHeight;	vertices[2*stride + 2] = tint.toFloatBits();
		vertices[3*stride + 0] = 0;				vertices[3*stride + 1] = 0;				vertices[3*stride + 2] = tint.toFloatBits();
		vertices[4*stride + 0] = midStart;		vertices[4*stride + 1] = 0;				vertices[4*stride + 2] = tint.toFloatBits();
		vertices[5*stride + 0] = midStart;		vertices[5*stride + 1] = baseHeight;	vertices[5*stride + 2] = tint.toFloatBits();
		//MID
		vertices[6*stride + 0] = midStart;		vertices[6*stride + 1] = 0;				vertices[6*stride + 2] = tint.toFloatBits();
		vertices[7*stride + 0] = midEnd;		vertices[7*stride + 1] = baseHeight;	vertices[7*stride + 2] = tint.toFloatBits();
		vertices[8*stride + 0] = midStart;		vertices[8*stride + 1] = baseHeight;	vertices[8*stride + 2] = tint.toFloatBits();
		vertices[9*stride + 0] = midStart;		vertices[9*stride + 1] = 0;				vertices[9*stride + 2] = tint.toFloatBits();
		vertices[10*stride + 0] = midEnd;		vertices[10*stride + 1] = 0;			vertices[10*stride + 2] = tint.toFloatBits();
		vertices[11*stride + 0] = midEnd;		vertices[11*stride + 1] = baseHeight;	vertices[11*stride + 2] = tint.toFloatBits();
		//DER
		vertices[12*stride + 0] = midEnd;		vertices[12*stride + 1] = 0;			vertices[12*stride + 2] = tint.toFloatBits();
		vertices[13*stride + 0] = end;			vertices[13*stride + 1] = baseHeight + 0;	vertices[13*stride + 2] = tint.toFloatBits();
		vertices[14*stride + 0] = midEnd;		vertices[14*stride + 1] = baseHeight;	vertices[14*stride + 2] = tint.toFloatBits();
		vertices[15*stride + 0] = midEnd;		vertices[15*stride + 1] = 0;			vertices[15*stride + 2] = tint.toFloatBits();
		vertices[16*stride + 0] = end;			vertices[16*stride + 1] = 0;			vertices[16*stride + 2] = tint.toFloatBits();
		vertices[17*stride + 0] = end;			vertices[17*stride + 1] = baseHeight + 0;	vertices[17*stride + 2] = tint.toFloatBits();
	}

	/**
	 * Degrees, applied counterclockwise about the strip's centre in draw.
	 */
	public final void setRotation (float deg) {
		this.rotation = deg;
		dirty = true;
	}

	/**
	 * Point where the strip's centre lands after rotation.
	 */
	public final void setOffset (float x, float y) {
		this.offsetX = x;
		this.offsetY = y;
		dirty = true;
	}

	/**
	 * Maps each vertex's u and v from 0..1 into the region's range, in place, starting at index 3
	 * (the first u slot) and stepping one vertex at a time.
	 */
	private float[] remapToRegion (float[] vertices) {
		float uw = region.getU2() - region.getU();
		float vh = region.getV2() - region.getV();
		for(int i = 3; i < vertices.length; i += stride) {
			vertices[i] = region.getU() + vertices[i] * uw;
			vertices[i + 1] = region.getV() + vertices[i + 1] * vh;
		}
		return vertices;
	}

	public final void draw (final DefinitionRender render) {
		// Keeps the previous packed tint so that a color change forces a rebuild.
		final float previousTint = tint.toFloatBits();
		tint.set(render.getMaterialColor());
		if (tint.toFloatBits() != previousTint) dirty = true;

		// The loop below overwrites x and y with transformed values, so fresh local positions are
		// needed first; otherwise rotations and offsets would stack on each draw.
		if (dirty) {
			buildVertices();

			dirty = false;
			float[] vertices = this.vertices;
			// Pivot at the strip's centre: for width 254 and height 32 it is (127, 16).
			float worldOriginX = this.width / 2f;
			float worldOriginY = this.baseHeight / 2f;

			float cos = MathUtils.cosDeg(rotation);
			float sin = MathUtils.sinDeg(rotation);
			final float sx = 1;
			final float sy = 1;

			for (int i = 0; i < vertices.length; i += stride) {// x, y, packed color, u, v
				final float x = vertices[i] * sx;
				final float y = vertices[i + 1] * sy;
				final float fx = x - worldOriginX;
				final float fy = y - worldOriginY;

				float x2 = fx;
				float y2 = fy;

				if (this.scaleX != 1 || this.scaleY != 1) {
					x2 *= scaleX;
					y2 *= scaleY;
				}

				// At 90 degrees (cos 0, sin 1) the corner (-127, -16) becomes (16, -127) before
				// the offset is added.
				final float lx = (cos * x2) - (sin * y2);
				final float ly = (cos * y2) + (sin * x2);

				final float xa = this.offsetX + lx;
				final float ya = this.offsetY + ly;

				vertices[i] = xa;
				vertices[i + 1] = ya;
			}
		}

		// When the strip is not dirty, the positions from an earlier draw are sent again
		// unchanged.
		ClippedBatchStatus.getBatch().draw(region.getTexture(), vertices, 0, vertices.length);
	}
}
