/*
 * Lets the pointer drag the owning actor. pressing is set on touch-down and cleared on touch-up or
 * exit, and touchDragged moves something only while it holds, skipping the move entirely in strict
 * projects. The local drag point is turned into stage coordinates. An actor with a non-dynamic
 * body has the body moved and keeps its angle, and an actor without a body is repositioned
 * directly.
 */
package axl.actors;

import axl.actors.mesh.EditorContext;
import game.core.ClippedApplication;
import app.editor.SectionHeader;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class DragAndDropListener extends InputListener {
	transient boolean pressing = false;
	
	@Override
	public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {		
		pressing	= true;
		
		System.out.println("touchDown AT x:"+x+",y:"+y);
		return true;
	}

	@Override
	public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

		super.touchUp(event, x, y, pointer, button);
		System.out.println("touchUp AT x:"+x+",y:"+y);
		
		pressing	= false;
	}
	
	@Override
	public void exit(InputEvent event, float x, float y, int pointer, EditorActor toActor) {
		super.exit(event, x, y, pointer, toActor);
		// Leaving the actor ends the drag, so a pointer that moves off it stops moving it even
		// while still down.
		pressing	= false;
	}
	
	@Override
	public void touchDragged(InputEvent event, float x, float y, int pointer) {
		super.touchDragged(event, x, y, pointer);

		if (pressing){
			final EditorActor actor = event.getListenerActor();
			
			if (ClippedApplication.strictProject) return; 
				
			Vector2 world_pos;
			System.out.println("LOKALNE x:"+x+",y:"+y);
			world_pos = new Vector2(x,y);
			world_pos = actor.localToStageCoordinates(world_pos);
			System.out.println("STD AT "+world_pos+"\n");
			if (actor.getBody()!=null)
			{
				Body body = actor.getBody();
				// dynamic bodies are left to the physics simulation
				if (body.getType() != BodyDef.BodyType.DynamicBody) {
					// Stage coordinates are scaled by WORLD_TO_BOX into body units before
					// setTransform.
					world_pos.scl(actor.getStage().WORLD_TO_BOX);
					body.setTransform(world_pos, body.getAngle());		
				}
			}else{
				actor.setPosition( world_pos.x , world_pos.y );
			}
		}
	}


	@Override
	public void createUI(Table table, Skin skin, EditorActor owner, EditorContext stage) {
		super.createUI(table, skin, owner, stage);
		new SectionHeader("Drag & Drop Settings", table, skin);
	}

}
