/*
 * Moves an actor by a fixed offset over a duration. The relative-update base class calls
 * updateRelative with percentDelta, the change in progress for that step. Each step shifts the
 * scene actor and, when physics updating is on and a body exists, moves the body by the same
 * offset. The offset is in world units, while the body works in physics units. createUI exposes
 * both offsets and the physics flag to the editor.
 */
package axl.actors.actions;

import axl.actors.EditorActor;
import axl.actors.mesh.EditorContext;
import app.editor.CheckBoxProperty;
import app.editor.SectionHeader;
import app.editor.SliderField;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class ClippedMoveByAction extends RelativeUpdateAction {
	private float amountX, amountY;
	
	/**
	 * Off by default, so only the actor moves unless the editor or setUpdatePhysics turns it on.
	 */
	protected boolean updatePhysicsBody=false;
	
	public ClippedMoveByAction () {
	}
	
	public ClippedMoveByAction (float amountX, float amountY, float duration) {
		setDuration(duration);
		setAmount(amountX, amountY);
	}
	
	public ClippedMoveByAction (float amountX, float amountY, float duration, Interpolation interpolation) {
		this(amountX, amountY, duration);
		setInterpolation(interpolation);
	}
	@Override
	public String getGroupName() {
		return "Actor";
	}
	
	@Override
	protected void updateRelative (float percentDelta) {
		
		// Scaling by percentDelta splits the offset across steps. Example: amountX=100 with steps
		// of 0.25, 0.5 and 0.25 moves the actor 25, 50 and 25, adding up to 100 when the deltas
		// sum to 1.
		actor.moveBy(amountX * percentDelta, amountY * percentDelta);
		if(updatePhysicsBody && actor.getBody()!=null) {
			// The body position is converted to world units with BOX_TO_WORLD, shifted by the
			// world-unit offset, and converted back with WORLD_TO_BOX. The body's current angle is
			// passed through unchanged.
			Vector2 origin = actor.getBody().getPosition();
			origin.scl(actor.getStage().BOX_TO_WORLD);
			origin.add(amountX * percentDelta, amountY * percentDelta);			
			origin.scl(actor.getStage().WORLD_TO_BOX);
			actor.getBody().setTransform(origin.x, origin.y, actor.getBody().getAngle() );
		}
		
		
	}
	
	/**
	 * Same flag the editor check box sets; enable it before the action runs so every step moves
	 * the body too.
	 */
	public void setUpdatePhysics(boolean value) {
		this.updatePhysicsBody=value;
	}

	public void setAmount (float x, float y) {
		amountX = x;
		amountY = y;
	}

	/** Gets the amount to move along the x axis. */
	public float getAmountX () {
		return amountX;
	}

	/** Sets the amount to move along the x axis. */
	public void setAmountX (float x) {
		this.amountX = x;
	}

	/** Gets the amount to move along the y axis. */
	public float getAmountY () {
		return amountY;
	}

	/** Sets the amount to move along the y axis. */
	public void setAmountY (float y) {
		this.amountY = y;
	}
	
	
	@Override
	public void createUI(final Table table,Skin skin,EditorActor act, EditorContext acd) {
		super.createUI(table, skin , act,acd);
		@SuppressWarnings("unused")
		SliderField ax = new SliderField(table, skin, "amount X", -100f, 100f, 5f){

			@Override
			public float getValue() {
				return amountX;
			}

			@Override
			public void onSetValue(float value) {
				super.onSetValue(value);
				amountX=value;
			}	
		};
		
		
		@SuppressWarnings("unused")
		SliderField ay = new SliderField(table, skin, "amount Y", -100f, 100f, 5f){

			@Override
			public float getValue() {
				return amountY;
			}

			@Override
			public void onSetValue(float value) {
				super.onSetValue(value);
				amountY =value;
			}	
		};
		
		
		// Groups the physics flag under its own header in the editor table.
		SectionHeader pos = new SectionHeader("Physics settings", table, skin);
		@SuppressWarnings("unused")
		CheckBoxProperty updatePop = new CheckBoxProperty(table, skin, "updatePhysicsBody") {
			
			@Override
			public void onSetValue(boolean value) {
				super.onSetValue(value);
				updatePhysicsBody=value;
			}
			
			@Override
			public boolean getValue() {
				return updatePhysicsBody;
			}
		};
		
	
	}
}
