/*
 * Holds an editable, serializable definition of one Box2D joint between two actors, and turns it
 * into a live joint in a stage's physics world. The template mJointDef is edited through widgets
 * built in onCreateUI. configureJoint copies it, binds the copy to both actors' bodies and applies
 * the stored anchors. instantiate creates the joint from that copy, keeps it in mJoint and marks
 * the definition as instanced. onLoad runs assignLocalUID, then configureJoint, then instantiate
 * when autoInstance is set; releaseHandles clears the instance so the definition can be configured
 * and instantiated again.
 */
package axl.editor.io;

import axl.actors.EditorActor;
import game.core.GameApplication;
import game.core.ProjectManager;
import app.editor.CheckBoxProperty;
import app.editor.DualSliderField;
import app.editor.ObjectSelector;
import app.editor.SliderField;
import app.editor.TextValueField;
import app.editor.Vector2ReadOnlyField;
import game.render.ClippedBatchStatus;
import game.stages.DestructibleStage;
import game.stages.StageEditor;
import axl.utils.OverlayRenderer;
import axl.utils.PointDef;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.JointDef;
import com.badlogic.gdx.physics.box2d.joints.DistanceJoint;
import com.badlogic.gdx.physics.box2d.joints.DistanceJointDef;
import com.badlogic.gdx.physics.box2d.joints.FrictionJointDef;
import com.badlogic.gdx.physics.box2d.joints.GearJoint;
import com.badlogic.gdx.physics.box2d.joints.GearJointDef;
import com.badlogic.gdx.physics.box2d.joints.MotorJointDef;
import com.badlogic.gdx.physics.box2d.joints.MouseJointDef;
import com.badlogic.gdx.physics.box2d.joints.PrismaticJoint;
import com.badlogic.gdx.physics.box2d.joints.PrismaticJointDef;
import com.badlogic.gdx.physics.box2d.joints.PulleyJointDef;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJoint;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.badlogic.gdx.physics.box2d.joints.RopeJoint;
import com.badlogic.gdx.physics.box2d.joints.RopeJointDef;
import com.badlogic.gdx.physics.box2d.joints.WeldJointDef;
import com.badlogic.gdx.physics.box2d.joints.WheelJoint;
import com.badlogic.gdx.physics.box2d.joints.WheelJointDef;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;

/**
 * The superclass's onCreateUI runs first, so its widgets come before the joint-specific rows in
 * the same table.
 */
public class DefinitionJoint extends _SharedDefinition {    	
	/**
	 * Read only by configureJoint, which copies it into collideConnected on the instanced copy, so
	 * a change reaches the physics world only on the next configure and instantiate.
	 */
	public boolean mCollideConneted =false;
	
	/** local anchor A*/
	Vector2 localAnchorA = new Vector2(0,0);
	
	/** local anchor B*/
	Vector2 localAnchorB = new Vector2(0,0);
	/**Definition Name*/
	public String name="noname";
	
	
	/**UUID of this joint*/
	public String jointUID;
	
	@Deprecated
	public transient DestructibleStage mSimulation;
	
	/**numeric part of the joint UID*/
	public int jointUIDI = -1;
	
	/**
	 * the actual instance of this
	 */
	public transient Joint mJoint;
	
	/**
	 * Kept outside the def object: configureJoint copies it into GearJointDef.ratio, and
	 * updateJoint pushes it onto a live gear joint.
	 */
	protected float gearRatio;
	
	/**
	 * Template edited by the UI; it is never handed to createJoint itself. onCreateUI defaults it
	 * to a RevoluteJointDef when null, and changing the joint type replaces it with a fresh
	 * default def.
	 */
	public JointDef mJointDef;
	/**
	 * Copy produced by configureJoint and bound to the actual bodies; instantiate and updateJoint
	 * read from this copy. It is null until configureJoint succeeds and again after
	 * releaseHandles.
	 */
	private transient JointDef instancedDefCopy;
	/**
	 * Point selector for body A; defaults to an actor point keyed to NUM_1.
	 */
	public PointDef mActorBodyA;
	/**
	 * Point selector for body B; defaults to an actor point keyed to NUM_2.
	 */
	public PointDef mActorBodyB;
	
	/**
	 * Only created when onCreateUI runs in editor mode, which is why onKeyDownEditor null-checks
	 * these fields before refreshing them.
	 */
	private transient Vector2ReadOnlyField mEditorVectorAnchorA;
	private transient Vector2ReadOnlyField mEditorVectorAnchorB;
	/**
	 * jointUID values of the two joints a gear joint couples; instantiate looks them up in the
	 * world when the gear joint is created.
	 */
	private String mJointAUID;
	private String mJointBUID;
	/**
	 * Weld reference angle in radians, mirrored from the slider because configureJoint overwrites
	 * the copy's referenceAngle with this field.
	 */
	private float referenceAngleWeldJoint=0;
	
	
	/**
	 * When false, onLoad configures the joint but does not create it.
	 */
	private boolean autoInstance=true;
	/**
	 * Guards instantiate against creating a second physics joint from the same definition;
	 * releaseHandles resets it.
	 */
	private transient boolean alreadyInstanced = false;
	public transient boolean markAsPrefab =false;
	
	
	/**
	 * Leaves jointUID, mJointDef and both point selectors null; onLoad assigns the UID and
	 * onCreateUI fills in the def and selectors.
	 */
	public DefinitionJoint()
	{
	}
	
	
	/**
	 * Used as the payload of the JOINT log lines, so it reports both the prefab flag and the
	 * instanced state.
	 */
	public String toString()
	{
		return name+(markAsPrefab?"PFAB":"NORM")+ " | " +
				"instance = " + instanced()+"),"+
				this.getClass().getSimpleName()+
				",markedAsPrefab="+markAsPrefab+
				" def:"+this.mJointDef+", jointUID:"+this.jointUID+",UIDI:"+this.jointUIDI+",mJoint:"+mJoint;
	}
	
	
	/**
	 * No-op once jointUID is set. Otherwise the number is one past the largest jointUIDI among the
	 * stage's defined joints, and maxi starts at 0, so the -1 of unnumbered entries is ignored.
	 * Example: existing numbers 1 and 3 give 4 and a UID of the save file's UUID plus ".4"; an
	 * empty list gives 1.
	 */
	public void assignLocalUID(DestructibleStage stage) {
		if (this.jointUID==null)
		{
			Array<String> ids = new Array<String>();
			int maxi = 0;
			for (DefinitionJoint i : stage.mInstanceLocalSaveFile.mDefinedJoints)
			{
				ids.add(i.jointUID);
				maxi = Math.max(i.jointUIDI,maxi);
			}
			this.jointUIDI = maxi+1;
			this.jointUID= stage.mInstanceLocalSaveFile.getUUID()+"."+this.jointUIDI;
		}
	}
	
