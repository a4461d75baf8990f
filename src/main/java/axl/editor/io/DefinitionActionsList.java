/*
 * Keeps an ordered list of action templates and, on demand, builds them into one runnable action
 * attached to a chosen target. addToActor resolves the target from the target mode and may clear
 * the target's running actions. asSequenceOrParallel then wraps per-entry actions in a sequence, a
 * parallel group, or a repeat around either, recursing into nested list actions. The remaining
 * methods build editor widgets that set the run mode, target mode and clear flag and append new
 * action instances to the same list. A recursive search reports which lists hold an action with a
 * given UUID.
 */
package axl.editor.io;

import axl.actors.ActorRootHolder;
import axl.actors.EditorActor;
import axl.actors.actions.ActorAction;
import axl.actors.actions.ClippedActionListAction;
import axl.actors.actions.ParallelAction2;
import axl.actors.actions.RepeatAction;
import axl.actors.actions.SequenceAction2;
import axl.actors.actions.TimedAction;
import game.core.ClippedApplication;
import game.core.GameApplication;
import game.core.ProjectManager;
import app.editor.ActionEditorDialog;
import app.editor.CheckBoxProperty;
import app.editor.LabelButtonRow;
import app.editor.NoOpAction;
import app.editor.ObjectSelector;
import app.editor.SectionHeader;
import axl.enums.ACTION_MODE;
import axl.enums.ATT;
import axl.enums.Interpolations;
import game.stages.ScreenScenarioManager;
import game.stages.StageEditor;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.ui.List;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.SplitPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.ObjectMap;
import com.gdx.extension.ui.panel.Panel;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

public class DefinitionActionsList extends _SharedDefinition
{
	/**
	 * Chooses the wrapper built in asSequenceOrParallel; the default makes the actions run one
	 * after another.
	 */
	public ACTION_MODE 			run_mode = ACTION_MODE.sequence;
	
	private @Deprecated transient ArrayList<ActorAction> data = new ArrayList<ActorAction>();
	
	/**
	 * The list every other method reads from and appends to; it has no access modifier, so it is
	 * package-private.
	 */
	ArrayList<ActorAction> actions              = new ArrayList<ActorAction>();
	
	public boolean cleanTargetActions;
	/**
	 * Target mode read by addToActor; it starts as local, which keeps the actor passed in.
	 */
	private ATT aT;
	
	public DefinitionActionsList()
	{
		cleanTargetActions = false;
		aT = ATT.local;
	}
	
	/**
	 * Recreates an empty list when the field is null, so callers of this getter always receive a
	 * usable list.
	 */
	public ArrayList<ActorAction> getActions()
    {
	    if(actions == null){actions = new ArrayList<ActorAction>();}
		return actions;
    }

	public void registerActionData(ActorAction ad){ 
		actions.add(ad);
	}
	
	/**
	 * Uses the root of the holder's stage as the actor the list runs on; the target mode can still
	 * redirect it.
	 */
	public void addToStage(ActorRootHolder mStage)
	{
		addToActor(mStage.getRoot());
	}
	
	public void addToActor(EditorActor targetActor)
	{
		// local has no case here, so the actor passed in stays the target; virtual_stage ignores
		// that actor and uses the scenario manager's stage root, and stage climbs to the root of
		// whatever stage the actor is on.
		switch(aT){
		case virtual_stage:
			targetActor = ScreenScenarioManager.stage.getRoot();
			break;
		case stage:
			targetActor =targetActor.getStage().getRoot();
			break;
		}
		
		// Checked after the redirection, so it also catches a stage root that resolved to null.
		if(targetActor == null){throw new GdxRuntimeException("listener Actor is null");}

		// Runs even when the list is empty, so an empty list with this flag set simply strips the
		// target's current actions.
		if(cleanTargetActions)                {targetActor.clearActions();
		}
		// Nothing is added for an empty list, so no empty wrapper is left on the actor.
		if(actions.size()>0){targetActor.addAction(asSequenceOrParallel(targetActor));}

	}
	
