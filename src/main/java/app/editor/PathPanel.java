package app.editor;

import axl.editor.io.DefinitionPath;
import game.stages.DestructibleStage;
import game.stages.StageEditor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;

/**
 * The path list of PATHS mode: every path defined in the view's scene file, with buttons that
 * define a new path and remove the selected one. Picking a path selects it in the editor and shows
 * its settings. Setting dirty rebuilds the panel on the next act.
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
		if (view == null) {
			pack();
			return;
		}

		TextButton newPath = new TextButton("New path", skin);
		newPath.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				DefinitionPath path = new DefinitionPath();
				path.name = "path" + view.mInstanceLocalSaveFile.mDefinedPaths.size();
				view.mInstanceLocalSaveFile.addPathDef(path);
				StageEditor.selectPath(path);
				rebuild();
			}
		});
		TextButton removePath = new TextButton("Remove", skin);
		removePath.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				if (StageEditor.selectedPath != null) {
					view.mInstanceLocalSaveFile.removePathDef(StageEditor.selectedPath);
					StageEditor.selectPath(null);
					rebuild();
				}
			}
		});
		add(newPath);
		add(removePath);
		row();

		new SectionHeader("Paths (" + view.mInstanceLocalSaveFile.mDefinedPaths.size() + ")", this, skin);
		for (final DefinitionPath path : view.mInstanceLocalSaveFile.mDefinedPaths) {
			TextButton button = new TextButton("" + path.name, skin);
			button.getLabel().setAlignment(Align.left);
			if (path == StageEditor.selectedPath) {
				button.setColor(Color.GREEN);
			}
			button.addListener(new ChangeListener() {
				@Override
				public void changed(ChangeEvent event, Actor actor) {
					StageEditor.selectPath(path);
					rebuild();
				}
			});
			add(button).colspan(3).fillX();
			row();
		}

		final DefinitionPath selected = StageEditor.selectedPath;
		if (selected != null) {
			new SectionHeader("Path settings", this, skin);
			new TextValueField("Name", this, skin) {
				@Override
				protected String getValue() {
					return selected.name;
				}

				@Override
				protected void onSetValue(String value) {
					super.onSetValue(value);
					selected.name = value;
				}
			};
			selected.createUI(this, skin, null, null);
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
