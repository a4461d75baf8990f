/*
 * Turns a generator actor into a body of fluid that pushes up on, and slows, the physics bodies
 * touching it. Each frame, act reads the world's gravity and passes every contacting body whose
 * origin lies below the surface line to applyGeneratorToWater. That method runs ApplyToFixture on
 * each of the body's fixtures. ApplyToFixture gets the submerged area and centroid of the shape
 * from ShapeMath, then applies a buoyancy force, a linear drag force and an angular drag torque.
 * The surface height, surface normal, fluid density and drag factors are set through the editor
 * sliders built in onCreateComponentUI.
 */
package axl.components;

import axl.actors.generators.actionsPhysics.GeneratorState;
import axl.actors.generators.sensors.BodySensor;
import axl.actors.generators.sensors.ICollisionSensor;
import axl.actors.generators.sensors.SensorBody;
import axl.actors.EditorActor;
import axl.actors.AnchoredActor;
import app.editor.SliderField;
import app.editor.PropertyTable;
import axl.editor.brushes._BrushItem;
import app.editor.FloatFormat;
import axl.editor.io.ExplosionSaveable;
import axl.editor.io.Savefile;
import app.editor.CheckBoxProperty;
import game.stages.DestructibleStage;
import axl.utils.OverlayRenderer;
import axl.utils.ShapeMath;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Shape;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Array;

import java.util.ArrayList;

public class ComponentGeneratorBouyancy extends GeneratorComponent {
	private final static boolean DEBUG_BUOYANCY = false;
	private static final long serialVersionUID = -2061770049762505779L;

	/**
	 * These four scratch vectors are static, so every instance shares them; their contents only
	 * hold during a single ApplyToFixture call.
	 */
	private static final Vector2 mTmp = new Vector2();
	private static final Vector2 mSC = new Vector2();
	private static final Vector2 mAreac = new Vector2();
	private static final Vector2 mMassc = new Vector2();
	
	@Override
	public boolean onLoadComponent(EditorActor owner, DestructibleStage stage,boolean reload, ExplosionSaveable saveable, _BrushItem brush, Savefile savefile) {
		return super.onLoadComponent(owner, stage, reload, saveable, brush, savefile);
	}
	
	/**
	 * Surface offset above the owner's Y, in world units; converted to Box2D units by WORLD_TO_BOX
	 * wherever it is used.
	 */
	public float mSurfaceHeight;
	public final Vector2 mSurfaceNormal = new Vector2();
	public final Vector2 mFluidVelocity = new Vector2();
	public float mFluidDensity;
	public float mLinearDrag;
	public float mAngularDrag;
	/**
	 * Overwritten from the Box2D world's gravity on every act call, so any value set here before
	 * then is replaced.
	 */
	public final Vector2 mGravity = new Vector2();
	/**
	 * When true, a fixture's own density decides whether it is skipped, and the fluid density is
	 * used only when false; the buoyancy force itself always uses mFluidDensity.
	 */
	public boolean mUseDensity=true;

