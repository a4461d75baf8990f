package game.render;

import axl.editor.io.DefinitionMaterialInstance;
import axl.editor.io.DefinitionPsh;
import axl.editor.io.DefinitionRender;
import axl.editor.io.pshInfo;
import game.core.GameApplication;
import morphism.endomorphism.Mapping;
import morphism.point.UVPoint;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * Builds the textured mesh of a polygon component from the owner's outline, the material's
 * texture and a psh mapping. Mapping mode 0 ("Sample Self") projects the outline straight onto
 * the texture region. Mapping mode 1 ("Sample Advanced") uses the traced outline of the
 * definition (verticesPSH) as a cage: each cage point is paired with a point of the psh outline's
 * texture coordinates, and every mesh vertex gets the texture coordinate its mean value
 * coordinates in the cage give.
 */
public class MeshBuilder {

	public MorphMesh build(pshInfo psh, float[] outline, DefinitionPsh definitionPsh, DefinitionMaterialInstance material) {
		TextureRegion region = GameApplication.instance.assets.getRegion(material.getMaterial());
		if (definitionPsh.mMappingMode == 1 && psh != null && psh.texture_main != null
				&& definitionPsh.verticesPSH != null && definitionPsh.verticesPSH.length >= 6) {
			float[] cage = definitionPsh.verticesPSH;
			float[] cageTexture = resample(psh.texture_main, cage.length / 2);
			return new MorphMesh(region, new CageMapping(cage, cageTexture), outline, GameApplication.instance.triangulator);
		}
		DefinitionRender render = material instanceof DefinitionRender ? (DefinitionRender) material : new DefinitionRender();
		return new MorphMesh(region, outline, GameApplication.instance.triangulator, true, true, render);
	}

	/**
	 * count points spread evenly along the closed polygon (x, y pairs), starting at its first
	 * point.
	 */
	static float[] resample(float[] polygon, int count) {
		int n = polygon.length / 2;
		float perimeter = 0;
		for (int i = 0; i < n; i++) {
			int j = (i + 1) % n;
			perimeter += (float) Math.hypot(polygon[j * 2] - polygon[i * 2], polygon[j * 2 + 1] - polygon[i * 2 + 1]);
		}
		float[] result = new float[count * 2];
		float step = perimeter / count;
		int edge = 0;
		float edgeStart = 0;
		for (int k = 0; k < count; k++) {
			float target = k * step;
			float edgeLength = edgeLength(polygon, edge, n);
			while (edgeStart + edgeLength < target && edge < n - 1) {
				edgeStart += edgeLength;
				edge++;
				edgeLength = edgeLength(polygon, edge, n);
			}
			float t = edgeLength > 0 ? (target - edgeStart) / edgeLength : 0;
			int j = (edge + 1) % n;
			result[k * 2] = polygon[edge * 2] + (polygon[j * 2] - polygon[edge * 2]) * t;
			result[k * 2 + 1] = polygon[edge * 2 + 1] + (polygon[j * 2 + 1] - polygon[edge * 2 + 1]) * t;
		}
		return result;
	}

	private static float edgeLength(float[] polygon, int edge, int n) {
		int j = (edge + 1) % n;
		return (float) Math.hypot(polygon[j * 2] - polygon[edge * 2], polygon[j * 2 + 1] - polygon[edge * 2 + 1]);
	}

	/**
	 * Maps a point to the texture coordinate interpolated from the cage's points with mean value
	 * coordinates. MorphMesh reads the result with x as v and y as u, so it is returned that way.
	 */
	static final class CageMapping implements Mapping {
		private final float[] cage;
		private final float[] values;

		CageMapping(float[] cage, float[] values) {
			this.cage = cage;
			this.values = values;
		}

		@Override
		public UVPoint apply(UVPoint point) {
			final int n = cage.length / 2;
			final double px = point.getX();
			final double py = point.getY();
			double[] weights = new double[n];
			double sum = 0;
			for (int i = 0; i < n; i++) {
				double dx = cage[i * 2] - px;
				double dy = cage[i * 2 + 1] - py;
				double r = Math.hypot(dx, dy);
				if (r < 1e-9) {
					// On a cage point: its own value.
					return new UVPoint(values[i * 2 + 1], values[i * 2]);
				}
				int prev = (i + n - 1) % n;
				int next = (i + 1) % n;
				double before = angle(cage[prev * 2] - px, cage[prev * 2 + 1] - py, dx, dy);
				double after = angle(dx, dy, cage[next * 2] - px, cage[next * 2 + 1] - py);
				weights[i] = (Math.tan(before / 2) + Math.tan(after / 2)) / r;
				sum += weights[i];
			}
			double u = 0;
			double v = 0;
			for (int i = 0; i < n; i++) {
				u += weights[i] * values[i * 2];
				v += weights[i] * values[i * 2 + 1];
			}
			if (sum != 0) {
				u /= sum;
				v /= sum;
			}
			return new UVPoint(v, u);
		}

		/**
		 * Signed angle from vector a to vector b.
		 */
		private static double angle(double ax, double ay, double bx, double by) {
			return Math.atan2(ax * by - ay * bx, ax * bx + ay * by);
		}
	}
}
