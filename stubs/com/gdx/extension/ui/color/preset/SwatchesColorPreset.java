/*
 * Stand-in for com.gdx.extension.ui.color.preset.SwatchesColorPreset of the gdx-extension UI
 * library, which no package registry serves. Written from the editor's calls only: the colors of
 * a swatch grid and its column count (the row count it is given follows from the colors).
 */
package com.gdx.extension.ui.color.preset;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Array;

public class SwatchesColorPreset {

	private final int cols;
	private final Array<Color> colors = new Array<Color>();

	public SwatchesColorPreset(int cols, int rows) {
		this.cols = cols;
	}

	public Array<Color> getColors() {
		return colors;
	}

	public int getCols() {
		return cols;
	}
}
