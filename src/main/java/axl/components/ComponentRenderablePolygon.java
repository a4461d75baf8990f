/*
 * Draws an actor's polygon shape as a textured mesh and exposes that mesh to morph effects.
 * onLoadComponent needs a loaded ComponentGeometry on the owner. It builds a MorphMesh from the
 * psh asset, the geometry outline and the render options, wraps it in a MeshInstance, and sets the
 * owner's clipped bounds from the geometry vertices. draw applies the tint, owner alpha and
 * optional blend functions, then hands the mesh to the shared RenderContext. The morph and colour
 * methods forward to the mesh, so they need a successful load first. In the editor, a VertexEditor
 * over the psh trace vertices takes touch input, and the property UI edits the psh file, the
 * mapping mode and the auto-trace.
 */
package axl.components;

import axl.actors.AnchoredActor;
import axl.actors.EditorActor;
import axl.actors.mesh.ActorHook;
import game.core.ClippedApplication;
import game.core.GameApplication;
import app.editor.BrushWindow;
import app.editor.CheckBoxProperty;
import app.editor.EDIT_MODE;
import app.editor.EditorSettings;
import app.editor.PropertyTable;
import app.editor.PshSelector;
import app.editor.SectionHeader;
import app.editor.SliderField;
import app.editor.VertexEditor;
import axl.editor.brushes._BrushItem;
import axl.editor.io.DefinitionAttachment;
import axl.editor.io.DefinitionAttachmentType;
import axl.editor.io.DefinitionComponent;
import axl.editor.io.DefinitionMorphSettings;
import axl.editor.io.DefinitionPsh;
import axl.editor.io.ExplosionSaveable;
import axl.editor.io.Savefile;
import axl.editor.io.pshInfo;
import axl.editor.terrain.TerrainCell;
import game.render.ClippedBatchStatus;
import game.render.MeshBuilder;
import game.render.MeshInstance;
import game.render.Morphable;
import game.render.MorphMesh;
import game.render.RenderContext;
import game.stages.DestructibleStage;
import game.stages.StageEditor;
import axl.utils.PolygonShape2;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

