/*
 * Runs one game stage where a central actor found as "codeZiemia" turns at a rising speed while
 * the player actor moves in and out along a radius from the origin, driven by touch. Pooled
 * MIKESPrzeszkodaNew and MIKESPrezent items move with that rotation, and dom sprites are placed on
 * vertices of the ground outline. applyFromSaveFile must run first: it finds the actors, computes
 * the radius bounds, fills domy with one dom per slot and returns pooled items. act then advances
 * timers, items, rotations, the player radius and the camera. draw places and draws the dom
 * sprites and sets domNaLiniGracza, which act reads on the following frame.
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

import gamelogic.mikes.MIKESPrzeszkodaNew.typePrzeszkoda;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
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

public class MIKESStageSimulationNew extends DestructibleStage {    
	
	/**
	 * Rotating ground actor. When it is null, act skips the rotation and item updates and only
	 * moves the player.
	 */
	ExplosionActor ziemia;
	/**
	 * Player distance from the origin. act clamps it each frame to [MIN_RADIUS_PLAYER,
	 * MAX_RADIUS_PLAYER]; the 500 holds only until the first act.
	 */
	float playerCurrentRadius = 500f;
	/**
	 * Outer radius bound, set in applyFromSaveFile from MIN_RADIUS_PLAYER plus a range and the
	 * height upgrade.
	 */
	float MAX_RADIUS_PLAYER;
	public static float MIN_RADIUS_PLAYER;
	/**
	 * Half the clipped width of the ground actor, used as the base circle for house placement and
	 * the roof-height test.
	 */
	public static float MIN_RADIUS_WORLD;
	Vector2 cameraTarget = new Vector2();
	float cameraZoomTarget = 1.0f; 
	
	float ziemiaVelocity = 2.0f;
	/**
	 * Full angular span of the player offset. The offset runs from -span/2 at minimum radius to
	 * +span/2 at maximum, so a span of 1 gives -0.5 to 0.5.
	 */
	float playerStartAngle = 1.0f;
	
	/**
	 * Radial velocity subtracted from the radius once per frame, so positive values pull the
	 * player inward. It is clamped to [-4, 4].
	 */
	public static float mVelocityY = 0.0f;
	
	/**
	 * Both lists hold pooled objects, so every removal must be paired with Pools.free.
	 */
	Array<MIKESPrezent> aktywnePrezenty = new Array<MIKESPrezent>(); 
	Array<MIKESPrzeszkodaNew> aktywnePrzeszkody = new Array<MIKESPrzeszkodaNew>(); 
	
	/**
	 * Countdown timers in seconds. act lowers them by delta and floors them at 0, and each effect
	 * is active only while its timer is positive.
	 */
	public static float gravityLow = 0f, slowMotion = 0f, autoAim=0f;
	
	/**
	 * Ground rotation read before this frame's step; shown only in the debug text.
	 */
	float ROTATION = 0.0f;
	float cycleTimer = 0.0f;
	/**
	 * Seconds since the last spawn, reset to 0 after each spawn in act.
	 */
	float timerSpawnCoinsEvery = 0.0f; 
	public static ExplosionActor player;
	public static float playerAngleOffset;
	/**
	 * True between touchDown and touchUp. While true, act pushes the velocity by -MIKOLAJ_VGORA
	 * instead of +MIKOLAJ_VDOL.
	 */
	boolean touchingDown = false; 
	/**
	 * Outline component of the ground. Half the length of its outside_vertices sets the dom slot
	 * count, and its spriteVertices give the positions used in draw.
	 */
	transient ComponentRenderablePolygonOutline componentRotateMain;
	/**
	 * The three upgrade values are reset to 0 at the end of applyFromSaveFile. A value set before
	 * loading therefore affects only that load's MAX_RADIUS_PLAYER, adding 200 per 1.0.
	 */
	private float upgradeProcentMaxWysokosc = 0.0f; 
	private float upgradeProcentMaxSpowolnienieOpadania = 0.0f; 
	private float upgradeProcentMaxSilaWyrzutuProcent = 0.0f; 
	/**
	 * Grows by delta/2 per second and shortens the rotation period CZAS_OBROTU - progressPercent,
	 * which act keeps at 30 or more.
	 */
	private float progressPercent = 0.0f;
	/**
	 * Player position between the radius bounds: 0 at MIN_RADIUS_PLAYER and 1 at
	 * MAX_RADIUS_PLAYER. It drives the angle offset and the zoom.
	 */
	private float heightPercent; 
	/**
	 * Keyed by slot index from 0 upward, in the same order draw visits the outline vertices.
	 */
	ObjectMap<Integer,dom> domy = new ObjectMap<Integer, dom>(); 
	/**
	 * The dom the player is currently over, or null. draw clears and recomputes it every frame.
	 */
	private dom domNaLiniGracza;
	
	ExplosionActor goryA, goryB;
	/**
	 * Key of the last dom that auto aim fired at, so the shot is not repeated every frame while
	 * the player stays over the same dom.
	 */
	private Integer lastIDAimed;
	
	public MIKESStageSimulationNew(Savefile mSavefile,	DefinitionScenarioStageOptions mScenarioOptions) {
		super(mSavefile, mScenarioOptions);
	}
	
	public MIKESStageSimulationNew(Savefile mSavefile, Viewport viewport,
			GameApplication mCallbackApp, RenderContext rc, ShapeRenderer sh,
			DefinitionScenarioStageOptions mScenarioOptions) {
		super(mSavefile, viewport, mCallbackApp, rc, sh, mScenarioOptions);
	}	
	 
	@Override
	public void applyFromSaveFile(Savefile sf) {
		// Restores the run state to defaults before reading the loaded actors.
		super.applyFromSaveFile(sf);  
		ziemiaVelocity = 2.0f; 
		cycleTimer = 0.0f;
		// Fallback bounds used when no ground actor is found: minimum 300 and maximum 800 plus the
		// height upgrade.
		MIN_RADIUS_PLAYER = 300;
		MIN_RADIUS_WORLD = MIN_RADIUS_PLAYER;
		MAX_RADIUS_PLAYER = MIN_RADIUS_PLAYER+500 + (upgradeProcentMaxWysokosc * 200.0f);//max possible radius. from player radius
		mVelocityY = 0.0f; 
		slowMotion = 0.0f;
		touchingDown = false;
		gravityLow = 0.0f;
		autoAim = 0.0f;
		progressPercent = 0.0f;
		try { 
			if(domy==null) domy = new ObjectMap<Integer, MIKESStageSimulationNew.dom>();
			goryA = (ExplosionActor) getRoot().findActor("goryA");
			goryB = (ExplosionActor) getRoot().findActor("goryB");
			ziemia = (ExplosionActor) getRoot().findActor("codeZiemia");
			player = (ExplosionActor)getRoot().findActor("player"); 
			if(ziemia!=null) {
				// Bounds follow the ground size. For example, a clipped width of 600 gives
				// MIN_RADIUS_WORLD 300 and MIN_RADIUS_PLAYER 300 + MIKOLAJ_MIN.
				MIN_RADIUS_PLAYER = ziemia.getBoundsClipped().width/2 + MIKES.MIKOLAJ_MIN;
				MAX_RADIUS_PLAYER = MIN_RADIUS_PLAYER+MIKES.MIKOLAJ_MAX + (upgradeProcentMaxWysokosc * 200.0f);//max possible radius. from player radius
				MIN_RADIUS_WORLD = ziemia.getBoundsClipped().width / 2;
			}
			// Needs the ground actor. Any exception in this block is caught and printed, and the
			// remaining steps of the block are skipped.
			componentRotateMain = (ComponentRenderablePolygonOutline) ziemia.mExplosionSaveable.findComponent(ComponentRenderablePolygonOutline.class);

			int liczba_obiektow = componentRotateMain.outside_vertices.length/2; 
			for (int slot = 0; slot < liczba_obiektow; slot++) { 
				// MathUtils.random(1, 10) is inclusive, so each of the ten regions is equally
				// likely and the default branch is never reached.
				switch (MathUtils.random(1, 10)) {
				case 1:
					domy.put(slot, new dom(ClippedApplication.instance.assets.loadRegion("domek_a", (ComponentDefinitionAdapter) null)));					
					break;
				case 2:	
					domy.put(slot, new dom(ClippedApplication.instance.assets.loadRegion("domek_b", (ComponentDefinitionAdapter) null)));
					break;
				case 3: 
					domy.put(slot, new dom(ClippedApplication.instance.assets.loadRegion("domek_c", (ComponentDefinitionAdapter) null)));		
					break;
				case 4: 
					domy.put(slot, new dom(ClippedApplication.instance.assets.loadRegion("domek_d", (ComponentDefinitionAdapter) null)));	
					break;
				case 5: 
					domy.put(slot, new dom(ClippedApplication.instance.assets.loadRegion("domek_e", (ComponentDefinitionAdapter) null)));		
					break;
				case 6: 
					domy.put(slot, new dom(ClippedApplication.instance.assets.loadRegion("domek_f", (ComponentDefinitionAdapter) null)));	
					break;
				case 7: 
					domy.put(slot, new dom(ClippedApplication.instance.assets.loadRegion("domek_g", (ComponentDefinitionAdapter) null)));
					break;
				case 8: 
					domy.put(slot, new dom(ClippedApplication.instance.assets.loadRegion("domek_h", (ComponentDefinitionAdapter) null)));
					break;
				case 9: 
					domy.put(slot, new dom(ClippedApplication.instance.assets.loadRegion("garaz_a", (ComponentDefinitionAdapter) null)));
					break;
				case 10: 
					domy.put(slot, new dom(ClippedApplication.instance.assets.loadRegion("garaz_b", (ComponentDefinitionAdapter) null)));
					break; 
				default:
					break;
				}
			}
			
			// Pooled items go back to their pools before the lists are cleared, so a reload reuses
			// them instead of dropping them.
			for (MIKESPrezent gift : aktywnePrezenty) {
				Pools.free(gift);
			}
			for (MIKESPrzeszkodaNew obstacle : aktywnePrzeszkody) {
				Pools.free(obstacle);
			}
			aktywnePrezenty.clear();
			aktywnePrzeszkody.clear();
		} catch (Exception mex) {
			mex.printStackTrace();
		}
		
		upgradeProcentMaxWysokosc = 0.0f; 
		upgradeProcentMaxSpowolnienieOpadania = 0.0f; 
		upgradeProcentMaxSilaWyrzutuProcent = 0.0f; 
	}
		
	/**
	 * Adds a pooled item. The radius is clamped to [MIN_RADIUS_PLAYER+150, MAX_RADIUS_PLAYER], so
	 * with a minimum of 300 a request at 200 lands at 450. The angle is shifted by 90, and the
	 * type picks the region, "moneta" unless overridden.
	 */
	public void spawnPrzeszkoda(float radius, float angle, typePrzeszkoda type) {
		MIKESPrzeszkodaNew mnew = Pools.obtain(MIKESPrzeszkodaNew.class);
		mnew.radius = MathUtils.clamp(radius, MIN_RADIUS_PLAYER+150, MAX_RADIUS_PLAYER);
		mnew.angle = 90+angle;
		TextureAtlas.AtlasRegion reg = ClippedApplication.instance.assets.loadRegion("moneta", (ComponentDefinitionAdapter) null);
		if(type==typePrzeszkoda.noGravity) reg = ClippedApplication.instance.assets.loadRegion("domek_b", (ComponentDefinitionAdapter) null);
		if(type==typePrzeszkoda.ice) reg = ClippedApplication.instance.assets.loadRegion("chomik_kolko", (ComponentDefinitionAdapter) null);
		if(type==typePrzeszkoda.aimPrezent) reg = ClippedApplication.instance.assets.loadRegion("prezent", (ComponentDefinitionAdapter) null);

		mnew.setTypePrzeszkoda(type);
		mnew.setReg(reg);
		mnew.setScale(1.f); 
		// Runs after setReg, because setReg resets the size to the region's pixel size.
		mnew.setSize(12, 12);  
		aktywnePrzeszkody.add(mnew);	
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		touchingDown = true; 
		return super.touchDown(screenX, screenY, pointer, button);
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		touchingDown = false; 
		return super.touchUp(screenX, screenY, pointer, button);
	}

	/**
	 * Advances one frame of simulation: spawning, timers, rotation of the ground and backdrops,
	 * item motion, the player radius and the camera.
	 */
	@Override
	public void act(float delta, SpriteBatch bt, RenderContext rc, ShapeRenderer sh, BitmapFont fontSmall, RenderBatch rb) {
		super.act(delta, bt, rc, sh, fontSmall, rb);
		
		// Every piece of stage logic below pauses while the physics simulation is disabled.
		if(!box2dworld.simulationEnabled) return;
		
		timerSpawnCoinsEvery+=delta;
		
		// A new threshold from 2 to 5 is drawn every frame. Once the timer passes 2, a spawn fires
		// on the first frame whose draw is below it, so gaps seldom run far past 2 s.
		if(timerSpawnCoinsEvery>MathUtils.random(2, 5)) {
			typePrzeszkoda rand = MIKESPrzeszkodaNew.randomType();
			// Spawn radius varies from 50 below to 100 above the player.
			float playerRadius = playerCurrentRadius+MathUtils.random(-50, 100);
			if(rand == typePrzeszkoda.moneta) {
				// Style 1 is a radial column of 5 coins 25 apart. Styles 2 and 3 are diagonals;
				// for example, style 2 gives radii r to r+80 at angles 0, 2, 4, 6, 8. Style 4 is
				// four columns at -3, 0, 3 and 6, making 20 coins.
				int rand_coin_style = MathUtils.random(1,4);
				for (int m = 0; m < 5; m++) {					
					if(rand_coin_style==1) spawnPrzeszkoda(playerRadius + m*25, 0, typePrzeszkoda.moneta);
					if(rand_coin_style==2) spawnPrzeszkoda(playerRadius + m*20, m*2, typePrzeszkoda.moneta);
					if(rand_coin_style==3) spawnPrzeszkoda(playerRadius + m*20, -m*2, typePrzeszkoda.moneta);
					if(rand_coin_style==4) {
						spawnPrzeszkoda(playerRadius + m*20, 0, typePrzeszkoda.moneta);
						spawnPrzeszkoda(playerRadius + m*20, 3, typePrzeszkoda.moneta);
						spawnPrzeszkoda(playerRadius + m*20, 6, typePrzeszkoda.moneta);
						spawnPrzeszkoda(playerRadius + m*20, -3, typePrzeszkoda.moneta);
					}
				}
			} else {
				spawnPrzeszkoda(playerRadius, 0, rand);
			}
			
			timerSpawnCoinsEvery = 0.f;
		}  
		
		// The X key drops an item at the player's radius and angle. It is marked as a hit, with
		// the roof height, when draw found a dom under the player last frame.
		if(Gdx.input.isKeyJustPressed(Keys.X)) {
			MIKESPrezent gift = Pools.obtain(MIKESPrezent.class);
			gift.radius=playerCurrentRadius;
			gift.angle=playerAngleOffset;
			gift.setReg(ClippedApplication.instance.assets.loadRegion("prezent", (ComponentDefinitionAdapter) null));
			gift.setScale(1.f); 
			gift.setSize(18, 18);  
			gift.willHit=domNaLiniGracza!=null;
			if(gift.willHit) {
				gift.hitAt = domNaLiniGracza.getHeight();
				gift.setColor(1,0,0,1);				
			}
			aktywnePrezenty.add(gift);	
		}
		
		cycleTimer += delta;
		if(cycleTimer>1.0f) {
			cycleTimer = 0;
		}
		
		// Subtract first, then floor at zero, so a timer never stays negative.
		gravityLow -= delta;
		slowMotion -= delta;
		autoAim -= delta;
		if(autoAim<0) autoAim = 0;
		if(slowMotion<0) slowMotion = 0;
		if(gravityLow<0) gravityLow = 0;

		if(ziemia!=null) {
			progressPercent += delta/2;
			
			// Keeps the period at 30 or more. For example, if CZAS_OBROTU - progressPercent would
			// be 25, progressPercent is set so the period is exactly 30.
			if((MIKES.CZAS_OBROTU-progressPercent)<30) {
				progressPercent= MIKES.CZAS_OBROTU-30;
			}
			// Degrees per second for one full turn per period. A period of 60 gives 6 deg/s, which
			// is 0.1 degrees per frame at 60 fps; the cap of 30 limits it to 12 deg/s.
			float linearVelocity = 360.f/(MIKES.CZAS_OBROTU-progressPercent);
			ROTATION = ziemia.getRotation();
			// Iterates backwards so removing the current item does not skip the next one.
			for (int i = aktywnePrezenty.size - 1; i >= 0; i--) {
				MIKESPrezent gift = aktywnePrezenty.get(i);
				gift.act(linearVelocity * delta , delta);
				if( gift.scheduledToRecycle ) {
					aktywnePrezenty.removeValue(gift, true);
					Pools.free(gift);
				}
			} 
			for (int i = aktywnePrzeszkody.size - 1; i >= 0; i--) {
				MIKESPrzeszkodaNew obstacle = aktywnePrzeszkody.get(i);
				obstacle.act(linearVelocity * delta , delta); 
				if( obstacle.scheduledToRecycle ) {
					aktywnePrzeszkody.removeValue(obstacle, true);
					Pools.free(obstacle);
				}
			} 

			// The backdrops turn at 30% and 10% of the ground speed.
			if(goryA!=null) {
				goryA.setRotation(goryA.getRotation() + linearVelocity * delta * 0.3f );
			}
			if(goryB!=null) {
				goryB.setRotation(goryB.getRotation() + linearVelocity * delta * 0.1f);
			}
			
			ziemia.setRotation(linearVelocity * delta + ziemia.getRotation());
		}
		
		if(player!=null) { 
			float[] pos = new float[2];
			float FACT_UP = MIKES.MIKOLAJ_VGORA; 
			float FACT_DOWN = MIKES.MIKOLAJ_VDOL;
			// Acceleration rule: slowMotion overrides touch with a constant +0.2*spow, and
			// gravityLow scales every branch to 30%.
			float spow = 1.0f;//slow down factor
			if(gravityLow>0) {spow = 0.3f; }//flower power!
			mVelocityY += delta * ((slowMotion>0)?spow*0.2f:( (touchingDown?-spow*FACT_UP:spow*FACT_DOWN) ) );  
			// The clamp is per frame, because the velocity is added to the radius without delta.
			// At 4 the radius changes by 4 units every frame.
			mVelocityY = MathUtils.clamp(mVelocityY, -4, 4);
			playerCurrentRadius += -mVelocityY; 
			playerCurrentRadius = MathUtils.clamp(playerCurrentRadius, MIN_RADIUS_PLAYER, MAX_RADIUS_PLAYER);

			// Tints the player red when it is below the roof of the dom under it, or within 5
			// units of that roof point.
			if(domNaLiniGracza!=null) {
				boolean inside_with_sticker = playerCurrentRadius < (domNaLiniGracza.getHeight()+MIN_RADIUS_WORLD);
				boolean inside_with_distance = GeneralUtils.distance(player.getX(), player.getY(), domNaLiniGracza.dach.x, domNaLiniGracza.dach.y) < 5;
				if (inside_with_sticker || inside_with_distance) {
					player.setColor(1, 0, 0, 1);
				}else{
					player.setColor(1, 1, 1, 1);
				} 
			}

			
			//set up and compute camera focus point interpolating by radius between max and min			
			heightPercent = (playerCurrentRadius - MIN_RADIUS_PLAYER)/(MAX_RADIUS_PLAYER-MIN_RADIUS_PLAYER);
			// Camera aims 200 to the right of the player and halfway up the player's height above
			// the minimum radius, plus 150. With a minimum of 300 and a radius of 500, y = 300 +
			// 100 + 150 = 550.
			cameraTarget.set(player.getX() + 200, MIN_RADIUS_PLAYER + ((playerCurrentRadius-MIN_RADIUS_PLAYER)/2)+150);
			// With span 1 and heightPercent 0.75, the offset is -0.5 + 0.75 = 0.25.
			playerAngleOffset = (-playerStartAngle/2) + (playerStartAngle * heightPercent);
			GeneralUtils.polarToCartesian(0,0, playerAngleOffset, playerCurrentRadius, pos);
			player.setPosition(pos[0], pos[1]);
			
			// The camera is moved here only when strictProject is off.
			if(!ClippedApplication.strictProject) {
				// Eases toward the target by 10*delta of the remaining gap each frame, about one
				// sixth of the gap at 60 fps.
				float dy = (cameraTarget.y - getCamera().position.y) / 0.1f;
				float dx = (cameraTarget.x - getCamera().position.x) / 0.1f;
				getCamera().position.set( dx * delta   + getCamera().position.x, dy* delta + getCamera().position.y,0);
				OrthographicCamera ortographic = (OrthographicCamera) getCamera();
				// Zoom target runs from 0.6 at minimum radius to 1.0 at maximum, eased by 2*delta
				// of the gap each frame.
				cameraZoomTarget = 0.6f + (0.4f * heightPercent); 
				ortographic.zoom = (((cameraZoomTarget-ortographic.zoom) / 0.5f) * delta) + ortographic.zoom;
				getCamera().update();
				if(ClippedApplication.pureMode) {
					// In pureMode the shape renderer follows the moved camera so the debug shapes
					// line up.
					sh.setProjectionMatrix(getCamera().combined);
				}
			}
		} 
	}

	/**
	 * Draws the items, then places each dom on its ground vertex, finds the dom under the player,
	 * and in pureMode adds debug text and shapes.
	 */
	@Override
	public void draw(SpriteBatch bt, PolygonSpriteBatch poly) {
		super.draw(bt, poly);
		
		// Houses sit 3 units inside the ground radius.
		float vMargin = (MIN_RADIUS_WORLD-3);
		ClippedBatchStatus.getBatch();
		
		for (MIKESPrezent gift : aktywnePrezenty) {
			gift.draw(bt);
		} 
		for (MIKESPrzeszkodaNew obstacle : aktywnePrzeszkody) { 
			obstacle.draw(bt);
		} 
  
		
		if(componentRotateMain!=null) {
			int min_houses = 4-(int)(sceneTimeElapsed/60); 
			if(min_houses <= 0) min_houses = 1;
			int max_houses = 7-(int)(sceneTimeElapsed/60);
			if(max_houses < 3) max_houses = 3;
			//result is not used, the call only advances the random generator
			MathUtils.random(min_houses,max_houses); 
			float[] polygon_dots = componentRotateMain.spriteVertices;
 
			if(polygon_dots!=null) { 
				int household_id = 0; 
				domNaLiniGracza = null;//recalculate every frame 
				// Each slot takes 30 floats of spriteVertices. household_id advances for every
				// vertex visited, so slot keys follow vertex order.
				for (int index = 0; (index < polygon_dots.length) ; index+=30) { 
					float x = polygon_dots[index+0];
					float y = polygon_dots[index+1];
					float angle = 180.0f - GeneralUtils.angleBetweenPoints(x, y, 0, 0);
					
					dom is_building_here = domy.get(household_id++);
					if(is_building_here!=null) {
						// Only slots whose angle is within 45 of 0 (mod 360) are placed and drawn.
						// Slots outside that window are disabled, so they get a new region when
						// they next enter it.
						if((angle<45)||(angle>315)) { 
							float width = is_building_here.getWidth(), height = is_building_here.getHeight();
							// On entry the region is re-rolled and the size halved after setReg.
							// width and height hold the halved values, and on later frames
							// getWidth and getHeight already return them.
							if(!is_building_here.enabled) { //just came into view - randomize
								is_building_here.enabled = true;
								switch (MathUtils.random(1, 10)) {
								case 1:
									is_building_here.setReg(ClippedApplication.instance.assets.loadRegion("domek_a", (ComponentDefinitionAdapter) null));
									break;
								case 2:	
									is_building_here.setReg(ClippedApplication.instance.assets.loadRegion("domek_b", (ComponentDefinitionAdapter) null));
									break;
								case 3: 
									is_building_here.setReg(ClippedApplication.instance.assets.loadRegion("domek_c", (ComponentDefinitionAdapter) null));		
									break;
								case 4: 
									is_building_here.setReg(ClippedApplication.instance.assets.loadRegion("domek_d", (ComponentDefinitionAdapter) null));	
									break;
								case 5: 
									is_building_here.setReg(ClippedApplication.instance.assets.loadRegion("domek_e", (ComponentDefinitionAdapter) null));		
									break;
								case 6: 
									is_building_here.setReg(ClippedApplication.instance.assets.loadRegion("domek_f", (ComponentDefinitionAdapter) null));	
									break;
								case 7: 
									is_building_here.setReg(ClippedApplication.instance.assets.loadRegion("domek_g", (ComponentDefinitionAdapter) null));
									break;
								case 8: 
									is_building_here.setReg(ClippedApplication.instance.assets.loadRegion("domek_h", (ComponentDefinitionAdapter) null));
									break;
								case 9: 
									is_building_here.setReg(ClippedApplication.instance.assets.loadRegion("garaz_a", (ComponentDefinitionAdapter) null));
									break;
								case 10: 
									is_building_here.setReg(ClippedApplication.instance.assets.loadRegion("garaz_b", (ComponentDefinitionAdapter) null));
									break; 
								default:
									break;
								}
								height = is_building_here.getHeight()/2;
								width = is_building_here.getWidth()/2;
								is_building_here.isNiezzabijaINiePrzyjmujePrezentow = true;	
								is_building_here.setSize(width, height);								
								is_building_here.offset=0;
							}
							
							is_building_here.setScale(1.0f, 1.0f);
							is_building_here.setOrigin(width/2,height/2);
							is_building_here.setRotation(angle); 
							is_building_here.init(x,y);
							
							// Centers the sprite on the outward ray at height/2 + vMargin +
							// offset, so its base sits on the vMargin circle. With height 40 and
							// vMargin 297, the center is at 317 and the base at 297.
							Vector2 pos = Pools.obtain(Vector2.class);
							pos.set(x, y); 
							pos.nor(); 
							pos.scl(height/2 + vMargin  + is_building_here.offset);
							is_building_here.setPosition(pos.x-width/2,pos.y-height/2);     
							Pools.free(pos);
							
							// Roof point: the top of the sprite on the same ray, at height +
							// vMargin from the origin.
							Vector2 pos2 = Pools.obtain(Vector2.class);
							pos2.set(x, y); 
							pos2.nor();  
							pos2.scl(is_building_here.getHeight()+vMargin);
							is_building_here.setDachPosition(pos2);
							Pools.free(pos2); 
							
							
							//calculate cross point between roof center and player radius line 
							if((player!=null)) {
								Vector2 center = new Vector2(0, 0);
								Vector2 dachEnd = new Vector2(pos2.x,pos2.y);
								Vector2 playerStart = new Vector2(player.getX() - 15, player.getY());
								Vector2 playerEnd = new Vector2(player.getX() + 15, player.getY());  
								Vector2 intersection = new Vector2(); 
								
								// intersectLines treats both segments as infinite lines. If they
								// are parallel it returns false and leaves intersection at zero,
								// so the test below passes only near the origin.
								Intersector.intersectLines(playerStart, playerEnd, center, dachEnd, intersection);
								
								if(intersection.dst(new Vector2(player.getX(), player.getY())) < 30) {
									is_building_here.gracznaddomem = true;

									{//auto aim
										// Auto aim fires at most once per dom while autoAim is
										// positive, tracked by lastIDAimed.
										domNaLiniGracza = is_building_here;
										if(autoAim>0) {
											if(lastIDAimed!=domy.findKey(is_building_here, true)) {
												lastIDAimed = domy.findKey(is_building_here, true);
												MIKESPrezent gift = Pools.obtain(MIKESPrezent.class);
												gift.radius=playerCurrentRadius;
												gift.angle=playerAngleOffset;
												gift.setReg(ClippedApplication.instance.assets.loadRegion("prezent", (ComponentDefinitionAdapter) null));
												gift.setScale(1.f); 
												gift.setSize(18, 18);  
												gift.willHit=domNaLiniGracza!=null;
												if(gift.willHit) {
													gift.hitAt = domNaLiniGracza.getHeight();
													gift.setColor(1,0,0,1);				
												}
												aktywnePrezenty.add(gift);	
											}
										}
									}
									
								} else {is_building_here.gracznaddomem = false;}
								

								// Turns the player to follow its radial direction around the
								// origin.
								float angle_from_coord = GeneralUtils.angleBetweenPoints(player.getX(), player.getY(), 0, 0);
								player.setRotation(0 - angle_from_coord -180); 
							}
						} else { 
							// Leaving the window clears both flags, so re-entry re-randomizes the
							// dom and it is no longer marked as being under the player.
							is_building_here.enabled = false;
							 is_building_here.gracznaddomem = false;
						}
						
						// Only doms inside the view window are drawn.
						if(is_building_here.enabled) 
						is_building_here.draw(bt);
					}
					 
					
					if(ClippedApplication.pureMode) {
						//draws rotation labels mode on the screen 
						ClippedApplication.instance.smallFont.draw(bt, ""+(int)(angle), x, y);
					}
				}  

			
				// The debug text shows the current radius, angle, height fraction, upgrades and
				// gravityLow timer beside the player.
				if(ClippedApplication.pureMode && player!=null) {
					String debug_info = 
							"rotation="+ROTATION+
							"\nplayer radius="+playerCurrentRadius+
							"\nangleOffset="+playerAngleOffset+
							"\nheight percent="+heightPercent+
							"\n\nupgrade max height (+200 100%) ="+upgradeProcentMaxWysokosc+
							"\nupgrade max spow (-3 100%) ="+upgradeProcentMaxSpowolnienieOpadania+
							"\nupgrade max jump velocity ( -1 100% ) ="+upgradeProcentMaxSilaWyrzutuProcent+
							"\ngravity time enabled = " + gravityLow
							;
					
					ClippedApplication.instance.smallFont.draw(bt, debug_info, player.getX()+30, player.getY()); 
				}
				
				// Debug shapes use mShapeRenderer with its own begin/end pairs, and the batch
				// status saved here is restored afterwards.
				if(ClippedApplication.pureMode) {
					//draws only debug, any
					ClippedBatchStatus.BatchType backupStatus = ClippedBatchStatus.currentBatchType();
					
					{ 
						if(componentRotateMain!=null) {	
							for (dom dom : domy.values()) {
								if(dom.enabled && player!=null) {
									
									// Marks the vertex point and draws a circle at the roof with
									// radius half the sprite width.
									mShapeRenderer.setColor(1, 0, 1, 0.5f); //draw house collision radius
									mShapeRenderer.begin(ShapeRenderer.ShapeType.Filled); 
									
									Vector2 pos = Pools.obtain(Vector2.class);
									pos.set(dom.position); 
									mShapeRenderer.circle(pos.x, pos.y, 4); 
									mShapeRenderer.circle(dom.dach.x,dom.dach.y, dom.getWidth()/2); 
									Pools.free(pos);
									mShapeRenderer.end();
									
									
									mShapeRenderer.setColor(1, 0, 0, 0.5f); //draw house collision radius
									mShapeRenderer.begin(ShapeRenderer.ShapeType.Line); 
									
									pos.scl(3);
									Vector2 center = new Vector2(0, 0);
									Vector2 dachEnd = new Vector2(pos.x,pos.y);
									Vector2 playerStart = new Vector2(player.getX() - 15, player.getY());
									Vector2 playerEnd = new Vector2(player.getX() + 15, player.getY());  
									Vector2 intersection = new Vector2(); 
									// The ray from the origin is magenta when the player is over
									// this dom, and red otherwise.
									if(dom.gracznaddomem) {
										mShapeRenderer.setColor(1, 0, 1, 1.0f); //draw house collision radius
									}
									mShapeRenderer.line(center,dachEnd);
									
									mShapeRenderer.end();
								
								}
							}												  
						} 
						
						if((player!=null)) {
							// Rings show the player's actual distance from the origin against both
							// radius bounds, with a yellow dot at the camera target.
							float playerOriginalRadius = new Vector2(player.getX(), player.getY()).dst(0,0);
							mShapeRenderer.setColor(1, 1, 1, 0.4f); //draw range circles
							mShapeRenderer.begin(ShapeRenderer.ShapeType.Line);  
							mShapeRenderer.circle(0, 0, playerOriginalRadius);
							mShapeRenderer.circle(0, 0, MAX_RADIUS_PLAYER);
							mShapeRenderer.circle(0, 0, MIN_RADIUS_PLAYER);
							mShapeRenderer.end();
							
							mShapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
							mShapeRenderer.setColor(1, 1, 0, 1);
							mShapeRenderer.circle(cameraTarget.x, cameraTarget.y, 5); 
							mShapeRenderer.end();
						}
					} 
					  
					ClippedBatchStatus.restore(backupStatus);
				}
			}
		} 
	}

	/**
	 * Saved objects whose name contains "opcje" become MIKESAktorSanta actors; all others use the
	 * default creation.
	 */
	@Override
	public AnchoredActor requestActor(float x, float y, ExplosionSaveable object) {
		if(object.name.contains("opcje")) {
			return new MIKESAktorSanta(x, y, object, this); 
		} else return super.requestActor(x, y, object);
	}
	
	/**
	 * A house sprite bound to one ground slot, holding its vertex position, roof point and state
	 * flags.
	 */
	class dom extends Sprite {
		public dom(TextureRegion texture) {
			super(texture);
		} 
		/**
		 * Resets the color, sets the size to the region's pixel size and centers the origin, so
		 * callers wanting another size must call setSize afterwards.
		 */
		public void setReg(TextureAtlas.AtlasRegion region){ 
			setRegion(region); 
			setColor(1, 1, 1, 1);
			setSize(region.getRegionWidth(), region.getRegionHeight());
			setOrigin(getWidth()/2, getHeight()/2);
		}
		/**
		 * True while the slot is inside draw's view window. It is false at creation, so the first
		 * entry re-randomizes the region.
		 */
		boolean enabled = false;
		public float hx;
		public boolean isNiezzabijaINiePrzyjmujePrezentow;		
		float radiusScale = 1.0f;

		/**
		 * Extra radial shift added when placing the sprite; reset to 0 on each re-randomization.
		 */
		float offset=0.0f;
		float anchorX, anchorY; 
		Vector2 position = new Vector2();
		/**
		 * Called each frame while visible, with the current vertex coordinate.
		 */
		public void init(float x,float y) { 
			position.set(x,y);
			isNiezzabijaINiePrzyjmujePrezentow = false;
			autoAimed=false;
		}
		public boolean autoAimed;
		public boolean gracznaddomem;
		/**
		 * Roof point, used for the player hit test in act and for the debug circles.
		 */
		Vector2 dach = new Vector2();
		public void setDachPosition(Vector2 dachCoord) {
			dach.set(dachCoord);
		}

		/**
		 * Draws a 20% black shadow offset by (+3, -3), then moves back and draws normally, so the
		 * stored position is left unchanged.
		 */
		@Override
		public void draw(Batch ba) {
			setColor(0,0,0,0.2f);
			setPosition(getX()+3, getY()-3);
			super.draw(ba);
			setColor(1,1,1,1);
			setPosition(getX()-3, getY()+3);
			super.draw(ba);
		}

		/**
		 * The alpha overload passes straight to Sprite and draws no shadow.
		 */
		@Override
		public void draw(Batch ba, float parentAlpha) {
			super.draw(ba, parentAlpha);
		}
	}
}
