/*
 * Game-specific hooks for the Santa project, layered on the ZaltaRo base class: it builds Santa
 * actors and gameplay stages from editor save data, registers the project's actions, components
 * and physics contact actions, and handles menu music and the back button. requestActor publishes
 * the main Santa actor, the coin actor and the ground geometry actor through static fields on
 * SANTAStageSimulationGameplay0. The animation, gravity, jump and state actions in this package
 * read those fields, so they find a target only after such a stage has created one. The six editor
 * actions and three components registered here also get fixed serializer IDs in onLoadProjectKryo.
 */
package gamelogic.santa;

import axl.actors.AnchoredActor;
import axl.actors.ExplosionActor;
import axl.actors.generators.actionsPhysics.PhysicsContactAction;
import axl.actors.generators.sensors.BodySensor;
import axl.ball.SpawnedBallActor;
import axl.components.ComponentGeometry;
import axl.components.ComponentSpawn;
import axl.components.GeneratorComponent;
import game.core.GameApplication;
import game.core.ProjectManager;
import game.core.ServiceRegistry;
import app.editor.ClippedFileType;
import axl.editor.io.DefinitionProjectLevel;
import axl.editor.io.DefinitionProjectWorldItem;
import axl.editor.io.DefinitionScenarioStageOptions;
import axl.editor.io.ExplosionSaveable;
import axl.editor.io.Savefile;
import axl.effects.AudioManager;
import axl.scenarios.ScenarioType;
import game.stages.DestructibleStage;
import game.stages.ScenarioStage;
import game.stages.ScreenScenarioManager;
import game.stages.StageEditor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

import zaltaro.ZaltaRo;

import java.lang.reflect.InvocationTargetException;

public class SANTA extends ZaltaRo
{

	@Override
	public void onRewarded(String placement, int rewardAmount)
	{

	}

	public SANTA()
	{
		// Points the inherited tagClass and eventClass at the nested TAGS and EVENTS enums, and
		// starts with the exit-interstitial flag cleared.
		tagClass = TAGS.class;
		eventClass = EVENTS.class;
		interestialOnExitDisplayed = false;

	}

	private String locationChartBoostStatic;
	/**
	 * Assigned only in onFinishedLoadingAssets and null until then, which is why dispose checks it
	 * before disposing.
	 */
	private Music musicMenu;

	@Override
	protected void configureStageClasses(ObjectMap<Integer, Class<?>> myStageClasses)
	{
	}

	@Override
	public Array<PhysicsContactAction> definePhysicsActionsSystem()
	{
		// Clears the inherited registered list, then takes the parent's contact actions and
		// appends the speed limiter and the state switcher, so the two Santa actions come last in
		// the returned array.
		registeredUserPhysicsContactActions.clear();
		Array<PhysicsContactAction> physicsContactActions = super.definePhysicsActionsSystem();

		physicsContactActions.add(new SANTA_PhysicsActionSpeedLimiter());
		physicsContactActions.add(new SANTA_PhysicsActionStateSwitcher());
		return physicsContactActions;
	}

	@Override
	public void onFinishedLoadingAssets()
	{
		super.onFinishedLoadingAssets();

		// one of five menu tracks, picked at random
		musicMenu = GameApplication.instance.assets
				.get(ProjectManager.getTypeDir(ClippedFileType.mfx).child("track" + MathUtils.random(0, 4) + ".mp3").path(), Music.class);
		// The path comes from the mfx type directory, so a random value of 3 gives track3.mp3; the
		// track loops and fades in with 0.5 as the fade argument.
		musicMenu.setLooping(true);
		AudioManager.fadeInMusic(musicMenu, 0.5f);

	}

	@Override
	public void dispose()
	{
		super.dispose();
		if (musicMenu != null)
			musicMenu.dispose();
	}