	/**
	 * The UID is assigned before the name is extended, so a new joint numbered 4 is named
	 * "noname4".
	 */
	public DefinitionJoint(DestructibleStage stage)
	{
		this.assignLocalUID(stage);
		this.name+=this.jointUIDI;
		if (this.mActorBodyA==null) this.mActorBodyA = new PointDef(PointDef.PointType.pointAtActor,Input.Keys.NUM_1);
		if (this.mActorBodyB==null) this.mActorBodyB = new PointDef(PointDef.PointType.pointAtActor,Input.Keys.NUM_2);
	}
	

	@Override public void onCreateUI(final Table table, Skin skin, boolean isEditor ) {
		super.onCreateUI(table, skin,isEditor);
		
		if(this.mJointDef==null) this.mJointDef = new RevoluteJointDef();
		if (this.mActorBodyA==null) this.mActorBodyA = new PointDef(PointDef.PointType.pointAtActor,Input.Keys.NUM_1);
		if (this.mActorBodyB==null) this.mActorBodyB = new PointDef(PointDef.PointType.pointAtActor,Input.Keys.NUM_2); 
		
		// Captured by the slider and button callbacks below for the stage/physics scale factors.
		final DestructibleStage stage = StageEditor.instance.getCurrentView();
		
		// Changing the type here replaces mJointDef, but the type-specific widgets below hold the
		// def object that existed when they were built, so the table must be rebuilt to show the
		// new type's fields.
		new ObjectSelector(table,skin,JointDef.JointType.class,"Joint Type") {
			@Override public Object getValue() {
				return mJointDef.type;
			}

			@Override public void onSetValue(Object object) {
				JointDef.JointType newT = (JointDef.JointType)object;
				super.onSetValue(newT);
				// Picking the current type again returns early and keeps its settings; any other
				// choice discards every previous parameter in favour of a new default def.
				if(mJointDef.type == newT) return;
				else {
					switch (newT)
					{
					case DistanceJoint: mJointDef = new DistanceJointDef();break;
					case FrictionJoint: mJointDef = new FrictionJointDef();break;
					case GearJoint: mJointDef = new GearJointDef();break;
					case MotorJoint: mJointDef = new MotorJointDef();break;
					case MouseJoint:mJointDef = new MouseJointDef();break;
					case PrismaticJoint: mJointDef = new PrismaticJointDef();break;
					case RevoluteJoint: mJointDef = new RevoluteJointDef();break;
					case PulleyJoint:mJointDef = new PulleyJointDef();break;
					case RopeJoint:mJointDef = new RopeJointDef();break;
					case WeldJoint: mJointDef = new WeldJointDef();break;
					case WheelJoint: mJointDef = new WheelJointDef();break;
					// Types not listed leave mJointDef unchanged.
					default: break;
					}
				}
			}
			
		};
		
		new TextValueField("UUID", table, skin) {
			@Override
			protected String getValue() {
				return getUUID();
			}
		};
		new TextValueField("jointUID", table, skin) {
			@Override
			protected String getValue() {
				return jointUID;
			}
		};
		
		// Writes to the outer field explicitly, because the anonymous checkbox class has its own
		// onSetValue scope.
		new CheckBoxProperty(table, skin, "autoInstance") {
			
			@Override
			public void onSetValue(boolean instantiateAutomatically) {
				super.onSetValue(instantiateAutomatically);
				DefinitionJoint.this.autoInstance = instantiateAutomatically;
			}
			
			@Override
			public boolean getValue() {
				return autoInstance;
			}
		};
		
		new CheckBoxProperty(table, skin, "Collide connected") {
			
			@Override
			public void onSetValue(boolean collide) {
				super.onSetValue(collide);
				mCollideConneted = collide;
			}
			
			@Override
			public boolean getValue() {
				return mCollideConneted;
			}
		};
		
		// Body selectors and anchor readouts exist only in the editor; the anchors are set with
		// NUM_3 and NUM_4 in onKeyDownEditor, not through these read-only fields.
		if(isEditor)
		{
			mActorBodyA.onCreateUI(table,skin);
			mActorBodyB.onCreateUI(table,skin);
			mEditorVectorAnchorA  = new Vector2ReadOnlyField("Local Anchor A [NUM3]",table,skin) {
				@Override public float getX() {return localAnchorA.x;}
				@Override public float getY() {return localAnchorA.y;}
			};
			mEditorVectorAnchorB = new Vector2ReadOnlyField("Local Anchor B [NUM4]",table,skin) {
				@Override public float getX() {return localAnchorB.x;}
				@Override public float getY() {return localAnchorB.y;}
			};
		}
		
		/***if Revolute Joint*/
		if(mJointDef instanceof RevoluteJointDef)
		{ 
			// Each widget below writes straight into this def object and then calls updateJoint,
			// which does nothing while mJoint is null.
			final RevoluteJointDef revoluteDef=(RevoluteJointDef)mJointDef;
			
			new CheckBoxProperty(table,skin,"Enable limit") {
				@Override
				public void onSetValue(boolean value) {
					revoluteDef.enableLimit = value;
					updateJoint(mJoint);
				}
				@Override
				public boolean getValue() {
					return revoluteDef.enableLimit;
				}
			};
			
			// Slider works in degrees from -180 to 180, while the def stores radians. Example: 90
			// is stored as about 1.5708, and getValue converts it back to degrees.
			new SliderField(table,skin,"Lower angle",-180,180,1) {
				@Override public void onSetValue(float value) {
					super.onSetValue(value);
					revoluteDef.lowerAngle = value * MathUtils.degreesToRadians;
					updateJoint(mJoint);
				}
				@Override public float getValue() {
					return revoluteDef.lowerAngle * 57.2957795f;
				}
			};
			new SliderField(table,skin,"Upper angle",-180,180,1) {
				@Override public void onSetValue(float value) {
					super.onSetValue(value);
					revoluteDef.upperAngle = value * MathUtils.degreesToRadians;
					updateJoint(mJoint);
				}
				@Override public float getValue() {
					return revoluteDef.upperAngle * 57.2957795f;
				}
			};
			
			new CheckBoxProperty(table,skin,"Enable Motor") {
				@Override
				public void onSetValue(boolean value) {
					revoluteDef.enableMotor = value;
					updateJoint(mJoint);
				}
				@Override
				public boolean getValue() {
					return revoluteDef.enableMotor;
				}
			};
			// Speed is stored unconverted, with no unit scaling.
			new SliderField(table,skin,"motorSpeed",-10,10,0.01f) {
				
				@Override public void onSetValue(float value) {
					super.onSetValue(value);
					revoluteDef.motorSpeed = value;
					updateJoint(mJoint);
				}

				@Override public float getValue() {
					return revoluteDef.motorSpeed;
				} 
			};
			
			new SliderField(table,skin,"maxMotorTorque",0,20,0.1f) {
				
				@Override public void onSetValue(float value) {
					super.onSetValue(value);
					revoluteDef.maxMotorTorque = value;
					updateJoint(mJoint);
				}

				@Override public float getValue() {
					return revoluteDef.maxMotorTorque;
				} 
			};
			 
			
		}
		
		/***if Prismatic Joint*/
		if(mJointDef instanceof PrismaticJointDef)
		{
			// Unlike the revolute block, the axis and motor fields here are not pushed to a live
			// joint by updateJoint, which applies only the translation limits for prismatic
			// joints. The other values take effect at the next configure and instantiate.
			final PrismaticJointDef prismaticDef = (PrismaticJointDef)mJointDef;
			 
			// Edits the components of localAxisA directly, with x and y each in -1..1.
			new DualSliderField(table,skin,"Axis", "x", "y", -1, 1, 0.01f) {
				@Override public void onFirstChanged(float value) {
					super.onFirstChanged(value);
					prismaticDef.localAxisA.x = value;
				}
				@Override public float getFirst() {
					return prismaticDef.localAxisA.x;
				}
				@Override public void onSecondChanged(float value) {
					super.onSecondChanged(value);
					prismaticDef.localAxisA.y = value;
				}
				@Override public float getSecond() {
					return prismaticDef.localAxisA.y;
				} 
			};
			
			// Degrees 0..360 in the UI, stored in radians like the revolute angles.
			new SliderField(table,skin,"Reference angle",0,360,1) {
				@Override public void onSetValue(float value) {
					super.onSetValue(value);
					prismaticDef.referenceAngle = value * MathUtils.degreesToRadians;
					updateJoint(mJoint);
				}
				@Override public float getValue() {
					return prismaticDef.referenceAngle * 57.2957795f;
				}
			};
			
			new CheckBoxProperty(table,skin,"Enable limit") {
				@Override public void onSetValue(boolean value) {
					prismaticDef.enableLimit = value;
					updateJoint(mJoint);
				}
				@Override public boolean getValue() {
					return prismaticDef.enableLimit;
				}
			};
			
			// The slider is in stage units. A value v is stored as v*WORLD_TO_BOX and read back as
			// the stored value times BOX_TO_WORLD, so the limits in the def are in physics units.
			new SliderField(table,skin,"lowerTranslation",-1000,0,1) {
				@Override public void onSetValue(float value) {
					super.onSetValue(value);
					prismaticDef.lowerTranslation = value * stage.WORLD_TO_BOX;
					updateJoint(mJoint);
				}
				@Override public float getValue() {
					return prismaticDef.lowerTranslation * stage.BOX_TO_WORLD;
				}
			};
			
				// Same conversion as the lower limit; updateJoint sorts the two values, so an
				// inverted pair still forms a valid range.
				new SliderField(table,skin,"upperTranslation",0,1000,1) {
				@Override public void onSetValue(float value) {
					super.onSetValue(value);
					prismaticDef.upperTranslation = value * stage.WORLD_TO_BOX;
					updateJoint(mJoint);
				}
				@Override public float getValue() {
					return prismaticDef.upperTranslation * stage.BOX_TO_WORLD;
				}
			};
				
				new CheckBoxProperty(table,skin,"Enable Motor") {
					@Override public void onSetValue(boolean value) {
						prismaticDef.enableMotor = value;
						updateJoint(mJoint);
					}
					@Override public boolean getValue() {
						return prismaticDef.enableMotor;
					}
				};
				new SliderField(table,skin,"motorSpeed",-20,20,0.1f) {
					@Override public void onSetValue(float value) {
						super.onSetValue(value);
						prismaticDef.motorSpeed = value;
						updateJoint(mJoint);
					}
					@Override public float getValue() {
						return prismaticDef.motorSpeed;
					}
				};
				// Stored unconverted, in the def's own force units.
				new SliderField(table,skin,"maxMotorForce",0,20,0.1f) {
					@Override public void onSetValue(float value) {
						super.onSetValue(value);
						prismaticDef.maxMotorForce= value;
						updateJoint(mJoint);
					}
					@Override public float getValue() {
						return prismaticDef.maxMotorForce;
					} 
				};
				 
				 
		}
		
		/***if Wheel Joint*/
		if(mJointDef instanceof WheelJointDef)
		{
			// The wheel settings reach a live wheel joint through updateJoint's wheel branch.
			final WheelJointDef wheelDef = (WheelJointDef)mJointDef;
			
			// Same direct localAxisA editing as the prismatic axis.
			new DualSliderField(table,skin,"Axis", "x", "y", -1, 1, 0.01f) {
				@Override public void onFirstChanged(float value) {
					super.onFirstChanged(value);
					wheelDef.localAxisA.x = value;
				}
				@Override public float getFirst() {
					return wheelDef.localAxisA.x;
				}
				@Override public void onSecondChanged(float value) {
					super.onSecondChanged(value);
					wheelDef.localAxisA.y = value;
				}
				@Override public float getSecond() {
					return wheelDef.localAxisA.y;
				} 
			};
			
			new CheckBoxProperty(table,skin,"Enable Motor") {
				@Override
				public void onSetValue(boolean value) {
					wheelDef.enableMotor = value;
					updateJoint(mJoint);
				}
				@Override
				public boolean getValue() {
					return wheelDef.enableMotor;
				}
			};
			new SliderField(table,skin,"motorSpeed",-10,10,0.01f) {
				@Override public void onSetValue(float value) {
					super.onSetValue(value);
					wheelDef.motorSpeed = value;
					updateJoint(mJoint);
				}
				@Override public float getValue() {
					return wheelDef.motorSpeed;
				} 
			};
			
			new SliderField(table,skin,"maxMotorTorque",0,20,0.1f) {
				@Override public void onSetValue(float value) {
					super.onSetValue(value);
					wheelDef.maxMotorTorque = value;
					updateJoint(mJoint);
				}
				@Override public float getValue() {
					return wheelDef.maxMotorTorque;
				}
			};
			
			// Spring frequency of the wheel suspension, 0..20.
			new SliderField(table,skin,"Frequency Hz",0,20,0.01f) {
				@Override public void onSetValue(float value) {
					super.onSetValue(value);
					wheelDef.frequencyHz = value;
					updateJoint(mJoint);
				}
				@Override public float getValue() {
					return wheelDef.frequencyHz;
				}
			};
			
			// Spring damping ratio, 0..5.
			new SliderField(table,skin,"Damping",0,5,0.01f) {
				@Override public void onSetValue(float value) {
					super.onSetValue(value);
					wheelDef.dampingRatio = value;
					updateJoint(mJoint);
				}
				@Override public float getValue() {
					return wheelDef.dampingRatio;
				}
			};
			
			
		}
		
		
		/***if rope Joint*/
		if(mJointDef instanceof RopeJointDef)
		{
			// The length slider works in stage units (0..500) and converts to physics units on
			// write.
			final RopeJointDef ropeDef = (RopeJointDef)mJointDef;
			final SliderField lengthSlider = new SliderField(table,skin,"Length",0,500,1) {
				@Override public void onSetValue(float value) {
					super.onSetValue(value);
					ropeDef.maxLength = value * stage.WORLD_TO_BOX;
					updateJoint(mJoint);
				}
				@Override public float getValue() {
					return ropeDef.maxLength * stage.BOX_TO_WORLD;
				} 
			};
			// Sets the rope length to the current distance between the two body origins, which is
			// already in physics units.
			TextButton lengthSetter = new TextButton("set length", skin);
			table.add(lengthSetter);
			lengthSetter.addListener(new ChangeListener() {
				
				@Override public void changed(ChangeEvent event, Actor actor) {
					// Both actors must resolve in the current view and both must have bodies;
					// otherwise the click does nothing.
					if ( mActorBodyA.getActor(StageEditor.instance.getCurrentView()) != null && mActorBodyB.getActor(StageEditor.instance.getCurrentView()) != null && 
							mActorBodyA.getActor(StageEditor.instance.getCurrentView()).getBody() != null && 
							mActorBodyB.getActor(StageEditor.instance.getCurrentView()).getBody()!= null) 
					{
						float length = 
								mActorBodyA.getActor(StageEditor.instance.getCurrentView()).getBody().getPosition().
								dst(mActorBodyB.getActor(StageEditor.instance.getCurrentView()).getBody().getPosition());
						System.out.println("" + stage.BOX_TO_WORLD * length);
						ropeDef.maxLength = length;
						updateJoint(mJoint);
						// Goes through the slider's own onSetValue, which converts back and writes
						// maxLength and calls updateJoint again. Example: if BOX_TO_WORLD were 50
						// and the bodies 2 apart, the slider shows 100 and maxLength becomes
						// 100*WORLD_TO_BOX.
						lengthSlider.onSetValue(length * stage.BOX_TO_WORLD);
					}
				}
			});
		} 
		
		
		/***if weld Joint */
		if(mJointDef instanceof WeldJointDef)
		{  
			// Only the weld reference angle is editable here; the anchors come from the NUM_3 and
			// NUM_4 keys.
			final WeldJointDef weldDef = (WeldJointDef)mJointDef;
			new SliderField(table,skin,"Reference Angle",0,360,0.01f) {
				@Override public void onSetValue(float value) {
					super.onSetValue(value);
					weldDef.referenceAngle = value * MathUtils.degreesToRadians;
					// Required because configureJoint takes the weld angle from
					// referenceAngleWeldJoint, not from the copied def.
					referenceAngleWeldJoint = weldDef.referenceAngle;
					updateJoint(mJoint);
				}
				@Override public float getValue() {
					return weldDef.referenceAngle * 57.2957795f;
				}
			};
		} 
		/***if Gear Joint,*/ 
		if(mJointDef instanceof GearJointDef)
		{
			/** explicitely remap pre-defined joint's name */
			new TextValueField("Joint 1", table,skin) {
				
				// Stores the jointUID of the first coupled joint; it is resolved when the gear
				// joint is instantiated, not when it is typed.
				@Override public void onSetValue(String value) {
					super.onSetValue(value);
					mJointAUID = value; 
				}
				
				@Override public String getValue() { 
					return mJointAUID;
				}
			};
			
			// Second coupled joint, resolved the same way.
			new TextValueField("Joint 2", table,skin) {
				
				@Override public void onSetValue(String value) {
					super.onSetValue(value);
					mJointBUID= value;
				}
				
				@Override public String getValue() {
					return  mJointBUID;
				}
			};
			
			// Writes the outer gearRatio field rather than the def, so configureJoint and
			// updateJoint both see it.
			new SliderField(table,skin,"Gear ratio",-128,128,0.01f) {
				@Override public void onSetValue(float value) {
					super.onSetValue(value);
					DefinitionJoint.this.gearRatio = value;
					updateJoint(mJoint);
				}
				@Override public float getValue() {
					return DefinitionJoint.this.gearRatio;
				}
			};
			
			
		}
		
		// Besides the sliders, the two buttons measure a length from the current body layout.
		if(mJointDef instanceof DistanceJointDef)
		{
			final DistanceJointDef distanceDef = (DistanceJointDef)mJointDef;
			
			new SliderField(table,skin,"Frequency Hz",0,20,0.01f) {
				@Override public void onSetValue(float value) {
					super.onSetValue(value);
					distanceDef.frequencyHz = value;
					updateJoint(mJoint);
				}
				@Override public float getValue() {
					return distanceDef.frequencyHz;
				}
			};
			
			new SliderField(table,skin,"Damping",0,5,0.01f) {
				@Override public void onSetValue(float value) {
					super.onSetValue(value);
					distanceDef.dampingRatio = value;
					updateJoint(mJoint);
				}
				@Override public float getValue() {
					return distanceDef.dampingRatio;
				}
			};	
			
			// Edits distanceDef.length in stage units, 0..2000 in steps of 5, stored in physics
			// units.
			final SliderField lengthSlider = new SliderField(table,skin,"MIN Length",0,2000,5) {
				@Override public void onSetValue(float value) {
					super.onSetValue(value);
					distanceDef.length = value * stage.WORLD_TO_BOX;
					updateJoint(mJoint);
				}
				@Override public float getValue() {
					return distanceDef.length * stage.BOX_TO_WORLD;
				} 
			} ;
			
						
			// Measures between the two body origins.
			TextButton lengthSetter = new TextButton("Length Body->Body", skin);
			table.add(lengthSetter).colspan(3);
			lengthSetter.addListener(new ChangeListener() {
				
				@Override public void changed(ChangeEvent event, Actor actor) {
					EditorActor a = mActorBodyA.getActor(StageEditor.instance.getCurrentView());
					EditorActor b = mActorBodyB.getActor(StageEditor.instance.getCurrentView());
					
					// All four checks must pass before any body position is read.
					if (a != null && b != null && a.getBody() != null && b.getBody()!= null) 
					{
						float dst = 
								a.getBody().getPosition().
								dst(b.getBody().getPosition());
						System.out.println("" + stage.BOX_TO_WORLD * dst);
						distanceDef.length = dst;
						updateJoint(mJoint);
						// As with the rope button, routing through the slider rewrites the length
						// from the converted value and updates the joint.
						lengthSlider.onSetValue(dst * stage.BOX_TO_WORLD);
					}
				}
			});
			
			// Measures between the anchor points transformed to world space, so the result differs
			// from the body-to-body button whenever an anchor is off its body's origin.
			TextButton lengthSetter2 = new TextButton("Length Anchor->Anchor", skin);
			table.row();
			table.add(lengthSetter2).colspan(3);
			lengthSetter2.addListener(new ChangeListener() {
				
				@Override public void changed(ChangeEvent event, Actor actor) {
					if ( mActorBodyA.getActor(StageEditor.instance.getCurrentView()) != null && mActorBodyB.getActor(StageEditor.instance.getCurrentView()) != null && 
							mActorBodyA.getActor(StageEditor.instance.getCurrentView()).getBody() != null && 
							mActorBodyB.getActor(StageEditor.instance.getCurrentView()).getBody()!= null) 
					{
						float length = 
								mActorBodyA.getActor(StageEditor.instance.getCurrentView()).getBody().getWorldPoint(localAnchorA).
								dst(mActorBodyB.getActor(StageEditor.instance.getCurrentView()).getBody().getWorldPoint(localAnchorB));
						System.out.println(stage.BOX_TO_WORLD * length);
						distanceDef.length = length;
						
						updateJoint(mJoint);
						lengthSlider.onSetValue(length * stage.BOX_TO_WORLD);
					}
				}
			});
			table.row();
		}
	}

	
	/**
	 * Applies editable values to an already created joint, reading them from instancedDefCopy cast
	 * to the type that matches the live joint. It does nothing in player mode, outside
	 * strict-project mode, or when no joint exists yet.
	 */
	protected void updateJoint(Joint joint) {
		if (!GameApplication.instance.player && GameApplication.strictProject)
		{
			if (joint == null) return;
			if (joint instanceof RevoluteJoint) 
			{
				RevoluteJointDef revoluteDef = (RevoluteJointDef)instancedDefCopy; 
				// Limits are set only when lower < upper, so equal or inverted angles leave the
				// joint's previous limits; the enable flags are applied regardless.
				if (revoluteDef.lowerAngle < revoluteDef.upperAngle)	((RevoluteJoint)joint).setLimits(revoluteDef.lowerAngle, revoluteDef.upperAngle);
				((RevoluteJoint) joint).setMaxMotorTorque(revoluteDef.maxMotorTorque);
				((RevoluteJoint) joint).setMotorSpeed(revoluteDef.motorSpeed);
				((RevoluteJoint) joint).enableLimit(revoluteDef.enableLimit);
				((RevoluteJoint) joint).enableMotor(revoluteDef.enableMotor);
			}
			if (joint instanceof DistanceJoint) 
			{
				DistanceJointDef distanceDef = (DistanceJointDef)instancedDefCopy;
				((DistanceJoint) joint).setLength(distanceDef.length);
				((DistanceJoint) joint).setFrequency(distanceDef.frequencyHz);
				((DistanceJoint) joint).setDampingRatio(distanceDef.dampingRatio);
			}
			if (joint instanceof PrismaticJoint) 
			{
				PrismaticJointDef prismaticDef = (PrismaticJointDef)instancedDefCopy;
				// Sorting lets inverted limits still form a valid range. Example: lower 2 and
				// upper -1 set limits (-1, 2).
				float min = Math.min(prismaticDef.lowerTranslation,prismaticDef.upperTranslation);
				float max = Math.max(prismaticDef.lowerTranslation,prismaticDef.upperTranslation);
				((PrismaticJoint) joint).setLimits(min,max);
			}
			if (joint instanceof WheelJoint) 
			{
				WheelJointDef wheelDef = (WheelJointDef)instancedDefCopy;
				((WheelJoint)joint).setSpringDampingRatio(wheelDef.dampingRatio);
				((WheelJoint)joint).setSpringFrequencyHz(wheelDef.frequencyHz);
				((WheelJoint)joint).setMaxMotorTorque(wheelDef.maxMotorTorque);
				((WheelJoint)joint).setMotorSpeed(wheelDef.motorSpeed);
				((WheelJoint) joint).getLocalAxisA().set( wheelDef.localAxisA);
			}
			if (joint instanceof RopeJoint) 
			{
				RopeJointDef defi = (RopeJointDef)instancedDefCopy;
				((RopeJoint)joint).setMaxLength(defi.maxLength);
			}
			// Gear ratio comes from the gearRatio field, not from the def copy.
			if (joint instanceof GearJoint) 
			{
				((GearJoint)mJoint).setRatio(gearRatio);
			}
		}
	}


	
	/**
	 * Forwards the key to both point selectors first, so NUM_1/NUM_2 handling happens there. Then
	 * NUM_3 and NUM_4 place anchor A or B at the mouse. Returns true only when an anchor changed.
	 */
	public boolean onKeyDownEditor(int keycode, DestructibleStage sim) { 
		boolean dirty = false;
		mActorBodyA.onKeyDownEditor(keycode, sim, null);
		mActorBodyB.onKeyDownEditor(keycode, sim, null);
		if( keycode == Input.Keys.NUM_3) {
			// Mouse position in stage units; it is scaled to physics units and turned into a
			// body-local point, because getLocalPoint expects world coordinates. This requires
			// body A's actor to resolve in the current view with a body.
			localAnchorA.set(sim.mMouseVectorStageCoords.cpy());
			//note: DIFFERENT : this method takes WORLD coords
			localAnchorA.set( mActorBodyA.getActor(StageEditor.instance.getCurrentView()).getBody().getLocalPoint(localAnchorA.scl(sim.WORLD_TO_BOX)));
			System.out.println(localAnchorA);
			dirty = true;
		}
		if( keycode == Input.Keys.NUM_4) {
			// Anchor B resolves its body through the selector's cached actor, so that cache must
			// already be set.
			localAnchorB.set(sim.mMouseVectorStageCoords.cpy());
			//note: DIFFERENT : this method takes WORLD coords
			localAnchorB.set(mActorBodyB.actorCache.getBody().getLocalPoint(localAnchorB.scl(sim.WORLD_TO_BOX)));
			dirty = true;
		}
		// Refreshes the read-only anchor displays whenever the fields exist, whether or not a key
		// changed anything.
		if(mEditorVectorAnchorA!=null) mEditorVectorAnchorA.refresh();
		if (mEditorVectorAnchorB!=null) mEditorVectorAnchorB.refresh();
		return dirty;
	}
	
	
	/**
	 * Load sequence: UID, resolve both actors, configure, then instantiate when autoInstance is
	 * set. Any missing selector, actor or body returns early and leaves the joint unconfigured.
	 */
	public void onLoad(DestructibleStage stage) {
		if (ProjectManager.isProjectReady())Gdx.app.log("JOINT", " + "+getClass().getSimpleName()+".onLoad: "+this);
		
		/**do the usual ones*/
		this.assignLocalUID(stage);
		
		/**check nulls*/
		if ((this.mActorBodyA==null) || (this.mActorBodyB==null)) return;
		this.mActorBodyA.getMarkerPosition(stage);
		this.mActorBodyB.getMarkerPosition(stage);
		EditorActor a = this.mActorBodyA.getActor(stage);
		EditorActor b = this.mActorBodyB.getActor(stage);
		// Each check returns before configureJoint, so instancedDefCopy keeps whatever value it
		// had.
		if (a == null) return;
		if (b == null) return;
		if (a.getBody() == null) return;
		if (b.getBody() == null) return;
		
		/**configure joint*/
		this.configureJoint(a,b,stage);
		
		
		// Errors thrown by instantiate, including the already-instanced exception, are only
		// printed; mJoint then keeps its previous value.
		try
		{
		if (this.autoInstance) {
			this.mJoint = this.instantiate(stage);
		}
		}
		catch (Exception e) {e.printStackTrace();}
	}


