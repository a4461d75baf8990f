/*
 * Runs one playable or editable scene: a box2d PhysicsWorld, a tween manager, a keyed set of
 * brushes and the destructible tile layers, all rebuilt from a Savefile by applyFromSaveFile. When
 * built with a file, the constructor sets the pixel-to-meter factors, configures the brushes,
 * registers tween accessors, creates the world, calls the init hook and then applies the file.
 * Each frame, act(...) advances tweens, steps physics and acts the actors while the stage is
 * enabled, and draw renders actors, particle effects, editor overlays and the culling rectangle.
 * Touch and mouse input turn screen points into brush executions. executeBrush either creates an
 * actor, recorded in backStage and in the save file, or, for the "player0" brush, cuts the
 * configured terrain layer. dispose tears all of this down and nulls the fields.
 */
package game.stages;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;

import axl.actors.ActorRootHolder;
import axl.actors.AnchoredActor;
import axl.actors.EditorActor;
import axl.actors.ExplosionActor;
import axl.actors.GroupActor;
import axl.actors.mesh.RealtimeMesh;
import axl.actors.mesh.EditorContext;
import axl.box2d.PhysicsWorld;
import axl.components.ComponentGeneratorWind;
import axl.components.ComponentRenderableMeshOutline;
import axl.components.ComponentRenderableMeshPath;
import axl.components.ComponentRenderablePolygon;
import axl.components.ComponentRenderablePolygonRepeatFx;
import axl.components.DefinitionRenderComponent;
import game.core.ClippedApplication;
import game.core.GameApplication;
import game.core.InputRouter;
import game.core.ProjectManager;
import game.core.SavefileLoader;
import app.editor.EDIT_MODE;
import app.editor.EditorSettings;
import app.editor.FpsCounter;
import axl.editor.brushes._BrushItem;
import axl.editor.brushes.CircleBrush;
import axl.editor.brushes.GameObjectBrush;
import axl.editor.brushes.GeometryRectangleBrush;
import axl.editor.brushes.GroupActorBrush;
import axl.editor.brushes.GroupActorFxBrush;
import axl.editor.brushes.GroupComponentableBrush;
import axl.editor.brushes.PolyGroupBrush;
import axl.editor.brushes.PrefabBrush;
import axl.editor.brushes.PrefabComponentableBrush;
import axl.editor.brushes.RayHandlerBrush;
import axl.editor.brushes.SpritePolygonOldBrush;
import axl.editor.brushes.SpritePshBrush;
import axl.editor.brushes.TargetedBrush;
import axl.editor.io.DefinitionJoint;
import axl.editor.io.DefinitionScenario;
import axl.editor.io.DefinitionScenarioStageOptions;
import axl.editor.io.ExplosionSaveable;
import axl.editor.io.Savefile;
import axl.editor.io.SavefileTweenTarget;
import axl.editor.terrain.TerrainCell;
import axl.editor.terrain.TerrainPolygon;
import axl.editor.terrain.TerrainPolygonPool;
import axl.editor.terrain.TileLayer;
import axl.effects.ParticleEffectCache;
import axl.enums.CUT_MODE;
import game.render.ClippedBatchStatus;
import game.render.MorphMesh;
import game.render.RenderBatch;
import game.render.RenderContext;
import axl.tweens.ActorTweenAccessor;
import axl.tweens.ClassTweenAccessor;
import axl.tweens.SavefileTweenAccessor;
import axl.tweens.Tween_Morphable;
import axl.tweens.WindTweenAccessor;
import axl.utils.GeneralUtils;
import axl.utils.PolygonShape2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Buttons;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool.PooledEffect;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.OrderedMap;
import com.badlogic.gdx.utils.Pools;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.polygon.clip.BoundingBox;
import com.polygon.clip.PolygonBuilder;

import java.util.ArrayList;
import java.util.List;

import toxi.geom.Line2D;
import toxi.geom.Vec2D;

/**
 * Stage that wraps a box2d world, the brushes that create actors and the
 * destructible terrain layers of a save file.
 * <ul>
 * <li>Implement <b>onConfigureBrushes()</b> to configure your custom
 * brushes</li>
 * <li>Implement <b>onLoadEndScenario</b> to do extra work for a particular
 * scenario</li>
 * </ul>
 */
public class DestructibleStage extends ActorRootHolder implements ScenarioStage {

    /**
     * Notified by executeBrush before the brush creates an actor or cuts terrain; may be null.
     */
    public BrushListener brushListener;
    /**
     * Tween on box2dworld.timer that touchDown starts in slow motion and touchUp replaces with the
     * tween back to 0.
     */
    public Tween currentTweenSlowDown;
    /**
     * Seconds since the last rate-limited player brush. act and playerBrushAt add to it, and a
     * brush execution resets it to 0, so non-mouse brushes fire at most once per 0.02 seconds.
     */
    private float lastExplosionTime;
    /**
     * Box-unit heights that act draws as debug lines in pureMode after scaling by BOX_TO_WORLD:
     * green for the minimum, red for the maximum.
     */
    public float minYDynamicBody = 0;
    public float maxYDynamicBody = 1;
    public float minXDynamicBody = 0;
    public float maxXDynamicBody = 1;
    /**
     * Gap quads built by brushFixBetween in pureMode; act outlines them. dispose sets the list to
     * null.
     */
    Array<PolygonShape2> mDebugPolygons = new Array<PolygonShape2>();
    ArrayList<_BrushItem> mPolygonsSolid = new ArrayList<_BrushItem>();
    /**
     * Set to 0 by applyFromSaveFile and advanced by delta only on frames where act(...) is
     * enabled.
     */
    public float sceneTimeElapsed = 0;

    /**
     * applyFromSaveFile releases every polygon and empties these layers. Player brushes cut only
     * the layer at index mSettings.mBrushPlayerCutLayerID.
     */
    public Array<TileLayer> mDestructibleLayers = new Array<TileLayer>();
    public TerrainPolygonPool mPoolDestructiblePolygon = new TerrainPolygonPool();
    /**
     * brocha por defecto que va a tener la escena que se redefine desde el editor
     */
    public _BrushItem mCurrentBrush;
    /**
     * brushes disponibles en esta escena en particular
     */
    private transient OrderedMap<String, _BrushItem> mBrushes = new OrderedMap<String, _BrushItem>() {
        // Rejects null values, so every brush stored through put is non-null. setBrushes can still
        // replace the whole map, and dispose sets it to null.
        @Override
        public _BrushItem put(String key, _BrushItem value) {
            if (value == null) {
                throw new GdxRuntimeException("brush cant be null ");
            }
            return super.put(key, value);
        }
    };