	/**
	 * Each entry becomes a new child: a nested ClippedActionListAction is expanded by calling this
	 * method on its own list with the same target, and any other entry goes through services.copy,
	 * so the list entries themselves are never added. Timed children get an interpolation parsed
	 * from their in field, and every child is bound to the target. Example: in sequence mode with
	 * entries move and a nested parallel list of fade and scale, the result is move followed by a
	 * parallel group of fade and scale.
	 */
	private ActorAction asSequenceOrParallel(EditorActor targetActor)
	{
		ActorAction action;
		switch(run_mode){
		case repeatsequence:
		{
			action  = new RepeatAction();   
		    RepeatAction rep = (RepeatAction) action;
		    // The repeat is configured through setForever with -1 before the built sequence is
		    // attached below.
		    rep.setForever(-1);
		    
		    SequenceAction2 succ2 = new SequenceAction2();	
		    for(ActorAction ac : actions)
			{
		       ActorAction child;
        		if(ac instanceof ClippedActionListAction)
        		{
        			// The nested list builds its wrapper from its own run mode, whatever the mode
        			// of this list.
        			child = ((ClippedActionListAction)ac).localList.asSequenceOrParallel(targetActor);
        		}
        		else
        		{
        			child = GameApplication.instance.services.copy(ac);
        		}
        	    
        	    // The Interpolation is derived from the child's in field through
        	    // Interpolations.parse each time the list is built.
        	    if(child instanceof TimedAction)
        	    {
        	    	((TimedAction)child).setInterpolation(Interpolations.parse(((TimedAction)child).in));
        	    } 
        	    child.setActor(targetActor);

                succ2.addChild(child);

			}
		    ((RepeatAction) action).setAction(succ2);
		    // Falls through to the shared return at the end; the plain sequence and parallel cases
		    // return directly instead.
		    break;
		}
		    
		case sequence:
		    
		    ActorAction actionn;
    		SequenceAction2 succ = new SequenceAction2();
		    for(ActorAction ad : actions)
			{
        		if(ad instanceof ClippedActionListAction)
        		{
        			actionn = ((ClippedActionListAction)ad).localList.asSequenceOrParallel(targetActor);
        		}
        		else
        		{
        			actionn = GameApplication.instance.services.copy(ad);
        		}
        	    
        	    if(actionn instanceof TimedAction)
        	    {
        	    	((TimedAction)actionn).setInterpolation(Interpolations.parse(((TimedAction)actionn).in));
        	    } 
        	    actionn.setActor(targetActor);

        	     succ.addChild(actionn);

			}
		    
		    // Plain sequence mode returns the sequence itself, with no repeat around it.
		    return succ;
		    
		case parallel:	  
    		ParallelAction2  par2 = new ParallelAction2(); 
    		for(ActorAction ad : actions)
			{
        		ActorAction parChild;
        		if(ad instanceof ClippedActionListAction)
        		{
        			parChild = ((ClippedActionListAction)ad).localList.asSequenceOrParallel(targetActor);
        		}
        		else
        		{
        			parChild = GameApplication.instance.services.copy(ad);
        		}
        	   
        	    if(parChild instanceof TimedAction)
        	    {
        	    	((TimedAction)parChild).setInterpolation(Interpolations.parse(((TimedAction)parChild).in));
        	    } 
        	    parChild.setActor(targetActor);
			    par2.addChild(parChild);
			    // Called inside the loop, so the group's actor is set once per child and stays
			    // unset when the list is empty.
			    par2.setActor(targetActor);
			}
    		    
    		    return par2;

		// Covers every mode not matched above; the result goes into action and is returned at the
		// end, like the repeat-sequence case.
		default:
		{
			// any other mode repeats the parallel list forever
			RepeatAction rep = new RepeatAction();
			rep.setForever(-1);
			ParallelAction2 repPar = new ParallelAction2();
			for(ActorAction ad : actions)
			{
				ActorAction repChild;
				if(ad instanceof ClippedActionListAction)
				{
					repChild = ((ClippedActionListAction)ad).localList.asSequenceOrParallel(targetActor);
				}
				else
				{
					repChild = GameApplication.instance.services.copy(ad);
				}

				if(repChild instanceof TimedAction)
				{
					((TimedAction)repChild).setInterpolation(Interpolations.parse(((TimedAction)repChild).in));
				}
				repChild.setActor(targetActor);
				repPar.addChild(repChild);
			}
			rep.setAction(repPar);
			action = rep;
			break;
		}
		}
		
	    return action;
	}
	
	/**
	 * Same effect as registerActionData; neither checks for duplicates, so the same action can be
	 * listed twice.
	 */
	public void add(ActorAction action) {
		actions.add(action);
	}

