/*
 * Central object of a libGDX game that also serves as an editor: it configures a Gson instance
 * with polymorphic adapters, keeps registries of game logic, joint, physics action, actor action,
 * component and event types, owns the shared rendering resources and drives per-frame simulation.
 * The constructor publishes itself through the static instance field, builds serialization and
 * fills the logic list. create() then builds the GL-backed batches, renderers, fonts and editor
 * assets unless initialized is set, rebuilds the type registries and initializes the service
 * registry last. render() lets the host run first, then ages particles, runs queued actions,
 * expires timed effects and advances the loaded project's logic. The project lives in
 * ProjectManager's static field, so isProjectLoaded, render, dispose and createEditorSkin all read
 * that shared state, and dispose expects an export adapter to have been set.
 */
package game.core;

import axl.actors.ClippedMultiplayerEvent;
import axl.actors.Event;
import axl.actors.EventListener;
import axl.actors.EventSensorable;
import axl.actors.EventSignalInt;
import axl.actors.EventTargetSwitch;
import axl.actors.actions.ActionAdsBanner;
import axl.actors.actions.ActionAdsDisplay;
import axl.actors.actions.ActionAdsRewarded;
import axl.actors.actions.ActionCameraZoom;
import axl.actors.actions.ActionFacebookInvite;
import axl.actors.actions.ActionFacebookLogin;
import axl.actors.actions.ActionFacebookLoginChecker;
import axl.actors.actions.ActionFacebookLogout;
import axl.actors.actions.ActionFacebookNativeOpen;
import axl.actors.actions.ActionFacebookShare;
import axl.actors.actions.ActionGPGS_SignInOut;
import axl.actors.actions.ActionGPGS_showLeaderBoard;
import axl.actors.actions.ActionGameServicesLogin;
import axl.actors.actions.ActionGameServicesLogout;
import axl.actors.actions.ActionGameServicesShowAchievementsNative;
import axl.actors.actions.ActionGameServicesShowLeaderboardNative;
import axl.actors.actions.ActionGameServicesShowLeaderboardsNative;
import axl.actors.actions.ActionMuteSwitch;
import axl.actors.actions.ActionNetworkQuery;
import axl.actors.actions.ActionRateAppPrompt;
import axl.actors.actions.ActionScenarioSwitch;
import axl.actors.actions.ActionShowShareResult;
import axl.actors.actions.ActionStageChangeState;
import axl.actors.actions.ActionStageRegister;
import axl.actors.actions.ActionStageUnregister;
import axl.actors.actions.ActionStagesReload;
import axl.actors.actions.ActorAction;
import axl.actors.actions.ActorFollowCameraAction;
import axl.actors.actions.CameraFollowActorAction;
import axl.actors.actions.ClippedActionAnalyticsTrackerEvent;
import axl.actors.actions.ClippedActionAnalyticsTrackerEventGA;
import axl.actors.actions.ClippedActionAnalyticsTrackerSendViewGA;
import axl.actors.actions.ClippedActionBodyChange;
import axl.actors.actions.ClippedActionCleanListeners;
import axl.actors.actions.ClippedActionClearActions;
import axl.actors.actions.ClippedActionComponentRenderSet;
import axl.actors.actions.ClippedActionComponentSetText;
import axl.actors.actions.ClippedActionComponentSetTextI18n;
import axl.actors.actions.ClippedActionFollowActor;
import axl.actors.actions.ClippedActionListAction;
import axl.actors.actions.ClippedActionOpenURI;
import axl.actors.actions.ClippedActionOpenURIConstants;
import axl.actors.actions.ClippedActionRegisterGestureListener;
import axl.actors.actions.ClippedActionRestorePurchases;
import axl.actors.actions.ClippedActionSpineConfigureTracks;
import axl.actors.actions.ClippedActionSpineSetAnimation;
import axl.actors.actions.ClippedActionTimeModifierTween;
import axl.actors.actions.ClippedAlphaAction;
import axl.actors.actions.ClippedCameraRotateByAction;
import axl.actors.actions.ClippedCameraRotateToAction;
import axl.actors.actions.ClippedColorAction;
import axl.actors.actions.ClippedConditionGenerator;
import axl.actors.actions.ClippedDelayAction;
import axl.actors.actions.ClippedDelayDelegateAction;
import axl.actors.actions.ClippedFXRequestGlobalParticleEffect;
import axl.actors.actions.ClippedFireEventAction;
import axl.actors.actions.ClippedFireEventSignalMultiplayer;
import axl.actors.actions.ClippedMoveByAction;
import axl.actors.actions.ClippedMoveToAction;
import axl.actors.actions.ClippedMusicVolumeChanger;
import axl.actors.actions.ClippedPlayMusicAction;
import axl.actors.actions.ClippedPlaySoundAction;
import axl.actors.actions.ClippedPlaySoundActionTemporal;
import axl.actors.actions.ClippedPlaySoundPlaylistAction;
import axl.actors.actions.ClippedRemoveActorOwner;
import axl.actors.actions.ClippedRemoveJointsLocal;
import axl.actors.actions.ClippedRotateByAction;
import axl.actors.actions.ClippedRotateToAction;
import axl.actors.actions.ClippedScaleByAction;
import axl.actors.actions.ClippedScaleToAction;
import axl.actors.actions.ClippedTouchableAction;
import axl.actors.actions.ClippedTweenComponentExecuteAction;
import axl.actors.actions.ClippedTweenMoveOnPath;
import axl.actors.actions.ClippedVisibleAction;
import axl.actors.baseClippedGameEvent;
import axl.actors.generators.actionsPhysics.GeneratorAction_Exit;
import axl.actors.generators.actionsPhysics.GeneratorAction_Tween;
import axl.actors.generators.actionsPhysics.GeneratorAction_WindModifier;
import axl.actors.generators.actionsPhysics.PhysicsAction_BodyTypeChanger;
import axl.actors.generators.actionsPhysics.PhysicsAction_DestroyBody;
import axl.actors.generators.actionsPhysics.PhysicsAction_ForceApplier;
import axl.actors.generators.actionsPhysics.PhysicsAction_GravityScaleChanger;
import axl.actors.generators.actionsPhysics.PhysicsAction_JointDistance;
import axl.actors.generators.actionsPhysics.PhysicsAction_JointModifier;
import axl.actors.generators.actionsPhysics.PhysicsAction_JointRevolute;
import axl.actors.generators.actionsPhysics.PhysicsAction_JointRope;
import axl.actors.generators.actionsPhysics.PhysicsAction_LayerBuild;
import axl.actors.generators.actionsPhysics.PhysicsAction_LayerBuildConstantRate;
import axl.actors.generators.actionsPhysics.PhysicsAction_LinearImpulse;
import axl.actors.generators.actionsPhysics.PhysicsAction_RemoveJoints;
import axl.actors.generators.actionsPhysics.PhysicsAction_changeComponentGeneratorState;
import axl.actors.generators.actionsPhysics.PhysicsContactAction;
import axl.actors.generators.sensors.ICollisionSensor;
import app.spine.SpineAnimationManager;
import axl.components.ComponentCameraFollowActor;
import axl.components.ComponentCut;
import axl.components.ComponentDestructible;
import axl.components.ComponentDestructiblePolygon;
import axl.components.ComponentGeneratorActionClipped;
import axl.components.ComponentGeneratorAction_Collect;
import axl.components.ComponentGeneratorBouyancy;
import axl.components.ComponentGeneratorGravity;
import axl.components.ComponentGeneratorPhysicsAction;
import axl.components.ComponentGeneratorWind;
import axl.components.ComponentGeometry;
import axl.components.ComponentGravityAccelerometer;
import axl.components.ComponentImportPrefabComponents;
import axl.components.ComponentInput;
import axl.components.ComponentInputAction;
import axl.components.ComponentLevelLister;
import axl.components.ComponentLightChain;
import axl.components.ComponentLightCone;
import axl.components.ComponentLightDirectional;
import axl.components.ComponentLightPoint;
import axl.components.ComponentPhysics;
import axl.components.ComponentPhysicsBridge;
import axl.components.ComponentPhysicsSoftBody;
import axl.components.ComponentPurchaseItem;
import axl.components.ComponentRenderBase;
import axl.components.ComponentRenderableAnimation;
import axl.components.ComponentRenderableAnimationVertices;
import axl.components.ComponentRenderableJoint;
import axl.components.ComponentRenderableMeshOutline;
import axl.components.ComponentRenderableMeshPath;
import axl.components.ComponentRenderableParticle;
import axl.components.ComponentRenderablePolygon;
import axl.components.ComponentRenderablePolygonCShader;
import axl.components.ComponentRenderablePolygonMin;
import axl.components.ComponentRenderablePolygonOutline;
import axl.components.ComponentRenderablePolygonRepeat;
import axl.components.ComponentRenderablePolygonRepeatFx;
import axl.components.ComponentRenderableSoftBody;
import axl.components.ComponentRenderableSprite;
import axl.components.ComponentSpawn;
import axl.components.ComponentSpine;
import axl.components.ComponentSwitcher;
import axl.components.ComponentWorldListerText;
import axl.components.Component_Text;
import axl.components.Component_TextI18n;
import app.editor.ClippedFileType;
import axl.editor.io.CircleShapeCreator;
import axl.editor.io.DefinitionComponent;
import axl.editor.io.DefinitionNull;
import axl.editor.io.DefinitionProject;
import axl.editor.io.InterfaceAdapter;
import axl.editor.io._SharedDefinition;
import axl.effects.AudioManager;
import axl.effects.ShaderManager;
import axl.pool.ActionQueue;
import axl.pool.ParticlePool;
import axl.pool.TimedEffect;
import axl.pool.TimedEffectPool;
import game.stages.ScreenScenarioManager;
import game.stages.StageEditor;
import axl.utils.ClippedTypeHolder;
import axl.utils.PoolRegistry;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.physics.box2d.JointDef;
import com.badlogic.gdx.physics.box2d.Shape;
import com.badlogic.gdx.physics.box2d.joints.DistanceJoint;
import com.badlogic.gdx.physics.box2d.joints.FrictionJoint;
import com.badlogic.gdx.physics.box2d.joints.GearJoint;
import com.badlogic.gdx.physics.box2d.joints.MotorJoint;
import com.badlogic.gdx.physics.box2d.joints.PrismaticJoint;
import com.badlogic.gdx.physics.box2d.joints.PulleyJoint;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJoint;
import com.badlogic.gdx.physics.box2d.joints.RopeJoint;
import com.badlogic.gdx.physics.box2d.joints.WeldJoint;
import com.badlogic.gdx.physics.box2d.joints.WheelJoint;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.TimeUtils;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.engine.particles.model.Particle;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.esotericsoftware.spine.SkeletonRendererDebug;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Modifier;

