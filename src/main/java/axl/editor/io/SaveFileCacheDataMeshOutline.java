/*
 * Builds cached mesh data for an outline band around a polygon. The polygon is offset by
 * outline_inset and translated by the outline offsets to form the inner edge. A copy grown by
 * outline_size forms the outer edge. Vertex i of each edge is interleaved into a closed triangle
 * strip with alternating texture coordinates, and the strip is also flattened into verts2. The
 * actor's local clipped bounds are widened with both shapes.
 */
package axl.editor.io;

import axl.actors.EditorActor;
import axl.editor.terrain.TerrainCell;
import axl.utils.PolygonShape2;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

import toxi.geom.Vec2D;

public class SaveFileCacheDataMeshOutline {
	public float[] verts2;
	public Array<Vector2> mOutlineTriangleStrip;
	public Array<Vector2> texCoords;

	public void computeMeshData(float[] vertices, DefinitionOutline outline,
			EditorActor editorActor) {
		computeMeshData(vertices, outline, editorActor, false);
	}

	public void computeMeshData(

	float[] vertices, DefinitionOutline outline, EditorActor editorActor,
			boolean outlineOnly) {
		// With fewer than 8 floats (four x,y points) it returns at once, so the fields keep their
		// earlier values and the bounds are not widened.
		if (vertices.length < 8) {
			System.out.println(
					"mesh data " + getClass().getName()
							+ " => minimum 9 vertices required in geometry");
			return;
		}

		texCoords = new Array<Vector2>();
		// The array is cloned so the offset and translate calls do not change the caller's
		// vertices.
		PolygonShape2 baseInset = new PolygonShape2(vertices.clone());
		baseInset.offsetShape(outline.outline_inset);
		baseInset.translate(outline.outline_offsetX, outline.outline_offsetY);

		mOutlineTriangleStrip = new Array<>();

		PolygonShape2 largeOutline = new PolygonShape2(
				TerrainCell.toFloatArray(baseInset));
		largeOutline.offsetShape(outline.outline_size);

		int vSize = baseInset.getNumVertices();
		// The strip is built only when both shapes have the same vertex count, because inner
		// vertex i is paired with outer vertex i. Otherwise the strip and texCoords stay empty and
		// verts2 keeps its earlier value.
		if (largeOutline.getNumVertices() == vSize) {
			boolean flip2 = false;
			for (int i = 0; i < vSize; i++) {
				Vec2D edgeVertLow = baseInset.getVertex(i);
				Vec2D edgeVertHigh = largeOutline.getVertex(i);
				Vector2 uv1 = new Vector2(0, 0);
				Vector2 uv2 = new Vector2(0, 0);
				Vector2 innerVec = new Vector2(edgeVertLow.x,
						edgeVertLow.y);
				Vector2 outerVec = new Vector2(edgeVertHigh.x,
						edgeVertHigh.y);
				mOutlineTriangleStrip.add(innerVec);
				mOutlineTriangleStrip.add(outerVec);

				// The toggle gives the first pair u=0, the second u=1, and so on; with four
				// vertices the u values are 0,1,0,1, and the closing pair has u=0.
				flip2 = (flip2 == false) ? true : false;
				if (flip2) {
					texCoords.add(new Vector2(0, 1));
					texCoords.add(new Vector2(0, 0));
				} else {
					texCoords.add(new Vector2(1, 1));
					texCoords.add(new Vector2(1, 0));
				}
			}
			// close TRI STRIP
			mOutlineTriangleStrip.add(new Vector2(baseInset.vertices.get(0).x,
					baseInset.vertices.get(0).y));
			mOutlineTriangleStrip.add(new Vector2(
					largeOutline.vertices.get(0).x,
					largeOutline.vertices.get(0).y));

			texCoords.add(new Vector2(0, 1));
			texCoords.add(new Vector2(0, 0));

			verts2 = new float[mOutlineTriangleStrip.size * 2];
			int pi = 0;
			for (Vector2 v : mOutlineTriangleStrip) {
				verts2[pi + 0] = v.x;
				verts2[pi + 1] = v.y;
				pi += 2;
			}
		}
		// The bounds are widened with both shapes even when the strip was skipped.
		editorActor.setBoundsClippedLocal(baseInset.vertices, true);
		editorActor.setBoundsClippedLocal(largeOutline.vertices, true);

	}
}
