/*
 * Renders a textured band around the polygon or path held by the owner's ComponentGeometry. The
 * band runs from an inner ring (the geometry offset by the outline inset) to an outer ring (the
 * inner ring offset by the outline size), and both rings are shifted by the outline offset.
 * calculateVertices rebuilds the rings and marks the local cache dirty. createSpriteVerticesLocal
 * then turns each ring point and its successor into two triangles of x, y, color, u, v vertices,
 * and draw rotates, scales and offsets those around the owner's pivot before handing them to the
 * render context. In the editor the rings and colors are refreshed every frame, in the player only
 * after load or setColor raises a dirty flag.
 */
package axl.components;

import axl.actors.AnchoredActor;
import axl.actors.EditorActor;
import axl.actors.mesh.ActorHook;
import game.core.GameApplication;
import app.editor.CheckBoxProperty;
import app.editor.HsbColorPicker;
import app.editor.PropertyTable;
import axl.editor.brushes._BrushItem;
import axl.editor.io.DefinitionComponent;
import axl.editor.io.DefinitionMorphSettings;
import axl.editor.io.DefinitionOutline;
import axl.editor.io.ExplosionSaveable;
import axl.editor.io.Savefile;
import axl.editor.io.VerticeType;
import axl.editor.terrain.TerrainCell;
import game.render.ClippedBatchStatus;
import game.render.Morphable;
import game.render.RenderContext;
import game.stages.DestructibleStage;
import axl.utils.GeneralUtils;
import axl.utils.PolygonShape2;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.NumberUtils;

import java.util.ArrayList;
import java.util.List;

public class ComponentRenderablePolygonOutline extends DefinitionRenderComponent implements Morphable {

	/**
	 * Outer and inner rings as flat x, y pairs; unlike the derived caches they are not transient,
	 * and onLoadComponent recomputes them only when one of them is null.
	 */
	public float outside_vertices[];
	public float inside_vertices[];
	/**
	 * Number of points in inside_vertices; every per-segment loop runs this many times and reads
	 * the outer ring at the same indices, so outside_vertices must hold at least as many points.
	 */
	private transient int inside_points_cnt;
	/**
	 * UV rectangle inset 0.05 from each texture edge; the four corners below map segment vertices
	 * onto it, see onLoadComponent.
	 */
	private transient float uvInset, uvMax;
	private transient float uvCorner0U, uvCorner1U, uvCorner2U, uvCorner3U;
	private transient float uvCorner0V, uvCorner1V, uvCorner2V, uvCorner3V;
	/**
	 * Packed colors: color goes on inner-ring vertices and colorOuter on outer-ring vertices, so
	 * the band shades from one to the other across its width.
	 */
	private transient float color = Color.WHITE.toFloatBits();
	private transient float colorOuter = Color.WHITE.toFloatBits();
	private transient float colorAlpha = new Color(0, 0, 0, 0).toFloatBits();
	/**
	 * Editable outline color; colorOuter is packed from it on load and, in the editor, on every
	 * draw.
	 */
	public Color colorOutDef;
	public DefinitionOutline mDefinitionOutline;
	/**
	 * Vertex stream handed to the batch: five floats per vertex (x, y, packed color, u, v) and six
	 * vertices per ring point, so 30 floats per segment.
	 */
	public transient float[] spriteVertices;
	private transient boolean isOpened = false, isSpline = false;
	public boolean mergeVertices = false;
	/**
	 * Set by load and setColor, cleared by calculateVertices; in the player, act rebuilds only
	 * while it is true.
	 */
	private transient boolean is_dirty_calculateVerticesOutline = true;
	/**
	 * Triangle positions used by calculateTriangleJoin, twelve floats (two triangles) per
	 * inner-ring point, filled by trojkaty().
	 */
	private transient float[] trojkaty;
	private float[] texCoordsOffsets;
	/**
	 * Optional per-vertex position offsets that draw adds at the same stride as spriteVertices;
	 * reset zeroes them.
	 */
	private float[] localVerticesOffsets;
	/**
	 * Copy of spriteVertices taken before draw transforms it, so each frame starts from
	 * untransformed positions even though draw overwrites x and y in spriteVertices.
	 */
	public transient float[] notRotatedVertices;
	private float mDumbMorphable;
	public float mScaleMorphX = 1f, mScaleMorphY = 1f;
	/**
	 * Scratch color filled and returned by getColor; the same instance is handed out on every
	 * call.
	 */
	private Color tempColor = new Color(1f, 1f, 1f, 1f);
	public float texCoordsRotation = 0f;
	@Override
	public Morphable getMorhableElement() {
		return null;
	}
	

	@Override
	public String toString() {
		return super.toString() + "(polygonBatch)";
	}

	@Override
	public void releaseHandles() {
		super.releaseHandles();
	}