import export.base.adapters.api.AdapterFacade;
import gamelogic.bounce.BOUNCE;
import gamelogic.cartoon.v1.CARTOON_A;
import gamelogic.catchthedragon.LogicCatchTheDragon;
import gamelogic.chickenjump.CHICKENJUMP;
import gamelogic.cowcatch.COWCATCH;
import gamelogic.demo.LogicDemo;
import gamelogic.fishfly.FISHFLY;
import gamelogic.knights.LogicKnights;
import gamelogic.mikes.MIKES;
import gamelogic.minigames.MINILogic;
import gamelogic.mp0.MP0;
import gamelogic.ouch.LogicOuch;
import gamelogic.paytowin.PTW;
import gamelogic.rondo.RONDO;
import gamelogic.rondomultiplayer.RMP;
import gamelogic.rotato.ROTATO;
import gamelogic.santa.SANTA;
import gamelogic.supercut.SC;
import gamelogic.tapfighers.TAPFIGHERS;
import gamelogic.trivia.TRIVIA;
import gamelogic.universal0.UNIVERSAL0;
import zaltaro.ZaltaRo;
import physics.json.Box2dGsonExclusion;
import geometry.Triangulator;

/**
 * Abstract singleton: each constructor call overwrites the static instance, so static helpers such
 * as createEditorSkin and the action step in render always work on the most recently constructed
 * application. Subclasses must supply initGame.
 */
