/*
 * Delay wrapper with the same timing as the plain delay action. Elapsed time builds up from the
 * deltas it receives. Only when it reaches the duration is the wrapped action called, first with
 * the overshoot and then with full deltas. Its editor slider is labelled Duration, and its list
 * text is tagged as a delegate.
 */
package axl.actors.actions;

import axl.actors.EditorActor;
import axl.actors.mesh.EditorContext;
import app.editor.SliderField;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class ClippedDelayDelegateAction extends DelegateAction
{
	private float time, duration;

	@Override
	public String getGroupName()
	{
		return "Actor";
	}

	public ClippedDelayDelegateAction()
	{
	}

	public ClippedDelayDelegateAction( float duration )
	{
		this.duration = duration;
	}

	protected boolean delegate( float delta )
	{
		// A zero or negative duration skips the wait entirely, so the wrapped action runs on the
		// first call.
		if( time < duration )
		{
			time += delta;
			if( time < duration )
			{
				return false;
			}
			// Example: with duration 0.5, going from 0.45 with delta 0.1 leaves 0.05 for the
			// wrapped action.
			delta = time - duration;
		}
		// Without a wrapped action, it reports done as soon as the delay is over.
		return action == null ? true : action.act( delta );
	}

	public void finish()
	{
		// Setting time to the duration makes the next call skip the wait; nothing is run by this
		// method itself.
		time = duration;
	}

	public void restart()
	{
		super.restart();
		// Reset after the base restart, so a reused action waits the full duration again.
		time = 0;
	}

	public float getTime()
	{
		return time;
	}

	public void setTime( float time )
	{
		this.time = time;
	}

	public float getDuration()
	{
		return duration;
	}

	public void setDuration( float duration )
	{
		this.duration = duration;
	}

	@Override
	public void createUI( Table actionsTable, Skin skin, EditorActor actor, EditorContext ctx )
	{
		super.createUI( actionsTable, skin, actor, ctx );

		new SliderField( actionsTable, skin, "Duration", 0, 5, 0.1f )
		{
			@Override
			public final float getValue()
			{
				return ClippedDelayDelegateAction.this.getDuration();
			}

			@Override
			public final void onSetValue( float value )
			{
				super.onSetValue( value );
				ClippedDelayDelegateAction.this.setDuration( value );
			}
		};
		

	}

	@Override
	public String toString()
	{
		
		return "[GREEN]"+getDuration()+"ms |[WHITE]  " + super.toString()+" (delegate)";
	}

}