	@Override
	public boolean onLoadComponent(EditorActor owner, DestructibleStage stage, boolean reload,
			ExplosionSaveable saveable, _BrushItem brush, Savefile savefile) {
		boolean ret = super.onLoadComponent(owner, stage, reload, saveable, brush, savefile);
		if (mDefinitionOutline == null)
			mDefinitionOutline = new DefinitionOutline();
		if (colorOutDef == null)
			colorOutDef = new Color(1f, 1f, 1f, 1f);

		// Forces one rebuild in act even when the saved rings are reused below.
		is_dirty_calculateVerticesOutline = true;
		if (ret) {
			/** Build rect uvs */
			uvInset = 0.05f;
			uvMax = 1f - uvInset;

			uvCorner0U = uvInset;
			uvCorner0V = uvMax;

			uvCorner1U = uvInset;
			uvCorner1V = uvInset;

			uvCorner2U = uvMax;
			uvCorner2V = uvInset;

			uvCorner3U = uvMax;
			uvCorner3V = uvMax;

			// For atlas textures the 0..1 corners are remapped into the region as u1 + corner *
			// (u2 - u1). Example: a region with u from 0.5 to 0.75 turns corner 0.05 into 0.5 +
			// 0.05 * 0.25 = 0.5125.
			if (mDefinitionRenderOptionsAttachment.getMaterial().getTexture().inAtlas) {
				TextureAtlas.AtlasRegion ar = GameApplication.instance.assets
						.findAtlasRegion(mDefinitionRenderOptionsAttachment.getMaterial());
				float uStep = ar.getU2() - ar.getU();
				float vStep = ar.getV2() - ar.getV();

				uvCorner0U = ar.getU() + uvCorner0U * uStep;
				uvCorner1U = ar.getU() + uvCorner1U * uStep;
				uvCorner2U = ar.getU() + uvCorner2U * uStep;
				uvCorner3U = ar.getU() + uvCorner3U * uStep;
				uvCorner0V = ar.getV() + uvCorner0V * vStep;
				uvCorner1V = ar.getV() + uvCorner1V * vStep;
				uvCorner2V = ar.getV() + uvCorner2V * vStep;
				uvCorner3V = ar.getV() + uvCorner3V * vStep;
			}

			// Saved rings are kept; only a missing one triggers an immediate rebuild, which reads
			// the owner's ComponentGeometry.
			if (outside_vertices == null || inside_vertices == null) {
				calculateVertices();
			}
			setColor(mDefinitionRenderOptionsAttachment.getMaterialColor());
			colorOuter = new Color(colorOutDef).toFloatBits();
		}

		return ret;
	}

	@Override
	public void act(float delta, AnchoredActor owner, DestructibleStage stage) {
		super.act(delta, owner, stage);

		// Outside the player, in the editor, the rings are rebuilt every frame so geometry and
		// outline edits show at once; in the player they are rebuilt only after something marks
		// them dirty.
		if (!GameApplication.instance.player)
			calculateVertices();
		else if (is_dirty_calculateVerticesOutline) {
			calculateVertices();
		}
	}

	private void calculateVertices() {
		// Relies on the ComponentGeometry that checkRequirements declares.
		ComponentGeometry mComponentGeometry = (ComponentGeometry) getOwner().mExplosionSaveable
				.findComponent(ComponentGeometry.class);
		// Opened paths change which part of the vertex stream draw passes to the batch.
		isOpened = mComponentGeometry.mType == VerticeType.PATH_OPENED;

		isSpline = mComponentGeometry.mDefinitionPath != null;

		// The geometry vertices are cloned, so offsetting and translating the inner shape leaves
		// the geometry's own array untouched.
		PolygonShape2 insideShape = new PolygonShape2(mComponentGeometry.getVerticesSplineOrPure().clone());
		insideShape.offsetShape(mDefinitionOutline.outline_inset);

		// outside
		PolygonShape2 outsideShape = new PolygonShape2(TerrainCell.toFloatArray(insideShape));
		outsideShape.offsetShape(mDefinitionOutline.outline_size);
		outsideShape.translate(mDefinitionOutline.outline_offsetX, mDefinitionOutline.outline_offsetY);
		insideShape.translate(mDefinitionOutline.outline_offsetX, mDefinitionOutline.outline_offsetY);

		inside_vertices = insideShape.toFloatArray();
		outside_vertices = outsideShape.toFloatArray();
		inside_points_cnt = inside_vertices.length / 2;
		// Sized from the inner ring before any merging: 6 vertices of 5 floats per point, so 8
		// points give 240 floats.
		spriteVertices = new float[inside_points_cnt * 6 * 5];

		// Merge pass: each ring goes through calculateVertJoin twice, then triangles are built
		// from the joined rings and each ring edge is clipped against them. trojkaty must run
		// after the joins because it reads both rings.
		if (mergeVertices) {
			trojkaty = new float[inside_points_cnt * 6 * 2];
			inside_vertices = calculateVertJoin(inside_vertices);
			outside_vertices = calculateVertJoin(outside_vertices);
			inside_vertices = calculateVertJoin(inside_vertices);
			outside_vertices = calculateVertJoin(outside_vertices);

			trojkaty();
			inside_vertices = calculateTriangleJoin(inside_vertices);
			outside_vertices = calculateTriangleJoin(outside_vertices);
		}

		// Clearing the outline flag and raising the local one makes the next
		// createSpriteVerticesLocal rebuild spriteVertices.
		is_dirty_calculateVerticesOutline = false;
		is_dirty_local = true;

	}

