/*
 * Runs one round of a scrolling game on this stage. A ground polygon spins every frame and carries
 * houses, chimneys and decorations. The player holds touch to lift the character, presses a HUD
 * actor to drop gifts onto roofs, and dodges enemies that fly in from the right. Pooled actors are
 * parked near x -2000 and reused once their x passes -1300 or -1500. applyFromSaveFile must run
 * first: it resets the static MIKES state, sorts actors into lists and places the first houses.
 * act then moves, spawns and tests collisions, and after MIKES.koniec it waits 1.1 s before
 * loading a result stage.
 */
package gamelogic.mikes;

import axl.actors.InputEvent;
import axl.actors.actions.ClippedMoveByAction;
import axl.actors.actions.ClippedMoveToAction;
import axl.actors.actions.SequenceAction2;
import axl.actors.DelegatingActor;
import axl.actors.ExplosionActor;
import axl.actors.TouchDownListener;
import axl.actors.EditorActor;
import axl.actors.AnchoredActor;
import axl.components.ComponentRenderablePolygonOutline;
import axl.components.ComponentSpine;
import game.core.ClippedApplication;
import game.core.GameApplication;
import game.core.ProjectManager;
import axl.editor.io.DefinitionScenarioStageOptions;
import axl.editor.io.ExplosionSaveable;
import axl.editor.io.Savefile;
import axl.effects.AudioManager;
import axl.enums.STAGESTATE;
import game.render.RenderBatch;
import game.render.RenderContext;
import game.stages.DestructibleStage;
import game.stages.ScreenScenarioManager;
import game.stages.StageEditor;
import axl.utils.GeneralUtils;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pools;
import com.badlogic.gdx.utils.viewport.Viewport;

public class MIKESStageSimulation extends DestructibleStage {

	/**
	 * Pools filled in applyFromSaveFile by name substring: houses, chimneys, ground decorations,
	 * enemies and gifts. The spawn code reuses members whose x lies past the parking threshold
	 * instead of creating new actors.
	 */
	Array<MIKESAktorDom> domy;
	Array<EditorActor> kominy;
	Array<EditorActor> elementy;
	Array<MIKESAktorWrog> wrogowie;
	Array<MIKESAktorPrezent> prezenty;
	
	/**
	 * Names of parked candidates, rebuilt before each random pick. Entries of losDom and losWrog
	 * are matched back to actors with contains(), while losElement is only used for its size.
	 */
	Array<String> losDom;
	Array<String> losElement;
	Array<String> losWrog;
	/**
	 * poof plays the crash animation at game over, and fail is the marker floated up from a house
	 * passed without a gift. Each is the last actor whose name contains that word.
	 */
	private EditorActor poof;
	private EditorActor fail;
	/**
	 * Character actor moved vertically in act and used as the origin of every collision probe.
	 * act, continueGame and draw read it directly in several places, so the stage is expected to
	 * contain an actor with this tag.
	 */
	public DelegatingActor mikolaj;
	/**
	 * Rotating ground whose outline vertices give the attachment points for houses and
	 * decorations. act reads its rotation every frame, so it is required as well.
	 */
	private DelegatingActor ziemia;
	/**
	 * Background layers turned at one half, one fifth and one tenth of the ground's speed. Each
	 * layer is optional.
	 */
	private ExplosionActor gory1;
	private ExplosionActor gory2;
	private ExplosionActor gory3;
	private ExplosionActor ziemiaSnieg;
	/**
	 * sanie supplies the Spine component that switches between the snowy and clean animations.
	 * ognie is shown while the player holds touch.
	 */
	private ExplosionActor sanie;
	private ExplosionActor ognie;
	
	ComponentSpine spinePoof;
	/**
	 * Shared output vector for every Intersector.intersectSegments call. It holds the last
	 * intersection point, and draw marks that point with a circle.
	 */
	Vector2 result = new Vector2();
	/**
	 * Reused return value of getVelocityData, so each call overwrites the previous result.
	 */
	Vector3 mTemp = new Vector3(0, 0, 0);
	float velY = 0;
	float accelY = 0;
	/**
	 * Jump height and duration that jump passes to getVelocityData.
	 */
	float mikesJumpH = 150;
	float mikesJumpT = 0.9f;
	/**
	 * Delay before the character starts sinking. act counts it down every frame and resets it to
	 * 0.1 s while touch is held, so the fall begins 0.1 s after release.
	 */
	float goDown = 0.1f;
	float katOffset = 0;
	/**
	 * spawnDelay is the fixed 0.5 s recycle interval for scenery. spawnDelay2 is the enemy
	 * interval, which spawnWrogowie rerolls each time it fires.
	 */
	private float spawnDelay = 0.5f;
	private float spawnDelay2 = 0.9f;
	/**
	 * Countdown that, once negative, makes the next enemy spawn at the character's current height.
	 * The enemy spawn then resets it to 3 s.
	 */
	private float SAMEnemy = 3f;
	/**
	 * Intervals compared against the matching spawnerTimer fields in act. Each spawn method
	 * rerolls its own interval.
	 */
	private float spawnDelayMoneta = 15f;
	private float spawnDelayDzwiek = 6f;
	private float spawnDelayDodatek = 20f;
	/**
	 * Timers that accumulate delta in act and go back to 0 when their spawn fires.
	 */
	private float spawnerTimer = 0f;
	private float spawnerTimer2 = 0f;
	private float spawnerTimerMoneta = 0f;
	private float spawnerTimerDzwiek = 0f;
	private float spawnerTimerDodatek = 0f;
	/**
	 * Cooldown between enemy formation rolls, reset to 1.5 s after each roll.
	 */
	private float formacjaTime = 2f;
	/**
	 * Remaining time of the snowy sled animation, set to 2 s whenever the character nears the top
	 * margin.
	 */
	private float czapaTime = 0f;
	/**
	 * Parking distance used by the collision gates and by the follow-up move actions. It is
	 * recomputed every frame as the base world width plus margines.
	 */
	public float widthToTravel = 0;
	/**
	 * Copy of the ground outline as x,y pairs in the ground's local space. Houses and decorations
	 * snap to these pairs.
	 */
	private float[] ziemiaWierzcholki;
	/**
	 * Walking cursors into ziemiaWierzcholki, one for houses and one for decorations. They start
	 * at the array length and step backwards two floats per vertex, wrapping once through the
	 * array end.
	 */
	private int indeksPrzyczepu;
	private int indeksPrzyczepu2;
	/**
	 * Grace timer that act decreases every frame. While it is positive, the character blinks,
	 * enemy spawns are held back and any game-over is cancelled.
	 */
	public float godmode = 1f;
	ComponentSpine sanieSpine;
	
	/**
	 * Extra distance added to the world width when computing widthToTravel.
	 */
	float margines = 300;
	/**
	 * Time accumulated since MIKES.stop was set. The result stage loads once it exceeds 1.1 s.
	 */
	private float opoznienie;
	/**
	 * Gifts that fall below this y without hitting a house are killed.
	 */
	float wysokosc = -267;
	private boolean sanieSniezne = false;
	/**
	 * Ground outline component read once to copy its outside vertices.
	 */
	transient ComponentRenderablePolygonOutline objZiemia;
	/**
	 * Switches the coin mode when present. Coins are then attached above houses in rysujDom
	 * instead of flying in through spawnMoneta, and their collision uses stage coordinates.
	 */
	private ExplosionActor testmoney;
	Array<MIKESAktorPrezent> monety;
	Array<EditorActor> okeje;
	Vector2 pozycjaDomu = new Vector2(0,0);
	Vector2 pozycjaKomina = new Vector2(0,0);
	Vector2 pozycjaElementu = new Vector2(0,0);
	private boolean stopCalled;
	
	/**
	 * Pickup actors. In act, dodatek1 grants five seconds of MIKES.niesmiertelny and dodatek3
	 * grants five seconds of MIKES.autoshoot. spawnDodatek only relaunches dodatek3.
	 */
	private MIKESAktorPrezent dodatek1;
	private MIKESAktorPrezent dodatek2;
	private MIKESAktorPrezent dodatek3;
	float currentRotation = 1;
	/**
	 * Grows by half of delta per frame and shortens the ground's rotation period, so the spin
	 * speeds up over time.
	 */
	float progressPercent = 0;
	/**
	 * Horizontal inset applied to house and enemy collision lines, which keeps hits slightly
	 * inside the actor bounds.
	 */
	float koliazjaOffset = 10f;
	/**
	 * Identifiers passed to AudioManager.playNamedSound; they are only used as lookup keys.
	 */
	private static final String soundPudloDom = "0e864687-7843-497b-8246-79f7bebbe81e";
	private static final String soundMonetka = "a80f1a03-0e99-46ee-89dc-6d31a809b145";
	private static final String soundTrafinieDom = "731fd449-6301-4f5f-a2bd-397247062e92";
	private static final String soundZrzutPrezentu = "d67e7b05-9e67-41c6-899c-09a62ab735e2";
	private static final String soundRakieta = "1f9c27a0-d5bd-45a0-857a-12fa8620cab1";
	private static final String soundDzwiek1 = "79d0392b-4048-42b4-9219-6bc6dffa590c";
	private static final String soundDzwiek2 = "d149ab58-05b9-44b1-8fc1-c566ed7ad6a6";
	private static final String soundDzwiek3 = "faa85f88-c373-4c24-8d20-c3fab735a86a";
	/**
	 * Zoom the camera eases toward, derived from the character's height above the lower margin.
	 */
	float cameraZoomTarget = 1f;
	/**
	 * Time since the last visibility toggle while blinking in godmode.
	 */
	float godModeBlinkTh = 0;
	
	/**
	 * Both constructors only delegate to the superclass. Per-round setup happens in
	 * applyFromSaveFile.
	 */
	public MIKESStageSimulation(Savefile saveFile, DefinitionScenarioStageOptions options) {
		super(saveFile, options);
		
	}

	public MIKESStageSimulation(Savefile saveFile, Viewport viewport, GameApplication parent, RenderContext renderContext,
			ShapeRenderer shapeRenderer, DefinitionScenarioStageOptions options) {
		super(saveFile, viewport, parent, renderContext, shapeRenderer, options);
		
	}
	
