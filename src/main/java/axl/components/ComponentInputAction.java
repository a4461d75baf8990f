/*
 * Attaches a touch listener to the stage when the component loads, and runs a chosen ActorAction
 * when a touch falls inside the owner's clipped bounds. The editor UI lets the user pick the
 * action class from GameApplication's registered list, and each pick replaces the stored action
 * with a fresh instance. releaseHandles undoes the load by detaching the listener from the stage
 * recorded at load time.
 */
package axl.components;

import axl.actors.EditorActor;
import axl.actors.InputEvent;
import axl.actors.TouchDownListener;
import axl.actors.actions.ActorAction;
import game.core.GameApplication;
import app.editor.PropertyTable;
import axl.editor.brushes._BrushItem;
import axl.editor.io.DefinitionComponent;
import axl.editor.io.ExplosionSaveable;
import axl.editor.io.Savefile;
import game.stages.DestructibleStage;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Array;

import toxi.geom.Vec2D;

/**
 * 
 * This component launches the selected action on the stage when the owner's bounds are touched.
 * 
 *
 */
public class ComponentInputAction extends DefinitionComponent{

	
	/**
	 * Not transient, unlike the other fields, so the chosen action is kept with the component's
	 * saved data.
	 */
	ActorAction actionToLaunch;	
	transient TouchDownListener listener;
	/**
	 * Remembers which stage received the listener, so release can detach it from that same stage.
	 */
	transient DestructibleStage listenerStage;
	
	transient Vec2D touch = new Vec2D();
	
	@Override
	public void releaseHandles() {
		super.releaseHandles();
		
		// Both references must be set for removal; if the load never attached a listener, only the
		// fields are cleared.
		if (listener != null && listenerStage != null) listenerStage.getRoot().removeListener(listener);
		listenerStage = null;
		listener = null;
	}
	
	@Override
	public boolean onLoadComponent(EditorActor owner, DestructibleStage stage,
			boolean reload, ExplosionSaveable saveable, _BrushItem brush, Savefile savefile) {
		boolean ret = super.onLoadComponent(owner, stage, reload, saveable, brush, savefile);

		//create the listener
		if (ret){
			listener = new TouchDownListener(){
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					// In strict project mode the touch is declined and falls through to other
					// listeners.
					if (GameApplication.strictProject) return false; 
					
					if (owner.getBoundsClipped() != null){
						// The stage coordinates are shifted to be relative to the owner's position
						// before the hit test. For example, a touch at (150, 80) on an owner at
						// (100, 50) is tested as (50, 30).
						touch.set(x - owner.getX(), y - owner.getY());
						if (owner.getBoundsClipped().containsPoint(touch)){
							
							if (actionToLaunch != null){
								// The same action instance is restarted and added again on every
								// hit, so repeated taps rerun one action rather than creating
								// copies.
								actionToLaunch.restart();
								stage.addAction(actionToLaunch);
							}					
							
							// Returning true consumes the touch only when it lands inside the
							// bounds.
							return true;
						}
					}
					return super.touchDown(event, x, y, pointer, button);
				}
	
				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					super.touchUp(event, x, y, pointer, button);
				}
				
			};
			
			stage.addListener(listener);
			listenerStage = stage;
		}		
		return ret;
	}
	
	
	@Override
	public void onCreateComponentUI(PropertyTable table, Skin skin, EditorActor owner) {
		final SelectBox<Class<?>> actionSelect = new SelectBox(skin);		
		actionSelect.getItems().addAll(GameApplication.instance.actionClasses);
		
		int index = 0;
		int selection = 0;
		if(actionToLaunch != null){			
			for(Class<?> a : actionSelect.getItems()){
				// Class names are compared without regard to case. If several match, the last one
				// wins; with no match or no action, index 0 stays selected.
				if (a.getName().equalsIgnoreCase(actionToLaunch.getClass().getName())) selection = index;
				index++;
			}
		}
		// The selection is set before the change listener is attached, so restoring it does not
		// create a new instance that would replace the loaded action.
		actionSelect.setSelectedIndex(selection);
		
		actionSelect.addListener(new ChangeListener(){
			public void changed (ChangeEvent event, Actor actor) {
				//class selected
				if (actionSelect.getSelected() != null){
					//create instance of the selected class
					ActorAction created = (ActorAction)GameApplication.instance.services.newInstance((Class<?>)actionSelect.getSelected());
					// Each change discards the previous action and any settings it had, and stores
					// a newly constructed one.
					actionToLaunch = created;					
				}
			};
		});
		
		table.add( new Label("Action",skin));
		// The empty label fills the middle column, so the select box lines up in the table's third
		// column.
		table.add( new Label("",skin));
		table.add(actionSelect);
		table.row();		
		
		if (actionToLaunch != null){
			// The action's own settings UI is built only for the action that exists when this UI
			// is created.
			actionToLaunch.onCreateUI(table, skin);
		}
	}



	@Override
	public Array<Class<? extends DefinitionComponent>> checkRequirements() {
		return null;
	}


}