	/**
	 * Picks the actor class from listItem.actorTAG, compared case-insensitively with the TAGS
	 * names, so a tag saved as "coins" still matches COINS. Tags not handled here, and handled
	 * tags on the wrong stage type, fall through to the parent's requestActor.
	 */
	@Override
	public AnchoredActor requestActor(float x, float y, ExplosionSaveable listItem,
			DestructibleStage stage)
	{
		if (listItem.actorTAG.equalsIgnoreCase(TAGS.ATTACHABLE.toString()))
		{
			// Attachable, Santa and coin actors need a SANTAStageSimulationGameplay0. On any other
			// stage a strict project shows an error dialog naming the needed and the actual stage
			// class, and the parent then builds a plain actor instead.
			if (!(stage instanceof SANTAStageSimulationGameplay0))
			{
				if (GameApplication.strictProject)
					StageEditor.instance.showErrorDialog("requestActor.\nWymagana symulacja typu\n:" + SANTAStageSimulationGameplay0.class.getSimpleName() + "\n"
							+ "aktualnie:" + stage.getClass().getSimpleName());
				return super.requestActor(x, y, listItem, stage);
			}
			else
			{
				return new SANTAActorAttachable(x, y, listItem, stage);
			}
		}
		if (listItem.actorTAG.equalsIgnoreCase(TAGS.SANTA_MODULE_MAIN.toString()))
		{
			if (!(stage instanceof SANTAStageSimulationGameplay0))
			{
				if (GameApplication.strictProject)
					StageEditor.instance.showErrorDialog("requestActor.\nWymagana symulacja typu\n:" + SANTAStageSimulationGameplay0.class.getSimpleName() + "\n"
							+ "aktualnie:" + stage.getClass().getSimpleName());
				return super.requestActor(x, y, listItem, stage);
			}
			else
			{
				SANTAActor santaActor = new SANTAActor(x, y, listItem, stage);
				System.out.println("NEW SANTA ACTOR");
				// Publishes the newest Santa actor; each later SANTA_MODULE_MAIN item on a
				// gameplay stage replaces it, and the Santa actions target whichever actor is
				// stored here.
				SANTAStageSimulationGameplay0.mActorSanta = santaActor;
				return santaActor;
			}
		}
		if (listItem.actorTAG.equalsIgnoreCase(TAGS.SANTA_FIREWORKS.toString()))
		{
			// Fireworks are built on any stage type, with no gameplay-stage check.
			return new SANTAActorLightChain(x, y, listItem, stage);
		}
		if (listItem.actorTAG.equalsIgnoreCase(TAGS.COINS.toString()))
		{
			if (!(stage instanceof SANTAStageSimulationGameplay0))
			{
				if (GameApplication.strictProject)
					StageEditor.instance.showErrorDialog("requestActor.\nWymagana symulacja typu\n:" + SANTAStageSimulationGameplay0.class.getSimpleName() + "\n"
							+ "aktualnie:" + stage.getClass().getSimpleName());
				return super.requestActor(x, y, listItem, stage);
			}
			else
			{
				SANTACoins santaCoins = new SANTACoins(x, y, listItem, stage);
				// Published like the Santa actor, replacing any earlier coin actor.
				SANTAStageSimulationGameplay0.mActorSantaCoins = santaCoins;

				return santaCoins;
			}
		}
		if (listItem.actorTAG.equalsIgnoreCase(TAGS.GEOMETRY_ZOOMER.toString()))
		{
			if (!(stage instanceof SANTAStageSimulationGameplay0))
			{
				// Unlike the other gameplay-only tags, a wrong stage here falls back without the
				// strict-project dialog.
				return super.requestActor(x, y, listItem, stage);
			}
			else
			{
				// The actor itself is published at once, but its ComponentGeometry is read only
				// after its scene file finishes loading, so mActorSantaGroundGeometryComponent
				// stays unset until then.
				ExplosionActor explosionActor = new ExplosionActor(x, y, listItem, stage) {

					@Override
					public void onLoadCompleteSceneFile(DestructibleStage stage)
					{
						super.onLoadCompleteSceneFile(stage);
						SANTAStageSimulationGameplay0.mActorSantaGroundGeometryComponent = (ComponentGeometry) this.mExplosionSaveable
								.findComponent(ComponentGeometry.class);
						System.out.println(SANTAStageSimulationGameplay0.mActorSantaGroundGeometry);
					};
				};
				SANTAStageSimulationGameplay0.mActorSantaGroundGeometry = explosionActor;
				return explosionActor;
			}
		}
		return super.requestActor(x, y, listItem, stage);
	}