	public @Override void onCreateUI(Table table, Skin skin, boolean is_root)
	{
		super.onCreateUI(table, skin, is_root);
	    // The count in the label is read once when the row is built, so it changes only after the
	    // panel is rebuilt. The button opens the action editor dialog on this list and on the
	    // actor currently selected in the stage editor.
	    new LabelButtonRow(table, skin, "ActionList [YELLOW]("+actions.size()+")[WHITE]", "settings", new ChangeListener(){

			@Override
            public void changed(ChangeEvent event, Actor actor)
            {
	            new ActionEditorDialog("ActionList", DefinitionActionsList.this, StageEditor.getSelectedActor(), skin).show(StageEditor.instance);
            }});
	}
	
	/**
	 * Unlike the override above, this variant skips the superclass UI, labels the row with the
	 * given actor name and puts the action count on the button.
	 */
	public void onCreateUI(String actorName, Table table, Skin skin, boolean is_root)
	{
		new LabelButtonRow(table, skin, actorName+"", "Actions ("+actions.size()+")", new ChangeListener(){

			@Override
            public void changed(ChangeEvent event, Actor actor)
            {
	            new ActionEditorDialog("ActionList", DefinitionActionsList.this, StageEditor.getSelectedActor(), skin).show(StageEditor.instance);
            }});
	}
	