public abstract class GameApplication extends ScreenHost {
    public static boolean creating = false;
    /**
     * Guards GPU resource creation in create(): while it is true, create() builds no batches,
     * renderers, fonts or editor textures and leaves those fields as they already are.
     */
    public static boolean initialized = false;
    public BitmapFont smallFont;
    public BitmapFont largeFont;
    public static GameApplication instance;
    /**
     * Static total of frame deltas in seconds, added to once per render() call and never reset in
     * this class.
     */
    public static float elapsedTime = 0;
    /**
     * Set back to zero at the start of every render() call, before super.render() runs, so it only
     * ever holds the current frame's count.
     */
    public static int drawCallCount = 0;
    // True when playing an exported project, false in the editor.
    public final boolean player;
    public Texture editorBackground;
    public Texture editorLogo;

    public TextureRegion backgroundRegion;

    public ServiceRegistry services;
    public Gson gson;

    public BitmapFont defaultFont;
    public AssetStore assets;
    public SpineAnimationManager worldManager;
    public game.render.RenderBatch physicsDebugRenderer;
    public SkeletonRenderer skeletonRenderer;
    public SkeletonRendererDebug skeletonRendererDebug;
    public Triangulator triangulator;
    public InputRouter inputRouter;
    /**
     * Transient, and Gson excludes transient fields, so this registry is never written into
     * serialized output.
     */
    public transient Array<Class<? extends ActorAction>> actionClasses;
    public SkeletonData skeletonData;

    private ShaderManager shaderManager;
    /**
     * Set to true as the very first step of create(), before any resource is built.
     */
    public boolean ready;
    protected float elapsed;
    /**
     * Boxed and null until create() runs; create() stores the start time here and reports the
     * editor asset load time relative to it.
     */
    protected Long startNanos;
    public Viewport viewport;
    public ShapeRenderer shapeRenderer;
    public game.render.RenderContext renderContext;
    public PolygonSpriteBatch polygonBatch;
    public SpriteBatch spriteBatch;
    public Array<Class<? extends DefinitionComponent>> componentClasses;
    public Array<Class<? extends Event>> eventClasses;

    // when set, a missing project is reported to the user
    public static boolean strictProject = true;
    /**
     * When set, the Facebook stand-in reports logged out and opens no login dialog.
     */
    public boolean facebookDisabled = false;

    public ScreenScenarioManager stageManager;

    public AudioManager audioManager;
    /**
     * Holds only Class objects; the constructor fills it and instantiates none of them.
     */
    public Array<Class<? extends ZaltaRo>> gameLogicClasses = new Array<Class<? extends ZaltaRo>>();