	/**
	 * Builds a particle actor by reflection. The class registered for _componentSpawn.mBallType
	 * needs a public constructor taking (Fixture, Body, AnchoredActor, Integer,
	 * DestructibleStage), and the ball type fills the Integer slot. Each caught failure, including
	 * a missing constructor or an exception thrown inside it, prints a stack trace and returns
	 * null, so callers must handle null.
	 */
	public static SpawnedBallActor particleFactory(ComponentSpawn _componentSpawn, Fixture contactFixture, Body ball, DestructibleStage _stage, AnchoredActor a)
	{
		try
		{
			return ProjectManager.project.mGameListener.getRegisteredParticleClasses_custom().get(_componentSpawn.mBallType)
					.getConstructor(Fixture.class, Body.class, AnchoredActor.class, Integer.class, DestructibleStage.class)
					.newInstance(contactFixture, ball, a, _componentSpawn.mBallType, _stage);
		}
		catch (IllegalArgumentException e)
		{
			e.printStackTrace();
		}
		catch (InstantiationException e)
		{
			e.printStackTrace();
		}
		catch (IllegalAccessException e)
		{
			e.printStackTrace();
		}
		catch (InvocationTargetException e)
		{
			e.printStackTrace();
		}
		catch (SecurityException e)
		{
			e.printStackTrace();
		}
		catch (NoSuchMethodException e)
		{
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public ScenarioStage requestStageSimulation(Savefile ps,
			DefinitionScenarioStageOptions stageOptions)
	{
		// With no current scenario the parent decides. Otherwise a save file whose name contains
		// "hud" anywhere, such as "level_hud", gets the HUD stage before the scenario type is
		// checked, and only GAMEPLAY0 scenarios get the Santa gameplay stage.
		if (ScreenScenarioManager.getCurrentScenario() == null)
		{
			return super.requestStageSimulation(ps, stageOptions);
		}
		else
		{
			if (ps.filename.contains("hud"))
			{
				return new SANTAStageSimulationGameplayHud0(ps, stageOptions);
			}
			switch (ScreenScenarioManager.getCurrentScenario().tp)
			{
			case GAMEPLAY0:
				return new SANTAStageSimulationGameplay0(ps, stageOptions);
			default:
				return super.requestStageSimulation(ps, stageOptions);
			}
		}
	}

	@Override
	public void onLoadProjectKryo(ServiceRegistry kryo)
	{
		// Each class gets a fixed numeric ID in one of two ranges, from 9530 and from 8530.
		// Serialized data refers to classes by these IDs, so an existing ID must keep its class,
		// and a new class needs an ID not yet used in either range.
		kryo.register(SANTADefinition.class, 9530);
		kryo.register(SANTAMoveState.class, 9531);
		kryo.register(SANTAComponentPhysicsDestroyable.class, 9532);
		kryo.register(SANTAComponentPhysicsDestroyable.SANTAEXplosionMode.class, 9533);
		kryo.register(SANTADefinitionAttachable.class, 9534);
		kryo.register(SANTAComponentMiniLamps.class, 9535);
		kryo.register(SANTAEventListener.class, 9536);

		kryo.register(SANTAActionAnimationChange.class, 9538);
		kryo.register(SANTAActionAnimationChangePlaylist.class, 9539);

		kryo.register(SANTAComponentLevelLister3Stars.class, 9540);

		kryo.register(SANTA_PhysicsActionSpeedLimiter.class, 8530);
		kryo.register(SANTA_PhysicsActionStateSwitcher.class, 8531);

		kryo.register(SANTAActionJumpRatiosChange.class, 8532);
		kryo.register(SANTAActionVelocityChange.class, 8533);
		kryo.register(SANTAActionGravityChangeAction.class, 8534);
		kryo.register(SANTAActionStateChange.class, 8535);

	}

	/**
	 * Builds "worldlevel=" + world UUID + "." + level UUID, so UUIDs A and B give worldlevel=A.B.
	 * If either argument is null, every such call shares the single key "nullset_world_level".
	 */
	public static String getKey(DefinitionProjectWorldItem world, DefinitionProjectLevel level)
	{
		if (world == null || level == null)
		{
			return "nullset_world_level";
		}
		else
		{
			return "worldlevel=" + world.getUUID()+"."+level.getUUID();
		}
	}
	@Override
	public void onRegisterClippedActions_custom()
	{

		// The parent's actions are registered first, then the six Santa actions. Each of these
		// also has an ID in onLoadProjectKryo, so a new action needs both registrations.
		super.onRegisterClippedActions_custom();
		registeredUserActions.add(SANTAActionVelocityChange.class);
		registeredUserActions.add(SANTAActionJumpRatiosChange.class);
		registeredUserActions.add(SANTAActionGravityChangeAction.class);
		registeredUserActions.add(SANTAActionStateChange.class);
		registeredUserActions.add(SANTAActionAnimationChange.class);
		registeredUserActions.add(SANTAActionAnimationChangePlaylist.class);

	}

	@Override
	public void onRegisterUserAdvancedParticles_custom()
	{
		super.onRegisterUserAdvancedParticles_custom();
	}

	/**
	 * True when either fixture's categoryBits equals exactly 2, 4 or 8. The test is equality, not
	 * a bit mask, so a fixture whose bits are 6 (2|4) does not count.
	 */
	public static boolean contactGroundTest(Contact pContact)
	{
		Fixture f1 = pContact.getFixtureA();
		Fixture f2 = pContact.getFixtureB();

		if (f1.getFilterData().categoryBits == 2 || f1.getFilterData().categoryBits == 4
				|| f1.getFilterData().categoryBits == 8 || f2.getFilterData().categoryBits == 2
				|| f2.getFilterData().categoryBits == 4 || f2.getFilterData().categoryBits == 8)
			return true;
		return false;
	}

	@Override
	public void onStartContactGenerator(GeneratorComponent _generatorComponent, BodySensor thisSensor, DestructibleStage destructibleStage, Contact contactInSensor,
			BodySensor otherSensor)
	{
	}

	@Override
	public void actStep(float step, float frameDelta, DestructibleStage stage)
	{

	}

	@Override
	public void onBackPressed(DestructibleStage destructibleStage)
	{
		if (ScreenScenarioManager.getCurrentScenario().tp == ScenarioType.MAINMENU)
		{
			System.out.println("onBackPressed in MAINMENU");

			// first back press shows an interstitial, the next one exits
			if (!interestialOnExitDisplayed && GameApplication.instance.getExportAdapter().getAdsAdapter() != null)
			{
				System.out.println("Clipped.handle.getResolver().getAdsAdapter()=" + GameApplication.instance.getExportAdapter().getAdsAdapter());
				// The flag is set only when an ads adapter exists; without one a back press in the
				// main menu exits at once.
				if (GameApplication.instance.getExportAdapter().getAdsAdapter() != null)
				{
					GameApplication.instance.getExportAdapter().getAdsAdapter().showInterstitial((Object) locationChartBoostStatic, false);
					interestialOnExitDisplayed = true;
				}
			}
			else
			{
				// The flag is cleared only in the constructor, so once an interstitial has been
				// shown, every later back press in the main menu exits the app.
				Gdx.app.exit();
			}
		}
		else
		{
			// From any other scenario, back loads the autostart scenario, looked up by index in
			// the project's scenario list.
			ScreenScenarioManager.loadScenario(ProjectManager.getProject().mScenarios.list.get(ProjectManager.project.getAutostartScenarioIndex()), true);
		}
	}

	/**
	 * Set once the exit interstitial has been requested; only onBackPressed reads it.
	 */
	private boolean interestialOnExitDisplayed;

	@Override
	public void onRegisterUserComponents(
			com.badlogic.gdx.utils.Array<Class<? extends axl.editor.io.DefinitionComponent>> definitionComponents)
	{
		// Adds to the inherited registeredUserComponents list and leaves the passed
		// definitionComponents array untouched. All three components also have IDs in
		// onLoadProjectKryo.
		registeredUserComponents.add(SANTAComponentPhysicsDestroyable.class);
		registeredUserComponents.add(SANTAComponentMiniLamps.class);
		registeredUserComponents.add(SANTAComponentLevelLister3Stars.class);
	}

	@Override
	public Body spawnAdvancedParticle(ComponentSpawn _componentSpawn,
			AnchoredActor actor, DestructibleStage stage, float posX,
			float posY)
	{
		return super.spawnAdvancedParticle(_componentSpawn, actor, stage, posX, posY);
	}

	@Override
	public PurchaseManagerConfig getPurchaseConfig()
	{
		// Returns a new config with nothing added to it.
		PurchaseManagerConfig purchaseManagerConfig = new PurchaseManagerConfig();
		return purchaseManagerConfig;
	}

	/**
	 * requestActor matches these names case-insensitively against actorTAG, and only ATTACHABLE,
	 * SANTA_MODULE_MAIN, SANTA_FIREWORKS, COINS and GEOMETRY_ZOOMER get special handling there.
	 */
	public static enum TAGS
	{
		undefined, SANTA_MODULE_MAIN, SANTA_MODULE_ROTATION,
		SANTA_BONE0, SANTA_BONE1, SANTA_BONE2, SANTA_CAMERA_HOLDER, SANTA_CAMERA_POINTER, SANTA_FIREWORKS, SANTA_HUD_SCORETEXT, SANTA_GAMEOVER_STARS, 
		SANTA_HUD_SPAWNER,

		GROUND_SAND, GROUND_ROCKS, GROUND_SNOW, GROUND_ICE, ROOF_SNOW, ROOF_ICE, OBSTACLE_NORMAL_CAR,
		OBSTACLE_DIE_CAR,
		OBSTACLE_DIE_BUILDING,
		OBSTACLE_DIE,
		FLYING_ZONE_WIND_DEFAULT,
		SWIMMING_ZONE_WATER_BLUE,
		SWIMMING_ZONE_WATER_SLIME_GREEN,
		SWIMMING_ZONE_WATER_SLIME_BLACK,
		COINS, ATTACHABLE, GEOMETRY_ZOOMER, GROUND_CLOUD,

		ACTOR_WC, ACTOR_BALWAN, ACTOR_TEST
	}

	/**
	 * Package-private event names, handed to the base class through eventClass in the constructor.
	 */
	enum EVENTS
	{
		undefined, santa_on_jump, santa_die, santa_start_falldown, santa_start_slide, santa_onJustTouchedGround, santa_stop_alive, santa_run_leftOrRight, santa_fly_leftOrRight,santa_onCollectCoin,
		santa_gameover_success,
		santa_onBeginContactGround,
		santa_gameover_tutorial

	}

}