    /**
     * Reset to 0 at the start of each executeBrush call that is allowed to run.
     */
    public int sRealCutsDone;
    /**
     * Reset to 0 on each active frame and reported by getSummary.
     */
    public int mCounterTotalGeneratorTests = 0;
    /**
     * Stage point of the last player brush in a stroke. touchDown and applyFromSaveFile set it to
     * zero, and playerBrushAt treats an x of 0 as having no previous point.
     */
    public Vector2 mLastBrushExecutionVector = new Vector2(0, 0);
    /**
     * playerBrushAt returns this vector, and the next call overwrites it with set, so callers that
     * keep the result must copy it.
     */
    private Vector2 mTmpStageCon = new Vector2();
    /**
     * Cleared by touchUp only when no actor handled the release.
     */
    public boolean touchCutting = false;
    public Array<Runnable> mOnLoadRunnables = new Array<Runnable>();
    /**
     * mouse position in stage coordinates, updated on mouse and touch events
     */
    public Vector2 mMouseVectorStageCoords = new Vector2();
    /**
     * actors created by executed brushes
     */
    public Array<EditorActor> backStage = new Array<EditorActor>();
    /**
     * copies of joint definitions of the stage
     */
    public Array<DefinitionJoint> backStageJointsCopies = new Array<DefinitionJoint>();
    transient Rectangle scissors = new Rectangle();
    /**
     * Camera-centred area that draw recomputes every frame; the same instance is passed to the
     * root as its culling area.
     */
    private Rectangle localCullingStage = new Rectangle();
    /**
     * Stays -1 until setScenarioLoadIndex is called.
     */
    public int loadedByScenario = -1;
    /**
     * Effects handed out by obtainEffect. draw frees them when complete, and freeEffect or
     * clearAllEffects frees them earlier.
     */
    public Array<PooledEffect> runningEffects = new Array<PooledEffect>();
    /**
     * When false, act(...) advances no tweens, timers, physics or actors, but draw still runs.
     */
    private transient boolean actEnabled = true;
    /**
     * Count of brush executions in the current stroke. It resets to 0 on touchDown, on touchUp and
     * whenever a stroke restarts without gap filling.
     */
    private int isContinousBrush = 0;
    private transient Vec2D previousPoint1 = new Vec2D();
    private transient Vec2D previousPoint2 = new Vec2D();
    PolygonShape2 polygonCut = new PolygonShape2();
    /**
     * Scratch line and normal reused by every brushFixBetween call.
     */
    Line2D linePoint = new Line2D(0, 0, 0, 0);
    Vec2D normal = new Vec2D(0, 0);
    /**
     * Keeps its own pause flag and updates the tweens itself, so each tween's user data can be
     * published before that tween is updated.
     */
    public TweenManager mTweenManager = new TweenManager() {
        private boolean isPaused;

        @Override
        public void pause() {
            isPaused = true;
        }

        @Override
        public void resume() {
            isPaused = false;
        }

        @Override
        public void update(float delta) {
            // The sizes are read after super.update, so the loops cover the tweens that remain
            // once finished ones are removed.
            List<BaseTween<?>> objects = getObjects();

            // The engine's own update removes and frees the finished tweens (getObjects() cannot
            // be changed); the engine itself is kept paused, so it updates none of them.
            super.pause();
            super.update(delta);
            // pause() stops all tween progress here, but super.update still removes finished
            // tweens.
            if (!isPaused) {
                // A non-negative delta updates the tweens in list order. A negative delta, which
                // plays tweens backwards, walks the list from the end.
                if (delta >= 0) {
                    int sizeC = objects.size();
                    for (int i = 0; i < sizeC; i++) {
                        BaseTween<?> tween = objects.get(i);
                        // Static slot set before each update, so code that reads
                        // Tween_Morphable.currentUserData during this update sees this tween's
                        // user data.
                        Tween_Morphable.currentUserData = tween.getUserData();
                        tween.update(delta);
                    }
                } else {
                    for (int i = objects.size() - 1; i >= 0; i--) {
                        BaseTween<?> tween = objects.get(i);
                        Tween_Morphable.currentUserData = tween.getUserData();
                        tween.update(delta);
                    }
                }
            }
        }
    };
    public DefinitionScenarioStageOptions loadedByScenarioSceneDef;
    public transient Savefile mInstanceLocalSaveFile;
    /**
     * Pixels per box2d meter, taken from the project; WORLD_TO_BOX is its inverse. For example, 32
     * gives 0.03125, so 64 pixels become 2 meters. Both stay 0 on a stage built without a file.
     */
    public float BOX_TO_WORLD;
    public float WORLD_TO_BOX;

    /**
     * Null when the stage has no file and after dispose. act, draw, physicsSwitchOnOff and dispose
     * check for null; applyFromSaveFile, getWorld, getSummary, radialCutAllLayers and
     * removeActorSafely need it to be set.
     */
    public PhysicsWorld box2dworld;

    /**
     * creates the stage for the given save file. Without a file the stage is left
     * unconfigured.
     */
    public DestructibleStage(Savefile file, Viewport view, GameApplication app, RenderContext render,
                             ShapeRenderer sr, DefinitionScenarioStageOptions def) {
        super(view, render, sr);

        this.loadedByScenarioSceneDef = def;
        localCullingStage = new Rectangle();
        mInstanceLocalSaveFile = file;
        // The root is given the culling rectangle only when the file's group settings ask for
        // culling. draw keeps the rectangle's bounds current.
        if (mInstanceLocalSaveFile != null && mInstanceLocalSaveFile.mSettings.stageGroupSettings.is_culling) {
            getRoot().setCullingArea(localCullingStage);
        }
        if (mInstanceLocalSaveFile != null) {
            if (ProjectManager.isProjectReady()) {
                Gdx.app.log("STAGE", "Creating new Stage Simulation for " + file.filename + " ");
            }

            BOX_TO_WORLD = ProjectManager.project.physicsPixelMeter;
            WORLD_TO_BOX = 1 / BOX_TO_WORLD;

            // Runs before the world exists and before the file is applied, so an override cannot
            // use box2dworld. applyFromSaveFile later calls onActivate on every brush configured
            // here.
            onConfigureBrushes();
            // tween registration
            Tween.setWaypointsLimit(12);
            Tween.setCombinedAttributesLimit(6);
            Tween.registerAccessor(SavefileTweenTarget.class, new SavefileTweenAccessor());
            Tween.registerAccessor(MorphMesh.class, new Tween_Morphable());
            Tween.registerAccessor(ComponentRenderableMeshPath.class, new Tween_Morphable());
            Tween.registerAccessor(ComponentRenderableMeshOutline.class, new Tween_Morphable());
            Tween.registerAccessor(EditorContext.class, new Tween_Morphable());
            Tween.registerAccessor(ComponentRenderablePolygon.class, new Tween_Morphable());
            Tween.registerAccessor(EditorActor.class, new ActorTweenAccessor());
            // Every joint class listed by the application gets a ClassTweenAccessor, so its
            // instances can be tween targets.
            for (Class<?> jointClass : GameApplication.instance.jointClasses) {
                Tween.registerAccessor(jointClass, new ClassTweenAccessor());

            }
            Tween.registerAccessor(ComponentGeneratorWind.class, new WindTweenAccessor());
            // morphable selection of components
            Tween.registerAccessor(RealtimeMesh.class, new Tween_Morphable());
            Tween.registerAccessor(ComponentRenderablePolygonRepeatFx.class, new Tween_Morphable());

            // Created before init and applyFromSaveFile, because applyFromSaveFile resets this
            // world.
            box2dworld = new PhysicsWorld(this);

            // Subclass hook that runs once the world exists and before the file's content is
            // loaded.
            init();
            applyFromSaveFile(mInstanceLocalSaveFile);

        }

    }

