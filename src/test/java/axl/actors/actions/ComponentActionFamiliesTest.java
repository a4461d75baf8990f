/*
 * Builds one project of five scenes in the editor part and then plays each scene in a headless
 * player, waiting until the saved list's effect shows on an actor, its components or the stage.
 * The editor part is main: it writes the assets the scenes name, makes the texts, spine, effects,
 * audio, bodies and sine scenes with the ActionScenes helpers, and builds. startPlayer hands this
 * class to EditorProcess.run before launching the player, so the project exists before any test
 * runs. Each test loads its scene with play, sets it off with a touch or leaves the world to step,
 * and polls with until, because the lists act over later frames.
 */
package axl.actors.actions;

import static axl.actors.actions.ActionScenes.actor;
import static axl.actors.actions.ActionScenes.component;
import static axl.actors.actions.ActionScenes.list;
import static axl.actors.actions.ActionScenes.onSignal;
import static axl.actors.actions.ActionScenes.onTouch;
import static axl.actors.actions.ActionScenes.signal;
import static axl.actors.actions.ActionScenes.touch;
import static axl.actors.actions.ActionScenes.touchScene;
import static axl.actors.actions.ActionScenes.place;
import static axl.actors.actions.ActionScenes.play;
import static axl.actors.actions.ActionScenes.save;
import static axl.actors.actions.ActionScenes.with;
import static game.core.HeadlessStart.onGdx;
import static game.core.HeadlessStart.until;
import static org.junit.Assert.assertEquals;

import java.io.IOException;
import java.io.Writer;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.esotericsoftware.spine.AnimationState;

import axl.actors.ActionLauncherPhysicsListener;
import axl.actors.EditorActor;
import axl.actors.generators.actionsPhysics.PhysicsAction_GravityScaleChanger;
import axl.components.ComponentGeneratorPhysicsAction;
import axl.components.ComponentGeometry;
import axl.components.ComponentPhysics;
import axl.components.ComponentRenderableMeshPath;
import axl.components.ComponentSpine;
import axl.components.Component_Text;
import axl.editor.io.DefinitionFileSourceSound;
import axl.editor.io.DefinitionMaterialSound;
import axl.editor.io.DefinitionParticle;
import axl.editor.io.DefinitionPath;
import axl.editor.io.DefinitionProject;
import axl.editor.io.DefinitionSpineState;
import axl.editor.io.DefinitionSpineTrackConfig;
import axl.editor.io.DefinitionString;
import axl.editor.io.DefinitionTween;
import axl.editor.io.PhysicsDefinitionAdapter;
import axl.effects.AudioManager;
import app.editor.ClippedFileType;
import axl.enums.ACTION_MODE;
import game.core.EditorProcess;
import game.core.EditorSession;
import game.core.GameApplication;
import game.core.ProjectFiles;
import game.core.ProjectManager;
import game.stages.DestructibleStage;
import gamelogic.demo.ComponentMeshOutlineCartoon;
import gamelogic.demo.LogicDemo;

/**
 * P6, the families that act on an actor's body and components: a contact in the stepped world of
 * a scene made in the editor, or a touch passed on to the actor as a signal, runs the actor's
 * saved list in the player.
 */
public class ComponentActionFamiliesTest {

