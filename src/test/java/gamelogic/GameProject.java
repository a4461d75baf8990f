package gamelogic;

import static game.core.HeadlessStart.onGdx;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import app.editor.ClippedFileType;
import game.core.ProjectManager;

import axl.actors.EditorActor;
import axl.components.ComponentDestructible;
import axl.components.ComponentPhysics;
import axl.editor.io.DefinitionFileSourceTexture;
import axl.editor.io.DefinitionMaterial;
import axl.editor.terrain.TerrainCell;
import axl.editor.terrain.TerrainPolygon;
import com.badlogic.gdx.math.Intersector;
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
import game.core.HeadlessStart;
import game.stages.ScreenScenarioManager;
import game.stages.DestructibleStage;
import game.stages.ScenarioStage;
import game.stages.StageEditor;
import axl.actors.ActionLauncherInputListener;
import axl.actors.actions.ActionScenarioSwitch;
import axl.components.Component_Text;
import axl.editor.io.DefinitionScenario;
import game.core.ClippedApplication;

/**
 * What the game tests share beside EditorSession: a game object placed in the editor with the
 * game's tag, and the stage the player built for a scene.
 */
public final class GameProject {

    /** The gameobject brush at x, y (the logic's requestActor), then the tag (if any) picked in the properties panel's Tag row. */
    public static EditorActor place(DestructibleStage view, float x, float y, Object tag) {
        return place(view, "gameobject", x, y, tag);
    }

    /** The given brush of the view's brush panel at x, y, then the tag (if any) picked in the properties panel's Tag row. */
    public static EditorActor place(DestructibleStage view, String brush, float x, float y, Object tag) {
        AtomicReference<EditorActor> placed = new AtomicReference<EditorActor>();
        onGdx(() -> {
            EditorActor actor = view.executeBrush(x, y, view.getBrushes().get(brush), false, null, null);
            StageEditor.instance.selectActor(actor);
            StageEditor.instance.propertiesPanel.setActor(actor, StageEditor.instance.skin);
            if (tag != null && !pick(StageEditor.instance.propertiesPanel, tag)) throw new AssertionError("no Tag row offers " + tag);
            placed.set(actor);
        });
        return placed.get();
    }

