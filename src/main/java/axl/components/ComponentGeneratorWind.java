/*
 * Pushes every body touching its sensor with a wind force each frame, scaled by the body's mass
 * over its first fixture's density, and it can also add the inverse of world gravity. The saved
 * initial definition is copied into a transient one on load. That transient copy drives the force,
 * the debug wind indicator and the strength percentage. When texture alignment is on, a kinematic
 * owner is also rotated to face the wind.
 */
package axl.components;

import axl.actors.generators.actionsPhysics.GeneratorState;
import axl.actors.generators.sensors.BodySensor;
import axl.actors.generators.sensors.ICollisionSensor;
import axl.actors.generators.sensors.SensorBody;
import axl.actors.EditorActor;
import axl.actors.AnchoredActor;
import app.editor.PropertyTable;
import axl.editor.brushes._BrushItem;
import axl.editor.io.DefinitionWind;
import axl.editor.io.ExplosionSaveable;
import axl.editor.io.Savefile;
import app.editor.CheckBoxProperty;
import game.stages.DestructibleStage;
import axl.utils.OverlayRenderer;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import java.util.ArrayList;

public class ComponentGeneratorWind extends GeneratorComponent {
	private static final long serialVersionUID = 7817876538753323961L;
	/**
	 * Scratch vectors reused by getWindForce, which returns windForceTmp itself, so callers must
	 * use the result before the next call.
	 */
	private transient Vector2 windForceTmp = new Vector2();
	private transient Vector2 gravityForceTmp = new Vector2();
	public DefinitionWind pDefinitionWindInitial = new DefinitionWind();
	/**
	 * Not serialized; onLoadComponent recreates it if needed and copies x and y from the initial
	 * definition.
	 */
	public transient DefinitionWind pDefinitionWindTransient= new DefinitionWind();
	public boolean mAlignTexture = false;
	
	public ComponentGeneratorWind() {
		super();
		if ( pDefinitionWindInitial == null ) {
			pDefinitionWindInitial = new DefinitionWind();
		}
	}
	
	@Override
	public void releaseHandles() {
		super.releaseHandles();
		// getWindForce recreates the scratch vectors if they are null, but the transient
		// definition is restored only by onLoadComponent.
		pDefinitionWindTransient = null;
		windForceTmp = null;
		gravityForceTmp = null;
	}
	
	@Override
	public boolean applyGeneratorToWater(AnchoredActor fixtureOwner,BodySensor bodySensor, boolean continuous) {
		boolean applied = false;
		if(mCurrentSensor!=null && (current_state != GeneratorState.STOPPED || activeOnStopped)  ){
			// Continuous mode skips the collision test and pushes at the body's world center.
			if (continuous) {
				Vector2 wind = this.getWindForce(bodySensor.getBody(), fixtureOwner.getStage());
				bodySensor.getBody().applyForce(wind,bodySensor.getBody().getWorldCenter(), true);
				applied = true;
			}
			else { // emmit force when hit
				// In hit mode, force is applied only if the sensor reports an intersection, and it
				// acts at the owner body's position rather than at the intersection point.
				Vector2 mIntersectionPoint = mCurrentSensor.collide(fixtureOwner, bodySensor,0);
				if (mIntersectionPoint != null) {
					bodySensor.getBody().applyForce(this.getWindForce(bodySensor.getBody(), fixtureOwner.getStage()),fixtureOwner.getBody().getPosition(), true);
					applied = true;
				}
			}
		}
		return applied;
	}

