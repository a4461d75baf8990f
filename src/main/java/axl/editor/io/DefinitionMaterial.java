/*
 * Defines a named material that pairs a texture source with a shared color. It builds the editor
 * panel for a render definition that points at a material. The panel offers a picker button with a
 * dialog, a preview, the alias, a "Color shared" checkbox that switches a per-render color
 * override on or off, and an HSB picker while that override exists. Choosing a material stores its
 * UUID on the render and clears the texture cache so the texture is resolved again.
 */
package axl.editor.io;

import game.core.GameApplication;
import game.core.ProjectManager;
import game.stages.StageEditor;
import axl.actors.mesh.EditorContext;
import app.editor.HsbColorPicker;
import app.editor.CheckBoxProperty;
import app.editor.ComponentVisibility;
import app.editor.MaterialPicker;
import app.editor.MaterialSelectorDialog;
import app.editor.SectionHeader;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

public class DefinitionMaterial extends _SharedDefinition implements ComponentDefinitionAdapter{
	public  String materialAlias;
	@Override public String getAlias(){return materialAlias;}
	
	public DefinitionFileSourceTexture materialTexture;
	private Color materialColor = new Color(1,1,1,1);
	@Override public Color getSharedColor(){return materialColor;}
	
	
	
	/**
	 * Once a project is loaded and the application is initialized, returns only the filename.
	 * Otherwise it calls getTextureInstance, which can trigger a load, and reports both base and
	 * instanced sizes, or "not loaded".
	 */
	public String toString(){
		if (ProjectManager.project==null) {
			return "no project loaded  ,cannot load material...";
		}else {
			if (GameApplication.initialized)return materialTexture.getFilename();
			return 
					materialTexture.getTextureInstance()!=null?
					
					materialAlias+" [GRAY]"+	materialTexture.getFilename()+" = "+
					 "base ("+materialTexture.getBaseTextureWidth()+"x"+materialTexture.getBaseTextureHeight()+")  "+
					 "instanced ("+materialTexture.getTextureInstance().getWidth()+"x"+materialTexture.getTextureInstance().getHeight()+")"
							  
					:

					
					"not loaded !!!   |  "+materialAlias+"    -  file:  "+materialTexture+", color:"+materialColor+" ) ";
		}
	}
 
	
	private transient Image material_preview;
	@Override
	public void onCreateUIDefinitionRenderOptions(final Table editorLayout, final Skin skin, boolean minimalistic,final DefinitionRender render,EditorContext context) {

		super.onCreateUI(editorLayout,skin,minimalistic); //  create default UI from _SharedDefinition

	 	final Table topTopLeft = new Table(skin);
	 	
	 	final TextButton material_button=
	 			new TextButton("...",skin);
	 	new SectionHeader("Material",editorLayout,skin);
	 	
	 	material_button.addListener(new ChangeListener() {

	 		 // Kept in the listener so the picker callback can hide the dialog. It is assigned
	 		 // before show, so it is set by the time a selection arrives.
	 		 private MaterialSelectorDialog dialog;
	 		@Override
	 		public final void changed(ChangeListener.ChangeEvent event,
	 				Actor actor) {
	 			
	 			MaterialPicker.MaterialPickerListener picker = new MaterialPicker.MaterialPickerListener() {
	 				@Override
					public final boolean onMaterialSelected(ComponentDefinitionAdapter m) {
						render.setMaterialUUID(m);
						try{
							// The preview shows the newly chosen material, found again through
							// render.getMaterial(). refresh then clears that material's cached
							// texture, so the next access resolves it again.
							if (material_preview != null)material_preview.setDrawable(new TextureRegionDrawable(new TextureRegion(render.getMaterial().getTexture().getTextureInstance())));
							render.getMaterial().refresh();
							dialog.hide();
					    	StageEditor.getSelectedActor();
						
						}catch(Exception e){
							// Any failure is logged and the dialog is still closed. Returning
							// false reports that the selection did not apply.
							Gdx.app.error("DefinitionMaterial", "Could not update material preview", e);
							dialog.hide();
							return false;
						}
						return true;
					}
				};
				
				dialog = new MaterialSelectorDialog(skin,picker);
				dialog.show(StageEditor.instance);
	 			
	 		}
	 	});
	 	
	 	ComponentDefinitionAdapter material = render.getMaterial();

		// The preview row is added only when a texture resolves. If not, material_preview stays
		// null, which is why the picker callback checks it.
		if (material.getTexture().getTextureInstance()!=null){
		 	material_preview = new Image(material.getTexture().getTextureInstance());
		    editorLayout.add(new Label("Material",skin)).align(Align.left);
		    editorLayout.add(material_preview).maxWidth(50).maxHeight(50).align(Align.center).padTop(10).padBottom(10);
		}

		topTopLeft.add(material_button).pad(2);
	 	
		topTopLeft.add(new Label(""+material.getAlias(),skin)).width(130).padLeft(5).align(Align.left);
		topTopLeft.row();
	 	
	 	editorLayout.add(topTopLeft).align(Align.left);
	 	editorLayout.row();
	 	

	 	
	 	// Checked means no override exists, so the render uses the shared material color. The HSB
	 	// picker below is added only when the panel is built with an override, so toggling this
	 	// needs a rebuild to show or hide it.
	 	new CheckBoxProperty(editorLayout,skin,"Color shared") {
			
			
			@Override public final void onSetValue(boolean b) { 
				super.onSetValue(b);
				if (!b){
					// Copies the current material color, so later edits to the override leave the
					// shared material color unchanged.
					render.setMaterialColorOverride(new Color(render.getMaterial().getColor().cpy()));
				}else {
					render.setMaterialColorOverride(null);
				}
				if ( StageEditor.instance.propertiesPanel!=null)ComponentVisibility.dirty = true;
			}
			@Override public final boolean getValue() {
				return render.getMaterialColorOverride()==null ;}
		};
	 	
		if (render.getMaterialColorOverride()!=null){
			new HsbColorPicker(160, 16, editorLayout, skin,"Color Picker") {
			 
				@Override public final void onSetValue(Color o) { 
					super.onSetValue(o);
					// Changes the override in place, so the render's existing Color object takes
					// the new value.
					render.getMaterialColorOverride().set(o.r, o.g, o.b, o.a);
				} 
				@Override public final Color getValue() {return render.getMaterialColorOverride() ; } 
			}; 
		}
	 
	 	
	}

	@Override
	public void refresh() {
		// Dropping the cached instance makes the next getTextureInstance call resolve the file
		// again.
		materialTexture.setTextureInstance(null) ;
	}


	
	
	
	/**
	 * A texture source always exists, so toString and the UI can call through materialTexture
	 * without a null check.
	 */
	public DefinitionMaterial() {
		materialTexture = new DefinitionFileSourceTexture();
	}
 
	
	public DefinitionMaterial(String _name) {
		materialTexture = new DefinitionFileSourceTexture();
		setAlias(_name);
	}

 
	@Override
	public void setAlias(String alias) {
		this.materialAlias = alias;
	}


	@Override
	public DefinitionFileSourceTexture getTexture() {
		return materialTexture;
	}


	@Override
	public Color getColor() {
		return materialColor;
	}

 

	@Override
	public void setMaterialTexture(DefinitionFileSourceTexture textureFileSource) {
		this.materialTexture = textureFileSource;
	}

 


}