    public GameApplication(boolean player) {
	// The constructor first publishes this object as the static instance, so code reached during
	// the rest of construction can already find it through GameApplication.instance.
	creating = false;
	instance = this;
	this.player = player;
	triangulator = new Triangulator();
	services = new ServiceRegistry();
	// static, transient and volatile fields are not serialized
	gson = new GsonBuilder().excludeFieldsWithModifiers(Modifier.STATIC, Modifier.TRANSIENT, Modifier.VOLATILE).serializeSpecialFloatingPointValues()
		.registerTypeAdapter(Shape.class, new CircleShapeCreator())
		.addSerializationExclusionStrategy(new Box2dGsonExclusion())
		.addDeserializationExclusionStrategy(new Box2dGsonExclusion())

		// Interface to class rules
		.registerTypeAdapter(axl.editor.io.AdaptedType.class, new InterfaceAdapter())
		.registerTypeAdapter(axl.editor.io.AdaptedDefinition.class, new InterfaceAdapter())
		.registerTypeAdapter(axl.editor.io.ComponentDefinitionAdapter.class, new InterfaceAdapter())
		.registerTypeAdapter(axl.editor.io.PhysicsDefinitionAdapter.class, new InterfaceAdapter())
		.registerTypeAdapter(ICollisionSensor.class, new InterfaceAdapter())

		.registerTypeAdapter(axl.editor.io.AdaptedEntry.class, new InterfaceAdapter())
		.registerTypeAdapter(DefinitionNull.class, new InterfaceAdapter())

		.registerTypeAdapter(_SharedDefinition.class, new InterfaceAdapter())
		.registerTypeAdapter(JointDef.class, new InterfaceAdapter())
		.registerTypeAdapter(EventListener.class, new InterfaceAdapter())

		.registerTypeAdapter(axl.editor.io.DefinitionComponent.class, new axl.editor.io.ComponentCreator())
		// PHYSICS
		.registerTypeAdapter(PhysicsContactAction.class, new InterfaceAdapter())

		.registerTypeAdapter(axl.editor.io.AdaptedElement.class, new InterfaceAdapter())

		// Clipped actions
		.registerTypeAdapter(ActorAction.class, new InterfaceAdapter())

		.registerTypeAdapter(DefinitionComponent.class,
			new InterfaceAdapter<DefinitionComponent>() {
			})
		.registerTypeAdapter(axl.editor.io.AdaptedNode.class, new InterfaceAdapter())
		.registerTypeAdapter(Event.class, new InterfaceAdapter())

		.setPrettyPrinting().create();

	// The Gson built above skips fields marked static, transient or volatile, writes NaN and
	// infinite floats instead of failing on them, applies the Box2D exclusion strategy to both
	// serialization and deserialization, and pretty-prints its output. Field initializers run
	// before the constructor body, so these two assignments replace the PoolRegistry and
	// ActionQueue already built by the field declarations further down.
	poolRegistry = new PoolRegistry();
	actionQueue = new ActionQueue();

	// Screen scenario manager
	stageManager = new ScreenScenarioManager();

	// Audio manager
	audioManager = new AudioManager();

	// LOGIC API
	gameLogicClasses.add(RONDO.class);
	// Order of addition is the order the list keeps; adding a logic type means adding its class
	// here alongside the others.
	gameLogicClasses.add(LogicKnights.class);
	gameLogicClasses.add(LogicOuch.class);
	gameLogicClasses.add(LogicDemo.class);
	gameLogicClasses.add(SANTA.class);
	gameLogicClasses.add(BOUNCE.class);
	gameLogicClasses.add(LogicCatchTheDragon.class);
	gameLogicClasses.add(ROTATO.class);
	gameLogicClasses.add(CARTOON_A.class);
	gameLogicClasses.add(FISHFLY.class);
	gameLogicClasses.add(COWCATCH.class);
	gameLogicClasses.add(CHICKENJUMP.class);
	gameLogicClasses.add(TAPFIGHERS.class);
	gameLogicClasses.add(SC.class);
	gameLogicClasses.add(RMP.class);
	gameLogicClasses.add(PTW.class);
	gameLogicClasses.add(MP0.class);
	gameLogicClasses.add(MINILogic.class);
	gameLogicClasses.add(TRIVIA.class);
	gameLogicClasses.add(MIKES.class);
	gameLogicClasses.add(UNIVERSAL0.class);
    }

    public final AdapterFacade getExportAdapter() {
	return exportAdapter;
    }

    public final void setExportAdapter(AdapterFacade value) {
	exportAdapter = value;
    }

    /**
     * dispose() calls this without a null check, so setExportAdapter must be called before the
     * application is disposed or disposal ends in a NullPointerException.
     */
    AdapterFacade exportAdapter;

    /**
     * Reads the static project field of ProjectManager rather than anything held by this instance,
     * so it gives the same answer for any application object.
     */
    public static boolean isProjectLoaded() {
	return ProjectManager.project != null;
    }

    /**
     * Abstract hook that every concrete subclass must implement.
     */
    abstract public void initGame();
    /**
     * Capacity handed to the RenderContext constructor in create(); changing it later has no
     * effect on a context that already exists.
     */
    int maxRenderables = 9000;

    public ProjectManager projectHolder = new ProjectManager();
    String statusText = "";

