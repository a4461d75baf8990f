/*
 * Builds a scene2d table that lists files from a FileListAdapter, with a toolbar for owner filter,
 * sort order and search, and a row layout picked by the ClippedFileType given at construction.
 * rebuild does all the work. It clears the table and frees earlier thumbnail textures, merges the
 * adapter's files with the auto entry, and sorts them. It then lays out a header, one row per
 * file, and a scroll pane. Filter, sort and search values live in static fields, so they carry
 * over between rebuilds and between instances; each toolbar change writes its static and calls
 * rebuild. Row buttons pass the chosen file back through the adapter's onFile.
 */
package app.editor;

import game.core.ClippedApplication;
import game.core.GameApplication;
import game.core.ProjectManager;
import axl.editor.io.ComponentDefinitionAdapter;
import axl.editor.io.DefinitionProject;
import axl.enums.CLIPSORT;
import game.stages.StageEditor;
import axl.utils.GeneralUtils;
import export.base.adapters.api.FileHandler;
import export.base.adapters.api.FileListAdapter;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.gdx.extension.ui.list.AdvancedList;
import com.gdx.extension.ui.list.ListRow;

import java.io.Reader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

public final class FileBrowserTable extends PropertyTable implements Disposable {
	/**
	 * Static, so the search text survives the rebuild each keystroke triggers. Only the scenes
	 * rows are filtered by it; text that trims to nothing turns the filter off.
	 */
	public static String searchText = "";
	/**
	 * Passed to a new ComponentGenerator comparator on every rebuild to order the files.
	 */
	public static CLIPSORT sortMode = CLIPSORT.LAST_MODIFIED_A_Z;
	/**
	 * Null means no owner has been chosen yet; the first rebuild fills it from the account. "*"
	 * means all owners.
	 */
	public static String ownerFilter = null;
	/**
	 * Replaced by a new TextField on every rebuild, so listeners must read this field rather than
	 * keep an older reference.
	 */
	private TextField searchField;
	public final float padding = 4f;
	/**
	 * Rebuilt on each rebuild: "*" first, then each distinct name prefix in the order the files
	 * appear.
	 */
	Array<String> owners = new Array<String>();
	/**
	 * Textures created for thumbnails are kept here and released at the next rebuild or in dispose().
	 */
	public Array<Texture> textures = new Array<Texture>();
	/**
	 * Kept because rebuild creates widgets long after the constructor returns.
	 */
	private Skin skin;
	/**
	 * Supplies the file list through getFiles and receives the user's choice through onFile.
	 */
	private FileListAdapter actionHandler;
	/**
	 * Decides the header, the layout of each row and the size of the scroll pane.
	 */
	private ClippedFileType fileType;

	/**
	 * The three fields are assigned before rebuild because rebuild reads all of them.
	 */
	public FileBrowserTable(Skin skin, FileListAdapter actionHandler, ClippedFileType fileType) {
		super(skin);
		this.skin = skin;
		this.actionHandler = actionHandler;
		this.fileType = fileType;
		rebuild();
	}

	/**
	 * Returns the text before the first hyphen, or null when there is none: "alice-level1.json"
	 * gives "alice", while "intro.json" gives null.
	 */
	private static String parseOwner(String name) {
		return name.contains("-") ? name.substring(0, name.indexOf("-")) : null;
	}

