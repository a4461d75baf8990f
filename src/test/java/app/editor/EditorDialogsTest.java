/*
 * Runs the editor headlessly on one project opened once for the class, and checks each dialog by
 * clicking, picking and typing, then reading the project model, the scene file or the saved
 * project file. openProject writes a texture, a sound and a Spine skeleton into the project before
 * loading it, so the pickers have files to list. Everything the tests make (actors, materials,
 * saved files) stays in the shared project for the tests that follow, while closeWindows clears
 * only the open dialogs. The static helpers wrap the click sequences for placing actors,
 * registering actions, creating entries and moving sliders.
 */
package app.editor;

import static app.editor.EditorSteps.input;
import static app.editor.EditorSteps.replace;
import static app.editor.EditorSteps.root;
import static app.editor.EditorSteps.row;
import static app.editor.EditorSteps.step;
import static app.editor.EditorSteps.top;
import static game.core.HeadlessStart.onGdx;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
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
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.Tree;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.esotericsoftware.spine.Animation;

import axl.actors.ActionLauncherInputListener;
import axl.actors.EditorActor;
import axl.actors.actions.ActionMuteSwitch;
import axl.actors.actions.ActorAction;
import axl.actors.actions.ClippedActionSpineConfigureTracks;
import axl.actors.actions.ClippedPlaySoundAction;
import axl.actors.generators.actionsPhysics.GeneratorAction_Tween;
import axl.actors.generators.actionsPhysics.PhysicsAction_JointModifier;
import axl.actors.generators.actionsPhysics.PhysicsContactAction;
import axl.components.DefinitionRenderComponent;
import axl.editor.io.ComponentDefinitionAdapter;
import axl.editor.io.DefinitionProject;
import axl.editor.io.PhysicsDefinitionAdapter;
import axl.effects.AudioManager;
import export.base.adapters.api.ServiceConfig;
import export.base.ads.AdapterRegistry;
import game.core.EditorSession;
import game.core.GameApplication;
import game.core.HeadlessStart;
import game.core.ProjectExporter;
import game.core.ProjectFiles;
import game.core.ProjectManager;
import game.core.UserInput;
import game.stages.ScreenScenarioManager;
import game.stages.StageEditor;

/**
 * The editor's dialogs driven through its menus, buttons and keys on one project, on the desktop
 * launcher's 1920x1080 screen (the material managers are 770 units high).
 */
public class EditorDialogsTest {

    /**
     * Set once the project has loaded; the asserts read materials, the collision matrix, scenarios
     * and worlds from it.
     */
    static DefinitionProject project;