    /**
     * Runs in two phases split by the initialized flag: GPU objects such as batches, renderers,
     * shaders and fonts are only built when the flag is false, while the asset store, the Spine
     * manager and all type registries are rebuilt on every call. The service registry is
     * initialized last, after every registry has been filled.
     */
    @Override
    public void create() {
	ClippedApplication.log(getClass().getSimpleName() + ".create()");
	ready = true;

	if (!GameApplication.initialized) {
	    renderContext = new game.render.RenderContext(maxRenderables);
	    polygonBatch = new PolygonSpriteBatch();

	    // The capacity of 100 is the number of sprites the batch holds before it has to flush;
	    // both overrides only delegate to the superclass.
	    spriteBatch = new SpriteBatch(100) {
		@Override
		public void begin() {
		    super.begin();
		}

		@Override
		public void end() {
		    super.end();
		}
	    };

	    // Alpha blending is switched on just before each shape pass and off again right after it,
	    // so translucent shapes blend while later drawing sees blending disabled again.
	    shapeRenderer = new ShapeRenderer() {
		@Override
		public void begin(ShapeRenderer.ShapeType type) {
		    Gdx.gl.glEnable(GL20.GL_BLEND);
		    Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		    super.begin(type);
		}

		@Override
		public void end() {
		    super.end();
		    Gdx.gl.glDisable(GL20.GL_BLEND);
		}
	    };

	}
	// Taken after the batches exist, so the editor load time logged below covers the asset store,
	// shaders, renderers, fonts and textures but not the batches.
	startNanos = TimeUtils.nanoTime();

	assets = new AssetStore();
	// The new store is registered with Texture, which in libGDX lets textures loaded through it be
	// reloaded by the manager when the GL context is lost.
	Texture.setAssetManager(assets);
	worldManager = new SpineAnimationManager();

	if (!GameApplication.initialized) {
	    shaderManager = new ShaderManager();

	    defaultFont = new BitmapFont();

	    skeletonRenderer = new SkeletonRenderer();
	    skeletonRendererDebug = new SkeletonRendererDebug(shapeRenderer);

	    physicsDebugRenderer = new game.render.RenderBatch();

	    // Editor-only resources: the player keeps libGDX's built-in BitmapFont as defaultFont and
	    // never creates smallFont, largeFont or the editor textures.
	    if (!player) {
		Gdx.app.debug("CLIP.2D", "Loading assets for Editor");
		FreeTypeFontGenerator fgt = new FreeTypeFontGenerator(Gdx.files.internal("editor/arial.ttf"));
		FreeTypeFontGenerator.FreeTypeFontParameter freeTypeFontParameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
		freeTypeFontParameter.size = 11;
		freeTypeFontParameter.shadowOffsetX = 1;
		freeTypeFontParameter.shadowOffsetY = 1;
		freeTypeFontParameter.renderCount = 2;
		freeTypeFontParameter.shadowColor = new Color(Color.BLACK);
		freeTypeFontParameter.shadowColor.a = 0.5f;
		// The built-in font made a few lines earlier is disposed before defaultFont is pointed at
		// the generated font, so it is not left behind undisposed.
		defaultFont.dispose();
		smallFont = fgt.generateFont(freeTypeFontParameter);
		smallFont.getData().markupEnabled = true;
		// The same parameter object is reused, so the large font only differs in size and keeps
		// the half-transparent black shadow offset by one pixel.
		freeTypeFontParameter.size = 19;
		largeFont = fgt.generateFont(freeTypeFontParameter);
		largeFont.getData().markupEnabled = true;
		// From here on, in the editor, defaultFont and smallFont refer to the same BitmapFont
		// object, which matters when fonts are disposed.
		defaultFont = smallFont;
		// Fonts already generated stay usable after the generator is disposed; only the
		// generator's native FreeType resources are released.
		fgt.dispose();

		TextureLoader.TextureParameter param = new TextureLoader.TextureParameter();
		// Repeat wrapping lets these textures tile when drawn with texture coordinates outside the
		// range zero to one.
		param.wrapU = Texture.TextureWrap.Repeat;
		param.wrapV = Texture.TextureWrap.Repeat;
		assets.load("editor/editor_bg.png", Texture.class, param);
		assets.load("editor/editor_logo.png", Texture.class, param);

		// finishLoading blocks until both queued textures are loaded, so the get calls below find
		// them ready.
		assets.finishLoading();
		editorBackground = (Texture) assets.get("editor/editor_bg.png");
		editorLogo = (Texture) assets.get("editor/editor_logo.png");

		// The nanosecond difference is divided by one billion to give seconds; for example
		// 250,000,000 ns since startNanos is logged as 0.25.
		Gdx.app.debug("CLIP.2D",
			"- Finished - Loading Editor assets took: " + (TimeUtils.nanoTime() - startNanos) / 1000000000f);
	    }
	}

	jointClasses.add(ClippedTypeHolder.class);
	jointClasses.add(DistanceJoint.class);
	jointClasses.add(FrictionJoint.class);
	jointClasses.add(GearJoint.class);
	jointClasses.add(MotorJoint.class);
	jointClasses.add(PrismaticJoint.class);
	jointClasses.add(PulleyJoint.class);
	jointClasses.add(RevoluteJoint.class);
	jointClasses.add(RopeJoint.class);
	jointClasses.add(WeldJoint.class);
	jointClasses.add(WheelJoint.class);
	// physics definitions
	physicsActions = new Array<PhysicsContactAction>();
	physicsActions.add(new ComponentGeneratorAction_Collect());
	physicsActions.add(new PhysicsAction_DestroyBody());
	physicsActions.add(new GeneratorAction_Exit());
	physicsActions.add(new PhysicsAction_LinearImpulse());
	physicsActions.add(new PhysicsAction_changeComponentGeneratorState());
	physicsActions.add(new PhysicsAction_JointModifier());
	physicsActions.add(new GeneratorAction_WindModifier());
	physicsActions.add(new GeneratorAction_Tween());
	physicsActions.add(new PhysicsAction_JointRevolute());
	physicsActions.add(new PhysicsAction_JointRope());
	physicsActions.add(new PhysicsAction_JointDistance());
	physicsActions.add(new PhysicsAction_RemoveJoints());
	physicsActions.add(new PhysicsAction_BodyTypeChanger());
	physicsActions.add(new PhysicsAction_GravityScaleChanger());
	physicsActions.add(new PhysicsAction_LayerBuild());
	physicsActions.add(new PhysicsAction_LayerBuildConstantRate());
	physicsActions.add(new PhysicsAction_ForceApplier());

	// clipped actions
	actionClasses = new Array<Class<? extends ActorAction>>();
	actionClasses.add(ActionStagesReload.class);
	actionClasses.add(ActionScenarioSwitch.class);
	actionClasses.add(ActionMuteSwitch.class);
	actionClasses.add(ActionGPGS_SignInOut.class);
	actionClasses.add(ActionGPGS_showLeaderBoard.class);
	actionClasses.add(ActionShowShareResult.class);
	actionClasses.add(ClippedMoveByAction.class);
	actionClasses.add(ClippedMoveToAction.class);
	actionClasses.add(ClippedScaleToAction.class);
	actionClasses.add(ClippedScaleByAction.class);
	actionClasses.add(ClippedRotateByAction.class);
	actionClasses.add(ClippedRotateToAction.class);
	actionClasses.add(ClippedTweenComponentExecuteAction.class);
	actionClasses.add(ClippedDelayDelegateAction.class);
	actionClasses.add(CameraFollowActorAction.class);
	actionClasses.add(ClippedActionRegisterGestureListener.class);
	actionClasses.add(ClippedPlaySoundActionTemporal.class);
	actionClasses.add(ClippedFireEventAction.class);
	actionClasses.add(ClippedVisibleAction.class);
	actionClasses.add(ClippedRemoveActorOwner.class);
	actionClasses.add(ClippedRemoveJointsLocal.class);
	actionClasses.add(ActorFollowCameraAction.class);
	actionClasses.add(ClippedPlaySoundAction.class);
	actionClasses.add(ClippedPlaySoundPlaylistAction.class);
	actionClasses.add(ClippedDelayAction.class);
	actionClasses.add(ClippedFXRequestGlobalParticleEffect.class);
	actionClasses.add(ClippedConditionGenerator.class);
	actionClasses.add(ClippedTouchableAction.class);
	actionClasses.add(ActionStageRegister.class);
	actionClasses.add(ActionStageUnregister.class);
	actionClasses.add(ActionAdsDisplay.class);
	actionClasses.add(ClippedActionAnalyticsTrackerEvent.class);
	actionClasses.add(ClippedActionOpenURIConstants.class);
	actionClasses.add(ClippedActionOpenURI.class);
	actionClasses.add(ClippedActionTimeModifierTween.class);
	actionClasses.add(ClippedTweenMoveOnPath.class);
	actionClasses.add(ClippedActionListAction.class);
	actionClasses.add(ActionNetworkQuery.class);
	actionClasses.add(ClippedAlphaAction.class);
	actionClasses.add(ClippedColorAction.class);
	actionClasses.add(ActionCameraZoom.class);
	actionClasses.add(ClippedActionBodyChange.class);
	actionClasses.add(ActionFacebookShare.class);
	actionClasses.add(ClippedActionFollowActor.class);
	actionClasses.add(ClippedActionAnalyticsTrackerEventGA.class);
	actionClasses.add(ClippedActionAnalyticsTrackerSendViewGA.class);
	actionClasses.add(ClippedPlayMusicAction.class);
	actionClasses.add(ClippedMusicVolumeChanger.class);
	actionClasses.add(ActionGameServicesLogin.class);
	actionClasses.add(ActionGameServicesLogout.class);
	actionClasses.add(ActionGameServicesShowAchievementsNative.class);
	actionClasses.add(ActionGameServicesShowLeaderboardNative.class);
	actionClasses.add(ActionRateAppPrompt.class);
	actionClasses.add(ActionGameServicesShowLeaderboardsNative.class);
	actionClasses.add(ClippedCameraRotateToAction.class);
	actionClasses.add(ClippedCameraRotateByAction.class);
	actionClasses.add(ClippedActionSpineConfigureTracks.class);
	actionClasses.add(ActionFacebookInvite.class);
	actionClasses.add(ActionFacebookNativeOpen.class);
	actionClasses.add(ActionAdsRewarded.class);
	actionClasses.add(ClippedActionRestorePurchases.class);
	actionClasses.add(ClippedActionSpineSetAnimation.class);
	actionClasses.add(ClippedActionComponentRenderSet.class);
	actionClasses.add(ClippedActionClearActions.class);
	actionClasses.add(ClippedActionCleanListeners.class);
	actionClasses.add(ActionStageChangeState.class);
	actionClasses.add(ActionFacebookLogin.class);
	actionClasses.add(ActionFacebookLoginChecker.class);
	actionClasses.add(ActionAdsBanner.class);
	actionClasses.add(ClippedFireEventSignalMultiplayer.class);
	actionClasses.add(ClippedActionComponentSetText.class);
	actionClasses.add(ClippedActionComponentSetTextI18n.class);
	actionClasses.add(ActionFacebookLogout.class);
	// components
	componentClasses = new Array<Class<? extends DefinitionComponent>>();
	componentClasses.add(ComponentGeometry.class);
	componentClasses.add(ComponentCut.class);
	componentClasses.add(ComponentSpawn.class);
	componentClasses.add(ComponentPhysics.class);
	componentClasses.add(ComponentPhysicsSoftBody.class);
	componentClasses.add(ComponentRenderablePolygonRepeat.class);
	componentClasses.add(ComponentRenderableAnimation.class);
	componentClasses.add(ComponentRenderablePolygon.class);
	componentClasses.add(ComponentRenderableMeshPath.class);
	componentClasses.add(ComponentRenderableMeshOutline.class);
	componentClasses.add(ComponentRenderableSoftBody.class);
	componentClasses.add(ComponentGeneratorBouyancy.class);
	componentClasses.add(ComponentGeneratorWind.class);
	componentClasses.add(ComponentGeneratorGravity.class);
	componentClasses.add(ComponentGeneratorPhysicsAction.class);
	componentClasses.add(ComponentGeneratorActionClipped.class);
	componentClasses.add(ComponentRenderableParticle.class);
	componentClasses.add(ComponentInput.class);
	componentClasses.add(ComponentDestructible.class);
	componentClasses.add(Component_Text.class);
	componentClasses.add(ComponentInputAction.class);
	componentClasses.add(ComponentLevelLister.class);
	componentClasses.add(ComponentWorldListerText.class);
	componentClasses.add(ComponentSpine.class);
	componentClasses.add(ComponentRenderBase.class);
	componentClasses.add(ComponentPhysicsBridge.class);
	componentClasses.add(ComponentRenderableJoint.class);
	componentClasses.add(ComponentCameraFollowActor.class);
	componentClasses.add(ComponentRenderableSprite.class);
	componentClasses.add(ComponentImportPrefabComponents.class);
	componentClasses.add(ComponentRenderablePolygonMin.class);
	componentClasses.add(ComponentRenderablePolygonOutline.class);
	componentClasses.add(ComponentGravityAccelerometer.class);
	componentClasses.add(ComponentSwitcher.class);
	componentClasses.add(ComponentDestructiblePolygon.class);
	componentClasses.add(ComponentLightPoint.class);
	componentClasses.add(ComponentLightDirectional.class);
	componentClasses.add(ComponentLightChain.class);
	componentClasses.add(ComponentLightCone.class);
	componentClasses.add(ComponentPurchaseItem.class);
	componentClasses.add(Component_TextI18n.class);
	componentClasses.add(ComponentRenderableAnimationVertices.class);
	componentClasses.add(ComponentRenderablePolygonCShader.class);
	componentClasses.add(ComponentRenderablePolygonRepeatFx.class);
	// events
	eventClasses = new Array<Class<? extends Event>>();
	eventClasses.add(Event.class);
	eventClasses.add(axl.actors.EventSensorable.class);
	eventClasses.add(baseClippedGameEvent.class);
	eventClasses.add(EventSignalInt.class);
	eventClasses.add(EventTargetSwitch.class);
	// MULTIPLAYER
	eventClasses.add(ClippedMultiplayerEvent.class);

	// Runs after every registry above has been filled.
	services.initialize();
    }