	/**
	 * Collapses loops where a ring's edges cross each other. For each edge it tests every other
	 * edge and counts a crossing only if it lies inside both edges' x and y ranges by more than
	 * 0.0001. The first new crossing is held in ox0/oy0 and replaces each following output vertex
	 * until an edge yields that same crossing again and releases it. Released crossings go to l1
	 * so they are not held again. Replaced vertices get random jitter below 0.001, and zero in
	 * ox0/oy0 means nothing is held.
	 */
	public float[] calculateVertJoin(float[] verts) {
		List<Float> l1 = new ArrayList<Float>();
		int ile = verts.length;
		// The output has the input's length; only positions change.
		float returns[] = new float[ile];
		int nr = 0;
		float ox0 = 0, oy0 = 0, ox1 = 0, oy1 = 0;
		l1.clear();

		for (int x = 0; x < ile; x += 2) {
			if (ox0 == 0 && oy0 == 0) {
				returns[nr] = verts[x];
				returns[nr + 1] = verts[x + 1];
			} else {
				returns[nr] = ox0 + (float) Math.random() / 1000f;
				returns[nr + 1] = oy0 + (float) Math.random() / 1000f;
			}

			// On the last point, a crossing found on the first edge (ox1/oy1) replaces it, so the
			// ring ends near the same point as the first output vertex.
			if (x > ile - 3 && ox1 != 0 && oy1 != 0) {
				returns[nr] = ox1 + (float) Math.random() / 1000f;
				returns[nr + 1] = oy1 + (float) Math.random() / 1000f;
			}
			nr += 2;

			Vector2 v1 = new Vector2(verts[x], verts[x + 1]);
			int x1 = x + 2;
			if (x1 > ile - 1)
				x1 = 0;
			Vector2 v2 = new Vector2(verts[x1], verts[x1 + 1]);

			float a1 = v2.x - v1.x;
			float b1 = v2.y - v1.y;
			// Line through v1 and v2 as b1*x - a1*y + c1 = 0; with the same form for the other
			// edge, ix and iy below are solved by Cramer's rule.
			float c1 = v2.x * v1.y - v2.y * v1.x;

			for (int y = 0; y < ile; y += 2) {

				if (x != y) {
					Vector2 v3 = new Vector2(verts[y], verts[y + 1]);
					int y1 = y + 2;
					if (y1 > ile - 1)
						y1 = 0;
					Vector2 v4 = new Vector2(verts[y1], verts[y1 + 1]);

					float a2 = v4.x - v3.x;
					float b2 = v4.y - v3.y;
					float c2 = v4.x * v3.y - v4.y * v3.x;

					float ix = ((c2 * a1 - c1 * a2) / (b1 * a2 - a1 * b2));
					float iy = ((b2 * c1 - b1 * c2) / (a1 * b2 - b1 * a2));

					boolean kolizja = true;

					// Strict range test with a 0.0001 margin, so crossings at or next to an
					// endpoint, such as the shared corner of neighbouring edges, are not counted.
					if (v1.x < v2.x) {
						if (ix <= v1.x + 0.0001f || ix >= v2.x - 0.0001f)
							kolizja = false;
					} else {
						if (ix >= v1.x - 0.0001f || ix <= v2.x + 0.0001f)
							kolizja = false;
					}

					if (v1.y < v2.y) {
						if (iy <= v1.y + 0.0001f || iy >= v2.y - 0.0001f)
							kolizja = false;
					} else {
						if (iy >= v1.y - 0.0001f || iy <= v2.y + 0.0001f)
							kolizja = false;
					}

					if (v3.x < v4.x) {
						if (ix <= v3.x + 0.0001f || ix >= v4.x - 0.0001f)
							kolizja = false;
					} else {
						if (ix >= v3.x - 0.0001f || ix <= v4.x + 0.0001f)
							kolizja = false;
					}

					if (v3.y < v4.y) {
						if (iy <= v3.y + 0.0001f || iy >= v4.y - 0.0001f)
							kolizja = false;
					} else {
						if (iy >= v3.y - 0.0001f || iy <= v4.y + 0.0001f)
							kolizja = false;
					}

					if (kolizja) {
						// A crossing found while handling the first edge replaces the first output
						// vertex and is remembered for the last one.
						if (nr == 2) {
							returns[0] = ix + (float) Math.random() / 1000f;
							returns[1] = iy + (float) Math.random() / 1000f;
							ox1 = ix;
							oy1 = iy;
						} else {
							// A different crossing met while one is held is only recorded in l1.
							if (ox0 != 0 && oy0 != 0 && ox0 != ix && oy0 != iy) {
								l1.add(ix);
								l1.add(iy);
							}

							// Meeting the held crossing again ends the collapsed run; adding it to
							// l1 stops the check below from holding it again.
							if (ox0 != 0 && oy0 != 0 && ox0 == ix && oy0 == iy) {
								ox0 = 0;
								oy0 = 0;
								l1.add(ix);
								l1.add(iy);
							}

							if (ox0 == 0 && oy0 == 0) {
								boolean try0 = true;

								// Exact float equality, so only the very same computed crossing
								// counts as already seen.
								for (int x9 = 0; x9 < l1.size(); x9 += 2) {
									if (l1.get(x9) == ix && l1.get(x9 + 1) == iy)
										try0 = false;
								}

								// Holding a new crossing forgets the earlier released ones.
								if (try0) {
									l1.clear();
									ox0 = ix;
									oy0 = iy;
								}
							}
						}

					}

				}

			}

		}

		return returns;

	}