    public DestructibleStage() {
        // No file is given, so only the viewport and root are set up. The brushes, the world and
        // the box factors are left unset.
        this(null, new ExtendViewport(0, 0), ClippedApplication.instance, null, null, null);

    }

    public DestructibleStage(Savefile file, DefinitionScenarioStageOptions def) {
        // The viewport starts at the project's base minimum world size.
        this(file, new ExtendViewport(ProjectManager.getProject().getBaseMinWorldWidth(),
                ProjectManager.getProject().getbaseMinWorldHeight()), GameApplication.instance,
                GameApplication.instance.renderContext, GameApplication.instance.shapeRenderer, def);

    }

    protected void init() {

    }

    @Override
    public String toString() {
        // Prefixes the file name when a file is set, which makes the log lines from the
        // constructor and dispose identify the scene.
        if (mInstanceLocalSaveFile == null) {
            return super.toString();
        } else {
            return mInstanceLocalSaveFile.filename + ":" + super.toString();
        }

    }

    public void onActorsDirty(GroupActor groupActor) {

    }

    @Override
    public boolean keyDown(int keyCode) {
        // The base stage gets the key first, and only unhandled keys go further. In the editor,
        // focus then moves to the selected actor, and BACK is passed to the project logic and
        // counted as handled.
        boolean handled = super.keyDown(keyCode);

        if (!handled) {
            if (!GameApplication.instance.player) {

                setKeyboardFocus(getEditor().getSelectedActor());
            }

            if (keyCode == Keys.BACK) {
                ProjectManager.getProject().getLogic().onBackPressed(this);
                handled = true;
            }
        }

        return handled;
    }

    public void setCameraRotation(float degrees) {
        // Rotates by the difference between the angle getCameraRotation reports and the target.
        // For example, a reported 30 and a target of 90 give rotate(-60).
        OrthographicCamera cam = (OrthographicCamera) getCamera();

        cam.rotate(getCameraRotation(cam) - degrees);
        cam.update();
    }

    public float getCameraRotation(Camera cam) {
        // Negates the helper's angle, so setCameraRotation and callers share one sign convention.
        return -GeneralUtils.cameraRotation((OrthographicCamera) cam);
    }

    @Override
    public void act(float delta) {
        super.act(delta);

    }

    @Override
    public void act(float delta, SpriteBatch spriteBatch, RenderContext renderContext, ShapeRenderer shapes, BitmapFont font,
                    RenderBatch physicsDebugRenderer) {
        for (ScenarioStage s : GameApplication.instance.stageManager.stages) {
            for (Object ah : s.getActorsCompat()) {
            }
        }

        // Nothing advances unless the stage is enabled and either there is no world or its
        // simulation is on, so switching physics off also freezes tweens, timers and actors.
        if (actEnabled && (box2dworld == null || box2dworld.simulationEnabled)) {

            // Tweens advance before the physics step and the actors' act on the same frame.
            mTweenManager.update(delta);

            lastExplosionTime += delta;
            sceneTimeElapsed += delta;
            mCounterTotalGeneratorTests = 0;

            // Without a loaded project, only the tweens and the timers advance.
            if (GameApplication.isProjectLoaded()) {

                if (box2dworld != null) {
                    // The world steps before act(delta), so actors act after this frame's step.
                    box2dworld.step(this, delta);
                }

                act(delta);
                // collision debug drawing
                if (ClippedApplication.pureMode) {
                    // The batches tracked by ClippedBatchStatus are ended before the shape
                    // renderer begins drawing lines.
                    ClippedBatchStatus.endAll();
                    shapes.begin(ShapeType.Line);
                    if (mDebugPolygons != null) {
                        for (PolygonShape2 debugPolygon : mDebugPolygons) {
                            float[] poly = TerrainCell.toFloatArray(debugPolygon);
                            // Six floats are three vertices, so only outlines with at least four
                            // vertices are drawn; a gap quad has eight floats.
                            if (poly.length > 6) {
                                shapes.polygon(poly);
                            }
                        }
                    }

                    // Horizontal lines from x -10000 to 100000. For example, maxYDynamicBody 1 at
                    // 32 pixels per meter draws the red line at y 32.
                    float d = maxYDynamicBody * BOX_TO_WORLD;

                    shapes.setColor(1.0f, 0, 0, 1.0f);
                    shapes.line(-10000, d, 100000, d);
                    d = minYDynamicBody * BOX_TO_WORLD;
                    shapes.setColor(0, 1.0f, 0, 1.0f);
                    shapes.line(-10000, d, 100000, d);
                    shapes.end();

                }

            }
        }
    }

    public float convertToBox(float val) {
        // Converts world units to box2d units. For example, 64 at a factor of 0.03125 gives 2.
        return WORLD_TO_BOX * val;
    }

    /**
     * Returns null when the name is null or has no pool, and in the editor a fatal error is
     * shown. The effect is tracked so draw and clearAllEffects can return it to its pool.
     */
    public PooledEffect obtainEffect(String name, float x, float y) {
        PooledEffect e = null;
        // Checked before get, so a null or unknown name returns null instead of obtaining from a
        // pool.
        if (name != null && ParticleEffectCache.pools.containsKey(name)) {
            ParticleEffectPool batch = ParticleEffectCache.pools.get(name);
            e = batch.obtain();
            e.setPosition(x, y);
            // Tracked so draw frees it once complete and clearAllEffects can return it to its
            // pool.
            runningEffects.add(e);
        } else {
            if (!GameApplication.instance.player) {
                StageEditor.instance.showFatalError("Cant find particle effect from pools:" + name);
            }

        }

        return e;
    }

