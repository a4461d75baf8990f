/*
 * A game stage in which a player circles above a rotating ground disc. `applyFromSaveFile` must
 * run first: it finds the named actors, derives the player's radius bounds from the ground width,
 * and builds one house record per outline vertex pair. Each `act` spawns pooled coins and
 * obstacles, advances them, turns the ground and two background layers faster the higher the
 * player flies, integrates the player's radial velocity from touch and timed effects, and eases
 * the camera. `draw` renders those objects and places houses along the visible half of the ground
 * outline. It also records in `domNaLiniGracza` the house under the player, which the next `act`
 * reads when firing a present.
 */
package gamelogic.mikes;

import axl.actors.AnchoredActor;
import axl.actors.ExplosionActor;
import axl.components.ComponentRenderablePolygonOutline;
import game.core.ClippedApplication;
import game.core.GameApplication;
import axl.editor.io.ComponentDefinitionAdapter;
import axl.editor.io.DefinitionScenarioStageOptions;
import axl.editor.io.ExplosionSaveable;
import axl.editor.io.Savefile;
import game.render.ClippedBatchStatus;
import game.render.RenderBatch;
import game.render.RenderContext;
import game.stages.DestructibleStage;
import axl.utils.GeneralUtils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.Pools;
import com.badlogic.gdx.utils.viewport.Viewport;

/**
 * Player, radius minimum, angle offset, vertical velocity and the three effect timers are static,
 * so every instance shares them and other classes can read them without a reference.
 */
public class MIKESStageSimulationProper extends DestructibleStage {

	/**
	 * Looked up by actor name on load and possibly null; `act` checks each before rotating it.
	 */
	ExplosionActor goryA;
	ExplosionActor goryB;
	ExplosionActor ziemia;
	/**
	 * Outline of the ground actor: its `outside_vertices` count decides how many houses exist, and
	 * its `spriteVertices` give where they stand.
	 */
	transient ComponentRenderablePolygonOutline componentRotateMain;

	/**
	 * Key in `domy` of the house that last received an automatic present, so auto-aim fires only
	 * when the house under the player changes.
	 */
	private Integer lastIDAimed;
	/**
	 * Set during `draw` to the house within 30 units of the player's line, else null; `act` uses
	 * it on the following frame.
	 */
	private dom domNaLiniGracza;

	/**
	 * Keyed 0..n-1, where n is half the length of the outline's vertex array.
	 */
	ObjectMap<Integer,dom> domy = new ObjectMap<>();
	
	public static ExplosionActor player;

	/**
	 * Player's distance from the origin, clamped each frame to [`MIN_RADIUS_PLAYER`,
	 * `MAX_RADIUS_PLAYER`].
	 */
	float playerCurrentRadius = 500f;
	float MAX_RADIUS_PLAYER;
	public static float MIN_RADIUS_PLAYER;

	Vector2 cameraTarget = new Vector2();
	float cameraZoomTarget = 1f;
	
	float ziemiaVelocity = 2f;
	/**
	 * Total angular sweep of the player: the offset runs from minus half of it at the lowest
	 * radius to plus half at the highest.
	 */
	float playerStartAngle = 1f;
	Array<MIKESPrezent> aktywnePrezenty = new Array<MIKESPrezent>();
	Array<MIKESPrzeszkodaNew> aktywnePrzeszkody = new Array<MIKESPrzeszkodaNew>();
	float ROTATION = 0f;
	float cycleTimer = 0f;
	float timerSpawnCoinsEvery = 0f;
	public static float playerAngleOffset;

	/**
	 * Seconds remaining for each timed effect; `act` counts them down and holds them at zero, and
	 * an effect is active while its value is above zero.
	 */
	public static float gravityLow = 0f;
	public static float slowMotion = 0f;
	public static float autoAim = 0f;
	boolean touchingDown = false;

	/**
	 * Upgrade fractions where 1 means +200 to the height range, -3 to fall gravity, and +0.25 to
	 * the upward thrust multiplier.
	 */
	private float upgradeProcentMaxWysokosc = 0f;
	private float upgradeProcentMaxSpowolnienieOpadania = 0f;
	private float upgradeProcentMaxSilaWyrzutuProcent = 0f;