	private void rebuild() {
		// Removes every widget from the last build, so the whole table is recreated from scratch
		// each time.
		clearChildren();
		// Frees the textures made by the previous build before new ones are created.
		dispose();
		// Load the file list
		FileHandle[] sourceFiles = actionHandler.getFiles();
		if (ProjectManager.project != null) {
			if (fileType == ClippedFileType.textures) {
				FileHandle tempFile = EditorSettings.tempFile;
			}
		}
		// The array is copied into a list only so Collections.sort can order it, and is then
		// written back in place.
		ArrayList<FileHandle> sortedFiles = new ArrayList<>();
		for (int i = 0; i < sourceFiles.length; i++) {
			sortedFiles.add(sourceFiles[i]);
		}
		Collections.sort(sortedFiles, new ComponentGenerator(sortMode));
		for (int i = 0; i < sourceFiles.length; i++) {
			sourceFiles[i] = sortedFiles.get(i);
		}
		// The auto entry comes first, followed by the adapter's files
		final FileHandle[] files = new FileHandle[sourceFiles.length + 1];
		// With n adapter files the combined array has n + 1 entries, and the auto entry is at
		// index 0 until the next sort.
		files[0] = EditorSettings.autoFile;
		for (int i = 0; i < sourceFiles.length; i++) {
			files[i + 1] = sourceFiles[i];
		}

		// The combined array is sorted again with the same comparator, so where the auto entry
		// ends up depends on ComponentGenerator.
		ArrayList<FileHandle> fileList = new ArrayList<>();
		for (int i = 0; i < files.length; i++) {
			fileList.add(files[i]);
		}
		Collections.sort(fileList, new ComponentGenerator(sortMode));
		for (int i = 0; i < files.length; i++) {
			files[i] = fileList.get(i);
		}

		// Each index gets a ListRow, including scene files that the filters skip; those rows stay
		// empty.
		ListRow[] items = new ListRow[files.length];
		owners.clear();
		// "*" is listed first so the all-owners choice is always present, whatever the file names
		// are.
		owners.add("*");
		// Prefixes come from the full name, and contains with false compares by equals, so each
		// owner is listed once.
		for (int i = 0; i < files.length; i++) {
			String own = parseOwner(files[i].name());
			if (own != null) {
				if (!owners.contains(own, false))
					owners.add(own);
			}
		}
		// The current user name is used only when no owner filter has been chosen yet; a filter
		// that is not among the owners falls back to "*".
		if (ownerFilter == null)
			ownerFilter = GameApplication.instance.getExportAdapter().getAccount().getName();
		// For example, account "bob" with no file starting "bob-" makes the filter "*".
		if (!owners.contains(ownerFilter, false))
			ownerFilter = "*";

		SelectBox<String> ownerSelect = new SelectBox<String>(skin);
		ownerSelect.setItems(owners);
		ownerSelect.setSelected(ownerFilter);
		// The listener is added after setSelected, so the initial selection does not fire a change
		// and start a nested rebuild.
		ownerSelect.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// Storing the choice in the static is what keeps it, since rebuild recreates this
				// SelectBox.
				ownerFilter = ownerSelect.getSelected();
				rebuild();
			}
		});
		TextButton refreshToolButton = new TextButton("Refresh", skin);
		Table toolbar = new Table(skin);
		// Every toolbar cell gets 5 pixels of padding except on the left.
		toolbar.defaults().pad(5f).padLeft(0);
		toolbar.add(refreshToolButton);
		toolbar.add(new Label("Owner filter:  ", skin));
		toolbar.add(ownerSelect);
		toolbar.add(new Label("Sort", skin));
		final SelectBox<CLIPSORT> sortSelect = new SelectBox<CLIPSORT>(skin);

		// Offers every CLIPSORT value; the current sortMode is selected before the listener is
		// attached, as with the owner box.
		sortSelect.setItems(GeneralUtils.toArrayFromArray(CLIPSORT.values()));
		sortSelect.setSelected(sortMode);
		sortSelect.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				sortMode = sortSelect.getSelected();
				rebuild();

			}
		});
		toolbar.add(sortSelect);

		toolbar.add(new Label("Search", skin));
		searchField = new TextField("", skin);
		// Restores the text typed before the last rebuild into the new field.
		searchField.setText(searchText);
		// Every keystroke rebuilds the whole table, which throws away the field being typed into.
		searchField.setTextFieldListener(new TextField.TextFieldListener() {

			@Override
			public void keyTyped(TextField textfield, char arg1) {
				FileBrowserTable.searchText = textfield.getText();
				rebuild();
				// searchField now refers to the field rebuild has just made, so focus moves to it
				// and the cursor goes to the end; otherwise typing would stop after one character.
				StageEditor.instance.setKeyboardFocus(searchField);
				searchField.setCursorPosition(searchText.length());
			}
		});
		// Rebuilding also calls getFiles again, so Refresh picks up files added or removed since
		// the last build.
		refreshToolButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				ownerFilter = ownerSelect.getSelected();
				rebuild();
			}
		});
		toolbar.add(searchField);
		// Spans five columns so the toolbar sits above the header cells.
		add(toolbar).colspan(5).left();
		row();

		// Header cells per file type; the textures and workspace cases add none.
		switch (fileType) {
		case textures:
			break;

		case sfx:
			add(new Label("-", skin)).maxWidth(30).minWidth(30).fillX()
					.align(Align.center).pad(padding);
			add(new Label("Name", skin)).minWidth(300).maxWidth(300).expandX()
					.align(Align.center).pad(padding);
			add(new Label("Ext", skin)).minWidth(30).maxWidth(30)
					.align(Align.center).pad(padding);
			add(new Label("Size", skin)).minWidth(50).maxWidth(50)
					.align(Align.center).pad(padding);
			add(new Label("Date", skin)).minWidth(50).maxWidth(50)
					.align(Align.center).pad(padding);
			add(new Label("Opt", skin)).minWidth(30).maxWidth(30)
					.align(Align.center).pad(padding);
			break;
		// Same header as sfx plus an Owner column, which matches the owner cell in scene rows.
		case scenes:

			add(new Label("-", skin)).maxWidth(30).minWidth(30).fillX()
					.align(Align.center).pad(padding);
			add(new Label("Name", skin)).minWidth(300).maxWidth(300).expandX()
					.align(Align.center).pad(padding);
			add(new Label("Ext", skin)).minWidth(30).maxWidth(30)
					.align(Align.center).pad(padding);
			add(new Label("Owner", skin)).minWidth(70).maxWidth(70)
					.align(Align.center).pad(padding);
			add(new Label("Size", skin)).minWidth(50).maxWidth(50)
					.align(Align.center).pad(padding);
			add(new Label("Date", skin)).minWidth(50).maxWidth(50)
					.align(Align.center).pad(padding);
			add(new Label("Opt", skin)).minWidth(30).maxWidth(30)
					.align(Align.center).pad(padding);

			break;
		// For projects, a workspace picker and the current workspace path take the place of column
		// headers.
		case project:
			final SelectBox<String> workspaceSelect = new SelectBox<String>(
					skin);

			// Each workspace key is paired with each of its paths: key "main" with paths "a" and
			// "b" gives "main|a" and "main|b".
			Array<String> workspaceItems = new Array<String>();
			Map<String, ArrayList<String>> ws = EditorSettings.projectConfig.workspaces;
			Iterator it = ws.entrySet().iterator();
			while (it.hasNext()) {
				@SuppressWarnings("unchecked")
				Map.Entry<String, ArrayList<String>> pair = (Map.Entry<String, ArrayList<String>>) it
						.next();
				for (String path : pair.getValue()) {
					String projectPath = pair.getKey() + "|" + path;
					workspaceItems.add(projectPath);
				}

			}

			String cW = EditorSettings.workspaceKey;

			workspaceSelect.setItems(workspaceItems);
			workspaceSelect.setSelected(cW);
			// Choosing a workspace calls getParent and casts it to Dialog to hide it, so the table
			// must sit directly in a Dialog; then the main menu is rebuilt.
			workspaceSelect.addListener(new ChangeListener() {
				@Override
				public void changed(ChangeEvent event, Actor actor) {

					EditorSettings
							.setWorkspace(workspaceSelect.getSelected());
					((Dialog) getParent()).hide();
					StageEditor.instance.mainMenu.build();

				}
			});
			Label wsNameLabel = new Label("Select workspace", skin);
			wsNameLabel.setColor(1, 1, 1, .4f);
			wsNameLabel.setFontScale(1f);
			add(wsNameLabel).align(Align.left).padBottom(10);
			// The cells of this row default to 800 pixels wide.
			row().width(800);
			add(workspaceSelect).align(Align.left).width(400).padBottom(2);
			row();
			Label wsLabel = new Label("Workspace", skin);
			wsLabel.setColor(1, 1, 1, .4f);
			add(wsLabel).align(Align.left).padTop(10);
			row();
			// The active workspace path is shown in yellow under its faded caption.
			String currentWorkspace = EditorSettings.getWorkspace();
			Label wsPathLabel = new Label(currentWorkspace, skin);
			wsPathLabel.setColor(1, 1, 0, 1);
			add(wsPathLabel).align(Align.left);

			break;
		case workspace:
			break;
		default:

			break;
		}

		row();

		fileList = new ArrayList<>();
		for (int i = 0; i < files.length; i++) {
			fileList.add(files[i]);
		}
		Collections.sort(fileList, new ComponentGenerator(sortMode));
		for (int i = 0; i < files.length; i++) {
			files[i] = fileList.get(i);
		}

		// Grid used only by the textures view; h counts the thumbnails in its current grid row.
		Table files_table = new Table(skin);
		int h = 0;
		for (int i = 0; i < files.length; i++) {

			ListRow r = new ListRow(skin);

			r.setWidth(850);

			// The owner comes from the name without extension, and scene rows use it for the Owner
			// column and the tint test below.
			final String owner = parseOwner(files[i].nameWithoutExtension());
			switch (fileType) {
			case textures:
				// If any step throws, for example a file Texture cannot load, the catch skips the
				// rest of this case and the file gets no thumbnail and an empty row.
				try {
					TextButton sl;
					String len = GeneralUtils.formatBytes(files[i].length());

					final FileHandler fileHandler = GameApplication.instance.getExportAdapter().getFileHandler();
					final FileHandle auto = EditorSettings.tempFile;
					final Texture t = new Texture(files[i]);
					// The lookup only sets the SELECT button colour: red when no material uses
					// this texture, grey when one does.
					final ComponentDefinitionAdapter material = DefinitionProject.findMaterialByTextureName(files[i]);
					// Tracking the texture here lets dispose free it on the next rebuild.
					textures.add(t);
					final Image img = new Image(t) {};
					Table innerBox = new Table(skin);
					innerBox.add(img );
					Table buttonBox = new Table(skin) {
						@Override
						public Actor hit(float x, float y, boolean touchable) {
							return super.hit(x, y, touchable);
						};

						@Override
						public void draw(Batch batch, float parentAlpha) {

							super.draw(batch, parentAlpha);
						}

					};
					// replace removes every literal occurrence of owner + "-"; for "team-rock" with
					// owner "team" the label shows "rock".
					String name = files[i].nameWithoutExtension().replace(
							owner + "-", "");

					// Names longer than 15 characters are cut: "background_forest" (17 characters)
					// becomes "background_fore..." followed by a line break.
					if (name.length() > 15) {
						name = name.substring(0, 15) + "...\n"
								+ name.substring(10, 10);
					}

					final Label l = new Label(name, skin);
					// The thumbnail cell is kept at least 64 by 64 pixels.
					buttonBox.add(innerBox).minSize(64, 64);
					buttonBox.row();
					buttonBox.add(l).align(Align.left);
					buttonBox.row();
					buttonBox.add(len).align(Align.left);
					sl = new TextButton("SELECT", skin);
					buttonBox.row();
					buttonBox.add(sl).expand().fill();
					if (material == null)
						sl.setColor(1, 0, 0, 1);
					else
						sl.setColor(.5f, .5f, .5f, 1f);

					files_table.add(buttonBox).width(64)
							.pad(20);

					// The file rides on the image as its user object, and the SELECT listener
					// reads it back from there.
					img.setUserObject(files[i]);
					sl.addListener(new ChangeListener() {

						@Override
						public void changed(ChangeEvent event, Actor actor) {
							actionHandler.onFile(
									(FileHandle) img.getUserObject());
						}
					});
					// Hovering halves the image's alpha, and leaving restores full opacity.
					img.addListener(new InputListener() {
						@Override
						public boolean touchDown(InputEvent event, float x,
								float y, int pointer, int button) {
							return super.touchDown(event, x, y, pointer,
									button);
						}

						@Override
						public void enter(InputEvent event, float x, float y,
								int pointer, Actor fromActor) {
							super.enter(event, x, y, pointer, fromActor);

							img.setColor(1, 1, 1, .5f);
						}

						@Override
						public void exit(InputEvent event, float x, float y,
								int pointer, Actor toActor) {
							super.exit(event, x, y, pointer, toActor);
							img.setColor(1, 1, 1, 1f);
						}
					});

					// The ninth thumbnail brings h to 9, which is above 8, so each grid row holds
					// nine thumbnails.
					h++;
					if (h > 8) {
						h = 0;
						files_table.row();
						h = 0;
					}

					// These cells fill the ListRow for the AdvancedList, but for textures the
					// scroll pane shows files_table instead.
					r.add(new Label(files[i].nameWithoutExtension(), skin))
							.minWidth(300).maxWidth(300).expandX()
							.align(Align.left).pad(padding);
					r.add(new Label(files[i].extension(), skin)).minWidth(30)
							.maxWidth(30).align(Align.left).pad(padding);
					r.add(new Label(len, skin)).minWidth(50).maxWidth(50)
							.align(Align.right).pad(padding);

					TextButton btnLoad = new TextButton("Load", skin);
					// The loop index is copied into a final local so the listener can look up this
					// file in the final files array later.
					final int idx = i;
					btnLoad.addListener(new ChangeListener() {
						public void changed(ChangeEvent event, Actor actor) {
							actionHandler.onFile(files[idx]);
						}
					});
					r.add(btnLoad).minWidth(30).maxWidth(30)
							.align(Align.left).padRight(20);
					

				} catch (Exception ex) {

				}
				break;

			// Sound rows show a blank cell, the name, the extension, the formatted size and a Load
			// button.
			case sfx:
				try {
					String len = GeneralUtils.formatBytes(files[i].length());
					r.add(new Label("", skin)).size(30).fillX()
							.align(Align.left).pad(padding);
					r.add(new Label(files[i].nameWithoutExtension(), skin))
							.minWidth(300).maxWidth(300).expandX()
							.align(Align.left).pad(padding);
					r.add(new Label(files[i].extension(), skin)).minWidth(30)
							.maxWidth(30).align(Align.left).pad(padding);
					r.add(new Label(len, skin)).minWidth(50).maxWidth(50)
							.align(Align.right).pad(padding);
					TextButton btnLoad = new TextButton("Load", skin);
					final int idx = i;
					btnLoad.addListener(new ChangeListener() {
						public void changed(ChangeEvent event, Actor actor) {
							actionHandler.onFile(files[idx]);
						}
					});

					r.add(btnLoad).minWidth(30).maxWidth(30)
							.align(Align.left).padRight(20);

				} catch (Exception ex) {

				}
				break;
			// mfx rows match sfx rows, but the header switch adds no header cells for mfx.
			case mfx:
				try {
					String len = GeneralUtils.formatBytes(files[i].length());

					r.add(new Label("", skin)).size(30).fillX()
							.align(Align.left).pad(padding);
					r.add(new Label(files[i].nameWithoutExtension(), skin))
							.minWidth(300).maxWidth(300).expandX()
							.align(Align.left).pad(padding);
					r.add(new Label(files[i].extension(), skin)).minWidth(30)
							.maxWidth(30).align(Align.left).pad(padding);
					r.add(new Label(len, skin)).minWidth(50).maxWidth(50)
							.align(Align.right).pad(padding);
					TextButton btnLoad = new TextButton("Load", skin);
					final int idx = i;
					btnLoad.addListener(new ChangeListener() {
						public void changed(ChangeEvent event, Actor actor) {
							actionHandler.onFile(files[idx]);
						}
					});
					r.add(btnLoad).minWidth(30).maxWidth(30)
							.align(Align.left).padRight(20);
					
				} catch (Exception ex) {

				}
				break;
			case scenes:
				// Only the auto entry and names containing ".json" pass; any other file breaks out
				// and leaves its row empty.
				if (!(files[i].name().equalsIgnoreCase(EditorSettings.autoFile
						.name()) || files[i].name().contains(".json")))
					break;
				// A file without a hyphen has a null owner, and equalsIgnoreCase(null) is false,
				// so such files show only under "*".
				if (!(ownerFilter.equalsIgnoreCase("*") || ownerFilter
						.equalsIgnoreCase(parseOwner(files[i].name()))))
					break;
				// Case-insensitive substring match on the name without extension: "lev" matches
				// "alice-level2".
				if (searchField.getText().trim().length() > 0)
					if (!files[i].nameWithoutExtension()
							.toLowerCase(Locale.US)
							.contains(searchField.getText().toLowerCase(
									Locale.US)))
						break;
				try {
					String len = GeneralUtils.formatBytes(files[i].length());
					r.add(new Label("-", skin)).size(30).fillX()
							.align(Align.left).pad(padding);
					r.add(new Label(files[i].nameWithoutExtension(), skin))
							.minWidth(300).maxWidth(300).expandX()
							.align(Align.left).pad(padding);
					r.add(new Label(files[i].extension(), skin)).minWidth(30)
							.maxWidth(30).align(Align.left).pad(padding);
					// String concatenation turns a null owner into "[null]".
					String ownerName = "[" + owner + "]" ;
					r.add(new Label( ownerName, skin)).minWidth(70).maxWidth(70)
					.expandX().align(Align.left).pad(padding);
					
					// Empty placeholder under the Size header; scene rows do not show a size.
					r.add(new Label("", skin)).minWidth(50).maxWidth(50)
							.align(Align.right).pad(padding);
					final TextButton sl = new TextButton("SELECT", skin);
					final int idx = i;

					sl.addListener(new ChangeListener() {

						@Override
						public void changed(ChangeEvent event, Actor actor) {
							actionHandler.onFile(files[idx]);
						}
					});
					// Shows the last-modified time as, for example, "2000-01-31 14:05" in the
					// default locale.
					SimpleDateFormat sdf = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm",
							Locale.getDefault());

					long lastModified = files[i].lastModified();
					String parsedDate = sdf.format(new Date(lastModified));

					r.add(new Label("" + parsedDate, skin))
							.minWidth(70).maxWidth(70).expandX()
							.align(Align.left).pad(padding);
					r.add(sl).expand().fill().align(Align.left)
							.pad(3).padRight(25);
				} catch (Exception ex) {

				}
				break;
			// Each entry is a project folder expected to hold "<folder name>.clippedProject",
			// which is parsed into a DefinitionProject with Gson.
			case project:

				boolean passed = false;
				DefinitionProject def = null;
				Gdx.app.debug("PROJECT", "Preloading project [ #" + i + " => " + files[i].child(files[i].nameWithoutExtension()) + "]");
				try {
					FileHandle path = files[i].child(files[i]
							.nameWithoutExtension()
							.concat(".clippedProject"));
					// passed is set before parsing, so a project file that exists but fails to
					// parse still gets a row, with def null.
					passed = path.exists();
					// try-with-resources closes the reader even when Gson throws.
					try (Reader reader = path.reader()) {
						def = GameApplication.instance.gson.fromJson(reader,
								DefinitionProject.class);
					}

						
				} catch (Exception ex) {
					Gdx.app.error("PROJECT", "Cannot preload project [ #" + i + " => " + files[i].child(files[i].nameWithoutExtension()) + "]");
						def = null;
					}
				

				if (passed) {

					int ccAdUnits = 0;
					int ccNotifications = 0;
					int ccSubItems = 0;

					/* BASIC INFO */
					String newFileName = "";
					Image iPreview = null;
					// This default name stays only when def is null, giving a row like "foo
					// (error)".
					newFileName = files[i].name() + " (error)";

					if (def != null) {
						newFileName = def.projectName;
						// The icon comes from the project's asset injector folder at
						// publication/GooglePlayStore/icon/icon512x512.png, and its texture is
						// tracked for disposal.
						FileHandle iconFile = ProjectManager
								.resolveTypeDir(
										ClippedFileType._assetInjector,
										def.projectID).child("publication")
								.child("GooglePlayStore").child("icon")
								.child("icon512x512.png");

						if (iconFile.exists()) {

							Texture t = new Texture(iconFile);
							textures.add(t);
							iPreview = new Image(t);

						}
						/* NOTIFICATIONS */
						try {
							// notification.json is read only if it exists, and without a
							// "notifications" entry both counts stay zero.
							FileHandle notificationPath = ProjectManager
									.resolveTypeDir(
											ClippedFileType._assetInjector,
											def.projectID).child("notification.json");

							if (notificationPath.exists()) {
								JsonReader reader = new JsonReader();
								JsonValue notificationsJson = reader.parse(
										notificationPath)
										.get("notifications");
								try {
									if (notificationsJson != null) {
										// Counts the notifications and the sub items of all of them
										for (JsonValue c : notificationsJson) {

											for (JsonValue item : c) {

												ccSubItems++;

											}
											ccNotifications++;

										}
									}

								} catch (Exception ex) {
									ex.printStackTrace();
								}

							}
						} catch (Exception ex) {
							ex.printStackTrace();
						}

						/* MONETIZATION */
						ccAdUnits = ProjectManager.loadAdUnits(ProjectManager
								.resolveTypeDir(
										ClippedFileType._assetInjector,
										def.projectID)).size;

					}

					/* ADD PREVIEW */
					if (iPreview != null)
						r.add(iPreview).width(32).height(32).pad(4);
					else
						r.add(new Label("n/a", skin)).width(32).height(32)
								.pad(4);

					/* NOTIFICATIONS INFO */
					String notificationsStatusPrefix = "";
					// "[RED]" is libGDX colour markup, which is applied only when the label font
					// has markup enabled.
					if (ccNotifications == 0)
						notificationsStatusPrefix = "[RED]";
					Label notificationsLabel = new Label(notificationsStatusPrefix
							+ ccNotifications + " notifications\n"
							+ ccSubItems + " subitems", skin);

					/* MONETIZATION INFO */
					String adunitsStatusPrefix = "";
					if (ccAdUnits == 0)
						adunitsStatusPrefix = "[RED]";
					Label adUnitsLabel = new Label(adunitsStatusPrefix + ccAdUnits
							+ " ad Units", skin);

					/* ADD PROJECT NAME */
					r.add(new Label(newFileName, skin)).minWidth(150)
							.maxWidth(150).fillX().align(Align.left)
							.pad(padding);

					// The version is shown as "ver 1.0." plus currentProjectVersion, so version 7
					// gives "ver 1.0.7"; when def is null the label is empty.
					r.add(
							new Label(def == null ? "" : "ver 1.0."
									+ def.versionInfo.currentProjectVersion,
									skin)).pad(4);

					/* ADD NOTIFICATION INFO COMPONENT */
					r.add(notificationsLabel).pad(4);

					/* ADD MONETIZATION INFO COMPONENTS */
					r.add(adUnitsLabel).pad(4);

					/* ADD PROJECT FILE PATH */
					r.add(new Label(files[i].path(), skin)).minWidth(300)
							.maxWidth(300).expandX().align(Align.left)
							.pad(padding);

					/* ADD PROJECT FILE TYPE */
					r.add(new Label(files[i].isDirectory() ? "dir" : "file",
							skin)).minWidth(30).maxWidth(30)
							.align(Align.left).pad(padding);

					// Unlock, Open and Lock buttons are added only for an admin account.
					if (ClippedApplication.instance.getExportAdapter().getAccount()
							.isAdmin()) {
						TextButton btnUnlock = new TextButton("Unlock", skin);
						btnUnlock.setColor(1, 0, 0, 1);
						btnUnlock.pad(3);
						final DefinitionProject srcDef = def;
						final int idx = i;
						btnUnlock.addListener(new ChangeListener() {
							public void changed(ChangeEvent event, Actor actor) {
								srcDef.unlock(files[idx]);
							}
						});
						r.add(btnUnlock).minWidth(40).maxWidth(40)
								.align(Align.left).pad(padding);

						TextButton btnOpen = new TextButton("Open", skin);
						btnOpen.setColor(0, 1, 0, 1);
						btnOpen.pad(3);
						// Open reuses the idx copy made for Unlock and passes the folder to
						// onFile, as Load does.
						btnOpen.addListener(new ChangeListener() {
							public void changed(ChangeEvent event, Actor actor) {
								actionHandler.onFile(files[idx]);
							}
						});
						r.add(btnOpen).minWidth(40).maxWidth(40)
								.align(Align.left).pad(padding);

						TextButton btnLock = new TextButton("[BLACK]Lock",
								skin);
						btnLock.setColor(0, 1, 0, 1);
						btnLock.pad(3);
						btnLock.addListener(new ChangeListener() {
							public void changed(ChangeEvent event, Actor actor) {
								srcDef.lock(files[idx]);
							}
						});
						r.add(btnLock).minWidth(40).maxWidth(40)
								.align(Align.left).pad(padding);
					}

					// Locked or unreadable projects show an orange label in place of Load.
					if (def != null && !def.isLocked()) {
						// pack sizes the button to its label before the cell's width limits apply.
						TextButton btnLoad = new TextButton("Load", skin);
						btnLoad.pad(3);
						btnLoad.pack();
						final int idx = i;
						btnLoad.addListener(new ChangeListener() {
							public void changed(ChangeEvent event, Actor actor) {
								System.out
										.println("file chood , one change event, something is wrong!!! ");
								actionHandler.onFile(files[idx]);
							}
						});

						r.add(btnLoad).minWidth(40).maxWidth(40)
								.align(Align.left).pad(padding);

					} else {
						r.add(new Label("[ORANGE]Locked", skin)).minWidth(40)
								.maxWidth(40).align(Align.left).pad(padding);
					}
				}
				break;
			// Workspace rows show the folder name, its path without extension, whether it is a
			// directory, and a Load button.
			case workspace:

				final String folderName = files[i].name();
				r.add(new Label(folderName, skin)).minWidth(50).maxWidth(50)
						.fillX().align(Align.left).pad(padding);
				r.add(new Label(files[i].pathWithoutExtension(), skin))
						.minWidth(300).maxWidth(300).expandX()
						.align(Align.left).pad(padding);
				r.add(new Label(files[i].isDirectory() ? "dir" : "file", skin))
						.minWidth(30).maxWidth(30).align(Align.left)
						.pad(padding);

				TextButton btnLoaded = new TextButton("Load", skin);
				final int idx = i;
				btnLoaded.addListener(new ChangeListener() {
					public void changed(ChangeEvent event, Actor actor) {
						actionHandler.onFile(files[idx]);
					}
				});
				r.add(btnLoaded).minWidth(30).maxWidth(30).align(Align.left)
						.pad(padding);
				

				break;
			}
			// A row is tinted green when its owner matches the selected owner or the current
			// account name; a null owner matches neither.
			if (ownerSelect.getSelected().equalsIgnoreCase(owner)
					|| (owner != null && owner
							.equalsIgnoreCase(GameApplication.instance.getExportAdapter().getAccount().getName()))) {

				// The tint is applied to each cell actor, not to the row itself.
				for (Actor actor : r.getChildren()) {
					actor.setColor(.7f, 1f, .7f, 1f);
				}
			}

			// Every index is filled, even for scene files that skipped their cells.
			items[i] = r;

		}

		final AdvancedList list = new AdvancedList(items);

		// For textures, the scroll pane built over the list is replaced by one that shows the
		// thumbnail grid.
		ScrollPane sp = new ScrollPane(list, skin);
		if (fileType == ClippedFileType.textures) {
			 sp = new ScrollPane(files_table, skin);
		}
		sp.setFadeScrollBars(false);
		// Horizontal scrolling is disabled, so the pane scrolls only vertically.
		sp.setScrollingDisabled(true, false);
		// The pane's size depends on the type; the textures width is 70% of the screen width at
		// the time of the build.
		switch (fileType) {
		
		case sfx:
			add(sp).minHeight(600).maxHeight(600).colspan(8).pad(0);
			break;
		case scenes:
			add(sp).minHeight(600).maxHeight(600).colspan(8).pad(0)
					.width(800);;
			break;
		case project:
			add(sp).minHeight(600).maxHeight(600).colspan(8).pad(0)
					.width(1000);;
			break;
		case textures:
			add(sp).minHeight(400).maxHeight(800).width(Gdx.graphics.getWidth()*0.7f).colspan(8).pad(0);
			break;
		default:
			// mfx and workspace lists fall here and get a shorter, 300-pixel pane.
			add(sp).minHeight(300).maxHeight(300).pad(7);
			break;
		}

		row();
		// Sizes the table to its new contents after each rebuild.
		pack();
	}
	
	
	@Override
	public void dispose() {
		for (Texture t : textures)
			t.dispose();
		textures.clear();
	}
}