	/** configures the joint definition for both actors without instantiating it*/
	public void preConfigureJoint(DestructibleStage stage) {
		// Same resolution and configuration steps as onLoad, but without assigning a UID or
		// creating the joint.
		if (ProjectManager.isProjectReady())Gdx.app.log("JOINT", " - DefinitionJoint.preConfigureJoint: "+this);
		if ((this.mActorBodyA==null) || (this.mActorBodyB==null)) return;
		this.mActorBodyA.getMarkerPosition(stage);
		this.mActorBodyB.getMarkerPosition(stage);
		EditorActor a = this.mActorBodyA.getActor(stage);
		EditorActor b = this.mActorBodyB.getActor(stage);
		if (a == null) return;
		if (b == null) return;
		if (a.getBody() == null) return;
		if (b.getBody() == null) return;
		this.configureJoint(a,b,stage);
	}


	/** 
	 * actually creates the joint in the physics environment. returns the reference
	 * to this.mJoint after creating it
	 **/ 
	public Joint instantiate(DestructibleStage stage) {
		// Precondition: configureJoint must have produced instancedDefCopy.
		if (ProjectManager.isProjectReady())Gdx.app.log("JOINT", " - "+this.getClass().getSimpleName()+".instantiate: "+this);
		
		/**a definition is instantiated only once*/
		if(alreadyInstanced) throw new GdxRuntimeException("defJoint already instanced as "+this);
		

		// compound joints need their prerequisite joints to be instantiated already
		if (this.instancedDefCopy instanceof GearJointDef) 
		{
			// Gear joints resolve their two joints by jointUID at this point, so those joints must
			// already be instantiated. When either is missing, an error is logged and no joint is
			// created.
			DefinitionJoint a = stage.box2dworld.findJointInstanceUID(this.mJointAUID,true);
			// The coupled joints must already be instantiated, so their definitions have to be
			// instantiated before this gear definition.
			DefinitionJoint b = stage.box2dworld.findJointInstanceUID(this.mJointBUID,true);
			// In this case the method returns null before createJoint, so onLoad stores null in
			// mJoint and alreadyInstanced stays false.
			if ((a== null) || (b==null) || (a.mJoint==null) || (b.mJoint==null))
			{
				if (ProjectManager.isProjectReady()) Gdx.app.error("JOINT", " - cannot onCreateInitializeAdapters GearJoint, cannot find dependend joints: "+this);
				return null;
			}
			else
			{
				/**assign the instanced joints in this def copy*/
				((GearJointDef) this.instancedDefCopy).joint1 = 
						a.mJoint;
				((GearJointDef) this.instancedDefCopy).joint2 =
						b.mJoint;
			}
		}
		
		
		// finally we created the joint: 
		this.mJoint = stage.box2dworld.world.createJoint(this.instancedDefCopy);
		// Logged regardless of project readiness, unlike the other JOINT logs.
		Gdx.app.log("JOINT", "CREATING JOINT:"+this.instancedDefCopy+", joint is:"+this.mJoint+" "+this.name);
		
		/** set userdata*/
		if (this.mJoint != null) 
		{
			// Lets code that holds the Box2D joint get back to this definition.
			this.mJoint.setUserData(this);
			// Set only after a successful create, which is why a failed attempt can be retried.
			this.alreadyInstanced = true;
			if (ProjectManager.isProjectReady())Gdx.app.log("JOINT", " - "+this.getClass().getSimpleName()+".instantiate: SUCCESS: "+this);
			// we have instantiated, now lets reconfigure the limits of the joint, if any
			this.updateJoint(this.mJoint);
		}
		else
		{
			// mJoint is null here and the instanced flag stays false.
			if (ProjectManager.isProjectReady())Gdx.app.error("JOINT", " - "+this.getClass().getSimpleName()+".instantiate: FAILED: ");
		}
		
		return this.mJoint;
	}