	public MIKESStageSimulationProper(Savefile reload, Viewport vp,
									  GameApplication gameApplication, RenderContext rc, ShapeRenderer shapeRenderer,
									  DefinitionScenarioStageOptions options) {
		super(reload, vp, gameApplication, rc, shapeRenderer, options);
	}

	public MIKESStageSimulationProper(Savefile reload,
			DefinitionScenarioStageOptions options) {
		super(reload, options);
	}

	/**
	 * Radial velocity applied per frame; positive values shrink the radius and pull the player
	 * toward the ground.
	 */
	public static float mVelocityY;

	@Override
	public void applyFromSaveFile(Savefile file) {
		super.applyFromSaveFile(file);

		// Defaults, including a minimum radius of 300, stand if no ground actor is found.
		ziemiaVelocity = 2f;
		cycleTimer = 0f;
		MIN_RADIUS_PLAYER = 300;
		MAX_RADIUS_PLAYER = MIN_RADIUS_PLAYER + 500f+200*upgradeProcentMaxWysokosc;
		mVelocityY=0f;
		slowMotion = 0f;
		touchingDown = false;
		gravityLow = 0;
		autoAim = 0f;

		// Any exception, such as a failed cast, is printed and the rest of the block is skipped,
		// leaving later lookups and house creation undone.
		try{
			if(domy==null)
				domy = new ObjectMap<Integer, MIKESStageSimulationProper.dom>();

			goryA = (ExplosionActor) getRoot().findActor("goryA");
			goryB = (ExplosionActor) getRoot().findActor("goryB");
			ziemia = (ExplosionActor) getRoot().findActor("codeZiemia");
			player = (ExplosionActor) getRoot().findActor("player");
			if(ziemia!=null){
				// The ground is treated as a disc of half its clipped width; a width of 800 gives
				// MIN 400 and, with no upgrade, MAX 900.
				MIN_RADIUS_PLAYER=ziemia.getBoundsClipped().width/2f;
				MAX_RADIUS_PLAYER = MIN_RADIUS_PLAYER + 500f+200f*upgradeProcentMaxWysokosc;
			}
			componentRotateMain = (ComponentRenderablePolygonOutline) ziemia.mExplosionSaveable.findComponent(ComponentRenderablePolygonOutline.class);

			int z=componentRotateMain.outside_vertices.length/2;
			for(int i=0;i<z;i++){
				domy.put(i, new dom(ClippedApplication.instance.assets.findRegion("domek_a", (ComponentDefinitionAdapter) null)));
			}

			// Pooled objects are returned before the lists are cleared so a reload reuses them.
			for(MIKESPrezent p:aktywnePrezenty)Pools.free(p);
			for(MIKESPrzeszkodaNew p:aktywnePrzeszkody)Pools.free(p);
			aktywnePrezenty.clear();
			aktywnePrzeszkody.clear();
		}catch (Exception ex){
			ex.printStackTrace();
		}


		// The upgrades are zeroed only after `MAX_RADIUS_PLAYER` has used them; `act` then sees
		// zero for the gravity and thrust upgrades.
		upgradeProcentMaxWysokosc=0f;
		upgradeProcentMaxSpowolnienieOpadania=0f;
		upgradeProcentMaxSilaWyrzutuProcent=0f;
	}

