/*
 * Opens a window for editing the geometry component of the actor currently selected in the stage
 * editor. The constructor looks up that component once and wires every row and button to it.
 * Selectors and checkboxes read and write its fields. The Info rows describe a polygon built from
 * a copy of the vertices taken when the window opens. The tool buttons transform the current
 * vertices and write the result back through updateVertices. The static uuid holds the id of the
 * geometry being edited and is what the component selector displays.
 */
package app.editor;

import axl.components.ComponentGeometry;
import axl.editor.io.DefinitionComponent;
import axl.editor.io.DefinitionOffset;
import axl.editor.io.DefinitionPath;
import axl.editor.io.VerticeType;
import axl.editor.terrain.TerrainCell;
import game.stages.StageEditor;
import axl.utils.GeneralUtils;
import axl.utils.PolygonShape2;
import axl.utils.VertexArrays;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.gdx.extension.ui.list.ListRow;

import java.util.Iterator;

import toxi.geom.Vec2D;

public final class GeometryEditor extends LayeredWindow {
	/**
	 * Static, so it is shared by every instance. It is set to the opened geometry's UUID and
	 * replaced when another component is picked in the selector.
	 */
	public static transient String uuid;

	@Override
	public void act(final float delta) {
		super.act(delta);

	}

	@Override
	public boolean remove() {
		boolean remove = super.remove();

		return remove;
	}

