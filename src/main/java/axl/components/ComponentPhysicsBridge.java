/*
 * Builds a chain of fifteen small dynamic circle bodies ("satelites") out from the owner's physics
 * body. Rope joints link each pair of neighbours, a revolute joint pins the first one to the owner
 * body, and once all components are loaded another revolute joint pins the last one to the body of
 * the actor picked through the target point. onLoadComponent creates the chain after the parent
 * component has made bodyInstance, and onPostLoadAllComponents relies on that chain already
 * existing. middlesJoints collects the world-space midpoint of each joint as it is created. Editor
 * touches, selection and material updates wake the satellites so the change shows at once.
 */
package axl.components;

import game.core.ClippedApplication;
import game.core.ProjectManager;
import app.editor.DualSliderField;
import app.editor.PropertyTable;
import axl.editor.brushes._BrushItem;
import axl.actors.EditorActor;
import axl.editor.io.DefinitionMaterialPhysics;
import axl.editor.io.ExplosionSaveable;
import axl.editor.io.Savefile;
import game.stages.DestructibleStage;
import axl.utils.PointDef;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Shape;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.badlogic.gdx.physics.box2d.joints.RopeJointDef;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;

public class ComponentPhysicsBridge extends ComponentPhysics{

	/**
	 * Sign of the step between consecutive satellites on each axis. The slider's range is -1 to +1
	 * in steps of 1 and the value is cast to int, so a value of 0 keeps every satellite on that
	 * axis at the starting coordinate.
	 */
	int dirX=+1,dirY=+1;
	/**
	 * Filled in again on every load by createSoftBodyNew; it is null before loading and after
	 * releaseHandles.
	 */
	private transient Array<Body> satelites;
	private transient Array<Vector2> middlesJoints;

	/**
	 * Picks the actor whose body becomes the far anchor of the chain; keyDownEditor forwards
	 * editor key presses to it.
	 */
	PointDef target=new PointDef(PointDef.PointType.pointAtActor,Input.Keys.NUM_1);

	@Override
	public void releaseHandles(){
		super.releaseHandles();
		target.releaseHandles();
		satelites.clear();
		satelites=null;

		middlesJoints.clear();
		middlesJoints=null;
	}

	public Array<Body> getSatelites() { return satelites; }

	/**
	 * Joins two neighbouring satellites with a rope joint anchored at both centres, with maxLength
	 * being `length` world units converted to Box2D units. With dirX=1 and dirY=0, neighbours
	 * start exactly 10 units apart, so the rope is taut; with both signs set to ±1 they start
	 * about 14.1 units apart diagonally, so the rope pulls them within 10.
	 */
	private void linkJoint(float length,Body body1,Body body2,float angle,DestructibleStage stage){
        RopeJointDef rjd=new RopeJointDef();
        rjd.bodyA=body1;
        rjd.bodyB=body2;
        rjd.collideConnected=false;
        Vector2 middle=center(rjd.bodyA.getPosition(),rjd.bodyB.getPosition());
        middle.sub(rjd.bodyA.getPosition());
        middle.scl(1);
        rjd.maxLength=length*stage.WORLD_TO_BOX;
        rjd.localAnchorB.set(0,0).scl(stage.WORLD_TO_BOX);
        rjd.localAnchorA.set(0,0).scl(stage.WORLD_TO_BOX);
        rjd.collideConnected=false;
        // Midpoint is taken in world units (Box2D positions scaled by BOX_TO_WORLD) so it can be
        // stored in middlesJoints.
        Vector2 coords=center(
                rjd.bodyA.getPosition().cpy().scl(stage.BOX_TO_WORLD),
                rjd.bodyB.getPosition().cpy().scl(stage.BOX_TO_WORLD));
        middlesJoints.add(coords);
        stage.getWorld().createJoint(rjd);
    }

