/*
 * Turns the points of the actor's geometry component into coins, each with its own circular Box2D
 * body and animation clock, and draws them from a sprite-sheet animation. onLoadCompleteSceneFile
 * reads the render, animation and physics definitions, creates one body per vertex pair offset
 * from the actor position, and slices the material's atlas region into cols × rows frames. draw
 * advances and draws every uncollected coin. collect, called on a coin, fires a collect event to
 * santa, schedules the body for removal and increments the shared score. releaseHandlesActor drops
 * the body references and the coin array.
 */
package gamelogic.santa;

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
import axl.editor.io.VerticeType;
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
import com.badlogic.gdx.utils.Pools;

public class SANTACoins extends ExplosionActor {

			public transient    DefinitionAnimation    mDefinitionAnimationFrame;
			private transient   Animation              mAnimation;
			public transient    DefinitionRender       mDefinitionRender;
			public transient    DefinitionBodyPhysics  mDefinitionBodyPhysics;
            private transient   ComponentGeometry      mGeometry;

            private transient   TextureAtlas.AtlasRegion         atlasRegionOrg;

            private transient   TextureRegion[][]   regions;
    		private transient   TextureRegion[]     walkFrames;

    /**
     * Coin j comes from vertices 2j and 2j+1, and the array is null after releaseHandlesActor.
     */
    SANTACoinEntity[] coins;

    /**
     * One coin. x and y are offsets from the actor position, and t is the coin's own animation
     * time.
     */
    class SANTACoinEntity{
        float x;
        float y;
        float w;
        float t;
        public Body  body;
        float h;
        DestructibleStage psim;
        public boolean collected=false;
        public SANTACoinEntity(DefinitionBodyPhysics mDefinitionBodyPhysics, DestructibleStage stage, float x, float y, float t) {
            this.psim=stage;
            this.x=x;
            this.y=y;
            this.t=t;

            BodyDef bodyDef= new BodyDef();
            // Actor position plus the vertex offset, converted to physics units. For example,
            // actor (100, 50) and vertex (20, 0) give (120, 50) × WORLD_TO_BOX.
            bodyDef.position.set((this.x+SANTACoins.this.getX())*stage.WORLD_TO_BOX ,(
                    this.y+SANTACoins.this.getY())*stage.WORLD_TO_BOX);
            bodyDef.type=mDefinitionBodyPhysics.mBodyDef.type;
            bodyDef.allowSleep=false;

            CircleShape shape= new CircleShape();
            shape.setRadius(mDefinitionBodyPhysics.mBodyDef.radius);

            FixtureDef fixtureDef = new FixtureDef();
            fixtureDef.shape=shape;
            fixtureDef.density= 0.0f;
            fixtureDef.restitution=0.0f;
            fixtureDef.isSensor=mDefinitionBodyPhysics.isSensor;
            fixtureDef.friction = 0.0f;
            // Category bits come from the project's collision table, and the mask comes from the
            // material matrix, both at the same collider index.
            fixtureDef.filter.categoryBits=ProjectManager.project.mCollisionSourceTable.get(mDefinitionBodyPhysics.mColliderIndex).shortValue();
            fixtureDef.filter.maskBits=DefinitionMaterialPhysics.getMaskBitFromMatrix(mDefinitionBodyPhysics.mColliderIndex);

            this.body=stage.getWorld().createBody(bodyDef);

            body.createFixture(fixtureDef);
            // Box2D copies the shape into the fixture, so the shape can be disposed once the
            // fixture exists.
            shape.dispose();
            // The coin is stored as the body's user data, so code that holds only the body can
            // reach this coin.
            body.setUserData(this);
        }

        TextureRegion act(float delta, Animation<TextureRegion> mAnimation)
        {
            t+=delta;

            // Looping lookup. With a 0.1 s frame duration and 8 frames, t = 0.95 gives frame 9 mod
            // 8 = 1.
            return mAnimation.getKeyFrame(t,true);
        }