	/**
	 * For each ring edge from point i to point i+1, searches trojkaty for the first triangle edge
	 * it crosses, using the same strict range test as calculateVertJoin. Triangle edges whose ends
	 * share an x or y value with the ring edge's ends are skipped. A found crossing replaces point
	 * i+1 in place, so the next edge starts from the moved point, and the last edge moves point 0.
	 * trojkaty must already be built from the current rings; the passed array is modified and
	 * returned.
	 */
	public float[] calculateTriangleJoin(float[] verts) {
		List<Float> l1 = new ArrayList<Float>();
		int ile = verts.length;

		for (int x = 0; x < ile; x += 2) {

			Vector2 v1 = new Vector2(verts[x], verts[x + 1]);
			int x1 = x + 2;
			if (x1 > ile - 1)
				x1 = 0;
			Vector2 v2 = new Vector2(verts[x1], verts[x1 + 1]);

			float a1 = v2.x - v1.x;
			float b1 = v2.y - v1.y;
			float c1 = v2.x * v1.y - v2.y * v1.x;

			float ox0 = 0;
			float oy0 = 0;

			for (int y = 0; y < trojkaty.length; y += 6) {

				Vector2 v3 = new Vector2(trojkaty[y], trojkaty[y + 1]);
				Vector2 v4 = new Vector2(trojkaty[y + 2], trojkaty[y + 3]);
				// A zero held crossing also means none found yet, so once one is set the remaining
				// triangle edges are skipped.
				if (ox0 == 0 && oy0 == 0 && (v3.x != v1.x && v3.y != v1.y) && (v4.x != v2.x && v4.y != v2.y)
						&& (v4.x != v1.x && v4.y != v1.y) && (v3.x != v2.x && v3.y != v2.y)) {

					float a2 = v4.x - v3.x;
					float b2 = v4.y - v3.y;
					float c2 = v4.x * v3.y - v4.y * v3.x;

					float ix = ((c2 * a1 - c1 * a2) / (b1 * a2 - a1 * b2));
					float iy = ((b2 * c1 - b1 * c2) / (a1 * b2 - b1 * a2));

					boolean kolizja = true;

					if (v1.x < v2.x) {
						if (ix <= v1.x + 0.0001f || ix >= v2.x - 0.0001f)
							kolizja = false;
					} else {
						if (ix >= v1.x - 0.0001f || ix <= v2.x + 0.0001f)
							kolizja = false;
					}

					if (v1.y < v2.y) {
						if (iy <= v1.y + 0.0001f || iy >= v2.y - 0.0001f)
							kolizja = false;
					} else {
						if (iy >= v1.y - 0.0001f || iy <= v2.y + 0.0001f)
							kolizja = false;
					}

					if (v3.x < v4.x) {
						if (ix <= v3.x + 0.0001f || ix >= v4.x - 0.0001f)
							kolizja = false;
					} else {
						if (ix >= v3.x - 0.0001f || ix <= v4.x + 0.0001f)
							kolizja = false;
					}

					if (v3.y < v4.y) {
						if (iy <= v3.y + 0.0001f || iy >= v4.y - 0.0001f)
							kolizja = false;
					} else {
						if (iy >= v3.y - 0.0001f || iy <= v4.y + 0.0001f)
							kolizja = false;
					}

					if (kolizja) {
						ox0 = ix;
						oy0 = iy;
					}

				}

				// Second triangle edge, from its second point to its third.
				v3 = new Vector2(trojkaty[y + 2], trojkaty[y + 3]);
				v4 = new Vector2(trojkaty[y + 4], trojkaty[y + 5]);

				if (ox0 == 0 && oy0 == 0 && (v3.x != v1.x && v3.y != v1.y) && (v4.x != v2.x && v4.y != v2.y)
						&& (v4.x != v1.x && v4.y != v1.y) && (v3.x != v2.x && v3.y != v2.y)) {

					float a2 = v4.x - v3.x;
					float b2 = v4.y - v3.y;
					float c2 = v4.x * v3.y - v4.y * v3.x;

					float ix = ((c2 * a1 - c1 * a2) / (b1 * a2 - a1 * b2));
					float iy = ((b2 * c1 - b1 * c2) / (a1 * b2 - b1 * a2));

					boolean kolizja = true;

					if (v1.x < v2.x) {
						if (ix <= v1.x + 0.0001f || ix >= v2.x - 0.0001f)
							kolizja = false;
					} else {
						if (ix >= v1.x - 0.0001f || ix <= v2.x + 0.0001f)
							kolizja = false;
					}

					if (v1.y < v2.y) {
						if (iy <= v1.y + 0.0001f || iy >= v2.y - 0.0001f)
							kolizja = false;
					} else {
						if (iy >= v1.y - 0.0001f || iy <= v2.y + 0.0001f)
							kolizja = false;
					}

					if (v3.x < v4.x) {
						if (ix <= v3.x + 0.0001f || ix >= v4.x - 0.0001f)
							kolizja = false;
					} else {
						if (ix >= v3.x - 0.0001f || ix <= v4.x + 0.0001f)
							kolizja = false;
					}

					if (v3.y < v4.y) {
						if (iy <= v3.y + 0.0001f || iy >= v4.y - 0.0001f)
							kolizja = false;
					} else {
						if (iy >= v3.y - 0.0001f || iy <= v4.y + 0.0001f)
							kolizja = false;
					}

					if (kolizja) {
						ox0 = ix;
						oy0 = iy;
					}

				}

				// Third edge closes the triangle from its last point back to its first.
				v3 = new Vector2(trojkaty[y + 4], trojkaty[y + 5]);
				v4 = new Vector2(trojkaty[y + 0], trojkaty[y + 1]);

				if (ox0 == 0 && oy0 == 0 && (v3.x != v1.x && v3.y != v1.y) && (v4.x != v2.x && v4.y != v2.y)
						&& (v4.x != v1.x && v4.y != v1.y) && (v3.x != v2.x && v3.y != v2.y)) {

					float a2 = v4.x - v3.x;
					float b2 = v4.y - v3.y;
					float c2 = v4.x * v3.y - v4.y * v3.x;

					float ix = ((c2 * a1 - c1 * a2) / (b1 * a2 - a1 * b2));
					float iy = ((b2 * c1 - b1 * c2) / (a1 * b2 - b1 * a2));

					boolean kolizja = true;

					if (v1.x < v2.x) {
						if (ix <= v1.x + 0.0001f || ix >= v2.x - 0.0001f)
							kolizja = false;
					} else {
						if (ix >= v1.x - 0.0001f || ix <= v2.x + 0.0001f)
							kolizja = false;
					}

					if (v1.y < v2.y) {
						if (iy <= v1.y + 0.0001f || iy >= v2.y - 0.0001f)
							kolizja = false;
					} else {
						if (iy >= v1.y - 0.0001f || iy <= v2.y + 0.0001f)
							kolizja = false;
					}

					if (v3.x < v4.x) {
						if (ix <= v3.x + 0.0001f || ix >= v4.x - 0.0001f)
							kolizja = false;
					} else {
						if (ix >= v3.x - 0.0001f || ix <= v4.x + 0.0001f)
							kolizja = false;
					}

					if (v3.y < v4.y) {
						if (iy <= v3.y + 0.0001f || iy >= v4.y - 0.0001f)
							kolizja = false;
					} else {
						if (iy >= v3.y - 0.0001f || iy <= v4.y + 0.0001f)
							kolizja = false;
					}

					if (kolizja) {
						ox0 = ix;
						oy0 = iy;
					}

				}

			}

			// Both coordinates must be nonzero, so a crossing lying on either axis is not applied.
			if (ox0 != 0 && oy0 != 0) {
				verts[x1] = ox0;
				verts[x1 + 1] = oy0;
			}

		}

		return verts;

	}