	/**
	 * x and y are Box2D-space coordinates, taken from bodyInstance's position, so the first
	 * satellite sits exactly on the owner body. Each later satellite is offset by one step of 10
	 * world units per axis, scaled to Box2D.
	 */
	public void  createSoftBodyNew(ExplosionSaveable explo,float x,float y,DestructibleStage stage){
		Body tempSatelite;
		float sateliteSize=2;
		int sateliteQuantity=15;
		satelites=new Array<Body>();
		middlesJoints=new Array<Vector2>();
		//creo los satelites
		for (int i = 0; i < sateliteQuantity; i++) {
			BodyDef bdef=new BodyDef();
			bdef.position.set(x,y);
			bdef.allowSleep=mDefinitionBodyPhysics.mBodyDef.allowSleep;
			bdef.type= BodyDef.BodyType.DynamicBody;
			bdef.fixedRotation=false;
			Shape shape=new CircleShape();
			/**body shape**/
			 (shape).setRadius( (sateliteSize*stage.WORLD_TO_BOX));

			FixtureDef fdef=new FixtureDef();
			fdef.shape=shape;
			fdef.density=mDefinitionMaterialPhysics.d;
			fdef.restitution=mDefinitionMaterialPhysics.r;
			fdef.friction=mDefinitionMaterialPhysics.f;
			// Satellites use the same collider index as the main body, both for their category
			// bits (from the project's collision source table) and for their mask.
			fdef.filter.categoryBits = ProjectManager.getProject().mCollisionSourceTable.get(mDefinitionBodyPhysics.mColliderIndex).shortValue();
			fdef.filter.maskBits = DefinitionMaterialPhysics.getMaskBitFromMatrix(mDefinitionBodyPhysics.mColliderIndex);
			tempSatelite=stage.getWorld().createBody(bdef);
			// Damping is fixed at 1 here, whereas gravity scale is copied from the body definition
			// once all satellites exist.
			tempSatelite.setAngularDamping(1);tempSatelite.setLinearDamping(1);
			tempSatelite.createFixture(fdef);
			// The shape can be disposed right after createFixture because Box2D copies it into the
			// fixture.
			shape.dispose();
			// Example with dirX=1 and dirY=-1: satellite i is at (x+10i·W, y-10i·W), where W is
			// WORLD_TO_BOX, so the last one (i=14) is 140 world units away on each axis.
			x+=dirX* (10*stage.WORLD_TO_BOX);
			y+=dirY* (10*stage.WORLD_TO_BOX);
			satelites.add(tempSatelite);
		}

        // 15 satellites give 14 rope joints, each with a maxLength of 10 world units.
        for (int i = 0; i < satelites.size-1; i++) {
            linkJoint(10,satelites.get(i), satelites.get(i+1),0,stage);
        }

		// Anchors are left at their default of zero, so satellite 0 is pinned to the owner body's
		// origin, where it was created, and can rotate freely about it.
		RevoluteJointDef rjd=new RevoluteJointDef();
		rjd.bodyB=bodyInstance;
		rjd.bodyA=satelites.get(0);
        Vector2 middle=center(rjd.bodyA.getPosition(),rjd.bodyB.getPosition());

        middle.sub(rjd.bodyA.getPosition());
		middle.scl(1);
		rjd.collideConnected=false;
		Vector2 coordsRev=center(
			rjd.bodyA.getPosition().cpy().scl(stage.BOX_TO_WORLD),
			rjd.bodyB.getPosition().cpy().scl(stage.BOX_TO_WORLD));
		middlesJoints.add(coordsRev);
		stage.getWorld().createJoint(rjd);
		for(Body satelite:satelites){
			satelite.setGravityScale(mDefinitionBodyPhysics.mBodyDef.gravityScale);
		}
	}

	Vector2 center(Vector2 po1,Vector2 po2){
		return new Vector2((po1.x+po2.x)/2,(po1.y+po2.y)/2);
	}

	@Override
	public void drawComponentDebug(DestructibleStage s,ShapeRenderer shape, Color color, float size) {
		super.drawComponentDebug(s,shape, color, size);
		if(ClippedApplication.pureMode){
			shape.setColor(1,1,1,1);
			shape.begin(ShapeRenderer.ShapeType.Line);
			shape.circle(getOwner().getX(),getOwner().getY(),mDefinitionBodyPhysics.mBodyDef.radius+11);
			shape.end();
			target.drawDebug(getOwner(),shape,s,null);
		}
	}

	@Override
	public void onPostLoadActor(DestructibleStage stage, boolean reload, ExplosionSaveable saveable,  _BrushItem brush, Savefile savefile) {
		super.onPostLoadActor(stage, reload, saveable, brush, savefile);
	}


