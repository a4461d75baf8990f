/*
 * A timed action that plays a sound material once when it begins and does nothing for the rest of
 * its run. begin resolves the material UUID against the project's sound-material map. When the
 * UUID is null or unknown it logs an error and plays nothing; otherwise it plays the material's
 * sound instance with volume, pitch and pan all set to 1. createUI has the same material picker
 * and the same UUID, alias and file rows as the one-shot sound action, but no sliders, because the
 * playback values are fixed.
 */
package axl.actors.actions;

import axl.actors.EditorActor;
import axl.actors.mesh.EditorContext;
import game.core.ClippedApplication;
import app.editor.MaterialPicker;
import app.editor.MaterialSelectorPopup;
import axl.editor.io.DefinitionProject;
import axl.editor.io.PhysicsDefinitionAdapter;
import axl.effects.AudioManager;
import game.stages.StageEditor;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

public class ClippedPlaySoundActionTemporal extends TimedAction {

    
    public String materialSoundUUID;
    
    @Override
    protected void begin() {
        super.begin();
        
        // Returning here skips only playback, because super.begin has already run.
        if(materialSoundUUID==null || !DefinitionProject.mMaterialInstancesSound.containsKey(materialSoundUUID)){
            ClippedApplication.log("ERROR:"+getClass().getSimpleName()+", materialSoundNotFound:"+materialSoundUUID); 
            return;
        } 
        
        // Following playSound's order of volume, pitch and pan, all three are fixed at 1.
        AudioManager.playSound(DefinitionProject.mMaterialInstancesSound.get(materialSoundUUID,null).getSoundInstance(), 1, 1, 1);
        
    }
    
    /**
     * The sound is started once in begin, so no work is done per frame and the percent is ignored.
     */
    @Override
    protected void update(float percent) {
        
    }
    
    /**
     * Delegates to the base class with no extra cleanup, so a sound that is still playing is not
     * stopped here.
     */
    @Override
    protected void end() {
        super.end();
    }
    
    @Override
    public String getGroupName() {
        return "Audio";
    }
    
    @Override
    public void createUI(Table t,  Skin skin, EditorActor actor, EditorContext context) {
        super.createUI(t, skin, actor, context);
        
        
        TextButton tb = new TextButton( "...", skin);  
        
        tb.addListener(new ChangeListener() {
            
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                
                // The callback stores the chosen material's UUID and returns true.
                MaterialPicker.Callback call = new MaterialPicker.Callback() {
                    
                    @Override
                    public boolean onSelect(PhysicsDefinitionAdapter a_material) {
                        materialSoundUUID = a_material.getUUID();
                        return true;
                    }
                };  
                
                new MaterialSelectorPopup(skin,call).show(StageEditor.instance);
            }
        });
        
        
        
        t.add("Select sound material").colspan(2);
        t.add(tb).width(40);
        t.row();
        // This row shows the UUID as it was when the panel was built, not one picked later.
        t.add( materialSoundUUID ).colspan(3); 
        t.row();

        
        // The alias row appears only when the UUID resolves, and the file-name row also needs a
        // sound file.
        if( materialSoundUUID!=null && DefinitionProject.mMaterialInstancesSound.containsKey(materialSoundUUID)){ 
        
            t.add(""+  DefinitionProject.mMaterialInstancesSound.get(materialSoundUUID).getAlias()   ).colspan(3);
            t.row();
        
            if(  DefinitionProject.mMaterialInstancesSound.get(materialSoundUUID).getSoundFile()!=null){
                t.add(""+  DefinitionProject.mMaterialInstancesSound.get(materialSoundUUID).getSoundFile().getFilename() ).colspan(3);
                t.row();
            }
        }
        
        
        
    }
    
    /**
     * Delegates unchanged to the base class.
     */
    @Override
    public void onCreateUI(Table table, Skin skin, boolean b) {
        super.onCreateUI(table, skin, b);
    }
    
}
