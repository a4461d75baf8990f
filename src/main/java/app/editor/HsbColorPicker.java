/*
 * Builds a colour editor inside a Table: a preview image, two swatch grids made from the first
 * loaded Palette asset, a hue slider, and SliderFields for saturation, brightness and alpha.
 * Slider changes end in hueSliderTo, which builds a colour from hue, saturation and brightness,
 * takes alpha from mCurrentColor and passes it to onSetValue, which tints the preview. A swatch
 * click copies the sample into mCurrentColor, converts it to HSB and moves the sliders to match.
 */
package app.editor;

import game.core.GameApplication;
import axl.editor.io.Palette;
import axl.editor.io.RgbColor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.gdx.extension.ui.color.SlideColorPicker;
import com.gdx.extension.ui.color.SwatchesColorPicker;
import com.gdx.extension.ui.color.preset.SwatchesColorPreset;

public class HsbColorPicker extends Actor {

	/**
	 * Holds the last swatch colour and the alpha that the alpha slider writes. It starts opaque
	 * white, and getValue returns this same instance.
	 */
	private Color 				mCurrentColor = new Color(1f,1f,1f,1f);
	float	 					touchXx = 0;

	/*-------------------------------------------- Picker Colors ---------------------------------------------------*/

	private int colsSmall = 32;

	private Image 							img;

	private SwatchesColorPicker 			colorPickerPaletteExtraColors;
	private Cell<com.gdx.extension.ui.color.SwatchesColorPicker> 					cellPickerExtraColors;

	private SwatchesColorPicker 			colorPickerPaletteBaseColors;
	private Cell<com.gdx.extension.ui.color.SwatchesColorPicker> 					cellPickerBaseColors;

	private com.gdx.extension.ui.color.SlideColorPicker sliderColor;
	private SliderField sliderSaturation;
	private SliderField sliderBrightness;
	private SliderField sliderAlpha;

	Label 					pLabel;

	/*-------------------------------------------- constructor ---------------------------------------------------*/

	public HsbColorPicker(int width, int height, Table windowTable, Skin skin, String label) {

		windowTable.row();
		Table pickerTable = new Table(skin);
		{
			// The texture is filled with the Actor's colour, white by default, and the Image is
			// tinted later through setColor. The pixmap is disposed once the Texture has been
			// built from it.
			Pixmap pixmap = new Pixmap(4, 4, Pixmap.Format.RGB565);
			pixmap.setColor(getColor());
			pixmap.fill();
			img = new Image(new Texture(pixmap, false));
			pixmap.dispose();
		}

		windowTable.add(new Label(label, skin)).align(Align.left);
		windowTable.add(img).size(width, height);
		windowTable.row();

		pickerTable.row();
		EventListener swatchListener = new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {

				if (actor instanceof com.gdx.extension.ui.color.SwatchesColorPickerGridItem) {
					// Color.set copies all four channels, so the current alpha is saved here and
					// written back after the sample is applied.
					float alpha = mCurrentColor.a;

					com.gdx.extension.ui.color.SwatchesColorPickerGridItem l = (com.gdx.extension.ui.color.SwatchesColorPickerGridItem) (actor);

					mCurrentColor.set(l.getSampleColor());

					// RGBtoHSB wants ints from 0 to 255, and the cast truncates, so a channel of
					// 0.5 becomes 127.
					float[] HSB = java.awt.Color.RGBtoHSB((int) (mCurrentColor.r * 255), (int) (mCurrentColor.g * 255), (int) (mCurrentColor.b * 255), null);

					sliderColor.setSaturationAndBrightness(HSB[1], HSB[2]);
					sliderBrightness.pSlider.setValue(HSB[2]);
					sliderSaturation.pSlider.setValue(HSB[1]);
					// Hue comes back in 0..1 and is scaled to the slider's range; hueSliderTo
					// divides by the same range.y.
					sliderColor.setValue(HSB[0] * sliderColor.getRange().y);

					//alpha
					mCurrentColor.a = alpha;

					onSetValue(mCurrentColor);
				}

			}
		};

