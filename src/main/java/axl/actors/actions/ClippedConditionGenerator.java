/*
 * The act result is used as a test rather than as completion. It returns false, which keeps the
 * action running, until a call finds the actor's sensor contact count equal to the required
 * number.
 */
package axl.actors.actions;

import axl.actors.EditorActor;
import axl.actors.mesh.EditorContext;
import app.editor.SliderField;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

/**
 * This action generates a condition: it returns TRUE when the number of sensor contacts equals conditionReq.
 */
public class ClippedConditionGenerator extends ActorAction
{
	

	int conditionType = 0;

	/**
	 * Required contact count. The editor slider allows 0 to 5 in whole steps, and the int cast
	 * truncates the value.
	 */
	int conditionReq = 5;

	@Override
	public void setActor(EditorActor actor )
	{
		super.setActor(actor );

	}

	@Override
	public void createUI( Table ac, Skin skin, EditorActor actor, EditorContext ctx )
	{
		super.createUI( ac, skin, actor, ctx );
		new SliderField( ac, skin, "conditionReq X", 0, 5, 1 )
		{

			public final float getValue()
			{
				return conditionReq;
			}

			public final void onSetValue( float val )
			{
				super.onSetValue( val );
				conditionReq = (int) val;
			}
		};

	}

	public void reset()
	{
		super.reset();
	}

	public boolean act( float delta )
	{
		// Checked afresh on every call, with no latching. A count of 4 against 5 returns false,
		// then true once a fifth contact arrives. A null actor gives false.
		return  getActor() !=null && getActor().mSensorableBodiesInContact.size == conditionReq;
		
	}

	
}
