/*
 * Builds and runs the editor's top menu bar: a row of select boxes for workspace folder, file,
 * project, scene, tools and platform, then reload buttons, edit-mode buttons, a build button, a
 * launcher picker, external-tool buttons and setting checkboxes. The constructor calls build once,
 * and build can be called again, because it detaches the bar, clears its children and re-adds it
 * to StageEditor.instance at the end. Every select box uses its first entry as a title and is
 * reset to index 0 after a choice, so the same entry can be picked again. Each frame, act pins the
 * bar to the top of the stage and, at most every 0.1 seconds, refreshes the mode label, the
 * physics status label and the VERTICES button state. Most actions go through shared static state
 * in EditorSettings, ProjectManager, GameApplication and StageEditor rather than fields of this
 * class.
 */
package app.editor;

import game.core.ClippedApplication;
import game.core.GameApplication;
import game.core.ProcessRunner;
import game.core.ProjectManager;
import game.core.SavefileLoader;
import axl.editor.io.ProjectFileDialog;
import axl.editor.io.DefinitionProjectLevel;
import axl.editor.io.DefinitionProjectWorldItem;
import axl.editor.io.Savefile;
import axl.effects.AudioManager;
import axl.enums.Platforms;
import axl.scenarios.ScenarioLoadMode;
import game.stages.ScreenScenarioManager;
import game.stages.StageEditor;
import axl.utils.OsCheck;
import export.base.adapters.api.FileListAdapter;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.StreamUtils;
import com.gdx.extension.ui.list.ListRow;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map.Entry;

/**
 * Table that lays out the whole menu bar; its widgets are created in build and refreshed in act.
 */
public final class MainMenu extends Table {

	/**
	 * Height in stage units of the bar; act uses it both as the bar's height and as its offset
	 * from the top edge of the stage.
	 */
	public float menuHeight = 32;
    public ProjectFileDialog fileDialog;
    Skin skin;
    private Label modeLabel;
    private Label box2dStatusLabel;
    /**
     * Seconds gathered since act last refreshed the labels and the VERTICES button; it is compared
     * against 0.1.
     */
    private float elapsed;
    /**
     * Kept as a field because act switches its style and disabled flag depending on whether an
     * actor is selected.
     */
    private TextButton verticesButton;

    /**
     * The skin must contain a "dialog" WindowStyle plus "default", "disabled" and "inverted"
     * TextButton styles, because the constructor, build and act look them up by those names.
     */
    public MainMenu(Skin s) {
        super(s);
        this.skin = s;
        // The bar's background is the stageBackground drawable of the skin's "dialog" window
        // style.
        setBackground(this.skin.get("dialog", Window.WindowStyle.class).stageBackground);

        // build also adds this table to StageEditor.instance, so StageEditor.instance must already
        // exist when a MainMenu is constructed.
        build();
    }

    /**
     * Runs every frame. super.act goes first so child actions still run, and the heavier refresh
     * is throttled by elapsed.
     */
    @Override
    public final void act(float delta) {
        super.act(delta);

        elapsed += delta;

        // Refreshes roughly ten times a second: with 60 frames per second, delta is about 0.0167,
        // so the block first runs on the seventh frame, when elapsed reaches about 0.117.
        if (elapsed > 0.1f) {

            // set size
            this.setSize(StageEditor.instance.getWidth(), this.menuHeight);
            // Places the bar's lower edge menuHeight below the top of the stage; with a stage 720
            // high and menuHeight 32, y is 688.
            this.setPosition(0, StageEditor.instance.getHeight() - menuHeight);
            modeLabel.setText(EditorSettings.getEditMode().name());
            // elapsed is reset only inside this branch, so with no project loaded the block runs
            // on every frame once 0.1 seconds have passed.
            if (GameApplication.isProjectLoaded()) {
                if (StageEditor.instance.getCurrentView() != null && StageEditor.instance.getCurrentView().box2dworld != null) {
                    box2dStatusLabel.setText(StageEditor.instance.getCurrentView().box2dworld.simulationEnabled ? "Running" : "Paused");
                }

                // VERTICES is enabled only when an actor is selected and a view is open; otherwise
                // it gets the "disabled" style and ignores clicks.
                if (StageEditor.getSelectedActor() != null && StageEditor.instance.getCurrentView() != null) {
                    verticesButton.setStyle(this.skin.get("default", TextButton.TextButtonStyle.class));
                    verticesButton.setDisabled(false);
                }
                else {
                    verticesButton.setStyle(this.skin.get("disabled", TextButton.TextButtonStyle.class));
                    verticesButton.setDisabled(true);
                }
                // Reset to zero rather than reduced by 0.1, so the time over the threshold is
                // dropped and the interval is never shorter than 0.1 seconds.
                elapsed = 0;
            }
        }

    }

