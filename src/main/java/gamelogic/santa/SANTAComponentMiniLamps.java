/*
 * Draws a string of lamp sprites, one at each vertex pair of the actor's geometry component, and
 * lights them one after another over time. act advances current_index by at most one step per call
 * according to totalTimeFx. draw paints every vertex up to that index with the enabled texture,
 * then every vertex with the disabled texture, and records where the current lamp sits. A walker
 * particle effect is moved to that recorded position whenever act steps and is allowed to finish
 * once all lamps are lit, while a burner effect follows the owner. onLoadComponent must run first
 * because it resolves the textures, geometry and particle instances that act and draw read, and
 * when enableByContact is set nothing advances or draws until a Box2D contact begins.
 */
package gamelogic.santa;

import axl.actors.generators.sensors.BodySensor;
import axl.actors.EditorActor;
import axl.actors.AnchoredActor;
import axl.effects.ParticleEffectCache;
import axl.components.ComponentGeometry;
import game.core.GameApplication;
import app.editor.SectionHeader;
import app.editor.SliderField;
import app.editor.PropertyTable;
import axl.editor.brushes._BrushItem;
import axl.editor.io.DefinitionComponent;
import axl.editor.io.DefinitionParticle;
import axl.editor.io.DefinitionRender;
import axl.editor.io.ExplosionSaveable;
import axl.editor.io.Savefile;
import app.editor.CheckBoxProperty;
import app.editor.CheckBoxSetting;
import axl.properties.PropertyHolder;
import game.render.ClippedBatchStatus;
import game.stages.DestructibleStage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

/**
 * Lamp positions are vertex coordinates taken relative to the owner position, so the string moves
 * with the actor.
 */
public class SANTAComponentMiniLamps extends DefinitionComponent {

    @Deprecated
    transient float frameTime = 1.5f;
    /**
     * Index of the lamp being lit, from 0 up to indexes, where indexes itself means every lamp is
     * lit and none is marked as current.
     */
    int current_index = 0;
    /**
     * current_indexTimer accumulates delta since the last step; totalTimeFx is the length of the
     * whole lighting run in seconds, and 0 lights all lamps at once.
     */
    float current_indexTimer = 0, totalTimeFx = 1f;
    /**
     * Settings for the lit lamps: material, color, offsets, scale, rotation offset and blending;
     * disabledDef holds the same settings for the unlit lamps.
     */
    DefinitionRender enabledDef = new DefinitionRender();
    DefinitionRender disabledDef = new DefinitionRender();
    @Deprecated
    transient PropertyHolder colorsRandom = new PropertyHolder();
    /**
     * Resized in act to one slot per lamp.
     */
    transient Color colors[];
    private transient TextureAtlas.AtlasRegion mTextureRegionDisabled;
    private transient TextureAtlas.AtlasRegion mTextureRegionEnabled;
    /**
     * Resolved in onLoadComponent; act and draw read its vertex array again, so edits to the
     * geometry change the lamp count on the next frame.
     */
    private transient ComponentGeometry mGeometryCache;
    /**
     * Sprite size of a lit lamp; each sprite is centred by subtracting half of this size and
     * rotates about its own centre. wB and hB are the same for unlit lamps.
     */
    private float wA = 32, hA = 32;
    private float wB = 32, hB = 32;
    /**
     * Lamp count, half the length of the vertex float array because each vertex is an x, y pair.
     */
    private int indexes;
    /**
     * When set, each lit lamp gets a new random angle from 0 to 360 degrees on every frame instead
     * of the owner rotation plus offset.
     */
    public boolean randomize_rotation = false;
    public boolean randomize_on_start = false;

    // particle properties
    DefinitionParticle particleWalker = new DefinitionParticle();
    /**
     * The walker effect follows the lamp being lit; the burner effect is placed at the owner
     * position on each draw.
     */
    DefinitionParticle particleBurner = new DefinitionParticle();
    // particles instances
    private transient ParticleEffect effectRunning;
    /**
     * Separate copies of the cached template effects, so this component's emitter state is its
     * own.
     */
    private transient ParticleEffect effectRunningBurner;