	@Override
	public void drawDebug(EditorActor gdxActor, ShapeRenderer shapeBatch, DestructibleStage stage) {
		super.drawDebug(gdxActor, shapeBatch, stage);
		OverlayRenderer.drawWindIndicator(stage, pDefinitionWindTransient, gdxActor);
	}
	@Override
	public float getStrengthPercentage() {
		return this.pDefinitionWindTransient.getStrengthPercentage();
	}
	private Vector2 getWindForce(Body body, DestructibleStage stage){
		if(windForceTmp==null){
			windForceTmp = new Vector2();
			gravityForceTmp= new Vector2();
		}
		gravityForceTmp.set(body.getWorld().getGravity());
		// Wind components are multiplied by BOX_TO_WORLD times 0.2; for example, with BOX_TO_WORLD
		// at 100 a wind of (1, 0) becomes (20, 0).
		float boxToworld = stage.BOX_TO_WORLD * 0.2f;
		windForceTmp.set(boxToworld * (this.pDefinitionWindTransient.x), boxToworld * (pDefinitionWindTransient.y));
		// scale by mass over density of the first fixture
		float fixtureMass = 1.0f;
		// Falls back to 1 when the body has no fixtures or the first density is not positive,
		// which avoids dividing by zero. For example, mass 4 and density 2 give a scale of 2.
		if ( body.getFixtureList().size > 0 && body.getFixtureList().get(0).getDensity() > 0) {
			fixtureMass = body.getFixtureList().get(0).getDensity();
		}
		float scaleWind = body.getMass() / fixtureMass;
		windForceTmp.scl(scaleWind);
		if (pDefinitionWindInitial.addInvertedGravity){
			// scl(-1) changes gravityForceTmp in place, which is harmless because it is reset from
			// the world's gravity on every call.
			windForceTmp.add(gravityForceTmp.scl(-1));
		}
		return windForceTmp;
	}
	
	@Override
	public void act(float delta,AnchoredActor owner, DestructibleStage stage) {
		super.act(delta ,owner ,stage);
		if(mCurrentSensor!=null && (current_state != GeneratorState.STOPPED || activeOnStopped)  ){
				// Iterates the component owner's contact list while passing the act owner
				// parameter to the force code.
				for(BodySensor b:getOwner().mSensorableBodiesInContact) {
					applyGeneratorToWater(owner, b, true);
				}
		}
		
		if ( this.mAlignTexture ) {
			if ( tmpVecRotation == null ) {
				tmpVecRotation = new Vector2();
			}
			tmpVecRotation.set(this.pDefinitionWindTransient.x, this.pDefinitionWindTransient.y);
			tmpVecRotation.scl(1, 1);
			// Only kinematic bodies are turned. Subtracting half pi points the body's up axis
			// along the wind, so a wind of (1, 0), angle 0, gives a rotation of minus half pi.
			if ( owner.getBody().getType() == BodyDef.BodyType.KinematicBody ) {
				owner.getBody().setTransform(owner.getBody().getPosition(), tmpVecRotation.angleRad() - MathUtils.HALF_PI);
			}
		}
	}
	private Vector2 tmpVecRotation = new Vector2();

	@Override
	public String toString() {
		return this.getClass().getSimpleName();
	}

	@Override
	public void onCreateComponentUI(PropertyTable table, Skin skin, EditorActor owner) {
		super.onCreateComponentUI(table, skin, owner);
		pDefinitionWindInitial.onCreateUI(table, skin, false);
		// Hands the transient definition to the initial one, so the initial one's UI can reach the
		// live copy.
		this.pDefinitionWindInitial.pDefinitionWindTransient = this.pDefinitionWindTransient;
		
		new CheckBoxProperty(table,skin,"Rotate Texture"){
			
			@Override
			public void onSetValue(boolean newValue) {
				super.onSetValue(newValue);
				mAlignTexture = newValue;
			}
			
			@Override
			public boolean getValue() {
				return mAlignTexture;
			}
		};
		
		final TextButton alignAttach = new TextButton("Align texture in attachment", skin);
		table.add(alignAttach).colspan(3);
		table.row().fillX();
		alignAttach.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
			}
		});
	}

	@Override
	public boolean onLoadComponent(EditorActor owner, DestructibleStage stage, boolean reload, ExplosionSaveable saveable, _BrushItem brush, Savefile savefile) {

		boolean ok = super.onLoadComponent(owner, stage, reload, saveable, brush, savefile);
		// If the base load fails, the transient definition is left untouched.
		if (ok == false) {
			return false;
		}
		if(this.pDefinitionWindTransient==null){
			pDefinitionWindTransient = new DefinitionWind();
		}
		// Only x and y are copied; other fields of the transient definition keep their own values.
		this.pDefinitionWindTransient.set(pDefinitionWindInitial.x, pDefinitionWindInitial.y);
		
		return true;
	}
	
	@Override
	public void onCreateCollisionSensors(ArrayList<ICollisionSensor> sensors) {
		sensors.add(new SensorBody());
	}
}
