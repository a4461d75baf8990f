/*
 * Stand-in for com.gdx.extension.ui.menu.MenuBar of the gdx-extension UI library, which no package
 * registry serves. Written from the editor's calls only: a bar (a Panel) that the editor pins to
 * the bottom of its stage with bottom().
 */
package com.gdx.extension.ui.menu;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.gdx.extension.ui.panel.Panel;

public class MenuBar extends Panel {

	public MenuBar(Skin skin) {
		super(skin);
	}
}
