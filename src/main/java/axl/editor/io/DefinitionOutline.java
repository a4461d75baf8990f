/*
 * Stores an outline's width, inset, X/Y offset and two transparency flags, and builds one editor
 * control per value after the parent's shared controls. Each control pulls the value it shows from
 * its field and pushes edits straight back into it. scaleActor rescales the four numeric values
 * together, so the outline keeps its proportions when the owning shape is resized.
 */
package axl.editor.io;

import axl.actors.EditorActor;
import axl.actors.mesh.EditorContext;
import app.editor.SectionHeader;
import app.editor.SliderField;
import app.editor.CheckBoxProperty;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class DefinitionOutline extends _SharedDefinition {
	public float outline_size=32;
	public float outline_offsetX=0;
	public float outline_offsetY=0;
	public float outline_inset=0;
    
    public boolean transparent_inner=false;
    public boolean transparent_outer=false;
    


	
	/**
	 * Each value grows by its own fraction: with factor 0.5 a width of 32 becomes 48 and an inset
	 * of -4 becomes -6. Factor -1 zeroes all four, and a value of zero stays zero whatever the
	 * factor.
	 */
	public void scaleActor(float factor) {
		 outline_size+=outline_size*factor;
		         outline_offsetX+=outline_offsetX*factor;
		         outline_offsetY+=outline_offsetY*factor;
		         outline_inset+=outline_inset*factor;
	}
	
	
	@Override
	public void createUI(Table mainWindow, Skin skin, EditorActor target, EditorContext mContext) {
		super.createUI( mainWindow, skin, target, mContext);
			new SectionHeader("Outline definition", mainWindow, skin);
			

		// Negative widths are allowed; the range runs from -200 to 600 in 0.1 steps.
		new SliderField(mainWindow, skin, "Outline width",-200f, 600f,0.1f) {

			@Override
			public void onSetValue(float v) {
				super.onSetValue(v);
				outline_size=v;
			}

			@Override
			public float getValue() {
				return outline_size;
			}
		};
		
		new SliderField(mainWindow, skin, "Polygon inset",-100f, 100f,0.1f) {

			@Override
			public void onSetValue(float v) {
				super.onSetValue(v);
				outline_inset=v;
			}

			@Override
			public float getValue() {
				return outline_inset;
			}
		};

		
		new SliderField(mainWindow, skin, "Offset X",-100f, 100f,0.1f) {

			@Override
			public void onSetValue(float v) {
				super.onSetValue(v);
				outline_offsetX=v;
			}

			@Override
			public float getValue() {
				return outline_offsetX;
			}
		};
		

		new SliderField(mainWindow, skin, "Offset Y",-100f, 100f,0.1f) {

			@Override
			public void onSetValue(float v) {
				super.onSetValue(v);
				outline_offsetY=v;
			}

			@Override
			public float getValue() {
				return outline_offsetY;
			}
		};

		// Both checkboxes copy the boolean directly, so clearing a box sets its flag back to
		// false.
		new CheckBoxProperty(mainWindow, skin,"Transparent outer" ) {
			
			@Override
			public void onSetValue(boolean value) {
				super.onSetValue(value);
				transparent_outer=value;
			}
			
			@Override
			public boolean getValue() {
				return transparent_outer;
			}
		};
		
		new CheckBoxProperty(mainWindow, skin, "Transparent inner" ) {
		
		@Override
		public void onSetValue(boolean value) {
			super.onSetValue(value);
			transparent_inner=value;
		}
		
		@Override
		public boolean getValue() {
			return transparent_inner;
		}
	};
		
       

	}

}
