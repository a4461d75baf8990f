/*
 * Fires a stored Event at a target chosen by mode: the acting actor itself, an actor on the same
 * stage matched by UUID, or an actor on another loaded stage matched by save-file name and UUID.
 * act returns false only when no event is set; otherwise it returns true, so the action ends in
 * one step even when no target is found. createUI builds the editor rows: a target-mode selector,
 * a target picker whose rows depend on the mode at build time, and an event-type selector that
 * replaces the stored event with an instance of the chosen class.
 */
package axl.actors.actions;

import axl.actors.EditorActor;
import axl.actors.Event;
import game.stages.DestructibleStage;
import axl.actors.mesh.EditorContext;
import game.core.ClippedApplication;
import game.core.GameApplication;
import game.core.SavefileLoader;
import app.editor.SceneFileField;
import axl.editor.io.ExplosionSaveable;
import axl.editor.io.Savefile;
import game.stages.ScenarioStage;
import game.stages.StageEditor;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Array;

public class ClippedFireEventAction extends ActorAction{

	public ClippedFireEventAction() {
		
	}
	
	//! Target mode 0=Me, 1=specified actor, 2=on another stage
	public int mode = 0;
	//! Name of stage to search
	public String tsName;
	//! UUID of targeted actor to run event
	public String taUUID;
	
	/**
	 * The event to fire. When it is null act does nothing, and the editor's first 'null' entry
	 * maps back to null.
	 */
	private Event event;
	@Override
	public String getGroupName() {
		return "Events";
	}
	
	public ClippedFireEventAction(Event event) {
		this.event=event;
	}
	
	@Override
	public boolean act(float delta) {
		// Returning false leaves the action unfinished, so with no event it is tried again on
		// every act call.
		if(event==null) return false;			
			
			if(getActor()!=null) {

				//Simple fire event to the author of this action
				if(mode==0){
					getActor().fire(event);
				}
				//Fire event to target actor within the same stage of the origin
				if(mode==1) {
					
					// A missing target UUID logs an error and ends the action without firing.
					if(taUUID==null || getActor()==null) {
							System.out.println(getClass().getSimpleName()+".ERROR."+event+" fire at:"+ getActor() + ", taUUID=" +taUUID+ " on stage:"+getActor().getStage());
							return true;
					}
					
					EditorActor target = null;
					

					//If root object searched
					if(getActor().mExplosionSaveable.actorUUID.equalsIgnoreCase(taUUID)) {
						target = getActor();
					}
					
					//Search inside root object
					if(target==null) {
 						target = getActor().getStage().getRoot().findActorByUuid(taUUID);
					}
					
					// An unmatched UUID is logged and ends the action without firing.
					if(target == null) {
						System.out.println(getClass().getSimpleName()+".ERROR."+event+" = cant find actor:"+taUUID+ " on stage:"+getActor().getStage());
						return true;
					}
					
					if(target!=null){
						// When the found target has a prefab owner, every actor the stage root
						// reports for that UUID gets the event, not just the first match.
						if(target.mExplosionSaveable != null && target.mExplosionSaveable.actorPrefabOwner!=null) {
							Array<EditorActor> targets = new Array<EditorActor>();
							getActor().getStage().getRoot().findActorsByUuid(taUUID, targets);
							for(EditorActor t : targets) {
								System.out.println("[pfab]"+ getClass().getSimpleName()+"."+ event+" fire at:"+t+ " on stage:"+t.getStage());
								t.fire(event);
							}
							return true;
						}
						
						// A target without a prefab owner receives the event once, through the
						// single-actor lookup.
						getActor().getStage().getRoot().findActorByUuid(taUUID).fire(event);
						return true;
					}
					
					
				} 
				
				//Fire event on other stage
				else if(mode==2){
					
					// Stages are matched by save-file name ignoring case. The event is bound to
					// that stage and its target is set before firing. The loop stops at the first
					// matching stage whether or not the actor exists there.
					for(ScenarioStage s : ClippedApplication.instance.stageManager.stages) {
						if(s.getSaveFile().filename.equalsIgnoreCase(tsName)) {
							
									event.setStage((DestructibleStage) s);
									EditorActor t = event.getStage().getRoot().findActorByUuid(taUUID);
									event.setTarget(t);					
									if(t!=null) t.fire(event);
									break;
						}
					}
				}
			}
		return true;
	}
	
