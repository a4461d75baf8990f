/*
 * Keeps one localization key in k and builds a LocalizedField whose key getter and setter both go
 * to k, so an edit in the UI updates this object.
 */
package axl.editor.io;

import app.editor.LocalizedField;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class I18nBundleLink {
	public String k = "undef";

	public void onCreateUI(String propName, Table parent, Skin skin,
			boolean multiSelection) {
		LocalizedField field = new LocalizedField(propName, parent, skin) {
			@Override
			protected final void setKey(String k) {
				super.setKey(k);
				I18nBundleLink.this.k = k;
			}

			@Override
			protected final String getKey() {
				return I18nBundleLink.this.k;
			}
		};
	}



}
