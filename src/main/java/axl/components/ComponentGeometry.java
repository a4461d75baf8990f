package axl.components;

import axl.actors.EditorActor;
import app.editor.EDIT_MODE;
import app.editor.EditorSettings;
import app.editor.GeometryEditor;
import app.editor.ObjectSelector;
import app.editor.PropertyTable;
import app.editor.VertexEditor;
import axl.editor.brushes._BrushItem;
import axl.editor.io.DefinitionComponent;
import axl.editor.io.DefinitionOffset;
import axl.editor.io.DefinitionPath;
import axl.editor.io.ExplosionSaveable;
import axl.editor.io.Savefile;
import axl.editor.io.VerticeType;
import axl.utils.PolygonShape2;
import game.stages.DestructibleStage;
import game.stages.StageEditor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;

/**
 * The shape of an actor: a flat array of local x,y pairs read as points, an open path or a closed
 * polygon. An optional path definition splines it and an optional offset grows it. The renderable
 * and physics components build their meshes and fixtures from it, and the editor edits its
 * vertices in VERTICES mode.
 */
public class ComponentGeometry extends DefinitionComponent {

	/** The vertices, local to the owner, as x,y pairs. */
	public float[] mOwnVertices;

	/** The vertices the geometry was created with, restored by the editor. */
	public float[] mOwnVerticesOriginal;

	public VerticeType mType = VerticeType.PATH_CLOSED;

	/** When set, the vertices are the control points of a spline. */
	public DefinitionPath mDefinitionPath;

	/** When set, the outline is the vertices grown by this offset. */
	public DefinitionOffset mD;

	/** Vertex selection and dragging of the editor; built on load. */
	public transient VertexEditor mSelectableVertices;

	public ComponentGeometry() {
	}

	public ComponentGeometry(float[] vertices) {
		this.mOwnVertices = vertices;
		this.mOwnVerticesOriginal = vertices.clone();
	}

	@Override
	public boolean onLoadComponent(final EditorActor owner, DestructibleStage stage, boolean reload, ExplosionSaveable saveable, _BrushItem brush, Savefile savefile) {
		if (mOwnVertices == null) {
			// Added through the properties panel: a square of one physics meter, as
			// GeometryEditor's 1x1 makes it.
			float half = stage.BOX_TO_WORLD / 2f;
			mOwnVertices = new float[] { -half, -half, half, -half, half, half, -half, half };
		}
		if (mOwnVerticesOriginal == null && mOwnVertices != null) {
			mOwnVerticesOriginal = mOwnVertices.clone();
		}

		mSelectableVertices = new VertexEditor() {
			@Override
			public float[] getVertices() {
				return mOwnVertices;
			}

			@Override
			public EditorActor getOwner() {
				return owner;
			}
		};

		return super.onLoadComponent(owner, stage, reload, saveable, brush, savefile);
	}

	@Override
	public void releaseHandles() {
		super.releaseHandles();
		mSelectableVertices = null;
	}

	public float[] getVertices() {
		return mOwnVertices;
	}

	/**
	 * Replaces the vertices. While a project is edited the components built from the geometry
	 * are rebuilt; at run time their owners rebuild them.
	 */
	public void updateVertices(float[] vertices) {
		mOwnVertices = vertices;
		if (getOwner() != null) {
			setComponentIsDirty();
		}
	}

	/**
	 * @return the spline through the vertices when a path is defined, else the vertices
	 */
	public float[] getVerticesSplineOrPure() {
		if (mDefinitionPath == null || mDefinitionPath.segments < 2 || mOwnVertices.length < 4) {
			return mOwnVertices;
		}
		Vector2[] points = mDefinitionPath.getSplinedVertices(mOwnVertices, mType == VerticeType.PATH_CLOSED, mDefinitionPath.segments);
		float[] out = new float[points.length * 2];
		for (int i = 0; i < points.length; i++) {
			out[i * 2] = points[i].x;
			out[i * 2 + 1] = points[i].y;
		}
		return out;
	}

	/**
	 * @return the vertices grown by the offset when one is set and enabled, else the vertices
	 */
	public float[] getVerticesOutline() {
		if (mD == null || !mD.offset || mOwnVertices.length < 6) {
			return mOwnVertices;
		}
		PolygonShape2 shape = new PolygonShape2(mOwnVertices);
		shape.offsetShape(mD.r);
		return shape.toFloatArray();
	}

