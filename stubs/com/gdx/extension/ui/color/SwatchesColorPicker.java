/*
 * Stand-in for com.gdx.extension.ui.color.SwatchesColorPicker of the gdx-extension UI library,
 * which no package registry serves. Written from the editor's calls only: a grid of clickable
 * swatches (SwatchesColorPickerGridItem), one per color of the preset, filled row by row with the
 * preset's column count. Listeners added to the picker get a ChangeEvent whose actor is the
 * clicked swatch. A compact grid has no space between swatches.
 */
package com.gdx.extension.ui.color;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.gdx.extension.ui.color.preset.SwatchesColorPreset;

public class SwatchesColorPicker extends Table {

	public SwatchesColorPicker(SwatchesColorPreset preset, boolean compact, Skin skin, int swatchSize) {
		super(skin);
		left().top();
		defaults().size(swatchSize).space(compact ? 0 : 2);
		int cols = Math.max(1, preset.getCols());
		int column = 0;
		for (Color color : preset.getColors()) {
			add(new SwatchesColorPickerGridItem(color, swatchSize, skin));
			column++;
			if (column == cols) {
				row();
				column = 0;
			}
		}
	}
}