	/**
	 * Prepares a round. It resets the static and instance state, looks up key actors by tag,
	 * caches the ground vertices, hooks the drop button, sorts all actors into pools by name, and
	 * finally places the first houses and decorations. It can run again on the same instance
	 * because every list is cleared before it is filled.
	 */
	@Override
	public void applyFromSaveFile(Savefile saveFile) {
		super.applyFromSaveFile(saveFile);
		
		// MIKES fields are static and outlive this stage instance, so the counters and flags from
		// the previous round are cleared here.
		MIKES.CURRENT_COIN_COUNT = 0;
		MIKES.CURRENT_GIFT_COUNT = 0;
		MIKES.MNOZNIK = 1;
		MIKES.czasGry = 0;
		MIKES.koniec = false;
		MIKES.stop = false;
		opoznienie = 0;
		SAMEnemy = 3;
		sanieSniezne = false;
		godmode = 1;
		stopCalled = false;
		MIKES.POZIOM_HARD = false;
		
		// The int overload of MathUtils.random is inclusive at both ends, so the coin interval is
		// 10 to 15 whole seconds.
		spawnDelayMoneta = MathUtils.random(10, 15);
		spawnDelayDzwiek = MathUtils.random(5, 8);
		spawnDelayDodatek = MathUtils.random(20, 30);
		spawnDelayDodatek = 3f;
		
		// Hard mode is turned on simply by the presence of an actor named HARD.
		if((ExplosionActor)getRoot().findActor("HARD") != null) {
			MIKES.POZIOM_HARD = true;
			
		}
		
		mikolaj = (DelegatingActor)getRoot().findActorByTag(MIKES.TAGS.MIKOLAJ.toString());
		ziemia = (DelegatingActor)getRoot().findActorByTag(MIKES.TAGS.TLO1.toString());
		
		gory1 = (ExplosionActor)getRoot().findActorByTag(MIKES.TAGS.TLO2.toString());
		gory2 = (ExplosionActor)getRoot().findActorByTag(MIKES.TAGS.TLO3.toString());
		gory3 = (ExplosionActor)getRoot().findActorByTag(MIKES.TAGS.TLO4.toString());
		ziemiaSnieg = (ExplosionActor)getRoot().findActorByTag(MIKES.TAGS.ZIEMIA_SNIEG.toString());
		sanie = (ExplosionActor)getRoot().findActorByTag(MIKES.TAGS.SANIE.toString());
		ognie = (ExplosionActor)getRoot().findActorByTag(MIKES.TAGS.OGNIE.toString());
		// The sled Spine component is optional. Every use of sanieSpine in act checks it for null.
		if(sanie != null)
		sanieSpine = (ComponentSpine)sanie.mExplosionSaveable.findComponent(ComponentSpine.class);
		if(ziemia != null) {
			objZiemia = (ComponentRenderablePolygonOutline)ziemia.mExplosionSaveable.findComponent(ComponentRenderablePolygonOutline.class);
			// Copies the outline pair by pair into a fresh array, so later snapping does not read
			// the component's array directly.
			int indeks = 0;
			ziemiaWierzcholki = new float[objZiemia.outside_vertices.length];
			for(int i = 0; i < objZiemia.outside_vertices.length; i+=2)
			{
				ziemiaWierzcholki[indeks] = objZiemia.outside_vertices[i];
				ziemiaWierzcholki[indeks+1] = objZiemia.outside_vertices[i+1];
				indeks+=2;			
			}
			// The ground starts turned to 85 degrees before act adds rotation each frame.
			ziemia.setRotation(85);
			// Starting at the array length means the first backward step in rysujDom or
			// spawnElementy lands on a pair near the end of the outline.
			indeksPrzyczepu = ziemiaWierzcholki.length;
			indeksPrzyczepu2 = ziemiaWierzcholki.length;
		}
		ExplosionActor hud_prezent = (ExplosionActor)getRoot().findActorByTag(MIKES.TAGS.HUD_PREZENT.toString());
		if(hud_prezent != null)
			hud_prezent.addListener(new TouchDownListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					if(!MIKESStageSimulation.this.isEnabled()) {
						return false;
					}
					else {
						boolean touch = super.touchDown(event, x, y, pointer, button);
						if(!touch) {
							MIKES.zrzut = true;
							touch = true;
						}
						return touch;
						}
				}
				
				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				MIKES.zrzut = false;
				}
				
				
				});
		// Resets the touch-driven state so a finger held from the previous round does not carry
		// over.
		MIKES.zrzut = false;
		touchingUp = false;
		MIKES.niesmiertelny = 0;
		MIKES.autoshoot = 0;
		testmoney = (ExplosionActor)getRoot().findActor("testmoney");
		// In the attached-coin mode, the first check is due almost at once. rysujDom then rerolls
		// the interval per placed house.
		if(testmoney!=null) {
			spawnDelayMoneta = 0.1f;
		}
			
		// Lists are created lazily and always cleared, so a repeated call does not collect
		// duplicates.
		if(prezenty == null)
			prezenty = new Array<MIKESAktorPrezent>();
		prezenty.clear();
		if(domy == null)
			domy = new Array<MIKESAktorDom>();
		domy.clear();
		if(kominy == null)
			kominy = new Array<EditorActor>();
		kominy.clear();
		if(elementy == null)
			elementy = new Array<EditorActor>();
		elementy.clear();
		if(wrogowie == null)
			wrogowie = new Array<MIKESAktorWrog>();
		wrogowie.clear();
		if(monety == null)
			monety = new Array<MIKESAktorPrezent>();
		monety.clear();
		if(okeje == null)
			okeje = new Array<EditorActor>();
		okeje.clear();
		
		// Every name test is independent, so an actor whose name matches several substrings joins
		// each matching list. The casts rely on requestActor having built the matching subclass
		// for the same substrings, for example MIKESAktorDom for names containing dom.
		Array<EditorActor> actors =  getActors();
		int length = actors.size;
		for(int i=0; i<=length-1; i++)
		{
			if(actors.items[i]!=null) {
				if(actors.items[i].getName().contains("prezent"))
					prezenty.add(((MIKESAktorPrezent)actors.items[i]));
				
				if(actors.items[i].getName().contains("dom"))
					domy.add(((MIKESAktorDom)actors.items[i]));
				
				if(actors.items[i].getName().contains("komin"))
					kominy.add((actors.items[i]));
				
				if(actors.items[i].getName().contains("element"))
					elementy.add((actors.items[i]));
				
				if(actors.items[i].getName().contains("wrog"))
					wrogowie.add((MIKESAktorWrog)actors.items[i]);
				
				if(actors.items[i].getName().contains("worg"))
					wrogowie.add((MIKESAktorWrog)actors.items[i]);
				
				if(actors.items[i].getName().contains("moneta"))
					monety.add((MIKESAktorPrezent)actors.items[i]);
				
				if(actors.items[i].getName().contains("ok"))
					okeje.add((actors.items[i]));
				
				if(actors.items[i].getName().contains("poof")){
					poof = actors.items[i];
					spinePoof = (ComponentSpine)poof.mExplosionSaveable.findComponent(ComponentSpine.class);
				}
				
				if(actors.items[i].getName().contains("fail")){
					fail = actors.items[i];
				}
						
				if(actors.items[i].getName().contains("dodatek1"))
					dodatek1 = (MIKESAktorPrezent)actors.items[i]; 
				
				if(actors.items[i].getName().contains("dodatek2"))
					dodatek2 = (MIKESAktorPrezent)actors.items[i];
				
				if(actors.items[i].getName().contains("dodatek3"))
					dodatek3 = (MIKESAktorPrezent)actors.items[i];
			}
		}
		
		if(losDom == null)
			losDom = new Array<String>();
		losDom.clear();
		
		if(losElement == null)
			losElement = new Array<String>();
		losElement.clear();
		
		if(losWrog == null)
			losWrog = new Array<String>();
		losWrog.clear();
		
		spawnDomy();
		spawnElementy();
		
		// act reads this config flag after a game over to choose the reward stage over the fail
		// stage.
		ProjectManager.project.getLogic().getConfig().setBool("revarded", true);
		
	}
	
	/**
	 * Factory the superclass calls while loading actors. The first matching substring wins, so a
	 * name containing both opcje and dom yields MIKESAktorSanta. Both wrog and worg give enemies,
	 * and prezent, moneta and dodatek all give MIKESAktorPrezent. Any other name falls back to the
	 * superclass actor and clears touchingUp.
	 */
	@Override
	public AnchoredActor requestActor(final float x, final float y, final ExplosionSaveable origin) {
		AnchoredActor out;
		if(origin.name.contains("opcje"))
			out = new MIKESAktorSanta(x, y, origin, this);
		else
		if(origin.name.contains("prezent"))
			out = new MIKESAktorPrezent(x, y, origin, this);
		else
	    if(origin.name.contains("dom"))
			out = new MIKESAktorDom(x, y, origin, this);
		else
		 if(origin.name.contains("wrog"))
			out = new MIKESAktorWrog(x, y, origin, this);
		else
		 if(origin.name.contains("worg"))
			out = new MIKESAktorWrog(x, y, origin, this);
		else
		 if(origin.name.contains("moneta"))
				out = new MIKESAktorPrezent(x, y, origin, this);
		else	
		 if(origin.name.contains("dodatek"))
				out = new MIKESAktorPrezent(x, y, origin, this);
		else {
			touchingUp = false;
			out = super.requestActor(x, y, origin);
		}
			
		
		return out;
	}
	
	/**
	 * Solves a symmetric jump that reaches height h at half of the given time. It returns the
	 * launch speed in x, the deceleration in y and the half time in z. With the defaults t = 0.9
	 * and h = 150: halftime is 0.45, the speed is 300 / 0.45 ≈ 666.7 and the deceleration is 300 /
	 * 0.2025 ≈ 1481.5.
	 */
	private Vector3 getVelocityData(float time_to_target, float h){
		float halftime = 0.5f * time_to_target;
		mTemp.x = (2f*h)/(halftime);
		mTemp.y = (2f*h)/(halftime*halftime);
		mTemp.z = halftime;
		return mTemp;
	} 
	
	/**
	 * True while an unconsumed touch is held. It drives the upward movement in act.
	 */
	boolean touchingUp;
	/**
	 * Per-frame game loop. While the round runs, it blinks the character during godmode, spins the
	 * ground and background, moves the character, and eases the camera. It then recycles and
	 * spawns pooled actors and tests gifts against houses and the character against enemies,
	 * coins, pickups and houses. After that it applies immunity, and once the round has ended it
	 * triggers the crash and the delayed stage change.
	 */
	@Override
	public void act(float delta, SpriteBatch spriteBatch, final RenderContext context, ShapeRenderer shape, BitmapFont font, RenderBatch renderBatch) {
		// Nothing advances, not even the superclass, while physics or the stage is disabled.
		if(!box2dworld.simulationEnabled || !isEnabled()) return;
		super.act(delta, spriteBatch, context, shape, font, renderBatch);
		if(!MIKES.koniec){
			
			if(mikolaj!=null) {
				
				// Toggles visibility about every 0.11 s while godmode is positive. The check below
				// restores visibility once godmode drops under 0.1, so the blink ends with the
				// character shown.
				if(godmode > 0) {
					godModeBlinkTh+=delta;
					if(godModeBlinkTh > 0.11f) {
						mikolaj.setVisible(!mikolaj.isVisible());
						godModeBlinkTh = 0;
					}
				}
				else
					if(spinePoof==null)
					mikolaj.setVisible(true);
				
				if(godmode<0.1f)
					mikolaj.setVisible(true);
			
			
			}
		
		
			
			goDown-=delta;
			progressPercent+=delta/2f;
			
			// Keeps the remaining period at least 30, so the divisor below never reaches zero.
			// With a remaining 60 and delta 1/60 the ground turns 0.1 degrees per frame, which is
			// one turn per 60 s.
			if(MIKES.CZAS_OBROTU-progressPercent < 30) {
				progressPercent = MIKES.CZAS_OBROTU-30;
			}
			float ziemiaSpeed = (360f*delta)/(MIKES.CZAS_OBROTU-progressPercent);
			float nextRot = ziemia.getRotation()+ziemiaSpeed;
			ziemia.setRotation(nextRot);
			// Smaller fractions of the ground speed make the far layers drift more slowly for a
			// parallax effect.
			if(gory1!=null)
				gory1.setRotation(gory1.getRotation() + ziemiaSpeed/2f);
			if(gory2!=null)
				gory2.setRotation(gory2.getRotation() + ziemiaSpeed/5f);
			if(gory3!=null)
				gory3.setRotation(gory3.getRotation() + ziemiaSpeed/10f);
			
			spawnerTimer+=delta;
			spawnerTimer2+=delta;
			spawnerTimerMoneta+=delta;
			spawnerTimerDzwiek+=delta;
			spawnerTimerDodatek+=delta;
			SAMEnemy-=delta;
			formacjaTime-=delta;
			// These counters keep going negative; the code only compares them with zero.
			godmode-=delta;
			MIKES.niesmiertelny-=delta;
			MIKES.autoshoot-=delta;
	
			// An out-of-range position is only clamped on that frame. Holding touch rises by
			// (MIKOLAJ_VGORA + 20 per up upgrade) * delta until within 10 of the top. Otherwise,
			// once godmode is over and goDown has elapsed, the character sinks by (MIKOLAJ_VDOL +
			// 20 per down upgrade) * delta until within 10 of the bottom.
			if(mikolaj!=null) {
				float maxCenterMargin = MIKES.MIKOLAJ_MIN;
				float maxMargin = MIKES.MIKOLAJ_MAX;
				int upgrade = ProjectManager.project.getLogic().getConfig().getNumber("_upgrade=down", 0);
				float mikesdown = 20*upgrade;
				float mikesVgora = MIKES.MIKOLAJ_VGORA;
				int upgradeUp = ProjectManager.project.getLogic().getConfig().getNumber("_upgrade=up", 0);	
				mikesVgora+=20*upgradeUp;
				float goUp = (mikesVgora)*delta;
				float goDownClipped = (MIKES.MIKOLAJ_VDOL+mikesdown)*delta;
				float pos = mikolaj.getY();
				if(pos < maxCenterMargin){
					pos = maxCenterMargin;
				}else
				if(pos > maxMargin){
					pos = maxMargin;
				}else
				if(touchingUp){
					pos = pos < maxMargin-10 ? pos += goUp :  pos;
					goDown = 0.1f;
				}else
				if(godmode<=0 && pos > maxCenterMargin+10 && goDown<=0){
					pos = pos - goDownClipped;
				}
	
				mikolaj.setY(pos);
				// Coming within 30 of the top margin restarts the 2 s snowy timer. The
				// sanieSniezne flag makes setAnimation run only when the state changes, not every
				// frame.
				if(pos>maxMargin-30) {
					
					if(sanieSpine!=null) {
						czapaTime = 2;
					}
				}
				
				if(sanieSpine!=null) {
					if(czapaTime > 0) {
						czapaTime-=delta;
						if(!sanieSniezne) {
							sanieSpine.anim.animationState.setAnimation(0, "sanie_snieg", false);
							sanieSniezne = true;
						}
					}
					else {
						if(sanieSniezne) {
							sanieSpine.anim.animationState.setAnimation(0, "sanie_czyste", false);
							sanieSniezne = false;
						}
					}
				}
				
				//zmiana zoom
				OrthographicCamera cam = (OrthographicCamera)getCamera();
				// The target grows by 0.001 per unit of height. A character 300 above the lower
				// margin gives 0.999 + 0.1 = 1.099.
				cameraZoomTarget = 0.999f+(0.001f*(pos-maxCenterMargin-200f));
				// Moves the zoom 2.5 × delta of the way to the target each frame, because dividing
				// by 0.01 and then by 40 equals multiplying by 2.5.
				cam.zoom = cam.zoom+(((cameraZoomTarget-cam.zoom)/0.01f)/40*delta);
				MathUtils.clamp(cam.zoom, 0.5f, 2f);
				
				getCamera().update();
			}
	
			// A pending drop request is served here. It stays set until a free gift is found or
			// the touch ends.
			if(MIKES.zrzut){
				zrzutPrezentu();
			}
			
			MIKES.czasGry = sceneTimeElapsed;
			widthToTravel = ProjectManager.project.getBaseMaxWorldWidth()+margines;
			
			// One pooled vector is reused as the local origin for every localToStageCoordinates
			// call. Each result is read before trans is reset for the next actor.
			Vector2 trans = Pools.obtain(Vector2.class);
			// Every 0.5 s, actors that have left the screen are taken off their parent (often the
			// ground), put back on the stage root and parked at x -2000. Each kind gets its own y.
			// spawnDomy and spawnElementy then reattach parked houses and decorations.
			if(spawnerTimer > spawnDelay) {
				spawnerTimer = 0f;						
				for(final EditorActor d : domy) {
					trans.set(0,0);
					pozycjaDomu = d.localToStageCoordinates(trans);
					if(pozycjaDomu.x<-1500) {
						d.remove();
						addActor(d);
						d.setPosition(-2000, 500);
						}
					}	
				for(final EditorActor d : kominy) {
					trans.set(0,0);
					pozycjaKomina = d.localToStageCoordinates(trans);
					if(pozycjaKomina.x<-1500) {
						d.remove();
						addActor(d);
						d.setPosition(-2000, 0);
						}
					}
				
				for(final EditorActor d : elementy) {
					trans.set(0,0);
					pozycjaElementu = d.localToStageCoordinates(trans);
					if(pozycjaElementu.x<-1500) {
						d.remove();
						addActor(d);
						d.setPosition(-2000, -500);
						}
					}
				
				for(final EditorActor d : wrogowie) {
					trans.set(0,0);
					pozycjaElementu = d.localToStageCoordinates(trans);
					if(pozycjaElementu.x<-1500) {
						d.remove();
						addActor(d);
						d.setPosition(-2000, 0);
						}
					}
				
				// In the attached-coin mode coins live on the rotating ground, so their stage
				// position is checked. Flying coins sit on the root, where their own x is enough.
				if(testmoney!=null) {
					for(final EditorActor d : monety) {
						trans.set(0,0);
						pozycjaElementu = d.localToStageCoordinates(trans);
						if(pozycjaElementu.x<-1500) {
							d.remove();
							addActor(d);
							d.setPosition(-2000, -200);
							}
						}
					}
				else
				{
					for(final EditorActor d : monety) {	
							if(d.getX()<-1500) {
								d.remove();
								addActor(d);
								d.setPosition(-2000, -200);
							}
						}
					}
				spawnDomy();
				spawnElementy();
			}
				// No enemies launch while godmode is still running.
				if(spawnerTimer2 > spawnDelay2 && godmode<=0) {	
					spawnerTimer2 =0f;
					spawnWrogowie();
				}
				
				if(spawnerTimerMoneta > spawnDelayMoneta && testmoney == null) {	
					spawnerTimerMoneta =0f;
					spawnMoneta();
				}
			
				if(spawnerTimerDzwiek > spawnDelayDzwiek) {	
					spawnerTimerDzwiek=0f;
					spawnDzwiek();
				}
				
				if(spawnerTimerDodatek > spawnDelayDodatek) {	
					spawnerTimerDodatek=0f;
					spawnDodatek();
				}
			
			Vector2 i = result;
		
			
			// Each live gift is a vertical segment from half its height below its y to twice its
			// height above. It is tested against seven horizontal lines across a house: the roof
			// line, widened by 20 on each side, and six more spaced 15 apart down to 90 below it.
			// A hit marks the house died so it scores only once, and it adds MIKES.MNOZNIK to the
			// gift count.
			for(final MIKESAktorPrezent p : prezenty) {
				if(!p.died) {
					float p1x = p.getX();
					float p1y = p.getY()-(p.getBoundsClipped().height/2f);
					float p2x = p.getX();
					float p2y = p.getY()+(p.getBoundsClipped().height*2f);
					for(final MIKESAktorDom d : domy) {
						if(!d.died) {
							float d_max_h = d.getBoundsClipped().y + d.getBoundsClipped().height;
							float d_half_w = ((d.getBoundsClipped().x + d.getBoundsClipped().width+koliazjaOffset/2f)/2f);
							
							trans.set(0,0);
							pozycjaDomu = d.localToStageCoordinates(trans);
							
							float d_p1x = pozycjaDomu.x - d_half_w - 20f;
							float d_p1y = pozycjaDomu.y + d_max_h;
							float d_p2x =  20f + (pozycjaDomu.x + d_half_w);
							float d_p2y = d_p1y;
									
							float okoKoljazja = 15f;
							
								if(!d.died && Intersector.intersectSegments(p1x,p1y,p2x,p2y,d_p1x,d_p1y,d_p2x,d_p2y,i) ||
									Intersector.intersectSegments(p1x,p1y,p2x,p2y,    d_p1x,    d_p1y-(okoKoljazja*1),d_p2x,d_p2y-(okoKoljazja*1),i) ||
									Intersector.intersectSegments(p1x,p1y,p2x,p2y,    d_p1x,    d_p1y-(okoKoljazja*2),d_p2x,d_p2y-(okoKoljazja*2),i) ||
									Intersector.intersectSegments(p1x,p1y,p2x,p2y,    d_p1x,    d_p1y-(okoKoljazja*3),d_p2x,d_p2y-(okoKoljazja*3),i) || 
									Intersector.intersectSegments(p1x,p1y,p2x,p2y,    d_p1x,    d_p1y-(okoKoljazja*4),d_p2x,d_p2y-(okoKoljazja*4),i) ||
									Intersector.intersectSegments(p1x,p1y,p2x,p2y,    d_p1x,    d_p1y-(okoKoljazja*5),d_p2x,d_p2y-(okoKoljazja*5),i) ||
									Intersector.intersectSegments(p1x,p1y,p2x,p2y,    d_p1x,    d_p1y-(okoKoljazja*6),d_p2x,d_p2y-(okoKoljazja*6),i) 
								) {
									d.died=true;
									MIKES.CURRENT_GIFT_COUNT+=MIKES.MNOZNIK;
									
									boolean okej = false;
									// Takes the first parked ok marker and floats it from the
									// roof. The rise lasts 1.3 - t/180 s with a floor of 0.7, so
									// at t = 54 s it takes 1.0 s.
									for(final EditorActor o : okeje) {
										if(o.getX()<-1500 && okej == false) {
										okej = true;
										trans.set(0, d_max_h);
										pozycjaElementu = d.localToStageCoordinates(trans);
										o.setPosition(pozycjaElementu.x, pozycjaElementu.y);
										float upToTime = 1.3f-sceneTimeElapsed/180f;
										if(upToTime < 0.7f) upToTime = 0.7f;
										ClippedMoveByAction mB = new ClippedMoveByAction(-450, -20, upToTime);	
										SequenceAction2 seq = new SequenceAction2();
										seq.addChild(mB);
										seq.addChild(new ClippedMoveToAction(0, -widthToTravel, 500));
										o.addAction(seq);
										AudioManager.playNamedSound(soundTrafinieDom, 1, 1, 0);
										}
									}
									
									p.die(this);
								
								}
								
							}
					
						}
					// A gift that missed every house dies once it falls below wysokosc.
					if(!p.died)
						if(p.getY() < wysokosc)
						{	
							p.died=true;
							p.die(this);
						}
					}
				}
			
			// Character probes: vertical segments from y-20 to y+60 at several x offsets for
			// enemies, coins and pickups, and horizontal segments from x-35 to x+115 at y and y+50
			// for houses. Enemies are checked with three probes (x-20, x+50, x+110), while coins
			// and pickups use five.
			float wrog_xc = mikolaj.getX();
			float wrog_y1 = mikolaj.getY()-20;
			float wrog_y2 = mikolaj.getY()+60;
			
			float p1x = mikolaj.getX() - 35;
			float p1y = mikolaj.getY();
			float p2x = mikolaj.getX() +115;
			float p2y = mikolaj.getY();			
			for(final MIKESAktorWrog w : wrogowie){
					// Only live enemies right of -widthToTravel/2 are tested, against a horizontal
					// line spanning the enemy's x ± its bounds x, shifted by koliazjaOffset. A hit
					// ends the round unless immunity cancels it below.
					if(w.getX()>-widthToTravel/2f && !w.died) {

						float w_p1x = w.getX()-w.getBoundsClipped().x;
						float w_p1y = w.getY();
						float w_p2x = w.getX()+w.getBoundsClipped().x;
						float w_p2y = w.getY();
						
						if(Intersector.intersectSegments(    wrog_xc-20,    wrog_y1,    wrog_xc-20,    wrog_y2,w_p1x+koliazjaOffset,w_p1y,w_p2x+koliazjaOffset,w_p2y,i) || Intersector.intersectSegments(    wrog_xc+50,    wrog_y1,    wrog_xc+50,    wrog_y2,w_p1x+koliazjaOffset,w_p1y,w_p2x+koliazjaOffset,w_p2y,i) ||  Intersector.intersectSegments(    wrog_xc+110,    wrog_y1,    wrog_xc+110,    wrog_y2,w_p1x+koliazjaOffset,w_p1y,w_p2x+koliazjaOffset,w_p2y,i)
								) {	
								w.died=true;
								MIKES.koniec = true;
							}
							
						}
				}
			// Collecting a coin kills it, adds exactly one coin regardless of the multiplier, and
			// plays an effect and sound at the character.
			if(testmoney != null)
			{
				for(final MIKESAktorPrezent moneta : monety) {
					trans.set(0,0);
					pozycjaElementu = moneta.localToStageCoordinates(trans);
					
					if(!moneta.died) {
						float wartosc = 2;
						float w_p1x = pozycjaElementu.x-(wartosc*moneta.getBoundsClipped().x);
						float w_p1y = pozycjaElementu.y;
						float w_p2x = pozycjaElementu.x+(wartosc*moneta.getBoundsClipped().x);
						float w_p2y = pozycjaElementu.y;
						
						if(Intersector.intersectSegments(    wrog_xc-20,    wrog_y1,    wrog_xc-20,    wrog_y2,w_p1x,w_p1y,w_p2x,w_p2y,i) || Intersector.intersectSegments(    wrog_xc+10,    wrog_y1,    wrog_xc+10,    wrog_y2,w_p1x,w_p1y,w_p2x,w_p2y,i) ||  Intersector.intersectSegments(    wrog_xc+50,    wrog_y1,    wrog_xc+50,    wrog_y2,w_p1x,w_p1y,w_p2x,w_p2y,i) ||  Intersector.intersectSegments(    wrog_xc+80,    wrog_y1,    wrog_xc+80,    wrog_y2,w_p1x,w_p1y,w_p2x,w_p2y,i) ||  Intersector.intersectSegments(    wrog_xc+110,    wrog_y1,    wrog_xc+110,    wrog_y2,w_p1x,w_p1y,w_p2x,w_p2y,i)
								) {	
		
							moneta.die(this);
							MIKES.CURRENT_COIN_COUNT+=1;
							this.obtainEffect("bondi-wybuch_prezent.par", mikolaj.getX(), mikolaj.getY());
							AudioManager.playNamedSound(soundMonetka, 1, 1, 0);
						}
						
					}
				}
			}
			else
			{
				for(final MIKESAktorPrezent moneta : monety) {
					if(moneta.getX()>-widthToTravel/2f && !moneta.died) {
						float wartosc = 2;
						float w_p1x = moneta.getX()-(wartosc*moneta.getBoundsClipped().x);
						float w_p1y = moneta.getY();
						float w_p2x = moneta.getX()+(wartosc*moneta.getBoundsClipped().x);
						float w_p2y = moneta.getY();						
						
						if(Intersector.intersectSegments(    wrog_xc-20,    wrog_y1,    wrog_xc-20,    wrog_y2,w_p1x,w_p1y,w_p2x,w_p2y,i) || Intersector.intersectSegments(    wrog_xc+10,    wrog_y1,    wrog_xc+10,    wrog_y2,w_p1x,w_p1y,w_p2x,w_p2y,i) ||  Intersector.intersectSegments(    wrog_xc+50,    wrog_y1,    wrog_xc+50,    wrog_y2,w_p1x,w_p1y,w_p2x,w_p2y,i) ||  Intersector.intersectSegments(    wrog_xc+80,    wrog_y1,    wrog_xc+80,    wrog_y2,w_p1x,w_p1y,w_p2x,w_p2y,i) ||  Intersector.intersectSegments(    wrog_xc+110,    wrog_y1,    wrog_xc+110,    wrog_y2,w_p1x,w_p1y,w_p2x,w_p2y,i)
								) {	
		
							moneta.die(this);
							MIKES.CURRENT_COIN_COUNT+=1;
							this.obtainEffect("bondi-wybuch_prezent.par", mikolaj.getX(), mikolaj.getY());
							AudioManager.playNamedSound(soundMonetka, 1, 1, 0);
						}
						
					}
				}
			}
		
			if(dodatek1 != null)
			{
				
					// A hit with dodatek1 sets five seconds of MIKES.niesmiertelny, which the
					// check after this block uses to cancel game-over.
					if(dodatek1.getX()>-widthToTravel/2f && !dodatek1.died) {
						float wartosc = 2;
						float w_p1x = dodatek1.getX()-(wartosc*dodatek1.getBoundsClipped().x);
						float w_p1y = dodatek1.getY();
						float w_p2x = dodatek1.getX()+(wartosc*dodatek1.getBoundsClipped().x);
						float w_p2y = dodatek1.getY();						
						
						if(Intersector.intersectSegments(    wrog_xc-20,    wrog_y1,    wrog_xc-20,    wrog_y2,w_p1x,w_p1y,w_p2x,w_p2y,i) || Intersector.intersectSegments(    wrog_xc+10,    wrog_y1,    wrog_xc+10,    wrog_y2,w_p1x,w_p1y,w_p2x,w_p2y,i) ||  Intersector.intersectSegments(    wrog_xc+50,    wrog_y1,    wrog_xc+50,    wrog_y2,w_p1x,w_p1y,w_p2x,w_p2y,i) ||  Intersector.intersectSegments(    wrog_xc+80,    wrog_y1,    wrog_xc+80,    wrog_y2,w_p1x,w_p1y,w_p2x,w_p2y,i) ||  Intersector.intersectSegments(    wrog_xc+110,    wrog_y1,    wrog_xc+110,    wrog_y2,w_p1x,w_p1y,w_p2x,w_p2y,i)
								) {	
							
							dodatek1.die(this);
							this.obtainEffect("bondi-wybuch_prezent.par", mikolaj.getX(), mikolaj.getY());
							AudioManager.playNamedSound(soundMonetka, 1, 1, 0);
							MIKES.niesmiertelny = 5;
							
						}
						
					}
				
				}		
		
			if(dodatek3 != null)
			{
				
					// A hit with dodatek3 sets five seconds of MIKES.autoshoot. MIKES.autoshoot is
					// only counted down in this file.
					if(dodatek3.getX()>-widthToTravel/2f && !dodatek3.died) {
						float wartosc = 2;
						float w_p1x = dodatek3.getX()-(wartosc*dodatek3.getBoundsClipped().x);
						float w_p1y = dodatek3.getY();
						float w_p2x = dodatek3.getX()+(wartosc*dodatek3.getBoundsClipped().x);
						float w_p2y = dodatek3.getY();						
						
						if(Intersector.intersectSegments(    wrog_xc-20,    wrog_y1,    wrog_xc-20,    wrog_y2,w_p1x,w_p1y,w_p2x,w_p2y,i) || Intersector.intersectSegments(    wrog_xc+10,    wrog_y1,    wrog_xc+10,    wrog_y2,w_p1x,w_p1y,w_p2x,w_p2y,i) ||  Intersector.intersectSegments(    wrog_xc+50,    wrog_y1,    wrog_xc+50,    wrog_y2,w_p1x,w_p1y,w_p2x,w_p2y,i) ||  Intersector.intersectSegments(    wrog_xc+80,    wrog_y1,    wrog_xc+80,    wrog_y2,w_p1x,w_p1y,w_p2x,w_p2y,i) ||  Intersector.intersectSegments(    wrog_xc+110,    wrog_y1,    wrog_xc+110,    wrog_y2,w_p1x,w_p1y,w_p2x,w_p2y,i)
								) {	

							dodatek3.die(this);
							this.obtainEffect("bondi-wybuch_prezent.par", mikolaj.getX(), mikolaj.getY());
							AudioManager.playNamedSound(soundMonetka, 1, 1, 0);
							MIKES.autoshoot = 5;
						}
						
					}
				
				}		
		
			
			
			
			
			//===========ZDERZENIE MIKOLAJ-DOM=============
			
			for(final MIKESAktorDom d : domy) {
				
				// Houses are tested through two vertical lines, one at each side edge inset by
				// koliazjaOffset. They are checked against the character's horizontal probes at y
				// and y+50, and any crossing ends the round.
				trans.set(0,0);
				pozycjaDomu = d.localToStageCoordinates(trans);
				
				if(!d.died) {
						float d_p1x = pozycjaDomu.x + d.getBoundsClipped().x;
						float d_p1y = pozycjaDomu.y;
						float d_p2x = pozycjaDomu.x + d.getBoundsClipped().x;
						float d_p2y = pozycjaDomu.y + d.getBoundsClipped().height;
						
						if( Intersector.intersectSegments(    p1x,    p1y,    p2x,    p2y,d_p1x+koliazjaOffset,d_p1y,d_p2x+koliazjaOffset,d_p2y,i) || Intersector.intersectSegments(    p1x,    p1y+50,    p2x,    p2y+50,d_p1x+koliazjaOffset,d_p1y,d_p2x+koliazjaOffset,d_p2y,i) ||
							Intersector.intersectSegments(    p1x,    p1y,    p2x,    p2y,d_p1x +d.getBoundsClipped().width-koliazjaOffset,d_p1y,d_p2x+d.getBoundsClipped().width-koliazjaOffset,d_p2y,i) || Intersector.intersectSegments(    p1x,    p1y+50,    p2x,    p2y+50,d_p1x +d.getBoundsClipped().width-koliazjaOffset,d_p1y,d_p2x+d.getBoundsClipped().width-koliazjaOffset,d_p2y,i)  		
								) {
							 d.died=true;
							 MIKES.koniec = true;
						 }
						
				}
				
				//dom minięty bez prezentu
				
				if(pozycjaDomu.x>-widthToTravel/2f && pozycjaDomu.x<mikolaj.getX()-200 && !d.died && fail !=null && d.getParent().getTAG().contains(MIKES.TAGS.TLO1.toString())) {
					d.died=true;
					trans.set(0,d.getBoundsClipped().y+d.getBoundsClipped().height);
					pozycjaElementu = d.localToStageCoordinates(trans);
					fail.setPosition(pozycjaElementu.x, pozycjaElementu.y);
					float upToTime = 1.3f;
					ClippedMoveByAction mB = new ClippedMoveByAction(-430, -20, upToTime);	
					SequenceAction2 seq = new SequenceAction2();
					seq.addChild(mB);
					seq.addChild(new ClippedMoveToAction(0, -widthToTravel, 500));
					fail.addAction(seq);
					if(MIKES.POZIOM_HARD) MIKES.koniec=true;
					else
					
					AudioManager.playNamedSound(soundPudloDom, 1, 1, 0);
				} 
			}
		}
				// Runs on every frame, so while godmode or MIKES.niesmiertelny is positive, any
				// end set during this frame is undone before it can take effect.
				if(godmode>0 || MIKES.niesmiertelny > 0) {
					MIKES.koniec = false;
					MIKES.stop = false;
				}
		
			// MIKES.stop makes this block run once per ending. It freezes enemies and floating
			// markers by clearing their actions, and when the poof Spine exists it plays the crash
			// at the character and hides it.
			if(MIKES.koniec && !MIKES.stop) {
				MIKES.stop = true;
				
				for(final MIKESAktorWrog w : wrogowie){
					w.clearActions();
				}
				
				for(final EditorActor o : okeje){
					o.clearActions();
				}
				
				if(fail!=null)
					fail.clearActions();
				
				if(spinePoof!=null) {
					poof.setPosition(mikolaj.getX()+45, mikolaj.getY()+20);
					spinePoof.anim.animationState.setAnimation(0, "poof", false);
					obtainEffect("bondi-rozprysk.par", mikolaj.getX(), mikolaj.getY());
					mikolaj.setVisible(false);
				}
				
				

			
		}
				
		// After 1.1 s the result stage loads. The stage depends on the config flag set in
		// applyFromSaveFile and on hard mode, and stopCalled keeps loadStage from being called
		// again on later frames.
		if(MIKES.stop) {
			opoznienie+=delta;
			if(opoznienie > 1.1f && !stopCalled) {
				if(ProjectManager.project.getLogic().getConfig().getBool("revarded", false)) {
					if(!MIKES.POZIOM_HARD)
						ScreenScenarioManager.loadStage("mikes-reward", STAGESTATE.DISABLE_ACT);
					else
						ScreenScenarioManager.loadStage("mikes-reward-hard", STAGESTATE.DISABLE_ACT);
				}
				else
				{
					if(!MIKES.POZIOM_HARD)
						ScreenScenarioManager.loadStage("mikes-fail", STAGESTATE.DISABLE_ACT);
					else
						ScreenScenarioManager.loadStage("mikes-fail-hard", STAGESTATE.DISABLE_ACT);
				}
						stopCalled = true;
				}
		}

		}

		/**
		 * A touch that no actor consumed starts the climb, and shows the flames with their sound
		 * while the stage is enabled. It still reports false to the caller.
		 */
		@Override
		public boolean touchDown(int x, int y, int pointer, int button) {
			boolean touch = super.touchDown(x, y, pointer, button);
			if(!touch){ 
				touchingUp = true;
				if(ognie != null) {
				if(isEnabled()) {
					ognie.setVisible(true);
					AudioManager.playNamedSound(soundRakieta, 1, 1, 0);
				}
				}
				touch=false;
			}
			return touch;
		}
		
		/**
		 * Releasing an unconsumed touch stops the climb and hides the flames.
		 */
		@Override
		public boolean touchUp(int x, int y, int pointer, int button) {
			boolean touch = false;
			touch = super.touchUp(x, y, pointer, button);
			if(!touch) {	
				touchingUp = false;
				if(ognie != null)
					ognie.setVisible(false);
			}
			return touch;
		}
		
		
		
		/**
		 * Sets velY to the launch speed from getVelocityData, about 666.7 with the defaults, and
		 * zeroes accelY. It does nothing while the stage is disabled.
		 */
		public void jump(){
			if(isEnabled()) {
				getVelocityData(mikesJumpT, mikesJumpH);
				velY = mTemp.x;
				accelY = 0;
				
			}
		}
		
		/**
		 * Serves one drop request. It takes the first gift parked left of -widthToTravel/2, clears
		 * MIKES.zrzut and drops the gift 1000 units from the character with exp5 easing. Each drop
		 * upgrade shortens the 1.3 s fall by 0.05 s, so four upgrades give 1.1 s. When no gift is
		 * parked, the request stays set and act retries next frame.
		 */
		public void zrzutPrezentu(){
			
			float upToTime = 1.3f-ProjectManager.project.getLogic().getConfig().getNumber("_upgrade=drop", 0)*0.05f;
			for(final MIKESAktorPrezent p : prezenty) {
				if(p.getX()<-widthToTravel/2f && MIKES.zrzut && mikolaj!=null)
				{
					MIKES.zrzut= false;
					p.died = false;
					p.setPosition(mikolaj.getX(), mikolaj.getY());
					p.clearActions();
					ClippedMoveByAction mB = new ClippedMoveByAction(0, -1000, upToTime);	
					mB.setInterpolation(Interpolation.exp5);
					SequenceAction2 seq = new SequenceAction2();
					seq.addChild(mB);
					seq.addChild(new ClippedMoveToAction(0, -widthToTravel, 500));
					p.addAction(seq);
					AudioManager.playNamedSound(soundZrzutPrezentu, 1, 1, 0);
					break;
				}
			}
		}
		
		/**
		 * Places at most one parked house whose name contains losDom.get(i) and that is not yet on
		 * the ground. It moves the house cursor back by a random gap of vertex pairs, snaps the
		 * house to that vertex, rotates it along the outline, may add a chimney and coins, and
		 * attaches it to the ground under the snow layer.
		 */
		void rysujDom(int i) {
			// Gap bounds shrink with time. At t = 0 the gap is 2 to 5 pairs, or 2 to 4 in hard
			// mode. At t = 45 s the lower bound 2 - 45/20 = 0 is raised to 1 and the upper bound 5
			// - 45/15 = 2, giving 1 to 2. The upper bound never goes below 2, so it stays at or
			// above the lower.
			int trudnosc = MIKES.POZIOM_HARD?4:5;
			int d_przerwa_od = 2-(int)sceneTimeElapsed/20; 
			if(d_przerwa_od <=0)
				d_przerwa_od = 1;
			int d_przerwa_do = trudnosc-(int)sceneTimeElapsed/15;
			
			boolean nowyDom = false;
			int d_od = (MathUtils.random(d_przerwa_od, d_przerwa_do < 2?2:d_przerwa_do));
			
			katOffset = 0;
			if(ziemiaWierzcholki!=null) {
			// Integer division: an outline of 72 floats gives an extra 5 degrees.
			katOffset = 360/ziemiaWierzcholki.length;
			Vector2 trans = Pools.obtain(Vector2.class);
		
			for(final MIKESAktorDom d : domy) {
				
				trans.set(0,0);
				pozycjaDomu = d.localToStageCoordinates(trans);
			
				if(pozycjaDomu.x<-1300 && !d.getParent().getTAG().contains(MIKES.TAGS.TLO1.toString())) {
					if(!nowyDom && losDom.size>0)
					{
						if(d.getName().contains(losDom.get(i)))
						{
						
						// A single wrap is enough as long as a gap of up to 10 floats is no longer
						// than the outline. For example, cursor 4, gap 3 and length 72 give -2,
						// which wraps to 70.
						indeksPrzyczepu=indeksPrzyczepu-d_od*2;	
						if(indeksPrzyczepu < 0)
							indeksPrzyczepu=indeksPrzyczepu+ziemiaWierzcholki.length;
				
						d.died=false;
						d.setPosition(ziemiaWierzcholki[indeksPrzyczepu], ziemiaWierzcholki[indeksPrzyczepu+1]);
						
						// The angle runs from this vertex to the next one, with the last pair
						// wrapping to the first. The house is then turned perpendicular to that
						// edge and offset by katOffset.
						int ind2 = indeksPrzyczepu + 2;
						if(ind2 > ziemiaWierzcholki.length-1)
							ind2 = 0;
						float kat = GeneralUtils.angleBetweenPoints(ziemiaWierzcholki[indeksPrzyczepu], ziemiaWierzcholki[indeksPrzyczepu+1], ziemiaWierzcholki[ind2], ziemiaWierzcholki[ind2+1])+90f+katOffset;
						
						d.setRotation(-kat);
						d.komin = true;
						
						float d_max_h = d.getBoundsClipped().y + d.getBoundsClipped().height - 7f;
						
						d_max_h = d.getBoundsClipped().y + d.getBoundsClipped().height;
						
						float rozpietosc_pozycji = (d.getBoundsClipped().x + d.getBoundsClipped().width-20f)/2f;
						float pozycja_kominow = MathUtils.random(0, rozpietosc_pozycji);
						// A chimney is placed only when a random index into kominy exceeds 3. With
						// 8 chimneys that is 4 in 8, and with 4 or fewer (or none) it never happens. The
						// first chimney parked past -1500 is used.
						int komin_prawdopodobienstwo = (int)MathUtils.random((float)kominy.size);
						if(komin_prawdopodobienstwo > 3) {
							d.komin = true;
							d_max_h = d.getBoundsClipped().y + d.getBoundsClipped().height - 7f;
							
							rozpietosc_pozycji = (d.getBoundsClipped().x + d.getBoundsClipped().width-20f)/2f;
							pozycja_kominow = MathUtils.random(0, rozpietosc_pozycji);
							
							boolean dodany_komin = false;
							for(final EditorActor k : kominy) {
								if(k.getX()<-1500 && dodany_komin == false) {
									dodany_komin = true;
									trans.set(MathUtils.randomSign()*pozycja_kominow, k.getBoundsClipped().height+d_max_h);
									pozycjaKomina = d.localToStageCoordinates(trans);
									k.setPosition(pozycjaKomina.x, pozycjaKomina.y);
									k.setRotation(-kat);
									if(ziemia!=null) {
										ziemia.addActor(k);
										int height = 0;
										if(ziemiaSnieg!=null)
											height = ziemiaSnieg.getZIndex()-1;
										
										if(height<0)
											height = 0;
										k.setZIndex(height);
									}
								}
							}
						}
						
						// In the attached-coin mode each placed house rerolls a 5–10 s interval.
						// When the coin timer has passed it, the first parked coin is set 150–300
						// above the roof on a random side. With MIKES.MNOZNIK above 1, a roll of 2
						// adds one more coin 150 above the roof. A roll of 3 with a multiplier
						// above 2 adds two instead.
						if(testmoney != null) {
							spawnDelayMoneta =  MathUtils.random(5f,10f);
							if(spawnerTimerMoneta > spawnDelayMoneta)
							{
								spawnerTimerMoneta = 0f;
								float _d_max_h = d.getBoundsClipped().y + d.getBoundsClipped().height - 7f;
								
								boolean _dodana_moneta = false;
								float _rozpietosc_pozycji = (d.getBoundsClipped().x + d.getBoundsClipped().width-20f)/2f;
								float _pozycja_monet = MathUtils.random(0, _rozpietosc_pozycji);
								
								int _moneta_2rzad = 0;
								
								for(final MIKESAktorPrezent moneta : monety) {
									if(moneta.getX()<-1500 && _dodana_moneta == false) {
										_dodana_moneta = true;
										trans.set(MathUtils.randomSign()*_pozycja_monet, MathUtils.random(150, 300)+_d_max_h);
										pozycjaElementu = d.localToStageCoordinates(trans);
										moneta.setPosition(pozycjaElementu.x, pozycjaElementu.y);
										moneta.setRotation(-kat);
										
										if(MIKES.MNOZNIK>1) {
											_moneta_2rzad = MathUtils.random(0, 3);
										}
										
										if(ziemia!=null) {
											ziemia.addActor(moneta);
											moneta.setZIndex(0);
										}
									}
								}
								
								int _rz1 = 0;
								
								if(_moneta_2rzad==2) {
									_rz1= 0;
									for(final MIKESAktorPrezent moneta : monety) {
										if(moneta.getX()<-1300 && _rz1 <= 0) {
											trans.set(MathUtils.randomSign()*_pozycja_monet, 150+_d_max_h);
											pozycjaElementu = d.localToStageCoordinates(trans);
											moneta.setPosition(pozycjaElementu.x, pozycjaElementu.y);
											moneta.setRotation(-kat);
											_moneta_2rzad = MathUtils.random(0, 2);
											if(ziemia!=null) {
												ziemia.addActor(moneta);
												moneta.setZIndex(0);
											}
											_rz1++;
										}
									}
								}
								
								if(MIKES.MNOZNIK > 2) {	
									if(_moneta_2rzad==3) {										
										for(final MIKESAktorPrezent moneta : monety) {
											if(moneta.getX()<-1300 && _rz1 < 2) {
												trans.set(MathUtils.randomSign()*_pozycja_monet, 150+_d_max_h);
												pozycjaElementu = d.localToStageCoordinates(trans);
												moneta.setPosition(pozycjaElementu.x, pozycjaElementu.y);
												moneta.setRotation(-kat);
												int _moneta_2 = MathUtils.random(0, 2);
												if(ziemia!=null) {
													ziemia.addActor(moneta);
													moneta.setZIndex(0);
												}
												_rz1++;
											}
										}
									}
								}
								
							}
						}
						
						// Houses go just behind the snow layer, four further back when they carry
						// the komin flag, and never below index 0, or 1 with komin.
						if(ziemia!=null) {
							ziemia.addActor(d);
							int height = 0;
							if(ziemiaSnieg!=null) {
								height = ziemiaSnieg.getZIndex()-1;
								if(d.komin)
									height = ziemiaSnieg.getZIndex()-5;
							}
							if(height<0) {
								height = 0;
								if(d.komin)
									height = 1;
							}
							d.setZIndex(height);
							}					
						nowyDom = true;
						}
					}		
				}
		
			}
		}
		
		}
		/**
		 * Collects parked houses whose number suffix is below 30, or below 100 after 40 s. It then
		 * calls rysujDom once per candidate with a fresh random index, so the same name can be
		 * picked twice. Each call places at most one house.
		 */
		void spawnDomy() {
	
			int random = 0;
			losDom.clear();
			Vector2 trans = Pools.obtain(Vector2.class);
			int d_max_id = 0;
			

			
			if(sceneTimeElapsed>40)
				d_max_id = 100;
			else
			 	d_max_id = 30;
			
				
			for(final MIKESAktorDom d : domy) {
				trans.set(0, 0);
				pozycjaDomu = d.localToStageCoordinates(trans);	
				String dom = d.getName();
				// Names must hold an integer from index 3 onward, for example dom12 gives 12. Any
				// other suffix makes parseInt throw.
				int id = Integer.parseInt(dom.substring(3));
				if(pozycjaDomu.x<-1300 && id < d_max_id)	
				{
					losDom.add(d.getName());
				}
			}
			
			if(losDom.size>0) random=MathUtils.random(0, losDom.size-1);
			if(losDom.size>0) {
				for(int i = 0; i < losDom.size; i++) {
					rysujDom(random);
					random=MathUtils.random(0, losDom.size-1);
				}					
			}
			else
			rysujDom(random);
			
			// The snow layer is given a large z-index so it stays over the houses just attached
			// beneath it.
			if(ziemiaSnieg!=null)
			ziemiaSnieg.setZIndex(1000);
		}
		
		
		/**
		 * Places up to 20 parked decorations, one per pass, on the ground outline. All of them in
		 * this call use the same random spacing of 1 to 3 vertex pairs, and they walk their own
		 * cursor so they do not disturb the house spacing.
		 */
		void spawnElementy() {
			
			int el_przerwa_do = MathUtils.random(1, 3);
			losElement.clear();
			
			for(final EditorActor d : elementy) {		
				if(d.getX()<-1300)				
					losElement.add(d.getName());
			}
			
			int losowac = losElement.size;
			if(losowac>20) losowac = 20;
			
				if(losElement.size>0) {
					for(int i=0; i < losowac; i++)	{	
						if(ziemiaWierzcholki!=null) {
						katOffset = 360/ziemiaWierzcholki.length;
						Vector2 trans = Pools.obtain(Vector2.class);
						boolean przyczepione_el = false;
						for(final EditorActor d : elementy) {
							if(d.getX()<-1300 && !d.getParent().getTAG().contains(MIKES.TAGS.TLO1.toString())) {
								if(przyczepione_el==false)
								{
								indeksPrzyczepu2=indeksPrzyczepu2-el_przerwa_do*2;
								if(indeksPrzyczepu2 < 0)
									indeksPrzyczepu2=indeksPrzyczepu2+ziemiaWierzcholki.length;
								
								// The element is first set to the raw vertex, then repositioned to
								// that point converted to stage coordinates, before it is attached
								// to the ground at the back.
								d.setPosition(ziemiaWierzcholki[indeksPrzyczepu2], ziemiaWierzcholki[indeksPrzyczepu2+1]);
								trans.set(0,0);
								pozycjaElementu = d.localToStageCoordinates(trans);	
								d.setPosition(pozycjaElementu.x, pozycjaElementu.y);
								
								int ind2 = indeksPrzyczepu2 + 2;
								if(ind2 > ziemiaWierzcholki.length-1)
									ind2 = 0;
								float kat = GeneralUtils.angleBetweenPoints(ziemiaWierzcholki[indeksPrzyczepu2], ziemiaWierzcholki[indeksPrzyczepu2+1], ziemiaWierzcholki[ind2], ziemiaWierzcholki[ind2+1])+90f+katOffset;
								d.setRotation(-kat);
								
								if(ziemia!=null) {
									ziemia.addActor(d);
									d.setZIndex(0);
								}	
								
								przyczepione_el=true;
								}
							}
						}
						}
					}					
				}
		}
		
		/**
		 * Rerolls the enemy interval and launches one random parked enemy from x 1000, plus an
		 * optional formation. Both interval bounds drop by t/10 with floors of 0.6 and 1.5: at t =
		 * 10 the normal range is 1.6 to 3.5 s, and from t = 26 on it is 0.6 to 1.5.
		 */
		void spawnWrogowie() {
			float czasGonienia = 2.6f;
			float czasGonienia2 = 4.5f;
			if(MIKES.POZIOM_HARD) {
				czasGonienia = 1.5999999f;
				czasGonienia2 = 3.2f;
			}
			
			czasGonienia=czasGonienia- sceneTimeElapsed/10f;
			if(czasGonienia < 0.6f) czasGonienia = 0.6f;
			czasGonienia2=czasGonienia2- sceneTimeElapsed/10f;
			if(czasGonienia2 < 1.5f) czasGonienia2 = 1.5f;
			// Flight time shortens by t/30 up to 2 s, so at t = 60 it is 2 to 3 s. Hard mode
			// subtracts 1, so at t = 0 flights take 5 to 6 s. Enemies tagged WROG_CHMORA get twice
			// the base time and twice the reduction.
			float przyspieszenie = sceneTimeElapsed/30f;
			
			if(MIKES.POZIOM_HARD)
				przyspieszenie-=1f;
			
			if(przyspieszenie > 2f)
				przyspieszenie = 2f; 
			
			spawnDelay2 = MathUtils.random(czasGonienia,czasGonienia2);
			losWrog.clear();
			
			for(final MIKESAktorWrog d : wrogowie) {
				if(d.getX()<-1300) {
					losWrog.add(d.getName());
				}
			}
			
			float czasLotu = MathUtils.random(4f,5f);	
			float pozycjaY = MathUtils.random(0, MIKES.MIKOLAJ_MAX);
			if(losWrog.size>0) {
			int random = MathUtils.random(0, losWrog.size-1);
			int rzad = 0;
			boolean wrogWygenerowany = false;
				for(final MIKESAktorWrog d : wrogowie) {
					if(d.getX()<-1300) {
						if(!wrogWygenerowany) {
							if(losWrog.size>0) {
								if(d.getName().contains(losWrog.get(random)))
								{
								d.died=false;
								// An expired SAMEnemy aims this enemy at the character's height
								// instead of a random one.
								if(SAMEnemy<0 && mikolaj != null) {
									pozycjaY = mikolaj.getY();
									SAMEnemy = 3f;
								}		
								
								d.setPosition(1000, pozycjaY);
								czasLotu = MathUtils.random(4f-przyspieszenie, 5f-przyspieszenie);
								
								if(d.getTAG().contains(MIKES.TAGS.WROG_CHMORA.toString()))
									czasLotu = MathUtils.random(8f-przyspieszenie*2f, 10f-przyspieszenie*2f);								
								
								d.clearActions();
								ClippedMoveToAction mB = new ClippedMoveToAction(czasLotu, -2000,  pozycjaY);	
								
								// Formations start only after 30 s and only when the cooldown has
								// run out. With MIKES.MNOZNIK 2 the roll is 0 to 8, above 2 it is
								// 0 to 12, and with 1 no formation appears.
								if(sceneTimeElapsed > 30) {
									if(formacjaTime<0) {
										rzad = 0;
										if(MIKES.MNOZNIK==2)
											rzad = MathUtils.random(0, 8);
										
										if(MIKES.MNOZNIK>2)
											rzad = MathUtils.random(0, 12);
											
										formacjaTime = 1.5f;
									}
								}
								
								SequenceAction2 seq = new SequenceAction2();
								seq.addChild(mB);
								d.addAction(seq);
								wrogWygenerowany = true;
								}	
							}
						}
					}
				}
				
				// formacje wrogow dodawane po glownym wrogu
				int dodaneWrogi = 0;
				if(rzad==4) {
					for(final MIKESAktorWrog w : wrogowie){
						if(w.getX()<-1300 && dodaneWrogi <= 0) {	
							float dd = pozycjaY+80-dodaneWrogi*160;									
							w.died=false;
							w.setPosition(1000, dd);

							w.clearActions();
							ClippedMoveToAction mB = new ClippedMoveToAction(czasLotu, -2000,  dd);	
							
							SequenceAction2 seq = new SequenceAction2();
							seq.addChild(mB);
							w.addAction(seq);
							dodaneWrogi++;
						}
					}	
				}
				if(rzad==5) {
					for(final MIKESAktorWrog w : wrogowie){
						if(w.getX()<-1300 && dodaneWrogi <= 0)	{
							dodaneWrogi++;
							float ddx = dodaneWrogi*130;
							w.died=false;
							w.setPosition(1000+ddx, pozycjaY);
							
							w.clearActions();
							ClippedMoveToAction mB = new ClippedMoveToAction(czasLotu, -2000+ddx,  pozycjaY);	
							
							SequenceAction2 seq = new SequenceAction2();
							seq.addChild(mB);
							w.addAction(seq);
						}
					}	
				}
				if(rzad==6) {
					for(final MIKESAktorWrog w : wrogowie){
						if(w.getX()<-1300 && dodaneWrogi <= 0)	{
							float dd = 100+pozycjaY;
							w.died=false;
							w.setPosition(1000, dd);
							
							w.clearActions();
							ClippedMoveToAction mB = new ClippedMoveToAction(czasLotu, -2000,  dd);	
							
							SequenceAction2 seq = new SequenceAction2();
							seq.addChild(mB);
							w.addAction(seq);
							dodaneWrogi++;
						}
					}	
				}
				if(rzad==7) {
					for(final MIKESAktorWrog w : wrogowie){
						if(w.getX()<-1300 && dodaneWrogi <= 0)	{
							float dd = 80+pozycjaY;									
							w.died=false;
							w.setPosition(1000+100, dd);
							
							w.clearActions();
							ClippedMoveToAction mB = new ClippedMoveToAction(czasLotu, -1900,  dd);	
							
							SequenceAction2 seq = new SequenceAction2();
							seq.addChild(mB);
							w.addAction(seq);
							dodaneWrogi++;
						}
					}	
				}
				if(rzad==8) {
					for(final MIKESAktorWrog w : wrogowie){
						if(w.getX()<-1300 && dodaneWrogi<2)	{
							float dd = 80+pozycjaY-dodaneWrogi*160;									
							w.died=false;
							w.setPosition(1000, dd);

							w.clearActions();
							ClippedMoveToAction mB = new ClippedMoveToAction(czasLotu, -2000,  dd);	
							
							SequenceAction2 seq = new SequenceAction2();
							seq.addChild(mB);
							w.addAction(seq);
							dodaneWrogi++;
						}
					}	
				}
				if(rzad==9) {
					for(final MIKESAktorWrog w : wrogowie){
						if(w.getX()<-1300 && dodaneWrogi<2)	{
							dodaneWrogi++;
							float ddx = dodaneWrogi*130;
							w.died=false;
							w.setPosition(1000+ddx, pozycjaY);
							
							w.clearActions();
							ClippedMoveToAction mB = new ClippedMoveToAction(czasLotu, -2000+ddx,  pozycjaY);	
							
							SequenceAction2 seq = new SequenceAction2();
							seq.addChild(mB);
							w.addAction(seq);
						}
					}	
				}
				if(rzad==10) {
					for(final MIKESAktorWrog w : wrogowie){
						if(w.getX()<-1300 && dodaneWrogi<2)	{
							float dd = 80+pozycjaY-dodaneWrogi*160;									
							w.died=false;
							w.setPosition(1000+100, dd);
							
							w.clearActions();
							ClippedMoveToAction mB = new ClippedMoveToAction(czasLotu, -1900,  dd);	
							
							SequenceAction2 seq = new SequenceAction2();
							seq.addChild(mB);
							w.addAction(seq);
							dodaneWrogi++;
						}
					}	
				}
				if(rzad==11) {
					for(final MIKESAktorWrog w : wrogowie){
						if(w.getX()<-1300 && dodaneWrogi<2)	{
							float dd = 80+pozycjaY-dodaneWrogi*160;																		
							w.died=false;
							w.setPosition(dodaneWrogi*200+900, dd);
							
							w.clearActions();
							ClippedMoveToAction mB = new ClippedMoveToAction(czasLotu, -1900,  dd);	
							
							SequenceAction2 seq = new SequenceAction2();
							seq.addChild(mB);
							w.addAction(seq);
							dodaneWrogi++;
						}
					}	
				}
				if(rzad==12) {
					for(final MIKESAktorWrog w : wrogowie){
						if(w.getX()<-1300 && dodaneWrogi<2)	{
							float dd = 80+pozycjaY-dodaneWrogi*160;																		
							w.died=false;
							w.setPosition(1000-dodaneWrogi*100, dd);
							
							w.clearActions();
							ClippedMoveToAction mB = new ClippedMoveToAction(czasLotu, -1900,  dd);	
							
							SequenceAction2 seq = new SequenceAction2();
							seq.addChild(mB);
							w.addAction(seq);
							dodaneWrogi++;
						}
					}	
				}
			}
		}
		
		/**
		 * Rerolls the 5–8 s interval and plays one of three sounds, each picked with equal chance.
		 */
		void spawnDzwiek() {				
			spawnDelayDzwiek = MathUtils.random(5f,8f);
			
			int los = MathUtils.random(1, 3);
			
			if(los==1)AudioManager.playNamedSound(soundDzwiek1, 1, 1, 0);
			if(los==2)AudioManager.playNamedSound(soundDzwiek2, 1, 1, 0);
			if(los==3)AudioManager.playNamedSound(soundDzwiek3, 1, 1, 0);
		}
		
		/**
		 * Launches the first parked coin from x 1000 at a random height under MIKOLAJ_MAX - 100
		 * and rerolls a 10–15 s interval. With MIKES.MNOZNIK above 1, a roll of 2 adds a coin 100
		 * higher, and a roll of 3 with a multiplier above 2 adds two coins at +100 and -100.
		 */
		void spawnMoneta() {
			spawnDelayMoneta = MathUtils.random(10f,15f);
			
			float pozycjaY = MathUtils.random(0, MIKES.MIKOLAJ_MAX-100);									
			float czasLotu = MathUtils.random(4f,5f);		
			
			int rzad = 0;
			boolean ostatniDodany = false;
			
			for(final MIKESAktorPrezent moneta : monety) {
				if(moneta.getX()<-1300 && ostatniDodany == false)
				{
				ostatniDodany = true;
								
				moneta.died=false;
				moneta.setPosition(1000, pozycjaY);
				moneta.clearActions();
				ClippedMoveToAction mB = new ClippedMoveToAction(czasLotu, -2000,  pozycjaY);	
				
				SequenceAction2 seq = new SequenceAction2();
				seq.addChild(mB);
				
				moneta.addAction(seq);
				
				if(MIKES.MNOZNIK>1) {
				rzad = MathUtils.random(0, 3);
				ostatniDodany = true;
				}}
			}
			
			int mon = 0;
			if(rzad==2) {
				for(final MIKESAktorPrezent moneta : monety) {
					if(moneta.getX()<-1300 && mon <= 0)	{
					
						moneta.died=false;
						float dd = pozycjaY+100-mon*200;
						moneta.setPosition(1000, dd);
						moneta.clearActions();
						ClippedMoveToAction mB = new ClippedMoveToAction(czasLotu, -2000,  dd);	
						
						SequenceAction2 seq = new SequenceAction2();
						seq.addChild(mB);
						
						moneta.addAction(seq);
						
						mon++;

				}
			}	
		}
			
			if(MIKES.MNOZNIK > 2) {	
						
			if(rzad==3) {
				for(final MIKESAktorPrezent moneta : monety) {
					if(moneta.getX()<-1300 && mon<2)	{
					
						moneta.died=false;
						
						float dd = pozycjaY+100-mon*200;	
						moneta.setPosition(1000, dd);
						moneta.clearActions();
						ClippedMoveToAction mB = new ClippedMoveToAction(czasLotu, -2000,  dd);	
						
						SequenceAction2 seq = new SequenceAction2();
						seq.addChild(mB);
						moneta.addAction(seq);
								
						mon++;
					}
				}	
			}
		}
		}
		
		
		/**
		 * Relaunches dodatek3 from x 1000 at a random height. spawnDelayDodatek ends at 5, so the
		 * next launch is due 5 s later.
		 */
		void spawnDodatek() {
				spawnDelayDodatek = MathUtils.random(20f,30f);
				MathUtils.random(1, 3);
				float pozycjaY = MathUtils.random(0, MIKES.MIKOLAJ_MAX-100);	
				
				float czasLotu = MathUtils.random(4f,5f);	
				
				ClippedMoveToAction mB = new ClippedMoveToAction(czasLotu, -2000,  pozycjaY);	
				
				SequenceAction2 seq = new SequenceAction2();
				seq.addChild(mB);
			
				spawnDelayDodatek = 5f;
					if(dodatek3 != null)
					{
						dodatek3.died = false;
						dodatek3.setPosition(1000, pozycjaY);
						dodatek3.clearActions();
						dodatek3.addAction(seq);
					}
		}
		
		/**
		 * Resumes an ended round. It clears the end flags, grants 2 s of godmode, lifts the
		 * character 100 and shows it, then parks every enemy, ok marker and (for flying coins
		 * only) every coin at x -2000 so none is touching the character on resume.
		 */
		public void continueGame() {
			
			MIKES.koniec = false;
			MIKES.stop = false;
			stopCalled = false;
			godmode = 2;
			mikolaj.setY(mikolaj.getY()+100);
			mikolaj.setVisible(true);
			for(final MIKESAktorWrog w : wrogowie){
				w.remove();
				addActor(w);
				w.setPosition(-2000, 0);
			}
			if(testmoney == null) {
			for(final MIKESAktorPrezent m : monety){
				m.remove();
				addActor(m);
				m.setPosition(-2000, -200);
			}
			}
			for(final EditorActor o : okeje){
				o.remove();
				addActor(o);
				o.setPosition(-2000, -200);
			}
			
		}
		
		/**
		 * In pure mode, draws the editor overlay and then red lines for the collision probes: the
		 * character's five vertical and two horizontal probes, coin, enemy and house lines, gift
		 * segments, and a circle at the last intersection stored in result.
		 */
		@Override
		public void draw(SpriteBatch batch, PolygonSpriteBatch polyBatch) {
			super.draw(batch, polyBatch);
			if(ClippedApplication.pureMode) {
				Vector2 trans = Pools.obtain(Vector2.class);
				if(getEditor().getCurrentView() == this) { 
					StageEditor editor = getEditor();
					getRenderContext();
					editor.drawEditorOverlay(batch, mShapeRenderer);
				}
				mShapeRenderer.begin(ShapeRenderer.ShapeType.Line);
				mShapeRenderer.setColor(1, 0, 0, 1);
		
				mShapeRenderer.line(mikolaj.getX()-20,mikolaj.getY()-20,    mikolaj.getX()-20,mikolaj.getY()+60);
				mShapeRenderer.line(mikolaj.getX()+10,mikolaj.getY()-20,    mikolaj.getX()+10,mikolaj.getY()+60);
				mShapeRenderer.line(mikolaj.getX()+50,mikolaj.getY()-20,mikolaj.getX()+50,mikolaj.getY()+60);
				mShapeRenderer.line(mikolaj.getX()+80,mikolaj.getY()-20,mikolaj.getX()+80,mikolaj.getY()+60);	
				mShapeRenderer.line(mikolaj.getX()+110,mikolaj.getY()-20,mikolaj.getX()+110,mikolaj.getY()+60);	
				
				mShapeRenderer.line(mikolaj.getX()	-35, mikolaj.getY()	, mikolaj.getX()+120, mikolaj.getY());
				mShapeRenderer.line(mikolaj.getX()	-35, mikolaj.getY()+50	, mikolaj.getX()+120, mikolaj.getY()+50);
				for(final MIKESAktorPrezent m : monety){
					mShapeRenderer.line(m.getX()-(2*m.getBoundsClipped().x), m.getY(), m.getX()+(2*m.getBoundsClipped().x), m.getY());
				}
				
				for(final MIKESAktorWrog w : wrogowie){
					trans.set(0,0);
					pozycjaElementu = w.localToStageCoordinates(trans);
					mShapeRenderer.line(pozycjaElementu.x-w.getBoundsClipped().x, pozycjaElementu.y, pozycjaElementu.x+w.getBoundsClipped().x, pozycjaElementu.y);
				}
				
				for(final MIKESAktorDom d : domy){
					trans.set(0,0);
					pozycjaDomu = d.localToStageCoordinates(trans);
					mShapeRenderer.line(pozycjaDomu.x + d.getBoundsClipped().x +koliazjaOffset,pozycjaDomu.y,pozycjaDomu.x + d.getBoundsClipped().x +koliazjaOffset,pozycjaDomu.y + d.getBoundsClipped().height);
					mShapeRenderer.line(pozycjaDomu.x + d.getBoundsClipped().x + d.getBoundsClipped().width - koliazjaOffset,pozycjaDomu.y,pozycjaDomu.x + d.getBoundsClipped().x + d.getBoundsClipped().width - koliazjaOffset,pozycjaDomu.y + d.getBoundsClipped().height);
					mShapeRenderer.line(pozycjaDomu.x + d.getBoundsClipped().x - koliazjaOffset,pozycjaDomu.y + d.getBoundsClipped().y + d.getBoundsClipped().height,pozycjaDomu.x + d.getBoundsClipped().x + d.getBoundsClipped().width + koliazjaOffset,pozycjaDomu.y + d.getBoundsClipped().y + d.getBoundsClipped().height);
					mShapeRenderer.line(pozycjaDomu.x + d.getBoundsClipped().x - koliazjaOffset,pozycjaDomu.y + d.getBoundsClipped().y + d.getBoundsClipped().height-30f,pozycjaDomu.x + d.getBoundsClipped().x + d.getBoundsClipped().width + koliazjaOffset,pozycjaDomu.y + d.getBoundsClipped().y + d.getBoundsClipped().height-30f);
					mShapeRenderer.line(pozycjaDomu.x + d.getBoundsClipped().x - koliazjaOffset,pozycjaDomu.y + d.getBoundsClipped().y + d.getBoundsClipped().height-60f,pozycjaDomu.x + d.getBoundsClipped().x + d.getBoundsClipped().width + koliazjaOffset,pozycjaDomu.y + d.getBoundsClipped().y + d.getBoundsClipped().height-60f);
					mShapeRenderer.line(pozycjaDomu.x + d.getBoundsClipped().x - koliazjaOffset,pozycjaDomu.y + d.getBoundsClipped().y + d.getBoundsClipped().height-90f,pozycjaDomu.x + d.getBoundsClipped().x + d.getBoundsClipped().width + koliazjaOffset,pozycjaDomu.y + d.getBoundsClipped().y + d.getBoundsClipped().height-90f);	
				}
				
				for(final MIKESAktorPrezent p : prezenty) {
				mShapeRenderer.line(p.getX(),p.getY()-(p.getBoundsClipped().height/2f),    p.getX(),p.getY()+(p.getBoundsClipped().height*2f));
				}
				mShapeRenderer.circle(result.x, result.y, 10);
				mShapeRenderer.end();
			}
		}

}
