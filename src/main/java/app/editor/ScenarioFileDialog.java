/*
 * Dialog for saving the editor's current view to a named file in the project's scenes directory.
 * showInSaveMode resets the buttons and title, lists the directory, preselects the current view's
 * file and shows the dialog; picking a list entry copies its name into the filename field. Save
 * writes through the current view's local save file, asking first when a file of that name already
 * exists, ignoring case. The listeners share the files array and selectedFile, which
 * refreshFileList fills, so showInSaveMode must run before Save or any list click is handled.
 */
package app.editor;

import game.core.ProjectManager;
import game.stages.ScreenScenarioManager;
import game.stages.StageEditor;
import axl.utils.GeneralUtils;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.List;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public final class ScenarioFileDialog extends Dialog {

    /**
     * Placeholder item shown until refreshFileList replaces the list contents.
     */
    String[] defaultItems = new String[]{"This is a list entry"};
    public ScrollPane fileScrollPane;
    List<String> fileList;
    TextField filenameField;
    /**
     * Handles from the last directory listing; index i here matches index i in fileList, and the
     * array is null before the first refresh.
     */
    private FileHandle[] files;
    private FileHandle selectedFile;
    private TextButton loadButton, saveButton;
    private boolean loadMode = true;

    public ScenarioFileDialog(String title, Skin skin) {
        super(title, skin.get("dialog", Window.WindowStyle.class));

        fileList = new List(skin);
        fileList.setItems(defaultItems);
        fileScrollPane = new ScrollPane(fileList, skin);
        fileScrollPane.setFadeScrollBars(false);

        loadButton = new TextButton("Load", skin);
        saveButton = new TextButton("Save", skin);

        filenameField = new TextField("Filename", skin);

        row();
        add(fileScrollPane).minHeight(300f).maxHeight(300f).minWidth(400f).colspan(3);
        row();
        add(filenameField).colspan(3).fillX().fillY();
        row();
        add(saveButton);
        row().fillX();
        add(loadButton);
        row().fillX();

        pack();
        debugCell();

        saveListener = new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // An empty filename makes Save do nothing.
                if (filenameField.getText().length() > 0) {

                    boolean saveExists = false;
                    // Names are compared ignoring case, so a typed "level.json" matches
                    // "Level.json" already in the directory.
                    for (FileHandle fileAlready : files) {
                        System.out.println("fileAlready.name():" + fileAlready.name() + " vs " + filenameField.getText());
                        if (fileAlready.name().equalsIgnoreCase(filenameField.getText())) {
                            saveExists = true;
                            System.out.println("EXISTS fileAlready.name():" + fileAlready.name() + " vs " + filenameField.getText());
                        }
                    }


                    if (saveExists) {
                        // Yes/no confirmation shown on the editor stage: Yes or Enter saves and
                        // closes this dialog as well, No or Escape closes only the confirmation.
                        new Dialog("Overwrite Dialog  ---------", skin, "dialog") {
                            @Override
                            protected void result(Object object) {
                                // The cast unboxes the result, so it must be one of the Booleans
                                // passed to button and key.
                                if ((Boolean) object == true) {
                                    StageEditor.instance.getCurrentView().mInstanceLocalSaveFile.saveToFile(filenameField.getText());
                                    ScenarioFileDialog.this.hide();
                                }
                                hide();
                            }
                        }.text("Overwrite file " + filenameField.getText() + " ?").button("Yes", true).button("No", false).key(Input.Keys.ENTER, true).key(Input.Keys.ESCAPE, false).show(StageEditor.instance);

                    } else {
                        // No name clash, so the file is written at once and the dialog closes.
                        StageEditor.instance.getCurrentView().mInstanceLocalSaveFile.saveToFile(filenameField.getText());
                        ScenarioFileDialog.this.hide();
                    }
                }

            }
        };

        filenameField.addListener(new InputListener() {

            @Override
            public boolean keyDown(InputEvent event, int keycode) {
                //every key but escape is stopped here so it does not reach the dialog's key bindings
                if (keycode != Input.Keys.ESCAPE) {
                    event.stop();
                    return true;
                } else {
                    return super.keyDown(event, keycode);
                }
            }

        });


        saveButton.addListener(saveListener);

    }

    private ChangeListener saveListener;

    private FileSelectionListener fileSelectionListener;


    /**
     * Selects the file at the list's selected index and fills the filename field; a second click
     * on the same index loads that save and closes the dialog. lastIndex starts at 0, so a first
     * click on the first entry already counts as a repeat and loads at once.
     */
    ClickListener scrollClickListener = new ClickListener() {

        private int lastIndex;

        @Override
        public void clicked(InputEvent event, float x, float y) {
            System.out.println("scrollpane");
            FileHandle lastSelected = selectedFile;

            for (int i = 0; i < files.length; i++) {
                if (i == fileList.getSelectedIndex()) {
                    selectedFile = files[i];
                    filenameField.setText(files[i].name());
                    int previousIndex = lastIndex;
                    lastIndex = i;

                    if (previousIndex == lastIndex) {
                        ScreenScenarioManager.loadStageFromSave(files[i].name(), true, null, -1);
                        ScenarioFileDialog.this.hide();
                    }
                }
            }

            super.clicked(event, x, y);
        }
    };


    /**
     * Loads the save named by selectedFile, if one is set, and closes the dialog.
     */
    ChangeListener selectionListener = new ChangeListener() {
        @Override
        public void changed(ChangeEvent event, Actor actor) {
            if (selectedFile != null) {
                ScreenScenarioManager.loadStageFromSave(selectedFile.name(), true, null, -1);
                ScenarioFileDialog.this.hide();
            }
        }
    };


    /**
     * Removing the load listeners first means the dialog reacts only to saving, whatever state an
     * earlier call left; removing a listener that is not attached has no effect.
     */
    public final Dialog showInSaveMode(Stage stage, boolean addVShow) {

        loadMode = false;
        loadButton.removeListener(selectionListener);
        fileScrollPane.removeListener(selectionListener);
        loadButton.removeListener(scrollClickListener);
        fileScrollPane.removeListener(scrollClickListener);

        getTitleLabel().setText("Save file");
        loadButton.setVisible(false);
        saveButton.setVisible(true);

        // The selection listener is created and attached once, so repeated calls do not stack
        // copies of it.
        if (fileSelectionListener == null) {
            fileSelectionListener = new FileSelectionListener(this);
            fileList.addListener(fileSelectionListener);
        }


        // The title becomes "Save file mode_load:false".
        getTitleLabel().setText(getTitleLabel().getText() + " mode_load:false");

        // Clears text left from a previous use before the list is rebuilt.
        filenameField.setText("");
        refreshFileList();
        return show(stage);
    }

    @Override
    public final Dialog show(Stage stage) {
        return super.show(stage);
    }

    @Override
    public final void hide() {
        super.hide();
    }

    private void refreshFileList() {
        // Lists the scenes directory and builds the names in the same order, keeping list indices
        // aligned with files.
        files = ProjectManager.getTypeDir(ClippedFileType.scenes).list();
        String[] arrayOfStrings = new String[files.length];

        int i = 0;
        for (FileHandle file : files) {
            arrayOfStrings[i] = file.name();
            i++;
        }

        fileList.setItems(GeneralUtils.toArrayFromArray(arrayOfStrings));
        if (files.length > 0) {
            // The first file becomes the default selection; an empty directory leaves selectedFile
            // as it was.
            selectedFile = files[0];
        }


        if (StageEditor.instance.getCurrentView() != null) {
            // select the file of the current view
            int indexOfLatest = fileList.getItems().indexOf(StageEditor.instance.getCurrentView().mInstanceLocalSaveFile.filename, false);

            // The list selection changes only when the filename was found.
            if (arrayOfStrings.length > 0 && indexOfLatest >= 0) {
                fileList.setSelectedIndex(indexOfLatest);
            }
        }

    }

}