    /**
     * When true, the string waits for a Box2D begin contact before it acts or draws;
     * onLoadComponent resets started from this, so a value set after construction takes effect.
     */
    boolean enableByContact = false;
    boolean started = !enableByContact;


    @Override
    public boolean onLoadComponent(EditorActor parentActor, DestructibleStage stage, boolean stageIsLoading, ExplosionSaveable explosionSaveable, _BrushItem brushItem, Savefile savefile) {
        super.onLoadComponent(parentActor, stage, stageIsLoading, explosionSaveable, brushItem, savefile);

        // Each atlas region comes from its definition's material texture; a null from either one
        // makes onLoadComponent report failure.
        mTextureRegionEnabled = GameApplication.instance.assets.loadRegion(enabledDef.getMaterial().getTexture().getFilename(), enabledDef.getMaterial());
        mTextureRegionDisabled = GameApplication.instance.assets.loadRegion(disabledDef.getMaterial().getTexture().getFilename(), disabledDef.getMaterial());


        mGeometryCache = (ComponentGeometry) parentActor.mExplosionSaveable.findComponent(ComponentGeometry.class);
        // For example, 10 vertex floats give 5 lamps with indexes 0 to 4.
        indexes = mGeometryCache.getVerticesSplineOrPure().length / 2;
        // Every load restarts the run from the first lamp.
        current_index = 0;


        started = !enableByContact;

        // particle
        particleWalker.renderAllEmmiters = true;
        particleBurner.renderAllEmmiters = true;


        if (particleWalker == null)
            particleWalker = new DefinitionParticle();
        if (particleBurner == null)
            particleBurner = new DefinitionParticle();


        // walker particles
        if (particleWalker.getParticleEffectFilename() != null && !particleWalker.getParticleEffectFilename().equalsIgnoreCase("null")) {
            // The cache holds template effects keyed by file name; a name missing from it adds a
            // stage error and leaves the effect null, and draw and act then skip it.
            ObjectMap<String, ParticleEffect> map = ParticleEffectCache.getEffects();
            if (map != null && map.containsKey(particleWalker.getParticleEffectFilename())) {
                effectRunning = new ParticleEffect(map.get(particleWalker.getParticleEffectFilename()));
                // Halves the effect's size relative to the template.
                effectRunning.scaleEffect(0.5f);
                // Copies the definition's emitter flags onto every emitter before starting, so the
                // editor settings apply to this instance.
                if (particleWalker.renderAllEmmiters && effectRunning != null) {
                    Array<ParticleEmitter> emmiters = effectRunning.getEmitters();

                    for (ParticleEmitter emmiter : emmiters) {
                        emmiter.setAdditive(particleWalker.isAdditive);
                        emmiter.setAttached(particleWalker.isAttached);
                        emmiter.setAligned(particleWalker.isAligned);
                        emmiter.setContinuous(particleWalker.isContinuous);
                        emmiter.setBehind(particleWalker.isbehind);
                    }
                    effectRunning.start();
                }
            } else {
                addError(stage, "cannot find particleeffect in map:" + map);
            }
        }
        // burner particles
        if (particleBurner.getParticleEffectFilename() != null && !particleBurner.getParticleEffectFilename().equalsIgnoreCase("null")) {
            // Same steps as for the walker, using the burner definition.
            ObjectMap<String, ParticleEffect> map = ParticleEffectCache.getEffects();
            if (map != null && map.containsKey(particleBurner.getParticleEffectFilename())) {
                effectRunningBurner = new ParticleEffect(map.get(particleBurner.getParticleEffectFilename()));
                effectRunningBurner.scaleEffect(0.5f);
                if (particleBurner.renderAllEmmiters && effectRunningBurner != null) {
                    Array<ParticleEmitter> emmiters = effectRunningBurner.getEmitters();

                    for (ParticleEmitter emmiter : emmiters) {

                        emmiter.setAdditive(particleBurner.isAdditive);
                        emmiter.setAttached(particleBurner.isAttached);
                        emmiter.setAligned(particleBurner.isAligned);
                        emmiter.setContinuous(particleBurner.isContinuous);
                        emmiter.setBehind(particleBurner.isbehind);
                    }
                    effectRunningBurner.start();
                }
            } else {
                addError(stage, "cannot find particleeffect in map:" + map);
            }
        }


        // Loading succeeds only when the base load flag is set and the geometry and both texture
        // regions were found; missing particle effects only add errors.
        return this.mLoaded && this.mGeometryCache != null && this.mTextureRegionDisabled != null && this.mTextureRegionEnabled != null;
    }