	/**
	 * Moves the vertices so their bounding box is centred on the owner origin; the owner moves
	 * the other way, so the shape stays where it was.
	 */
	public void recalculateCenter() {
		float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE;
		float maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
		for (int i = 0; i < mOwnVertices.length; i += 2) {
			minX = Math.min(minX, mOwnVertices[i]);
			minY = Math.min(minY, mOwnVertices[i + 1]);
			maxX = Math.max(maxX, mOwnVertices[i]);
			maxY = Math.max(maxY, mOwnVertices[i + 1]);
		}
		float centerX = (minX + maxX) / 2f;
		float centerY = (minY + maxY) / 2f;

		float[] centered = mOwnVertices.clone();
		for (int i = 0; i < centered.length; i += 2) {
			centered[i] -= centerX;
			centered[i + 1] -= centerY;
		}

		EditorActor owner = getOwner();
		if (owner != null) {
			owner.translate(centerX, centerY);
			if (owner.mExplosionSaveable != null) {
				owner.mExplosionSaveable.mComponentMain.transform.add(centerX, centerY, 0);
			}
		}
		updateVertices(centered);
	}

	/**
	 * Makes the geometry a square centred on the owner origin.
	 *
	 * @param meters side of the square in physics meters
	 */
	public void squarize(float meters) {
		float half = meters * getOwner().getStage().BOX_TO_WORLD / 2f;
		updateVertices(new float[] { -half, -half, half, -half, half, half, -half, half });
	}

	/**
	 * Moves the vertices selected in the editor.
	 *
	 * @param actorPosition position of the owner
	 * @param stage the stage being edited
	 */
	public void repositionAnchorsSelected(float deltaX, float deltaY, Vector2 actorPosition, DestructibleStage stage) {
		if (mSelectableVertices != null && mSelectableVertices.getSelectedVertices().size > 0) {
			mSelectableVertices.moveSelectedVertices(deltaX, deltaY);
			updateVertices(mOwnVertices);
		}
	}

	/**
	 * Whether the editor edits the vertices of this geometry now: in VERTICES mode the one the
	 * GeometryEditor edits, in PATHS mode the one whose path is selected (its vertices are the
	 * path's points).
	 */
	private boolean isEdited() {
		return mSelectableVertices != null && StageEditor.getSelectedActor() == getOwner()
				&& (EditorSettings.getEditMode() == EDIT_MODE.VERTICES && getUUID().equalsIgnoreCase(GeometryEditor.uuid)
				|| EditorSettings.getEditMode() == EDIT_MODE.PATHS && mDefinitionPath != null && mDefinitionPath == StageEditor.selectedPath);
	}

	@Override
	public void touchDownEditor(int screenX, int screenY, Vector2 stagePos, int pointer, int button) {
		if (isEdited()) {
			mSelectableVertices.onTouch(stagePos, 0);
		}
	}

	@Override
	public void touchDraggedEditor(int screenX, int screenY, Vector2 stagePos) {
		if (isEdited()) {
			mSelectableVertices.onDrag(stagePos);
		}
	}

	@Override
	public void touchUpEditor(int screenX, int screenY, Vector2 position, int pointer, int button) {
		if (isEdited()) {
			mSelectableVertices.onTouchUp(position);
		}
	}

	/**
	 * Draws the vertices being edited, the selected ones in red.
	 */
	@Override
	public void drawComponentDebug(DestructibleStage stage, ShapeRenderer shapeRenderer, Color color, float size) {
		if (!isEdited() || mOwnVertices == null) {
			return;
		}
		Vector2 origin = getOwner().localToStageCoordinates(new Vector2(0, 0));
		shapeRenderer.setProjectionMatrix(stage.getCamera().combined);
		shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
		shapeRenderer.setColor(color);
		int count = mOwnVertices.length;
		int last = mType == VerticeType.PATH_CLOSED ? count : count - 2;
		for (int i = 0; i < last && mType != VerticeType.POINTS; i += 2) {
			shapeRenderer.line(origin.x + mOwnVertices[i], origin.y + mOwnVertices[i + 1],
					origin.x + mOwnVertices[(i + 2) % count], origin.y + mOwnVertices[(i + 3) % count]);
		}
		Array<Integer> selected = mSelectableVertices.getSelectedVertices();
		for (int i = 0; i < count; i += 2) {
			shapeRenderer.setColor(selected.contains(i, false) ? Color.RED : color);
			shapeRenderer.rect(origin.x + mOwnVertices[i] - 3 * size, origin.y + mOwnVertices[i + 1] - 3 * size, 6 * size, 6 * size);
		}
		shapeRenderer.end();
	}

	@Override
	public void onCreateComponentUI(PropertyTable table, Skin skin, EditorActor owner) {
		new ObjectSelector(table, skin, VerticeType.class, "Type") {
			@Override
			public Object getValue() {
				return mType;
			}

			@Override
			public void onSetValue(Object value) {
				super.onSetValue(value);
				mType = (VerticeType) value;
				setComponentIsDirty();
			}
		};
	}

	@Override
	public Array<Class<? extends DefinitionComponent>> checkRequirements() {
		return null;
	}
}
