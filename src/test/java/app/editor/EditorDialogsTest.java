package app.editor;

import static game.core.HeadlessStart.onGdx;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;
import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.esotericsoftware.spine.Animation;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Tree;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import axl.actors.ActionLauncherInputListener;
import axl.actors.EditorActor;
import axl.actors.actions.ActionMuteSwitch;
import axl.actors.actions.ActorAction;
import axl.actors.actions.ClippedActionSpineConfigureTracks;
import axl.actors.actions.ClippedPlaySoundAction;
import axl.actors.generators.actionsPhysics.GeneratorAction_Tween;
import axl.actors.generators.actionsPhysics.PhysicsAction_JointModifier;
import axl.actors.generators.actionsPhysics.PhysicsContactAction;
import axl.editor.io.ComponentDefinitionAdapter;
import axl.effects.AudioManager;
import axl.editor.io.DefinitionProject;
import game.core.EditorSession;
import game.core.GameApplication;
import game.core.ProjectExporter;
import game.core.ProjectFiles;
import game.core.HeadlessStart;
import game.core.ProjectManager;
import game.core.UserInput;
import game.stages.DestructibleStage;
import game.stages.StageEditor;

/** The editor's dialogs driven through its menus and buttons on one project. */
public class EditorDialogsTest {

    static DefinitionProject project;
    static UserInput input;

    /** Closes what a failed test left open. */
    @After
    public void closeDialogs() {
        for (int i = 0; i < 6; i++) {
            Dialog open = widget(Dialog.class);
            if (open == null || open.getParent() != StageEditor.instance.getRoot()) return;
            onGdx(() -> {
                StageEditor.instance.setKeyboardFocus(open);
                input.type(Keys.ESCAPE);
            });
            settle();
        }
    }

