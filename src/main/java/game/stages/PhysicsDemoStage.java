/*
 * Renders a small 3D scene backed by Bullet physics beneath the layer's 2D stage. init() starts
 * Bullet and builds the camera, a shadow-casting light, a 40×40 floor, nine box instances and a
 * PhysicsStage with "box" and "ground" bodies. Each draw() steps the physics world, renders a
 * depth pass into the shadow map, renders the lit scene, and then draws the base stage on top. A
 * CameraInputController joins the input router so the view can be moved. dispose() frees the
 * models, batches and shadow light that init() created, so init must have run first.
 */
package game.stages;

import game.core.InputRouter;
import axl.editor.io.DefinitionScenarioStageOptions;
import axl.editor.io.Savefile;
import game.render.ClippedBatchStatus;
import game.render.RenderBatch;
import game.render.RenderContext;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.VertexAttributes.Usage;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.FloatAttribute;
import com.badlogic.gdx.graphics.g3d.environment.DirectionalLight;
import com.badlogic.gdx.graphics.g3d.environment.DirectionalShadowLight;
import com.badlogic.gdx.graphics.g3d.utils.CameraInputController;
import com.badlogic.gdx.graphics.g3d.utils.DepthShaderProvider;
import com.badlogic.gdx.graphics.g3d.utils.ModelBuilder;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.bullet.Bullet;
import com.badlogic.gdx.physics.bullet.dynamics.btDynamicsWorld;
import com.badlogic.gdx.physics.bullet.linearmath.LinearMath;
import com.badlogic.gdx.utils.Array;

public class PhysicsDemoStage extends DestructibleStage {

    /**
     * The flag is set right after Bullet.init(), and every check of it concerns the shadow path:
     * creating the depth batch and shadow light, running the shadow pass, and disposing the light.
     */
    public boolean bulletInitialized;

    private ModelBatch modelBatch;
    private Model boxModel;
    private Model groundModel;
    private Array<ModelInstance> instances;
    private PerspectiveCamera camera;
    private Environment environment;
    private CameraInputController cameraController;
    private DirectionalLight light;
    private ModelBatch shadowBatch;

    private PhysicsStage physicsScene;

    /**
     * The constructor the game logic's stage factory looks up (stage class ID 1000).
     */
    public PhysicsDemoStage(Savefile save, DefinitionScenarioStageOptions layerOptions) {
        super(save, layerOptions);
    }


