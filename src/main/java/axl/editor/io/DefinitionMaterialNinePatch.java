/*
 * Adds four integer padding edges to a material. Each edge is edited through its own field under a
 * "Padding" header, after the UI from the parent class. The render-options panel is passed to the
 * parent unchanged.
 */
package axl.editor.io;

import axl.actors.mesh.EditorContext;
import app.editor.IntValueField;
import app.editor.SectionHeader;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class DefinitionMaterialNinePatch  extends DefinitionMaterial {
	 
	public DefinitionMaterialNinePatch() {
		 
	}
	
 
	
	public DefinitionMaterialNinePatch(String alias) {
		super(alias);
	}
	
	@Override
	public void onCreateUIDefinitionRenderOptions(Table editorLayout,Skin skin, boolean minimalistic,DefinitionRender render,EditorContext context) {
		super.onCreateUIDefinitionRenderOptions(editorLayout, skin, minimalistic,render, context);
	}
	
	/**
	 * All values start at zero, and the shown code changes only the four padding edges, each
	 * through its field in onCreateUI.
	 */
	int type = 0;	
	int padLeft = 0;	
	int padRight = 0;   
	int padTop = 0;	
	int padBottom = 0;	 
	
	@Override
	public void onCreateUI(final Table editorLayout, final Skin skin, boolean minimalistic) {
		super.onCreateUI(editorLayout, skin, minimalistic);
        new SectionHeader("Padding",editorLayout,skin); 
		new IntValueField("left" , editorLayout, skin) { 
			// Each field stores its value into the matching edge and reads that edge back for
			// display.
			@Override protected final void onSetValue(int o) { super.onSetValue(o); padLeft = o; }
			@Override protected final Integer getValue() { return padLeft; }
		};
		new IntValueField("right" , editorLayout, skin) { 
			@Override protected final void onSetValue(int o) { super.onSetValue(o); padRight = o; }
			@Override protected final Integer getValue() { return padRight; }
		};

		new IntValueField("top" , editorLayout, skin) { 
			@Override protected final void onSetValue(int o) { super.onSetValue(o); padTop = o; }
			@Override protected final Integer getValue() { return padTop; }
		};
 
		new IntValueField("bottom" , editorLayout, skin) { 
			@Override protected final void onSetValue(int o) { super.onSetValue(o); padBottom = o; }
			@Override protected final Integer getValue() { return padBottom; }
		};
	}


}
