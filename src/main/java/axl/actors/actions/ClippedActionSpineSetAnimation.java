/*
 * Sets a named animation on one track of the owning actor's Spine component, with an optional
 * loop, and finishes on the same call. The editor binds the name, the loop flag and the track
 * index to fields through a select list, a check box and an int field. Any exception during the
 * lookup or the set is caught. Outside the player, the editor then says whether the component or
 * the animation was missing.
 */
package axl.actors.actions;

import axl.actors.EditorActor;
import axl.actors.mesh.EditorContext;
import axl.components.ComponentSpine;
import game.core.ClippedApplication;
import app.editor.CheckBoxProperty;
import app.editor.IntValueField;
import app.editor.SectionHeader;
import app.editor.StringSelectField;
import game.stages.StageEditor;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.Animation;

public class ClippedActionSpineSetAnimation extends ActorAction
{
	/**
	 * Empty until chosen. The editor list offers the skeleton's animation names after a "not
	 * specified" entry, and that entry is stored as-is if picked.
	 */
	public String animationName = "";
	private int trackIndex = 0;
	private boolean loop = false;
	
	@Override
	public String getGroupName()
	{
		return "Spine";
	}
	
	@Override
	public boolean act(float delta)
	{
		ComponentSpine c = null;
		try
		{
			// A null component makes the next line throw, and the catch below turns that into a
			// message.
			c = (ComponentSpine) this.getActor().mExplosionSaveable.findComponent(ComponentSpine.class);
		
		c.anim.animationState.setAnimation(trackIndex, this.animationName, loop);
		} catch (Exception e)
		{
			// Player builds stay silent; only the editor gets a message.
			if(!ClippedApplication.instance.player)
			{
			// c is still null when the component lookup failed. Otherwise the failure came from
			// setAnimation and is reported against the animation name.
			if(c == null)
			{
				StageEditor.instance.showSystemMessage("Cant find component spine");
			}else
			{
				StageEditor.instance.showSystemMessage("Animation :"+this.animationName+" not found in spine component");
			}
			}
		}
		
		return true;
	}
	
	@Override
	public void createUI(Table actionsTable, Skin skin, EditorActor actor, EditorContext ctx)
	{
		super.createUI(actionsTable, skin, actor, ctx);
		ComponentSpine c = (ComponentSpine) actor.mExplosionSaveable.findComponent(ComponentSpine.class);
		
		if (c != null)
		{
			Array<String> animationNames = new Array<String>();
			
			// The placeholder goes first, so the list has an entry even for a skeleton with no
			// animations.
			animationNames.add("not specified");
			if (c != null)
			{
				
				for (Animation animation : c.anim.skeleton.getData().getAnimations())
				{
					animationNames.add(animation.getName());
				}
			}
			
			new StringSelectField(actionsTable, skin, "Animation", animationNames)
			{
				
				public final void onSetValue(String val)
				{
					
					super.onSetValue(val);
					// Concatenating with an empty string turns a null selection into the text
					// "null" instead of a null field.
					ClippedActionSpineSetAnimation.this.animationName = "" + val;
				}
				
				public final String getValue()
				{
					
					return ClippedActionSpineSetAnimation.this.animationName;
				}
				
			};
			
			new CheckBoxProperty(actionsTable, skin, "Loop")
			{
				@Override
				public final void onSetValue(boolean val)
				{
					super.onSetValue(val);
					ClippedActionSpineSetAnimation.this.loop = val;
				}
				
				@Override
				public final boolean getValue()
				{
					return ClippedActionSpineSetAnimation.this.loop;
				}
				
			};
			new IntValueField("Track index", actionsTable, skin)
			{
				
				protected void onSetValue(int val)
				{
					super.onSetValue(val);
					ClippedActionSpineSetAnimation.this.trackIndex = val;
				}
				
				protected Integer getValue()
				{
					
					return ClippedActionSpineSetAnimation.this.trackIndex;
				}
			};
			
		} else
		{
			// Without a Spine component no fields are shown, and the stored values stay as they
			// were.
			new SectionHeader("[RED]Component spine not found", actionsTable, skin);
		}
		
	}
	
}