	private boolean ApplyToFixture(Fixture fixture,EditorActor e) {
		float density = mUseDensity ? fixture.getDensity() :mFluidDensity; 
		
		// Sensor fixtures and zero-density fixtures get no force and return false.
		if (fixture.isSensor() || density == 0)
			return false;
		
		
		Body body = fixture.getBody();
		mAreac.set(Vector2.Zero);
		mMassc.set(Vector2.Zero);
		float area = 0;
		Shape shape = fixture.getShape();
		
		// Surface line in Box2D units, given to ShapeMath together with mSurfaceNormal to clip the
		// shape.
		float yHigh = (e.getY()+mSurfaceHeight ) * e.getStage().WORLD_TO_BOX;
		// mSC is cleared before the ShapeMath call fills it; it is read below as the centroid of
		// the submerged part.
		mSC.set(Vector2.Zero);
		
		switch (shape.getType()) {
		case Circle:
			area = ShapeMath.circleArea((CircleShape) shape, mSurfaceNormal, yHigh, body.getTransform(), mSC);
			break;
		case Polygon:
			area = ShapeMath.polygonArea((PolygonShape) shape, mSurfaceNormal, yHigh, body.getTransform(), mSC);
			break;
		case Edge:
			body.getTransform();
			area = ShapeMath.edgeArea();
			break;
		case Chain:
			body.getTransform();
			area = ShapeMath.chainArea();
			break;
		}
		
		// The block adds only one fixture, so when area and density are non-zero both centroids
		// come out equal to mSC: area 2 at (1,3) gives mAreac = (2,6)/2 = (1,3).
		float totArea = 0;
		float totMass = 0;
		{
			totArea += area;
			
			mAreac.x += mSC.x * area;
			mAreac.y += mSC.y * area;
			
			
			area *= density;
			totMass += area;
			
			mMassc.x += mSC.x * area;
			mMassc.y += mSC.y * area;
		}
		
		mAreac.x /= totArea;
		mAreac.y /= totArea;
		mMassc.x /= totMass;
		mMassc.y /= totMass;

		// An empty submerged area applies no force and returns false.
		if (totArea < Float.MIN_VALUE)
			return false;
		
		// Apply the bouyancy force
		{
			// Buoyancy is minus gravity times fluid density times submerged area, applied at the
			// mass centroid: gravity (0,-10), density 1, area 2 gives (0,20), pushing upward.
			mTmp.set(mGravity).scl(-mFluidDensity * totArea);
			body.applyForce(mTmp, mMassc, true);
		}
		

		// Apply the drag linear & angular
		{
			// Drag works against the velocity of the area centroid relative to the fluid: velocity
			// (3,0), fluid (1,0), linear drag 0.5, area 2 gives (2,0) scaled by -1, which is
			// (-2,0).
			mTmp.set(body.getLinearVelocityFromWorldPoint(mAreac).sub(mFluidVelocity)).scl(-mLinearDrag * totArea);
			body.applyForce(mTmp, mAreac, true);
			float mass = body.getMass();
			// Mass is held at 1 or more, so a light body's inertia-to-mass ratio is not scaled up
			// by a small divisor.
			if (mass < 1.0f)
				mass = 1.0f;
			// Torque against the spin: inertia 2, mass 1, area 2, angular velocity 3, angular drag
			// 0.5 gives -6.
			float of = -body.getInertia() / mass * totArea * body.getAngularVelocity() * mAngularDrag;
			body.applyTorque(of, true);
		}
		

		return true;
	}

	@Override
	public boolean applyGeneratorToWater(AnchoredActor owner, BodySensor body, boolean continuous) {
		Array<Fixture> fixtures = body.getBody().getFixtureList();
		for (int i = 0; i < fixtures.size; i++) {
			ApplyToFixture(fixtures.get(i),owner);
		}
		return true;
	}
	@Override
	public void act(float delta,AnchoredActor owner,DestructibleStage stage) {
		super.act(delta,owner,stage);
		
		// Surface height in Box2D units, compared below against body positions, which are also in
		// Box2D units.
		float positionY=(owner.getY()+mSurfaceHeight)*stage.WORLD_TO_BOX;
		mGravity.set(stage.box2dworld.world.getGravity());
		
		// Only runs when a sensor exists and the generator is not stopped, unless activeOnStopped
		// allows it.
		if(mCurrentSensor!=null && (current_state!=GeneratorState.STOPPED||activeOnStopped)){
			for (BodySensor item : owner.mSensorableBodiesInContact) {
				// The test uses the body's origin, not its fixtures, so a body whose origin sits
				// above the line gets no force even if part of it is below.
				boolean sub_surface_contact=item.getBody().getPosition().y<positionY;
				
				if(sub_surface_contact){
					applyGeneratorToWater(owner, item, true);					
				}
			}
		}
	}
	
	@Override
	public void onCreateCollisionSensors(ArrayList<ICollisionSensor> list){
		// Adds a single SensorBody to the sensor list.
		list.add(new SensorBody());
	}

	@Override
	public String toString() {
		return "Bouyancy";
	}
	