    public void freeEffect(PooledEffect effect) {
        // Removes by identity before freeing, so draw will not free the same effect a second time.
        runningEffects.removeValue(effect, true);
        effect.free();
    }

    public void clearAllEffects() {
        // Every tracked effect is freed first, and the list is then cleared in one call.
        for (int i = runningEffects.size - 1; i >= 0; i--) {
            PooledEffect pooledEffect = runningEffects.get(i);
            pooledEffect.free();
        }
        runningEffects.clear();
    }

    @Override
    public void applyFromSaveFile(Savefile file) {

        // Everything left from the previous load is reset or torn down before
        // SavefileLoader.applyFromFile fills the stage again.
        sceneTimeElapsed = 0;

        getRoot().setRotation(0);
        setCameraRotation(0);
        clearAllEffects();

        // Zeroes the shared frame statistics, so the measurements restart with the new load.
        FpsCounter counter = EditorSettings.frameStats;
        counter.frames = 0;
        counter.fps = 0;
        counter.startTime = 0L;
        counter.lastTime = 0L;
        counter.totalTime = 0L;

        backStage.clear();
        GameApplication.instance.worldManager.removeStageAnimations(this);

        // Running tweens are killed before the terrain, world and actors they may target are
        // reset.
        mTweenManager.killAll();
        for (TileLayer mapLevel : mDestructibleLayers) {
            for (TerrainCell tile : mapLevel.tiles) {
                for (TerrainPolygon g : tile.polygons) {
                    // Each terrain polygon is released with this stage before its cell's list is
                    // cleared; the layers themselves are then dropped.
                    g.release(this);
                }
                tile.polygons.clear();
            }
            mapLevel.tiles.clear();
            mapLevel.visibleTiles.clear();
        }
        mDestructibleLayers.clear();

        mDebugPolygons.clear();
        mLastBrushExecutionVector.set(Vector2.Zero);
        if (ClippedApplication.pureMode) {
            Gdx.app.log("Editor", "---Restart Simulation");
        }
        // Requires a world, so this method cannot run on a stage built without a file.
        box2dworld.reset(this);
        // A timer at 0 lets the next slow-motion touchDown start its tween again.
        box2dworld.timer.setValue(0);
        clear();

        // onActivate runs on every configured brush before the file is loaded.
        for (_BrushItem bb : getBrushes().values()) {
            bb.onActivate(this);
        }

        SavefileLoader.applyFromFile(file, this);

        if (GameApplication.strictProject) {
            getEditor().resetEditor(false);

        }
        // The camera position and zoom come from the file only in the player or in non-strict
        // projects.
        if (GameApplication.instance.player || !GameApplication.strictProject) {
            getViewport().getCamera().position.set(getViewport().getCamera().viewportWidth / 2,
                    getViewport().getCamera().viewportHeight / 2, 0);
            // The camera position and zoom are taken from the file's settings.
            getViewport().getCamera().position.set(file.mSettings.cameraX, file.mSettings.cameraY, 0);

            ((OrthographicCamera) getViewport().getCamera()).zoom = file.mSettings.zoomDefault;

            getViewport().getCamera().update();

        }

    }

    @Override
    public void addActor(EditorActor actor) {
        super.addActor(actor);
        // The editor tool panel is marked dirty only when an editor instance exists.
        if (getEditor() != null) {
            getEditor().markToolPanelDirty();

        }
    }