    @Override
    protected void init(){

        super.init();

        // Bullet must be initialized before the PhysicsStage world or any of its bodies is created
        // below.
        Bullet.init();
        Gdx.app.log("Bullet", "Version = " + LinearMath.btGetVersion());

        bulletInitialized = true;

        // The camera has a 67-degree field of view, and its viewport is the window size at init
        // time.
        camera = new PerspectiveCamera(67, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

        camera.position.set(10f, 10f, 30f);

        camera.lookAt(0, 0, 0);
        // applyFromSaveFile later overrides these values, bringing far down to 100 and moving the
        // camera to z=33.
        camera.near = 1f;
        camera.far = 300f;
        camera.update();

        modelBatch = new ModelBatch();

        if(bulletInitialized)
            shadowBatch = new ModelBatch(new DepthShaderProvider());

        instances = new Array<ModelInstance>();

        // Build the world
        environment = new Environment();
        environment.set(new ColorAttribute(ColorAttribute.AmbientLight, 0.3f, 0.3f, 0.3f, 1f));

        ModelBuilder modelBuilder = new ModelBuilder();

        // The four corners at ±20 on y=0 with normal (0,1,0) make a 40×40 upward-facing floor
        // centred on the origin.
        groundModel = modelBuilder.createRect(
                20f, 0f, -20f,
                -20f, 0f, -20f,
                -20f, 0f, 20f,
                20f, 0f, 20f,
                0, 1, 0,
                new com.badlogic.gdx.graphics.g3d.Material(
                        ColorAttribute.createDiffuse(Color.WHITE), ColorAttribute.createSpecular(Color.WHITE), FloatAttribute.createShininess(16f)
                ),
                Usage.Position | Usage.Normal);

        // The shadow light has a 1024×1024 shadow map that covers a 110×120 area between depths 1
        // and 300.
        light = bulletInitialized ? new DirectionalShadowLight(1024, 1024, 110f, 120f, 1f, 300f) : new DirectionalLight();

        if(bulletInitialized) {
            // Setting shadowMap makes the lit pass sample the shadows produced by the depth pass.
            environment.shadowMap = (DirectionalShadowLight) light;
        }
        environment.add(light);

        instances.add(new ModelInstance(groundModel));

        physicsScene = new PhysicsStage();

        boxModel = modelBuilder.createBox(1f, 1f, 1f,
                new com.badlogic.gdx.graphics.g3d.Material(ColorAttribute.createDiffuse(Color.WHITE), ColorAttribute.createSpecular(Color.WHITE), FloatAttribute.createShininess(16f)),
                Usage.Position | Usage.Normal);

        physicsScene.addBody("box", new PhysicsBody(boxModel, 1f));

        // x and z each take -2, 0 and 2, giving nine cubes at height 1 spaced 2 apart.
        for (float x = -2f; x <= 2f; x += 2f) {
            for (float z = -2f; z <= 2f; z += 2f) {
                ModelInstance instance = new ModelInstance(boxModel);
                instance.transform.setToTranslation(x, 1f, z);
                instances.add(instance);
            }
        }

        physicsScene.addBody("ground",new PhysicsBody(groundModel, 0));

        // The controller exists only after init(), and onConfigureInputMultiplexer adds it to the
        // input router.
        cameraController = new CameraInputController(camera);

    }

    @Override
    public void applyFromSaveFile(Savefile save){
        // The base class runs first, then the camera is reset: far goes from 300 to 100, z from 30
        // to 33, and up is normalized before lookAt.
        super.applyFromSaveFile(save);

        camera.near = 1f;
        camera.far = 100f;
        camera.position.set(10f, 10f, 33f);
        camera.normalizeUp();
        camera.lookAt(0, 0, 0);

        camera.update();
    }

    @Override
    public void draw(SpriteBatch spriteBatch, PolygonSpriteBatch polygonBatch) {

        camera.update();

        final float delta = Gdx.graphics.getDeltaTime();

        // This applies any drag or key movement made since the last frame to the camera.
        cameraController.update();

        ClippedBatchStatus.reset();
        // Each frame the light is reset to grey with direction (-0.5,-1,0.7) before the shadow
        // pass. After that pass, setColor below switches it to (0,0.2,0.2) for the lit pass.
        light.set(0.4f, 0.4f, 0.4f, -.5f, -1f, .7f);

        // step the physics simulation, measured by the scene's performance counter if present
        // The counter is started just before the step and stopped just after, so it times only the
        // physics step.
        if (physicsScene.perfCounter != null) {
            physicsScene.perfCounter.tick();
            physicsScene.perfCounter.start();
        }
        // The world advances by the frame time, split into at most maxSubSteps fixed steps of
        // timeStep, and only when it is a btDynamicsWorld.
        if (physicsScene.dynamicsWorld instanceof btDynamicsWorld) {
            ((btDynamicsWorld) physicsScene.dynamicsWorld).stepSimulation(delta, physicsScene.maxSubSteps, physicsScene.timeStep);
        }
        if (physicsScene.perfCounter != null) {
            physicsScene.perfCounter.stop();
        }

        // The whole window is cleared to transparent black, and depth is cleared too, before the
        // 3D passes.
        Gdx.gl.glViewport(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        Gdx.gl.glClearColor(0, 0, 0, 0);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);

        camera.update();

        // The depth shader renders all instances from the light's camera, aimed along the view
        // direction at the origin, to fill the shadow map.
        if(bulletInitialized ) {
            ((DirectionalShadowLight)light).begin(Vector3.Zero, camera.direction);
            shadowBatch.begin(((DirectionalShadowLight)light).getCamera());
            shadowBatch.render(instances);
            shadowBatch.end();
            ((DirectionalShadowLight)light).end();
        }

        light.setColor(0f, 0.2f, 0.2f, 1f);

        modelBatch.begin(camera);
        modelBatch.render(instances, environment);
        modelBatch.end();

        // The 2D stage is drawn last, so it appears over the 3D frame.
        super.draw(spriteBatch, polygonBatch);
    }

    @Override
    public void onConfigureInputMultiplexer(InputRouter inputRouter){
        super.onConfigureInputMultiplexer(inputRouter);
        // The camera controller is appended after the base class's processors, so those see input
        // first.
        inputRouter.addProcessor(cameraController);
    }

    @Override
    public void act(float delta, SpriteBatch spriteBatch, RenderContext context, ShapeRenderer r, BitmapFont font, RenderBatch render) {
        super.act(delta, spriteBatch, context, r, font, render);
    }

    @Override
    public void dispose() {
        super.dispose();
        // Everything that init() created is freed here, and the light needs disposing only in its
        // shadow variant.
        modelBatch.dispose();
        boxModel.dispose();
        groundModel.dispose();
        shadowBatch.dispose();
        shadowBatch = null;
        if(bulletInitialized) ((DirectionalShadowLight)light).dispose();
        light = null;
    }

}