    @BeforeClass
    public static void openProject() throws Exception {
        HeadlessStart.screenWidth = 1920;
        HeadlessStart.screenHeight = 1080;
        EditorSession.start();
        project = EditorSession.newProject("dialogs");
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_ARGB), "png", ProjectManager.getTypeDir(ClippedFileType.textures).child("wall.png").file());
        onGdx(() -> {
            ProjectFiles.skeleton("hero", null, "idle", "jump");
            EditorSession.app.projectHolder.openProject(EditorSettings.getWorkspaceHandle().child("dialogs"));
        });
        EditorSession.waitLoaded();
        project = ProjectManager.project;
        EditorSession.newScene("scene1");
        onGdx(() -> input = UserInput.install());
    }

    /** The last widget of the type on the editor's stage. */
    static <T extends Actor> T widget(Class<T> type) {
        List<T> found = new ArrayList<T>();
        onGdx(() -> found.add(find(StageEditor.instance.getRoot(), type)));
        return found.get(0);
    }

    /** The widget of the type at the given place (0: the first) in the order the group lays them out. */
    static <T extends Actor> T find(Group group, Class<T> type, int index) {
        List<T> all = new ArrayList<T>();
        collect(group, type, all);
        return all.get(index);
    }

    static <T extends Actor> void collect(Group group, Class<T> type, List<T> all) {
        for (int i = 0; i < group.getChildren().size; i++) {
            Actor child = group.getChildren().get(i);
            if (type.isInstance(child)) all.add(type.cast(child));
            if (child instanceof Group) collect((Group) child, type, all);
        }
    }

    static <T extends Actor> T find(Group group, Class<T> type) {
        T found = null;
        for (int i = 0; i < group.getChildren().size; i++) {
            Actor child = group.getChildren().get(i);
            T inner = child instanceof Group ? find((Group) child, type) : null;
            if (type.isInstance(child)) found = type.cast(child);
            else if (inner != null) found = inner;
        }
        return found;
    }

    static Label label(Group group, String text) {
        for (int i = 0; i < group.getChildren().size; i++) {
            Actor child = group.getChildren().get(i);
            Label inner = child instanceof Group ? label((Group) child, text) : null;
            if (child instanceof Label && text.equals(((Label) child).getText().toString())) return (Label) child;
            if (inner != null) return inner;
        }
        return null;
    }

    /** Picks an entry of the top bar menu whose header is the given one. */
    static void menu(String header, String entry) {
        onGdx(() -> input.pick(menuBox(StageEditor.instance.getRoot(), header), entry));
        settle();
    }

    @SuppressWarnings("unchecked")
    static SelectBox<String> menuBox(Group group, String header) {
        for (Actor child : group.getChildren()) {
            if (child instanceof SelectBox && header.equals(((SelectBox<?>) child).getItems().first())) return (SelectBox<String>) child;
            SelectBox<String> found = child instanceof Group ? menuBox((Group) child, header) : null;
            if (found != null) return found;
        }
        return null;
    }

    static void click(Group group, String button) {
        onGdx(() -> {
            assertNotNull(button, UserInput.button(group, button));
            input.click(UserInput.button(group, button));
        });
        settle();
    }

    /** Waits until the windows shown or hidden on the editor's stage have finished fading. */
    static void settle() {
        boolean[] busy = {true};
        for (int i = 0; i < 300 && busy[0]; i++) {
            HeadlessStart.frames(1);
            onGdx(() -> busy[0] = busy(StageEditor.instance.getRoot()));
        }
    }

    static boolean busy(Group root) {
        for (Actor child : root.getChildren()) if (child.hasActions()) return true;
        return false;
    }

    /** Types the name into the name dialog that has the focus and confirms it with ENTER. */
    static void name(String text) {
        onGdx(() -> {
            input.write(text);
            input.type(Keys.ENTER);
        });
        settle();
    }

    static String projectFile() {
        return EditorSession.app.projectHolder.projectFile.readString();
    }

    @Test
    public void materialManagersEditTheProjectsMaterials() {
        menu("Project", "MaterialsPhysics");
        MaterialPhysicsManager physics = widget(MaterialPhysicsManager.class);
        click(physics, "New");
        name("rubber");
        click(physics, "Save project");
        assertTrue(projectFile().contains("\"rubber\""));

        menu("Project", "MaterialsSound");
        MaterialSoundManager sound = widget(MaterialSoundManager.class);
        click(sound, "New");
        name("bounce");
        click(sound, "Save project");
        assertTrue(projectFile().contains("\"bounce\""));

        menu("Project", "CollisionMatrix");
        CollisionMatrixDialog matrix = widget(CollisionMatrixDialog.class);
        onGdx(() -> input.click(find(matrix, CheckBox.class)));
        click(matrix, "Save project");
        assertTrue(project.mCollisionMatrix[project.mCollisionSourceTable.size() - 1][15]);

        MaterialManagerDialog materials = material("wood");
        click(materials, "...");
        onGdx(() -> input.click(UserInput.button(label(find(StageEditor.instance.getRoot(), FileBrowserTable.class), "wall").getParent(), "SELECT")));
        settle();
        click(materials, "Save project");
        assertTrue(projectFile().contains("wall.png"));
    }

    /** Places an actor with the gameobject brush and selects it in OBJECT mode, as the user does. */
    static EditorActor placeActor(int x, int y) {
        onGdx(() -> input.click(UserInput.button(StageEditor.instance.mainMenu, "BRUSH")));
        settle();
        onGdx(() -> {
            DestructibleStage view = StageEditor.instance.getCurrentView();
            input.click(UserInput.button(StageEditor.instance.brushWindow, view.getBrushes().get("gameobject") + " [GRAY](gameobject)"));
        });
        settle();
        onGdx(() -> input.click(x, y));
        settle();
        onGdx(() -> {
            input.click(UserInput.button(StageEditor.instance.mainMenu, "OBJECT"));
            input.click(x, y);
        });
        settle();
        return StageEditor.selectedActor;
    }

    static void dumpBoxes(Group g) { for (Actor a : g.getChildren()) { if (a instanceof SelectBox) System.out.println("DBG box " + ((SelectBox) a).getItems()); if (a instanceof Label) System.out.println("DBG label " + ((Label) a).getText()); if (a instanceof Group) dumpBoxes((Group) a); } }

    @Test
    public void actionEditorEditsTheActionsOfAListener() {
        EditorActor actor = placeActor(900, 500);
        System.out.println("DBG actor " + actor + " panel " + StageEditor.instance.propertiesPanel + " explosions " + StageEditor.instance.getCurrentView().mInstanceLocalSaveFile.getExplosions().size() + " mode " + EditorSettings.getEditMode());
        onGdx(() -> input.pick(UserInput.selectBox(StageEditor.instance.propertiesPanel, (Class) ActionLauncherInputListener.class), (Class) ActionLauncherInputListener.class));
        settle();
        ActionLauncherInputListener listener = (ActionLauncherInputListener) actor.mExplosionSaveable.set.mListeners.get(0);
        click(StageEditor.instance.propertiesPanel, "Actions (0)");
        ActionEditorDialog editor = widget(ActionEditorDialog.class);
        onGdx(() -> input.choose(find(editor, com.badlogic.gdx.scenes.scene2d.ui.List.class, 0), "Audio"));
        for (Class<?> type : new Class<?>[] {ActionMuteSwitch.class, ClippedPlaySoundAction.class}) {
            onGdx(() -> {
                input.choose(find(editor, com.badlogic.gdx.scenes.scene2d.ui.List.class, 1), type);
                input.click(UserInput.button(editor, "+ Register action"));
            });
            settle();
        }
        java.util.List<ActorAction> actions = listener.mTouchDownActionsGroup.getActions();
        ActorAction sound = actions.get(1);
        onGdx(() -> input.click(((Tree<Tree.Node, Object>) find(editor, Tree.class)).findNode(sound).getActor()));
        settle();
        onGdx(() -> input.type(Keys.LEFT_BRACKET));
        settle();
        assertEquals(Arrays.asList(sound.getClass(), ActionMuteSwitch.class), Arrays.asList(actions.get(0).getClass(), actions.get(1).getClass()));
        click(editor, "Remove selected");
        assertEquals(1, actions.size());
        onGdx(() -> input.type(Keys.ESCAPE));
        settle();
        menu("[ORANGE]Stages", "Save");
        String scene = ProjectManager.getTypeDir(ClippedFileType.scenes).child("scene1.json").readString();
        assertTrue(scene.contains(ActionLauncherInputListener.class.getName()) && scene.contains(ActionMuteSwitch.class.getName()));
        assertFalse(scene.contains(ClippedPlaySoundAction.class.getName()));
    }

    static PhysicsContactAction action(Class<?> type) {
        for (PhysicsContactAction action : GameApplication.instance.physicsActions) if (type.isInstance(action)) return action;
        return null;
    }

    /**
     * Project > Materials, Create Material with the alias, Save project; the manager opened again
     * with that material picked in its list.
     */
    static MaterialManagerDialog material(String alias) {
        menu("Project", "Materials");
        click(widget(MaterialManagerDialog.class), "Create Material");
        name(alias);
        click(widget(MaterialManagerDialog.class), "Save project");
        menu("Project", "Materials");
        MaterialManagerDialog materials = widget(MaterialManagerDialog.class);
        onGdx(() -> {
            for (ComponentDefinitionAdapter material : project.mMaterialsTyped) {
                if (material.getAlias().equals(alias)) input.choose(find(materials, com.badlogic.gdx.scenes.scene2d.ui.List.class), material);
            }
        });
        settle();
        return materials;
    }

    /** Clicks a slider where its value is the given fraction (0: the left end, 1: the right end) of its range. */
    static void slide(Slider slider, float fraction) {
        onGdx(() -> {
            Vector2 at = slider.getStage().stageToScreenCoordinates(slider.localToStageCoordinates(new Vector2(fraction * (slider.getWidth() - 1), slider.getHeight() / 2)));
            input.click((int) at.x, (int) at.y);
        });
        settle();
    }

    /** Clicks empty scene space and then the actor again, so the properties panel is built anew. */
    static void reselect(int x, int y) {
        onGdx(() -> input.click(700, 900));
        settle();
        onGdx(() -> input.click(x, y));
        settle();
    }

    @Test
    public void tweenDialogsEditTheTweensOfAGenerator() {
        EditorActor actor = placeActor(1000, 300);
        for (String component : new String[] {"ComponentPhysics", "ComponentGeneratorPhysicsAction"}) {
            onGdx(() -> {
                input.pick(UserInput.selectBox(StageEditor.instance.propertiesPanel, component), component);
                input.click(UserInput.button(StageEditor.instance.propertiesPanel, "Add component"));
            });
            settle();
        }
        PhysicsContactAction tween = action(GeneratorAction_Tween.class), joints = action(PhysicsAction_JointModifier.class);
        onGdx(() -> input.pick(UserInput.selectBox(StageEditor.instance.propertiesPanel, tween), tween));
        reselect(1000, 300);
        onGdx(() -> input.pick(UserInput.selectBox(StageEditor.instance.propertiesPanel, "Parallax Y"), "Parallax Y"));
        settle();
        TweenEditPanel window = find(StageEditor.instance.tweenWindow, TweenEditPanel.class);
        slide(find(window, Slider.class, 0), 1);
        assertEquals(3f, window.tween.duration, 0.001f);
        onGdx(() -> input.pick(UserInput.selectBox(StageEditor.instance.propertiesPanel, joints), joints));
        reselect(1000, 300);
        click(StageEditor.instance.propertiesPanel, "Tweens onStart");
        TweenManagerDialog manager = widget(TweenManagerDialog.class);
        slide(find(manager, Slider.class, 0), 1);
        assertEquals(3f, find(manager, TweenEditPanel.class).tween.duration, 0.001f);
        onGdx(() -> input.type(Keys.ENTER));
        settle();
        click(widget(Dialog.class), "OK");
        menu("[ORANGE]Stages", "Save");
        System.out.println("DBG scene " + ProjectManager.getTypeDir(ClippedFileType.scenes).child("scene1.json").readString());
    }

    @Test
    public void assetDialogsShowAndBuildTheProjectsFiles() throws Exception {
        menu("Project", "Textures");
        Image thumbnail = find(label(widget(TextureManagerDialog.class), "wall").getParent(), Image.class);
        assertEquals(8, ((TextureRegionDrawable) thumbnail.getDrawable()).getRegion().getTexture().getWidth());
        onGdx(() -> input.type(Keys.ESCAPE));
        settle();

        AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(new byte[800]), new AudioFormat(8000, 8, 1, true, false), 800), AudioFileFormat.Type.WAVE, ProjectManager.getTypeDir(ClippedFileType.sfx).child("hit.wav").file());
        menu("Project", "MaterialsSound");
        click(widget(MaterialSoundManager.class), "New");
        name("boom");
        click(widget(MaterialSoundManager.class), "Save project");
        menu("Project", "MaterialsSound");
        click(widget(MaterialSoundManager.class), "...");
        onGdx(() -> input.click(UserInput.button(label(find(StageEditor.instance.getRoot(), FileBrowserTable.class), "hit").getParent(), "Load")));
        settle();
        click(widget(MaterialSoundManager.class), "Save project");
        assertTrue(projectFile().contains("hit.wav"));

        menu("Project", "Assets");
        click(widget(AssetBuilderDialog.class), "Build assets");
        assertTrue(Gdx.files.local(ProjectManager.EXPORT_DIR + ProjectExporter.PROJECT_BINARY).exists());
        assertNotNull(label(widget(Dialog.class), "[ORANGE]" + ProjectExporter.PROJECT_BINARY));
        for (int i = 0; i < 2; i++) {
            onGdx(() -> input.type(Keys.ESCAPE));
            settle();
        }

        menu("Tools", "Resources");
        AssetListDialog resources = widget(AssetListDialog.class);
        onGdx(() -> System.out.println("DBG res " + find(resources, com.badlogic.gdx.scenes.scene2d.ui.List.class).getItems()));
        onGdx(() -> input.type(Keys.ESCAPE));
        settle();
    }

    /** The slider laid out in the same row as the label with the text. */
    static Slider slider(Group group, String label) {
        Label found = label(group, label);
        Group row = found.getParent();
        return (Slider) row.getChildren().get(row.getChildren().indexOf(found, true) + 2);
    }

    @Test
    public void widgetsAndSettingsOfTheEditor() {
        placeActor(700, 700);
        onGdx(() -> {
            input.pick(UserInput.selectBox(StageEditor.instance.propertiesPanel, "ComponentSpine"), "ComponentSpine");
            input.click(UserInput.button(StageEditor.instance.propertiesPanel, "Add component"));
        });
        settle();
        click(StageEditor.instance.mainMenu, "SAVE&REL");
        EditorActor actor = StageEditor.selectedActor;
        System.out.println("DBG after rel " + actor + " panel " + StageEditor.instance.propertiesPanel);
        click(StageEditor.instance.propertiesPanel, "settings");
        ActionEditorDialog editor = widget(ActionEditorDialog.class);
        onGdx(() -> {
            input.choose(find(editor, com.badlogic.gdx.scenes.scene2d.ui.List.class, 0), "Spine");
            input.choose(find(editor, com.badlogic.gdx.scenes.scene2d.ui.List.class, 1), ClippedActionSpineConfigureTracks.class);
            input.click(UserInput.button(editor, "+ Register action"));
        });
        settle();
        ActorAction tracks = actor.mExplosionSaveable.set.mRegisteredActions.getActions().get(0);
        onGdx(() -> input.click(((Tree<Tree.Node, Object>) find(editor, Tree.class)).findNode(tracks).getActor()));
        settle();
        click(editor, "RUN");
        SpineTrackDialog trackDialog = widget(SpineTrackDialog.class);
        onGdx(() -> {
            SelectBox<Animation> animations = find(trackDialog, SelectBox.class);
            input.pick(animations, animations.getItems().get(1));
        });
        click(trackDialog, "ADD");
        slide(slider(trackDialog, "Timescale"), 1);
        String saved = GameApplication.instance.gson.toJson(tracks).replaceAll("\\s", "");
        assertTrue(saved, saved.contains("\"animation\":\"jump\"") && saved.contains("\"timeScale\":3.0"));
        for (int i = 0; i < 2; i++) {
            onGdx(() -> input.type(Keys.ESCAPE));
            settle();
        }

        MaterialManagerDialog materials = material("brick");
        slide(slider(materials, "Brightness"), 0);
        click(materials, "Save project");
        assertEquals(Color.BLACK, project.mMaterialsTyped.get(0).getSharedColor());

        menu("Tools", "Settings");
        boolean autoLoad = EditorSettings.projectConfig.autoLoad;
        SettingsDialog settings = widget(SettingsDialog.class);
        onGdx(() -> input.click(find(settings, CheckBox.class)));
        assertEquals(!autoLoad, EditorSettings.projectConfig.autoLoad);
        onGdx(() -> input.type(Keys.ESCAPE));
        settle();
        menu("Tools", "Debug_Window");
        boolean muted = AudioManager.muted;
        click(StageEditor.instance.mainMenu, "mute");
        for (String box : new String[] {"Culling", "SlowMo", "Label", "Scissors Min"}) {
            onGdx(() -> input.click(label(StageEditor.instance.getRoot(), box).getParent()));
        }
        HeadlessStart.frames(3);
        assertTrue(EditorSettings.editorOnly && AudioManager.muted != muted);
        assertTrue(!EditorSettings.enabled && EditorSettings.locked && !EditorSettings.visible && EditorSettings.verbose);
    }
}