    @Override
    public void draw(SpriteBatch spriteBatch, PolygonSpriteBatch polygonsSpriteBatch) {
        // Actors and particle effects are drawn only while drawActors is set.
        if (EditorSettings.drawActors) {
            super.draw(spriteBatch, polygonsSpriteBatch);

            // The effects are walked from the end, so removeIndex(i) on a finished effect does not
            // shift an entry that is still to be visited.
            if (runningEffects.size > 0) {
                ClippedBatchStatus.beginSprite();

                for (int i = runningEffects.size - 1; i >= 0; i--) {
                    PooledEffect pooledEffect = runningEffects.get(i);
                    // Uses the frame's delta time, so effects keep advancing in draw even while
                    // act is disabled.
                    pooledEffect.draw(spriteBatch, Gdx.graphics.getDeltaTime());
                    if (pooledEffect.isComplete()) {
                        pooledEffect.free();
                        runningEffects.removeIndex(i);
                    }

                }
            }

        }

        // The brush preview is drawn only in the editor for strict projects and in BRUSH mode. It
        // follows the mouse, unprojected into world coordinates.
        if (getEditor() != null) {
            // active brush drawing
            if (GameApplication.strictProject) {

                GameApplication.instance.shapeRenderer.setProjectionMatrix(getViewport().getCamera().combined);

                if (EditorSettings.getEditMode() == EDIT_MODE.BRUSH) {
                    Vector3 v = new Vector3();
                    v.set(Gdx.input.getX(), Gdx.input.getY(), 0);
                    getViewport().getCamera().update();
                    getViewport().unproject(v);

                    mShapeRenderer.setProjectionMatrix(getViewport().getCamera().combined);

                    if (mCurrentBrush != null) {
                        mCurrentBrush.drawPreview(v.x, v.y, mShapeRenderer, this);
                    }
                }

            }
        }

        if (ClippedApplication.pureMode) {

            // bounds of every terrain tile, highlighted when dirty
            if (EditorSettings.drawTileBounds) {
                for (TileLayer mapLevel : mDestructibleLayers) {
                    for (TerrainCell tile : mapLevel.tiles) {

                        // Clean tiles are drawn at 0.2 alpha and dirty ones at full alpha. Tiles
                        // of inverted layers are drawn yellow and shifted by 3 units.
                        mShapeRenderer.setColor(1, 1, 1, tile.dirty ? 1 : 0.2f);
                        float pm = 0;
                        if (tile.layer.inverted) {
                            pm = 3;

                            mShapeRenderer.setColor(1, 1, 0, tile.dirty ? 1 : 0.2f);
                        }

                        mShapeRenderer.begin(ShapeType.Line);
                        // The four lines join bound points 0-1, 1-2, 2-3 and 0-3, which closes the
                        // quad.
                        mShapeRenderer.line(tile.bounds.get(0).x + pm, tile.bounds.get(0).y + pm,
                                tile.bounds.get(1).x + pm, tile.bounds.get(1).y + pm);
                        mShapeRenderer.line(tile.bounds.get(1).x + pm, tile.bounds.get(1).y + pm,
                                tile.bounds.get(2).x + pm, tile.bounds.get(2).y + pm);
                        mShapeRenderer.line(tile.bounds.get(2).x + pm, tile.bounds.get(2).y + pm,
                                tile.bounds.get(3).x + pm, tile.bounds.get(3).y + pm);
                        mShapeRenderer.line(tile.bounds.get(0).x + pm, tile.bounds.get(0).y + pm,
                                tile.bounds.get(3).x + pm, tile.bounds.get(3).y + pm);
                        mShapeRenderer.end();

                    }
                }

            }

            if (EditorSettings.drawPolygonVertices) {
                for (TileLayer mapLevel : mDestructibleLayers) {
                    for (TerrainCell tile : mapLevel.tiles) {
                        for (TerrainPolygon g : tile.polygons) {

                            float[] f = g.vertices;
                            mShapeRenderer.begin(ShapeType.Line);
                            mShapeRenderer.setColor(1, 1, 1, 1);
                            // Joins consecutive vertex pairs. For example, 8 floats draw the edges
                            // 0-1, 1-2 and 2-3, and the next line closes 3-0.
                            for (int i = 2; i < f.length - 1; i += 2) {
                                mShapeRenderer.line(f[i - 2] + 0, f[i - 1] + 0, f[i] + 0, f[i + 1] + 0);
                            }
                            mShapeRenderer.line(f[0] + 0, f[0 + 1] + 0, f[f.length - 2] + 0, f[f.length - 1] + 0);
                            mShapeRenderer.setColor(0, 1.0f, 0, 0.4f);

                            mShapeRenderer.end();
                        }

                        // draw every cut vertex from every cell
                        ClippedBatchStatus.endAll();
                        mShapeRenderer.begin(ShapeType.Filled);

                        // Each cut vertex of the cell is drawn as a filled circle of radius 2.
                        for (Vector2 vvv : tile.cutVertices) {
                            mShapeRenderer.setColor(0, 1.0f, 0, 1);
                            float size = 2;
                            mShapeRenderer.circle(vvv.x, vvv.y, size);
                        }
                        mShapeRenderer.setColor(1, 1, 1, 1);
                        mShapeRenderer.end();

                    }
                }

            }
        }

        // && binds tighter than ||, so the debug renderer runs when pureMode and drawPhysicsDebug are
        // both set, or in JOINTS mode.
        if (box2dworld != null && (ClippedApplication.pureMode && EditorSettings.drawPhysicsDebug
                || EditorSettings.getEditMode() == EDIT_MODE.JOINTS)) {

            // The matrix is copied because scl changes it in place. Scaling by BOX_TO_WORLD makes
            // positions in box2d meters line up with the world view.
            Matrix4 camCombined = getViewport().getCamera().combined.cpy();
            GameApplication.instance.physicsDebugRenderer.setDrawVelocities(false);
            GameApplication.instance.physicsDebugRenderer.setDrawJoints(true);
            GameApplication.instance.physicsDebugRenderer.setDrawBodies(true);
            GameApplication.instance.physicsDebugRenderer.setDrawContacts(true);
            GameApplication.instance.physicsDebugRenderer.render(box2dworld.world, camCombined.scl(BOX_TO_WORLD));
        }

        // The culling area is centred on the camera and scaled by zoom. For example, 800x480 at
        // zoom 2 gives 1600x960. The player uses the max world size and the editor the min.
        if (GameApplication.instance.player) {
            // The player culls with the project's maximum world size, scaled by zoom.
            float zoom = ((OrthographicCamera) getCamera()).zoom;
            float w = ProjectManager.project.getBaseMaxWorldWidth() * zoom;
            float h = zoom * ProjectManager.project.getbaseMaxWorldHeight();
            localCullingStage.set(getCamera().position.x - w / 2, getCamera().position.y - h / 2, w, h);
        } else {
            if (EditorSettings.cullingEnabled) {
                ClippedBatchStatus.endAll();
                float zoom = ((OrthographicCamera) getCamera()).zoom;
                float w = ProjectManager.project.getBaseMinWorldWidth() * zoom;
                float h = zoom * ProjectManager.project.getbaseMinWorldHeight();
                if (mInstanceLocalSaveFile != null) {
                    localCullingStage.set(getCamera().position.x - w / 2, getCamera().position.y - h / 2, w, h);

                    // The culling rectangle is handed to the root again each frame while the file
                    // asks for culling.
                    if (mInstanceLocalSaveFile.mSettings.stageGroupSettings.is_culling)

                    {
                        boolean enableCulling = mInstanceLocalSaveFile.mSettings.stageGroupSettings.is_culling;
                        if (enableCulling) {
                            getRoot().setCullingArea(localCullingStage);
                        }

                    }

                }
                // Outlines the culling area at 0.2 alpha when drawCullingArea is set.
                if (ClippedApplication.drawCullingArea) {
                    GameApplication.instance.shapeRenderer.begin(ShapeType.Line);
                    GameApplication.instance.shapeRenderer.setColor(1.0f, 1.0f, 0, 0.2f);
                    GameApplication.instance.shapeRenderer.rect(localCullingStage.x, localCullingStage.y,
                            localCullingStage.width, localCullingStage.height);
                    GameApplication.instance.shapeRenderer.end();

                }
            } else {
                // In the editor, turning EditorSettings.cullingEnabled off disables culling
                // altogether.
                getRoot().setCullingArea(null);

            }

        }

    }

