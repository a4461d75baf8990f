/*
 * Stand-in for com.gdx.extension.ui.list.AdvancedList of the gdx-extension UI library, which no
 * package registry serves. Written from the editor's calls only: the given rows stacked top to
 * bottom, left aligned, in the order given (the editor puts it into a ScrollPane).
 */
package com.gdx.extension.ui.list;

import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;

public class AdvancedList<T extends ListRow> extends VerticalGroup {

	public AdvancedList(T[] rows) {
		left();
		columnLeft();
		for (T row : rows) {
			if (row != null) {
				addActor(row);
			}
		}
	}
}
