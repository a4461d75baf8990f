/*
 * Builds a modal form of project settings, bound to the project that ProjectManager returns when
 * the dialog is created. Each widget is an anonymous subclass whose getValue reads a project field
 * and whose onSetValue writes it back. None of them is kept in a variable; each is given this
 * dialog as its container. The override checkbox is added only for a platform other than Global.
 * More rows come from the project's own createLayout.
 */
package app.editor;

import game.core.ProjectManager;
import axl.editor.io.DefinitionProject;
import axl.enums.Platforms;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Window;

public final class ProjectSettingsDialog extends Dialog
{

	public ProjectSettingsDialog(final Skin skin) {
		super("Project settings", skin.get("dialog", Window.WindowStyle.class));

		// Read once; every widget below reads and writes this same object.
		final DefinitionProject project = ProjectManager.getProject();

		row().colspan(3);
		new SectionHeader("Platform specific settings [YELLOW]" + EditorSettings.platform, this, skin);

		// The Global platform has no per-platform entry to override, so the checkbox is skipped
		// for it.
		if (EditorSettings.platform != Platforms.Global) {

			new CheckBoxProperty(this, skin, "Override platform settings") {

				@Override
				public void onSetValue(boolean newValue) {
					super.onSetValue(newValue);
					// The per-platform entry is looked up by the enum constant's name, for example
					// the name of the selected platform.
					project.platformProject.get(EditorSettings.platform.name()).overrideSettings = newValue;
				}

				@Override
				public boolean getValue() {
					return project.platformProject.get(EditorSettings.platform.name()).overrideSettings;
				}
			};

		}

		new ObjectSelector( this, skin, Input.Orientation.class, Input.Orientation.class.getSimpleName()) {

			@Override
			public Object getValue() {
				return project.getProject_orientation();
			}

			@Override
			public void onSetValue(Object newValue) {
				// The selector offers the Input.Orientation constants, so the value is cast back
				// to that enum before it is stored.
				Input.Orientation selected = (Input.Orientation)newValue;
				super.onSetValue(selected);
				project.setProjectOrientation(selected);
			}
		};



		row();
		new IntValueField("Autostart scenario index", this, skin) {

			@Override
			protected void onSetValue(int newValue) {
				super.onSetValue(newValue);
				project.setAutostartScenarioIndex(newValue);
			}

			@Override
			protected Integer getValue() {
				return project.getAutostartScenarioIndex();
			}

		};

		// The slider runs from 0 to 4096 in steps of 1.
		new SliderField(this, skin, "Base min world width", 0.0f, 4096.0f, 1.0f) {

			@Override
			public void onSetValue(float value) {
				super.onSetValue(value);
				// The float is cast to int, which drops the fraction: 1023.7 is stored as 1023.
				project.setBaseMinWorldWidth((int) value);
			}

			@Override
			public float getValue() {
				return project.getBaseMinWorldWidth() ;
			}
		};


		new SliderField(this, skin, "Base min world height", 0.0f, 4096.0f, 1.0f) {

			@Override
			public void onSetValue(float value) {
				super.onSetValue(value);
				project.setBaseMinWorldHeight((int) value);
			}

			@Override
			public float getValue() {
				return project.getbaseMinWorldHeight() ;
			}
		};


		new SliderField(this, skin, "Base max world width", 0.0f, 4096.0f, 1.0f) {

			@Override
			public void onSetValue(float value) {
				super.onSetValue(value);
				project.setBaseMaxWorldWidth((int) value );
			}

			@Override
			public float getValue() {
				return project.getBaseMaxWorldWidth() ;
			}
		};


		new SliderField(this, skin, "Base max world height", 0.0f, 4096.0f, 1.0f) {

			@Override
			public void onSetValue(float value) {
				super.onSetValue(value);
				project.setBaseMaxWorldHeight((int) value );
			}

			@Override
			public float getValue() {
				return project.getbaseMaxWorldHeight() ;
			}
		};


		row();

		// The project adds its remaining setting rows itself, below the fixed ones.
		add(project.createLayout(this, skin));

		row();
		key(Keys.ENTER, true);
		key(Keys.ESCAPE, false);
		setModal(true);

		pack();
	}

	@Override
	protected void result(Object object) {
		super.result(object);

		if (object instanceof Boolean) {

			if (!(Boolean) object) {
				this.hide();
			}
		}
	}

	@Override
	public Dialog show(Stage stage) {
		return super.show(stage);
	}
}
