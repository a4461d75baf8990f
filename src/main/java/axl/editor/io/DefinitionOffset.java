/*
 * Holds a radius, a segment count and an edge-offset flag, and shows them as editor widgets below
 * the shared controls from the parent. Each widget reads the field through getValue and writes
 * edits back in onSetValue after running the widget's own handler. This keeps the fields and the
 * panel in step, and the window is packed once all three are added.
 */
package axl.editor.io;

import axl.actors.EditorActor;
import axl.actors.mesh.EditorContext;
import app.editor.SliderField;
import app.editor.CheckBoxProperty;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class DefinitionOffset extends _SharedDefinition {

	public float r=15.0f;
public int seg=5;
public boolean offset=true;
	@Override
	public void createUI( Table mainWindow, Skin skin, EditorActor target, EditorContext mContext) {
		super.createUI( mainWindow, skin, target, mContext);
	      
	      new SliderField(mainWindow, skin, "radius",1, 100,0.1f) {

				@Override
				public float getValue() {
					return DefinitionOffset.this.r;
				}
				@Override
				public void onSetValue(float v) {
					super.onSetValue(v);
					DefinitionOffset.this.r=v;
					
				}
			};
			
			new SliderField(mainWindow, skin, "segments",1, 10,1.0f) {

				@Override
				public float getValue() {
					return seg;
				}
				@Override
				public void onSetValue(float v) {
					super.onSetValue(v);
					// The slider steps by 1, so truncating to int keeps whole values; a drag to
					// 5.0 stores 5.
					seg=(int) v;
					
				}
			};
			
			
			new CheckBoxProperty(mainWindow, skin, "offset to edge" ) {
				
				@Override
				public void onSetValue(boolean value) {
					super.onSetValue(value);
					// Together the two checks copy value into offset, so unticking the box sets it
					// to false.
					if(value==false) offset=false;
					
					if(value==true) offset=true;
					
				}
				
				@Override
				public boolean getValue() {
					return offset;
				}
			};
			
			mainWindow.pack();
			

	}

}
