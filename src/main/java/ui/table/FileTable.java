package ui.table;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

/** {@code FileTable} — a table that reports a chosen file via a callback. */
public abstract class FileTable extends Table {
    /**
     * Implemented by whoever wants the selection; receives the chosen file's handle.
     */
    public interface FileCallback {
        void onFile(FileHandle file);
    }
}
