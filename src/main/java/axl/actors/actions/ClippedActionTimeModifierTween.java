/*
 * When it begins, starts a tween that moves the stage's physics world timer toward a target step
 * density over the action's duration, with a quadratic ease-in. The stage keeps the running tween
 * in currentTweenSlowDown, and its tween manager advances the value, so update does nothing per
 * frame. The editor sets the target with a slider. The "Wait for complete" box only forwards to
 * its own base value and changes no field of this action.
 */
package axl.actors.actions;

import aurelienribon.tweenengine.Tween;

import axl.actors.EditorActor;
import axl.actors.mesh.EditorContext;
import app.editor.CheckBoxProperty;
import app.editor.SliderField;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class ClippedActionTimeModifierTween extends TimedAction
{
	
	/**
	 * Value the timer is tweened toward; the editor slider spans 0 to 800 in steps of 0.1.
	 */
	public float targetStepDensity = 800f;
	
	@Override
	public String getGroupName()
	{
		return "Time & Engine";
	}
	
	@Override
	public void setActor(EditorActor actor)
	{
		super.setActor(actor);
	}
	
	@Override
	protected void update(float percent)
	{
		
	}
	
	@Override
	protected void begin()
	{
		super.begin();
		
		// A stage holds at most one slowdown tween. Any earlier one is stopped before it is
		// replaced, so two tweens never drive the same value.
		if (this.getActor().getStage().currentTweenSlowDown != null)
		{
			this.getActor().getStage().mTweenManager.killTarget(this.getActor().getStage().box2dworld.timer, 1);
		}
		this.getActor().getStage().currentTweenSlowDown = null;
		// The tween is handed to the stage's tween manager, which drives it from then on. The ease
		// is applied after start, on the same tween object that is stored.
		this.getActor().getStage().currentTweenSlowDown = Tween.to(this.getActor().getStage().box2dworld.timer, 1, this.getDuration())
				.target(targetStepDensity).start( this.getActor().getStage().mTweenManager).ease(aurelienribon.tweenengine.TweenEquations.easeInQuad);
	}
	
	@Override
	protected void end()
	{
		super.end();
	}
	
	@Override
	public void createUI(Table actionsTable, Skin skin, EditorActor actor, EditorContext ctx)
	{
		super.createUI(actionsTable, skin, actor, ctx);
		
		new SliderField(actionsTable, skin, "Target speed (step density)", 0, 800f, 0.1f)
		{
			@Override
			public final float getValue()
			{
				return ClippedActionTimeModifierTween.this.targetStepDensity;
			}
			
			@Override
			public final void onSetValue(float value)
			{
				super.onSetValue(value);
				ClippedActionTimeModifierTween.this.targetStepDensity = value;
			}
		};
		
		new CheckBoxProperty(actionsTable, skin, "Wait for complete")
		{
			
			public final void onSetValue(boolean obj)
			{
				super.onSetValue(obj);
			}
			
			public final boolean getValue()
			{
				return super.getValue();
			}
		};
	}
	
}
