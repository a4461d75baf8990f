/*
 * Change listener that copies the string form of the file list's current selection into the
 * filename field of the scenario dialog it was given.
 */
package app.editor;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

final class FileSelectionListener extends ChangeListener {
    final ScenarioFileDialog dialog;

    FileSelectionListener(ScenarioFileDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void changed(ChangeEvent event, Actor actor) {
        dialog.filenameField.setText(dialog.fileList.getSelected().toString());
    }
}