    /**
     * Creates every widget afresh each time it is called; the old children are cleared first, so
     * repeated calls do not stack up duplicates. Menus whose contents depend on state, such as the
     * recent list of the loaded project, reflect that state only as of the last call.
     */
    public final void build() {
        modeLabel = new Label("" + EditorSettings.getEditMode(), skin);
        final Table self = this;
        final StageEditor stageEditor = StageEditor.instance;
        // Detaching first and re-adding with addActor at the end leaves the bar as the stage's
        // last actor, so it draws above the others and is not added twice.
        self.remove();
        this.clearChildren();
        self.defaults().align(Align.left);


        // workspace project folders menu
        final Array<String> folderChoices = new Array<String>();
        // Each entry in the workspace directory becomes a choice, shown by its name without
        // extension.
        final FileHandle workspaceDir = EditorSettings.getWorkspaceHandle();
        // FileHandle.list returns an empty array for a missing or non-directory path, which leaves
        // the folder box with no items.
        FileHandle[] fl = workspaceDir.list();
        for (FileHandle f : fl) {
			String nn = f.nameWithoutExtension();
			folderChoices.add(nn);
        }

        // Workspace folder picker: choosing a name opens that folder of the workspace as the
        // current project.
        final SelectBox<String> folderBox = new SelectBox<String>(skin);
        // style fix
        Drawable selection = folderBox.getStyle().listStyle.selection;
        // Pads the selection drawable of the box's list style so the highlighted row is taller and
        // inset by two units on the left.
        selection.setTopHeight(5.0f);
        selection.setBottomHeight(5.0f);
        selection.setLeftWidth(2.0f);
        folderBox.setItems(folderChoices);
        // Fires on any change of selection, including the first item being picked.
        folderBox.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // A current project is unloaded before the selected workspace folder is opened
                // as the new project.
                if (ProjectManager.project != null) ProjectManager.unloadProject();
                // set project path
               FileHandle projectPath = new FileHandle(folderBox.getSelected());
               // The project folder is resolved against the workspace directory, so a choice
               // "demo" opens workspaceDir/demo.
               GameApplication.instance.projectHolder.openProject(workspaceDir.child(folderBox.getSelected()));
            }
        });

        self.add(folderBox).padLeft(2);

        Array<String> filemenueChoices = new Array<String>();
        // The colour-tagged title compares unequal to "Stages", so it never matches a command when
        // the box is reset to index 0; the plain Stages check below never matches an entry in this
        // list.
        filemenueChoices.add("[ORANGE]" + filemenu.Stages.name());
        filemenueChoices.add(MainMenu.filemenu.LoadFrom.name());
        filemenueChoices.add(MainMenu.filemenu.LoadFromJSON.name());
        filemenueChoices.add(MainMenu.filemenu.New.name());
        filemenueChoices.add(filemenu.Save.name());
        filemenueChoices.add(filemenu.SaveAs.name());
        filemenueChoices.add(filemenu.Reload.name());
        // Separator row; its text contains no "...", so selecting it matches no branch below.
        filemenueChoices.add("[GRAY]----Recent");
        // The recent list is keyed by the loaded project's projectID as text; an empty list is
        // stored for a project seen for the first time, so the loop below always has a list to
        // read.
        if (GameApplication.isProjectLoaded()) {
            String key = "" + ProjectManager.project.projectID;
            if (!EditorSettings.recentProjects.containsKey(key)) {
				Array<String> sr = new Array<String>();
				EditorSettings.recentProjects.put(key, sr);
            }
            // Each recent scene is shown as "[ORANGE]..." plus its stored name; the listener
            // strips these markers again before loading.
            for (String s : EditorSettings.recentProjects.get(key)) {
                filemenueChoices.add("[ORANGE]..." + s);
            }
        }

        // File menu: every command needs a loaded project, and the selection returns to the title
        // after each choice.
        final SelectBox<String> filemenue = new SelectBox<String>(skin);
        filemenue.setItems(filemenueChoices);
        filemenue.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                String value = filemenue.getSelected();
                // checkProjectLoaded gates every file command; without a project nothing runs, but
                // the selection is still reset below.
                if (GameApplication.instance.checkProjectLoaded()) {
                    // Compares names without regard to case, so the branches depend only on the
                    // enum constant names, not on their declared order.
                    if (!value.equalsIgnoreCase(filemenu.Stages.name())) {

                        if (value.equalsIgnoreCase(MainMenu.filemenu.New.name())) {
							// Confirming with an empty name shows a message and skips
							// super.onConfirm, so the dialog stays open for another try.
							final NameInputDialog nid = new NameInputDialog("Create scene", skin, "") {
								@Override
								public final void onConfirm() {

									if (nameField.getText().length() > 0) {
										// Creates a new scene save file under the entered name,
										// passing -1 as the second argument.
										SavefileLoader.createSavefile(nameField.getText(), -1);
										super.onConfirm();

									}
									else {
										StageEditor.instance.showSystemMessage("Enter proper filename");
									}

								}

							};
							nid.show(self.getStage());
						}
                        // save
						else if (value.equalsIgnoreCase(filemenu.Save.name())) {
							if (StageEditor.instance.getCurrentView() != null) {
								// Saves the open view's local save file and does nothing when no
								// view is open; null is passed as the save target.
								StageEditor.instance.getCurrentView().mInstanceLocalSaveFile.saveToFile(null);
							}
						}
						// save as
						else if (value.equalsIgnoreCase(filemenu.SaveAs.name())) {
							StageEditor.instance.fileDialog.showInSaveMode(StageEditor.instance, false);
						}
						// reload
						else if (value.equalsIgnoreCase(filemenu.Reload.name())) {
							StageEditor.instance.reloadScene();
						}
						// load from
						else if (value.equalsIgnoreCase(filemenu.LoadFrom.name())) {
							// The dialog lists the files in the project's scenes directory and is
							// kept in the public fileDialog field so onFile can hide it.
							fileDialog = new ProjectFileDialog(skin, new FileListAdapter() {

								@Override
								public final FileHandle[] getFiles() {
									return ProjectManager.getTypeDir(ClippedFileType.scenes).list();
								}

								@Override
								public final void onFile(FileHandle file) {
									// Loads the picked scene by its file name only, with the flag
									// set to true and 1 as the last argument, unlike LoadFromJSON
									// below, which passes false.
									ScreenScenarioManager.loadStageFromSave(file.name(), true, null, 1);
									// The scene is added to the recent list only when the
									// application is not running as a player.
									if (!GameApplication.instance.player) {
										EditorSettings.addRecentProject(file.name());
									}
									fileDialog.hide();
								}
							}, ClippedFileType.scenes);
							fileDialog.show(StageEditor.instance);
						} else if (value.equalsIgnoreCase(MainMenu.filemenu.LoadFromJSON.name())) {
							// Same file list as LoadFrom; the two paths differ only in the flag
							// passed to loadStageFromSave and in not updating the recent list.
							fileDialog = new ProjectFileDialog(skin, new FileListAdapter() {

								@Override
								public final FileHandle[] getFiles() {
									return ProjectManager.getTypeDir(ClippedFileType.scenes).list();
								}

								@Override
								public final void onFile(FileHandle file) {
									// Passes false where LoadFrom passes true; the scene is not
									// added to the recent list on this path.
									ScreenScenarioManager.loadStageFromSave(file.name(), false, null, 1);
									fileDialog.hide();
								}
							}, ClippedFileType.scenes);
							fileDialog.show(StageEditor.instance);
						} else if (value.contains("...")) {
                            // Stripping the markers turns "[ORANGE]...level1.json" into
                            // "level1.json", and only the name part of that path is passed to the
                            // loader.
                            value = value.replace("...", "");
                            value = value.replace("[ORANGE]", "");
                            FileHandle file = new FileHandle(value);
                            ScreenScenarioManager.loadStageFromSave(file.name(), true, null, 1);
                        }
                    }

                }
                // The reset fires one more change event whose value is the title, which matches no
                // branch, so no command runs twice.
                filemenue.setSelectedIndex(0);
            }

        });
        self.add(filemenue).padLeft(2);

            // Project menu choices in display order; the enum's declared order is different and
            // not used here.
            Array<String> projectmenuChoices = new Array<String>();
            projectmenuChoices.add(projectmenu.Project.name());
            projectmenuChoices.add(MainMenu.projectmenu.Load.name());
            projectmenuChoices.add(MainMenu.projectmenu.Settings.name());
            projectmenuChoices.add(MainMenu.projectmenu.Scenarios.name());
            projectmenuChoices.add(MainMenu.projectmenu.WorldsLevels.name());
            projectmenuChoices.add(MainMenu.projectmenu.Materials.name());
            projectmenuChoices.add(MainMenu.projectmenu.MaterialsSound.name());
            projectmenuChoices.add(MainMenu.projectmenu.MaterialsPhysics.name());
            projectmenuChoices.add(MainMenu.projectmenu.CollisionMatrix.name());
            projectmenuChoices.add(MainMenu.projectmenu.Textures.name());
            projectmenuChoices.add(MainMenu.projectmenu.Assets.name());
            projectmenuChoices.add(MainMenu.projectmenu.New_Project.name());
            projectmenuChoices.add(MainMenu.projectmenu.UnloadProject.name());

         final SelectBox<String> projectMenuBox = new SelectBox<String>(skin);
        projectMenuBox.setItems(projectmenuChoices);
        // All entries except New_Project and Load need a loaded project. Because
        // checkProjectLoaded sits on the right of each &&, it is called only for the entry that
        // matches by name.
        projectMenuBox.addListener(new ChangeListener() {

            @Override
            public void changed(ChangeEvent event, Actor actor) {
                final String value = projectMenuBox.getSelected();
                // The title entry is skipped, so resetting to index 0 at the end triggers no
                // dialog.
                if (!value.equalsIgnoreCase(projectmenu.Project.name())) {
                    // show scenario dialog
                    if (value.equalsIgnoreCase(MainMenu.projectmenu.Scenarios.name()) && GameApplication.instance.checkProjectLoaded()) {
						new ScenarioManagerDialog(skin).show(StageEditor.instance);
					}
                    // show setting dialog
                    else if (value.equalsIgnoreCase(MainMenu.projectmenu.Settings.name()) && GameApplication.instance.checkProjectLoaded()) {
                        new ProjectSettingsDialog(skin).show(StageEditor.instance);
                    }
                    // show worlds dialog
                    else if (value.equalsIgnoreCase(MainMenu.projectmenu.WorldsLevels.name()) && GameApplication.instance.checkProjectLoaded()) {
                        new WorldManagerDialog(skin).show(StageEditor.instance);
                    }
					// show assets dialog
					else if (value.equalsIgnoreCase(MainMenu.projectmenu.Assets.name()) && GameApplication.instance.checkProjectLoaded()) {
						new AssetBuilderDialog(skin).show(StageEditor.instance);
					}
					// unload project
					else if (value.equalsIgnoreCase(MainMenu.projectmenu.UnloadProject.name()) && GameApplication.instance.checkProjectLoaded()) {
						// After unloading, refreshUI(false) updates the editor so it no longer
						// shows the old project.
						ProjectManager.unloadProject();
						StageEditor.instance.refreshUI(false);
					}
					// create new project
					else if (value.equalsIgnoreCase(MainMenu.projectmenu.New_Project.name())) {
						// Asks for a project name, then for a workspace entry; the project is
						// created only after both are confirmed.
						new NameInputDialog("New Project", skin, "Project Name") {

							@Override
							public final void onConfirm() {
								// The parent confirm runs first; the entered text is still read
								// from nameField afterwards.
								super.onConfirm();
								String pname = nameField.getText();
								final Dialog dialog = new Dialog("Select Workspace for new project", skin, "dialog");
								final FileBrowserTable browser = new FileBrowserTable(skin, new FileListAdapter() {

									@Override
									public final FileHandle[] getFiles() {

										// count workspace entries
										int count = 0;
										// First pass only counts all names over every workspace so
										// the result array can be sized exactly; an empty map
										// gives a zero-length array.
										for (Entry<String, ArrayList<String>> entry : EditorSettings.projectConfig.workspaces.entrySet()) {
											for (String n : entry.getValue()) {
												count++;
											}
										}
										FileHandle[] fl = new FileHandle[count];
										int index = 0;
										for (Entry<String, ArrayList<String>> entry : EditorSettings.projectConfig.workspaces.entrySet()) {
											entry.getValue();
											for (String n : entry.getValue()) {
												// Each entry is encoded as key + "|" + name; a
												// workspace "/ws" holding "a" and "b" yields "/ws|a"
												// and "/ws|b".
												fl[index] = new FileHandle(entry.getKey() + "|" + n);
												index++;
											}
										}
										return fl;
									}

									@Override
									public final void onFile(FileHandle file) {
										dialog.hide();
										System.out.println(file);
										// The picked handle's text, which is the encoded
										// "key|name" string, is what becomes the workspace.
										EditorSettings.setWorkspace(file.toString());
										// All spaces are removed from the project name, so "My
										// Game" becomes "MyGame".
										ProjectManager.createProject(pname.replaceAll(" ", ""));
									}
								}, ClippedFileType.workspace);

								// ENTER closes the dialog with result true and ESCAPE with false;
								// setModal keeps input away from the editor behind it.
								dialog.key(Keys.ENTER, true);
								dialog.key(Keys.ESCAPE, false);
								dialog.setModal(true);
								dialog.add(browser);

								dialog.row();

								dialog.show(StageEditor.instance);
							}

						}.show(StageEditor.instance);
					}
                    // show textures dialog
					else if (value.equalsIgnoreCase(MainMenu.projectmenu.Textures.name()) && GameApplication.instance.checkProjectLoaded()) {
						// Lists only files with the png suffix from the project's texture
						// directory; onFile does nothing here.
						FileListAdapter adapter = new FileListAdapter() {

							@Override
							public final FileHandle[] getFiles() {
								return ProjectManager.getTypeDir(ClippedFileType.textures).list("png");
							}

							@Override
							public final void onFile(FileHandle file) {

							}
						};
						final TextureManagerDialog dialog = new TextureManagerDialog(skin, adapter,ClippedFileType.textures);
						dialog.show(StageEditor.instance);

					}
                    // show materials dialog
					else if (value.equalsIgnoreCase(MainMenu.projectmenu.Materials.name()) && GameApplication.instance.checkProjectLoaded()) {
						MaterialManagerDialog md = new MaterialManagerDialog(skin, ProjectManager.project.mMaterialsTyped);
						md.show(StageEditor.instance);

					}
					// show sound materials dialog
					else if (value.equalsIgnoreCase(MainMenu.projectmenu.MaterialsSound.name()) && GameApplication.instance.checkProjectLoaded()) {
						MaterialSoundManager md = new MaterialSoundManager(skin, ProjectManager.project.mMaterialsSfx);
						md.show(StageEditor.instance);

					}
					else if (value.equalsIgnoreCase(MainMenu.projectmenu.CollisionMatrix.name()) && GameApplication.instance.checkProjectLoaded()) {
						CollisionMatrixDialog md = new CollisionMatrixDialog(skin);
						md.show(StageEditor.instance);

					}
					// show physics materials dialog
					else if (value.equalsIgnoreCase(MainMenu.projectmenu.MaterialsPhysics.name()) && GameApplication.instance.checkProjectLoaded()) {
						MaterialPhysicsManager md = new MaterialPhysicsManager(skin, ProjectManager.project.mMaterialsPhysics);
						md.show(StageEditor.instance);

					}
					else if (value.equalsIgnoreCase(projectmenu.Load.name())) {
						showLoadProjectDialog();
					}
                }

                // Always resets to the title, including after a command that was refused because
                // no project is loaded.
                projectMenuBox.setSelectedIndex(0);
            }
        });
        self.add(projectMenuBox);

        // scenemenu
        Array<String> scenemenuChoices = new Array<String>();
        scenemenuChoices.add(scenemenu.Scene.name());
        scenemenuChoices.add(MainMenu.scenemenu.Settings.name());

        final SelectBox<String> scenemenu = new SelectBox<String>(skin);
        scenemenu.setItems(scenemenuChoices);
        scenemenu.addListener(new ChangeListener() {

            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Unlike the other menus, the reset to the title is inside this check, so without
                // a project the chosen entry stays shown.
                if (GameApplication.instance.checkProjectLoaded()) {
                    final String value = scenemenu.getSelected();
                    // settings
                    if (value.equalsIgnoreCase(MainMenu.scenemenu.Settings.name())) {
                        new SceneSettingsDialog(skin).show(StageEditor.instance);
                    }
                    // Resetting fires another change event; the title matches no branch, so
                    // nothing is opened twice.
                    scenemenu.setSelectedIndex(0);
                }

            }

        });
        self.add(scenemenu);

        // tools menu
        Array<String> toolsmenuChoices = new Array<String>();
        toolsmenuChoices.add(MainMenu.toolsmenu.Tools.name());
        toolsmenuChoices.add(MainMenu.toolsmenu.Settings.name());
        toolsmenuChoices.add(MainMenu.toolsmenu.Debug_Window.name());
        toolsmenuChoices.add(MainMenu.toolsmenu.Resources.name());
		toolsmenuChoices.add(MainMenu.toolsmenu.scenesToKryo.name());
		toolsmenuChoices.add(MainMenu.toolsmenu.spineReExport.name());
		toolsmenuChoices.add(MainMenu.toolsmenu.List_Material.name());
		toolsmenuChoices.add(MainMenu.toolsmenu.exportWorldLevels.name());


		final SelectBox<String> toolsmenu = new SelectBox<String>(skin);
        toolsmenu.setItems(toolsmenuChoices);
        toolsmenu.addListener(new ChangeListener() {

            @Override
            public void changed(ChangeEvent event, Actor actor) {
                final String value = toolsmenu.getSelected();
                // Later checks are separate ifs rather than else-ifs, so each entry is tested
                // against all of them, but any value can match only one name.
                if (!value.equalsIgnoreCase(MainMenu.toolsmenu.Tools.name())) {
                    if (value.equalsIgnoreCase(MainMenu.toolsmenu.List_Stack.name())) {

                    }

                    else if (value.equalsIgnoreCase(MainMenu.toolsmenu.Settings.name())) {
                        new SettingsDialog(skin, EditorSettings.projectConfig).show(StageEditor.instance);
                    }
                    // Writes one CSV row per level into worldlevels.csv in the project's log
                    // directory.
                    if (value.equalsIgnoreCase(MainMenu.toolsmenu.exportWorldLevels.name()) && GameApplication.instance.checkProjectLoaded()) {
						FileHandle csvFile= ProjectManager.getTypeDir(ClippedFileType._logs).child("worldlevels.csv");
						// Opening the file without append and closing it at once empties it, so
						// each export starts from an empty file before rows are appended.
						StreamUtils.closeQuietly(csvFile.write(false));
                    	for(DefinitionProjectWorldItem w:ProjectManager.project.mWorlds)
						{
							for(DefinitionProjectLevel l:w.levels)
							{
								// Row layout is file name, levelID, worldName, index of the level
								// in its world, index of the world in the project, each followed
								// by a comma, so a row could read "a.json,7,Forest,0,2,".
								String row =l.fileSource.getFilename()+",";
								row+=l.levelID+",";
								row+=w.worldName+",";
								row+=w.levels.indexOf(l)+",";
								row+=ProjectManager.project.mWorlds.indexOf(w)+",";
								csvFile.writeString(row+"\n",true);
								System.out.println(row);
							}
							// Shown once per world, inside the outer loop; with no worlds no
							// message appears.
							StageEditor.instance.showSystemMessage("exported CSV:"+csvFile);
						}
					}
					if (value.equalsIgnoreCase(MainMenu.toolsmenu.scenesToKryo.name()) && GameApplication.instance.checkProjectLoaded()) {
						// FileHandle.list with a suffix keeps only names ending in ".json"; the
						// count is used just for the progress text.
						int count = ProjectManager.getTypeDir(ClippedFileType.scenes).list(".json").length;
						int index = 1;
						int ok = 0;
						int bad = 0;
						for(FileHandle fh:ProjectManager.getTypeDir(ClippedFileType.scenes).list(".json"))
						{
							// The output sits next to the source with the extension swapped:
							// scenes/a.json becomes scenes/a.kryo.
							FileHandle to = new FileHandle(fh.pathWithoutExtension()+".kryo");

							System.out.println("processing "+index+"/"+count+" :"+fh.name()+" => "+to.name());
							try {
								// Each scene is parsed with the application's Gson and written
								// through Kryo; a failure in either step is printed and counted,
								// and the loop goes on with the next file.
								Savefile s = GameApplication.instance.gson.fromJson(fh.readString(), Savefile.class);
								s.toFileKryo(s, to);
								ok++;
							}catch(Exception e){

								e.printStackTrace();
								bad++;
							}
							index++;
						}
						// Summary of the run; with three scenes of which one fails it prints
						// "ok=2, bad = 1".
						System.out.print("ok="+ok+", bad = "+bad);

					}

					// For each file ending in "spine" in the project's spine directory, the
					// configured Spine executable is run twice, into the file's own folder.
					if (value.equalsIgnoreCase(MainMenu.toolsmenu.spineReExport.name()) && GameApplication.instance.checkProjectLoaded()) {
						for(FileHandle f: ProjectManager.getTypeDir(ClippedFileType.spine).list("spine"))
						{

							try {
								System.out.println("exporting spines:"+f.name()+" => "+f.path());
								// First run uses the spineExportJson.json settings file from the
								// configured export settings directory.
								String[] command = { EditorSettings.projectConfig.spineExecutable, "-i", f.path(), "-o", f.parent().path(), "-e", new FileHandle(EditorSettings.projectConfig.spineExportSettingsDir).child("spineExportJson.json").path() };
								Process p = Runtime.getRuntime().exec(command);
								// Reads the process's standard output line by line until it ends,
								// so the loop waits for each export to finish before starting the
								// next.
								BufferedReader reader =
										new BufferedReader(new InputStreamReader(p.getInputStream()));
								String line = "";
								while ((line = reader.readLine()) != null) {
									System.out.println(line);
								}
								reader.close();
							}catch(Exception e)
							{
								e.printStackTrace();
							}

							try {
								System.out.println("exporting spines:"+f.name()+" => "+f.path());
								// Second run is identical except that it uses the
								// spineExportBin.json settings file.
								String[] command = { EditorSettings.projectConfig.spineExecutable, "-i", f.path(), "-o", f.parent().path(), "-e", new FileHandle(EditorSettings.projectConfig.spineExportSettingsDir).child("spineExportBin.json").path() };
								Process p = Runtime.getRuntime().exec(command);
								BufferedReader reader =
										new BufferedReader(new InputStreamReader(p.getInputStream()));
								String line = "";
								while ((line = reader.readLine()) != null) {
									System.out.println(line);
								}
								reader.close();
							}catch(Exception e)
							{
								e.printStackTrace();
							}

						}
					}

					// Resources, Settings and Debug_Window work without a loaded project.
					if (value.equalsIgnoreCase(MainMenu.toolsmenu.Resources.name())) {
                        new AssetListDialog("Resources", skin).show(StageEditor.instance);
                    }
					value.equalsIgnoreCase(MainMenu.toolsmenu.List_Material.name());
					if (value.equalsIgnoreCase(MainMenu.toolsmenu.Debug_Window.name())) {
						// Debug_Window only flips EditorSettings.showDebugWindow.
						EditorSettings.showDebugWindow = !EditorSettings.showDebugWindow;

					}
                }
                // Reset to the title after every choice; the resulting change event matches no
                // branch.
                toolsmenu.setSelectedIndex(0);
            }

        });
        self.add(toolsmenu);

        Array<String> platformChoices = new Array<String>();
        platformChoices.add(Platforms.Global.name());
        platformChoices.add(Platforms.Android.name());
        platformChoices.add(Platforms.Desktop.name());
        platformChoices.add(Platforms.HeadlessDesktop.name());
        platformChoices.add(Platforms.Applet.name());
        platformChoices.add(Platforms.WebGL.name());
        platformChoices.add(Platforms.iOS.name());

		final SelectBox<String> platform = new SelectBox<String>(skin);
        platform.setItems(platformChoices);
        // Starts on the platform currently stored in EditorSettings.
        platform.setSelected(EditorSettings.platform.name());
        platform.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Without a loaded project the box shows the new value, but the setting is not
                // changed and no restart is scheduled.
                if (GameApplication.instance.checkProjectLoaded()) {
                    String s =scenemenu.getSelected();
                    // The selected index is used as a position in Platforms.values(), so index 2
                    // picks the third constant in the enum's declared order.
                    EditorSettings.platform = Platforms.values()[platform.getSelectedIndex()];
                    // Changing platform schedules a CLEAR_ALL restart. Without a loaded project the
                    // box shows the new value, but the setting does not change.
                    ScreenScenarioManager.scheduleRestart(ScenarioLoadMode.CLEAR_ALL);
                }
            }

        });

        self.add(platform);


        // REL reloads the current scene; SAVE&REL first saves the open view, then reloads.
        TextButton rel = new TextButton("REL", skin, "inverted");
        TextButton sv_rel = new TextButton("SAVE&REL", skin, "inverted");
        rel.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent changeEvent, Actor actor) {
                StageEditor.instance.reloadScene();
            }
        });

        // Saves and reloads only with a loaded project and an open view; otherwise the click does
        // nothing.
        sv_rel.addListener(new ChangeListener() {


            @Override
            public void changed(ChangeEvent changeEvent, Actor actor) {
                if (GameApplication.instance.checkProjectLoaded()) {

                    if (StageEditor.instance.getCurrentView() != null) {
                        StageEditor.instance.getCurrentView().mInstanceLocalSaveFile.saveToFile(null);
                        StageEditor.instance.reloadScene();
                    }
                }

            }
        });
        self.add(rel).padLeft(20).padRight(5);
        self.add(sv_rel).padRight(20);

        // main buttons
        TextButton object = new TextButton("OBJECT", skin);
        // The five mode buttons each set one EDIT_MODE on EditorSettings; their listeners are
        // attached further down, and act shows the current mode in modeLabel.
        TextButton brush = new TextButton("BRUSH", skin);
        verticesButton = new TextButton("VERTICES", skin);
        TextButton joints = new TextButton("JOINTS", skin);
        TextButton paths = new TextButton("PATHS", skin);

        modeLabel.setColor(Color.YELLOW);
        // mode and tools row
        final ListRow r1 = new ListRow(skin);
        // label
        r1.add(modeLabel).minWidth(50).align(Align.left).maxWidth(100).padLeft(10).padRight(20);

        r1.add(object);
        r1.add(brush);
        r1.add(verticesButton);
        r1.add(joints);
        r1.add(paths);

        // Build button: exports the project, then builds once for each export whose platform
        // matches the launcher platform chosen in the launcher box.
        TextButton bb = new TextButton("Build", skin);
        bb.setColor(Color.MAGENTA);
        r1.add(bb).padLeft(10);
        bb.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent changeEvent, Actor actor) {
                // When builds are disabled the click only logs a message.
                if (EditorSettings.enableBuilds) {
                    ClippedApplication.log("Building clip build");

                    // Export always runs first, before the per-export build calls below.
                    GameApplication.instance.projectHolder.export(true, null);
                    // currentLauncherPlatform is set by the launcher box below: 0 means desktop
                    // and anything else is logged as android.
                    if (EditorSettings.currentLauncherPlatform == 0) {
                        ClippedApplication.log("Building desktop");
                    }
                    else {
                        ClippedApplication.log("Building android");
                    }

                    // build the exports of the launcher platform
                    for (ProjectExport pe : ProjectManager.project.mExports.values()) {
                        // Only the value 1 selects "android"; any other value, including 0,
                        // compares exports with "desktop".
                        String platform = "desktop";
                        if (EditorSettings.currentLauncherPlatform == 1) {
                            platform = "android";
                        }
                        // build() takes no export argument, so two matching exports mean two
                        // identical build calls.
                        if (pe.platform.equals(platform)) {
                            GameApplication.instance.projectHolder.build();
                        }
                    }
                }
                else {
                    ClippedApplication.log("building is disabled");

                }
            }
        });

        // Launcher picker: entry 1 is desktop and entry 2 is android; entry 0 is its title.
        final SelectBox<String> gradleRunnerChoices = new SelectBox<String>(skin);
        Array<String> grs = new Array<String>();
        grs.add("select launcher");
        grs.add("Desktop:Build + Inject + gradleBuild + gradleRUN");
        grs.add("Android:Build + Inject + gradleBuild + installAPK Debug");
        gradleRunnerChoices.setItems(grs);
        gradleRunnerChoices.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {

                // The index is read before the reset, which clears the box so the same launcher
                // can be picked again.
                final int index = gradleRunnerChoices.getSelectedIndex();
                // This reset fires a nested change event with index 0, which fails the check below
                // and does nothing.
                gradleRunnerChoices.setSelectedIndex(0);
                // Maps entry 1 to 0 and entry 2 to 1, the same numbering the Build button and its
                // export filter use.
                if ((index == 1 || index == 2) && GameApplication.instance.checkProjectLoaded()) {
					EditorSettings.currentLauncherPlatform = index - 1;
					// result is overridden so each button's object, a ChangeListener, is called
					// directly when that button is pressed.
					final Dialog d = new Dialog("Select Runtime Config", skin) {
						@Override
						protected void result(Object object) {
							// Each button's object is the listener that runs its choice.
							if (object instanceof ChangeListener) {
								((ChangeListener) object).changed(null, this);
							}
						}
					};
					final SelectBox<String> configs = new SelectBox<String>(skin){
						@Override
						public String toString() {
							return "config:"+super.toString();
						}
					};
					Array<String> configsch = new Array<String>();
					final Array<ProjectRuntimeConfig> allconfigs = new Array<ProjectRuntimeConfig>();
					// Keeps only debug runtime configs for the chosen platform; allconfigs and
					// configsch stay in the same order, so a selected index points to the matching
					// config.
					for(ProjectRuntimeConfig cfg:ProjectManager.project.mConfigs.values())
					{
						if(cfg.platform.equals(index==1?"desktop":"android")
								&& cfg.build_type.equals("debug")
								)
						{
							allconfigs.add(cfg);
							configsch.add(cfg.config);
						}
					}
					// With no matching config the exception is created and caught at once only to
					// print a trace, and the dialog is dropped before it is shown.
					if(configsch.size==0)
					{
						try {
							throw new Exception("No build configuration for selected launcher");
						} catch (Exception e) {
							e.printStackTrace();
							d.remove();
							return;
						}
					}
					// At least one config exists at this point, so index 0 is always valid.
					configs.setItems(configsch);
					configs.setSelectedIndex(0);
					// The four run buttons differ only in the first and third boolean passed to
					// run: OK uses (true, true, true).
					d.button("OK",new ChangeListener() {
						@Override
						public void changed(ChangeEvent event, Actor actor) {
							ClippedApplication.log("launching client:"+index);

							// Both the location and the config come from the same selected index
							// in allconfigs.
							GameApplication.instance.projectHolder.run(allconfigs.get(configs.getSelectedIndex()).location, allconfigs.get(configs.getSelectedIndex()),true,true,true, index);
						}
					});
					// Same as OK but with the third boolean false: (true, true, false).
					d.button("in screen run",new ChangeListener() {
						@Override
						public void changed(ChangeEvent event, Actor actor) {
							ClippedApplication.log("launching client:"+index);

							GameApplication.instance.projectHolder.run(allconfigs.get(configs.getSelectedIndex()).location, allconfigs.get(configs.getSelectedIndex()),true,true,false, index);
						}
					});
					// First boolean false: (false, true, true).
					d.button("install gradle only",new ChangeListener() {
						@Override
						public void changed(ChangeEvent event, Actor actor) {
							ClippedApplication.log("launching client:"+index);
							GameApplication.instance.projectHolder.run(allconfigs.get(configs.getSelectedIndex()).location, allconfigs.get(configs.getSelectedIndex()),false,true,true, index);
						}
					});
					// Both first and third booleans false: (false, true, false).
					d.button("gradle only",new ChangeListener() {
						@Override
						public void changed(ChangeEvent event, Actor actor) {
							ClippedApplication.log("launching client:"+index);
							GameApplication.instance.projectHolder.run(allconfigs.get(configs.getSelectedIndex()).location, allconfigs.get(configs.getSelectedIndex()),false,true,false, index);
						}
					});

					d.getContentTable().add(configs).pad(8).row();

					// Cancel only removes the dialog; BACK and ESCAPE also close it with result
					// false, which is not a listener and so runs nothing.
					d.button("cancel",new ChangeListener() {
						@Override
						public void changed(ChangeEvent event, Actor actor) {
							d.remove();
						}
					});

					d.key(Keys.BACK, false).key(Keys.ESCAPE, false);
					d.show(getStage());

                }
            }
        });

        // The box is kept narrow at 59 units, so only the start of the selected text is visible.
        r1.add(gradleRunnerChoices).width(59).padLeft(10);

        // Text is filled in by act as "Running" or "Paused" while a view with a physics world is
        // open; it stays empty otherwise.
        box2dStatusLabel = new Label("", skin);
        box2dStatusLabel.setColor(Color.YELLOW);
        r1.add(box2dStatusLabel).minWidth(50).align(Align.left).maxWidth(100).padLeft(10).padRight(20);

        // project explorer launcher
        {
            TextButton button = new TextButton("E", skin);
            button.setColor(Color.GREEN);
            button.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    // Opens the project folder in the system file browser; it needs a loaded
                    // project, since projectDir is read directly.
                    String path = ProjectManager.projectDir.path();

					List<String> cmds = new ArrayList<String>();

					// macOS uses "open" and Windows uses explorer.exe; on any other system the
					// command list stays empty.
					if (OsCheck.getOperatingSystemType() == OsCheck.OSType.MacOS) {

						cmds.add("open");
						cmds.add(path);

					}
					else if (OsCheck.getOperatingSystemType() == OsCheck.OSType.Windows) {
						// Explorer needs backslash separators, so "C:/work/demo" becomes
						// "C:\work\demo".
						path = path.replace("/", "\\");
						cmds.add("explorer.exe");
						cmds.add(path);
					}
					System.out.println(path);
					// Runs the command and prints its output; both exceptions are only printed.
					ProcessRunner pb = new ProcessRunner(cmds);
					String results;
					try {
						pb.execute();
						results = pb.getOutput();
						System.out.println(results);

					} catch (IOException e) {
						e.printStackTrace();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
                }
            });
            r1.add(button);
        }

        // skin editor launcher
        {
            TextButton button = new TextButton("SE", skin);
            button.setColor(0.0f, 1.0f, 1.0f, 1.0f);
            button.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    // 1 get full project skin dir
                    FileHandle skinDir = ProjectManager.getTypeDir(ClippedFileType.skin);
					// Creates the project's skin directory if it is missing, so the skin editor
					// always gets an existing folder.
					if(!skinDir.exists())
					{
						skinDir.mkdirs();
					}
                    System.out.println(ProjectManager.projectDir);
                    String path = ProjectManager.projectDir.path();
					// On macOS this list is filled below; on Windows it stays empty and the editor
					// is started by the batch file further down.
					List<String> cmds = new ArrayList<String>();
					// prepare skineditor launcher if needed
					if (OsCheck.getOperatingSystemType() == OsCheck.OSType.MacOS) {

						// Writes a three-line launcher script into temp under the user home:
						// change into the skineditor folder, update it, then run it with the skin
						// directory as both arguments.
						FileHandle f = new FileHandle(EditorSettings.getUserHomeHandle().path()).child("temp").child("tempLaunchSE.sh");
						f.writeString("cd skineditor\n", false);
						f.writeString("git pull https://git.example/editor-tools/gdx-skineditor.git\n", true);
						f.writeString("runSkinEditorCmd.sh \""+skinDir.path()+"\" \""+skinDir.path()+"\"", true);
						System.out.println("skineditor runner = \n" + f.readString());
						System.out.println("workspace is:"+EditorSettings.getWorkspace());
						f.copyTo(new FileHandle("/Users/editor/Dysk Google/Studio/_Clipped/clipped-bin/clip2d/"));


						// On macOS the project folder is also opened in the system file browser.
						cmds.add("open");
						cmds.add(path);

					}
					System.out.println(path);
					// Runs whatever was queued in cmds; on Windows that list is empty.
					ProcessRunner pb = new ProcessRunner(cmds);
					try {
						pb.execute();

					} catch (IOException e) {
						e.printStackTrace();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}


					// The macOS branch is empty here because its work was done before the process
					// above ran.
					if (OsCheck.getOperatingSystemType() == OsCheck.OSType.MacOS) {

					}
					else if (OsCheck.getOperatingSystemType() == OsCheck.OSType.Windows) {
						// Windows variant of the script, written as a .bat file, copied into a
						// fixed folder and run from there.
						FileHandle f = new FileHandle(EditorSettings.getUserHomeHandle().path()).child("temp").child("tempLaunchSE.bat");
						f.writeString("cd skineditor\n", false);
						f.writeString("git pull https://git.example/editor-tools/gdx-skineditor.git\n", true);
						f.writeString("runSkinEditorCmd.bat \""+skinDir.path()+"\" \""+skinDir.path()+"\"", true);
						f.copyTo(new FileHandle("Z:\\Dysk Google\\Studio\\_Clipped\\clipped-bin\\clip2d\\"));

						// Started with that fixed folder as the working directory, so "cd
						// skineditor" resolves inside it.
						ClippedApplication.runProcess("Z:\\Dysk Google\\Studio\\_Clipped\\clipped-bin\\clip2d\\tempLaunchSE.bat",new FileHandle("Z:\\Dysk Google\\Studio\\_Clipped\\clipped-bin\\clip2d\\"));

					}
                }
            });
            r1.add(button);
        }

        // polygon editor launcher
        {
            TextButton button = new TextButton("PE", skin);
            button.setColor(0.0f, 1.0f, 1.0f, 1.0f);
            button.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    System.out.println(ProjectManager.projectDir);
                    // Starts the configured polygon editor with the project directory.
                    ClippedApplication.runProcess(EditorSettings.projectConfig.polygonEditor, ProjectManager.projectDir);

                }
            });
            r1.add(button);
        }

        // particle editor launcher
        {
            TextButton button = new TextButton("PA", skin);
            button.setColor(0.2f, 0.5f, 0.7f, 1.0f);
            button.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    System.out.println(ProjectManager.projectDir);
                    // Starts the configured particle editor in the same way as the polygon editor.
                    ClippedApplication.runProcess(EditorSettings.projectConfig.particleEditor, ProjectManager.projectDir);

                }
            });
            r1.add(button);
        }

        TextButton button = new TextButton("mute", skin);
        {
            button.setColor(0.2f, 0.5f, 0.7f, 1.0f);
            button.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    // Only toggles the mute state in AudioManager.
                    AudioManager.toggleMute();

                }
            });
            // The label is set only while build runs, so it does not change on click until the bar
            // is built again.
            button.setText((AudioManager.muted ? "muted" : "mute"));
            r1.add(button);
        }

        // Mode buttons only set the edit mode; modeLabel picks up the change on the next refresh
        // in act.
        object.addListener(new ChangeListener() {

            @Override
            public void changed(ChangeEvent event, Actor actor) {
                EditorSettings.setEditMode(EDIT_MODE.OBJECT);
            }
        });
        paths.addListener(new ChangeListener() {

            @Override
            public void changed(ChangeEvent event, Actor actor) {
                EditorSettings.setEditMode(EDIT_MODE.PATHS);
            }
        });
        brush.addListener(new ChangeListener() {

            @Override
            public void changed(ChangeEvent event, Actor actor) {
                EditorSettings.setEditMode(EDIT_MODE.BRUSH);
            }
        });
        verticesButton.addListener(new ChangeListener() {

            @Override
            public void changed(ChangeEvent event, Actor actor) {
                EditorSettings.setEditMode(EDIT_MODE.VERTICES);
            }
        });
        joints.addListener(new ChangeListener() {

            @Override
            public void changed(ChangeEvent event, Actor actor) {
                EditorSettings.setEditMode(EDIT_MODE.JOINTS);
            }
        });

        // The mode row is added to the bar as one cell; the checkboxes follow to its right.
        self.add(r1);

        // culling
        final CheckBox culling = new CheckBox("Culling", skin);
        // Each checkbox starts from, and writes straight back to, its EditorSettings field:
        // Culling uses cullingEnabled, SlowMo slowMotion, Label showLabels, Scissors Min clipScissors.
        culling.setChecked(EditorSettings.cullingEnabled);
        self.add(culling).padLeft(10);
        culling.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                EditorSettings.cullingEnabled = culling.isChecked();
            }

        });

        // slow motion
        final CheckBox slowmo = new CheckBox("SlowMo", skin);
        slowmo.setChecked(EditorSettings.slowMotion);
        self.add(slowmo).padLeft(10);
        slowmo.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                EditorSettings.slowMotion = slowmo.isChecked();
            }

        });

        // labels
        final CheckBox label = new CheckBox("Label", skin);
        label.setChecked(EditorSettings.showLabels);
        self.add(label).padLeft(10);
        label.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                EditorSettings.showLabels = label.isChecked();
            }

        });

        // minimal scissors
        final CheckBox scissors = new CheckBox("Scissors Min", skin);
        scissors.setChecked(EditorSettings.clipScissors);
        self.add(scissors).padLeft(10);
        scissors.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                EditorSettings.clipScissors = scissors.isChecked();
            }

        });

        TextButton zero = new TextButton("scr", skin) {


        };

		final SelectBox<String> createMenu = new SelectBox<String>(skin);
		Array<String> createmenuChoices = new Array<String>();


		// Left-aligns the content; right after this the table is added back to the stage it was
		// removed from at the start of build.
		self.align(Align.left);
        // add to stage
        stageEditor.addActor(this);
    }

	/**
	 * Modal dialog listing every entry in the workspace directory; picking one opens it as the
	 * project unless one is already loaded.
	 */
	public final void showLoadProjectDialog() {
		final Dialog dialog = new Dialog("Select project to load", skin, "dialog");
		final FileBrowserTable browser = new FileBrowserTable(skin, new FileListAdapter() {

			@Override
			public final void onFile(FileHandle file) {

				dialog.hide();
				// The check runs at the time of the pick, not when the dialog opens, so a project
				// opened meanwhile still blocks a second one.
				if (GameApplication.isProjectLoaded()) {
					StageEditor.instance.showSystemMessage("Project already loaded");

				} else {
					GameApplication.instance.projectHolder.openProject(file);
				}
			}

			@Override
			public final FileHandle[] getFiles() {
				// Lists the workspace folder again each time the browser asks, so newly added
				// folders appear.
				return EditorSettings.getWorkspaceHandle().list();
			}
		}, ClippedFileType.project);

		// ENTER closes with true and ESCAPE with false; the project is opened only through onFile.
		dialog.key(Keys.ENTER, true);
		dialog.key(Keys.ESCAPE, false);
		dialog.setModal(true);
		dialog.add(browser);

		dialog.row();

		dialog.show(StageEditor.instance);

	}

	/**
	 * File menu command names; the menus compare against these names, so the declared order has no
	 * effect.
	 */
	enum filemenu {
        Stages, New, SaveAs, Save, Reload,LoadFrom,LoadFromJSON

    }

    /**
     * Scene is the title entry; Settings opens the scene settings dialog.
     */
    enum scenemenu {
        Scene, Settings

    }

    /**
     * Project menu command names; Project is the title and is skipped by the listener.
     */
    enum projectmenu {
        Scenarios,Project,New_Project, Settings, Load, Textures, Materials, MaterialsPhysics,MaterialsSound,CollisionMatrix, WorldsLevels, Assets, UnloadProject

    }

    /**
     * Tools is the title entry; List_Stack is not added to the tools box, so its branch never runs
     * from the menu.
     */
    enum toolsmenu {
        Tools, List_Stack, Debug_Window,List_Material,Settings,Resources,scenesToKryo,spineReExport, exportWorldLevels

    }


}