    /**
     * Draws both particle effects into the shared clipped batch; the walker's position is set in
     * act, while the burner is moved to the owner on each call.
     */
    public void drawParticle(float deltaTime, ShapeRenderer shapeRenderer, Camera camera) {
        SpriteBatch batch = ClippedBatchStatus.getBatch();
        // always enable blending
        batch.enableBlending();

        // particles
        if (effectRunning != null && particleWalker.renderAllEmmiters) {// we are rendering all emmiters
            // Drawing with a delta both updates and draws the effect, here using the Gdx frame
            // time scaled by speedFactor rather than the deltaTime argument.
            effectRunning.draw(batch, Gdx.graphics.getDeltaTime() * particleWalker.speedFactor);
        }

        if (effectRunningBurner != null) {
            effectRunningBurner.setPosition(getOwner().getX(), getOwner().getY());
            effectRunningBurner.update(Gdx.graphics.getDeltaTime() * particleBurner.speedFactor);
            effectRunningBurner.draw(batch);
        }
    }


    @Override
    public void draw(float delta, ShapeRenderer shapeRenderer, Camera camera) {
        if (started) {
            // Once current_index reaches indexes every lamp is lit, and allowCompletion lets the
            // walker's emitters finish their current cycle and stop.
            if (current_index >= indexes && effectRunning != null) {
                effectRunning.allowCompletion();
            }

            drawParticle(delta, shapeRenderer, camera);

            SpriteBatch batch = ClippedBatchStatus.getBatch();
            // Gives the corner of each sprite: owner position minus half the sprite size plus the
            // definition offset. For example, owner x 100, wA 32 and offsetX 0 give xA 84, so a
            // vertex at x 10 is drawn from 94 with its centre at 110.
            float xA = getOwner().getX() - wA / 2f + enabledDef.offsetX;
            float yA = getOwner().getY() - hA / 2f + enabledDef.offsetY;
            float xB = getOwner().getX() - wB / 2f + disabledDef.offsetX;
            float yB = getOwner().getY() - hB / 2f + disabledDef.offsetY;


            float[] list = this.mGeometryCache.getVerticesSplineOrPure();


            // Lit lamps use the enabled definition's blend functions, or no blending at all when
            // that option is switched off.
            if (this.enabledDef.blendingEnabled) {
                batch.setBlendFunction(this.enabledDef.mBlendSrcFunc, this.enabledDef.mBlendDstFunc);
                if (!batch.isBlendingEnabled()) {
                    batch.enableBlending();
                }
            } else {
                if (batch.isBlendingEnabled()) {
                    batch.disableBlending();
                }
            }

            int i = 0, index = 0;
            for (i = 0; i < list.length; i += 2, index++) { // <---- hey it's 2 ;)


                float xFinal = xA + list[i + 0];
                float yFinal = yA + list[i + 1];

                // Lamps up to and including current_index are lit, and later ones show only the
                // unlit sprite from the second pass.
                if (index <= current_index) {
                    float ga = current_indexTimer / frameTime;
                    Interpolation.bounceIn.apply(ga);

                    // The current lamp is fully opaque, while lamps already passed get a random
                    // alpha from 0.8 to 1 on every frame, which makes them flicker.
                    if (index == current_index) {
                        batch.setColor(enabledDef.getMaterialColor().r, enabledDef.getMaterialColor().g, enabledDef.getMaterialColor().b, 1f);
                    } else {
                        batch.setColor(enabledDef.getMaterialColor().r, enabledDef.getMaterialColor().g, enabledDef.getMaterialColor().b, MathUtils.random(0.8f, 1f));
                    }

                    float rotationA = 0;
                    rotationA = getOwner().getRotation() + enabledDef.mRotationOffset;
                    if (randomize_rotation)
                        rotationA = MathUtils.random(360);


                    batch.draw(mTextureRegionEnabled,
                            xFinal, yFinal,
                            wA / 2f, hA / 2f,
                            wA, hA,
                            enabledDef.mScaleX, enabledDef.mScaleY,
                            rotationA);
                }

                // Records the current lamp position for act to move the walker there; after the
                // last step no index matches, so the last recorded position stays.
                if (index == current_index) {
                    this.currentLampX = xFinal;
                    this.currentLampY = yFinal;
                }
            }// for

            // restore old blending
            batch.disableBlending();
            // Disabling blending flushes the lit lamps with their blend function before blending
            // is switched back on for the unlit pass.
            batch.enableBlending();

            batch.setColor(disabledDef.getMaterialColor());
            batch.flush();

            // Unlit lamps use standard alpha blending, whatever the enabled definition set.
            batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);

            // draw disabled lamps
            for (i = 0; i < list.length; i += 2) { // <---- hey it's 2 ;)
                // Unlit lamps are drawn at every vertex after the lit pass, using the B size and
                // the disabledDef offsets.
                float xFinal = xB + list[i + 0];
                float yFinal = yB + list[i + 1];

                // A white tint keeps the texture's own colors.
                batch.setColor(1, 1, 1, 1);

                batch.draw(mTextureRegionDisabled, xFinal, yFinal, wB / 2f, hB / 2f, wB, hB, disabledDef.mScaleX, disabledDef.mScaleY, getOwner().getRotation() + disabledDef.mRotationOffset);
            }
            // Sends the unlit lamps before other components draw with the same batch.
            batch.flush();
        }
    }



    /**
     * Builds the editor controls; each slider or checkbox reads its field through getValue and
     * writes back through onSetValue.
     */
    @Override
    public void onCreateComponentUI(final PropertyTable tableGrid, Skin skin, EditorActor selected) {

        enabledDef.createUI(tableGrid, skin, getOwner(), null);
        disabledDef.createUI(tableGrid, skin, getOwner(), null);

        // Widths and heights range from -256 to 256 in steps of 2.
        new SliderField(tableGrid, skin, "width A", -256f, 256f, 2f) {

            @Override
            public void onSetValue(float value) {
                super.onSetValue(value);
                wA = value;
            }

            @Override
            public float getValue() {
                return wA;
            }
        };
        new SliderField(tableGrid, skin, "height A", -256f, 256f, 2f) {

            @Override
            public void onSetValue(float value) {
                super.onSetValue(value);
                hA = value;
            }

            @Override
            public float getValue() {
                return hA;
            }
        };
        new SliderField(tableGrid, skin, "width B", -256f, 256f, 2f) {

            @Override
            public void onSetValue(float value) {
                super.onSetValue(value);
                wB = value;
            }

            @Override
            public float getValue() {
                return wB;
            }
        };
        new SliderField(tableGrid, skin, "height B", -256f, 256f, 2f) {

            @Override
            public void onSetValue(float value) {
                super.onSetValue(value);
                hB = value;
            }

            @Override
            public float getValue() {
                return hB;
            }
        };
        // Changing this only updates enableByContact; started is recomputed from it on the next
        // load.
        new CheckBoxSetting(tableGrid, skin, "Enable on contact") {
            @Override
            public void onSetValue(boolean checked) {
                super.onSetValue(checked);
                enableByContact = checked;
            }
            @Override
            public boolean getValue() {
                return enableByContact;
            }
        };
        // Ranges from 0 to 1 second in steps of 0.1, where 0 lights all lamps at once.
        new SliderField(tableGrid, skin, "totalTimeFx", 0, 1f, .1f) {
            @Override
            public void onSetValue(float value) {
                super.onSetValue(value);
                totalTimeFx = value;
            }

            @Override
            public float getValue() {
                return totalTimeFx;
            }
        };
        new CheckBoxProperty(tableGrid, skin, "randomize_rotation") {
            @Override
            public void onSetValue(boolean checked) {
                super.onSetValue(checked);
                randomize_rotation = checked;
            }

            @Override
            public boolean getValue() {
                return randomize_rotation;
            }
        };

        // Headers group each particle definition's own controls.
        new SectionHeader("Walker", tableGrid, skin);
        particleWalker.createUI(tableGrid, skin, getOwner(), null);
        new SectionHeader("Burner", tableGrid, skin);
        particleBurner.createUI(tableGrid, skin, getOwner(), null);

    }
    // position of the current lamp, followed by the walker particle

    transient float currentLampX = 0, currentLampY = 0;

    /**
     * Only delegates to the base class; the lamps are drawn by the other draw overload.
     */
    @Override
    public void draw(float delta, final float xOffset, final float yOffset, float scaleX, float scaleY, float rotation, float cameraZoom, ShapeRenderer shapeRenderer, Camera camera) {
        super.draw(delta, xOffset, yOffset, scaleX, scaleY, rotation, cameraZoom, shapeRenderer, camera);
    }

    /**
     * Advances the lighting run by at most one lamp per call, and only after started is set.
     */
    @Override
    public void act(float delta, AnchoredActor parentGroup, DestructibleStage stage) {
        if (started) {
            // A zero run time jumps straight to the fully lit state on every frame.
            if (totalTimeFx == 0) {
                current_index = indexes;
            }
            // Recounted on every frame so geometry edits change the lamp count.
            indexes = mGeometryCache.getVerticesSplineOrPure().length / 2;
            if (colors == null || colors.length != indexes)
                colors = new Color[indexes];

            // The whole run is spread over indexes - 2 steps, at least one. For example, 24 vertex floats give
            // 12 lamps, and a totalTimeFx of 1 gives 1 / 10 = 0.1 s per step. Only one step is
            // taken per call, because the timer is reset to 0 and any leftover time is dropped.
            float timePerIndex = totalTimeFx / Math.max(indexes - 2f, 1f);
            // calculate the index based on time
            if (current_indexTimer >= timePerIndex) {
                // reset timer
                current_indexTimer = 0;
                // prepare next index
                current_index++;
                // Keeps the index from passing indexes; with totalTimeFx 0 a step happens on every
                // frame, and this clamp holds the index at the fully lit value.
                if (current_index > indexes)
                    current_index = indexes;


                // The position recorded by the last draw belongs to the lamp that was current
                // before this step, so the walker sits one lamp behind the new current lamp.
                if (effectRunning != null)
                    effectRunning.setPosition(currentLampX, currentLampY);
            }
            // Time is added after the check, so a step happens on the call after the timer has
            // reached timePerIndex.
            current_indexTimer += delta;
            // The base act runs only while started.
            super.act(delta, parentGroup, stage);
        }
    }

    /**
     * A begin contact starts the string only when enableByContact is set; once started it does not
     * stop, because end contact only forwards to the base class.
     */
    @Override
    public void notifyBeginContactBox2D(BodySensor mActorSensor, Contact contact, DestructibleStage stage, Fixture objA) {
        super.notifyBeginContactBox2D(mActorSensor, contact, stage, objA);
        if(started==false){
            if(enableByContact){
                started=true;
            }
        }
    }

    @Override
    public void notifyEndContactBox2D(BodySensor mActorSensor, Contact contact, DestructibleStage stage, Fixture objA) {
        super.notifyEndContactBox2D(mActorSensor, contact, stage, objA);
    }


    /**
     * Declares ComponentGeometry as required; onLoadComponent reads it to place the lamps.
     */
    @Override
    public Array<Class<? extends DefinitionComponent>> checkRequirements() {
        Array<Class<? extends DefinitionComponent>> array = new Array<Class<? extends DefinitionComponent>>();
        array.add(ComponentGeometry.class);
        return array;
    }
}
