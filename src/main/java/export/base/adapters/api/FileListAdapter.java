/*
 * Supplies an array of FileHandles and also serves as a FileTable file callback.
 */
package export.base.adapters.api;

import com.badlogic.gdx.files.FileHandle;

import ui.table.FileTable;

public interface FileListAdapter extends FileTable.FileCallback {

    FileHandle[] getFiles();
}
