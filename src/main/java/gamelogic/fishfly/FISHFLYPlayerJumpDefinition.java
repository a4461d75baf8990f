/*
 * Holds the jump velocity for FISHFLYActorJump and exposes it as an editor slider; the actor reads
 * actorJump through the "PlayerDef" property once its scene is loaded and uses it as the vertical
 * velocity set on a grounded contact.
 */
package gamelogic.fishfly;

import axl.actors.mesh.EditorContext;
import axl.actors.EditorActor;
import app.editor.SliderField;
import axl.editor.io._SharedDefinition;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class FISHFLYPlayerJumpDefinition extends _SharedDefinition{
	
	public float actorJump=5;

	 @Override
	 public void createUI(Table table, Skin skin, EditorActor parentActor, EditorContext container){
		 super.createUI(table,skin,parentActor,container);
		 
		 //-DEFINITION--FIELDS---------------------------------------------------------------------------------------------------------------------------------
			 table.row();
			 Table fields=new Table(skin);
			 
			//Jump actor
			 {
				 new SliderField(fields,skin,"Jump actor",0, 100,5, true)
				 {
					@Override public void onSetValue (float f){	 super.onSetValue(f);
						actorJump=f;
					}
					@Override public float getValue (){
						return actorJump;
					}
				 };
				 table.add(fields).colspan(3);table.row();
			 }

	}

}