		Array<Palette> palettes = new Array<>();
		com.badlogic.gdx.assets.AssetManager mAssetManager = GameApplication.instance.assets;
		mAssetManager.getAll(Palette.class, palettes);
		// With no Palette asset loaded, neither swatch grid nor the palette controls are built.
		if (palettes.size > 0) {
			Palette palette = (palettes.get(0));
			// In the extra grid, every palette colour becomes 32 shades, with 32 columns and 2
			// rows passed to the preset.
			SwatchesColorPreset preSmall = getPresetSmall(palette, pickerTable, colsSmall, colsSmall, 2);
			colorPickerPaletteExtraColors = new com.gdx.extension.ui.color.SwatchesColorPicker(preSmall, true, skin, 12);
			colorPickerPaletteExtraColors.addListener(swatchListener);
			cellPickerExtraColors = pickerTable.add(colorPickerPaletteExtraColors).colspan(3);
			pickerTable.row();
			colorPickerPaletteBaseColors = new com.gdx.extension.ui.color.SwatchesColorPicker(getPresetBig(palette, pickerTable, palette.getColors().size(), 1), false, skin, 12);
			colorPickerPaletteBaseColors.addListener(swatchListener);
			cellPickerBaseColors = pickerTable.add(colorPickerPaletteBaseColors).colspan(3);
			pickerTable.row();
			PaletteControls pw = new PaletteControls(pickerTable, skin);
			// The button rebuilds both grids from the first loaded Palette and swaps them into the
			// existing cells, so their place in the layout stays the same. get(0) throws if no
			// Palette is loaded anymore.
			pw.button.addListener(new ChangeListener() {
				@Override
				public void changed(ChangeEvent event, Actor actor) {

					Array<Palette> palettes = new Array<>();
					GameApplication.instance.assets.getAll(Palette.class, palettes);
					Palette palette = (palettes.get(0));
					colorPickerPaletteBaseColors = new com.gdx.extension.ui.color.SwatchesColorPicker(getPresetBig(palette, pickerTable, palette.getColors().size(), 1), false, skin, 12);
					colorPickerPaletteBaseColors.addListener(swatchListener);
					if (cellPickerBaseColors != null) {
						cellPickerBaseColors.setActor(colorPickerPaletteBaseColors);
					}

					colorPickerPaletteExtraColors = new SwatchesColorPicker(getPresetSmall(palette, pickerTable, colsSmall, colsSmall, 2), true, skin, 12);
					colorPickerPaletteExtraColors.addListener(swatchListener);

					{
						if (cellPickerExtraColors != null) {
							cellPickerExtraColors.setActor(colorPickerPaletteExtraColors);
						}
					}

				}
			});
			pickerTable.row();
		}

		pickerTable.row();

		// Because getValue returns mCurrentColor itself, this set changes nothing unless a
		// subclass overrides getValue. The initial slider positions come from the resulting
		// colour.
		mCurrentColor.set(getValue());
		float[] HSB = java.awt.Color.RGBtoHSB((int)(mCurrentColor.r*255),(int)(mCurrentColor.g*255),(int)(mCurrentColor.b*255), null);

		this.sliderColor = new SlideColorPicker(false, skin); {
			this.sliderColor.setSaturationAndBrightness(HSB[1], HSB[2]);
			this.sliderColor.setValue(HSB[0] * this.sliderColor.getRange().y);
		}

		// Saturation and brightness are kept in sliderColor rather than in these fields, and each
		// edit is written there before hueSliderTo reads it back.
		this.sliderSaturation = new SliderField(pickerTable, skin, "Saturation", 0, 1, 0.01F) {
			@Override
			public void onSetValue(float f) {
				super.onSetValue(f);
				sliderColor.setSaturation(f);
				hueSliderTo();
			}

			@Override
			public float getValue() {
				return sliderColor.getSaturation();
			}
		};


		this.sliderBrightness = new SliderField(pickerTable, skin, "Brightness", 0, 1, 0.01F) {
			@Override
			public void onSetValue(float f) {
				super.onSetValue(f);
				sliderColor.setBrightness(f);
				hueSliderTo();
			}

			@Override
			public float getValue() {
				return sliderColor.getBrightness();
			}
		};