	/**
	 * The packed color is baked into spriteVertices, which is rebuilt only after
	 * calculateVertices, so the outline is marked dirty.
	 */
	public void setColor(Color c) {
		this.color = c.toFloatBits();
		is_dirty_calculateVerticesOutline = true;
	}

	@Override
	public void setColor(float r, float g, float b, float a) {
		// Packs ABGR into an int and converts it to the float form; opaque red (1, 0, 0, 1) gives
		// 0xFF0000FF.
		int intBits = (int) (255 * a) << 24 | (int) (255 * b) << 16 | (int) (255 * g) << 8 | (int) (255 * r);
		color = NumberUtils.intToFloatColor(intBits);
		is_dirty_calculateVerticesOutline = true;
	}

	@Override
	public void onCreateComponentUI(final PropertyTable table, Skin skin, EditorActor owner) {
		super.onCreateComponentUI(table, skin, owner);

		// Toggling merge does not mark the rings dirty; in the editor act rebuilds them every
		// frame anyway.
		new CheckBoxProperty(table, skin, "Merge verticles") {

			@Override
			public final void onSetValue(boolean value) {
				super.onSetValue(value);
				if (!value)
					mergeVertices = false;

				if (value)
					mergeVertices = true;
			}

			@Override
			public final boolean getValue() {
				return mergeVertices;
			}
		};

		// Outline inset, size and offsets are edited through the definition's own UI.
		mDefinitionOutline.createUI(table, skin, getOwner(), null);

		new HsbColorPicker(16, 16, table, skin, "Outline color") {

			@Override
			public final void onSetValue(Color value) {
				// Only the stored Color changes here; colorOuter picks it up on the next editor
				// draw.
				colorOutDef.set(value);
			}

			@Override
			public final Color getValue() {
				return colorOutDef.cpy();
			}
		};
	}

