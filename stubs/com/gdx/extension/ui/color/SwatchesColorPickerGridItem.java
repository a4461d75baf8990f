/*
 * Stand-in for com.gdx.extension.ui.color.SwatchesColorPickerGridItem of the gdx-extension UI
 * library, which no package registry serves. Written from the editor's calls only: one swatch of a
 * SwatchesColorPicker, a square of its sample color. A click fires a ChangeEvent from the swatch,
 * which reaches the ChangeListeners of the picker with the swatch as the changed actor.
 */
package com.gdx.extension.ui.color;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Pools;

public class SwatchesColorPickerGridItem extends Image {

	private final Color sampleColor;

	public SwatchesColorPickerGridItem(Color sampleColor, int size, Skin skin) {
		super(skin.getDrawable("white"));
		this.sampleColor = new Color(sampleColor);
		setColor(this.sampleColor);
		setSize(size, size);
		addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				ChangeEvent changeEvent = Pools.obtain(ChangeEvent.class);
				fire(changeEvent);
				Pools.free(changeEvent);
			}
		});
	}

	public Color getSampleColor() {
		return sampleColor;
	}
}