		pickerTable.add(new Label("Color (Hue)",skin)).align(Align.left);
		pickerTable.add(new Label("",skin)).align(Align.left);
		pickerTable.add(this.sliderColor);
		this.sliderColor.addListener(new ChangeListener(){
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				hueSliderTo();
			}
		});

		pickerTable.row();

		this.sliderAlpha = new SliderField(pickerTable, skin, "Alpha", 0, 1, 0.01F) {
			@Override
			public void onSetValue(float f) {
				super.onSetValue(f);
				mCurrentColor.a = f;
				hueSliderTo();
			}

			@Override
			public float getValue() {
				return mCurrentColor.a;
			}
		};

		pickerTable.pack();
		windowTable.add(pickerTable).colspan(3).padLeft(15);

		windowTable.row();


		// It needs sliderColor, sliderSaturation and sliderBrightness all assigned, so calling it
		// earlier would throw NullPointerException.
		hueSliderTo(); //keep at end


	}


	/*-------------------------------------------- Palette ---------------------------------------------------*/
	public SwatchesColorPreset getPresetBig(Palette palette, Table window, int cols, int rows) {
		// Makes one swatch per palette colour. Each goes from RGB to HSB and back to RGBA8888, so
		// alpha is always 0xff.
		SwatchesColorPreset preBig = new SwatchesColorPreset(cols, rows);
		for (int i = 0; i < palette.getColors().size(); i++) {
			RgbColor rba = palette.getColors().get(i);
			float[] HSB = java.awt.Color.RGBtoHSB(rba.getR(), rba.getG(), rba.getB(), null);
			preBig.getColors().add(new Color(HSBtoRGBA8888(HSB[0], HSB[1], HSB[2])));
		}
		return preBig;
	}

	// Each palette color is expanded into `count` shades of varying brightness
	private SwatchesColorPreset getPresetSmall(Palette palette, Table windowTable, int count, int cols, int rows) {
		SwatchesColorPreset preSmall = new SwatchesColorPreset(cols, rows);
		for (int i = 0; i < palette.getColors().size(); i++) {
			RgbColor rcol = palette.getColors().get(i);
			for (int j = 0; j < count; j++) {

				float[] HSB = java.awt.Color.RGBtoHSB(rcol.getR(), rcol.getG(), rcol.getB(), null);

				// Brightness is (B + 1) * (j / count + 0.25) * 0.5, clamped to 0..1. With B = 0.5
				// and count 32, j = 0 gives 0.1875 and j = 31 about 0.914, while B = 1 and j = 31
				// reaches 1.22 and is clamped to 1.
				preSmall.getColors().add(new Color(HSBtoRGBA8888(HSB[0], HSB[1], MathUtils.clamp(((((HSB[2] + 1) * (((float) j / count) + 0.25f) * 0.5f))), 0, 1))));
			}
		}
		return preSmall;
	}

	/*-------------------------------------------- Actor ---------------------------------------------------*/

	protected void hueSliderTo() {


		// Converts the slider value back to 0..1, so a value at half of range.y gives hue 0.5.
		float hue = sliderColor.getValue() / sliderColor.getRange().y;

		Color tc = new Color();
		tc.a = 1;
		int rawB = HSBtoRGBA8888(hue,sliderSaturation.getValue(),sliderBrightness.getValue());
		// rgba8888ToColor overwrites alpha with the 0xff from HSBtoRGBA8888, so the next line puts
		// back the current alpha.
		Color.rgba8888ToColor(tc, rawB);
		tc.a = mCurrentColor.a;

		onSetValue(tc);

	}

	public void onSetValue(Color f){
		img.setColor(f);
	}

	public Color getValue(){
		return mCurrentColor;
	}

	/**
	 * @param h the hue (range from 0 to 1)
	 * @param s the saturation (range from 0 to 1)
	 * @param b the brightness (range from 0 to 1)
	 *
	 * @return the RGBA8888 equivalent
	 */
	public static int HSBtoRGBA8888(float h, float s, float b) {
		int r, g = 0, b1 = 0;
		if (s == 0) {
			r = g = b1 = (int) (b * 255.0f + 0.5f);
		} else {
			// The fractional part of h is scaled to six sectors. For example, h = 1.25 wraps to
			// 0.25, giving h1 = 1.5, sector 1 and f = 0.5.
			float h1 = (h - (float) Math.floor(h)) * 6.0f;
			float f = h1 - (float) Math.floor(h1);
			float p = b * (1.0f - s);
			float q = b * (1.0f - s * f);
			float t = b * (1.0f - (s * (1.0f - f)));
			// Each sector assigns b, p, q and t to red, green and blue. For example, h = 0.5, s =
			// 1 and b = 1 give h1 = 3, p = 0 and q = 1, so red 0, green 255 and blue 255.
			switch ((int) h1) {
				case 0:
					r = (int) (b * 255.0f + 0.5f);
					g = (int) (t * 255.0f + 0.5f);
					b1 = (int) (p * 255.0f + 0.5f);
					break;
				case 1:
					r = (int) (q * 255.0f + 0.5f);
					g = (int) (b * 255.0f + 0.5f);
					b1 = (int) (p * 255.0f + 0.5f);
					break;
				case 2:
					r = (int) (p * 255.0f + 0.5f);
					g = (int) (b * 255.0f + 0.5f);
					b1 = (int) (t * 255.0f + 0.5f);
					break;
				case 3:
					r = (int) (p * 255.0f + 0.5f);
					g = (int) (q * 255.0f + 0.5f);
					b1 = (int) (b * 255.0f + 0.5f);
					break;
				case 4:
					r = (int) (t * 255.0f + 0.5f);
					g = (int) (p * 255.0f + 0.5f);
					b1 = (int) (b * 255.0f + 0.5f);
					break;
				case 5:
					r = (int) (b * 255.0f + 0.5f);
					g = (int) (p * 255.0f + 0.5f);
					b1 = (int) (q * 255.0f + 0.5f);
					break;
				default:
					g = 0;
					r = 0;
					break;
			}
		}
		// Channels go into the top three bytes with alpha 0xff. When red is 128 or more the int is
		// negative, which matters only to code that reads it as a signed number.
		return r << 24 | g << 16 | b1 << 8 | 0xff;
	}


}
