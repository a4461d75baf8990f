/*
 * Holds parallax settings and builds their editor controls: an enable flag, a maximum distance on
 * each axis and a ratio per axis. The checkbox goes straight into the main window. The four
 * sliders are stacked in a nested table, which is then placed into the main window as a single
 * cell. Every control reads and writes its field on this object.
 */
package axl.editor.io;

import axl.actors.EditorActor;
import axl.actors.mesh.EditorContext;
import app.editor.SliderField;
import app.editor.CheckBoxProperty;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class DefinitionParallaxGroupOffset extends _SharedDefinition {




    public boolean parallaxEnabled=false;
    public float maxDstX=0;
    public float maxDstY=0;
    /**
     * Until edited, parallax is off, both distances are 0 and both ratios are 1.
     */
    public float ratioX=1;
    public float ratioY=1;

    
    @Override
    public void createUI(Table mainWindow, Skin skin, EditorActor target, EditorContext mContext) {
        super.createUI( mainWindow, skin, target, mContext);

        
        
        new CheckBoxProperty(mainWindow, skin,"Parallax Enabled") {
			
			@Override
			public void onSetValue(boolean value) {
				super.onSetValue(value);
				parallaxEnabled=value;
			}
			
			@Override
			public boolean getValue() {
				return parallaxEnabled;
			}
		};
		
	    
	      
        {
        	// Building the sliders in their own table keeps the row() calls after each slider
        	// inside this table, so they stack one per line without adding rows to the main
        	// window.
        	Table t=new Table(skin);
        	new SliderField(t, skin, "Max dstX",-10f, 10f,0.001f) {

				@Override
				public void onSetValue(float val) {
					super.onSetValue(val);
					maxDstX=val;
				}

				@Override
				public float getValue() {
					return maxDstX;
				}
			};
			
        	t.row();

           new SliderField(t, skin, "Max dstY",-10f, 10f,0.001f) {

				@Override
				public void onSetValue(float val) {
					super.onSetValue(val);
					maxDstY=val;
				}

				@Override
				public float getValue() {
					return maxDstY;
				}
			};
			
			t.row();
           
           
           new SliderField(t, skin, "RatioX",-2f, 2f,0.001f) {

				@Override
				public void onSetValue(float val) {
					super.onSetValue(val);
					ratioX=val;
				}

				@Override
				public float getValue() {
					return ratioX;
				}
			};

           t.row();
           
           new SliderField(t, skin, "RatioY",-2f, 2f,0.001f) {

				@Override
				public void onSetValue(float val) {
					super.onSetValue(val);
					ratioY=val;
				}

				@Override
				public float getValue() {
					return ratioY;
				}
			};
           
			t.row();
			
	       // The nested table fills one cell spanning three columns. The row() call then closes
	       // that row, so any later field starts below it.
	       mainWindow.add(t).colspan(3);
			mainWindow.row();
        }
   
	
     
    	
         

    }

}