	/**
	 * Places one pooled obstacle in front of the player: the radius is clamped to [MIN+130, 1000],
	 * so with MIN 400 a radius of 450 becomes 530, and 90 is added to the angle.
	 */
	public void spawnPrzeszkoda(float radius, float angle, MIKESPrzeszkodaNew.typePrzeszkoda type){


		MIKESPrzeszkodaNew prz = Pools.obtain(MIKESPrzeszkodaNew.class);
		prz.radius = MathUtils.clamp(radius,MIN_RADIUS_PLAYER+130,1000);
		prz.angle = 90+angle;

		// Nested choice of texture: `noGravity` uses `domek_b`, `ice` uses `chomik_kolko`,
		// `aimPrezent` uses `prezent`, and every other type keeps `moneta`.
		TextureAtlas.AtlasRegion region = ClippedApplication.instance.assets.findRegion("moneta", (ComponentDefinitionAdapter) null);
		TextureAtlas.AtlasRegion region2 = type==MIKESPrzeszkodaNew.typePrzeszkoda.noGravity? ClippedApplication.instance.assets.findRegion("domek_b", (ComponentDefinitionAdapter) null):region;
		TextureAtlas.AtlasRegion region3 = type==MIKESPrzeszkodaNew.typePrzeszkoda.ice? ClippedApplication.instance.assets.findRegion("chomik_kolko", (ComponentDefinitionAdapter) null):region2;
		TextureAtlas.AtlasRegion region4 = type== MIKESPrzeszkodaNew.typePrzeszkoda.aimPrezent? ClippedApplication.instance.assets.findRegion("prezent", (ComponentDefinitionAdapter) null):region3;
		prz.setTypePrzeszkoda(type);
		prz.setReg(region4);
		prz.setScale(1);
		prz.setSize(12, 12);
		aktywnePrzeszkody.add(prz);
	}

	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
		// While held, `act` reverses the player's gravity into upward thrust.
		touchingDown=true;
		return super.touchDown(x, y, pointer, button);
	}

	@Override
	public boolean touchUp(int x, int y, int pointer, int button) {
		touchingDown=false;
		return super.touchUp(x, y, pointer, button);
	}
	
	

	@Override
	public void act(float delta, SpriteBatch sbatch, RenderContext rc,
			ShapeRenderer sshapeRenderer, BitmapFont font,
			RenderBatch polygonRenderer) {
		super.act(delta, sbatch, rc, sshapeRenderer, font, polygonRenderer);

		// `super.act` still runs, but nothing in this stage moves while the simulation is
		// disabled.
		if(!box2dworld.simulationEnabled)return;

		{
			{ //spawn coins
				timerSpawnCoinsEvery+=delta;
				// The threshold is a fresh integer from 2 to 5 drawn every frame, so a spawn
				// happens somewhere between 2 and 5 seconds after the last one.
				if(timerSpawnCoinsEvery>MathUtils.random(2,5)){

					MIKESPrzeszkodaNew.typePrzeszkoda type = MIKESPrzeszkodaNew.randomType();
					// Spawns sit from 50 below to 100 above the player's current radius.
					float radius = playerCurrentRadius+MathUtils.random(-50,100);
					if(type== MIKESPrzeszkodaNew.typePrzeszkoda.moneta){
						// Coin patterns: 1 is a straight column spaced 25 apart, 2 and 3 lean 2
						// degrees per coin either way, and 4 is four columns at -3, 0, 3 and 6;
						// that gives 5 or 20 coins.
						int wariant = MathUtils.random(1,4);
						for(int i = 0;i<5;i++){
							if(wariant==1)spawnPrzeszkoda(radius+i*25,0, MIKESPrzeszkodaNew.typePrzeszkoda.moneta);
							if(wariant==2)spawnPrzeszkoda(radius+i*20,i*2, MIKESPrzeszkodaNew.typePrzeszkoda.moneta);
							if(wariant==3)spawnPrzeszkoda(radius+i*20,-i*2, MIKESPrzeszkodaNew.typePrzeszkoda.moneta);
							if(wariant==4){
								spawnPrzeszkoda(radius+i*20,0, MIKESPrzeszkodaNew.typePrzeszkoda.moneta);
								spawnPrzeszkoda(radius+i*20,3, MIKESPrzeszkodaNew.typePrzeszkoda.moneta);
								spawnPrzeszkoda(radius+i*20,6, MIKESPrzeszkodaNew.typePrzeszkoda.moneta);
								spawnPrzeszkoda(radius+i*20,-3, MIKESPrzeszkodaNew.typePrzeszkoda.moneta);
							}
						}
					} else {
						spawnPrzeszkoda(radius, 0, type);
					}

					timerSpawnCoinsEvery=0f;
				}
			}
			// The X key drops a present by hand at the player's current position.
			if(Gdx.input.isKeyJustPressed(Input.Keys.X)) {

				{ //prezent
					MIKESPrezent prz = Pools.obtain(MIKESPrezent.class);
					prz.radius = playerCurrentRadius;
					prz.angle = playerAngleOffset;
					prz.setReg(ClippedApplication.instance.assets.findRegion("prezent", (ComponentDefinitionAdapter) null));
					prz.setScale(1);
					prz.setSize(18, 18);

					// When the previous `draw` found a house under the player, the present is
					// tinted red and told to stop at that house's height.
					prz.willHit = domNaLiniGracza != null;
					if (prz.willHit) {
						prz.hitAt = domNaLiniGracza.getHeight();
						prz.setColor(1, 0, 0, 1);
					}

					aktywnePrezenty.add(prz);
				}
			}
			cycleTimer+=delta;
			if(cycleTimer>1f){
				cycleTimer=0f;
			}
			gravityLow-=delta;
			slowMotion-=delta;
			autoAim-=delta;

			if(autoAim<0f)autoAim=0f;
			if(slowMotion<0f)slowMotion=0f;
			if(gravityLow<0f)gravityLow=0f;

			if(ziemia!=null){
				float velocity = ziemiaVelocity;
				// Height speeds the world up: at the top, `heightPercent` is 1 and a base of 2
				// becomes 4 per second. `heightPercent` comes from the previous frame.
				float speed = velocity * (1+heightPercent);
				this.ROTATION=ziemia.getRotation();

				// Iterating backwards lets `removeIndex` drop finished objects without skipping
				// the next one.
				for(int i=aktywnePrezenty.size-1;i>=0;i--){
					MIKESPrezent prz=aktywnePrezenty.get(i);
					prz.act(speed*delta,delta);

					if(prz.scheduledToRecycle){
						aktywnePrezenty.removeIndex(i);
						Pools.free(prz);
					}
				}

				for(int i=aktywnePrzeszkody.size-1;i>=0;i--){
					MIKESPrzeszkodaNew prz=aktywnePrzeszkody.get(i);
					prz.act(speed*delta,delta);

					if(prz.scheduledToRecycle){
						aktywnePrzeszkody.removeIndex(i);
						Pools.free(prz);
					}
				}

				// Parallax: the far layers turn at 0.3 and 0.1 of the ground's speed.
				if(goryA!=null)goryA.setRotation(goryA.getRotation()+speed*delta*0.3f);
				if(goryB!=null)goryB.setRotation(goryB.getRotation()+speed*delta*0.1f);
				ziemia.setRotation(ziemia.getRotation()+speed*delta);
			}

			if(player!=null){

				float[] pos = new float[2];
				// Base fall gravity is 15, less 3 per full upgrade.
				final float addY = 15f-upgradeProcentMaxSpowolnienieOpadania*3f;

				float playerGravity =addY;
				if(gravityLow>0)playerGravity*=0.3f;

				// Slow motion scales gravity by 0.2 and ignores touch; otherwise touch flips
				// gravity and scales it by 1.01 (plus 0.25 per upgrade), so 15 becomes -15.15 and
				// the radius grows.
				if(slowMotion>0)playerGravity*=0.2f;
				else
					if(touchingDown){
						playerGravity=-playerGravity*(1.01f+upgradeProcentMaxSilaWyrzutuProcent*0.25f);
					}

				mVelocityY+=playerGravity*delta;
				// Velocity is capped at 4 units per frame either way, which bounds how fast the
				// radius can change.
				mVelocityY=MathUtils.clamp(mVelocityY,-4,4);
				playerCurrentRadius-=mVelocityY;

				playerCurrentRadius=MathUtils.clamp(playerCurrentRadius,MIN_RADIUS_PLAYER,MAX_RADIUS_PLAYER);

				if(domNaLiniGracza!=null){
					// The player turns red below the current house's roof height or within 5 units
					// of its roof point.
					if(playerCurrentRadius<MIN_RADIUS_PLAYER+domNaLiniGracza.getHeight()
							||GeneralUtils.distance(player.getX(),player.getY(),domNaLiniGracza.dach.x,domNaLiniGracza.dach.y)<5f){
						// kolizja z domkiem!
						player.setColor(1,0,0,1);
					} else
						player.setColor(1,1,1,1);
				} else
					player.setColor(1,1,1,1);

				// Fraction of the height range used: MIN 400, MAX 900 and radius 650 give 0.5.
				heightPercent = (playerCurrentRadius-MIN_RADIUS_PLAYER)/(MAX_RADIUS_PLAYER-MIN_RADIUS_PLAYER);

				// Camera aims 200 right of the player and vertically halfway between the ground
				// edge and the player, plus 150.
				cameraTarget.set(player.getX()+200,MIN_RADIUS_PLAYER+(playerCurrentRadius-MIN_RADIUS_PLAYER)/2f+150);
				playerAngleOffset = -playerStartAngle/2f+playerStartAngle*heightPercent;
				GeneralUtils.polarToCartesian(0,0,playerAngleOffset,playerCurrentRadius,pos);
				player.setPosition(pos[0],pos[1]);

				if(!ClippedApplication.strictProject){

					float diffY = cameraTarget.y-getCamera().position.y;
					// Dividing the gap by 0.1 closes about delta/0.1 of it per frame, which is 16%
					// at 60 fps, giving a smooth follow.
					float velocity2 = diffY/0.1f;
					float diffX = cameraTarget.x-getCamera().position.x;
					float velocity3 = diffX/0.1f;

					getCamera().position.set(getCamera().position.x
							+ velocity3 * delta,
							getCamera().position.y+ velocity2*delta,0);

					OrthographicCamera m = (OrthographicCamera) getCamera();
					// Zoom eases from 0.6 at the ground to 1.0 at the top, with a slower 0.5 s
					// response.
					float targZoom = 0.6f+0.4f*heightPercent;
					cameraZoomTarget=targZoom;
					float velocityZoom= (cameraZoomTarget-m.zoom)/0.5f;
					m.zoom=m.zoom+velocityZoom*delta;
					getCamera().update();

					// In pure mode the debug shapes share the camera's projection.
					if(ClippedApplication.pureMode)sshapeRenderer.setProjectionMatrix(getCamera().combined);
				}
			}

		}
	}






	/**
	 * Written in `act` and read there on the next frame for speed, and in `draw` for the debug
	 * text.
	 */
	private float heightPercent;

	@Override
	public void draw(SpriteBatch batch, PolygonSpriteBatch polyBatch) {
		super.draw(batch, polyBatch);

		// Houses stand on the circle of the player's minimum radius.
		float distBetweenDomyOdSrodka = MIN_RADIUS_PLAYER;

		ClippedBatchStatus.getBatch();

		for(MIKESPrezent prz:aktywnePrezenty)
			prz.draw(batch);

		for(MIKESPrzeszkodaNew prz:aktywnePrzeszkody)
			prz.draw(batch);

		if(componentRotateMain==null) return;
		float[] spriteVertices = componentRotateMain.spriteVertices;
		if(spriteVertices==null)return;


		// Cleared every `draw` and refilled only if a house lies under the player.
		domNaLiniGracza =null;

		int tableIndex =0;
		for(int i = 0;i<spriteVertices.length;i+=2){
			float posx = spriteVertices[i];
			float posy = spriteVertices[i+1];


			// Only vertices whose angle is below 90 or above 270 get a visible house; the rest are
			// disabled.
			float angle = 180f-GeneralUtils.angleBetweenPoints(posx,posy,0,0);

			dom d = domy.get(tableIndex);
			if(d!=null){

				if(((angle<90)||(angle>270f))){

					float sizeX=d.getWidth(),sizeY=d.getHeight();
					// A house becoming visible gets a new random height from 20 to 120 and width
					// from 32 to 64, so each pass shows different houses.
					if(!d.enabled){
						d.enabled=true;
						sizeY=MathUtils.random(20,120);
						sizeX=MathUtils.random(32,64);
						d.setReg(ClippedApplication.instance.assets.findRegion("domek_b", (ComponentDefinitionAdapter) null));
						d.isNiezzabijaINiePrzyjmujePrezentow=true;
						d.setSize(sizeX,sizeY);
					}

					d.setScale(1,1);
					d.setOrigin(sizeX/2f,sizeY/2f);
					d.setRotation(angle);

					d.init(posx,posy);

					// The centre sits at MIN plus half the height along the vertex direction:
					// direction (1,0), MIN 400 and a 40×80 house give centre (440,0) and corner
					// (420,-40).
					Vector2 housePos = Pools.obtain(Vector2.class);
					housePos.set(posx,posy);
					housePos.nor();
					housePos.scl(sizeY/2f+distBetweenDomyOdSrodka);
					d.setPosition(housePos.x-sizeX/2f,housePos.y-sizeY/2f);
					Pools.free(housePos);

					// The roof point lies at MIN plus the full height on the same ray, and it is
					// used for collision and aiming.
					Vector2 roofPos = Pools.obtain(Vector2.class);
					roofPos.set(posx,posy);
					roofPos.nor();
					roofPos.scl( (d.getHeight()+distBetweenDomyOdSrodka));
					d.setDachPosition(roofPos);

					Pools.free(roofPos);
					if(player!=null){

						// Intersects a horizontal line through the player with the line from the
						// origin through the roof; a hit within 30 units counts as the player
						// being over the house.
						Vector2 domLine1 = new Vector2(0,0);
						Vector2 domLine2 = new Vector2(d.dach.x,d.dach.y);
						Vector2 playerStart = new Vector2(player.getX()-15,player.getY());
						Vector2 playerEnd = new Vector2(player.getX()+15,player.getY());


						Vector2 result = new Vector2();
						Intersector.intersectLines(playerStart,playerEnd
								,domLine1,domLine2,result);

						float distanceFromPointToDom=result.dst(new Vector2(player.getX(),player.getY()));


						if(distanceFromPointToDom<30f){
							d.gracznaddomem=true;
							domNaLiniGracza=d;
							// While auto-aim runs, each newly targeted house gets one present
							// built like the manual one.
							if(autoAim>0){

								if(lastIDAimed != (domy.findKey(d,true))) {
									lastIDAimed = domy.findKey(d, true);
									{
										MIKESPrezent prz = Pools.obtain(MIKESPrezent.class);
										prz.radius = playerCurrentRadius;
										prz.angle = playerAngleOffset;
										prz.setReg(ClippedApplication.instance.assets.findRegion("prezent", (ComponentDefinitionAdapter) null));
										prz.setScale(1);
										prz.setSize(18, 18);

										prz.willHit = domNaLiniGracza != null;
										if (prz.willHit) {
											prz.hitAt = domNaLiniGracza.getHeight();
											prz.setColor(1, 0, 0, 1);
										}

										aktywnePrezenty.add(prz);
									}
								}

							}

						} else d.gracznaddomem=false;

						// Turns the player to match its direction from the centre.
						float angleD2 = GeneralUtils.angleBetweenPoints(player.getX(),player.getY(),0,0);
						player.setRotation((0f-angleD2)-180f);
					}
				} else {
					// Hiding a house makes it re-roll its size the next time it comes into view.
					d.enabled=false;
					d.gracznaddomem=false;

				}

				if(d.enabled)d.draw(batch);
			}




			// Debug labels show each sampled vertex's angle.
			if(ClippedApplication.pureMode){

				ClippedApplication.instance.smallFont.draw(batch,(int)angle+"",posx,posy);
			}
			// together with the loop step: only every 15th vertex pair gets a house
			i+=28;
			tableIndex++;
		}

		if(ClippedApplication.pureMode){

			ClippedApplication.instance.smallFont.draw(batch,"rotation="+ROTATION
					+ "\n"+"player radius=" + playerCurrentRadius
					+ "\n"+"angleOffset=" + playerAngleOffset
					+ "\n"+"height percent="+heightPercent
					+"\n\nupgrade max height (+200 100%) ="+upgradeProcentMaxWysokosc
					+"\nupgrade max spow (-3 100%) ="+upgradeProcentMaxSpowolnienieOpadania
					+"\nupgrade max jump velocity ( -1 100% ) ="+upgradeProcentMaxSilaWyrzutuProcent
					+ "\ngravity time enabled = "+gravityLow
					,player.getX()+30,player.getY());
		}

		// Debug overlay: the batch mode is saved, then house markers, direction lines, and the
		// circles for the current, minimum and maximum radius plus the camera target are drawn,
		// and the mode is restored.
		if(ClippedApplication.pureMode){


			ClippedBatchStatus.BatchType currentBatchMode = ClippedBatchStatus.current();
			if(componentRotateMain!=null)
				for(dom d:domy.values()){
					if(d.enabled){
						mShapeRenderer.setColor(1,0,1,0.5f);
						mShapeRenderer.begin(ShapeRenderer.ShapeType.Filled);

						Vector2 pos = Pools.obtain(Vector2.class);
						pos.set(d.v);
						mShapeRenderer.circle(pos.x,pos.y,4);
						mShapeRenderer.circle(d.dach.x,d.dach.y,d.getWidth()/2f);

						Pools.free(pos);

						mShapeRenderer.end();
						mShapeRenderer.setColor(1,0,0,0.5f);
						mShapeRenderer.begin(ShapeRenderer.ShapeType.Line);

						{
							// The direction line runs from the origin to three times the vertex
							// position and turns magenta when the player is over that house.
							pos.scl(3f);
							Vector2 domLine1 = new Vector2(0,0);
							Vector2 domLine2 = new Vector2(pos.x,pos.y);
							Vector2 playerStart = new Vector2(player.getX()-15,player.getY());
							Vector2 playerEnd = new Vector2(player.getX()+15,player.getY());
							Vector2 result = new Vector2();

							if(d.gracznaddomem)mShapeRenderer.setColor(1f,0,1,1);
							mShapeRenderer.line(domLine1,domLine2);

						}

						mShapeRenderer.end();
					}
				}

			if(player!=null){
				Vector2 vector2 = new Vector2(player.getX(), player.getY());

				float distance = vector2.dst(0,0);
				mShapeRenderer.setColor(1,1,1,0.4f);
				mShapeRenderer.begin(ShapeRenderer.ShapeType.Line);
				{
					mShapeRenderer.circle(0,0,distance);
					mShapeRenderer.circle(0,0,MAX_RADIUS_PLAYER);
					mShapeRenderer.circle(0,0,MIN_RADIUS_PLAYER);
				}

				mShapeRenderer.end();

				mShapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
				{
					mShapeRenderer.setColor(1,1,0,1);
					mShapeRenderer.circle(cameraTarget.x,cameraTarget.y,5f);

				}

				mShapeRenderer.end();
			}

			ClippedBatchStatus.restore(currentBatchMode);

		}
	}

	/**
	 * House sprite: `v` holds its outline vertex, `dach` its roof point, and `gracznaddomem`
	 * whether the player is over it.
	 */
	class dom extends Sprite{


		public dom(TextureRegion region) {
			super(region);
		}

		public boolean autoAimed;
		public boolean gracznaddomem;


		boolean enabled = false;
		float radiusScale = 1;
		Vector2 v = new Vector2();
		Vector2 dach = new Vector2();
		public boolean isNiezzabijaINiePrzyjmujePrezentow;
		public float hx;
		float ax;
		float ay;

		/**
		 * Sizes the sprite to the region and centres its origin so rotation pivots on the middle.
		 */
		public void setReg(TextureAtlas.AtlasRegion tar){

			setRegion(tar);
			setColor(1,1,1,1f);
			setSize(tar.getRegionWidth(),tar.getRegionHeight());
			setOrigin(getWidth() / 2f, getHeight() / 2f);
		}

		public void init(float x, float y) {
			v.set(x,y);
			isNiezzabijaINiePrzyjmujePrezentow=false;
			autoAimed=false;
		}

		public void setDachPosition(Vector2 trans){
			dach.set(trans);
		}

		@Override
		public void draw(Batch batch) {
			// shadow first, then the sprite itself
			setColor(0,0,0,0.2f);
			setPosition(getX()+3,getY()-3);
			super.draw(batch);
			setColor(1,1,1,1);
			setPosition(getX()-3,getY()+3);
			super.draw(batch);
		}

		@Override
		public void draw(Batch batch, float parentAlpha) {
			super.draw(batch, parentAlpha);
		}
	}

	/**
	 * Delegates unchanged to the parent stage.
	 */
	@Override
	public AnchoredActor requestActor(float stageX, float stageY,
			ExplosionSaveable explosion) {
		AnchoredActor requestActor = super.requestActor(stageX, stageY,
				explosion);
		return requestActor;
	}

}