	@Override
	public void drawComponentDebug(DestructibleStage stage, ShapeRenderer renderer, Color color, float size) {
		super.drawComponentDebug(stage, renderer, color, size);
	}

	public void localRotate() {

	}

	@Override
	public void draw(float parentAlpha, final ShapeRenderer renderer, final Camera camera) {
		super.draw(parentAlpha, renderer, camera);

		if (mDefinitionRenderOptionsAttachment.mRenderEnabled) {
			if (mDefinitionRenderOptionsAttachment.getMaterial().getTexture()
					.getTextureInstance() != null) {

				final RenderContext batch = ClippedBatchStatus.getRenderContext();
				

				// In the editor, colors are reread every frame so that material and outline color
				// edits show without a reload.
				if (GameApplication.instance.player == false) {
					setColor(mDefinitionRenderOptionsAttachment.getMaterialColor());
					colorOuter = colorOutDef.toFloatBits();
				}

				// renderer blending.
				int srcFunc = batch.savedSrc;
				int dstFunc = batch.savedDst;

				if (mDefinitionRenderOptionsAttachment.blendingEnabled)
					batch.setBlendFunction(mDefinitionRenderOptionsAttachment.mBlendSrcFunc,
							mDefinitionRenderOptionsAttachment.mBlendDstFunc);
				
				// Rebuilds the untransformed cache only if calculateVertices has run since the
				// last draw.
				createSpriteVerticesLocal();
				
				float[] vertices = notRotatedVertices;
				// When the owner's settings have is_transform set, the actor's rotation is skipped
				// and vertices stay relative to the pivot instead of being placed at it; the
				// rotation offset still applies.
				boolean rotateMorph = false;
				if (getOwner().mExplosionSaveable.setg != null)
					rotateMorph = getOwner().mExplosionSaveable.setg.is_transform;
				float objectPivotX = getOwner().getX();
				float objectPivotY = getOwner().getY();
				objectPivotX = objectPivotX + getOwner().getOriginX();
				objectPivotY = objectPivotY + getOwner().getOriginY();
				float rotation = 0f;
				if (!rotateMorph)
					rotation = getOwner().getRotation() + getOwner().getParent().getRotation();
				float sx = 1f;
				float sy = 1f;

				float cos = MathUtils.cosDeg(mDefinitionRenderOptionsAttachment.mRotationOffset + rotation);
				float sin = MathUtils.sinDeg(rotation + mDefinitionRenderOptionsAttachment.mRotationOffset);
				float scaleX = getOwner().getScaleX() * mDefinitionRenderOptionsAttachment.mScaleX;
				float scaleY = getOwner().getScaleY() * mDefinitionRenderOptionsAttachment.mScaleY;

				if (vertices != null) {
					// Only x and y of each 5-float vertex are rewritten; color and uv stay as
					// createSpriteVerticesLocal set them. Positions already include the owner's x
					// and y, which are subtracted here together with the origin. Example: point
					// (12, 5), owner at (10, 5), origin (0, 0) and rotation 90 give local (2, 0),
					// rotated (0, 2) and world (10, 7).
					for (int x = 0; x < vertices.length; x += 5) {

						float localX = vertices[x] * sx;
						float localY = vertices[x + 1] * sy;
						localX -= getOwner().getOriginX() + getOwner().getX();
						localY -= getOwner().getOriginY() + getOwner().getY();

						if (scaleX != 1 || scaleY != 1) {
							localX *= scaleX;
							localY *= scaleY;
						}

						float worldX = localX * cos - localY * sin;
						float worldY = localX * sin + localY * cos;
						worldX += rotateMorph == false ? objectPivotX : 0;
						worldY += rotateMorph == false ? objectPivotY : 0;
						
						if (getLocalVerticesOffsets() != null) {
							worldX += getLocalVerticesOffsets()[x];
							worldY += getLocalVerticesOffsets()[x + 1];
						}

						spriteVertices[x] = worldX;
						spriteVertices[x + 1] = worldY;
					}

					// Opened paths start 30 floats (one segment) in and pass the length minus 90,
					// so 10 points give 300 floats drawn from 30 with 210. Closed rings pass the
					// whole stream.
					if (isOpened && isSpline) {
						batch.drawVertices(mDefinitionRenderOptionsAttachment.getMaterial().getTexture().getTextureInstance(), spriteVertices, 30,
								spriteVertices.length - 90);
					} else if (isOpened) {
						batch.drawVertices(mDefinitionRenderOptionsAttachment.getMaterial().getTexture().getTextureInstance(), spriteVertices, 30,
								spriteVertices.length - 90);
					} else
						batch.drawVertices(mDefinitionRenderOptionsAttachment.getMaterial().getTexture().getTextureInstance(), spriteVertices, 0,
								spriteVertices.length);

					// The saved blend functions are restored only when both blendingEnabled and
					// bER are set.
					if (mDefinitionRenderOptionsAttachment.blendingEnabled)
						if (mDefinitionRenderOptionsAttachment.bER) {
							batch.setBlendFunction(srcFunc, dstFunc);
						}
				}
			}
		}

	}

