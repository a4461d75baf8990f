/*
 * Builds a small exported project in its own process and then checks, in the headless player, that
 * its effects run. main creates a Spine skeleton, a step sound material, a particle effect file
 * and a scene holding a ray handler, a point light, a Spine actor, a particle actor and a mesh
 * path band with a colour tween action, then saves the scene, adds a gameplay scenario and builds.
 * The test launches that build and swaps the loaded step sound for a recording proxy. It then
 * polls until the band is red and the sound has played, and checks the Spine animation, the light
 * and the emitter position. The place, with and get helpers do the setup work, and the stage,
 * actor and color helpers look things up afterwards by the names given at placement.
 */
package axl.effects;

import static game.core.HeadlessStart.onGdx;
import static game.core.HeadlessStart.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.io.Writer;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.utils.Array;

import app.editor.ClippedFileType;
import axl.actors.EditorActor;
import axl.actors.RayHandlerActor;
import axl.actors.actions.ClippedTweenComponentExecuteAction;
import axl.components.ComponentGeometry;
import axl.components.ComponentLightPoint;
import axl.components.ComponentRenderableMeshPath;
import axl.components.ComponentRenderableParticle;
import axl.components.ComponentSpine;
import axl.editor.io.DefinitionFileSourceSound;
import axl.editor.io.DefinitionMaterialSound;
import axl.editor.io.DefinitionPath;
import axl.editor.io.DefinitionTween;
import axl.scenarios.ScenarioType;
import game.core.EditorProcess;
import game.core.EditorSession;
import game.core.GameApplication;
import game.core.HeadlessStart;
import game.core.ProjectFiles;
import game.core.ProjectManager;
import game.stages.DestructibleStage;
import gamelogic.chickenjump.CHICKENJUMP;

/**
 * P7 in the player: a component's colour tween runs on the stage's tween manager, a Spine
 * component animates and its "play.sound" event plays the sound, a point light shines through the
 * scene's ray handler, and a particle component runs its effect.
 */
public class EffectsPlayTest {

    public static void main(String[] args) {
        // All of the project setup runs inside EditorProcess.exit, which is the process that
        // EditorProcess.run starts from the test.
        EditorProcess.exit(() -> {
            EditorSession.start();
            EditorSession.newProject("effects");
            EditorSession.chooseLogic(CHICKENJUMP.class);
            onGdx(() -> {
                // The skeleton is called "hero", the same name the Spine component is given later,
                // and "walk" is the animation that component plays.
                ProjectFiles.skeleton("hero", "step", "walk");
                // Project > Sound materials: the step sound, so the player loads it
                ProjectManager.getTypeDir(ClippedFileType.sfx).child("step." + AudioManager.getMusicExtension(Gdx.app.getType())).writeString("OggS", false);
                // The material's fileSource field is set through reflection, and it names the same
                // sfx file written on the line above.
                ProjectManager.project.mMaterialsSfx.add(with(new DefinitionMaterialSound("step"), "fileSource",
                        new DefinitionFileSourceSound("step." + AudioManager.getMusicExtension(Gdx.app.getType()))));
                ProjectFiles.texture("spark", 4, 4, Color.ORANGE);
                // The effect has a single emitter, and its one image path points at spark.png, the
                // texture written just before it.
                ParticleEffect fire = new ParticleEffect();
                fire.getEmitters().add(new ParticleEmitter());
                fire.getEmitters().first().setImagePaths(new Array<String>(new String[] { "spark.png" }));
                // The writer is closed by try-with-resources. An IOException is rethrown as an
                // AssertionError so that the lambda needs no checked exception.
                try (Writer writer = ProjectManager.getTypeDir(ClippedFileType.particles).child("fire.par").writer(false)) {
                    fire.save(writer);
                } catch (IOException e) {
                    throw new AssertionError(e);
                }
            });
            EditorSession.chooseLogic(CHICKENJUMP.class); // opened again: the skeleton, sound and effect are listed
            DestructibleStage view = EditorSession.newScene("fx");
            // The name given to each placed actor is what actor(name) searches for later in the
            // player, so the two must match.
            place(view, "glow", "brush_rhandler", 0, 0);
            EditorSession.addComponent(place(view, "lamp", "gameobject", 100, 100), ComponentLightPoint.class);
            ComponentSpine spine = EditorSession.addComponent(place(view, "hero", "gameobject", -100, 100), ComponentSpine.class);
            ComponentRenderableParticle particle = EditorSession.addComponent(place(view, "fire", "gameobject", 200, -100), ComponentRenderableParticle.class);
            EditorActor band = place(view, "band", "cut_rectangle", -200, -100);
            // The band's geometry gets a fresh empty path before ComponentRenderableMeshPath is
            // added in the next step.
            onGdx(() -> ((ComponentGeometry) band.mExplosionSaveable.findComponent(ComponentGeometry.class)).mDefinitionPath = new DefinitionPath());
            EditorSession.addComponent(band, ComponentRenderableMeshPath.class);
            onGdx(() -> {
                spine.skeletonName = "hero";
                spine.animationName = "walk";
                particle.mDefinitionParticle.setParticleEffectFilename("fire.par");
                // Each emitter of the effect is set to be drawn.
                particle.mDefinitionParticle.renderAllEmmiters = true;
                // the band's autostart action: a colour tween (type 16) of its components to red
                DefinitionTween tween = new DefinitionTween();
                tween.mTweenType = 16;
                tween.duration = 0.2f;
                tween.targetColor.set(Color.RED);
                // mTweenData is set through reflection by with(). The action is built with 0.01f,
                // and the tween it carries lasts 0.2 seconds.
                band.mExplosionSaveable.set.mRegisteredActions.add(with(new ClippedTweenComponentExecuteAction(0.01f), "mTweenData", tween));
                // The scene is saved here, after every edit to it, so the scenario and build that
                // follow use this version.
                view.mInstanceLocalSaveFile.saveToFile(null);
            });
            EditorSession.addScenario("play", ScenarioType.GAMEPLAY0, "fx");
            EditorSession.build();
        });
    }