	/**drops the references to the created joint and its bodies */
	public void releaseHandles() {
		// Only references are dropped; nothing here destroys the joint in the physics world.
		// Calling this on a definition that is not instanced does nothing.
		if (this.alreadyInstanced)
		{
			this.mJoint = null;
			this.alreadyInstanced = false;
			if (this.mJointDef != null) 
			{
				// Clears the body references from the template too.
				this.mJointDef.bodyA = null;
				this.mJointDef.bodyB = null;
			}
			if (this.instancedDefCopy != null) 
			{
				this.instancedDefCopy.bodyA = null;
				this.instancedDefCopy.bodyB = null;
				// With the copy gone, configureJoint must run again before the next instantiate.
				this.instancedDefCopy = null;
				
			}
		}
	}
	
	/**copies the definition and binds the copy to the bodies of both actors*/
	public void configureJoint(EditorActor actorA, EditorActor actorB, DestructibleStage stage){
		// Every call replaces instancedDefCopy, so the latest template edits, anchors, weld angle,
		// gear ratio and collide flag are all captured at this point.
		if (ProjectManager.isProjectReady())Gdx.app.log("JOINT", " - "+this.getClass().getSimpleName()+".configureJoint: "+this);
		
		// Exceptions are printed only; the copy may then be left partly bound.
		try {
			// copy the definition
			this.instancedDefCopy = GameApplication.instance.services.copy( this.mJointDef );
			JointDef defBase= this.instancedDefCopy;
			defBase.bodyA = actorA.getBody();
			defBase.bodyB = actorB.getBody();
			
			// Anchors are applied only for revolute, rope, wheel, distance, prismatic and weld
			// defs; other types keep the copy's own anchors.
			if(defBase instanceof RevoluteJointDef) {
				((RevoluteJointDef)defBase).localAnchorA.set(localAnchorA);
				((RevoluteJointDef)defBase).localAnchorB.set(localAnchorB);				
			}  
			if(defBase instanceof RopeJointDef) {
				((RopeJointDef)defBase).localAnchorA.set(localAnchorA);
				((RopeJointDef)defBase).localAnchorB.set(localAnchorB);
			} 
			if(defBase instanceof WheelJointDef) {
				((WheelJointDef)defBase).localAnchorA.set(localAnchorA);
				((WheelJointDef)defBase).localAnchorB.set(localAnchorB);
			}  
			if(defBase instanceof DistanceJointDef) {
				((DistanceJointDef)defBase).localAnchorA.set(localAnchorA);
				((DistanceJointDef)defBase).localAnchorB.set(localAnchorB);
			}
			if(defBase instanceof PrismaticJointDef) {
				((PrismaticJointDef)defBase).localAnchorA.set(localAnchorA);
				((PrismaticJointDef)defBase).localAnchorB.set(localAnchorB);
			}
			if(defBase instanceof WeldJointDef) {
				((WeldJointDef)defBase).localAnchorA.set(localAnchorA);
				((WeldJointDef)defBase).localAnchorB.set(localAnchorB);
				((WeldJointDef)defBase).referenceAngle = referenceAngleWeldJoint;
			}
			// Joints are left unset here; instantiate fills joint1 and joint2.
			if(defBase instanceof GearJointDef) {
				//we'll assign the joints later
				((GearJointDef)defBase).ratio = gearRatio;
			}
			
			defBase.collideConnected = this.mCollideConneted;
		}
		catch(Exception e) {e.printStackTrace();}
	} 
 
	
	/**
	 * Draws overlays only when this joint is the editor's selected joint and both actors have
	 * bodies. Positions are scaled to stage units, and radii are multiplied by the camera zoom, so
	 * at zoom 2 a radius of 4 becomes 8 stage units.
	 */
	public void drawDebug(DestructibleStage stage, SpriteBatch sb,ShapeRenderer sr) {
		// Saved so the renderer's colour is restored at the end.
		Color oldC = new Color(sr.getColor());
		
		if (mActorBodyA != null && mActorBodyB != null && StageEditor.selectedJoint == this)
		{
			EditorActor a = mActorBodyA.getActor(StageEditor.instance.getCurrentView());
			EditorActor b = mActorBodyB.getActor(StageEditor.instance.getCurrentView());
			
			float cz = ((OrthographicCamera)stage.getViewport().getCamera()).zoom; 
			if ((a != null) && (b != null) && (a.getBody() != null) && (b.getBody() != null))
			{
				// Body origins converted from physics units to stage units for drawing.
				Vector2 vA = a.getBody().getPosition().cpy().scl(stage.BOX_TO_WORLD);
				Vector2 vB = b.getBody().getPosition().cpy().scl(stage.BOX_TO_WORLD);
				// Labels are offset 30 units from each body and show both stage and physics
				// positions.
				OverlayRenderer.drawLabelBox("BODY A "+vA+", "+a.getBody().getPosition(), vA.x+30, vA.y+30);
				OverlayRenderer.drawLabelBox("BODY B "+vB+", "+b.getBody().getPosition().cpy(), vB.x+30, vB.y+30);
				
				
				
				// Flushes pending sprite drawing before the shape renderer begins.
				ClippedBatchStatus.flush();
				
				sr.begin(ShapeRenderer.ShapeType.Line);
				Vector2 av = new Vector2(), bv = new Vector2();
				// Anchors are turned to world points in physics units, then scaled to stage units.
				av.set(a.getBody().getWorldPoint(localAnchorA)).scl(stage.BOX_TO_WORLD);
				bv.set(b.getBody().getWorldPoint(localAnchorB)).scl(stage.BOX_TO_WORLD);
				sr.setColor(0,1,0,0.5f);
				sr.line(av,bv);
				sr.end();
				
				sr.begin(ShapeRenderer.ShapeType.Filled);
				sr.circle(av.x,av.y,4*cz);
				sr.circle(bv.x,bv.y,4*cz);
				sr.end();
				
				// Connects each body origin to its anchor.
				OverlayRenderer.drawLine(vA, av, sr);
				OverlayRenderer.drawLine(vB, bv, sr);
				
				// This Line pass stays open until the final end call after the colour is restored.
				sr.begin(ShapeRenderer.ShapeType.Line);
				
				/**anchors' display*/
				sr.setColor(0,1,0,0.5f);
				sr.circle(av.x,av.y,6*cz);
				sr.circle(bv.x,bv.y,6*cz);
				sr.circle(av.x,av.y,8*cz);
				sr.circle(bv.x,bv.y,8*cz);
				
				/**body positions' display*/
				sr.setColor(0.2f,0.2f,1,0.5f);
				sr.circle(vA.x,vA.y,6*cz);
				sr.circle(vB.x,vB.y,6*cz);
				sr.setColor(0.7f,0.7f,0.9f,1);
				sr.circle(vA.x,vA.y,8*cz);
				sr.circle(vB.x,vB.y,8*cz);
				sr.setColor(0.2f,0.2f,1,0.5f);
				sr.circle(vA.x,vA.y,10*cz);
				sr.circle(vB.x,vB.y,10*cz);
				
				/**limits and axes*/
				sr.setColor(1,1,0.3f,0.3f);
				// Marks the lower and upper translation as short bars offset vertically from body
				// A, independent of the axis direction.
				if (this.mJointDef instanceof PrismaticJointDef)
				{
					sr.rect(vA.x -10,((PrismaticJointDef)this.mJointDef).lowerTranslation* stage.BOX_TO_WORLD+vA.y, 5,0.001f);
					sr.rect(vA.x-10 ,((PrismaticJointDef)this.mJointDef).upperTranslation* stage.BOX_TO_WORLD+vA.y, 5,0.001f);
					float angle = ((PrismaticJointDef)this.mJointDef).localAxisA.angle();
				}
				
				// Draws a very long line in both directions through body A at the axis angle.
				if (this.mJointDef instanceof WheelJointDef)
				{
					float angle = ((WheelJointDef)this.mJointDef).localAxisA.angle();
					sr.rect(vA.x+25, vA.y, 100000, 0, 0, 0,1,1, angle);
					sr.rect(vA.x+25, vA.y, -100000, 0, 0, 0,1,1, angle);
					
				}
							
				/**circles*/
				sr.setColor(1,1,1,1);
				
				/**cirulo de rotacion*/
				if (this.mJointDef instanceof RevoluteJointDef)
				{
					RevoluteJointDef jointRevolute = (RevoluteJointDef)(this.mJointDef);
					// Arcs start at the lower limit plus 90 degrees and sweep upper minus lower.
					// Example: limits -45 and 45 degrees start at 45 and sweep 90, drawn at radii
					// 90*cz and 30*cz.
					if (jointRevolute.enableLimit) {
						sr.arc(av.x,av.y, 90*cz, (jointRevolute.lowerAngle*57.2957795f)+90, 
								jointRevolute.upperAngle*57.2957795f - jointRevolute.lowerAngle*57.2957795f , 32);
						sr.setColor(1,1,0,1);
						sr.arc(av.x,av.y, 30*cz, (jointRevolute.lowerAngle*57.2957795f)+90, 
								jointRevolute.upperAngle*57.2957795f - jointRevolute.lowerAngle*57.2957795f , 32);
					}
				}
			}
			
		}
		
		sr.setColor(oldC);
		sr.end();
	}


	/**
	 * True between a successful instantiate and releaseHandles.
	 */
	public boolean instanced() {
		return this.alreadyInstanced;
	}

}
