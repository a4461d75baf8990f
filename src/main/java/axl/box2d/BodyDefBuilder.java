/*
 * Places a body definition at a spawn point and returns it. When the actor has a parent that can
 * be found, the spawn point is shifted by that parent's position.
 */
package axl.box2d;

import axl.editor.io.DefinitionBodyPhysics;
import axl.editor.io.ExplosionSaveable;
import axl.editor.io.Savefile;
import game.stages.DestructibleStage;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;

public final class BodyDefBuilder {

	
	public static BodyDef buildBodyDef (DefinitionBodyPhysics b, float x, float y, ExplosionSaveable sv, DestructibleStage s, Savefile libraryFile) {
		// The definition is not copied, so the BodyDef that is returned is the same object as
		// b.mBodyDef.
		BodyDef bd = b.mBodyDef;
		
        if (	 sv.mComponentMain.actorParentUUID != null) {
        	// A parent UUID whose text is "null", in any letter case, counts as having no parent.
        	if (	!sv.mComponentMain.actorParentUUID.equalsIgnoreCase("null")) {
        		ExplosionSaveable parent_sv = s.mInstanceLocalSaveFile.findExplosion(sv.mComponentMain.actorParentUUID);
        		
        		// The local save file is searched first, and the library file only if nothing
        		// matched there.
        		if (	parent_sv == null && libraryFile != null) {
        			parent_sv = libraryFile.findExplosion(sv.mComponentMain.actorParentUUID);        			
        		}
        		
        		if (	parent_sv != null) {
        			if (	sv.actorParentUUID_tmp != null) {
        				// The parent's transform is in stage units, so it is scaled by
        				// WORLD_TO_BOX before being added.
        				Vector2 vv = new Vector2(parent_sv.mComponentMain.transform.x, parent_sv.mComponentMain.transform.y).scl(s.WORLD_TO_BOX);
        				x+= vv.x;
        				y+=vv.y;        				
        			}
        			

        		}  		
        		
        	}
        }
        
		bd.position.set(x, y);
		bd.type = b.mBodyDef.type;
		return bd;
	}

	
}