    public static void main(String[] args) {
        EditorProcess.exit(() -> {
            EditorSession.start();
            EditorSession.newProject("components");
            EditorSession.addFont();
            onGdx(() -> {
                // The skeleton's animations idle, jump and land are the names the spine scene
                // uses: idle as the start animation, land and jump for the tracks the test checks.
                ProjectFiles.skeleton("hero", null, "idle", "jump", "land");
                // hit.ogg is what the sound material below plays, and theme.ogg is what the audio
                // scene's music action names and what the audio test looks up in the asset manager
                // by its path.
                ProjectManager.getTypeDir(ClippedFileType.sfx).child("hit.ogg").writeString("OggS", false);
                ProjectManager.getTypeDir(ClippedFileType.mfx).child("theme.ogg").writeString("OggS", false);
                // Project > Sound materials: a material playing hit.ogg
                ProjectManager.project.mMaterialsSfx.add(with(new DefinitionMaterialSound("hit"), "fileSource", new DefinitionFileSourceSound("hit.ogg")));
                // The 4 x 4 spark texture is the image that the fire.par emitter points to, so the
                // particle effect the effects scene loads can find its image.
                ProjectFiles.texture("spark", 4, 4, Color.ORANGE);
                ParticleEffect fire = new ParticleEffect();
                fire.getEmitters().add(new ParticleEmitter());
                fire.getEmitters().first().setImagePaths(new Array<String>(new String[] { "spark.png" }));
                try (Writer writer = ProjectManager.getTypeDir(ClippedFileType.particles).child("fire.par").writer(false)) {
                    fire.save(writer);
                } catch (IOException e) {
                    // A failed write becomes an AssertionError, so the editor part stops instead
                    // of building a project with no effect file.
                    throw new AssertionError(e);
                }
                // Project > Collision matrix: layer 0 collides with itself
                ProjectManager.project.mCollisionMatrix[0][0] = true;
            });
            EditorSession.chooseLogic(LogicDemo.class);

            DestructibleStage texts = EditorSession.newScene("texts");
            EditorActor label = place(texts, "label", 0, 0);
            component(label, Component_Text.class);
            component(label, ComponentMeshOutlineCartoon.class);
            // With count 1, the first arrival of signal 1 runs both actions in sequence: the text
            // becomes "Game over" and the outline component stops rendering, which are the two
            // states the texts test polls for.
            onSignal(label, 1, 1, with(new ClippedActionComponentSetText(), "targetString", new DefinitionString("Game over")),
                    with(new ClippedActionComponentRenderSet(), "renderEnabled", false));
            // The touch list runs on the stage root, so it reaches the label only through this
            // signal addressed by the scene name and the label's UUID.
            onTouch(texts, signal("texts", label, 1));
            save(texts);

            DestructibleStage spine = EditorSession.newScene("spine");
            EditorActor hero = place(spine, "hero", 0, 0);
            with(component(hero, ComponentSpine.class), "skeletonName", "hero", "animationName", "idle");
            // The configured state holds a single track config, land, which the test later finds
            // on track 0; the second action then sets jump on track 1.
            onSignal(hero, 1, 1, with(new ClippedActionSpineConfigureTracks(), "state", with(new DefinitionSpineState(), "tl", new ArrayList<>(List.of(with(new DefinitionSpineTrackConfig(), "animation", "land"))))),
                    with(new ClippedActionSpineSetAnimation(), "animationName", "jump", "trackIndex", 1));
            onTouch(spine, signal("spine", hero, 1));
            save(spine);

            DefinitionParticle particle = new DefinitionParticle();
            particle.setParticleEffectFilename("fire.par");
            // The effect is requested at 20, 30, the position the effects test expects on the
            // running effect's first emitter.
            save(touchScene("effects", with(new ClippedFXRequestGlobalParticleEffect(), "particleEffectName", particle, "x", 20f, "y", 30f)));

            // The material is found by the UUID of index 0, the only sound material added above;
            // mute comes last in the sequence, so the audio test can wait for mute and then check
            // the earlier calls.
            save(touchScene("audio", with(new ClippedPlaySoundAction(), "materialSoundUUID", ProjectManager.project.mMaterialsSfx.get(0).getUUID()),
                    with(new ClippedPlayMusicAction(), "musicFileName", "theme.ogg", "fadeInDur", 0.1f, "fadeOutDur", 0.1f),
                    with(new ClippedMusicVolumeChanger(), "targetVolume", 0.5f, "fadeDuration", 0.1f), new ActionMuteSwitch()));

            DestructibleStage bodies = EditorSession.newScene("bodies");
            component(place(bodies, "floor", 0, -100), ComponentPhysics.class);
            EditorActor box = place(bodies, "box", 0, 100);
            // Only the box is made dynamic so it falls onto the floor below it; the floor keeps
            // the body type its physics definition starts with.
            component(box, ComponentPhysics.class).mDefinitionBodyPhysics.mBodyDef.type = BodyType.DynamicBody;
            with(component(box, ComponentGeneratorPhysicsAction.class), "mCurrentAction", new PhysicsAction_GravityScaleChanger());
            // Contact, not a touch, starts this list: on the box's first contact it makes the body
            // static, which the bodies test waits for.
            onGdx(() -> box.mExplosionSaveable.set.mListeners.add(with(new ActionLauncherPhysicsListener(), "mOnStartContact",
                    list(ACTION_MODE.sequence, with(new ClippedActionBodyChange(), "applyBodyType", true, "bodyType", BodyType.StaticBody)))));
            save(bodies);

            DestructibleStage sine = EditorSession.newScene("sine");
            EditorActor band = place(sine, "band", 0, 0);
            // The geometry gets a fresh DefinitionPath before the mesh path renderable is added,
            // so that renderable builds on a path.
            onGdx(() -> ((ComponentGeometry) band.mExplosionSaveable.findComponent(ComponentGeometry.class)).mDefinitionPath = new DefinitionPath());
            component(band, ComponentRenderableMeshPath.class);
            // the band's autostart action: a sine wave on its vertices' x and y (tween type 9)
            onGdx(() -> band.mExplosionSaveable.set.mRegisteredActions.add(with(new ClippedTweenComponentExecuteAction(0.01f), "mTweenData",
                    with(new DefinitionTween(), "mTweenType", 9, "amp", 10f))));
            save(sine);
            EditorSession.build();
        });
    }

