/*
 * Turns the polygon of the owner's geometry component into a ring of dynamic satellite bodies, one
 * per vertex. Each satellite hangs from the owner body on a sprung wheel joint and is joined to
 * the previous one, and the last is also joined back to the first. softbody_type in
 * DefinitionSoftBody picks the build: type 0 makes boxes joined by revolute joints, and type 1
 * makes circles joined by distance joints. Its damping and frequency drive the wheel-joint
 * springs. createSoftBodyNew runs from onLoadComponent after the parent has created bodyInstance,
 * and the editor UI writes into the definition, reapplying the spring settings live through
 * applyToBody.
 */
package axl.components;

import axl.actors.EditorActor;
import app.editor.SectionHeader;
import app.editor.ColliderPropertyWidget;
import app.editor.SliderField;
import app.editor.PropertyTable;
import axl.editor.brushes._BrushItem;
import axl.editor.io.DefinitionMaterialPhysics;
import axl.editor.io.DefinitionSoftBody;
import axl.editor.io.ExplosionSaveable;
import axl.editor.io.Savefile;
import game.stages.DestructibleStage;
import axl.utils.PolygonShape2;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Shape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.DistanceJointDef;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.badlogic.gdx.physics.box2d.joints.WheelJoint;
import com.badlogic.gdx.physics.box2d.joints.WheelJointDef;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import java.util.List;

import toxi.geom.Line2D;

import game.core.ProjectManager;

public class ComponentPhysicsSoftBody extends ComponentPhysics{

	/**
	 * Created with default values by onLoadComponent or onCreateComponentUI, whichever runs first
	 * with it still null.
	 */
	private DefinitionSoftBody mDefinitionSoftBody;

	@Override
	public void releaseHandles(){
		super.releaseHandles();
		satelites.clear();
		satelites=null;

		middlesJoints.clear();
		middlesJoints=null;

		mWheelJoints.clear();
		mWheelJoints=null;
	}

	public Array<Body> getSatelites() { return satelites; }

	/**
	 * One body per polygon vertex, in vertex order; the neighbour joints find the previous body by
	 * index and the first one at index 0.
	 */
	private transient Array<Body> satelites;
	private transient Array<Vector2> middlesJoints;

	/**
	 * Kept so applyToBody can change spring damping and frequency on existing joints without
	 * rebuilding the ring.
	 */
	private transient Array< WheelJoint> mWheelJoints;

	/**
	 * Half-height in world units of the type-0 box satellites, and also the local y offset of
	 * their wheel-joint anchor.
	 */
	private transient float rimHeight=3;

