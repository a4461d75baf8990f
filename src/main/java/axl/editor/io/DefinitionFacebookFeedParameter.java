/*
 * Holds the localized text keys and the dialog flag for a Facebook feed post, and lays out their
 * editing rows. After the base rows, onCreateUI adds a section header and lets each I18nBundleLink
 * add its own labelled row in a fixed order. It then adds a checkbox that writes showDialog.
 */
package axl.editor.io;

import app.editor.CheckBoxProperty;
import app.editor.SectionHeader;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class DefinitionFacebookFeedParameter extends _SharedDefinition {

    /**
     * Each key starts as a fresh link, so none is null when onCreateUI asks it to build its row.
     */
    public I18nBundleLink nameKey = new I18nBundleLink();

    public I18nBundleLink captionKey = new I18nBundleLink();
    public I18nBundleLink descriptionKey = new I18nBundleLink();

    public I18nBundleLink messageKey = new I18nBundleLink();
    public I18nBundleLink pictureUrlKey = new I18nBundleLink();
    public I18nBundleLink linkKey = new I18nBundleLink();
    /**
     * Defaults to true until the checkbox clears it.
     */
    public boolean showDialog = true;

    @Override
    public void onCreateUI(Table table, Skin skin, boolean header) {
        super.onCreateUI(table, skin, header);

        new SectionHeader("Facebook post settings", table, skin);

        nameKey.onCreateUI("name", table, skin, false);
        captionKey.onCreateUI("caption", table, skin, false);
        descriptionKey.onCreateUI("description", table, skin, false);
        messageKey.onCreateUI("message", table, skin, false);
        pictureUrlKey.onCreateUI("picture url", table, skin, false);
        linkKey.onCreateUI("link", table, skin, false);

        new CheckBoxProperty(table, skin, "show dialog") {

            @Override
            public void onSetValue(boolean newVal) {
                super.onSetValue(newVal);

                showDialog = newVal;
            }

            @Override
            public boolean getValue() {
                return showDialog;
            }
        };
    }


}