    public EditorActor executeBrush(float x, float y, _BrushItem brush, boolean loadingTime,
                                    ExplosionSaveable loadDef, Savefile fromGluedFile) {
        // Runs only while loading or once a project is loaded; otherwise it returns null and does
        // nothing. The global cut mode is saved and restored around the execution.
        if (loadingTime || GameApplication.isProjectLoaded()) {
            sRealCutsDone = 0;
            if (ClippedApplication.pureMode) {

                Gdx.app.log("BRUSH", "executing global player brush at:" + x + "," + y);
            }

            CUT_MODE lastCutMode = EditorSettings.cutMode;

            ExplosionSaveable def = loadDef;

            if (!loadingTime) {

                // a new actor is being added, so a definition is created for it
                float[] pointsClone = brush.getPoints() != null ? brush.getPoints().clone() : null;

                // Looks up the key by identity, which is the key stored in the new definition.
                String brushKEY = getBrushes().findKey(brush, true);

                def = new ExplosionSaveable(EditorSettings.cursor, x, y, brush, brushKEY, pointsClone, this);

                if (!GameApplication.instance.player && GameApplication.strictProject) {
                    // glue the actor to the current selection
                    EditorActor firstActor = StageEditor.instance.toolPanel.getFirstActor();

                    if (firstActor != null && firstActor.mExplosionSaveable != null
                            && firstActor instanceof GroupActor) {
                        // The point is converted into the selected group's local space, and the
                        // new definition records that group's UUID as its parent.
                        Vector2 vv = ((GroupActor) firstActor).stageToLocalCoordinates(new Vector2(x, y));
                        x = vv.x;
                        y = vv.y;
                        def.mComponentMain.transform.set(vv.x, vv.y, 0);
                        def.actorParentUUID_tmp = firstActor.mExplosionSaveable.actorUUID;

                        def.mComponentMain.actorParentUUID = firstActor.mExplosionSaveable.actorUUID;

                    }

                }

                // New definitions are appended to the save file, so a brush executed interactively
                // is saved with the scene.
                mInstanceLocalSaveFile.addBrushDef(def);

            }

            EditorActor ac = null;
            // isPlayer0 holds when the brush is stored under the key "player0",
            // case-insensitively. onConfigureBrushes stores the default brush there.
            boolean isPlayer0 = getBrushes().findKey(brush, false).equalsIgnoreCase("player0");

            // The listener is called before any actor is created or terrain is cut.
            if (brushListener != null) {
                brushListener.onExecute(x, y, brush, loadingTime, isPlayer0);
            }
            if (!isPlayer0) {
                // While loading, def is the passed loadDef; otherwise it is the definition created
                // above.
                ac = brush.createActor(x, y, this, def, loadingTime);

                if (ac != null) {
                    backStage.add(ac);
                    ac.setName(def.name);

                    // During load, this method neither attaches the actor nor loads its
                    // components.
                    if (!loadingTime) {

                        EditorActor superParent = null;
                        boolean glued = false;
                        // The actor goes into the parent group found by UUID. When there is no
                        // parent, or it is missing or is not a GroupActor, the actor is added to
                        // the stage root.
                        if (def.mComponentMain.actorParentUUID != null) {
                            superParent = getRoot().findActorByUuid(def.mComponentMain.actorParentUUID);
                            if (superParent != null && superParent instanceof GroupActor) {
                                ((GroupActor) superParent).addActor(ac);
                                glued = true;
                            }
                        }

                        if (!glued) {
                            addActor(ac);
                        }
                        // The definition's onLoad, the component loading and the actor's
                        // load-complete hook run in this order, after the actor is attached.
                        ac.mExplosionSaveable.onLoad(this);
                        ac.mExplosionSaveable.loadComponents(ac, this, loadingTime, brush, fromGluedFile);
                        ac.onLoadCompleteSceneFile(this);
                    }

                }
            } else {
                // player brush: cut the configured destructible layer
                if (mDestructibleLayers.size > 0) {
                    // Cuts only the layer at the index set in the save file, using a 1 by 1 size
                    // at the brush point.
                    TileLayer firstLayer = mDestructibleLayers.get(mInstanceLocalSaveFile.mSettings.mBrushPlayerCutLayerID);
                    firstLayer.clip(getWorld(), x, y, 1, 1, brush, loadDef, false, this, null, isPlayer0);

                }

            }

            EditorSettings.cutMode = lastCutMode;

            return ac;
        }

        // brush cant be applied at this time
        return null;
    }

    public float[] radialCutAllLayers(int radialSides, float radius, float localX, float localY, boolean cutInside,
                                      boolean applyClean) {

        // Sets the global cut mode to DIFFERENCE and leaves it set. Each layer is cut in turn, and
        // the polygon returned is the last layer's, or null when there are no layers.
        EditorSettings.cutMode = CUT_MODE.DIFFERENCE;

        float[] cleanRadiusPolygon = null;
        for (TileLayer mapLevel : mDestructibleLayers) {
            cleanRadiusPolygon = mapLevel.cutShape(radialSides, radius, localX, localY, box2dworld.world, this,
                    cutInside);

        }

        return cleanRadiusPolygon;
    }

    public void removeActorSafely(EditorActor actor) {
        // Detaches the actor, removes its body from the world when it has one, and clears the
        // editor selection.
        actor.remove();

        if (actor.getBody() != null) {
            box2dworld.removeBody(this, actor.getBody(), false, false);
        }
        if (getEditor() != null) {
            getEditor().markToolPanelDirty();
            getEditor().selectActor(null);
        }

    }

    public Vector2 playerBrushAt(int screenX, int screenY, boolean noDelay, boolean addInBetween, boolean isFromMouse,
                                 boolean debug) {
        if (mTmpStageCon == null) {
            mTmpStageCon = new Vector2();

        }
        mTmpStageCon.set(screenX, screenY);
        mTmpStageCon = this.screenToStageCoordinates(mTmpStageCon);

        // Runs only in BRUSH mode or in debug. Mouse calls skip the 0.02 second gate.
        if (EditorSettings.getEditMode() == EDIT_MODE.BRUSH || debug) {
            if (isFromMouse || lastExplosionTime > 0.02f) {
                lastExplosionTime += Gdx.graphics.getDeltaTime();

                float dis = mTmpStageCon.dst(mLastBrushExecutionVector);
                // Points 5 units or less from the last execution are skipped. For example, last
                // (100,100) and now (103,100) gives 3 and nothing runs.
                if (dis > 5) {

                    executeBrush(mTmpStageCon.x, mTmpStageCon.y, mCurrentBrush, false, null, null);

                    if (!mCurrentBrush.withGeometry) {
                        // For brushes without geometry, a jump of more than 20 units fills the
                        // gap. For example, (100,100) to (130,100) is 30, so brushFixBetween
                        // covers the segment, unless there is no previous point.
                        if (dis > 20 && addInBetween) {
                            if (mLastBrushExecutionVector.x != 0) {
                                brushFixBetween(mLastBrushExecutionVector.cpy(), mTmpStageCon);
                            } else {
                                isContinousBrush = 0;
                                mLastBrushExecutionVector.set(mTmpStageCon.x, mTmpStageCon.y);
                            }

                        } else {
                            isContinousBrush = 0;
                            mLastBrushExecutionVector.set(mTmpStageCon.x, mTmpStageCon.y);
                        }
                    }

                    // Counts every execution and restarts the time gate.
                    isContinousBrush++;
                    lastExplosionTime = 0;

                } else {
                    if (ClippedApplication.pureMode) {
                        System.out.println("skipping because of distance too small : " + dis);
                    }
                }
            }

        }

        return mTmpStageCon;
    }