        public void collect(Body body, SANTAStageSimulationGameplay0 stage) {

            // A coin is collected at most once. The stop-state checks below return before
            // collected is set, so a coin touched during a stop state can still be collected
            // later.
            if(collected){
                return;
            }
            //spawn a collect effect and notify santa that a coin was collected
            if(SANTAStageSimulationGameplay0 .mActorSanta==null){
                return;
            }
            if(SANTAStageSimulationGameplay0 .mActorSanta!=null &&
            SANTAStageSimulationGameplay0 .mActorSanta.mSantaState== SANTAMoveState.STOP_DEAD){
                return;
            }
            if(SANTAStageSimulationGameplay0 .mActorSanta!=null &&
            SANTAStageSimulationGameplay0 .mActorSanta.mSantaState== SANTAMoveState.STOP_SUCCESS){
                return;
            }
            if(SANTAStageSimulationGameplay0 .mActorSanta!=null &&
            SANTAStageSimulationGameplay0 .mActorSanta.mSantaState== SANTAMoveState.STOP_TUTORIAL){
                return;
            }

            stage.obtainEffect(SANTADefinition.COINS_PARTICLE,
                    body.getPosition().x*stage.BOX_TO_WORLD,
                    body.getPosition().y*stage.BOX_TO_WORLD);

            // The event is freed right after fire, and reset clears its data, so listeners must
            // not keep a reference to it.
            SANTAActorEvent ev= Pools.obtain(SANTAActorEvent.class);
            ev.setEventType(SANTA.EVENTS.santa_onCollectCoin);
			ev.setUserData(body);
            SANTAStageSimulationGameplay0 .mActorSanta.fire(ev);
			Pools.free(ev);

			// Removal is scheduled rather than done at once. The coin is marked collected
			// immediately, so draw skips it from now on.
			stage.box2dworld.scheduleBodyRemoval(body);
			collected=true;
            SANTAStageSimulationGameplay0 .current_score++;
        }

        public void dispose() {
            // Only the reference is cleared, and no world call is made here.
            body=null;
        }
    }


	public SANTACoins(float x, float y, ExplosionSaveable explosionSaveable, DestructibleStage stage) {
		super(x, y, explosionSaveable, stage);
    }



    @Override
    public void onLoadCompleteSceneFile(DestructibleStage stage) {

        // The definitions are read before the base load runs, and the coin bodies below need
        // mDefinitionBodyPhysics.
        mDefinitionRender   = (DefinitionRender)    mExplosionSaveable.initializeProperty("DefinitionRender0",DefinitionRender.class);
        mDefinitionAnimationFrame  = (DefinitionAnimation) mExplosionSaveable.initializeProperty("DefinitionAnimation0", DefinitionAnimation.class);
        mDefinitionBodyPhysics = (DefinitionBodyPhysics)   mExplosionSaveable.initializeProperty("DefinitionBodyPhysics0", DefinitionBodyPhysics.class);

        super.onLoadCompleteSceneFile(stage);

        mGeometry= (  ComponentGeometry)    mExplosionSaveable.findComponent(ComponentGeometry.class);

        // one coin per vertex pair
        coins = new SANTACoinEntity[mGeometry.getVertices().length/2];

        int j=0;
        for (int i=0; i<mGeometry.getVertices().length;i+=2) {

            // Every coin starts at t = 0, so all coins animate in step.
            coins[j]=new SANTACoinEntity(mDefinitionBodyPhysics,stage,
                    mGeometry.getVertices()[i],
                    mGeometry.getVertices()[i+1],0f);
            j++;
        }

        int cols = mDefinitionAnimationFrame.cols;
        int rows = mDefinitionAnimationFrame.rows;

        // Any exception is logged. mAnimation is assigned only on success, so a failed load
        // draws nothing unless an earlier animation exists.
        try {
            walkFrames=new TextureRegion[cols*rows];

            atlasRegionOrg     = GameApplication.instance.assets.getAtlasRegion( mDefinitionRender.getMaterial().getTexture().getFilename(),
                    mDefinitionRender.getMaterial());

            // A fresh region built from the original's texture position and original size, and its
            // width and height are then divided into tiles. For example, a width of 256 with 4
            // cols gives 64-pixel tiles.
            TextureAtlas.AtlasRegion m_InitialAtlasregion= new TextureAtlas.AtlasRegion( atlasRegionOrg.getTexture(), atlasRegionOrg.getRegionX(), atlasRegionOrg.getRegionY(), atlasRegionOrg.originalWidth, atlasRegionOrg.originalHeight);

            int TILE_WIDTH = m_InitialAtlasregion.packedWidth / cols;
            int TILE_HEIGHT = m_InitialAtlasregion.packedHeight / rows;
            // A zero tile size happens when the region is smaller than cols or rows, for example 3
            // px across 4 cols. No animation is built, and a dialog is shown only in strict mode.
            if(TILE_WIDTH==0 || TILE_HEIGHT==0){
                if(GameApplication.strictProject){
                    StageEditor.instance.showErrorDialog("There must be some regions in material and material must have tiles.");
                }

            }else{

			    regions = m_InitialAtlasregion.split(TILE_WIDTH, TILE_HEIGHT);

                int index = 0;
                // Frames are stored row by row, so index = i × cols + j1. For example, with 4
                // cols, row 1, column 2 is frame 6.
                for (int i = 0; i < rows; i++) {
                    for (int j1 = 0; j1 < cols; j1++) {

                        TextureRegion Tile = regions[i][j1];
                        Tile.setRegion(Tile.getRegionX(), Tile.getRegionY(), Tile.getRegionWidth(), Tile.getRegionHeight()
                        );
                        walkFrames[index++] = Tile;
                    }
                }
                if(mAnimation !=null){
                    mAnimation =null;
                }

                mAnimation = new Animation(mDefinitionAnimationFrame.frameDuration, walkFrames);


            }
         

        }catch (Exception e){
            Gdx.app.error("SANTACoins", "Could not load coin animation", e);
        }

    }