    @BeforeClass
    public static void startPlayer() {
        // main, the editor part, runs and builds the project before the player starts, and all
        // tests share that one player; play swaps in each test's scene.
        EditorProcess.run(ComponentActionFamiliesTest.class);
        ActionScenes.startPlayer();
    }

    @Test
    public void aSignalSetsTheLabelsTextAndHidesItsOutline() {
        DestructibleStage stage = play("texts");
        EditorActor label = actor(stage, "label");
        touch();
        // The two conditions are polled one after the other because each action of the sequence
        // may finish on a different frame.
        until("the text is set", () -> ((Component_Text) label.mExplosionSaveable.findComponent(Component_Text.class)).text.getCurrentValue().equals("Game over"));
        until("the outline is hidden", () -> !((ComponentMeshOutlineCartoon) label.mExplosionSaveable.findComponent(ComponentMeshOutlineCartoon.class)).mDefinitionRenderOptionsAttachment.mRenderEnabled);
    }

    @Test
    public void aSignalConfiguresTheSkeletonsTracksAndSetsAnAnimation() {
        DestructibleStage stage = play("spine");
        // The skeleton's AnimationState is read before the touch and then polled after it.
        AnimationState state = ((ComponentSpine) actor(stage, "hero").mExplosionSaveable.findComponent(ComponentSpine.class)).anim.animationState;
        touch();
        // Track 1 is empty until the list runs, so the null check has to come before reading the
        // animation's name.
        until("the tracks are set", () -> state.getCurrent(1) != null && state.getCurrent(1).getAnimation().getName().equals("jump"));
        onGdx(() -> assertEquals("land", state.getCurrent(0).getAnimation().getName()));
    }

    @Test
    public void aTouchStartsAPooledParticleEffect() {
        DestructibleStage stage = play("effects");
        touch();
        // Exactly one running effect is expected, and the checks that follow read the first
        // emitter of that effect.
        until("the effect runs", () -> stage.runningEffects.size == 1);
        onGdx(() -> {
            assertEquals(20, stage.runningEffects.first().getEmitters().first().getX(), 0);
            assertEquals(30, stage.runningEffects.first().getEmitters().first().getY(), 0);
        });
    }

    @Test
    public void audioPlaysTheSoundMaterialAndTheMusicThenMutes() {
        DestructibleStage stage = play("audio");
        List<String> played = new ArrayList<String>();
        onGdx(() -> {
            // The only sound material's instance is wrapped in a proxy that notes each method name
            // and passes the call on to the loaded Sound; it is swapped in before the touch so the
            // play call is caught.
            PhysicsDefinitionAdapter hit = DefinitionProject.mMaterialInstancesSound.values().next();
            Sound loaded = hit.getSoundInstance();
            hit.setSoundInst((Sound) Proxy.newProxyInstance(Sound.class.getClassLoader(), new Class<?>[] { Sound.class }, (proxy, method, args) -> {
                played.add(method.getName());
                return method.invoke(loaded, args);
            }));
        });
        touch();
        until("muted", () -> AudioManager.isMuted());
        onGdx(() -> {
            // The list must be exactly ["play"], so any other call on the Sound, or a second play,
            // fails the test.
            assertEquals(List.of("play"), played);
            assertEquals(GameApplication.instance.assets.get(ProjectManager.getTypeDir(ClippedFileType.mfx).child("theme.ogg").path(), Music.class), AudioManager.playingMusic.first());
        });
    }

    @Test
    public void aContactRunsTheBodyListAndTheGeneratorsJobAfterTheStep() {
        DestructibleStage stage = play("bodies");
        EditorActor box = actor(stage, "box");
        // There is no touch here: the contact comes from the stepped world as the box falls onto
        // the floor.
        until("the box landed and was made static", () -> box.getBody().getType() == BodyType.StaticBody);
        // The generator action's effect is read as a gravity scale of exactly 0, after the contact
        // list has made the body static.
        onGdx(() -> assertEquals("the generator's job ran", 0, box.getBody().getGravityScale(), 0));
    }

    @Test
    public void aVertexSineTweenWavesTheBandsVertices() {
        DestructibleStage stage = play("sine");
        ComponentRenderableMeshPath band = (ComponentRenderableMeshPath) actor(stage, "band").mExplosionSaveable.findComponent(ComponentRenderableMeshPath.class);
        until("the vertices wave", () -> {
            // The null check is made again on each pass, so an offset array that isn't built yet
            // gives false and polling goes on; any nonzero offset ends the wait.
            for (int i = 0; band.getLocalVerticesOffsets() != null && i < band.getLocalVerticesOffsets().length; i++) {
                if (band.getLocalVerticesOffsets()[i] != 0) return true;
            }
            return false;
        });
    }
}