	/**
	 * Satellites are placed at the geometry vertices, offset by the main component's transform in
	 * world units and then scaled to Box2D. If componentGeometry is null, nothing is built and
	 * satelites keeps its previous value.
	 */
	public void  createSoftBodyNew(ExplosionSaveable explosionSave, float x, float y, DestructibleStage stage){
		if(componentGeometry!=null){
			float vertices[]=componentGeometry.getVertices().clone();
			satelites=new Array<>();
			mWheelJoints=new Array<>();
			middlesJoints=new Array<>();



			// Index of the last vertex: for 4 vertices (8 floats) this is 3, so the fourth
			// satellite is also joined to the first, closing the ring.
			int lengthVertices=vertices.length/2-1;
			int idxLine=0;
			// lines.get(idxLine) gives the edge whose length sets the size of the satellite at
			// vertex idxLine.
			List< Line2D > lines=new PolygonShape2(vertices).getEdges();
			for (int i = 0; i < vertices.length; i+=2,idxLine++) {
				float x_=vertices[i];
				float y_ = vertices[i + 1];
				x_+=explosionSave.mComponentMain.transform.x;
				y_+=explosionSave.mComponentMain.transform.y;
				// The angle is the direction from the vertex toward the transform origin plus 90
				// degrees. For a vertex directly to the right of the centre, that direction is
				// 180, giving 270, so the box's long side runs vertically, along the ring.
				Vector2 middle=new Vector2(explosionSave.mComponentMain.transform.x,explosionSave.mComponentMain.transform.y);
				middle.sub(new Vector2(x_,y_));
				float angle=middle.angle()+90;
				Line2D line=lines.get(idxLine);
                Body body=satelite(line,explosionSave,stage.getWorld(),x_*stage.WORLD_TO_BOX,y_*stage.WORLD_TO_BOX,angle,stage);
				{
					WheelJointDef def = new WheelJointDef();
					def.bodyA=bodyInstance;
					def.bodyB=body;
					def.collideConnected = false;
					// The owner-side anchor sits at the satellite's offset from the owner body's
					// position.
					def.localAnchorA.set( body.getPosition().cpy().sub(bodyInstance.getPosition()));

					// Type 0 anchors the spring rimHeight along the satellite's local y axis;
					// other types anchor it at the satellite's centre.
					if(mDefinitionSoftBody.softbody_type==0)
						def.localAnchorB.set(0,rimHeight*stage.WORLD_TO_BOX);
					else
						def.localAnchorB.set(0,0);

					def.dampingRatio=mDefinitionSoftBody.softbody_damping;
					def.frequencyHz=mDefinitionSoftBody.softbody_frequency;

					// The axis is the unit vector from the owner's centre to the satellite, so the
					// spring acts along the radius.
					Vector2 localRefAxisA=body.getPosition().sub(bodyInstance.getPosition().cpy().scl(1)).nor();
					def.localAxisA.set(localRefAxisA);
					mWheelJoints.add(((WheelJoint)stage.getWorld().createJoint(def)));
				}

				// Joins each satellite after the first to its predecessor; for 4 vertices the
				// pairs are 1-0, 2-1, 3-2, and then 3-0 to close the ring.
				if(idxLine>0)revJoint(body,satelites.get(idxLine-1),angle,stage);
				if(idxLine==lengthVertices){//body anterior con body en esta linea, final con inicio
					revJoint(body,satelites.get(0),angle,stage);
				}
			}
		}

		if(satelites!=null)
		for(Body satelite:satelites){
			satelite.setGravityScale(mDefinitionBodyPhysics.mBodyDef.gravityScale);
		}
	}

	/**
	 * Type 0 anchors each body at the vector from body2 to the pair's midpoint, rotated by -angle
	 * and scaled by mScaleRevJoint, with x mirrored for body1. For neighbours 20 units apart along
	 * the local x axis at scale 0.95, the anchors sit 9.5 from each centre, so the joint draws the
	 * centres to 19 apart. Type 1 adds a distance joint whose rest length is the current gap and
	 * fixes body1's rotation; any other type adds no joint.
	 */
	private void revJoint(Body body1, Body body2,float angle,DestructibleStage stage){
		if(mDefinitionSoftBody.softbody_type==0){
			RevoluteJointDef rjd=new RevoluteJointDef();
			rjd.bodyB=body1;
			rjd.bodyA=body2;
			Vector2 middle=center(rjd.bodyA.getPosition(),rjd.bodyB.getPosition());
			float scale=mScaleRevJoint;
			middle.sub(rjd.bodyA.getPosition());
			middle.rotate(-angle);
			middle.scl(scale);
			rjd.localAnchorA.set(middle.x,middle.y);
			rjd.localAnchorB.set(-middle.x,middle.y);
			rjd.collideConnected=false;
			Vector2 coordsRev=center(
				rjd.bodyA.getPosition().cpy().scl(stage.BOX_TO_WORLD),
				rjd.bodyB.getPosition().cpy().scl(stage.BOX_TO_WORLD));
			middlesJoints.add(coordsRev);
			stage.getWorld().createJoint(rjd);
		}
		if(mDefinitionSoftBody.softbody_type==1){

			DistanceJointDef rjd=new DistanceJointDef();
			rjd.bodyB=body1;
			rjd.bodyA=body2;
			rjd.bodyB.setFixedRotation(true);
			rjd.length=rjd.bodyB.getPosition().dst(rjd.bodyA.getPosition());
			rjd.localAnchorA.set(0,0);
			rjd.localAnchorB.set(0,0);
			rjd.collideConnected=false;

			stage.getWorld().createJoint(rjd);
		}

	}
	/**
	 * Fraction of the half-gap used for the revolute anchors. It is read only when joints are
	 * built, so a slider change takes effect on the next load.
	 */
	float mScaleRevJoint =0.95f;
	Vector2 center(Vector2 po1,Vector2 po2){
		return new Vector2((po1.x+po2.x)/2,(po1.y+po2.y)/2);
	}
	@Override
	public void drawComponentDebug(DestructibleStage stage,ShapeRenderer shape, Color color, float size) {
		super.drawComponentDebug(stage,shape, color, size);
		shape.setColor(1,1,1,1);
		shape.begin(ShapeRenderer.ShapeType.Line);
		shape.circle(getOwner().getX(),getOwner().getY(),mDefinitionBodyPhysics.mBodyDef.radius);
		shape.end();
	}


