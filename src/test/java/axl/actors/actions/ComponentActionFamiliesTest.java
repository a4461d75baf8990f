package axl.actors.actions;

import static axl.actors.actions.ActionScenes.actor;
import static axl.actors.actions.ActionScenes.component;
import static axl.actors.actions.ActionScenes.list;
import static axl.actors.actions.ActionScenes.place;
import static axl.actors.actions.ActionScenes.play;
import static axl.actors.actions.ActionScenes.save;
import static axl.actors.actions.ActionScenes.with;
import static game.core.HeadlessStart.onGdx;
import static game.core.HeadlessStart.until;
import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;

import axl.actors.ActionLauncherPhysicsListener;
import axl.actors.EditorActor;
import axl.actors.generators.actionsPhysics.PhysicsAction_GravityScaleChanger;
import axl.components.ComponentGeneratorPhysicsAction;
import axl.components.ComponentPhysics;
import axl.enums.ACTION_MODE;
import game.core.EditorProcess;
import game.core.EditorSession;
import game.core.ProjectFiles;
import game.core.ProjectManager;
import game.stages.DestructibleStage;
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
            EditorSession.chooseLogic(LogicDemo.class);
            onGdx(() -> {
                ProjectFiles.loader();
                // Project > Collision matrix: layer 0 collides with itself
                ProjectManager.project.mCollisionMatrix[0][0] = true;
                EditorSession.app.projectHolder.saveProject();
            });

            DestructibleStage bodies = EditorSession.newScene("bodies");
            component(place(bodies, "floor", 0, -100), ComponentPhysics.class);
            EditorActor box = place(bodies, "box", 0, 100);
            component(box, ComponentPhysics.class).mDefinitionBodyPhysics.mBodyDef.type = BodyType.DynamicBody;
            with(component(box, ComponentGeneratorPhysicsAction.class), "mCurrentAction", new PhysicsAction_GravityScaleChanger());
            onGdx(() -> box.mExplosionSaveable.set.mListeners.add(with(new ActionLauncherPhysicsListener(), "mOnStartContact",
                    list(ACTION_MODE.sequence, with(new ClippedActionBodyChange(), "applyBodyType", true, "bodyType", BodyType.StaticBody)))));
            save(bodies);
            EditorSession.build();
        });
    }

    @BeforeClass
    public static void startPlayer() {
        EditorProcess.run(ComponentActionFamiliesTest.class);
        ActionScenes.startPlayer();
    }

    @Test
    public void aContactRunsTheBodyListAndTheGeneratorsJobAfterTheStep() {
        DestructibleStage stage = play("bodies");
        EditorActor box = actor(stage, "box");
        until("the box landed and was made static", () -> box.getBody().getType() == BodyType.StaticBody);
        onGdx(() -> assertEquals("the generator's job ran", 0, box.getBody().getGravityScale(), 0));
    }
}
