/*
 * Adapter that hands out a single libGDX FileHandle through getFile.
 */
package export.base.adapters.api;

import com.badlogic.gdx.files.FileHandle;

import export.base.adapters.internal.Adapter;

public interface FileHandler extends Adapter{

    FileHandle getFile();

}
