package app.editor;

import axl.editor.io.pshInfo;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

/**
 * Picks one entry of the given psh list (the outlines traced for sprites) by its file name.
 * Subclasses supply getPshFilename and receive the picked entry, with the whole list, in
 * onPshSelected.
 */
public class PshSelector extends Actor {

	public Label pLabel;
	final SelectBox<String> selectBox;

	public PshSelector(Table table, Skin skin, final Array<pshInfo> pshList) {
		pLabel = new Label("Psh", skin);
		selectBox = new SelectBox<String>(skin);

		Array<String> names = new Array<String>();
		for (pshInfo info : pshList) {
			names.add(info.filename);
		}
		// Without a current psh an empty entry comes first, so picking any psh is a change.
		String current = getPshFilename();
		if (current == null || !names.contains(current, false)) {
			names.insert(0, current == null ? "" : current);
		}
		selectBox.setItems(names);
		if (current != null) {
			selectBox.setSelected(current);
		}
		selectBox.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				for (pshInfo info : pshList) {
					if (info.filename != null && info.filename.equals(selectBox.getSelected())) {
						onPshSelected(info, pshList);
						return;
					}
				}
			}
		});

		table.add(pLabel).align(Align.left);
		table.add(new Label("", skin));
		table.add(selectBox).align(Align.left).minWidth(150).maxWidth(250);
		table.row();
	}

	public String getPshFilename() {
		return null;
	}

	public void onPshSelected(pshInfo selected, Array<pshInfo> pshList) {
	}
}