	@Override
    public boolean onLoadComponent(EditorActor owner,DestructibleStage stage, boolean reload, ExplosionSaveable saveable, _BrushItem brush, Savefile savefile) {
        super.onLoadComponent(owner,stage, reload, saveable, brush, savefile);
		// The definition must exist before building, because satelite and revJoint read its type,
		// collider and spring values.
		if(mDefinitionSoftBody==null)
			mDefinitionSoftBody=new DefinitionSoftBody();
		{
            createSoftBodyNew(saveable,bodyInstance.getPosition().x, bodyInstance.getPosition().y, stage);
        }
		return true;
    }

	/**
	 * Creates one satelite and appends it to satelites, which revJoint indexing depends on. Type 0
	 * and unknown types get a box half as wide as line.getLength(). Type 1 gets a circle of radius 8 world
	 * units.
	 */
	private Body satelite(Line2D line,ExplosionSaveable explosionSave,World world,float x,float y,float angle,DestructibleStage stage){
		Body tempSatelite;
		{
			BodyDef bdef=new BodyDef();
			bdef.position.set(x, y);
			bdef.allowSleep=mDefinitionBodyPhysics.mBodyDef.allowSleep;
			// BodyDef.angle is in radians, while the computed angle is in degrees.
			bdef.angle=(float)Math.toRadians(angle);
			bdef.type= BodyDef.BodyType.DynamicBody;
			Shape shape;

			switch (mDefinitionSoftBody.softbody_type){
				case 0:
					// setAsBox takes half extents, so each box is as long as its edge and
					// 2·rimHeight = 6 world units tall, scaled to Box2D units.
					shape=new PolygonShape();
					/**body shape**/
					((PolygonShape)shape).setAsBox(
							stage.WORLD_TO_BOX*line.getLength()*0.5F,
							stage.WORLD_TO_BOX*rimHeight);
					break;
				case 1:
					shape=new CircleShape();
					((CircleShape)shape).setRadius( (8*stage.WORLD_TO_BOX));
					break;
				default:
					shape=new PolygonShape();
					((PolygonShape)shape).setAsBox(
							stage.WORLD_TO_BOX*line.getLength()*0.5F,
							stage.WORLD_TO_BOX*rimHeight);
					break;
			}

			FixtureDef fdef=new FixtureDef();
			fdef.shape=shape;
			fdef.density=mDefinitionMaterialPhysics.d;
			fdef.restitution=mDefinitionMaterialPhysics.r;
			fdef.friction=mDefinitionMaterialPhysics.f;
			// Satellites collide according to softbody_sateliteCollider, which is separate from
			// the main body's collider index.
			fdef.filter.categoryBits = ProjectManager.getProject().mCollisionSourceTable.get(mDefinitionSoftBody.softbody_sateliteCollider).shortValue();
			fdef.filter.maskBits = DefinitionMaterialPhysics.getMaskBitFromMatrix(mDefinitionSoftBody.softbody_sateliteCollider);
			tempSatelite = world.createBody(bdef);
			tempSatelite.setAngularDamping(mDefinitionBodyPhysics.mBodyDef.angularDamping);
			tempSatelite.setLinearDamping(mDefinitionBodyPhysics.mBodyDef.linearDamping);
			tempSatelite.createFixture(fdef);
			satelites.add(tempSatelite);
			// The shape is disposed only after createFixture has copied it.
			shape.dispose();
		}


		return tempSatelite;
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
	                satelite.setAngularDamping(mDefinitionBodyPhysics.mBodyDef.angularDamping);
	                satelite.setLinearDamping(mDefinitionBodyPhysics.mBodyDef.linearDamping);
					for(com.badlogic.gdx.physics.box2d.joints.WheelJoint j:mWheelJoints) {
						j.setSpringDampingRatio(mDefinitionSoftBody.softbody_damping);
						j.setSpringFrequencyHz(mDefinitionSoftBody.softbody_frequency);
					}
				}
                satelite.setAwake(true);
            }
	}

    @Override
    public void onCreateComponentUI(PropertyTable table, Skin skin, EditorActor owner) {
        super.onCreateComponentUI(table, skin, owner);

        table.row();

        if(mDefinitionSoftBody==null)
			mDefinitionSoftBody=new DefinitionSoftBody();

        new SectionHeader("Soft Body settings", table, skin);
        {
        	new SliderField(table,skin,"RevJoint Scale",0.4f,1,0.01f){
				@Override
				public void onSetValue(float value)
				{
					super.onSetValue(value);
					mScaleRevJoint=value;
				}
				@Override
				public float getValue()
				{
					return mScaleRevJoint;
				}
			};
		}
        {
			// The anonymous widgets capture the definition as it was when the UI was built. A
			// collider change is used the next time the satellites are created.
			DefinitionSoftBody finalRevDef = mDefinitionSoftBody;
			new ColliderPropertyWidget(table,skin,"Collider"){
				@Override
				public void onSetValue(int index){
					super.onSetValue(index);
					finalRevDef.softbody_sateliteCollider =index;
					mDefinitionSoftBody.is_dirty=true;
				}
				@Override
				public int getValue(){
					return finalRevDef.softbody_sateliteCollider;
				}
			};
        }
        {
			// Item order matches the type index, so the selected index maps straight to
			// softbody_type. Changing the type does not rebuild the ring; the new shape and joint
			// kind appear the next time createSoftBodyNew runs.
			Array items=new Array();
			items.add(mDefinitionSoftBody.getTypeName(0));
			items.add(mDefinitionSoftBody.getTypeName(1));
			final SelectBox box=new SelectBox(skin);
			box.setItems(items);
			box.setSelected(items.get(mDefinitionSoftBody.softbody_type));
			box.addListener(new ChangeListener() {
				@Override
				public void changed(ChangeEvent event, Actor actor) {
					mDefinitionSoftBody.softbody_type =box.getSelectedIndex();

				}
			});


			table.add(new Label("SB Type",skin)).align(Align.left);
			table.add(new Label("",skin));
			table.add(box).align(Align.left).fillX();
			table.row();
		}
		{

			DefinitionSoftBody finalRevDef = mDefinitionSoftBody;
			// Damping ranges over 0–1 and frequency over 0–15; both sliders call applyToBody, so
			// existing wheel joints update at once.
			new SliderField(table,skin,"SB Damping",0,1,0.01f){
				@Override
				public void onSetValue(float value)
				{
					super.onSetValue(value);
					finalRevDef.softbody_damping=value;
					mDefinitionSoftBody.is_dirty=true;
					applyToBody();
				}
				@Override
				public float getValue()
				{
					return finalRevDef.softbody_damping;
				}
			};
		}
		{
			DefinitionSoftBody finalRevDef = mDefinitionSoftBody;
			new SliderField(table,skin,"SB Frequency",0,15,0.01f){
				@Override
				public void onSetValue(float value)
				{
					super.onSetValue(value);
					finalRevDef.softbody_frequency=value;
					mDefinitionSoftBody.is_dirty=true;
					applyToBody();
				}
				@Override
				public float getValue()
				{
					return finalRevDef.softbody_frequency;
				}
			};
		}

    }

	/**
	 * The null check lets this run before the ring is built, after releaseHandles, or when no
	 * geometry produced satellites.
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
