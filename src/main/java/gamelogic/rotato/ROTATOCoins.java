/*
 * Places a set of animated coin bodies at the vertices of the actor's geometry component. On scene
 * load, each vertex pair becomes a CoinEntity with its own circular Box2D body, and the material
 * texture is split into a grid of frames for one shared Animation. draw shows every coin that is
 * not collected, advancing each coin's own animation clock. collect schedules a coin's body for
 * removal once. releaseHandlesActor drops the coin array.
 */
package gamelogic.rotato;

import axl.actors.ExplosionActor;
import axl.components.ComponentGeometry;
import game.core.GameApplication;
import game.core.ProjectManager;
import app.editor.SliderField;
import axl.editor.io.DefinitionAnimation;
import axl.editor.io.DefinitionBodyPhysics;
import axl.editor.io.DefinitionMaterialPhysics;
import axl.editor.io.DefinitionRender;
import axl.editor.io.ExplosionSaveable;
import game.render.ClippedBatchStatus;
import game.stages.DestructibleStage;
import game.stages.StageEditor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class ROTATOCoins extends ExplosionActor {

	public transient DefinitionRender mDefinitionRender;
	public transient DefinitionAnimation mDefinitionAnimationFrame;
	public transient DefinitionBodyPhysics mDefinitionBodyPhysics;
	private transient ComponentGeometry mGeometry;
	private transient TextureAtlas.AtlasRegion atlasRegionOrg;
	private transient TextureRegion[][] tiles = null;
	private transient TextureRegion[] walkFrames = null;
	private transient Animation mAnimation;
	/**
	 * Built in onLoadCompleteSceneFile, one entry per vertex pair. It stays null when there is no
	 * geometry component.
	 */
	CoinEntity[] coins;

	public ROTATOCoins(float x, float y, ExplosionSaveable data, DestructibleStage mRootStage) {
		super(x, y, data, mRootStage);
	}

	@Override
	public void onLoadCompleteSceneFile(DestructibleStage stage) {
		mDefinitionRender = (DefinitionRender) mExplosionSaveable.initializeProperty("DefinitionRender0",
				DefinitionRender.class);
		mDefinitionAnimationFrame = (DefinitionAnimation) mExplosionSaveable.initializeProperty(
				"DefinitionAnimation0", DefinitionAnimation.class);
		mDefinitionBodyPhysics = (DefinitionBodyPhysics) mExplosionSaveable.initializeProperty(
				"DefinitionBodyPhysics0", DefinitionBodyPhysics.class);

		super.onLoadCompleteSceneFile(stage);

		mGeometry = (ComponentGeometry) mExplosionSaveable.findComponent(ComponentGeometry.class);
		if (mGeometry != null) {
			// Vertices are flat x,y pairs, so 6 floats give 3 coins at (v0,v1), (v2,v3) and
			// (v4,v5).
			coins = new CoinEntity[mGeometry.getVertices().length / 2];
			for (int i = 0, j = 0; i < mGeometry.getVertices().length; i = i + 2, j++) {
				coins[j] = new CoinEntity(mDefinitionBodyPhysics, stage, mGeometry.getVertices()[i],
						mGeometry.getVertices()[i + 1], 0);

			}

			// Frames are counted from the definition's grid size, for example 4 columns by 2 rows
			// gives 8 frames.
			int totalFrames = mDefinitionAnimationFrame.cols * mDefinitionAnimationFrame.rows;
			// Any failure while building the animation is logged. The coins keep their bodies
			// but are never drawn.
			try {

				walkFrames = new TextureRegion[totalFrames];
				atlasRegionOrg = GameApplication.instance.assets
						.getAtlasRegion(mDefinitionRender.getMaterial().getTexture().getFilename(),
								mDefinitionRender.getMaterial());
				TextureAtlas.AtlasRegion data = new TextureAtlas.AtlasRegion(atlasRegionOrg.getTexture(),
						atlasRegionOrg.getRegionX(), atlasRegionOrg.getRegionY(), atlasRegionOrg.originalWidth,
						atlasRegionOrg.originalHeight);
				// Tile size is the packed size divided by the grid, so a 256 by 128 region with 4
				// columns and 2 rows gives 64 by 64 tiles.
				int tempTileWidth = data.packedWidth / mDefinitionAnimationFrame.cols;
				int tempTileHeight = data.packedHeight / mDefinitionAnimationFrame.rows;
				// A grid larger than the region would give zero-sized tiles. Returning here leaves
				// mAnimation null, so the coins keep their bodies but draw shows nothing.
				if (tempTileWidth == 0 || tempTileHeight == 0) {
					if (GameApplication.strictProject) {
						StageEditor.instance.showErrorDialog(
								"There must be some regions in material and material must have tiles.");
						return;
					} else {
						return;
					}
				}
				tiles = data.split(tempTileWidth, tempTileHeight);

				int index = 0;
				// Frames are collected row by row, left to right, which sets the playback order.
				for (int mY = 0; mY < mDefinitionAnimationFrame.rows; mY++) {
					for (int mX = 0; mX < mDefinitionAnimationFrame.cols; mX++) {
						TextureRegion mData = tiles[mY][mX];
						mData.setRegion(mData.getRegionX(), mData.getRegionY(), mData.getRegionWidth(),
								mData.getRegionHeight());
						walkFrames[index++] = mData;
					}
				}
				// Initialize the Animation with the frame interval and array of
				// frames
				if (mAnimation != null) {
					mAnimation = null;
				}

				mAnimation = new Animation(mDefinitionAnimationFrame.frameDuration, walkFrames);
			} catch (Exception ex) {
				Gdx.app.error("ROTATOCoins", "Could not build coin animation from material.", ex);
			}

		}

	}

	@Override
	public void createEditorUI(final Table table_Main, final Skin mSkin) {
		super.createEditorUI(table_Main, mSkin);

		new SliderField(table_Main, mSkin, "Coin Radius", 0.1f, 20, 0.1f) {
			@Override
			public void onSetValue(float value) {
				super.onSetValue(value);
				// The slider works in world units while the body definition stores Box2D units, so
				// the value is converted each way.
				mDefinitionBodyPhysics.mBodyDef.radius = StageEditor.instance.getCurrentView().WORLD_TO_BOX * value;

			}

			@Override
			public float getValue() {

				return mDefinitionBodyPhysics.mBodyDef.radius * StageEditor.instance.getCurrentView().BOX_TO_WORLD;

			}
		};

	}

	@Override
	public void draw(float delta, ShapeRenderer mRenderer) {
		// Nothing is drawn before the coins are built or after they are released.
		if (coins != null) {

			SpriteBatch mBatch = ClippedBatchStatus.getBatch();
			mBatch.setColor(1, 1, 1, 1);
			if (mAnimation != null) {
				// The batch's blend functions are saved and restored after the loop, so other
				// draws keep their blending.
				int src = mBatch.getBlendSrcFunc();
				int dst = mBatch.getBlendDstFunc();
				mBatch.enableBlending();
				mBatch.setBlendFunction(mDefinitionRender.mBlendSrcFunc, mDefinitionRender.mBlendDstFunc);
				float temp_scale = mDefinitionRender.mScaleX;
				float temp_scale_y = mDefinitionRender.mScaleY;

				for (int i = 0; i < coins.length; i++) {
					CoinEntity coin = coins[i];
					if (coin.collected)
						continue;
					// Each coin advances its own clock by the frame's delta time. Every coin
					// starts at 0, so they play in step.
					TextureRegion region = coin.act(Gdx.graphics.getDeltaTime(), mAnimation);
					if (region != null) {
						float offset_X = mDefinitionRender.offsetX + getX() + coin.x;
						float offset_Y = mDefinitionRender.offsetY + getY() + coin.y;
						// The position is offset by half the scaled frame size so that the frame
						// is centred on the coin's point.
						mBatch.draw(region,
								offset_X - (mDefinitionAnimationFrame.w * temp_scale / 2),
								offset_Y - (mDefinitionAnimationFrame.h * temp_scale_y / 2), 0, 0,
								mDefinitionAnimationFrame.w, mDefinitionAnimationFrame.h, temp_scale, temp_scale_y, 0);
					}
				}
				mBatch.setBlendFunction(src, dst);
			}
		}
	}

	@Override
	public void dispose() {

		super.dispose();
	}

	@Override
	public void releaseHandlesActor() {
		super.releaseHandlesActor();

		// Each coin drops its body reference before the array is cleared.
		if (coins != null) {
			for (int i = 0; i < coins.length; i++) {
				coins[i].dispose();
			}
		}
		coins = null;
	}

	/**
	 * Pairs one coin position, relative to the actor, with its Box2D body and animation clock.
	 */
	class CoinEntity {
		public CoinEntity(DefinitionBodyPhysics mBodyDefFixture, DestructibleStage mainStage, float x, float y,
				float rotateInTime) {
			stage = mainStage;
			this.x = x;
			this.y = y;
			this.time = rotateInTime;
			BodyDef mBodyDef = new BodyDef();
			// Coin positions are relative to the actor, so the actor's position is added before
			// scaling into Box2D units.
			mBodyDef.position.set((this.x + getX()) * stage.WORLD_TO_BOX, (this.y + getY()) * stage.WORLD_TO_BOX);
			mBodyDef.type = mBodyDefFixture.mBodyDef.type;
			mBodyDef.allowSleep = (false);
			CircleShape circle = new CircleShape();
			circle.setRadius(mBodyDefFixture.mBodyDef.radius);
			FixtureDef mFixtureDef = new FixtureDef();
			mFixtureDef.shape = circle;
			mFixtureDef.density = (0);
			mFixtureDef.restitution = (0);
			// Density, restitution and friction are zero. Only the sensor flag, body type and
			// radius come from the definition.
			mFixtureDef.isSensor = (mBodyDefFixture.isSensor);
			mFixtureDef.friction = (0);

			// The collision category and mask come from the project's collider table, using the
			// definition's collider index.
			mFixtureDef.filter.categoryBits = ProjectManager.project.mCollisionSourceTable
					.get(mBodyDefFixture.mColliderIndex).shortValue();
			mFixtureDef.filter.maskBits = DefinitionMaterialPhysics
					.getMaskBitFromMatrix(mBodyDefFixture.mColliderIndex);

			body = stage.getWorld().createBody(mBodyDef);
			body.createFixture(mFixtureDef);

			circle.dispose();

			// Setting the entity as the body's user data lets code that holds the body reach this
			// coin.
			body.setUserData(this);
		}

		public boolean collected = false;
		float x, y;
		DestructibleStage stage;

		public Body body;
		float time;
		float width, height;

		/**
		 * Returns the looping key frame for the accumulated time, so the frame wraps back to the
		 * first after the last.
		 */
		TextureRegion act(float delta, Animation<TextureRegion> mAnimation) {
			time = time + delta;
			return mAnimation.getKeyFrame(time, true);
		}

		/**
		 * The collected flag makes repeated calls harmless: removal is scheduled once, and the
		 * coin is no longer drawn.
		 */
		public void collect(Body bodyA, DestructibleStage stage) {
			if (!collected) {
				stage.box2dworld.scheduleBodyRemoval(bodyA);
				collected = true;
			}

		}

		/**
		 * Only clears the reference to the body.
		 */
		public void dispose() {

			body = null;

		}

	}
}