    /**
     * Three outcomes: with no project and strictProject set it shows a system message through the
     * editor stage and returns false; with no project and strictProject cleared it returns false
     * silently; with a project loaded it returns true. The message path needs StageEditor.instance
     * to exist.
     */
    public boolean checkProjectLoaded() {
	boolean ret = false;

	if (!isProjectLoaded() && GameApplication.strictProject) {
	    StageEditor.instance.showSystemMessage("Project not loaded.");
	} else if (ProjectManager.project != null) {
	    ret = true;
	}
	return ret;
    }

    /**
     * Releases resources after the host's own disposal: fonts, then the loaded project's logic
     * before the project itself, then assets, managers and finally the export adapter, which must
     * have been set.
     */
    @Override
    public void dispose() {
	super.dispose();
	if (defaultFont != null) {
	    defaultFont.dispose();
	}
	if (!player) {
	    // In the editor defaultFont refers to the same object as smallFont, so this disposes that
	    // font a second time; any exception it throws is caught and ignored before largeFont is
	    // disposed.
	    try {
		smallFont.dispose();
	    } catch (Exception ex) {
	    }
	    largeFont.dispose();
	}
	// The project's logic is disposed before the project that owns it.
	if (isProjectLoaded()) {
	    ProjectManager.getProject().getLogic().dispose();
	    ProjectManager.getProject().dispose();
	}

	assets.dispose();
	if (worldManager != null)
	    worldManager.dispose();
	if (audioManager != null)
	    audioManager.dispose();
	if (stageManager != null)
	    stageManager.dispose();

	exportAdapter.dispose();
    }

