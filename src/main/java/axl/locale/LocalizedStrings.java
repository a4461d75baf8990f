/*
 * Translates a key through the project's bundle.commons i18n bundle, which must already be loaded
 * in the asset manager. Missing keys return a placeholder instead of throwing, and this flag is
 * static across bundles.
 */
package axl.locale;

import game.core.ClippedApplication;
import game.core.ProjectManager;
import app.editor.ClippedFileType;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.I18NBundle;

public final class LocalizedStrings {
	
	public static String translate(String key) {
		FileHandle handleI18 = ProjectManager.getTypeDir( ClippedFileType.i18n);
		I18NBundle bundle = ClippedApplication.instance.assets.get( handleI18.child("bundle.commons").path(), I18NBundle.class);
		I18NBundle.setExceptionOnMissingKey( false);
		return bundle.get(key);
	}

}
