/*
 * Points a definition at a shared material by UUID, with an optional per-instance color override.
 * getMaterial looks the UUID up in the project's material map and caches the result until
 * setMaterialUUID changes it. The editor row shows a label, a small preview and a button that
 * opens the material selector.
 */
package axl.editor.io;

import game.core.GameApplication;
import game.stages.StageEditor;
import app.editor.EditorSettings;
import app.editor.MaterialPicker;
import app.editor.MaterialSelectorDialog;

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

public class DefinitionMaterialInstance extends _SharedDefinition {

 
	public DefinitionMaterialInstance () { 
 
	}
	
 
 
	
	 
	/**
	 * A non-null override wins; otherwise the material's shared color is used.
	 */
	public Color getMaterialColor() {
		return getMaterialColorOverride() != null ? getMaterialColorOverride() : getMaterial().getSharedColor();
	}
	
	
	private transient ComponentDefinitionAdapter materialInstanceTransient = null;
	
  
	/**
	 * A null lookup result is not remembered, so every call repeats the lookup until the map holds
	 * the UUID.
	 */
	public ComponentDefinitionAdapter getMaterial() {
 	
	 	if (materialInstanceTransient == null) { 
	 	
	 		materialInstanceTransient = findMaterialInstance(materialUUID,this); 
 		}
 	
		return materialInstanceTransient;
	}



	private transient Image material_preview;
	@Override
	public void onCreateUI(final Table editorLayout, final Skin skin, boolean minimalistic) {
		
		super.onCreateUI(editorLayout,skin,minimalistic); //  create default UI from _SharedDefinition
		
	 	final TextButton material_button=
	 			new TextButton("...",skin);
	 
	 	// Captured once at build time for the preview. The picker callback calls getMaterial()
	 	// again so it sees the newly chosen material.
	 	final ComponentDefinitionAdapter material = getMaterial();
	 	material_button.addListener(new ChangeListener() {

	 		 private MaterialSelectorDialog dialog;
	 		@Override
	 		public void changed(ChangeListener.ChangeEvent event,
	 				Actor actor) {
	 			
	 			MaterialPicker.MaterialPickerListener picker = new MaterialPicker.MaterialPickerListener() {
	 				@Override
					public boolean onMaterialSelected(ComponentDefinitionAdapter o) {
					 	setMaterialUUID(o);
					 	if (material_preview != null)material_preview.setDrawable(new TextureRegionDrawable(new TextureRegion(getMaterial().getTexture().getTextureInstance())));
					 	
				 		// Clears the new material's texture cache after the preview has read it,
				 		// so the next access loads the texture again.
				 		getMaterial().refresh();
				 		dialog.hide();
				 		return true;
					}
	 			};
	 			dialog = new MaterialSelectorDialog(skin,picker);
	 			dialog.show(StageEditor.instance );
	 			
	 		}
	 	});
	 	
	 	editorLayout.add(new Label("Material",skin)).align(Align.left);
	 // Resolving the texture can throw, for example in player mode when no atlas holds it. The row
	 // is then built without the preview.
	 try {
		 material_preview = new Image(material.getTexture().getTextureInstance());
	 	editorLayout.add( material_preview  ).maxWidth(20).maxHeight(20).align(Align.left);
	}catch ( Exception e){e.printStackTrace();	}

	

 
	 	editorLayout.add(material_button).size(20,20).align(Align.left);
	 	editorLayout.row();
	 		 
	}
	

	
	/**
	 * materialUUID must be non-null, because equalsIgnoreCase is called on it. Only in player
	 * mode, the default material's UUID gets ".png" appended, so a default of "base" is looked up
	 * as "base.png". Any other UUID is used as given.
	 */
	public static ComponentDefinitionAdapter findMaterialInstance(String materialUUID,final Object modelLocalOwner) {
 		String finalMaterialUUID = !materialUUID.equalsIgnoreCase(EditorSettings.defaultMaterial) ||!GameApplication.instance.player ? materialUUID:materialUUID+".png" ;
 		return DefinitionProject.mMaterialInstances.get(finalMaterialUUID);
	}
	
	
	
	
	private String materialUUID = EditorSettings.defaultMaterial;
	
	public void setMaterialUUID(ComponentDefinitionAdapter m) {
		setMaterialUUID(m.getUUID());
	}
	public void setMaterialUUID(String uuid) {
	 
		this.materialUUID = uuid;
		// Forces getMaterial to look up the new UUID on its next call.
		materialInstanceTransient=null;

	}
	
	
	
	public String getMaterialUUID() {
		return this.materialUUID;
	}
	
	
	
	/**
	 * Null means the instance follows the material's shared color.
	 */
	private Color materialColorOverride = null;
	public Color getMaterialColorOverride() {
		return materialColorOverride;
	}
	public void setMaterialColorOverride(Color materialColorOverride) {
		this.materialColorOverride = materialColorOverride;
	}

	
	 
	


}