	public GeometryEditor(String title, Skin skin) {
		super(title, skin, 1);

		defaults().padTop(0f);
		defaults().space(0f);

		setPosition(1280f, 0);

		// Precondition: an actor is selected in the stage editor and it has a ComponentGeometry
		// component.
		final ComponentGeometry geometry = (ComponentGeometry) StageEditor
				.getSelectedActor().mExplosionSaveable
				.findComponent(ComponentGeometry.class);

		if (uuid != null)
			uuid.length();

		uuid=  geometry.getUUID();

		// Picking a component stores its UUID as a string and switches the editor into vertex
		// editing mode.
		ComponentSelector sel = new ComponentSelector(
				StageEditor.getSelectedActor().mExplosionSaveable,
				ComponentGeometry.class, this, skin,
				"Editing geometry") {


			@Override
			public void onSetValue(DefinitionComponent definitionComponent) {
				super.onSetValue(definitionComponent);
				uuid = "" + definitionComponent.getUUID();

				EditorSettings.setEditMode(EDIT_MODE.VERTICES);
			}

			@Override
			public String getValue() {
				return uuid;
			}
		};

		// The copy is taken once, so the Info rows describe the vertices as they were when the
		// window opened, not the results of later edits by the tool buttons.
		final float[] verticesSnapshot = geometry.getVertices().clone();


		if (verticesSnapshot != null) {
			SectionHeader vertices = new SectionHeader("Vertices", this, skin);
			// Shows and sets the geometry's VerticeType through mType.
			ObjectSelector sel3 = new ObjectSelector(
					this, skin, VerticeType.class, "Type") {
				@Override
				public Object getValue() {
					return geometry.mType;
				}

				@Override
				public void onSetValue(Object value) {
					VerticeType type = (VerticeType) value;
					super.onSetValue(type);
					geometry.mType = type;
				}
			};


			// Read live, so the count follows the current vertex selection in the editor.
			ReadOnlyRow selectedVertices = new ReadOnlyRow("Selected vertices",this, skin) {

				@Override
				protected String getValue() {
					return "" + geometry.mSelectableVertices.getSelectedVertices().size;
				}
			};
			// Checking creates a fresh DefinitionPath, and unchecking discards the existing one
			// together with its settings.
			CheckBoxSetting mSplineCheckbox = new CheckBoxSetting(this, skin, "use Spline") {

				@Override
				public void onSetValue(boolean value) {
					super.onSetValue(value);
					geometry.mDefinitionPath = value ? new DefinitionPath()
							: null;
				}

				@Override
				public boolean getValue() {
					return geometry.mDefinitionPath != null;
				}
			};
			// The path's own settings rows are added only if a path already exists while the
			// window is being built; checking the box later does not add them here.
			final DefinitionPath pathDef = geometry.mDefinitionPath;
			if (pathDef != null)
				pathDef.createUI(this, skin, StageEditor.getSelectedActor(),
						null);

			CheckBoxSetting offsetCheckbox = new CheckBoxSetting(this, skin, "use Offset") {

				@Override
				public void onSetValue(boolean value) {
					super.onSetValue(value);
					// Behaves like the spline checkbox, creating or discarding the
					// DefinitionOffset held in mD.
					geometry.mD = value ? new DefinitionOffset() : null;
				}

				@Override
				public boolean getValue() {
					return geometry.mD != null;
				}
			};
			final DefinitionOffset defOffset = geometry.mD;
			if (defOffset != null)
				defOffset.createUI(this, skin, StageEditor.getSelectedActor(), null);

			SectionHeader info = new SectionHeader("Info", this, skin);
			// All five Info rows read this single shape.
			final PolygonShape2 shape = new PolygonShape2(verticesSnapshot);
			ReadOnlyRow numVertices = new ReadOnlyRow("numVertices",this, skin) {

				@Override
				protected String getValue() {
					return "" + shape.getNumVertices();
				}
			};
			ReadOnlyRow isConvex = new ReadOnlyRow("isConvex", this, skin) {

				@Override
				protected String getValue() {
					return "" + shape.isConvex();
				}
			};
			ReadOnlyRow isClockWise = new ReadOnlyRow("isClockwise", this, skin) {

				@Override
				protected String getValue() {
					return "" + shape.isClockwise();
				}
			};
			ReadOnlyRow area = new ReadOnlyRow("Area", this, skin) {

				@Override
				protected String getValue() {
					return "" + shape.getArea();
				}
			};
			ReadOnlyRow circumference = new ReadOnlyRow("Circumference", this, skin) {

				@Override
				protected String getValue() {
					return "" + shape.getCircumference();
				}
			};

			SectionHeader smoothing = new SectionHeader("Smoothing",this, skin);

			SliderField f11 = new SliderField(this, skin, "Smooth amount", 0,
					0.5f, 0.001f) {

				@Override
				public void onSetValue(float value) {
					super.onSetValue(value);
				}

				@Override
				public float getValue() {

					return super.getValue();
				}
			};
			SliderField f21 = new SliderField(this, skin, "Base weight", 0, 0.5f,
					0.001f) {
				@Override
				public void onSetValue(float value) {
					super.onSetValue(value);
				}
				@Override
				public float getValue() {

					return super.getValue();
				}
			};

			add(new Label("Preview", skin)).colspan(1).align(Align.center);
			float[] previewVertices = geometry.getVertices().clone();

			row();
			SectionHeader reduceVertices = new SectionHeader("Reduce vertices",this, skin);
			SectionHeader increaseCount = new SectionHeader("Increase vertex count",this, skin);
			SectionHeader removeDuplicates = new SectionHeader("Remove duplicates",this, skin);
			SectionHeader tools = new SectionHeader("Tools",this, skin);

			TextButton btnFlipOrder = new TextButton("Flip Order", skin);
			btnFlipOrder.addListener(new ChangeListener() {
				@Override
				public void changed(ChangeEvent event, Actor actor) {
					// Reverses the winding of the current vertices and writes them back through
					// offsetToFloatArray with an offset of 0,0.
					float[] vertices = geometry.getVertices();
					PolygonShape2 s=new PolygonShape2(vertices);
					s.flipVertexOrder();

					float[] arr= TerrainCell.offsetToFloatArray(s, 0,0);
					geometry.updateVertices(arr);
				}
			});

			row();

			TextButton btnRemoveCollinearVertices = new TextButton("Remove collinear", skin);

			btnRemoveCollinearVertices
					.addListener(new ChangeListener() {
						@Override
						public void changed(ChangeEvent event, Actor actor) {
							float[] vertices = geometry.getVertices();
							PolygonShape2 s = new PolygonShape2(vertices);

							// removeFlatVertices takes a libGDX Array of Vector2, so the polygon's
							// points are copied into one first. The result is converted back with
							// TerrainCell.toFloatArray.
							Array<Vector2> outerPolygon = new Array<Vector2>();
							for (Vec2D p : s)
								outerPolygon.add(new Vector2(p.x, p.y));

							Array<Vector2> fixedPolygon = VertexArrays
									.removeFlatVertices(outerPolygon, 0f);
							float[] arr1 = TerrainCell
									.toFloatArray(fixedPolygon);

							geometry.updateVertices(arr1);

						}
					});

			TextButton btnRestore = new TextButton("Restore", skin);
			btnRestore.addListener(new ChangeListener() {
				@Override
				public void changed(ChangeEvent event, Actor actor) {
					float[] vertices = geometry.getVertices();

					// Reverts to the stored original vertices, passing a clone so the original
					// array itself is not handed to the geometry.
					geometry.updateVertices(geometry.mOwnVerticesOriginal.clone());

				}
			});

			ListRow buttonsGroup = new  ListRow(skin);
			ListRow buttonsGroup2 = new ListRow(skin);

			TextButton btnCenter = new TextButton("Fix center", skin);
			btnCenter.addListener(new ChangeListener() {

				@Override
				public void changed(ChangeEvent event, Actor actor) {
					geometry.recalculateCenter();


				}

			});

			TextButton btnSquarize = new TextButton("1x1", skin);
			btnSquarize.addListener(new ChangeListener() {

				@Override
				public void changed(ChangeEvent event, Actor actor) {

					// Asks for a size in Box2D meters and passes the parsed value to squarize.
					NameInputDialog amount = new NameInputDialog("Box2d meters",
							skin, "(float)") {
						@Override
						public void onConfirm() {
							super.onConfirm();
							String text = nameField.getText();
							// Text that is not a number is ignored, and squarize is not called.
							float size;
							try {
								size = Float.parseFloat(text);
							} catch (NumberFormatException e) {
								return;
							}
							geometry.squarize(size);
						}
					};

					amount.show(GeometryEditor.this.getStage());
				}

			});

			TextButton btnCircle = new TextButton("circle 1x1", skin);
			btnCircle.addListener(new ChangeListener() {

				@Override
				public void changed(ChangeEvent event, Actor actor) {

					NameInputDialog amount = new NameInputDialog("Elements",
							                                      skin, "(float)") {
						@Override
						public void onConfirm() {
							super.onConfirm();
							String text = nameField.getText();
							// Must be a whole number: text such as "8.5" is ignored, and no
							// vertices are replaced.
							int elementsCount;
							try {
								elementsCount = Integer.parseInt(text);
							} catch (NumberFormatException e) {
								return;
							}


							// Replaces the vertices with circlePoints for the given number of
							// elements, centred on (0,0) and using the current view's
							// BOX_TO_WORLD.
							geometry.updateVertices(GeneralUtils.circlePoints(elementsCount,new Vector2(0,0), StageEditor.instance.getCurrentView().BOX_TO_WORLD));
						}
					};

					amount.show(GeometryEditor.this.getStage());
				}

			});

			TextButton btnSetVerticesNum = new TextButton("btnSetVerticesNum", skin);
			btnSetVerticesNum.addListener(new ChangeListener() {

				@Override
				public void changed(ChangeEvent event, Actor actor) {

					NameInputDialog amount = new NameInputDialog(
							"New number of vertices", skin, "(int)") {
						@Override
						public void onConfirm() {
							super.onConfirm();
							String text = nameField.getText();
							int maxVerticesCount;
							try {
								maxVerticesCount = Integer.parseInt(text);
							} catch (NumberFormatException e) {
								return;
							}
							float[] vertices1 = geometry.getVertices();
							PolygonShape2 s = new PolygonShape2(vertices1);
							// Adds vertices up to the requested count, then cleans the result
							// before writing it back.
							s.increaseVertexCount(maxVerticesCount);

							// Drop consecutive near-duplicate vertices and a closing vertex equal to the first one
							Vec2D lastKept = null;
							// Each vertex is compared with the last kept vertex, not the previous
							// one, so a run of small steps collapses until the drift exceeds 0.1.
							// Example: for (0,0), (0.05,0), (1,0), the second point is removed and
							// the third is kept.
							for (Iterator<Vec2D> iterator = s.vertices
									.iterator(); iterator.hasNext();) {
								Vec2D vect = iterator.next();
								float len = 0.1f;
								if (vect.equalsWithTolerance(lastKept, len)) {
									iterator.remove();
								} else {
									lastKept = vect;
								}
							}

							int si = s.vertices.size();

							// The check on si avoids get calls on an empty list. If the last
							// vertex lies within 0.1 of the first, it is dropped so the ring does
							// not end with a copy of its start point.
							if (si > 0) {
								Vec2D first = s.vertices
										.get(si - 1);
								Vec2D firstV = s.vertices
										.get(0);

								float len = 0.1f;
								if (first.equalsWithTolerance(firstV, len)) {
									s.vertices
											.remove(first);
								}
							}

							float[] arr1 = TerrainCell
									.offsetToFloatArray(s, 0, 0);
							geometry.updateVertices(arr1);
						}
					};

					amount.show(GeometryEditor.this.getStage());
				}

			});

			// The tools are laid out as two rows of buttons, each row spanning three columns.
			buttonsGroup.add(btnSquarize).pad(6);
			buttonsGroup.add(btnRestore).pad(6);
			buttonsGroup.add(btnFlipOrder).pad(6);
			buttonsGroup.add(btnCenter).pad(6);
			buttonsGroup.add(btnSetVerticesNum).pad(6);
			add(buttonsGroup).colspan(3);
			row();
			buttonsGroup2.add(btnRemoveCollinearVertices).pad(6);
			buttonsGroup2.add(btnCircle);

			add(buttonsGroup2).colspan(3);
		}
		row().fillX().left();
		pack();
	}
}
