/*
 * Builds the editing form for one texture material on a PropertyTable, and every control reads
 * from and writes to the same ComponentDefinitionAdapter. The constructor adds these rows in
 * order: the alias field, a file row whose browse button opens a ProjectFileDialog over the
 * textures folder, a preview image, a color picker, and then any rows the material adds itself.
 * The constructor and the file dialog's pick both call showTexture, so the label and preview are
 * refreshed in one place. A null material gets a single placeholder label and no other rows.
 */
package app.editor;

import game.core.ProjectManager;
import axl.editor.io.ComponentDefinitionAdapter;
import axl.editor.io.DefinitionFileSourceTexture;
import axl.editor.io.ProjectFileDialog;
import axl.editor.io._SharedDefinition;
import game.stages.StageEditor;
import export.base.adapters.api.FileListAdapter;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

/**
 * Detail panel of MaterialManagerDialog for one texture material: its alias, its texture file
 * (picked from the project's textures folder, with a preview), its shared color, then the
 * material's own settings. Every control writes straight into the material.
 */
public class MaterialDetailPanel extends PropertyTable {

	/**
	 * The material that every control reads and writes; when it is null, the panel holds only the
	 * placeholder label.
	 */
	private final ComponentDefinitionAdapter material;
	private final Image preview;
	private final Label textureLabel;

	public MaterialDetailPanel(final Skin skin, final ComponentDefinitionAdapter material) {
		super(skin);
		this.material = material;
		// Both widgets are created before the null check because final fields must be set on every
		// path, including the early return.
		preview = new Image();
		textureLabel = new Label("", skin);
		if (material == null) {
			add(new Label("[GRAY]no material selected", skin));
			return;
		}

		new SectionHeader("Material", this, skin);
		new TextValueField("Alias", this, skin) {
			@Override
			protected String getValue() {
				return material.getAlias();
			}

			@Override
			protected void onSetValue(String value) {
				super.onSetValue(value);
				material.setAlias(value);
			}
		};

		new SectionHeader("Texture", this, skin);
		TextButton browse = new TextButton("...", skin);
		browse.addListener(new ChangeListener() {

			// Kept so that onFile can hide the dialog it belongs to; each click builds a new
			// dialog and replaces this reference.
			private ProjectFileDialog dialog;

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				dialog = new ProjectFileDialog(skin, new FileListAdapter() {
					@Override
					public FileHandle[] getFiles() {
						// Only files whose names end in .png are offered.
						return ProjectManager.getTypeDir(ClippedFileType.textures).list(".png");
					}

					@Override
					public void onFile(FileHandle file) {
						dialog.hide();
						// Only the file name is stored, not its folder; showTexture runs last so
						// it reads the texture that was just set.
						material.setMaterialTexture(new DefinitionFileSourceTexture(file.name()));
						material.refresh();
						showTexture();
					}
				}, ClippedFileType.textures);
				dialog.show(StageEditor.instance);
			}
		});
		add(new Label("File", skin)).align(Align.left);
		add(browse).align(Align.left);
		add(textureLabel).align(Align.left);
		row();
		// The preview spans the three columns of the row above and is capped at 128.
		add(preview).colspan(3).align(Align.left).maxSize(128).pad(4);
		row();
		showTexture();

		new HsbColorPicker(160, 16, this, skin, "Color") {
			@Override
			public void onSetValue(Color color) {
				super.onSetValue(color);
				// set copies the picked components into the material's own Color object, so every
				// holder of that object sees the change.
				material.getSharedColor().set(color);
			}

			@Override
			public Color getValue() {
				return material.getSharedColor();
			}
		};

		if (material instanceof _SharedDefinition) {
			((_SharedDefinition) material).onCreateUI(this, skin, false);
		}
	}

	/**
	 * Shows the texture file name and a preview. A texture that cannot be loaded shows no
	 * preview.
	 */
	private void showTexture() {
		// Concatenating with an empty string shows a null file name as the text null instead of
		// throwing.
		textureLabel.setText("" + material.getTexture().getFilename());
		Texture texture = null;
		try {
			texture = material.getTexture().getTextureInstance();
		} catch (RuntimeException e) {
			textureLabel.setText(material.getTexture().getFilename() + " [RED](not loaded)");
		}
		preview.setDrawable(texture == null ? null : new TextureRegionDrawable(texture));
	}
}
