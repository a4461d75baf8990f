/*
 * Stores layout numbers for an animation and exposes each one as a slider in the editor. The
 * numbers are the column and row counts, the frame duration, and the width and height. Each slider
 * reads and writes its field directly.
 */
package axl.editor.io;

import app.editor.SliderField;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class DefinitionAnimation extends _SharedDefinition
{	
	@Override
	public void onCreateUI(Table table, Skin skin, boolean is_root)
	{
		super.onCreateUI(table, skin, is_root);
		new SliderField(table, skin, "Columns", 1, 10, 1) {
			
			@Override
			public void onSetValue(float value)
			{
				super.onSetValue(value);
				// The slider moves in steps of 1 within 1 to 10, and the cast drops any fraction,
				// so 3.0 is stored as 3.
				DefinitionAnimation.this.cols = (int) value;
			}
			
			@Override
			public float getValue()
			{
				return DefinitionAnimation.this.cols;
			}
		};
		
		new SliderField(table, skin, "Rows", 1, 10, 1) {
			@Override
			public void onSetValue(float value)
			{
				super.onSetValue(value);
				DefinitionAnimation.this.rows = (int) value;
			}
			
			@Override
			public float getValue()
			{
				return DefinitionAnimation.this.rows;
			}
		};
		
		// Ranges from 0 to 1 in steps of 0.001; the float is stored unconverted, so 0 can be set
		// here.
		new SliderField(table, skin, "Frame duration", 0, 1f, 0.001f) {
			@Override
			public void onSetValue(float value)
			{
				super.onSetValue(value);
				DefinitionAnimation.this.frameDuration = value;
			}
			
			@Override
			public float getValue()
			{
				return DefinitionAnimation.this.frameDuration;
			}
		};
		
		// The W and H sliders allow 0 to 128 in steps of 1, and the fields stay floats.
		new SliderField(table, skin, "W", 0, 128, 1) {
			@Override
			public void onSetValue(float value)
			{
				super.onSetValue(value);
				DefinitionAnimation.this.w = value;
			}
			
			@Override
			public float getValue()
			{
				return DefinitionAnimation.this.w;
			}
		};
		
		new SliderField(table, skin, "H", 0, 128, 1) {
			@Override
			public void onSetValue(float value)
			{
				super.onSetValue(value);
				DefinitionAnimation.this.h = value;
			}
			
			@Override
			public float getValue()
			{
				return DefinitionAnimation.this.h;
			}
		};
		
	}
	
	/**
	 * The defaults of 4 and 3 sit inside the sliders' range of 1 to 10.
	 */
	public int cols =4, rows =3 ;
	public float frameDuration = 0.1f;
	/**
	 * 32 by 32 by default, inside the slider range of 0 to 128.
	 */
	public float w=32,h = 32;
}