	/**
	 * Fills trojkaty with the same two triangles per point that createSpriteVerticesLocal emits,
	 * positions only: (inner i, outer i, outer i+1) and (outer i+1, inner i+1, inner i), with the
	 * last point wrapping to index 0. trojkaty must already hold 12 floats per inner point.
	 */
	public void trojkaty() {
		int pos = 0;
		for (int x2 = 0; x2 < inside_points_cnt; ++x2) {
			// each trangle

			float x0 = inside_vertices[x2 * 2 + 0];
			float y0 = inside_vertices[x2 * 2 + 0 + 1];
			float x1 = outside_vertices[x2 * 2 + 0];
			float y1 = outside_vertices[x2 * 2 + 0 + 1];

			float x2a1 = 0, y2a1 = 0;
			float x2a2 = 0, y2a2 = 0;

			if (x2 == inside_points_cnt - 1) {
				x2a1 = outside_vertices[0];
				y2a1 = outside_vertices[1];
				x2a2 = inside_vertices[0];
				y2a2 = inside_vertices[1];

			} else {
				x2a1 = outside_vertices[x2 * 2 + 2 + 0];
				y2a1 = outside_vertices[x2 * 2 + 2 + 0 + 1];
				x2a2 = inside_vertices[x2 * 2 + 2 + 0];
				y2a2 = inside_vertices[x2 * 2 + 2 + 0 + 1];

			}
			// first triangle.
			trojkaty[pos + 0] = x0;
			trojkaty[pos + 1] = y0;
			// second
			trojkaty[pos + 0 + 2] = x1;
			trojkaty[pos + 1 + 2] = y1;

			// third
			trojkaty[pos + 0 + 4] = x2a1;
			trojkaty[pos + 1 + 4] = y2a1;

			// fourth
			trojkaty[pos + 0 + 6] = x2a1;
			trojkaty[pos + 1 + 6] = y2a1;

			// fifth
			trojkaty[pos + 0 + 8] = x2a2;
			trojkaty[pos + 1 + 8] = y2a2;

			// sixth
			trojkaty[pos + 0 + 10] = x0;
			trojkaty[pos + 1 + 10] = y0;

			pos += 12;
		}
	}

	private transient boolean is_dirty_local = true;

	/**
	 * Builds each ring point's 6-vertex segment with positions shifted by the owner's x and y.
	 * Inner vertices carry color and outer ones colorOuter. UV corner 0 goes to inner i, 1 to
	 * outer i, 2 to outer i+1 and 3 to inner i+1, so each segment maps the whole inset texture
	 * rectangle. Does nothing unless is_dirty_local is set.
	 */
	public void createSpriteVerticesLocal() {
		if (!is_dirty_local)
			return;

		int pos = 0;
		float sx = 1f;
		float sy = 1f;
		
		for (int x2 = 0; x2 < inside_points_cnt; ++x2) {
			float x0 = inside_vertices[x2 * 2 + 0] * sx;
			float y0 = inside_vertices[x2 * 2 + 0 + 1] * sy;
			float x1 = outside_vertices[x2 * 2 + 0] * sx;
			float y1 = outside_vertices[x2 * 2 + 0 + 1] * sy;
			float x2a1 = 0, y2a1 = 0;
			float x2a2 = 0, y2a2 = 0;

			// The last point pairs with point 0, closing the ring.
			if (x2 == inside_points_cnt - 1) {
				x2a1 = outside_vertices[0] * sx;
				y2a1 = outside_vertices[1] * sy;
				x2a2 = inside_vertices[0] * sx;
				y2a2 = inside_vertices[1] * sy;

			} else {
				x2a1 = outside_vertices[x2 * 2 + 2 + 0] * sx;
				y2a1 = outside_vertices[x2 * 2 + 2 + 0 + 1] * sy;
				x2a2 = inside_vertices[x2 * 2 + 2 + 0] * sx;
				y2a2 = inside_vertices[x2 * 2 + 2 + 0 + 1] * sy;
			}

			float xOffset = getOwner().getX();
			float yOffset = getOwner().getY();

			float pxv0 = x0 + xOffset;
			float pyv0 = y0 + yOffset;
			float pxv1 = x1 + xOffset;
			float pyv1 = y1 + yOffset;
			float pxv2 = x2a1 + xOffset;
			float pyv2 = y2a1 + yOffset;
			float pxv3 = x2a1 + xOffset;
			float pyv3 = y2a1 + yOffset;
			float pxv4 = x2a2 + xOffset;
			float pyv4 = y2a2 + yOffset;
			float pxv5 = x0 + xOffset;
			float pyv5 = y0 + yOffset;

			// first triangle
			spriteVertices[pos + 0] = pxv0;
			spriteVertices[pos + 1] = pyv0;
			spriteVertices[pos + 2] = color;
			spriteVertices[pos + 3] = uvCorner0U;
			spriteVertices[pos + 4] = uvCorner0V;

			// second
			spriteVertices[pos + 0 + 5] = pxv1;
			spriteVertices[pos + 1 + 5] = pyv1;
			spriteVertices[pos + 2 + 5] = colorOuter;
			spriteVertices[pos + 3 + 5] = uvCorner1U;
			spriteVertices[pos + 4 + 5] = uvCorner1V;

			// third
			spriteVertices[pos + 0 + (5 * 2)] = pxv2;
			spriteVertices[pos + 1 + (5 * 2)] = pyv2;
			spriteVertices[pos + 2 + (5 * 2)] = colorOuter;
			spriteVertices[pos + 3 + (5 * 2)] = uvCorner2U;
			spriteVertices[pos + 4 + (5 * 2)] = uvCorner2V;

			// fourth
			spriteVertices[pos + 0 + (5 * 3)] = pxv3;
			spriteVertices[pos + 1 + (5 * 3)] = pyv3;
			spriteVertices[pos + 2 + (5 * 3)] = colorOuter;
			spriteVertices[pos + 3 + (5 * 3)] = uvCorner2U;
			spriteVertices[pos + 4 + (5 * 3)] = uvCorner2V;

			// fifth
			spriteVertices[pos + 0 + (5 * 4)] = pxv4;
			spriteVertices[pos + 1 + (5 * 4)] = pyv4;
			spriteVertices[pos + 2 + (5 * 4)] = color;
			spriteVertices[pos + 3 + (5 * 4)] = uvCorner3U;
			spriteVertices[pos + 4 + (5 * 4)] = uvCorner3V;

			// sixth
			spriteVertices[pos + 0 + (5 * 5)] = pxv5;
			spriteVertices[pos + 1 + (5 * 5)] = pyv5;
			spriteVertices[pos + 2 + (5 * 5)] = color;
			spriteVertices[pos + 3 + (5 * 5)] = uvCorner0U;
			spriteVertices[pos + 4 + (5 * 5)] = uvCorner0V;

			pos += 6 * 5;
		}

		// The copy lets draw write transformed positions into spriteVertices without losing the
		// local ones.
		if (spriteVertices != null) {
			notRotatedVertices = spriteVertices.clone();
		}

		
		
		is_dirty_local = false;
	}