public class ComponentRenderablePolygon extends DefinitionRenderComponent implements
		Morphable {

	// definition
	public DefinitionPsh mDefinitionPsh = new DefinitionPsh();

	// runtime/transient
	public transient MeshInstance mPolygonSprite;
	/**
	 * The built mesh, created by load and disposed by releaseHandles. The getters and setters
	 * below dereference it without a null check.
	 */
	public transient MorphMesh mPolygonRegion;
	/**
	 * Created only outside player mode, so the touch and reposition handlers check it for null.
	 */
	public transient VertexEditor mSelectableVertices;

	/**
	 * The distance by which auto-trace offsets the geometry outline. The editor slider ranges it
	 * from -20 to 20.
	 */
	protected float mEditor_PshAutoTraceOffset = 10;

	/**
	 * Non-null exactly when the update morphers checkbox reads as on.
	 */
	protected DefinitionMorphSettings mS;

	public ComponentRenderablePolygon() {
		super();
	}

	public ComponentRenderablePolygon(DefinitionPsh f) {
		super();
		this.mDefinitionPsh = f;
	}

	@Override
	public String toString() {
		return super.toString() + " x";
	}

	@Override
	public void releaseHandles() {
		super.releaseHandles();
		// The mesh is disposed only when present, so releasing a component that never loaded does
		// not touch a null mesh.
		if (this.mPolygonRegion != null)
			this.mPolygonRegion.dispose();
		this.mPolygonRegion = null;
		this.mPolygonSprite = null;
		this.mSelectableVertices = null;
	}

	@Override
	public boolean onLoadComponent(final EditorActor owner,
			DestructibleStage stage, boolean reload,
			ExplosionSaveable saveable, _BrushItem brush,
			Savefile savefile) {
		// The base result is ignored. Success here depends only on the owner, the geometry
		// component and the mesh build.
		super.onLoadComponent(owner, stage, reload, saveable, brush,
				savefile);
		if (!reload) {
			// Unless reloading, a definition with no psh file takes the brush window's current psh
			// selection instead.
			if (mDefinitionPsh.mPshFilename == null) {
				mDefinitionPsh = new DefinitionPsh(
						BrushWindow.pshFilename, 1);
			}
		}

		// The vertex editor reads verticesPSH through the field each time, so later replacement of
		// mDefinitionPsh is seen by it.
		if (!GameApplication.instance.player)
			mSelectableVertices = new VertexEditor() {

				@Override
				public final float[] getVertices() {
					return ComponentRenderablePolygon.this.mDefinitionPsh.verticesPSH;
				};

				@Override
				public final EditorActor getOwner() {
					return owner;
				};
			};

		if (getOwner() == null) {
			return (this.mLoaded = false);
		}

		// Geometry must already be loaded. This component returns false, without setting mLoaded,
		// until ComponentGeometry has loaded.
		ComponentGeometry geometryComponent = (ComponentGeometry) getOwner().mExplosionSaveable
				.findComponent(ComponentGeometry.class);
		if (geometryComponent == null || !geometryComponent.mLoaded)
			return false;

		try {
			MeshBuilder sb = new MeshBuilder();
			mPolygonRegion = sb.build(GameApplication.instance.assets.getPsh(mDefinitionPsh.mPshFilename),
					geometryComponent.getVerticesOutline(), this.mDefinitionPsh,
					this.mDefinitionRenderOptionsAttachment);

			mPolygonSprite = new MeshInstance(mPolygonRegion);
			this.setColor(this.mDefinitionRenderOptionsAttachment
					.getMaterialColor());
			mPolygonRegion.rotate(this.mDefinitionRenderOptionsAttachment.mTextureRotation);

			// set bounds
			float minx = Float.MAX_VALUE;
			float maxx = -Float.MAX_VALUE;
			float miny = Float.MAX_VALUE;
			float maxy = -Float.MAX_VALUE;
			// Bounds are the axis-aligned box of the geometry vertices shifted by the attachment
			// offset. For vertices (0,0) and (4,2) with offset (1,1), the rect is x 1, y 1, width
			// 4, height 2. Starting the minimums at MAX_VALUE and the maximums at -MAX_VALUE lets
			// the first vertex set both.
			float vertices[] = geometryComponent.getVertices();
			for (int i = 0; i < vertices.length; i += 2) {
				float vx = vertices[i] + mDefinitionRenderOptionsAttachment.offsetX;
				float vy = vertices[i + 1] + mDefinitionRenderOptionsAttachment.offsetY;
				minx = Math.min(vx, minx);
				miny = Math.min(vy, miny);
				maxx = Math.max(vx, maxx);
				maxy = Math.max(vy, maxy);
			}
			toxi.geom.Rect m = new toxi.geom.Rect();
			m.height = (maxy - miny);
			m.width = (maxx - minx);
			m.x = (minx);
			m.y = (miny);
			getOwner().setBoundsClippedLocal(m, true);
			return true;
		} catch (Exception e) {
			// a failed mesh build is reported as an error and leaves the component unloaded
			addError(stage, "Problem z psh\n" + "Zrodlo:\n" + getOwner() + "\n" + e);
		}

		return false;
	}

	// contains combo box with editor filenames and openGl texture button
	@Override
	public void onCreateComponentUI(final PropertyTable table, Skin skin,
			final EditorActor owner) {
		new SectionHeader("UV", table, skin);
		// The selector writes the chosen filename straight into the psh definition.
		new PshSelector(table, skin, GameApplication.instance.assets.pshInfos) {
			@Override
			public final String getPshFilename() {
				return ComponentRenderablePolygon.this.mDefinitionPsh.mPshFilename;

			};

			@Override
			public final void onPshSelected(pshInfo pv, Array<pshInfo> all) {
				super.onPshSelected(pv, all);
				ComponentRenderablePolygon.this.mDefinitionPsh.mPshFilename = pv.filename;
			};
		};

		Label labelTitle = new Label("Mapping mode", skin);
		table.add(labelTitle).align(Align.left);
		table.add(new Label("", skin)).align(Align.left);
		Array<String> as = new Array<String>();
		as.add("Sample Self");
		as.add("Sample Advanced");
		final SelectBox modeBox = new SelectBox<String>(skin);
		modeBox.setItems(as);
		table.add(modeBox).maxWidth(150).minWidth(150);

		table.row().fillX();

		// A stored mode beyond the two listed entries falls back to index 0, Sample Self.
		int v = mDefinitionPsh.mMappingMode;
		if (v >= modeBox.getItems().size)
			v = 0;
		modeBox.setSelectedIndex(v);
		modeBox.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				ComponentRenderablePolygon.this.mDefinitionPsh.mMappingMode = modeBox
						.getSelectedIndex();
				// Switching to Sample Self when the material's texture filename equals the psh
				// filename (ignoring case) replaces the definition with a fresh one for the brush
				// window's psh, with its trace vertices cleared.
				if (ComponentRenderablePolygon.this.mDefinitionPsh.mMappingMode == 0) {
					String f = ComponentRenderablePolygon.this.mDefinitionRenderOptionsAttachment.getMaterial().getTexture().getFilename();
					String p = ComponentRenderablePolygon.this.mDefinitionPsh.mPshFilename;
					if (f != null && f.equalsIgnoreCase(p)) {
						DefinitionPsh d = new DefinitionPsh(BrushWindow.pshFilename,
								1);
						final DefinitionAttachment attachment = new DefinitionAttachment(
								BrushWindow.defaultMaterial.getUUID(), d,
								DefinitionAttachmentType.POLYGON);
						ComponentRenderablePolygon.this.mDefinitionPsh = attachment.mDefinitionPsh;
						attachment.mDefinitionPsh.verticesPSH = null;
					}

				}
			}
		});

		// The trace button and offset slider are added only when the UI is built in mode 1.
		// Changing the select box does not add them to this table.
		if (mDefinitionPsh.mMappingMode == 1) {
			TextButton autoTraceButton = new TextButton("Outline Autotrace", skin);
			table.add(new Label("PSH", skin));
			table.add(new Label("", skin));
			table.add(autoTraceButton).maxWidth(150).minWidth(150);
			final ComponentGeometry geometryComponent = (ComponentGeometry) owner.mExplosionSaveable
					.findComponent(ComponentGeometry.class);
			autoTraceButton.addListener(new ChangeListener() {
				@Override
				public final void changed(ChangeEvent event, Actor actor) {
					// Auto-trace copies the geometry vertices, offsets the outline by the slider
					// distance, and stores the result as the psh trace vertices.
					PolygonShape2 raw = new PolygonShape2(
							geometryComponent.getVertices());
					raw.offsetShape(mEditor_PshAutoTraceOffset);
					TerrainCell.toFloatArray(raw);

					mDefinitionPsh.verticesPSH = TerrainCell.toFloatArray(raw)
							.clone();
				};
			});
			table.row();
			new SliderField(table, skin, "Trace offset", -20, 20, 0.1f) {
				@Override
				public final void onSetValue(float value) {
					super.onSetValue(value);
					ComponentRenderablePolygon.this.mEditor_PshAutoTraceOffset = value;
				};

				@Override
				public final float getValue() {
					return ComponentRenderablePolygon.this.mEditor_PshAutoTraceOffset;
				};
			};
		}

		super.onCreateComponentUI(table, skin, owner);
		new CheckBoxProperty(table, skin, "update morphers (on=slower)") {
			@Override
			public void onSetValue(boolean b) {
				super.onSetValue(b);
				if (b == false)
					ComponentRenderablePolygon.this.mS = null;
				if (b)
					ComponentRenderablePolygon.this.mS = new DefinitionMorphSettings();
			};

			@Override
			public boolean getValue() {
				return ComponentRenderablePolygon.this.mS != null;
			};
		};

	}

	@Override
	public void drawComponentDebug(DestructibleStage ds, ShapeRenderer s,
			Color c, float size) {
		super.drawComponentDebug(ds, s, c, size);
		// draw trace vertices while selected
		if (this.mDefinitionPsh.mMappingMode == 1 && this.mDefinitionPsh.verticesPSH != null) {
			if (StageEditor.instance.getSelectedActor() == this.getOwner()) {
				// Markers are fully opaque in vertex edit mode and faint otherwise.
				float a = (EditorSettings.getEditMode() == EDIT_MODE.VERTICES) ? 1
						: 0.2f;
				Vector2 localToStage = this.getOwner().localToStageCoordinates(
						new Vector2(0, 0));
				s.begin(ShapeRenderer.ShapeType.Filled);
				for (int i = 0; i < this.mDefinitionPsh.verticesPSH.length; i += 2) {
					float x = this.mDefinitionPsh.verticesPSH[i] + localToStage.x;
					float y = this.mDefinitionPsh.verticesPSH[i + 1] + localToStage.y;
					s.setColor(0, 0, 0, a);
					// Radii scale with camera zoom so the markers keep a steady on-screen size: a
					// dark circle of 6 under an orange circle of 4. The stage camera must be an
					// OrthographicCamera.
					s.circle(x, y,
							((OrthographicCamera) ds.getCamera()).zoom * 6);
					s.setColor(Color.ORANGE);
					s.getColor().a = a;
					s.circle(x, y,
							((OrthographicCamera) ds.getCamera()).zoom * 4);

				}
				s.end();
			}
		}
	};

	public void act(float delta, AnchoredActor owner, DestructibleStage stage) {
		super.act(delta, owner, stage);
		// In strict-project editor sessions, the material colour is reapplied every frame so
		// colour edits show at once.
		if (GameApplication.strictProject && !GameApplication.instance.player) {
			this.setColor(this.mDefinitionRenderOptionsAttachment.getMaterialColor());
		}
	};

	public void draw(float x, float y, float originX, float originY,
			float scaleX, float scaleY, float parentAlpha, ShapeRenderer sr,
			Camera camera) {
		// The final scale multiplies the attachment scale, the mesh morph scale and the caller's
		// scale. For example, 2 × 0.5 × 1 gives 1.
		scaleX = mDefinitionRenderOptionsAttachment.mScaleX
				* this.mPolygonRegion.getScaleMorphX() * scaleX;
		scaleY = mDefinitionRenderOptionsAttachment.mScaleY
				* this.mPolygonRegion.getScaleMorphY() * scaleY;

		RenderContext c = ClippedBatchStatus.getRenderContext();

		// Nothing is drawn while the mesh region has no texture.
		if (this.mPolygonRegion.getRegion().getTexture() != null)
			c.draw(this.mPolygonRegion,
					mDefinitionRenderOptionsAttachment.offsetX + x,
					mDefinitionRenderOptionsAttachment.offsetY + y,
					originX, originY, this.mPolygonSprite.getWidth(),
					this.mPolygonSprite.getHeight(), scaleX, scaleY,
					this.mPolygonSprite.getRotation()
							+ mDefinitionRenderOptionsAttachment.mRotationOffset);

	}

	public void draw(float parentAlpha, ShapeRenderer sr, Camera camera) {
		super.draw(parentAlpha, sr, camera);
		if (this.mDefinitionRenderOptionsAttachment.mRenderEnabled == false)
			return;

		RenderContext c = ClippedBatchStatus.getRenderContext();
		// The tint is the mesh colour times the owner's colour, with alpha scaled by parentAlpha.
		// Alpha 0.8 with parentAlpha 0.5 gives 0.4.
		Color c2 = this.getColor();
		c2.mul(this.getOwner().getColor());
		c2.a *= parentAlpha;
		c.setColor(c2);
		// The previous blend functions are saved so the custom blend can be undone after drawing,
		// but that happens only when bER is also set.
		int prevSrc = (c.blendSrcFunc), prevDst = (c.blendDstFunc);

		if (this.mDefinitionRenderOptionsAttachment.blendingEnabled) {
			c.setBlendFunction(this.mDefinitionRenderOptionsAttachment.mBlendSrcFunc,
					this.mDefinitionRenderOptionsAttachment.mBlendDstFunc);
		}

		// The sprite rotation follows the owner and is read back by the positional draw.
		this.mPolygonSprite.setRotation(this.getOwner().getRotation());
		this.draw(this.getOwner().getX(), this.getOwner().getY(), this
				.getOwner().getOriginX(), this.getOwner().getOriginY(), this
				.getOwner().getScaleX(), this.getOwner().getScaleY(),
				parentAlpha, sr, camera);

		if (this.mDefinitionRenderOptionsAttachment.blendingEnabled && this.mDefinitionRenderOptionsAttachment.bER)
			c.setBlendFunction(prevSrc, prevDst);

		// pureMode ends the batch so the shape renderer can outline each mesh triangle. Vertices
		// are read six floats, or three points, at a time and offset by the owner's position.
		if (ClippedApplication.pureMode) {
			ClippedBatchStatus.endBatch();
			sr.setColor(0, 1, 1, 0.3f);
			sr.begin(ShapeRenderer.ShapeType.Line);
			float vert[] = this.mPolygonRegion.getLocalVertices();
			float a = this.getOwner().getX();
			float b = this.getOwner().getY();
			for (int i = 0; i < vert.length - 5; i = i + 6) {
				sr.triangle(vert[i + 0] + a, vert[i + 1] + b, vert[i + 2] + a,
						vert[i + 3] + b, vert[i + 4] + a, vert[i + 5] + b);
			}
			sr.end();
		}

	}

	@Override
	public Morphable getMorhableElement() {
		return mPolygonRegion;
	}

	@Override
	public Array<Class<? extends DefinitionComponent>> checkRequirements() {
		// The geometry component is required because load builds the mesh from its outline and the
		// bounds from its vertices.
		Array<Class<? extends DefinitionComponent>> list = new Array<Class<? extends DefinitionComponent>>();
		list.add(ComponentGeometry.class);
		return list;
	}

	@Override
	public void onSelect() {
		// Selecting the component clears any leftover vertex selection.
		if (this.mSelectableVertices != null)
			this.mSelectableVertices.getSelectedVertices().clear();
	}

	public boolean CheckForAnchorClick(Vector2 a) {
		// Unlike the other editor handlers, this has no null check, so it needs the vertex editor
		// that exists only outside player mode.
		return this.mSelectableVertices.findAnchor(a);
	}

	/**
	 * Each touch event goes to the base component first, then to the vertex editor when one
	 * exists.
	 */
	@Override
	public void touchUpEditor(int screenX, int screenY, Vector2 WORLDdxdy,
			int pointer, int button) {
		super.touchUpEditor(screenX, screenY, WORLDdxdy, pointer, button);
		if (this.mSelectableVertices != null)
			this.mSelectableVertices.onTouchUp(WORLDdxdy);
	}

	@Override
	public void touchDownEditor(int screenX, int screenY, Vector2 WORLDdxdy,
			int pointer, int button) {
		super.touchDownEditor(screenX, screenY, WORLDdxdy, pointer, button);
		if (this.mSelectableVertices != null)
			this.mSelectableVertices.onTouch(WORLDdxdy, button);
	}

	@Override
	public void touchDraggedEditor(int screenX, int screenY, Vector2 WORLDdxdy) {
		super.touchDraggedEditor(screenX, screenY, WORLDdxdy);
		if (this.mSelectableVertices != null)
			this.mSelectableVertices.onDrag(WORLDdxdy);
	}

	public void repositionAnchorSelectedAnchor(float x, float y,
			DestructibleStage ds) {
		if (this.mSelectableVertices != null)
			this.mSelectableVertices.setAnchorPosition(x, y);
	}

	public void repositionAnchorSelectedAnchorDelta(float x, float y,
			DestructibleStage ds) {
		if (this.mSelectableVertices != null)
			this.mSelectableVertices.moveAnchor(x, y);
	}

	public void repositionAnchorsSelected(float a, float b, Vector2 localque,
			DestructibleStage ds) {
		if (this.mSelectableVertices != null)
			this.mSelectableVertices.moveSelectedVertices(a, b);
	}

	/**
	 * These array getters read straight from the mesh and need a successful load.
	 */
	public float[] getTextureCoordsOffsets() {
		return this.mPolygonRegion.getTextureCoordsOffsets();
	}

	public float[] getLocalVerticesOffsets() {
		return this.mPolygonRegion.getLocalVerticesOffsets();
	}

	public float[] getLocalVertices() {
		return this.mPolygonRegion.getLocalVertices();
	}

	public float[] getTextureCoords() {
		return this.mPolygonRegion.getTextureCoords();
	}

	/**
	 * Morph calls are forwarded to the mesh, so morphers act on the geometry that is drawn.
	 */
	@Override
	public void setDumb(float s) {
		this.mPolygonRegion.setDumb(s);
	}

	@Override
	public float getDumb() {
		return this.mPolygonRegion.getDumb();
	}

	@Override
	public float getScaleMorphX() {
		return this.mPolygonRegion.getScaleMorphX();
	}

	@Override
	public void setScaleMorphX(float s) {
		this.mPolygonRegion.setScaleMorphX(s);
	}

	@Override
	public void setScaleMorphY(float s) {
		this.mPolygonRegion.setScaleMorphY(s);
	}

	@Override
	public float getScaleMorphY() {
		return this.mPolygonRegion.getScaleMorphY();
	}

	/**
	 * This overload tints the mesh, while the float overloads set its colour components or packed
	 * colour bits.
	 */
	public void setColor(Color c) {
		this.mPolygonRegion.setTint(c);
	}

	@Override
	public void setColor(float r, float g, float b, float a) {
		this.mPolygonRegion.setColor(r, g, b, a);
	}

	public void setColor(float cb) {
		this.mPolygonRegion.setColorBits(cb);
	}

	@Override
	public Color getColor() {
		return this.mPolygonRegion.getColor();
	}

	/**
	 * Reapplies the hook's material to the mesh.
	 */
	public void reset(AnchoredActor a, ActorHook m) {
		this.mPolygonRegion.applyMaterial(m);
	}

	public DefinitionMorphSettings getMorphableSettings() {
		return null;
	}

}
