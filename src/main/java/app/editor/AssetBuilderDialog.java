/*
 * Modal dialog that edits a shared AssetBuildSettings and a source path, then exports the current
 * project and lists what the export recorded. Each setting widget reads its value through getValue
 * and writes edits back through onSetValue, so the settings object always holds the last accepted
 * input. The build button's listener hands those settings and the local export directory to
 * ProjectExporter. After export returns, it opens a second modal dialog whose table is filled from
 * BuildSummaries, one row per summary line, grouped by file type.
 */
package app.editor;

import game.core.AssetBuildSettings;
import game.core.BuildSummaries;
import game.core.ProjectExporter;
import game.core.ProjectManager;
import axl.editor.io.DefinitionProject;
import axl.editor.io.ProjectBuildMode;
import game.stages.StageEditor;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

/**
 * Edits an AssetBuildSettings instance field by field; the button exports the project with them
 * into data/clipped-data/ and shows the BuildSummaries of that export in a separate dialog.
 */
public final class AssetBuilderDialog extends Dialog {
	/**
	 * Shared by every setting widget and by the build listener. Widgets write into it directly, so
	 * the export sees exactly what was last entered, with no separate apply step.
	 */
	public AssetBuildSettings	settings	= new AssetBuildSettings();
	FileHandle					sourcePath;

	public AssetBuilderDialog(final Skin skin)
	{
		super("Clipped Asset Builder", skin, "dialog");

		// Escape results false; no key is bound to true here.
		this.key(Keys.ESCAPE, false);
		this.setModal(true);

		// Starts from the editor's project configuration. The Source path field shows this handle
		// and replaces it on each edit.
		sourcePath = new FileHandle(EditorSettings.projectConfig.sourcePath);

		new ObjectSelector(this, skin, ProjectBuildMode.class, "Build mode") {
			@Override
			public Object getValue()
			{
				return settings.buildMode;
			}

			@Override
			public void onSetValue(Object object)
			{
				// The selector is built with ProjectBuildMode.class, so the value it passes back
				// is cast to that enum without a check.
				ProjectBuildMode mode = (ProjectBuildMode) object;
				super.onSetValue(mode);
				settings.buildMode = mode;
			}
		};

		new CheckBoxSetting(this, skin, "Inject from Asset Manager Web Service") {

			@Override
			public void onSetValue(boolean newValue)
			{
				super.onSetValue(newValue);
				settings.injectFromWebService = newValue;
			}

			@Override
			public boolean getValue()
			{
				return settings.injectFromWebService;
			}
		};

		new CheckBoxSetting(this, skin, "Export summary") {

			@Override
			public void onSetValue(boolean newValue)
			{
				super.onSetValue(newValue);
				settings.exportSummary = newValue;
			}

			@Override
			public boolean getValue()
			{
				return settings.exportSummary;
			}
		};

		new TextValueField("Atlas width", this, skin) {

			@Override
			protected void onSetValue(String current)
			{
				super.onSetValue(current);

				// A non-numeric entry such as "1024x" throws NumberFormatException, which is
				// swallowed. The previous width stays in settings, so partial or invalid typing
				// never clears the last valid number.
				try {
					settings.atlasWidth = Integer.parseInt(current);
				} catch (Exception e) {

				}
			}

			@Override
			protected String getValue()
			{
				return settings.atlasWidth + "";
			}
		};

		new TextValueField("Atlas height", this, skin) {

			@Override
			protected void onSetValue(String current)
			{
				super.onSetValue(current);

				try {
					settings.atlasHeight = Integer.parseInt(current);
				} catch (Exception e) {

				}
			}

			@Override
			protected String getValue()
			{
				return settings.atlasHeight + "";
			}
		};

		new TextValueField("Source path", this, skin) {

			@Override
			protected void onSetValue(String current)
			{
				super.onSetValue(current);
				// Each edit builds a fresh handle from the raw text. The path is not checked for
				// existence here.
				sourcePath = new FileHandle(current);
			}

			@Override
			protected String getValue()
			{
				return sourcePath.path();
			}
		};

		new ObjectSelector(this, skin, Application.ApplicationType.class, "Target platform") {
			@Override
			public Object getValue()
			{
				return settings.targetPlatform;
			}

			@Override
			public void onSetValue(Object object)
			{
				Application.ApplicationType type = (Application.ApplicationType) object;
				super.onSetValue(type);
				settings.targetPlatform = type;
			}
		};

		TextButton build = new TextButton("Build assets", skin);
		build.addListener(new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor)
			{
				DefinitionProject project = ProjectManager.project;
				// The settings are read at click time, not captured when the dialog was built, so
				// later edits apply to the next build.
				new ProjectExporter(project, settings, Gdx.files.local(ProjectManager.EXPORT_DIR)).export(settings.injectFromWebService);

				Dialog summaryDialog = new Dialog("Build summary", skin, "dialog") {

					@Override
					protected void result(Object object)
					{
						super.result(object);
					}
				};

				// The dialog is shown before its table is added. The final pack call resizes it to
				// fit the rows that are added afterwards.
				summaryDialog.show(StageEditor.instance);
				summaryDialog.key(Keys.ENTER, true);
				summaryDialog.key(Keys.ESCAPE, false);
				summaryDialog.setModal(true);

				Table table = new Table(skin);

				table.defaults().left().pad(2);

				// The file-type key is repeated on every row of its group. A type with an empty
				// line array adds only a blank row.
				for (ObjectMap.Entry<ClippedFileType, Array<String>> entry : BuildSummaries.entries()) {
					table.row();

					for (String line : entry.value) {
						// Bracketed colour names are libGDX colour markup. They only take effect
						// when the skin's font has markup enabled.
						table.add("[GREEN]" + entry.key.toString());
						table.add("|");

						// Each summary line must contain "####". The left part is the text before
						// the first marker. The limit of -1 keeps a trailing empty piece, so
						// "atlas.png####" gives a right part of "" instead of no second element.
						String left = line.split("####")[0];
						String right = line.split("####", -1)[1];

						table.add("[ORANGE]" + left).minWidth(100);
						table.add("|");
						table.add("[WHITE]" + right).minWidth(300);

						table.row();
					}

				}

				summaryDialog.add(table);
				summaryDialog.pack();
			}
		});
		this.add(build).width(100).colspan(5).fillX().center();
		this.row();

	}

	/**
	 * Only delegates to Dialog. It is final so that subclasses cannot change how results are
	 * handled.
	 */
	@Override
	protected final void result(Object object)
	{
		super.result(object);
	}

}
