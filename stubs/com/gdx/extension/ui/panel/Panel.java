/*
 * Stand-in for com.gdx.extension.ui.panel.Panel of the gdx-extension UI library, which no package
 * registry serves. Written from the editor's calls only: a Table built with the editor skin that
 * groups widgets (settings panels, button rows, the bottom bar).
 */
package com.gdx.extension.ui.panel;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class Panel extends Table {

	public Panel(Skin skin) {
		super(skin);
	}
}
