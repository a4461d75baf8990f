package app.editor;

import axl.actors.EditorActor;
import axl.components.ComponentGeometry;
import axl.editor.io.DefinitionComponent;
import axl.editor.io.DefinitionPath;
import game.stages.DestructibleStage;
import game.stages.StageEditor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;

/**
 * The paths of PATHS mode. A path is a geometry of the selected actor whose vertices a
 * DefinitionPath turns into the control points of a spline (as GeometryEditor's "use Spline" does),
 * so editing the path is editing those vertices. The panel lists the selected actor's geometries:
 * "New path" gives one a path, picking a path selects it (its points can then be dragged on the
 * scene), "Remove" drops it. The selected path's settings follow. Setting dirty rebuilds the panel
 * on the next act.
 */
public class PathPanel extends LayeredWindow {

	public static boolean dirty;

	private final DestructibleStage view;
	private final Skin skin;

	public PathPanel(DestructibleStage view, String title, Skin skin) {
		super(title, skin, 2);
		this.view = view;
		this.skin = skin;
		rebuild();
	}

	private void rebuild() {
		dirty = false;
		clearChildren();
		defaults().align(Align.left);
		final EditorActor actor = StageEditor.getSelectedActor();
		if (view == null || actor == null || actor.mExplosionSaveable == null) {
			add(new Label("[GRAY]Select an actor with a geometry ( in OBJECT mode )", skin));
			pack();
			return;
		}

		new SectionHeader("Paths of " + actor.mExplosionSaveable.name, this, skin);
		for (DefinitionComponent component : actor.mExplosionSaveable.findComponents(ComponentGeometry.class)) {
			final ComponentGeometry geometry = (ComponentGeometry) component;
			if (geometry.mDefinitionPath == null) {
				TextButton newPath = new TextButton("New path", skin);
				newPath.addListener(new ChangeListener() {
					@Override
					public void changed(ChangeEvent event, Actor a) {
						geometry.mDefinitionPath = new DefinitionPath();
						geometry.mDefinitionPath.name = "path" + geometry.getUUID();
						StageEditor.selectPath(geometry.mDefinitionPath);
						rebuild();
					}
				});
				add(newPath);
				row();
				continue;
			}
			final DefinitionPath path = geometry.mDefinitionPath;
			TextButton button = new TextButton("" + path.name, skin);
			button.getLabel().setAlignment(Align.left);
			if (path == StageEditor.selectedPath) {
				button.setColor(Color.GREEN);
			}
			button.addListener(new ChangeListener() {
				@Override
				public void changed(ChangeEvent event, Actor a) {
					StageEditor.selectPath(path);
					rebuild();
				}
			});
			TextButton removePath = new TextButton("Remove", skin);
			removePath.addListener(new ChangeListener() {
				@Override
				public void changed(ChangeEvent event, Actor a) {
					geometry.mDefinitionPath = null;
					StageEditor.selectPath(null);
					rebuild();
				}
			});
			add(button).colspan(2).fillX();
			add(removePath);
			row();
			if (path == StageEditor.selectedPath) {
				new SectionHeader("Path settings", this, skin);
				new TextValueField("Name", this, skin) {
					@Override
					protected String getValue() {
						return path.name;
					}

					@Override
					protected void onSetValue(String value) {
						super.onSetValue(value);
						path.name = value;
					}
				};
				path.createUI(this, skin, actor, null);
			}
		}
		pack();
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		if (dirty) {
			rebuild();
		}
	}
}