	@Override
    public void onPostLoadAllComponents(ExplosionSaveable explo,DestructibleStage stage){
		super.onPostLoadAllComponents(explo,stage);
		if (target.getActor(stage) != null && target.getActor(stage).getBody() != null){
			RevoluteJointDef rjd = new RevoluteJointDef();
			// With the limit enabled and the default lower and upper angles of zero, the relative
			// angle between the last satellite and the target body stays fixed.
			rjd.enableLimit=true;
			rjd.bodyB=target.getActor(stage).getBody();
			rjd.bodyA=satelites.get(satelites.size-1);
			Vector2 middle = center(rjd.bodyA.getPosition(), rjd.bodyB.getPosition());
			middle.sub(rjd.bodyA.getPosition());
			middle.scl(1);

			float distRevJoint=0.4f;

			// The hinge sits 0.4 Box2D units along the target body's local y axis; the satellite
			// end is anchored at its own centre.
			rjd.localAnchorB.set(0, distRevJoint);
			rjd.collideConnected = false;

			Vector2 coordsRev = center(
					rjd.bodyA.getPosition().cpy().scl(stage.BOX_TO_WORLD),
					rjd.bodyB.getPosition().cpy().scl(stage.BOX_TO_WORLD));
			middlesJoints.add(coordsRev);

			stage.getWorld().createJoint(rjd);
		}
    }


	@Override
    public boolean onLoadComponent(EditorActor owner,DestructibleStage stage, boolean reload, ExplosionSaveable saveable, _BrushItem brush, Savefile savefile) {
        super.onLoadComponent(owner,stage, reload, saveable, brush, savefile);
		createSoftBodyNew(saveable, bodyInstance.getPosition().x, bodyInstance.getPosition().y, stage);
		return true;
    }

	@Override
	protected void applyToBody(){
		super.applyToBody();
		if(getSatelites()!=null)
			for(Body satelite:getSatelites()){
				if(satelite!=null){
	                for(int i=0;i<satelite.getFixtureList().size;i++){
	                    satelite.getFixtureList().get(i).setDensity(mDefinitionMaterialPhysics.d);
	                    satelite.getFixtureList().get(i).setFriction(mDefinitionMaterialPhysics.f);
	                    satelite.getFixtureList().get(i).setRestitution(mDefinitionMaterialPhysics.r);
	                }
				}
                satelite.setAwake(true);
            }
	}

    @Override
    public void onCreateComponentUI(PropertyTable table, Skin skin, EditorActor owner) {
        super.onCreateComponentUI(table, skin, owner);

        table.row();
        target.onCreateUI(table, skin);

        {
			new DualSliderField(table,skin,"Dir (sign)","X","Y",-1,+1,1){
				@Override
				public final void onFirstChanged(float value)
				{
					super.onFirstChanged(value);
					dirX=(int)value;
				}
				@Override
				public final float getFirst()
				{
					return dirX;
				}
				@Override
				public final void onSecondChanged(float value)
				{
					super.onSecondChanged(value);
					dirY=(int)value;
				}
				@Override
				public final float getSecond()
				{
					return dirY;
				}
			};
        }
    }

    @Override
    public boolean keyDownEditor(int keycode, DestructibleStage stage) {
        boolean parentResult=super.keyDownEditor(keycode,stage);
        return parentResult?parentResult: target.onKeyDownEditor(keycode,stage,null);
    }

	/**
	 * The null check lets this run before the chain is built or after releaseHandles.
	 */
	public void wakeUpSatellites(){
		if(satelites != null)
			for(Body satelite:satelites)
				satelite.setAwake(true);
	}

	@Override
	public void touchDownEditor(int screenX, int screenY, Vector2 touchIni, int pointer, int button) {
		super.touchDownEditor(screenX, screenY, touchIni, pointer, button);
		wakeUpSatellites();
	}

	@Override
	public void touchUpEditor(int screenX, int screenY, Vector2 touch, int pointer, int button) {
		super.touchUpEditor(screenX, screenY, touch, pointer, button);
		wakeUpSatellites();
	}

	@Override
	public void onSelect() {
		super.onSelect();
		wakeUpSatellites();
	}
}