	@Override
	public void createUI(final Table table, final Skin skin, final EditorActor act,
			final EditorContext acd) {
		
		super.createUI(table, skin,act, acd);
		
		final Array<String> targets = new Array<String>();
		targets.add("Me");
		targets.add("Specified Actor");
		targets.add("Specified actor on another stage");

		
		final SelectBox<String> targeting = new SelectBox<String>(skin);
		targeting.setItems(targets);
		// Clamping keeps an out-of-range stored mode selectable. For example, mode 5 shows the
		// last entry, index 2, while the field keeps 5 until the box changes.
		targeting.setSelectedIndex(MathUtils.clamp(mode, 0, targets.size-1));
		table.row();
		table.add("Target mode").colspan(2);
		table.add(targeting);
		table.row();
		
		targeting.addListener(new ChangeListener(){


			@Override
			public void changed(ChangeEvent e, Actor a) {
				// The selected index becomes the mode number directly, so the item order above
				// must match modes 0, 1 and 2. The target rows below are built only for the mode
				// current at build time.
				mode = targeting.getSelectedIndex();
			}});
		
		
		final SelectBox<String> taBox = new SelectBox<String>(skin);
		final Array<String> taNames = new Array<String>();
		final Array<String> taUUIDS = new Array<String>();
		
		// Candidate targets are the direct children of the stage root. They come from the edited
		// actor's stage or, with no actor, from the editor's current view. Only children with a
		// saveable get an entry.
		final Array<EditorActor> rootActors;
		
		//For UUID handling
		if(act !=null)
			rootActors = act.getStage().getRoot().getChildren();
		else
			rootActors = StageEditor.instance.getCurrentView().getRoot().getChildren();
		
		//Get all root objects on stage
		for(EditorActor a : rootActors) {
			if(a.mExplosionSaveable!=null){
				// Color markup shows the name in yellow and the UUID in white.
				taNames.add("stage."+ "[YELLOW]"+a.getName()+".[WHITE]"+a.mExplosionSaveable.getUUID());
				// taUUIDS follows the order of taNames, and the listener below maps the box
				// index back through that list.
				taUUIDS.add(a.mExplosionSaveable.getUUID());
			}
		}
		
		
		taBox.setItems(taNames);
		
		// indexOf compares with equals; a stored UUID not found among the root children leaves the
		// box on its default first entry.
		int index = taUUIDS.indexOf(taUUID, false);
		if(index >=0) {
			if(taUUID!=null)
				taBox.setSelectedIndex(index);
		}
		
		taBox.addListener(new ChangeListener(){
			@Override
			public void changed(ChangeEvent e, Actor a) {
				taUUID = taUUIDS.get(taBox.getSelectedIndex());
			}
		});
		
		
		if(mode==1) {
			table.add("Custom target").colspan(2);
			table.add(taBox);
			table.row();
		}
		
		if(mode==2) {
			table.add("Other stage").colspan(2);
			
			final Table tbl = new Table(skin);
			@SuppressWarnings("unused")
			SceneFileField targetSceneName = new SceneFileField(tbl,skin,"Target stage"){
				@Override
				public void setSceneName(String name) {
					super.setSceneName(name);
					tsName=name;
				}

				@Override
				public String getSceneName() {
					return tsName;
				}			
			};
			tbl.row();
			
			if(tsName!=null) {

				// The other stage's actors are listed from its save file rather than from a live
				// stage.
				final Savefile s = SavefileLoader.loadSavefile(tsName, false);
				
				//Following is Explosions selector
				final Array<String> strings = new Array<String>();
				
				
				//Select default index if any otherwise 0
				int selectedIndex = 0;
				int i = 0;
				
				//Search and put all saved explosion actors to strings
				for(ExplosionSaveable e : s.mExplosions) {
					strings.add("[GREEN]"+e.name+" [GRAY]Tag="+e.actorTAG+" UUID= [GRAY]"+"["+e.getUUID()+"]");
					
					//Select default index if target found
					if(e.getUUID().equalsIgnoreCase(taUUID)) {
						selectedIndex=i;
					}
					i++;
				}
				
				final SelectBox<String> box = new SelectBox<String>(skin);
				box.setItems(strings);
				// With an empty list there is no index to select, so selection is skipped.
				if(strings.size>0)box.setSelectedIndex(selectedIndex);
				
				tbl.add(box).width(250).colspan(3);
				box.addListener(new ChangeListener(){
					@Override
					public void changed(ChangeEvent e, Actor a) {
						// Box indices line up with s.mExplosions because strings was filled in the
						// same loop order.
						taUUID = s.mExplosions.get(box.getSelectedIndex()).getUUID();
					}
				});
								
				
			}
			
			table.add(tbl).colspan(2);
			table.row();			
		}
		
		
		//Following is event selector
		final Array<Event> es = new Array<Event>();
		
		//Lets put default null value at first array position
		es.add(new Event(){
			@Override
			public String toString() {
				return "null";
			}
		});
		
		//Instance empty event for each type
		for(Class<? extends Event> cls : GameApplication.instance.eventClasses) {
			System.out.println("Instancing empty event:"+event);
			es.add((Event) ClippedApplication.instance.services.newInstance(cls));
		}
		
		
		final SelectBox<Event> es2 = new SelectBox<Event>(skin);
		es2.setItems(es);
		
		table.add().colspan(2);
		table.add(es2);
		table.row();
		
		
		
		//Set default index to 0 which is null :D
		int default_index=0;
		int i=0;
		for(Event e : es) {
			// Entries are compared by simple class name, and the last match wins. Example: a
			// stored event whose class sits at position 3 selects index 3, while a null event
			// keeps index 0.
			default_index = event!=null && e.getClass().getSimpleName().equals(event.getClass().getSimpleName()) ?  i : default_index;
			i++;
		}
		es2.setSelectedIndex(default_index);	
		
		es2.addListener(new ChangeListener(){
			@Override
			public void changed(ChangeEvent e, Actor a) {
				
				// Picking the placeholder turns the selection back into a real null event.
				if(es2.getSelected().equals(es.get(0))) {
					event = null;
				} else {
					event = es2.getSelected();
				}
			}});
		

		
		//Instance gameEvent ui
		if(event!=null) {
			// Only the event stored at build time gets its settings rows; choosing another type in
			// the box adds no rows here.
			event.createUI(table, skin,act, acd);
		}
		}

	
	@Override
	public EditorActor getActor() {
		return super.getActor();
		
	}
}
