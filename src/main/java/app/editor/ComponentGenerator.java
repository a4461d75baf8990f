package app.editor;

import axl.enums.CLIPSORT;

import com.badlogic.gdx.files.FileHandle;

import java.util.Comparator;

/**
 * Orders the files of FileBrowserTable by the chosen CLIPSORT: by last modification time or by
 * name (ignoring case), A_Z ascending and Z_A descending.
 */
public final class ComponentGenerator implements Comparator<FileHandle> {

	private final CLIPSORT sortMode;

	public ComponentGenerator(CLIPSORT sortMode) {
		this.sortMode = sortMode;
	}

	@Override
	public int compare(FileHandle a, FileHandle b) {
		switch (sortMode) {
			case LAST_MODIFIED_A_Z:
				return Long.compare(a.lastModified(), b.lastModified());
			case LAST_MODIFIED_Z_A:
				return Long.compare(b.lastModified(), a.lastModified());
			case NAME_A_Z:
				return a.name().compareToIgnoreCase(b.name());
			case NAME_Z_A:
				return b.name().compareToIgnoreCase(a.name());
			default:
				return 0;
		}
	}
}