    /**
     * Builds a settings panel for run mode, target mode and the clear flag, plus two ways to add
     * actions: a flat drop-down of every known action class, and a grouped two-pane browser with a
     * register button. Both create the instance with the class's public no-argument constructor
     * and add it to the end of the list.
     */
    public void printSettingsUI(Table table, Skin skin)
    {
	    Panel panel = new Panel(skin);
	    new SectionHeader("ActionList Settings", panel, skin);
	    new ObjectSelector(panel, skin, ACTION_MODE.class, "Run mode"){

			@Override
            public void onSetValue(Object value)
            {
	            super.onSetValue(value);
	            DefinitionActionsList.this.run_mode = (ACTION_MODE)value;
            }

			@Override
            public Object getValue()
            {
	            return run_mode;
            }};
            
        new ObjectSelector(panel, skin, ATT.class, "Target actor"){

			@Override
            public void onSetValue(Object value)
            {
	            super.onSetValue(value);
	            DefinitionActionsList.this.aT = (ATT)value;
            }

			@Override
            public Object getValue()
            {
	            return aT;
            }};
	    
	    new CheckBoxProperty(panel, skin, "Clear target actions"){
			@Override
            public void onSetValue(boolean value)
            {
	            super.onSetValue(value);
	            DefinitionActionsList.this.cleanTargetActions = value;
            }

			@Override
            public boolean getValue()
            {
	            return cleanTargetActions;
            }}; 
	    
	    

	        table.add(panel);
	        table.row();
	    
	    final SelectBox typeSelect = new SelectBox(skin);
	    // Drop-down order: built-in action classes, then the project's custom ones, then
	    // NoOpAction last.
	    Array actionList = new Array();
	    actionList.addAll(GameApplication.instance.actionClasses);
	   
	    
	    actionList.addAll(ProjectManager.project.getLogic().getRegisteredActions_custom());
	    actionList.add(NoOpAction.class);
	    typeSelect.setItems(actionList);
	    
        typeSelect.addListener(new ChangeListener(){
            public void changed(ChangeEvent event, Actor actor)
            {
            	// NoOpAction is the do-nothing choice; picking it, or the reset to it below, adds
            	// nothing.
            	if(typeSelect.getSelected()==NoOpAction.class){System.out.println("skipping, selected:"+NoOpAction.class);return;}
	            Class type = (Class)typeSelect.getSelected();
			
			// Any reflection failure is printed and swallowed, and the list stays unchanged.
			try {
				ActorAction r = (ActorAction) type.getConstructor().newInstance();
				actions.add(r);
			} catch (SecurityException e) {e.printStackTrace();
			} catch (NoSuchMethodException e) {e.printStackTrace();
			} catch (IllegalArgumentException e) {e.printStackTrace();
			} catch (InstantiationException e) {e.printStackTrace();
			} catch (IllegalAccessException e) {e.printStackTrace();
			} catch (InvocationTargetException e) {e.printStackTrace();
			}

			// Moves the selection back to the last item, NoOpAction, so the same class can be
			// picked again; if this fires another change event, the NoOp check above returns
			// early.
			typeSelect.setSelectedIndex(typeSelect.getItems().size-1);
            }});
        table.row();
	    // Maps each group name to its classes, with NoOpAction at index 0. Example: built-ins A
	    // and B in group Move and custom C in group Color give Move mapped to NoOp, A, B and Color
	    // mapped to NoOp, C.
	    final ObjectMap<String,Array<Class>> groups = new ObjectMap<String,Array<Class>>();

	    Array<Class> allActions = new Array<Class>();
	    allActions.addAll(GameApplication.instance.actionClasses);
	    allActions.addAll(ProjectManager.project.getLogic().getRegisteredActions_custom());
	    
	    for(Class c: allActions)
	    {
	    		// A throwaway instance is created for each class only to read its group name, so
	    		// every listed action class must be constructible here.
	    		ActorAction instance = (ActorAction) ClippedApplication.instance.services.newInstance(c);
	    		if(!groups.containsKey(instance.getGroupName()))
	    		{
	    			groups.put(instance.getGroupName(), new Array<Class>());
	    			// placeholder at index 0, never registered by the button below
	    			groups.get(instance.getGroupName()).add(NoOpAction.class);
	    		}
	    		groups.get(instance.getGroupName()).add(c);
	    }

		    final List<Class> list = new List<Class>(skin);

			final EventListener selectionListener = new ChangeListener(){
			    public void changed(ChangeEvent event,Actor actor) {
			        System.out.println(list.getSelected()+" as selected");
			    }};
			    
		    final List<String> groupList = new List<String>(skin);
		    Array<String> groupName = new Array<String>();
		    groupName.addAll(groups.keys().toArray());
		    // Names are sorted alphabetically, so the left pane's order does not depend on map
		    // iteration order.
		    groupName.sort();
		    groupList.setItems(groupName);
		    groupList.addListener(new ChangeListener(){
			    public void changed(ChangeEvent event,Actor actor) {
			    	// The selection listener is detached while the items are replaced, so the swap
			    	// does not trigger its print, and is attached again afterwards.
			    	list.removeListener(selectionListener);
			    	 list.setItems(groups.get(groupList.getSelected()));
			    	 list.addListener(selectionListener);
			    }});

		    final ScrollPane listPane = new ScrollPane(list, skin);
		    final ScrollPane groupPane = new ScrollPane(groupList, skin);
		    SplitPane split = new SplitPane(groupPane, listPane, false, skin);
		    // Horizontal split with the group list taking 30% of the width and the class list the
		    // rest.
		    split.setSplitAmount(0.3f);
	    table.add(split).expand().fill().top();
        table.row();

	    final TextButton addProcB = new TextButton("+ Register action", skin);
        addProcB.addListener(new ChangeListener(){
            public void changed(ChangeEvent event, Actor actor)
            {
            	// Index 0 is the NoOp placeholder and -1 means no selection; both are ignored.
            	if(list.getSelectedIndex() <= 0) return;
            	else { 	Class type = list.getSelected();
            		try {
            			ActorAction r = (ActorAction) type.getConstructor().newInstance();

            			actions.add(r);
            		} catch (SecurityException e) {e.printStackTrace();
            		} catch (NoSuchMethodException e) {e.printStackTrace();
            		} catch (IllegalArgumentException e) {e.printStackTrace();
            		} catch (InstantiationException e) {e.printStackTrace();
            		} catch (IllegalAccessException e) {e.printStackTrace();
            		} catch (InvocationTargetException e) {e.printStackTrace();}
            	}
            	
            }});

	    table.add(addProcB).pad(4).minHeight(30).expandX().fillX();
	    
    }

	/**
	 * Adds this list to founds once for each entry whose UUID matches the definition's, ignoring
	 * case, so one list can appear several times. Nested list actions are searched recursively and
	 * add themselves, not their parent. A null definition returns without searching.
	 */
	public synchronized void findDefinition(_SharedDefinition def,
	        Array<DefinitionActionsList> founds)
	{
		if(def==null){
			return;
		}
		for(ActorAction a: actions)
		{
			if(a.getUUID().equalsIgnoreCase(def.getUUID()))
			{
				founds.add(this);
			}
			// Runs after the UUID test, so a nested list action whose own UUID matches both adds
			// this list and is searched inside.
			if (a instanceof ClippedActionListAction)
            {
				((ClippedActionListAction)a).localList.findDefinition(def, founds);
            }

		}
	}
	
}
