/*
 * Waits a set time, then runs the wrapped action, passing it only the part of the frame left over
 * after the wait. It reports done when the wrapped action does, or right after the wait if nothing
 * is wrapped. restart clears the elapsed time, and finish skips the rest of the wait.
 */
package axl.actors.actions;

import axl.actors.EditorActor;
import axl.actors.mesh.EditorContext;
import app.editor.SliderField;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class ClippedDelayAction extends DelegateAction
{
	private float time, duration;

	public ClippedDelayAction()
	{
	}

	@Override
	public String getGroupName()
	{
		return "Actor";
	}

	public ClippedDelayAction( float duration )
	{
		this.duration = duration;
	}

	protected boolean delegate( float delta )
	{
		// Example: duration 1, time 0.9 and delta 0.25 make time 1.15, so the wrapped action gets
		// 0.15 this frame rather than the full 0.25.
		if( time < duration )
		{
			time += delta;
			if( time < duration )
			{
				return false;
			}
			delta = time - duration;
		}
		// Once time has reached the duration, the wait branch is skipped and later frames pass
		// their full delta straight through.
		return action == null ? true : action.act( delta );
	}

	public void finish()
	{
		// Moves the clock to the end, so the next delegate call runs the wrapped action at once.
		time = duration;
	}

	public void restart()
	{
		super.restart();
		// Cleared after the base restart, so a reused action waits the full duration again.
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

		new SliderField( actionsTable, skin, "Delay duration", 0, 5, 0.1f )
		{
			@Override
			public final float getValue()
			{
				return ClippedDelayAction.this.getDuration();
			}

			@Override
			public final void onSetValue( float value )
			{
				super.onSetValue( value );
				ClippedDelayAction.this.setDuration( value );
			}
		};

	}

	@Override
	public String toString()
	{

		// [GREEN] and [WHITE] are colour markup for the text shown in the editor's action list.
		return "[GREEN]" + getDuration() + "ms |[WHITE]  " + super.toString();
	}

}
