/*
 * Stand-in for com.gdx.extension.ui.list.ListRow of the gdx-extension UI library, which no package
 * registry serves. Written from the editor's calls only: one row of widgets (labels, buttons,
 * fields) laid out left to right; AdvancedList stacks them.
 */
package com.gdx.extension.ui.list;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.gdx.extension.ui.panel.Panel;

public class ListRow extends Panel {

	public ListRow(Skin skin) {
		super(skin);
		left();
	}
}
