/*
 * Gates a physics contact action with per-instance limits: the settings object says whether start
 * and end contacts may trigger the action and how many times, and two counters record how many
 * runs have happened. The allowed methods compare the settings with the counters, and the counters
 * move only through the increase methods. The limit therefore holds only if callers report every
 * run after they check. The editor UI binds its sliders and checkboxes straight to the same
 * settings object, so edits take effect on the next check.
 */
package axl.actors.generators.actionsPhysics;

import app.editor.CheckBoxProperty;
import app.editor.SectionHeader;
import app.editor.SliderField;
import axl.actors.EditorActor;
import axl.components.GeneratorComponent;
import axl.editor.io.DefinitionPhysicsActionCommon;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public abstract class BasePhysicsContactAction implements PhysicsContactAction
{	
	public DefinitionPhysicsActionCommon mLocalActionSettings 	= new DefinitionPhysicsActionCommon();
	
	/**
	 * Transient, so serialization skips these counters; they start at zero and this class never
	 * resets them.
	 */
	public transient int executedOnStartContacts 				= 0;
	public transient int executedOnEndContacts 					= 0;
	
	public boolean allowedToBeginContact() 
	{
		boolean hadAllowed = false;
		if(mLocalActionSettings .executeOnStartContact)
		{
			// A negative count means no limit. Otherwise, with a limit of 3, two runs so far
			// returns true and three returns false.
			if(mLocalActionSettings .executeOnStartContactCount < 0)
			{
				hadAllowed = true;
			}
			else
			{
				hadAllowed = mLocalActionSettings .executeOnStartContactCount > executedOnStartContacts;
			}
		}
		return hadAllowed;
	}
	
	public boolean allowedToEndContact() 
	{
		boolean hadAllowed = false;
		if(mLocalActionSettings .executeOnEndContact)
		{
			// Same rule as the start check, applied to the end-contact limit and counter.
			if(mLocalActionSettings .executeOnEndContactCount < 0)
			{
				hadAllowed = true;
			}
			else
			{
				hadAllowed = mLocalActionSettings .executeOnEndContactCount > executedOnEndContacts;
			}
		}
		return hadAllowed;
	}
	
	/**
	 * Adds to the start-contact counter with no upper bound; pass 1 per executed start contact.
	 */
	public void increaseLaunchedCount(int i)
	{
		executedOnStartContacts += i;
	}
	
	public void increaseContactEndCount(int i)
	{
		executedOnEndContacts += i;
	}
	
	//////////////////////////////////////////////////////////////////////////////////
	@Override
	public void createUI(Table t, Skin s, final GeneratorComponent cg, EditorActor a)
	{
		new SectionHeader("Local settings"  ,t,s);

		// The range starts at -1 so the slider can select the unlimited case. The float is
		// truncated to int when stored.
		new SliderField(t,s,"[local]maxStartContacts",-1,20,1) {
			@Override public final void onSetValue	(float newValue) {super.onSetValue(newValue);mLocalActionSettings .executeOnStartContactCount = (int)newValue;}
			@Override public final float getValue	(){ return mLocalActionSettings .executeOnStartContactCount;}
		};
		
		new SliderField(t,s,"[local]maxEndContacts",-1,20,1) {
			@Override public final void onSetValue	(float newValue) {super.onSetValue(newValue);mLocalActionSettings .executeOnEndContactCount = (int)newValue;}
			@Override public final float getValue	(){return mLocalActionSettings .executeOnEndContactCount;}
		};
		// When unchecked, allowedToBeginContact returns false whatever the count limit is.
		new CheckBoxProperty(t,s,"[local]onStart Contact")	{
			@Override public final void onSetValue	(boolean v) {super.onSetValue(v); mLocalActionSettings .executeOnStartContact = v;}
			@Override public final boolean getValue	() 		{return mLocalActionSettings .executeOnStartContact;}
		};
		new CheckBoxProperty(t,s,"[local]onEnd Contact")	{
			@Override public final void onSetValue	(boolean v) {super.onSetValue(v); mLocalActionSettings .executeOnEndContact = v;}
			@Override public final boolean getValue	() 		{return mLocalActionSettings .executeOnEndContact;}
		};
	}
	
}