    /**
     * The one-element array carries the actor out of the lambda. It is read only after onGdx
     * returns, and the actor's name is set on the same thread that placed it.
     */
    static EditorActor place(DestructibleStage view, String name, String brush, float x, float y) {
        EditorActor[] placed = new EditorActor[1];
        onGdx(() -> {
            placed[0] = view.executeBrush(x, y, view.getBrushes().get(brush), false, null, null);
            placed[0].mExplosionSaveable.name = name;
        });
        return placed[0];
    }

    /** Sets the fields, as the editor's rows do, and returns the object. */
    static <T> T with(T object, String field, Object value) {
        // The loop walks from the object's class up through each superclass. The first declared
        // field with a matching name is set, so a subclass field hides a same-named field in a
        // superclass. If no class has the field, an AssertionError naming it is thrown.
        try {
            for (Class<?> type = object.getClass(); type != null; type = type.getSuperclass()) {
                for (Field declared : type.getDeclaredFields()) {
                    if (declared.getName().equals(field)) {
                        declared.setAccessible(true);
                        declared.set(object, value);
                        return object;
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
        throw new AssertionError(field);
    }

    @SuppressWarnings("unchecked")
    static <T> T get(Object object, String field) {
        try {
            // Only the object's own class is searched here, not its superclasses. A missing field
            // becomes an AssertionError.
            Field declared = object.getClass().getDeclaredField(field);
            declared.setAccessible(true);
            return (T) declared.get(object);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void tweenSpineLightAndParticlesRunInThePlayer() {
        EditorProcess.run(EffectsPlayTest.class);
        HeadlessStart.launch(true);
        until("the scene is up", () -> stage() != null && !GameApplication.instance.ready);
        List<String> played = new ArrayList<String>();
        onGdx(() -> {
            // the loaded step sound, watched
            String path = ProjectManager.getTypeDir(ClippedFileType.sfx).child("step").path() + "." + AudioManager.getMusicExtension(Gdx.app.getType());
            Sound loaded = GameApplication.instance.assets.get(path, Sound.class);
            // The proxy records each method name, then forwards the call to the real sound so
            // playback still happens. Putting it under the same path makes later asset lookups
            // return the proxy.
            GameApplication.instance.assets.put(path, Sound.class, (Sound) Proxy.newProxyInstance(Sound.class.getClassLoader(), new Class<?>[] { Sound.class }, (proxy, method, args) -> {
                played.add(method.getName());
                return method.invoke(loaded, args);
            }));
        });
        // Color.equals compares every channel, so the wait ends only once the tween has fully
        // reached red.
        until("the band turned red", () -> color(actor("band")).equals(Color.RED));
        until("the hero walked and stepped", () -> played.contains("play"));
        onGdx(() -> {
            ComponentSpine spine = (ComponentSpine) actor("hero").mExplosionSaveable.findComponent(ComponentSpine.class);
            assertEquals("walk", spine.anim.animationState.getCurrent(0).getAnimation().getName());
            // A root bone rotation above zero shows that the walk animation has advanced the
            // skeleton since it was loaded.
            assertTrue(spine.anim.rootBone.getRotation() > 0);

            RayHandlerActor glow = (RayHandlerActor) actor("glow");
            // The lamp stands at world position 100,100, so that point is converted to box
            // coordinates with WORLD_TO_BOX before it is passed to pointAtLight.
            assertTrue("the lamp lights its place", glow.rayHandler.pointAtLight(100 * stage().WORLD_TO_BOX, 100 * stage().WORLD_TO_BOX));

            // effectRunning must be declared on the component's own class, because get() looks
            // nowhere else.
            ParticleEffect effect = get(actor("fire").mExplosionSaveable.findComponent(ComponentRenderableParticle.class), "effectRunning");
            // The expected 200 and -100 are the fire actor's place, checked with a tolerance of
            // 0.01.
            assertEquals("the effect is drawn at the actor", 200, effect.getEmitters().first().getX(), 0.01f);
            assertEquals(-100, effect.getEmitters().first().getY(), 0.01f);
        });
    }

    static Color color(EditorActor actor) {
        return ((ComponentRenderableMeshPath) actor.mExplosionSaveable.findComponent(ComponentRenderableMeshPath.class)).getColor();
    }

    static DestructibleStage stage() {
        // This returns null until the player has loaded the "fx" stage, which is why the wait at
        // launch checks it first.
        return GameApplication.instance.stageManager.findStageByFilename("fx");
    }

    static EditorActor actor(String name) {
        return stage().getRoot().findActor(name);
    }
}
