/*
 * Builds a radial force field centred on the owner actor, pulling bodies toward it for a positive
 * force value and pushing them away for a negative one. onLoadComponent measures the distance from
 * the owner to its nearest outline vertex, or uses 1 for a circle. The effect radius is that
 * distance times mRadius. Each frame, act passes every body in contact to applyGeneratorToWater.
 * That method applies a force that is strongest at the centre and falls linearly to zero at the
 * radius. onLoadComponent must run before onCreateComponentUI, because the UI reads the physics
 * component it stores.
 */
package axl.components;

import axl.actors.generators.actionsPhysics.GeneratorState;
import axl.actors.generators.sensors.BodySensor;
import axl.actors.generators.sensors.ICollisionSensor;
import axl.actors.generators.sensors.SensorBody;
import axl.actors.EditorActor;
import axl.actors.AnchoredActor;
import app.editor.ShapeTypeClipped;
import app.editor.SliderField;
import app.editor.PropertyTable;
import axl.editor.brushes._BrushItem;
import axl.editor.io.ExplosionSaveable;
import axl.editor.io.Savefile;
import game.stages.DestructibleStage;
import axl.utils.PolygonShape2;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import java.util.ArrayList;

public class ComponentGeneratorGravity extends GeneratorComponent {
	private static final long serialVersionUID = 1205615296399146610L;
	/**
	 * Signed peak force, set between -1 and 1 by the "Force" slider.
	 */
	private float mValue;
	/**
	 * Multiplier on mClosestVerticeLen giving the effect radius.
	 */
	private float mRadius=1;
	private float mClosestVerticeLen;/*Determined on load*/
	/**
	 * Looked up in onLoadComponent; the UI reads its shape type to choose the radius slider's
	 * maximum.
	 */
	private transient ComponentPhysics physics;

	@Override
	public boolean applyGeneratorToWater(AnchoredActor owner,BodySensor target,boolean continuous) {
		tmpPos.set(getOwner().getX(),getOwner().getY());
		// The body position is scaled to world units so it can be compared with the owner's world
		// position.
		tmpPosSub.set(target.getBody().getPosition()).scl(owner.getStage().BOX_TO_WORLD);
		float dst = tmpPos.dst(tmpPosSub);
		float radius =mClosestVerticeLen*mRadius;
		
		if (dst < radius) {
			tmpPos.sub(tmpPosSub);
			// Direction points from the body toward the owner, with magnitude (1 - dst/radius) *
			// mValue: radius 10, dst 4 and mValue 0.5 give 0.3; a body exactly at the centre gets
			// a zero vector.
			tmpPos.nor().scl((1.0f - dst / radius ) *mValue);
			if (owner.getStage().box2dworld.simulationEnabled) {
				// The force is applied only while the simulation is enabled and the world timer is
				// not above zero.
				if (!(( owner.getStage().box2dworld.timer.getValue()  ) > 0)) {
					target.getBody().applyForceToCenter(tmpPos, true);
				}
			}
		}
		// Returns false whether or not a force was applied.
		return false;
	}

	@Override
	public void act(float delta,AnchoredActor owner,DestructibleStage stage) {
		super.act(delta,owner,stage);
		
		if(mCurrentSensor!=null && (current_state!=GeneratorState.STOPPED||activeOnStopped)){
			for (BodySensor item : owner.mSensorableBodiesInContact) {
				// Unlike buoyancy, every contacting body is processed, with no height test.
				applyGeneratorToWater(owner, item, true);
			}
		}
	}

	private transient Vector2 tmpPos=new Vector2(),tmpPosSub=new Vector2();
	
	@Override
	public boolean onLoadComponent(EditorActor owner, DestructibleStage stage,boolean reload, ExplosionSaveable saveable, _BrushItem brush, Savefile savefile) {
		super.onLoadComponent(owner, stage, reload, saveable, brush, savefile);
		
		// Both ComponentGeometry and ComponentPhysics are expected on the saveable.
		ComponentGeometry mGeometryComp = (ComponentGeometry) saveable.findComponent(ComponentGeometry.class);
		physics= (ComponentPhysics) saveable.findComponent(ComponentPhysics.class);
		
		switch (physics.mDefinitionBodyPhysics.mBodyDef.mShapeType) {
		case circle:
			// For a circle the radius equals mRadius directly, matching the slider maximum of 1
			// below.
			mClosestVerticeLen=1;
			break;
		default:
		{
			// The outline is built from the geometry vertices offset by the owner position, so
			// distances are measured in world units from the owner's centre.
			PolygonShape2 outline = new PolygonShape2(mGeometryComp.getVertices(),getOwner().getX(),getOwner().getY());
			toxi.geom.Vec2D center=new toxi.geom.Vec2D(getOwner().getX(), getOwner().getY());
			
			float minimum = Float.MAX_VALUE;
			for (toxi.geom.Vec2D curr : outline) {
				// Keeps the smallest vertex-to-centre distance; with no vertices it stays
				// Float.MAX_VALUE.
				minimum = curr.distanceTo((toxi.geom.ReadonlyVec2D) center) < minimum ? curr.distanceTo( (toxi.geom.ReadonlyVec2D) center) : minimum;
			}
			
			mClosestVerticeLen=minimum;
		}
		}
		
		return true;
	}

	@Override
	public String toString() {
		return this.getClass().getSimpleName();
	}
	@Override
	public void onCreateCollisionSensors(ArrayList<ICollisionSensor> list){
		list.add(new SensorBody());
	}
	@Override
	public void drawComponentDebug(DestructibleStage stage, ShapeRenderer renderer, Color mDebugDrawColor, float size) {
		super.drawComponentDebug(stage, renderer, mDebugDrawColor, size);
		
		renderer.begin(ShapeType.Line);
		renderer.setColor(0.5f,0.7f, 1,1);
		renderer.circle(getOwner().getX(),getOwner().getY(), mClosestVerticeLen*mRadius);
		renderer.setColor(0.5f,0.7f, 1,0.2f);
		// Faint rings 2 units inside and outside the effect radius frame its edge.
		renderer.circle(getOwner().getX(),getOwner().getY(), mClosestVerticeLen*mRadius-2);
		renderer.circle(getOwner().getX(),getOwner().getY(), mClosestVerticeLen*mRadius+2);
		renderer.end();
	}
	@Override
	public void onCreateComponentUI(PropertyTable table, final Skin skin, final EditorActor owner) {
		super.onCreateComponentUI(table, skin, owner);
		
		new SliderField(table, skin,"Force",-1,1,0.001f){

			@Override
			public void onSetValue(float value) {
				super.onSetValue(value);
				mValue =value;
			}

			@Override
			public float getValue() {
				return mValue;
			}
		};
		
		// Circles cap the radius multiplier at 1, while other shapes allow up to 5 times the
		// nearest-vertex distance.
		float maxRadius=physics.mDefinitionBodyPhysics.mBodyDef.mShapeType==ShapeTypeClipped.circle?1:5;
		new SliderField(table, skin,"Effect radius",0,maxRadius,0.001f){

			@Override
			public void onSetValue(float value) {
				super.onSetValue(value);
				mRadius = value;
			}

			@Override
			public float getValue() {
				return mRadius;
			}
		};
	}
}
