package gamelogic;

import static game.core.HeadlessStart.onGdx;

import java.util.concurrent.atomic.AtomicReference;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.Gdx;
import app.editor.ClippedFileType;
import game.core.ProjectManager;

import axl.actors.EditorActor;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import game.core.UserInput;
import toxi.geom.Rect;
import axl.editor.io.DefinitionComponent;
import axl.editor.io.DefinitionFileSourceSound;
import axl.editor.io.DefinitionMaterialSound;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import game.core.UserInput;
import game.core.GameApplication;
import game.stages.DestructibleStage;
import game.stages.ScenarioStage;
import game.stages.StageEditor;

/**
 * What the game tests share beside EditorSession: a game object placed in the editor with the
 * game's tag, and the stage the player built for a scene.
 */
public final class GameProject {

    /** The gameobject brush at x, y (the logic's requestActor), then the tag (if any) picked in the properties panel's Tag row. */
    public static EditorActor place(DestructibleStage view, float x, float y, Object tag) {
        AtomicReference<EditorActor> placed = new AtomicReference<EditorActor>();
        onGdx(() -> {
            EditorActor actor = view.executeBrush(x, y, view.getBrushes().get("gameobject"), false, null, null);
            StageEditor.instance.selectActor(actor);
            StageEditor.instance.propertiesPanel.setActor(actor, StageEditor.instance.skin);
            if (tag != null && !pick(StageEditor.instance.propertiesPanel, tag)) throw new AssertionError("no Tag row offers " + tag);
            placed.set(actor);
        });
        return placed.get();
    }

    /** A name typed into the properties panel's Name row (the panel's first text field), key by key. */
    public static void name(EditorActor actor, String name) {
        onGdx(() -> {
            StageEditor.instance.propertiesPanel.setActor(actor, StageEditor.instance.skin);
            TextField field = first(StageEditor.instance.propertiesPanel, TextField.class);
            field.setText("");
            StageEditor.instance.setKeyboardFocus(field);
            for (char c : name.toCharArray()) {
                StageEditor.instance.keyTyped(c);
            }
        });
    }

    /**
     * A file of the game's art or sound dropped into the project's folder of its type under the
     * game's file name: a small picture (.png) or sound of the right format from the class path.
     */
    public static void addAsset(ClippedFileType type, String name) {
        String source = name.endsWith(".png") ? "editor/editor_logo.png" : "res/raw/fallbackring.ogg";
        onGdx(() -> Gdx.files.classpath(source).copyTo(ProjectManager.getTypeDir(type).child(name)));
    }

    /**
     * A sound of the game dropped into the project's sfx folder and made a sound material (Material
     * Manager > Sound: New, its file, Save project), which is how the engine loads sounds.
     */
    public static void addSound(String name) {
        addAsset(ClippedFileType.sfx, name);
        onGdx(() -> {
            DefinitionMaterialSound sound = new DefinitionMaterialSound(name);
            sound.fileSource = new DefinitionFileSourceSound(name);
            ProjectManager.project.mMaterialsSfx.add(sound);
            GameApplication.instance.projectHolder.saveProject();
        });
    }

    /** The properties panel's Add component row: the component's class picked and the button pressed; returns the new component. */
    @SuppressWarnings("unchecked")
    public static <T extends DefinitionComponent> T addComponent(EditorActor actor, Class<T> type) {
        AtomicReference<T> added = new AtomicReference<T>();
        onGdx(() -> {
            StageEditor.instance.propertiesPanel.setActor(actor, StageEditor.instance.skin);
            if (!pick(StageEditor.instance.propertiesPanel, type.getSimpleName())) throw new AssertionError("no component row offers " + type);
            UserInput.button(StageEditor.instance.propertiesPanel, "Add component").fire(new ChangeListener.ChangeEvent());
            added.set((T) actor.mExplosionSaveable.findComponent(type));
        });
        return added.get();
    }

    /** The first select box under the actor offering the item takes it (the Tag row for a tag, the component row for a class name). */
    @SuppressWarnings("unchecked")
    private static boolean pick(Actor actor, Object item) {
        if (actor instanceof SelectBox && ((SelectBox<Object>) actor).getItems().contains(item, false)) {
            ((SelectBox<Object>) actor).setSelected(item);
            return true;
        }
        if (actor instanceof Group) {
            for (Actor child : ((Group) actor).getChildren()) {
                if (pick(child, item)) return true;
            }
        }
        return false;
    }

    /**
     * Frames played until the player has built the stage of the scene (assets load over frames
     * before the autostart scenario is loaded), then that stage.
     */
    public static ScenarioStage awaitStage(String scene) {
        for (int i = 0; i < 600; i++) {
            AtomicReference<ScenarioStage> built = new AtomicReference<ScenarioStage>();
            onGdx(() -> {
                for (ScenarioStage stage : GameApplication.instance.stageManager.stages) {
                    if (stage.getSaveFile().filename.equalsIgnoreCase(scene)) built.set(stage);
                }
            });
            if (built.get() != null) return built.get();
        }
        throw new AssertionError("the player built no stage " + scene);
    }

    private static <T extends Actor> T first(Actor actor, Class<T> type) {
        if (type.isInstance(actor)) return type.cast(actor);
        if (actor instanceof Group) {
            for (Actor child : ((Group) actor).getChildren()) {
                T found = first(child, type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * A user's tap (left click) on the middle of the actor's clipped bounds, through the input
     * UserInput.install() set up; call on the application's thread.
     */
    public static void tap(DestructibleStage stage, EditorActor actor) {
        Rect bounds = actor.getBoundsClipped();
        Vector2 screen = stage.stageToScreenCoordinates(actor.localToStageCoordinates(new Vector2(bounds.x + bounds.width / 2, bounds.y + bounds.height / 2)));
        ((UserInput) Gdx.input).click((int) screen.x, (int) screen.y);
    }

    /** The stage the player built for the scene. */
    public static ScenarioStage stage(String scene) {
        for (ScenarioStage stage : GameApplication.instance.stageManager.stages) {
            if (stage.getSaveFile().filename.equalsIgnoreCase(scene)) {
                return stage;
            }
        }
        throw new AssertionError("the player has no stage " + scene);
    }
}
