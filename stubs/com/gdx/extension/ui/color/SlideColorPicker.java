/*
 * Stand-in for com.gdx.extension.ui.color.SlideColorPicker of the gdx-extension UI library, which
 * no package registry serves. Written from the editor's calls only: a hue slider (0 to 360
 * degrees, getRange().y is the top) whose track shows the hues at the picker's saturation and
 * brightness; setting either repaints the track.
 */
package com.gdx.extension.ui.color;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class SlideColorPicker extends Slider {

	private static final int STEPS = 90;

	private float saturation = 1f;
	private float brightness = 1f;
	private final Pixmap huePixmap;
	private final Texture hueTexture;
	private final Color tmpColor = new Color();

	public SlideColorPicker(boolean vertical, Skin skin) {
		super(0f, 360f, 1f, vertical, skin);
		huePixmap = vertical ? new Pixmap(1, STEPS, Pixmap.Format.RGBA8888) : new Pixmap(STEPS, 1, Pixmap.Format.RGBA8888);
		hueTexture = new Texture(huePixmap);
		hueTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

		SliderStyle style = new SliderStyle(getStyle());
		TextureRegionDrawable track = new TextureRegionDrawable(hueTexture);
		if (vertical) {
			track.setMinWidth(12f);
		} else {
			track.setMinHeight(12f);
		}
		style.background = track;
		setStyle(style);
		paintTrack();
	}

	public Vector2 getRange() {
		return new Vector2(getMinValue(), getMaxValue());
	}

	public void setSaturationAndBrightness(float saturation, float brightness) {
		this.saturation = saturation;
		this.brightness = brightness;
		paintTrack();
	}

	public void setSaturation(float saturation) {
		this.saturation = saturation;
		paintTrack();
	}

	public void setBrightness(float brightness) {
		this.brightness = brightness;
		paintTrack();
	}

	public float getSaturation() {
		return saturation;
	}

	public float getBrightness() {
		return brightness;
	}

	private void paintTrack() {
		for (int i = 0; i < STEPS; i++) {
			tmpColor.fromHsv(360f * i / (STEPS - 1), saturation, brightness);
			tmpColor.a = 1f;
			huePixmap.setColor(tmpColor);
			if (isVertical()) {
				huePixmap.drawPixel(0, STEPS - 1 - i);
			} else {
				huePixmap.drawPixel(i, 0);
			}
		}
		hueTexture.draw(huePixmap, 0, 0);
	}
}