    /**
     * Each frame the host renders first; then particles, queued actions and timed effects are
     * stepped with the frame delta, and the project's logic is advanced last so it sees the
     * effects of this frame's expiry.
     */
    @Override
    public void render() {
	drawCallCount = 0;
	super.render();
	// PARTICLES SIMULATION
	float delta = Gdx.graphics.getDeltaTime();
	// Walks from the last particle to the first so removing the current entry does not shift any
	// index still to be visited. For example a particle with 0.01 s remaining and a delta of 0.016
	// s drops to -0.006 and is freed.
	int len = particlePool.particles.size;
	if (len > 0) {
	    for (int i = len - 1; i >= 0; i--) {
		Particle o = particlePool.particles.get(i);
		o.remaining = o.remaining - delta;
		if (o.remaining <= 0) {
		    // The particle goes back to the pool and is then removed from the active list by
		    // identity rather than by equals.
		    particlePool.free(o);
		    particlePool.particles.removeValue(o, true);
		}
	    }
	}
	// ACTION SIMULATION
	ActionQueue processes = instance.actionQueue;
	int i = processes.actions.size;
	if (i != 0) {
	    // Iterates from the end, so if run removes the entry it was given the indices still to be
	    // visited stay valid.
	    for (i--; i >= 0; i--) {
		processes.run(processes.actions.get(i));
	    }
	}
	// EFFECTS
	i = timedEffects.activeEffects.size;
	if (i != 0) {
	    for (i--; i >= 0; i--) {
		TimedEffect effect = timedEffects.activeEffects.get(i);
		effect.remaining = effect.remaining - delta;
		if (effect.remaining <= 0) {
		    timedEffects.freeEffect(effect);
		}
	    }
	}
	// animations
	elapsedTime += Gdx.graphics.getDeltaTime();
	if (isProjectLoaded()) {
	    // Update the project's logic
	    ProjectManager.project.getLogic().act(Gdx.graphics.getDeltaTime());
	}
    }