    /**
     * Executes the brush at both ends, then cuts a quad of width twice brushSize along the segment
     * out of the player cut layer. For example, (100,100) to (140,100) with size 10 gives the
     * corners (100,110), (140,110), (140,90) and (100,90).
     */
    private void brushFixBetween(Vector2 p1, Vector2 p2) {

        PolygonShape2 polyBrushParent = new PolygonShape2();
        float s = mInstanceLocalSaveFile.mSettings.brushSize;
        linePoint.a.x = p1.x;
        linePoint.a.y = p1.y;
        linePoint.b.x = p2.x;
        linePoint.b.y = p2.y;

        // A normal of length brushSize, perpendicular to the segment; it is added and subtracted
        // to build the quad's two long sides.
        normal.set(linePoint.getNormal().normalizeTo(s));

        executeBrush(p1.x, p1.y, mCurrentBrush, false, null, null);
        executeBrush(p2.x, p2.y, mCurrentBrush, false, null, null);

        // quad covering the gap between both brush executions
        polyBrushParent.addVertex(p1.x + normal.x, p1.y + normal.y);

        polyBrushParent.addVertex(p2.x + normal.x, p2.y + normal.y);

        polyBrushParent.addVertex(p2.x - normal.x, p2.y - normal.y);
        polyBrushParent.addVertex(p1.x - normal.x, p1.y - normal.y);

        if (ClippedApplication.pureMode) {
            mDebugPolygons.add(polyBrushParent);

        }

        if (mDestructibleLayers.size > 0) {
            TileLayer firstLayer = mDestructibleLayers.get(mInstanceLocalSaveFile.mSettings.mBrushPlayerCutLayerID);

            float[] fromCache = TerrainCell.offsetToFloatArray(polyBrushParent, 0, 0);

            World world = box2dworld.world;
            // The clip counters are zeroed before the gap is cut.
            TileLayer.clipCount = 0;

            firstLayer.pendingCount = 0;

            PolygonBuilder gapPolygon = TerrainCell.toPolygon(this, fromCache);

            BoundingBox bounds = gapPolygon.getBounds();

            // A pooled rectangle is set to the gap's bounds before every cell and returned to the
            // pool once all cells are cut.
            Rectangle cellBounds = Pools.obtain(Rectangle.class);

            for (TerrainCell cell : firstLayer.tiles) {
                cellBounds.set((float) bounds.getX(), (float) bounds.getY(), (float) bounds.getWidth(),
                        (float) bounds.getHeight());

                cell.applyCut(gapPolygon, world, 0, 0, this, false, cell, cellBounds);
            }
            Pools.free(cellBounds);
        }

        // The end of the segment becomes the previous point for the next gap.
        mLastBrushExecutionVector.set(p2.x, p2.y);

    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        // Keeps the mouse position in stage coordinates.
        mMouseVectorStageCoords = screenToStageCoordinates(mMouseVectorStageCoords.set(screenX, screenY));
        return super.mouseMoved(screenX, screenY);
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        // While slowMotion is set, a press with the timer at 0 tweens box2dworld.timer up to 800 over one
        // second. touchUp tweens it back to 0.
        if (EditorSettings.slowMotion) {
            if (box2dworld.timer.getValue() == 0) {
                currentTweenSlowDown = Tween.to(box2dworld.timer, 1, 1f).target(800)
                        .start(mTweenManager).ease(aurelienribon.tweenengine.TweenEquations.easeInQuad);
            }
        }

        // A new stroke starts with no previous point, so its first brush does no gap filling.
        isContinousBrush = 0;
        mMouseVectorStageCoords = screenToStageCoordinates(mMouseVectorStageCoords.set(screenX, screenY));
        mLastBrushExecutionVector.set(Vector2.Zero);
        // Actors get the touch first, and the brush fires only when none handled it.
        boolean ok = super.touchDown(screenX, screenY, pointer, button);
        if (!GameApplication.instance.player) {
            // In the scene editor, an unhandled left-button touch in BRUSH mode fires the brush of
            // the scene being edited; the other scenes loaded let it through to that one. It is not
            // flagged as mouse input, so the rate limit applies.
            if (!ok && GameApplication.strictProject && button == Buttons.LEFT && StageEditor.instance.getCurrentView() == this) {
                if (EditorSettings.getEditMode() == EDIT_MODE.BRUSH) {

                    // Called with debug set and isFromMouse unset, so the brush fires without
                    // checking the edit mode, but the 0.02 second gate still applies.
                    playerBrushAt(screenX, screenY, true, false, false, true);
                    ok = true;
                }
            }

        }

        return ok;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        if (EditorSettings.slowMotion) {

            // The tween back to 0 starts only when a slow-down tween was started by this stage.
            if (currentTweenSlowDown != null) {
                // Any running tween on the timer is killed before the tween back to 0 replaces it.
                mTweenManager.killTarget(box2dworld.timer);
                currentTweenSlowDown = null;
                currentTweenSlowDown = Tween.to(box2dworld.timer, 1, 1f).target(0)
                        .start(mTweenManager).ease(aurelienribon.tweenengine.TweenEquations.easeOutQuad);
            }
        }

        // Resets the continuous stroke, and updates the mouse position before the actors get the
        // release.
        isContinousBrush = 0;
        mMouseVectorStageCoords = screenToStageCoordinates(mMouseVectorStageCoords.set(screenX, screenY));

        boolean ok = super.touchUp(screenX, screenY, pointer, button);

        if (!ok) {
            touchCutting = false;
        }

        return ok;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return super.touchDragged(screenX, screenY, pointer);
    }

    /**
     * Returns the shared editor instance; callers here check it for null before use.
     */
    public StageEditor getEditor() {
        return StageEditor.instance;
    }

    @Override
    public void dispose() {

        // Effects, joint copies, the world's contents and the actors are released before the world
        // and the layers are disposed.
        if (ProjectManager.isProjectReady()) {
            Gdx.app.log("STAGE", "Disposing stage " + this);
        }
        clearAllEffects();
        backStageJointsCopies.clear();
        if (box2dworld != null) {
            box2dworld.reset(this);

        }
        for (EditorActor a : getActors()) {
            a.remove();
            a.dispose();
        }
        backStage.clear();
        // An exception from clear is caught, so the rest of the teardown still runs; the stack
        // trace is printed only when a project is ready.
        try {

            clear();
        } catch (Exception e) {
            if (ProjectManager.isProjectReady()) {
                e.printStackTrace();
            }
        }

        if (box2dworld != null) {

            box2dworld.dispose();
            box2dworld = null;

        }

        // These fields are set to null, so calls that use them after dispose fail.
        mDebugPolygons = null;
        mPolygonsSolid.clear();
        mPolygonsSolid = null;

        for (TileLayer l : mDestructibleLayers) {
            l.dispose();
        }
        mDestructibleLayers = null;

        mPoolDestructiblePolygon = null;

        mCurrentBrush = null;
        setBrushes(null);
        mLastBrushExecutionVector = new Vector2(0, 0);
        mTmpStageCon = null;
        mOnLoadRunnables.clear();
        mOnLoadRunnables = null;
        mMouseVectorStageCoords = null;

        mInstanceLocalSaveFile = null;

    }

