/*
 * Fills a drop-down with the file names of every loaded asset whose path ends in ".fnt". It lays
 * the box out in a Table row after a "Font" label and an empty spacer label. The entry whose name
 * equals getValue() ignoring case is pre-selected, and each change goes to setValue, which here
 * only prints the name.
 */
package app.editor;

import game.core.GameApplication;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

public class FontSelector {

	private SelectBox<String> selectBoxFont;
	Label pLabel;

	public FontSelector(Table window, Skin skin) {

		pLabel = new Label("Font",skin);

		SelectBox<String> selectBoxFont;
		Array<String> fontsItems = new Array<>();

		// index counts only font entries, so it matches positions in fontsItems. For assets a.png,
		// big.fnt and small.fnt with a value of small.fnt, selectedIndex becomes 1; with no match
		// the first font stays selected.
		int index = 0;
		int selectedIndex = 0;

		com.badlogic.gdx.assets.AssetManager mAssetManager = GameApplication.instance.assets;
		Array<String> assets = mAssetManager.getAssetNames();
		for (String h : assets) {

			if (h.endsWith(".fnt")) {

				if ((new FileHandle(h)).name().equalsIgnoreCase(getValue())) {
					selectedIndex = index;
				}

				fontsItems.add((new FileHandle(h)).name());

				index ++;
			}
		}

		selectBoxFont = new SelectBox<>(skin);
		selectBoxFont.setItems(fontsItems);
		selectBoxFont.setSelectedIndex(selectedIndex);
		selectBoxFont.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				setValue(selectBoxFont.getSelected());
			}
		});

		window.add(pLabel).align(Align.left);
		window.add(new Label("",skin));
		window.add(selectBoxFont).fillX().align(Align.left);
		window.row().fillX();
	}

	public void setValue(String font){
		System.out.println(font);
	}

	public String getValue(){
		return null;
	}

}
