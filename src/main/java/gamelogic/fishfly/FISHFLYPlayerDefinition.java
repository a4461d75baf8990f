/*
 * Holds the path-following player's tunable values and exposes them as editor sliders.
 * FISHFLYActor reads them through the "PlayerDef" property when its scene finishes loading:
 * actorSpeed becomes speed, actorOffset becomes offsetmax and actorReturn becomes the duration of
 * each move action.
 */
package gamelogic.fishfly;

import axl.actors.mesh.EditorContext;
import axl.actors.EditorActor;
import app.editor.SliderField;
import axl.editor.io._SharedDefinition;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class FISHFLYPlayerDefinition extends _SharedDefinition{
	
	/**
	 * Drives the spline parameter step in FISHFLYActor.act.
	 */
	public float actorSpeed=5;
	/**
	 * Largest sideways distance from the path; D-pad or touch sets the offset to plus or minus
	 * this value.
	 */
	public float actorOffset=10;
	/**
	 * Duration in seconds of each ClippedMoveToAction, so larger values make the actor trail its
	 * spline point more loosely.
	 */
	public float actorReturn=0.3f;

	 @Override
	 public void createUI(Table table, Skin skin, EditorActor parentActor, EditorContext container){
		 super.createUI(table,skin,parentActor,container);
		 
		 //-DEFINITION--FIELDS---------------------------------------------------------------------------------------------------------------------------------
			 table.row();
			 Table fields=new Table(skin);
			 
			//Speed actor
			 {
				 new SliderField(fields,skin,"Speed actor",0, 100,5, true)
				 {
					// Each slider calls the base onSetValue and then writes the field, while
					// getValue reads the field back so the slider shows the stored value.
					@Override public void onSetValue (float f){	 super.onSetValue(f);
						actorSpeed=f;
					}
					@Override public float getValue (){
						return actorSpeed;
					}
				 };
				 table.add(fields).colspan(3);table.row();
			 }
			 
			 {table.row();
			 table.row();}
			 
			//Offset actor
			 {
				 new SliderField(fields,skin,"Offset actor",0, 10,100, true)
				 {
					@Override public void onSetValue (float f){	 super.onSetValue(f);
						actorOffset=f;
					}
					@Override public float getValue (){
						return actorOffset;
					}
				 };
				 table.add(fields).colspan(3);table.row();
			 }
			 
			 {table.row();
			 table.row();}
			 
			//Return time actor
			 {
				 new SliderField(fields,skin,"Return time actor",0, 0.3f,3, true)
				 {
					@Override public void onSetValue (float f){	 super.onSetValue(f);
						actorReturn=f;
					}
					@Override public float getValue (){
						return actorReturn;
					}
				 };
				 table.add(fields).colspan(3);table.row();
			 }

	}

}
