/*
 * Modal dialog listing every asset name in the application's asset registry, each shown with its
 * loaded flag, in a 600 by 500 scrolling list. The list is filled once in the constructor, so
 * assets registered later appear only in a newly created dialog. Enter gives a true result and
 * Escape a false one, and result hides the dialog on false.
 */
package app.editor;

import game.core.GameApplication;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.List;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.utils.Array;
import com.gdx.extension.ui.list.ListRow;

public final class AssetListDialog extends Dialog {

    List<String> assetList;

    public AssetListDialog(String title, Skin skin) {
        super(title, skin.get("dialog", Window.WindowStyle.class));

        assetList = new List<String>(skin);

        key(Keys.ENTER, true);
        key(Keys.ESCAPE, false);
        setModal(true);

        ListRow lr = new ListRow(skin);

        add(new ScrollPane(assetList)).width(600f).height(500f);

        pack();

        Array<String> list = new Array();
        for (String asset : GameApplication.instance.assets.getAssetNames()) {
            // Each row reads "loaded: true  |  name", with the flag taken from isLoaded for that
            // asset name at construction time.
            list.add(""+"loaded: "+GameApplication.instance.assets.isLoaded(asset) + "  |  "+asset);
        }

        assetList.setItems(list);

    }

    @Override
    public final void hide() {
        super.hide();
    }

    @Override
    protected final void result(Object object) {
        super.result(object);

        if (object instanceof Boolean) {
            boolean bok = (boolean) object;
            if (!bok) {
                hide();
            }
        }

    }

    @Override
    public final Dialog show(Stage stage) {
        return super.show(stage);
    }
}