    @Override
    public void createEditorUI(Table parent, Skin skin) {
        super.createEditorUI(parent, skin);


        // The slider shows the radius in world units and stores it in physics units. Only bodies
        // created afterwards read the new radius.
        new SliderField(parent, skin, "Coin Radius", 0.1f,20f, 0.1f) {
            @Override
            public void onSetValue(float f) {
                super.onSetValue(f);
                mDefinitionBodyPhysics.mBodyDef.radius=f* StageEditor.instance.getCurrentView().WORLD_TO_BOX;
            }
            @Override
            public float getValue() {
                return (mDefinitionBodyPhysics.mBodyDef.radius*(StageEditor.instance.getCurrentView().BOX_TO_WORLD));
            }
        };
    }

    @Override
	public void draw(float delta, ShapeRenderer shapeRenderer) {
		// Nothing is drawn unless the geometry is a point set.
		if (coins != null && this.mGeometry.mType==VerticeType.POINTS) {

		SpriteBatch spriteBatch = ClippedBatchStatus.getBatch();
		spriteBatch.setColor(1,1,1,1);
		if (mAnimation != null)
		{
			// The batch's blend factors are saved here and restored after the loop, so later
			// drawing keeps its own blending.
			int sfactor=spriteBatch.getBlendSrcFunc();
			int dfactor=spriteBatch.getBlendDstFunc();

			spriteBatch.enableBlending();
			spriteBatch.setBlendFunction(mDefinitionRender.mBlendSrcFunc, mDefinitionRender.mBlendDstFunc);

			float scaleX    =   mDefinitionRender.mScaleX;
			float scaleY    =   mDefinitionRender.mScaleY;
			for (int j=0;j<coins.length;j++) {

				SANTACoinEntity box=    coins[j];
				if(box.collected){continue;}
				// Clocks advance with the frame time only while drawn, and a collected coin's
				// clock stops.
				final TextureRegion CurrentTile = box.act(Gdx.graphics.getDeltaTime(), mAnimation);

				if (CurrentTile != null && !box.collected) {

                    float x = mDefinitionRender.offsetX+getX()+coins[j].x;
                    float y = mDefinitionRender.offsetY+getY()+coins[j].y;

                    // Centres the frame on the coin by shifting by half the scaled size. For
                    // example, w 32 with scale 2 starts at x − 32. The origin is 0,0 and the
                    // rotation is 0.
                    spriteBatch.draw(
                            CurrentTile,
                            x-mDefinitionAnimationFrame.w*scaleX/2,
                            y-mDefinitionAnimationFrame.h*scaleY/2,
                            0,
                            0,
                            mDefinitionAnimationFrame.w,
                            mDefinitionAnimationFrame.h,
                            scaleX,
                            scaleY,
                            0);
                    }
                }

			spriteBatch.setBlendFunction(sfactor, dfactor);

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

        // Each coin only drops its body reference, and then the whole array is released.
        if(coins!=null){
            for (int i = 0; i < coins.length; i++) {
                SANTACoinEntity c = coins[i];
                c.dispose();
            }
        }
        coins=null;

    }
}
