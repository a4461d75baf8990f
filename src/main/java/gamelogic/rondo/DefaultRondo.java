package gamelogic.rondo;

import axl.actors.EditorActor;
import axl.actors.AnchoredActor;
import axl.actors.generators.sensors.BodySensor;
import app.editor.PropertyTable;
import app.editor.SliderField;
import game.render.ClippedBatchStatus;
import game.stages.DestructibleStage;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.esotericsoftware.spine.SkeletonRenderer;

/**
 * The plain Ron (particle index 2), drawn with its material and the green eyes skeleton. While it
 * touches something it may hop: after a random 2 to 5 s of contact it gets a push against gravity.
 * canJump is set by a beginning contact and cleared by the hop or once no contact is left.
 */
public class DefaultRondo extends _RondoBall {

	public final String JUMP_VELOCITY = "Jump velocity";

	public boolean canJump = false;
	private int contacts = 0;
	private float jumpTimer = 0;
	private float jumpDelay = MathUtils.random(2f, 5f);
	private final Vector2 jumpImpulse = new Vector2();

	public DefaultRondo() {
	}

	public DefaultRondo(Fixture fixture, Body body, AnchoredActor owner, Integer ballType, DestructibleStage stage) {
		super(fixture, body, owner, ballType, stage);
	}

	@Override
	protected void onSleepChange(boolean sleep) {
	}

	@Override
	public void onBeginContactSensorable(BodySensor sensor, Contact contact, DestructibleStage stage, Fixture fixture) {
		super.onBeginContactSensorable(sensor, contact, stage, fixture);
		contacts++;
		canJump = true;
	}

	@Override
	public void onEndContactSensorable(BodySensor sensor, Contact contact, DestructibleStage stage, Fixture fixture) {
		super.onEndContactSensorable(sensor, contact, stage, fixture);
		contacts--;
		if (contacts <= 0) {
			contacts = 0;
			canJump = false;
		}
	}

	@Override
	public void actSensorable(float delta, DestructibleStage stage) {
		super.actSensorable(delta, stage);
		if (!canJump || !stage.box2dworld.simulationEnabled) {
			jumpTimer = 0;
			return;
		}
		jumpTimer += delta;
		if (jumpTimer > jumpDelay) {
			jumpTimer = 0;
			jumpDelay = MathUtils.random(2f, 5f);
			canJump = false;
			// The push points against gravity, so the hop follows a turned world. Mass times the
			// velocity gives the impulse: a 0.5 kg ball with velocity 3 gets 1.5.
			float velocity = pComponent.getCustomValue(JUMP_VELOCITY, pComponent.mBallType, 3f);
			jumpImpulse.set(stage.getWorld().getGravity()).nor().scl(-getBody().getMass() * velocity);
			getBody().applyLinearImpulse(jumpImpulse, getBody().getWorldCenter(), true);
		}
	}

	@Override
	public void drawInPolyBatch(SkeletonRenderer sr, DestructibleStage stage) {
		if (mTextureRegion != null) {
			PolygonSpriteBatch batch = ClippedBatchStatus.getPolygonBatch();
			// Same placement as BallExplodeOnContact: centred on the body, in world units.
			mX = pDiffBodyVsDraw * -pComponent.config_waterRadius / 2 + mBodyPositionVector.x * stage.BOX_TO_WORLD;
			mY = pDiffBodyVsDraw * -pComponent.config_waterRadius / 2 + mBodyPositionVector.y * stage.BOX_TO_WORLD;
			batch.setColor(pComponent.mDefinitionRenderOptionsSpawn.getMaterialColor());
			batch.draw(mTextureRegion, mX, mY, pDiffBodyVsDraw * ((pComponent.config_waterRadius / 2)) * pComponent.mDefinitionRenderOptionsSpawn.mScaleX, pDiffBodyVsDraw * (pComponent.config_waterRadius / 2) * pComponent.mDefinitionRenderOptionsSpawn.mScaleY, ballWidth * pComponent.mDefinitionRenderOptionsSpawn.mScaleX, ballHeight * pComponent.mDefinitionRenderOptionsSpawn.mScaleY, mCurrentScaleX, mCurrentScaleY, mCurrentAngle);
		}
		super.drawInPolyBatch(sr, stage);
	}

	@Override
	public void onCreateEditorProperties(PropertyTable table, EditorActor actor, Skin skin) {
		super.onCreateEditorProperties(table, actor, skin);
		// Stored per ball type on the component, like the scale limits of _RondoBall.
		new SliderField(table, skin, JUMP_VELOCITY, 0f, 15f, 0.01f) {
			@Override
			public void onSetValue(float v) {
				super.onSetValue(v);
				pComponent.setCustomValue(JUMP_VELOCITY, pComponent.mBallType, v);
			}

			@Override
			public float getValue() {
				return pComponent.getCustomValue(JUMP_VELOCITY, pComponent.mBallType, 3f);
			}
		};
	}
}