	@Override
	public Array<Class<? extends DefinitionComponent>> checkRequirements() {
		// calculateVertices casts the ComponentGeometry lookup, so that component is declared as
		// required.
		Array<Class<? extends DefinitionComponent>> requires = new Array<Class<? extends DefinitionComponent>>();
		requires.add(ComponentGeometry.class);
		return requires;
	}

	public float[] getTextureCoords() {
		return null;
	}

	@Override
	public float[] getTextureCoordsOffsets() {
		return texCoordsOffsets;
	}

	
	@Override
	public float[] getLocalVerticesOffsets() {
		return localVerticesOffsets;
	}
	@Override
	public float[] getLocalVertices() {
		return null;
	}

	@Override
	public void setDumb(float dumb) {
		mDumbMorphable = dumb;
	}

	@Override
	public float getDumb() {
		return mDumbMorphable;
	}

	@Override
	public float getScaleMorphX() {
		return mScaleMorphX;
	}

	@Override
	public void setScaleMorphX(float morph) {
		mScaleMorphX = morph;
	}

	@Override
	public void setScaleMorphY(float morph) {
		mScaleMorphY = morph;
	}

	@Override
	public float getScaleMorphY() {
		return mScaleMorphY;
	}

	/**
	 * Sets the packed color without marking anything dirty, so it reaches spriteVertices only at
	 * the next rebuild.
	 */
	public void setColor(float color) {
		this.color = color;
	}
	
	/**
	 * Unpacks the ABGR bits of color into tempColor; callers get the shared instance and must copy
	 * it to keep the value.
	 */
	@Override
	public Color getColor() {
		Color c = tempColor;
		int c1 = NumberUtils.floatToIntColor(color);
		c.r = (c1 & 0x000000ff) / 255f;
		c.g = ((c1 >>> 8) & 0x000000ff) / 255f;
		c.b = ((c1 >>> 16) & 0x000000ff) / 255f;
		c.a = ((c1 >>> 24) & 0x000000ff) / 255f;
		
		return c;
	}
	
	/**
	 * Restores morph state: color from the hook definition's material, both scale morphs to 1 and
	 * both offset arrays zeroed.
	 */
	public void reset(AnchoredActor mOwner, ActorHook hook) {
		setColor(hook.getDefinition().mDefinitionRenderOptionsAttachment.getMaterialColor().cpy());
		mScaleMorphX = mScaleMorphY = 1f;
		GeneralUtils.clearArray(texCoordsOffsets, 0);
		GeneralUtils.clearArray(localVerticesOffsets, 0);
	}

	public DefinitionMorphSettings getMorphableSettings() {
		return null;
	}
}