    /**
     * The normal-mapping shader receives the new window size as its Resolution uniform. The
     * program is bound first because GL only accepts uniform values for the program currently in
     * use.
     */
    @Override
    public void resize(int width, int height) {
	super.resize(width, height);
	ShaderManager.normalMappingShader.begin();
	ShaderManager.normalMappingShader.setUniformf("Resolution", width, height);
	ShaderManager.normalMappingShader.end();
    }

    /**
     * Field initializers run before the constructor body; the constructor then replaces
     * poolRegistry and actionQueue with new instances, while the particle and effect pools keep
     * these.
     */
    public PoolRegistry poolRegistry = new PoolRegistry();
    public ActionQueue actionQueue = new ActionQueue();
    public ParticlePool particlePool = new ParticlePool();
    public TimedEffectPool timedEffects = new TimedEffectPool();

    /**
     * Calls the project's listener hooks in a fixed order: custom particles, then user components,
     * then custom actions. The shared static list of user components is cleared first so
     * components registered for an earlier project do not stay in it.
     */
    public static void registerProjectCallbacks(DefinitionProject project) {
	project.mGameListener.onRegisterUserAdvancedParticles_custom();
	ZaltaRo.registeredUserComponents.clear();
	// The listener receives null as its argument here.
	project.mGameListener.onRegisterUserComponents(null);
	project.mGameListener.onRegisterClippedActions_custom();
    }

    /**
     * Raw Class type because the entries are unrelated types, the type holder plus the Box2D joint
     * classes; create() fills it.
     */
    public Array<Class> jointClasses = new Array<Class>();
    /**
     * Transient, so Gson leaves it out; create() replaces this array with a freshly filled one.
     */
    public transient Array<PhysicsContactAction> physicsActions = new Array<PhysicsContactAction>();

    /**
     * Chooses where the UI skin comes from. When the player flag is false it loads from the
     * internal editor/skin folder; otherwise it loads from the project's autoskins directory, so a
     * project must be loaded for that branch. In both cases "default-font" is added before
     * super.load, because libGDX's Skin constructor calls load() and the JSON can only refer to
     * the font by that name once it is registered.
     */
    public static Skin createEditorSkin() {

	if (!GameApplication.instance.player) {
	    TextureAtlas atlas = new TextureAtlas("editor/skin/uiskin.atlas");
	    return new Skin(Gdx.files.internal("editor/skin/uiskin.json"), atlas) {
		@Override
		public void load(FileHandle skinFile) {
		    add("default-font", GameApplication.instance.smallFont, BitmapFont.class);
		    super.load(skinFile);
		}
	    };
	} else {
	    ProjectManager.getTypeDir(ClippedFileType.autoskins);
	    TextureAtlas atlas = new TextureAtlas(
		    ProjectManager.getTypeDir(ClippedFileType.autoskins).child("uiskin.atlas"));
	    return new Skin(ProjectManager.getTypeDir(ClippedFileType.autoskins).child("uiskin.json"), atlas) {
		@Override
		public void load(FileHandle skinFile) {
		    // smallFont is only generated in the editor branch of create(), so the player skin
		    // uses defaultFont, which in the player stays libGDX's built-in BitmapFont.
		    add("default-font", GameApplication.instance.defaultFont, BitmapFont.class);
		    super.load(skinFile);
		}
	    };
	}
    }

    public boolean dirty = false;

    public com.badlogic.gdx.utils.StringBuilder logBuilder = new com.badlogic.gdx.utils.StringBuilder();

}