    @BeforeClass
    public static void openProject() throws Exception {
        // Set ahead of the session start; input().click takes screen coordinates (slide converts
        // to them), so the fixed click positions in the tests are points on this 1920x1080 screen.
        HeadlessStart.screenWidth = 1920;
        HeadlessStart.screenHeight = 1080;
        EditorSession.start();
        EditorSession.newProject("dialogs");
        // An 8x8 transparent image; assetDialogsShowAndBuildTheProjectsFiles checks for a
        // thumbnail texture 8 wide.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_ARGB), "png", ProjectManager.getTypeDir(ClippedFileType.textures).child("wall.png").file());
        // 800 zero bytes as 8 kHz, 8-bit, signed, mono PCM make 800 frames, a tenth of a second of
        // silence, saved as hit.wav; the sfx browser's hit row picks it.
        AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(new byte[800]), new AudioFormat(8000, 8, 1, true, false), 800), AudioFileFormat.Type.WAVE, ProjectManager.getTypeDir(ClippedFileType.sfx).child("hit.wav").file());
        onGdx(() -> {
            // A skeleton hero with the animations idle and jump; the Spine test picks the second
            // entry of the animation list and expects jump.
            ProjectFiles.skeleton("hero", null, "idle", "jump");
            // The project is opened from the workspace after the files above are written, so its
            // load sees them; waitLoaded follows before the project is read.
            EditorSession.app.projectHolder.openProject(EditorSettings.getWorkspaceHandle().child("dialogs"));
        });
        EditorSession.waitLoaded();
        project = ProjectManager.project;
        EditorSession.newScene("scene1");
        // Runs 10 frames at a time until the transition timer is no longer positive, so no click
        // is sent during the scene transition.
        while (ScreenScenarioManager.transitionTimer > 0) {
            HeadlessStart.frames(10); // the scenes start to act a second after the start
        }
        onGdx(UserInput::install);
    }

    /** Closes the windows a failed test left open, so the next test starts on the bare editor. */
    @After
    public void closeWindows() {
        // Five passes close up to five stacked dialogs; a pass does nothing once the top actor is
        // not a Dialog. Keyboard focus goes to the dialog first so the ESCAPE key event reaches
        // it.
        for (int i = 0; i < 5; i++) {
            step(() -> {
                if (top() instanceof Dialog) {
                    StageEditor.instance.setKeyboardFocus(top());
                    input().type(Keys.ESCAPE);
                }
            });
        }
    }

    @Test
    public void actionEditorEditsTheActionsOfAListener() {
        // With null as the components, the loop in place checks for it and adds none.
        EditorActor actor = place(900, 500, null);
        // The panel's select box is found by the listener class; the new listener is the actor's
        // first, read back on the next line.
        step(() -> input().pick(UserInput.selectBox(panel(), (Class) ActionLauncherInputListener.class), ActionLauncherInputListener.class));
        List<ActorAction> actions = ((ActionLauncherInputListener) actor.mExplosionSaveable.set.mListeners.get(0)).mTouchDownActionsGroup.getActions();
        // Registers the mute switch, then the sound action, so actions holds mute at 0 and sound
        // at 1; clicking node 1 and typing [ moves the sound action up, giving sound, mute as
        // asserted.
        ActionEditorDialog editor = register("Actions (0)", "Audio", ActionMuteSwitch.class, ClippedPlaySoundAction.class);
        step(() -> input().click(node(editor, actions.get(1))));
        step(() -> input().type(Keys.LEFT_BRACKET));
        assertEquals(Arrays.asList(ClippedPlaySoundAction.class, ActionMuteSwitch.class), Arrays.asList(actions.get(0).getClass(), actions.get(1).getClass()));
        step(() -> input().click(UserInput.button(editor, "Remove selected")));
        assertEquals(1, actions.size());
        step(() -> input().type(Keys.ESCAPE));
        // Save in the LoadFrom box writes scene1.json, which is read back for the class names of
        // the listener and the mute switch.
        step(() -> input().pick(UserInput.selectBox(root(), "LoadFrom"), "Save"));
        String scene = ProjectManager.getTypeDir(ClippedFileType.scenes).child("scene1.json").readString();
        assertTrue(scene.contains(ActionLauncherInputListener.class.getName()) && scene.contains(ActionMuteSwitch.class.getName()));
    }

    /**
     * A generator's tween: its type picked in the properties panel opens the tween window; the
     * joint morpher's Tweens onStart opens the tween manager; both sliders set the duration.
     */
    @Test
    public void tweenDialogsEditTheTweensOfAGenerator() {
        place(1000, 300, "ComponentPhysics", "ComponentGeneratorPhysicsAction");
        // Both are instances from GameApplication's physicsActions; physicsAction returns null for
        // a type with none.
        PhysicsContactAction tween = physicsAction(GeneratorAction_Tween.class), joints = physicsAction(PhysicsAction_JointModifier.class);
        // The select box is looked up by the action object it lists and set to the tween type.
        step(() -> input().pick(UserInput.selectBox(panel(), tween), tween));
        reselect(1000, 300);
        // Picking Parallax Y opens the tween window read on the next line.
        step(() -> input().pick(UserInput.selectBox(panel(), "Parallax Y"), "Parallax Y"));
        TweenEditPanel window = UserInput.first(StageEditor.instance.tweenWindow, TweenEditPanel.class);
        slide(UserInput.first(window, Slider.class), 1);
        // A click at the right end of the duration slider gives a duration of 3.
        assertEquals(3f, window.tween.duration, 0);
        step(() -> input().pick(UserInput.selectBox(panel(), joints), joints));
        reselect(1000, 300);
        step(() -> input().click(UserInput.button(panel(), "Tweens onStart")));
        TweenEditPanel manager = UserInput.first(top(), TweenEditPanel.class);
        slide(UserInput.first(manager, Slider.class), 1);
        step(() -> input().type(Keys.ENTER));
        step(() -> input().click(UserInput.button(top(), "OK"))); // no joint to morph yet
        step(() -> input().pick(UserInput.selectBox(root(), "LoadFrom"), "Save"));
        String scene = ProjectManager.getTypeDir(ClippedFileType.scenes).child("scene1.json").readString();
        // Whitespace is stripped so the match does not depend on how the JSON is laid out; 3.0 is
        // the duration the slider set.
        assertTrue(scene.replaceAll("\\s", "").contains("\"mTweenOptions\":{\"duration\":3.0"));
    }

    /** The managers of the Project menu, each saved with its Save project; the texture and material pickers. */
    @Test
    public void materialManagersEditTheProjectsMaterials() {
        // A physics material rubber and a sound material bounce, each saved by menu.
        menu("MaterialsPhysics", "New", "rubber");
        menu("MaterialsSound", "New", "bounce");
        step(() -> input().pick(UserInput.selectBox(root(), "CollisionMatrix"), "CollisionMatrix"));
        // peek takes the last check box in the matrix window; the assert below expects it to be
        // the cell of the last collision source and column 15.
        step(() -> input().click(UserInput.all(top(), CheckBox.class).peek()));
        step(() -> input().click(UserInput.button(top(), "Save project")));
        String saved = EditorSession.app.projectHolder.projectFile.readString();
        assertTrue(saved.contains("\"rubber\"") && saved.contains("\"bounce\""));
        assertTrue(project.mCollisionMatrix[project.mCollisionSourceTable.size() - 1][15]);

        material("wood");
        // The ... button opens the texture picker; SELECT in the wall row sets wall.png, which
        // must then be in the saved project.
        step(() -> input().click(UserInput.button(top(), "...")));
        step(() -> input().click(UserInput.button(row(top(), "wall"), "SELECT")));
        step(() -> input().click(UserInput.button(top(), "Save project")));
        assertTrue(EditorSession.app.projectHolder.projectFile.readString().contains("wall.png"));

        EditorActor actor = place(400, 400, "ComponentRenderableSprite");
        // The panel row still showing null is the sprite's empty material slot; its ... button
        // lists the materials, and wood is clicked.
        step(() -> input().click(UserInput.button(row(panel(), "null"), "...")));
        step(() -> input().click(UserInput.button(top(), "wood")));
        DefinitionRenderComponent sprite = (DefinitionRenderComponent) actor.mExplosionSaveable.getAllComponentsRegistered().get(0);
        assertEquals("wood", sprite.mDefinitionRenderOptionsAttachment.getMaterial().getAlias());
        ActionEditorDialog editor = register("settings", "Audio", ClippedPlaySoundAction.class);
        // The sound action is the actor's first registered action, the only one register added
        // here.
        ActorAction sound = actor.mExplosionSaveable.set.mRegisteredActions.getActions().get(0);
        step(() -> input().click(node(editor, sound)));
        step(() -> input().click(UserInput.button(editor, "...")));
        step(() -> input().click(UserInput.button(top(), "bounce")));
        // Each sound material's UUID must be in the action's JSON exactly when its alias is
        // bounce: true for bounce, false for any other, such as a boom made by another test.
        for (PhysicsDefinitionAdapter bounce : project.mMaterialsSfx) {
            assertEquals(bounce.getAlias().equals("bounce"), GameApplication.instance.gson.toJson(sound).contains(bounce.getUUID()));
        }
        step(() -> input().type(Keys.ESCAPE));
    }

    /** Project > Textures, a sound file picked in the sfx browser, Project > Assets, Tools > Resources. */
    @Test
    public void assetDialogsShowAndBuildTheProjectsFiles() {
        step(() -> input().pick(UserInput.selectBox(root(), "Textures"), "Textures"));
        // The thumbnail in the wall row must be the 8 pixel wide texture written in openProject.
        Image thumbnail = UserInput.first(row(top(), "wall"), Image.class);
        assertEquals(8, ((TextureRegionDrawable) thumbnail.getDrawable()).getRegion().getTexture().getWidth());
        step(() -> input().type(Keys.ESCAPE));

        menu("MaterialsSound", "New", "boom");
        step(() -> input().pick(UserInput.selectBox(root(), "MaterialsSound"), "MaterialsSound"));
        // The ... button opens the sfx browser; Load in the hit row sets hit.wav, which must then
        // be in the saved project.
        step(() -> input().click(UserInput.button(top(), "...")));
        step(() -> input().click(UserInput.button(row(top(), "hit"), "Load")));
        step(() -> input().click(UserInput.button(top(), "Save project")));
        assertTrue(EditorSession.app.projectHolder.projectFile.readString().contains("hit.wav"));

        step(() -> input().pick(UserInput.selectBox(root(), "Assets"), "Assets"));
        // Build assets writes the project binary under EXPORT_DIR; the window then lists it with
        // ORANGE color markup.
        step(() -> input().click(UserInput.button(top(), "Build assets")));
        assertTrue(Gdx.files.local(ProjectManager.EXPORT_DIR + ProjectExporter.PROJECT_BINARY).exists());
        assertNotNull(row(top(), "[ORANGE]" + ProjectExporter.PROJECT_BINARY));
        // Two ESCAPEs, one for each window open at this point.
        step(() -> input().type(Keys.ESCAPE));
        step(() -> input().type(Keys.ESCAPE));

        step(() -> input().pick(UserInput.selectBox(root(), "Resources"), "Resources"));
        // An entry reads loaded: true, two spaces, a bar, two spaces and the path; the default
        // material's texture must appear in that form.
        String texture = ProjectManager.getTypeDir(ClippedFileType.textures).child(EditorSettings.defaultMaterial + ".png").path();
        assertTrue(UserInput.first(top(), com.badlogic.gdx.scenes.scene2d.ui.List.class).getItems().contains("loaded: true  |  " + texture, false));
        step(() -> input().type(Keys.ESCAPE));
    }

    /**
     * SpineTrackDialog from the tracks action of a Spine actor, CustomPropertyDialog from the
     * properties panel, the HSB picker of a material, SettingsDialog, Debug_Window, mute and the
     * four check boxes of the top bar.
     */
    @Test
    public void widgetsAndSettingsOfTheEditor() {
        place(700, 700, "ComponentSpine");
        step(() -> input().click(UserInput.button(root(), "SAVE&REL"))); // the skeleton is built on load
        EditorActor actor = StageEditor.selectedActor;
        ActionEditorDialog editor = register("settings", "Spine", ClippedActionSpineConfigureTracks.class);
        ActorAction tracks = actor.mExplosionSaveable.set.mRegisteredActions.getActions().get(0);
        step(() -> input().click(node(editor, tracks)));
        // RUN opens the track dialog, whose first select box lists the skeleton's animations;
        // index 1 is jump.
        step(() -> input().click(UserInput.button(editor, "RUN")));
        step(() -> {
            SelectBox<Animation> animations = UserInput.first(top(), SelectBox.class);
            input().pick(animations, animations.getItems().get(1));
        });
        step(() -> input().click(UserInput.button(top(), "ADD")));
        // The Timescale slider at its right end gives 3.0, asserted in the action's JSON together
        // with the animation.
        slide(UserInput.after(top(), "Timescale", Slider.class), 1);
        String state = GameApplication.instance.gson.toJson(tracks).replaceAll("\\s", "");
        assertTrue(state, state.contains("\"animation\":\"jump\"") && state.contains("\"timeScale\":3.0"));
        step(() -> input().type(Keys.ESCAPE));
        step(() -> input().type(Keys.ESCAPE));

        // A type is picked in the custom property dialog, Create builds it and Add stores it. No
        // name is typed; the assert looks it up as abc.
        step(() -> input().click(UserInput.button(panel(), "Add custom property")));
        step(() -> input().pick(UserInput.first(top(), SelectBox.class), ActionMuteSwitch.class));
        step(() -> input().click(UserInput.button(top(), "Create")));
        step(() -> input().click(UserInput.button(top(), "Add")));
        assertTrue(actor.mExplosionSaveable.getProperties().getDefinition("abc") instanceof ActionMuteSwitch);

        material("brick");
        // Brightness at the left end makes the material's shared color black, checked after Save
        // project.
        slide(UserInput.after(top(), "Brightness", Slider.class), 0);
        step(() -> input().click(UserInput.button(top(), "Save project")));
        assertEquals(Color.BLACK, project.mMaterialsTyped.get(0).getSharedColor());

        // The values before the clicks are kept so the asserts check that each was toggled,
        // whatever it started as.
        boolean autoLoad = EditorSettings.projectConfig.autoLoad, muted = AudioManager.muted;
        // The Settings entry opens the settings dialog; going by the assert, its first check box
        // toggles autoLoad.
        step(() -> input().pick(UserInput.selectBox(root(), "Debug_Window"), "Settings"));
        step(() -> input().click(UserInput.first(top(), CheckBox.class)));
        step(() -> input().type(Keys.ESCAPE));
        step(() -> input().pick(UserInput.selectBox(root(), "Debug_Window"), "Debug_Window"));
        step(() -> {
            // The mute button's label follows the current state.
            input().click(UserInput.button(root(), muted ? "muted" : "mute"));
            for (String box : new String[] {"Culling", "SlowMo", "Label", "Scissors Min"}) {
                // Each top-bar label is clicked through its parent, the check box holding it.
                input().click(EditorSteps.label(root(), box).getParent());
            }
        });
        assertTrue(EditorSettings.projectConfig.autoLoad != autoLoad && AudioManager.muted != muted && EditorSettings.showDebugWindow);
        assertTrue(!EditorSettings.cullingEnabled && EditorSettings.slowMotion && !EditorSettings.showLabels && EditorSettings.clipScissors);
    }

    /** A user who isn't signed in gets the LoginDialog; its Login builds the editor anew, without it once signed in. */
    @Test
    public void loginDialogHoldsTheEditorUntilSignedIn() throws Exception {
        AdapterRegistry registry = (AdapterRegistry) GameApplication.instance.getExportAdapter();
        ServiceConfig signedIn = registry.getAccount();
        // The private accountAdapter is swapped by reflection for a proxy that answers -1 to
        // getUserId and passes every other call to the signed-in account, so the editor sees a
        // user who isn't signed in.
        Field account = AdapterRegistry.class.getDeclaredField("accountAdapter");
        account.setAccessible(true);
        account.set(registry, Proxy.newProxyInstance(ServiceConfig.class.getClassLoader(), new Class<?>[] {ServiceConfig.class},
                (proxy, method, args) -> method.getName().equals("getUserId") ? -1 : method.invoke(signedIn, args)));
        // refreshUI(true) rebuilds the editor, which must put the LoginDialog on top.
        step(() -> StageEditor.instance.refreshUI(true));
        assertTrue(top() instanceof LoginDialog);

        // The real account is back before Login, so the rebuild that Login makes finds a signed-in
        // user and shows MainMenu.
        account.set(registry, signedIn);
        step(() -> input().click(UserInput.button(top(), "Login")));
        assertTrue(UserInput.first(root(), LoginDialog.class) == null && UserInput.first(root(), MainMenu.class) != null);
    }

    /** Remove confirmed in Project > Scenarios while the project has no scenario. */
    @Test
    public void scenarioManagerRemoveWithoutAScenario() {
        step(() -> input().pick(UserInput.selectBox(root(), "Scenarios"), "Scenarios"));
        step(() -> input().click(UserInput.button(top(), "Remove")));
        step(() -> input().click(UserInput.button(top(), "Yes")));
        // After the confirmed remove the manager stays on top and the scenario list stays empty.
        assertTrue(top() instanceof ScenarioManagerDialog && project.mScenarios.list.isEmpty());
    }

    /** The pos X field of the properties panel emptied and committed with Enter leaves the actor where it was. */
    @Test
    public void emptiedPositionFieldKeepsTheActor() {
        EditorActor actor = place(1150, 850, null);
        float x = actor.getX();
        // The field gets a backspace then a newline; the emptied value must not move the actor.
        step(() -> replace(UserInput.after(panel(), "pos X", TextField.class), "\b\n"));
        assertEquals(x, actor.getX(), 0);
    }

    /** Delete confirmed in Project > WorldsLevels while the project has no world. */
    @Test
    public void worldManagerDeleteWithoutAWorld() {
        step(() -> input().pick(UserInput.selectBox(root(), "WorldsLevels"), "WorldsLevels"));
        step(() -> input().click(UserInput.button(top(), "Delete")));
        step(() -> input().click(UserInput.button(top(), "Yes")));
        assertTrue(top() instanceof WorldManagerDialog && project.mWorlds.isEmpty());
    }

    /**
     * The properties panel, where place, register and the tests find their widgets.
     */
    static Group panel() {
        return StageEditor.instance.propertiesPanel;
    }

    /** Places an actor with the gameobject brush, selects it in OBJECT mode and adds the components in its properties panel. */
    static EditorActor place(int x, int y, String... components) {
        step(() -> input().click(UserInput.button(root(), "BRUSH")));
        // The brush button's label is the gameobject brush's entry followed by the gray-marked
        // key.
        step(() -> input().click(UserInput.button(StageEditor.instance.brushWindow, StageEditor.instance.getCurrentView().getBrushes().get("gameobject") + " [GRAY](gameobject)")));
        step(() -> input().click(x, y));
        // OBJECT mode and a click at the same point select the new actor, returned from
        // selectedActor.
        step(() -> {
            input().click(UserInput.button(root(), "OBJECT"));
            input().click(x, y);
        });
        for (int i = 0; components != null && i < components.length; i++) {
            // Copied to a local so the lambda can capture it; the loop index can't be captured.
            String component = components[i];
            step(() -> {
                input().pick(UserInput.selectBox(panel(), component), component);
                input().click(UserInput.button(panel(), "Add component"));
            });
        }
        return StageEditor.selectedActor;
    }

    /** Opens the action editor with the panel's button and registers actions of one group in it. */
    static ActionEditorDialog register(String button, String group, Class<?>... types) {
        step(() -> input().click(UserInput.button(panel(), button)));
        ActionEditorDialog editor = (ActionEditorDialog) top();
        // The first list of the action editor holds the groups; the second lists the actions of
        // the chosen group.
        step(() -> input().choose(UserInput.all(editor, com.badlogic.gdx.scenes.scene2d.ui.List.class).get(0), group));
        for (Class<?> type : types) {
            step(() -> {
                // Types are registered in the order given, which
                // actionEditorEditsTheActionsOfAListener relies on for its indexes.
                input().choose(UserInput.all(editor, com.badlogic.gdx.scenes.scene2d.ui.List.class).get(1), type);
                input().click(UserInput.button(editor, "+ Register action"));
            });
        }
        return editor;
    }

    @SuppressWarnings("unchecked")
    static com.badlogic.gdx.scenes.scene2d.Actor node(ActionEditorDialog editor, ActorAction action) {
        // The raw Tree is cast to reach findNode; the node holding the action gives the actor to
        // click.
        return ((Tree<Tree.Node, Object>) UserInput.first(editor, Tree.class)).findNode(action).getActor();
    }

    /** Project > the manager: the button that creates an entry, its name typed, and Save project. */
    static void menu(String manager, String create, String name) {
        step(() -> input().pick(UserInput.selectBox(root(), manager), manager));
        step(() -> input().click(UserInput.button(top(), create)));
        step(() -> {
            // The name is typed and Enter commits it before the save.
            input().write(name);
            input().type(Keys.ENTER);
        });
        step(() -> input().click(UserInput.button(top(), "Save project")));
    }

    /** A texture material made in Project > Materials, then the manager opened again with it picked in the list. */
    static void material(String alias) {
        menu("Materials", "Create Material", alias);
        step(() -> input().pick(UserInput.selectBox(root(), "Materials"), "Materials"));
        step(() -> {
            // Every entry with the alias is chosen in turn, so with duplicates the last one stays
            // picked.
            for (ComponentDefinitionAdapter material : project.mMaterialsTyped) {
                if (material.getAlias().equals(alias)) input().choose(UserInput.first(top(), com.badlogic.gdx.scenes.scene2d.ui.List.class), material);
            }
        });
    }

    /** Clicks a slider where its value is the given fraction (0: the left end, 1: the right end) of its range. */
    static void slide(Slider slider, float fraction) {
        step(() -> {
            // Local x is fraction times width minus one, so 1 hits the last pixel inside the
            // slider: on a 201 wide slider x is 200. y is the middle; the point goes to stage and
            // then screen coordinates and is truncated to ints.
            Vector2 at = slider.getStage().stageToScreenCoordinates(slider.localToStageCoordinates(new Vector2(fraction * (slider.getWidth() - 1), slider.getHeight() / 2)));
            input().click((int) at.x, (int) at.y);
        });
    }

    /** Clicks empty scene space and then the actor again, so its properties panel is built anew. */
    static void reselect(int x, int y) {
        // 700,900 is taken as empty scene space, so this click deselects before the actor is
        // clicked again.
        step(() -> input().click(700, 900));
        step(() -> input().click(x, y));
    }

    static PhysicsContactAction physicsAction(Class<?> type) {
        // The first registered instance of the type, or null when there is none.
        for (PhysicsContactAction action : GameApplication.instance.physicsActions) if (type.isInstance(action)) return action;
        return null;
    }
}