    /**
     * A button placed at the view's centre: a game object with a text, whose action editor's
     * onTouchDown list switches to the scenario (the project needs a font, EditorSession.addFont).
     */
    public static EditorActor button(DestructibleStage view, DefinitionScenario scenario) {
        EditorActor button = place(view, 0, 0, null);
        game.core.EditorSession.addComponent(button, Component_Text.class);
        onGdx(() -> {
            ActionScenarioSwitch toScenario = ClippedApplication.instance.services.newInstance(ActionScenarioSwitch.class);
            toScenario.scenarioUUID = scenario.getUUID();
            ActionLauncherInputListener onTouch = ClippedApplication.instance.services.newInstance(ActionLauncherInputListener.class);
            onTouch.mTouchDownActionsGroup.add(toScenario);
            button.mExplosionSaveable.set.mListeners.add(onTouch);
        });
        return button;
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

    /**
     * The project's own UI skin in its skin folder, which StageLayer stages load: the editor's skin
     * with a font of its own as default-font.
     */
    public static void addSkin() {
        onGdx(() -> {
            FileHandle skin = ProjectManager.getTypeDir(ClippedFileType.skin);
            Gdx.files.classpath("editor/skin/uiskin.atlas").copyTo(skin.child("uiskin.atlas"));
            Gdx.files.classpath("editor/skin/uiskin.png").copyTo(skin.child("uiskin.png"));
            Gdx.files.classpath("com/badlogic/gdx/utils/lsans-15.fnt").copyTo(skin.child("lsans-15.fnt"));
            Gdx.files.classpath("com/badlogic/gdx/utils/lsans-15.png").copyTo(skin.child("lsans-15.png"));
            skin.child("uiskin.json").writeString(Gdx.files.classpath("editor/skin/uiskin.json").readString().replaceFirst("\\{", "{\nBitmapFont: { default-font: { file: lsans-15.fnt } },"), false);
        });
    }

    /** Project > Collision matrix: the box of layer row against layer column ticked, and the project saved. */
    public static void collide(int row, int column) {
        onGdx(() -> {
            ProjectManager.project.mCollisionMatrix[row][column] = true;
            GameApplication.instance.projectHolder.saveProject();
        });
    }

    /** The item picked in the first select box of the properties panel offering it (a component's own rows). */
    public static void pick(Object item) {
        onGdx(() -> {
            if (!pick(StageEditor.instance.propertiesPanel, item)) throw new AssertionError("no row offers " + item);
        });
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
     * A destructible terrain made the editor's way: a material (material(name)), a game object at
     * x, y with a ComponentPhysics (the cells' bodies) and a ComponentDestructible (the panel's Add
     * component) whose layer uses that material. The player builds the scene's first destructible
     * layer from it.
     */
    public static ComponentDestructible terrain(DestructibleStage view, float x, float y) {
        DefinitionMaterial ground = material("ground");
        AtomicReference<EditorActor> actor = new AtomicReference<EditorActor>();
        onGdx(() -> actor.set(view.executeBrush(x, y, view.getBrushes().get("gameobject"), false, null, null)));
        game.core.EditorSession.addComponent(actor.get(), ComponentPhysics.class);
        ComponentDestructible terrain = game.core.EditorSession.addComponent(actor.get(), ComponentDestructible.class);
        onGdx(() -> terrain.mDefinitionRenderOptionsLayer.setMaterialUUID(ground));
        return terrain;
    }

    /**
     * A material made in the material manager (Create Material, then its texture picked): a
     * texture &lt;name&gt;.png dropped into the project first; the project saved.
     */
    public static DefinitionMaterial material(String name) {
        addAsset(ClippedFileType.textures, name + ".png");
        AtomicReference<DefinitionMaterial> made = new AtomicReference<DefinitionMaterial>();
        onGdx(() -> {
            DefinitionMaterial material = new DefinitionMaterial(name);
            material.setMaterialTexture(new DefinitionFileSourceTexture(name + ".png"));
            ProjectManager.project.mMaterialsTyped.add(material);
            GameApplication.instance.projectHolder.saveProject();
            ProjectManager.project.reloadMaterialInstances();
            made.set(material);
        });
        return made.get();
    }

    /** Whether the scene's first destructible layer still covers the stage point (no cut has taken it away). */
    public static boolean solidAt(DestructibleStage stage, float x, float y) {
        for (TerrainCell cell : stage.mDestructibleLayers.get(0).tiles) {
            for (TerrainPolygon polygon : cell.polygons) {
                if (Intersector.isPointInPolygon(polygon.points, new Vector2(x, y))) return true;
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

    /** The player started on the working directory's export; returns once its autostart scenario is loaded and has run a few frames. */
    public static void play() {
        HeadlessStart.launch(true);
        AtomicBoolean loaded = new AtomicBoolean();
        for (int i = 0; i < 1200 && !loaded.get(); i++) {
            onGdx(() -> loaded.set(ScreenScenarioManager.getCurrentScenario() != null && !ScreenScenarioManager.scenarioLoading && GameApplication.instance.stageManager.stages.size > 0));
        }
        if (!loaded.get()) throw new AssertionError("the player did not load its autostart scenario");
        HeadlessStart.frames(5);
    }

    /** Plays frames until the condition, checked on the application's thread, holds; fails after the given number of frames. */
    public static void until(int maxFrames, BooleanSupplier condition) {
        AtomicBoolean met = new AtomicBoolean();
        for (int i = 0; i < maxFrames && !met.get(); i++) {
            onGdx(() -> met.set(condition.getAsBoolean()));
        }
        if (!met.get()) throw new AssertionError("not reached within " + maxFrames + " frames");
    }

    /** The project's scenario of the name. */
    public static DefinitionScenario scenario(String name) {
        for (DefinitionScenario scenario : ProjectManager.project.mScenarios.list) {
            if (scenario.name.equals(name)) return scenario;
        }
        throw new AssertionError("no scenario " + name);
    }

    /** Plays frames until the scenario of the name is the current one and done loading; fails after the given number of frames. */
    public static void awaitScenario(String name, int maxFrames) {
        until(maxFrames, () -> ScreenScenarioManager.getCurrentScenario() == scenario(name) && !ScreenScenarioManager.scenarioLoading);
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
