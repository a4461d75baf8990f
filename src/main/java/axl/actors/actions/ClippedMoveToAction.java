/*
 * Moves an actor to an absolute target position over a duration, interpolating from the position
 * captured when the action begins. Each update either places the actor directly or, when physics
 * updating is on and the actor has a body, sets the body's transform to the interpolated point in
 * physics units. In the body case this action does not call setPosition on the actor. reset clears
 * the physics flag along with the base state, and createUI binds target X, target Y and the flag
 * to editor fields.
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
import com.badlogic.gdx.utils.Pools;

public class ClippedMoveToAction  extends TimedAction {
	protected float startX, startY;
	
	protected float endX, endY;
	
	public boolean updatePhysicsBody=false;
	
	
	public ClippedMoveToAction () {
	}

	public ClippedMoveToAction (float duration) {
		super(duration);
	}

	public ClippedMoveToAction (float duration, float x, float y) {
		super(duration);
		setPosition(x, y);
	}

	public ClippedMoveToAction (float duration, float x, float y, Interpolation interpolation) {
		super(duration, interpolation);
		setPosition(x, y);
	}

	@Override
	protected void begin () {
		// The start is taken at begin, not at construction, so a reused action starts from
		// wherever the actor is at that moment.
		startX= actor.getX();
		startY= actor.getY();
	}
	@Override
	public String getGroupName() {
		return "Actor";
	}
	@Override
	public void reset() {
		super.reset();
		// Clearing the flag means a reset action starts its next use with physics updating off.
		this.updatePhysicsBody=false;
	}
	
	@Override
	protected void update (float percent) {
		if(updatePhysicsBody && actor.getBody()!=null) {
			  // Linear blend between start and end. Example: start 0, end 100 and percent 0.3 give
			  // 30.
			  float x = startX+(endX-startX)*percent;
			  float y=startY+(endY-startY)*percent;
			  // A pooled Vector2 avoids an allocation per update. The point is converted from
			  // world to physics units before setTransform, and the body keeps its current angle.
			  Vector2 origin = Pools.obtain(Vector2.class);
			  origin.set(x,y);
			  origin.scl(actor.getStage().WORLD_TO_BOX);
			  actor.getBody().setTransform(origin.x, origin.y, actor.getBody().getAngle());			
			  Pools.free(origin);
		}else{
			// Without physics updating, or with no body, the actor itself is placed at the blended
			// point.
			actor.setPosition(startX+(endX-startX)*percent, startY+(endY-startY)*percent);
		}
		
		
		
	}

	/** Sets the x/y to move to when the action is started. */
	public void setPosition (float x, float y) {
		// Only the target is stored here; the start is read from the actor later, in begin.
		endX = x;
		endY = y;
	}

	/** Gets the x to move to when the action is started. */
	public float getX () {
		return endX;
	}

	/** Sets the x to move to when the action is started. */
	public void setX (float x) {
		this.endX = x;
	}

	/** Gets the y to move to when the action is started. */
	public float getY () {
		return endY;
	}

	/** Sets the y to move to when the action is started. */
	public void setY (float y) {
		this.endY = y;
	}
	
	@Override
	public void createUI(final Table table,Skin skin,EditorActor act, EditorContext acd) {
		super.createUI(table, skin , act,acd);

		// Target sliders cover -100 to 100 in steps of 1, so larger targets must be set through
		// setPosition or the setters.
		@SuppressWarnings("unused")
		SliderField ex = new SliderField(table, skin, "targetX", -100f, 100f, 1f){

			@Override
			public float getValue() {
				return endX;
			}

			@Override
			public void onSetValue(float value) {
				super.onSetValue(value);
				endX=value;
			}	
		};
		
		
		@SuppressWarnings("unused")
		SliderField ey = new SliderField(table, skin, "targetY", -100f, 100f, 1f){

			@Override
			public float getValue() {
				return endY;
			}

			@Override
			public void onSetValue(float value) {
				super.onSetValue(value);
				endY=value;
			}	
		};
		
		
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