	@Override
	public void drawDebug(EditorActor owner, ShapeRenderer renderer, DestructibleStage stage) {
		super.drawDebug(owner, renderer, stage);
		
		renderer.begin(ShapeType.Line);
		renderer.setColor(0, 1, 0, 0.8f);
		for (int i=0;i<=0;i++) {
			// Draws a horizontal line across the whole view at the surface height, in world units.
			renderer.line(-Integer.MAX_VALUE, owner.getY()+i*0+mSurfaceHeight , Float.MAX_VALUE, owner.getY()+i*0+mSurfaceHeight);
		}
		renderer.end();	
		
		// Shows the direction of mSurfaceNormal on the owner.
		OverlayRenderer.drawAngleIndicator(mSurfaceNormal, stage, getOwner());
	}

	@Override
	public void onCreateComponentUI(PropertyTable table, final Skin skin, final EditorActor owner) {
		super.onCreateComponentUI(table, skin, owner);
		
		// Each normal component is bounded to -1..1 on its own, and the vector is not normalized.
		new SliderField(table, skin,"mSurfaceNormal X",-1,1,0.01f){

			@Override
			public void onSetValue(float value) {
				super.onSetValue(value);
				if(mSurfaceNormal!=null)mSurfaceNormal.x =value;
			}

			@Override
			public float getValue() {
				return mSurfaceNormal.x;
			}
		};
		new SliderField(table, skin,"mSurfaceNormal Y",-1,1,0.01f){

			@Override
			public void onSetValue(float value) {
				super.onSetValue(value);
				if(mSurfaceNormal!=null)mSurfaceNormal.y =value;
			}

			@Override
			public float getValue() {
				return mSurfaceNormal.y;
			}
		};
		// Height is set in world units between -300 and 300 in steps of 1.
		new SliderField(table, skin,"Surface Height",-300,300,1){

			@Override
			public void onSetValue(float value) {
				super.onSetValue(value);
				mSurfaceHeight = value;
			}

			@Override
			public float getValue() {
				return mSurfaceHeight;
			}
		};
		
		new CheckBoxProperty(table, skin,"mUseDensity"){

			@Override
			public boolean getValue() {
				return mUseDensity;
			}

			@Override
			public void onSetValue(boolean value) {
				super.onSetValue(value);
				mUseDensity = value;
			}
		};
		
		{
			// The label and slider are built by hand, so the label text is refreshed in the
			// listener to two decimals on every change.
			final Label density_label = new Label("" + FloatFormat.format(mFluidDensity, 2), skin);
			final Slider density = new Slider(0, 4, 0.01f, false, skin);
			density.setValue(mFluidDensity);
			
			density.addListener(new ChangeListener() {
				@Override
				public void changed(ChangeEvent event, Actor actor) {
					mFluidDensity = density.getValue();
					density_label.setText("" + FloatFormat.format(mFluidDensity, 2));
				}
			});
			
			table.add(new Label("Fluid density", skin));
			table.add(density_label);
			table.add(density);
			table.row().fillX();			
		}
		{
			final Label label = new Label("" + FloatFormat.format(mLinearDrag, 2), skin);
			// Linear drag ranges from 0 to 10.
			final Slider slider = new Slider(0, 10, 0.01f, false, skin);
			slider.setValue(mLinearDrag);
			
			slider.addListener(new ChangeListener() {
				@Override
				public void changed(ChangeEvent event, Actor actor) {
					mLinearDrag = slider.getValue();
					label.setText("" + FloatFormat.format(mLinearDrag, 2));
				}
			});
			
			table.add(new Label("Linear drag", skin));
			table.add(label);
			table.add(slider);
			table.row().fillX();			
		}
		{
			final Label label = new Label("" + FloatFormat.format(mAngularDrag, 2), skin);
			// Angular drag ranges from 0 to 5.
			final Slider slider = new Slider(0, 5, 0.01f, false, skin);
			slider.setValue(mAngularDrag);
			slider.addListener(new ChangeListener() {
				@Override
				public void changed(ChangeEvent event, Actor actor) {
					mAngularDrag = slider.getValue();
					label.setText("" + FloatFormat.format(mAngularDrag, 2));
				}
			});
			
			table.add(new Label("Angular drag", skin));
			table.add(label);
			table.add(slider);
			table.row().fillX();			
		}
	}
}
