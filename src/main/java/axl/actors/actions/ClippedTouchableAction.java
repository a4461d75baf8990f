/*
 * An action that applies a stored Touchable setting to its actor on each act call and finishes at
 * once by returning true. The editor panel picks the setting through an enum selector.
 */
package axl.actors.actions;

import axl.actors.EditorActor;
import axl.actors.mesh.EditorContext;
import app.editor.ObjectSelector;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class ClippedTouchableAction extends ActorAction{  
	
	/**
	 * Stays null after the no-arg constructor until the editor or setTouchable assigns it, and act
	 * applies whatever is stored.
	 */
	private Touchable touchable;

	@Override
	public boolean act (float delta) { 
		actor.setTouchable(touchable);
		return true;
	}

	@Override
	public String getGroupName() {
		return "Actor";
	}
	
	/**	@return null until the touchable is set. */
	public Touchable getTouchable () {
		return touchable;
	}

	public ClippedTouchableAction(){
	} 
	
	public ClippedTouchableAction( Touchable t){
		setTouchable(t); 
		
	}

	public void setTouchable (Touchable touchable) {
		this.touchable = touchable;
	}
	
	@Override
	public void createUI(Table t_,  Skin skin, EditorActor actor, EditorContext context) {
		super.createUI(t_, skin, actor, context);
		
		new ObjectSelector(t_,skin,  Touchable.class,"Touchable" ) {

			@Override
			public Object getValue() { 
				return touchable;
			} 

			@Override
			public void onSetValue(Object value) { 
				// The selector passes a plain Object, which is cast to Touchable before it is
				// passed on and stored.
				Touchable t = (Touchable)value;
				super.onSetValue(t);
				touchable = t;
			}	 	 
		};
		 
	}

}