    public EditorActor LoadAndExecuteDefinition(ExplosionSaveable definition, boolean step) {
        // Same as the three-argument form, with no glued file.
        return LoadAndExecuteDefinition(definition, step, null);
    }

    public EditorActor LoadAndExecuteDefinition(ExplosionSaveable definition, boolean step, Savefile file2) {
        EditorActor actor = null;
        // The brush is found by the definition's saved key. It runs at the saved transform with
        // loadingTime set to step; its points are then restored and the definition's onLoad runs.
        _BrushItem brush = getBrushes().get(definition.mBrushKey);
        actor = executeBrush(definition.mComponentMain.transform.x, definition.mComponentMain.transform.y, brush,
                step, definition, file2);
        brush.restorePoints();
        definition.onLoad(this);
        return actor;
    }

    public void setCurrentBrush(_BrushItem b) {
        // A brush that is not available leaves the current brush unchanged and shows the brush
        // panel and an error dialog. An available brush becomes current, switches to BRUSH mode
        // and restores its points.
        if (b.isAvailable(this)) {
            mCurrentBrush = b;
            EditorSettings.setEditMode(EDIT_MODE.BRUSH);
            mCurrentBrush.restorePoints();
            getEditor().resetState();
        } else {
            getEditor().createBrushPanel();
            getEditor().showErrorDialog("Brush is locked.");

        }

    }

    public World getWorld() {
        // Requires a world, which exists only on stages built with a file and before dispose.
        return box2dworld.world;
    }

    public void actStep(float step, float frameDelta) {

    }

    @Override
    public void onLoadEndScenario(DefinitionScenario scenario) {

    }

    public void onBeforeSaveEditor(Savefile file) {
        // Releases the handles of every actor in the flattened tree before saving.
        for (EditorActor actor : getRoot().getFlatChildren()) {
            actor.releaseHandlesActor();

        }

    }

    public void onAfterSaveEditor(Savefile file) {
        System.out.println("onAfterSaveEditor");

    }

    public OrderedMap<String, _BrushItem> getBrushes() {
        return mBrushes;
    }

    public void setBrushes(OrderedMap<String, _BrushItem> brushes) {
        mBrushes = brushes;
    }

    @Override
    public void onBeforeUnloadScenario(DefinitionScenario scenario) {

    }

    public AnchoredActor requestActor(float x, float y, ExplosionSaveable saveable) {
        return new ExplosionActor(x, y, saveable, this);
    }

    public void onConfigureBrushes() {
        // The default current brush, a circle with arguments 32 and 12, is also stored as
        // "player0", so executing it cuts terrain instead of creating an actor. Putting an
        // existing key again replaces the earlier brush.
        mCurrentBrush = new CircleBrush(32, 12, false);
        mCurrentBrush.resetPoints();

        getBrushes().put("gameobject", new GameObjectBrush());

        getBrushes().put("cut_rectangle", new GeometryRectangleBrush(80, 80, true));

        getBrushes().put("cut_circle_32", new CircleBrush(50, 32, true));

        getBrushes().put("cut_circle_36", new CircleBrush(50, 36, true));

        getBrushes().put("cut_circle_16", new CircleBrush(50, 16, true));

        getBrushes().put("group", new PolyGroupBrush());
        getBrushes().put("group_batched", new GroupActorBrush());
        getBrushes().put("groupComponentable", new GroupComponentableBrush());

        getBrushes().put("group_extras", new GroupActorFxBrush());

        // The same instance as mCurrentBrush at this point. setCurrentBrush later changes only
        // mCurrentBrush, not this entry.
        getBrushes().put("player0", mCurrentBrush);
        getBrushes().put("prefab_loader", new PrefabBrush(true));

        getBrushes().put("brushactorspritepsh", new SpritePshBrush());
        getBrushes().put("brushactorpolygonspriteold", new SpritePolygonOldBrush());

        getBrushes().put("brushprefabcomp", new PrefabComponentableBrush(true));

        getBrushes().put("brush_rhandler", new RayHandlerBrush());

        getBrushes().put("brush_atarget", new TargetedBrush());

    }

    public void onConfigureInputMultiplexer(InputRouter m) {

    }

    @Override
    public void setEnabledAct(boolean value) {
        // Checked by act(...) on every frame.
        this.actEnabled = value;
    }

    public boolean isEnabled() {
        return actEnabled;
    }

    @Override
    public Savefile getSaveFile() {
        return mInstanceLocalSaveFile;
    }

    @Override
    public void physicsSwitchOnOff() {
        // act(...) reads simulationEnabled, so switching the simulation off also pauses tweens and
        // actors.
        if (box2dworld != null) {
            box2dworld.toggleSimulation();
        }

    }

    @Override
    public int getScenarioLoadIndex() {
        return loadedByScenario;
    }

    public String getSummary() {
        // Fixtures are summed over all bodies, and cull is the flat child count minus the draw
        // calls. For example, 120 actors and 90 draw calls report cull=30. Requires a world.
        int fixtureCount = 0;
        for (Body bb : box2dworld.bodies) {
            fixtureCount += bb.getFixtureList().size;
        }
        int stgsize = getRoot().getFlatChildren().size;
        int stagedrawcalls = GameApplication.drawCallCount;
        return "FPS: " + Gdx.graphics.getFramesPerSecond() + " gtest:" + mCounterTotalGeneratorTests + " ,(Act "
                + stgsize + " (" + "draw=" + stagedrawcalls + "," + "cull=" + (stgsize - stagedrawcalls) + "),"
                + "backStg:" + backStage.size + "),PH [ b=" + box2dworld.bodies.size + ",bns=" + box2dworld.dynamicBodies.size
                + ",c:" + box2dworld.world.getContactCount() + ",f:" + fixtureCount + ",j:" + box2dworld.world.getJointCount()
                + ", cacheBase:" + box2dworld.joints.size + ",rendercalls:" + getRenderContext().renderCalls
                + ", compRC:" + DefinitionRenderComponent.renderCalls + ",blendRC:" + getRenderContext().blendCalls
                + ",textswRC:" + getRenderContext().textureSwitchCalls;
    }

    @Override
    public <T> Array<T> getActorsCompat() {
        // Unchecked cast; the element type is whatever the caller asks for.
        return (Array<T>) getActors();
    }

    @Override
    public void setScenarioLoadIndex(int scenarioIndex) {
        this.loadedByScenario = scenarioIndex;
    }

    @Override
    public void resize(int width, int height) {
        // Only the viewport size is updated; the camera is left where it is.
        getViewport().update(width, height);
    }

}
