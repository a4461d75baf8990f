/*
 * Switches the published Santa actor's Spine animation. createUI lists the animations in that
 * actor's skeleton data and stores the chosen name in targetAnim, and act plays that name looped
 * on track 0. Both read SANTAStageSimulationGameplay0.mActorSanta, so a Santa actor must exist
 * both when the editor panel is built and when the action runs.
 */
package gamelogic.santa;

import axl.actors.EditorActor;
import axl.actors.actions.ActorAction;
import axl.actors.mesh.EditorContext;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.esotericsoftware.spine.Animation;

public class SANTAActionAnimationChange extends ActorAction
{
	/**
	 * Starts empty, which act treats as unset and only logs.
	 */
	public  String targetAnim="";

	@Override
	public void createUI(Table parentObjectDetails, Skin skin, EditorActor editorActor, EditorContext editorContext)
	{
		super.createUI(parentObjectDetails, skin, editorActor, editorContext);
		SANTAActor santaActor = SANTAStageSimulationGameplay0.mActorSanta;

		// Without a Santa actor or its Spine animation, no selector is added, so targetAnim cannot
		// be edited from this panel.
		if (santaActor == null || santaActor.animationSantaSpine == null)
		{
		}
		else
		{
			final SelectBox<Animation> anims = new SelectBox(skin);
			anims.setItems(santaActor.animationSantaSpine.skeleton.getData().getAnimations());
			// Preselects the animation whose name matches targetAnim, ignoring case; with no match
			// the select box keeps its default selection.
			for (Animation animation : santaActor.animationSantaSpine.skeleton.getData().getAnimations())
			{
				if (animation.getName().equalsIgnoreCase(targetAnim))
				{
					anims.setSelected(animation);
				}
			}

			parentObjectDetails.row();
			parentObjectDetails.add(new Label("Target animation", skin) );
			parentObjectDetails.add(new Label("", skin));
			parentObjectDetails.add(anims);

			parentObjectDetails.row();

			anims.addListener(new ChangeListener() {

				@Override
				public void changed(ChangeEvent event, Actor actor)
				{
					SANTAActionAnimationChange.this.targetAnim = anims.getSelected().getName();

				}
			});
		}

	}
	
	@Override
	public boolean act(float delta)
	{
		SANTAActor santaActor = SANTAStageSimulationGameplay0.mActorSanta;
		if (santaActor == null || santaActor.animationSantaSpine == null || targetAnim==null || targetAnim.trim().length()<=0)
		{
			System.out.println("ERROR with animation to:"+targetAnim+", at track 0"+" ==> "+this);
		}
		else
		{
			// Replaces whatever plays on track 0 and loops it; returning true ends the action
			// after this one call, whether or not anything played.
			santaActor.animationSantaSpine.animationState.setAnimation(0, targetAnim, true);
		}
		return true;
	}
}
