/*
 * Editor panel that shows a tree of the running stages, the input router's processors, the
 * project's screen scenarios and loaded project data (psh files, Spine skeletons, datafiles,
 * particle effects), plus a row of control buttons and a scenario selector. All content is built
 * inside act, and only when the static needsRebuild flag is set and a project is loaded; the build
 * clears the flag, so one request gives one rebuild. Clicking a stage node makes it the editor's
 * current view, and hovering the window grows it from 50 to 400 pixels tall. The build reads the
 * shared singletons StageEditor.instance, GameApplication.instance and ProjectManager.
 */
package app.editor;

import game.core.GameApplication;
import game.core.GameApplication;
import game.core.ProjectManager;
import axl.editor.io.DefinitionScenario;
import axl.editor.io.DefinitionScenarioStageOptions;
import axl.editor.io.pshInfo;
import axl.effects.ParticleEffectCache;
import axl.scenarios.ScenarioLoadMode;
import game.stages.DestructibleStage;
import game.stages.ScenarioStage;
import game.stages.ScreenScenarioManager;
import game.stages.StageEditor;

import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Tree;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.SnapshotArray;
import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.BoneData;
import com.esotericsoftware.spine.SkeletonData;
import com.gdx.extension.ui.list.ListRow;

public final class ProjectStructureWindow extends Window {

    /**
     * Rebuild request shared by every instance: the constructor sets it, and the rebuild in act
     * clears it before building. Being public and static, one write makes the next act rebuild the
     * whole panel.
     */
    public static boolean needsRebuild;

    /**
     * The tree from the latest build; replaced, and the old one detached, on each rebuild.
     */
    private Tree<Tree.Node, Object> tree;
    private ScrollPane scrollPane;
    /**
     * Kept across rebuilds so the hover capture listener is added only once; clearChildren removes
     * cells and children but leaves the window's own listeners in place.
     */
    private InputListener hoverListener;

    public ProjectStructureWindow(Skin skin) {

        super("Project structure", skin);
        // Ensures the first act after a project is loaded builds the content.
        needsRebuild = true;

    }

    @Override
    public final void draw(Batch batch, float parentAlpha) {
        //keeps the keyboard focus unchanged while drawing this panel
        Actor actor = getStage().getKeyboardFocus();
        super.draw(batch, parentAlpha);
        getStage().setKeyboardFocus(actor);
    }

    @Override
    public final void act(float delta) {
        super.act(delta);

        // Width is forced to 270 every frame, the same as the scroll pane's fixed width, so pack
        // or layout changes cannot leave the window wider.
        setWidth(270f);
        // While no project is loaded the flag stays set, so the build simply waits until one is.
        if (needsRebuild && GameApplication.isProjectLoaded()) {
            needsRebuild = false;
            // Starts the rebuild from an empty table so nodes and buttons from the previous build
            // are not duplicated.
            clearChildren();
            // Grey tint applied to the three control buttons built further down.
            final Color bc = new Color(.4f, .4f, .4f, 1f);

            // Detaches the previous tree from its old scroll pane before a fresh one replaces it.
            if (tree != null)
                tree.remove();

            tree = new Tree(StageEditor.instance.skin);
            Tree.Node rootStages = new Tree.Node(new Label("Stages", StageEditor.instance.skin)) {};

            // The editor stage goes first, followed by every stage held by the stage manager, in
            // that order.
            Array<Object> allStages = new Array<>();
            allStages.add(StageEditor.instance);
            allStages.addAll(GameApplication.instance.stageManager.stages);
            // Each entry is tested separately against DestructibleStage and StageEditor; an entry
            // of neither type adds no node.
            for (Object stage : allStages) {

                DestructibleStage dStage = null;
                if (stage instanceof DestructibleStage)
                    dStage = (DestructibleStage) stage;

                StageEditor sStage = null;
                if (stage instanceof StageEditor)
                    sStage = (StageEditor) stage;

                if (dStage != null) {


                    // A stage without a local save file shows an empty filename and the
                    // placeholder uuid.
                    String filename = "";
                    String uuid = "___nouuid";

                    if (dStage.mInstanceLocalSaveFile != null) {
                        filename = dStage.mInstanceLocalSaveFile.filename;
                        uuid = dStage.mInstanceLocalSaveFile.getUUID();
                    }

                    Label stageLabel = new Label(filename + " / " + dStage, StageEditor.instance.skin);
                    Tree.Node stageNode = new Tree.Node(stageLabel) {};
                    Tree.Node actorCountNode = new Tree.Node(new Label("Actors.size:" + dStage.getActors().size, StageEditor.instance.skin)) {};
                    stageNode.add(actorCountNode);

                    // The stage currently shown in the editor is highlighted in yellow.
                    if (dStage.equals(StageEditor.instance.getCurrentView()))
                        stageLabel.setColor(Color.YELLOW);

                    // Only the first seven characters of the uuid are shown; for the placeholder
                    // this gives "___nouu".
                    Tree.Node filenameNode = new Tree.Node(new Label(filename + "@" + uuid.substring(0, 7), StageEditor.instance.skin)) {};
                    stageNode.add(filenameNode);

                    Tree.Node destLayerNode = new Tree.Node(new Label("Layers:" + dStage.mDestructibleLayers, StageEditor.instance.skin)) {};
                    stageNode.add(destLayerNode);

                    Tree.Node viewportnode = new Tree.Node(new Label("Viewport:" + dStage.getViewport().getClass().getSimpleName(), StageEditor.instance.skin)) {};
                    stageNode.add(viewportnode);

                    rootStages.add(stageNode);
                    if (dStage != null) {
                        // Storing the stage as the node value lets the click listener below read
                        // it and switch the view.
                        stageNode.setValue(dStage);
                    }
                }

                // The editor stage gets a greyed node whose label and viewport row cannot be
                // selected, leaving the DestructibleStage nodes as the ones a click uses.
                if (sStage != null) {
                    Label stageLabel = new Label("" + sStage, StageEditor.instance.skin);
                    Tree.Node stageNode = new Tree.Node(stageLabel) {};
                    stageNode.setSelectable(false);

                    Label l = new Label("Viewport:" + sStage.getViewport().getClass().getSimpleName(), StageEditor.instance.skin);
                    Tree.Node viewportnode = new Tree.Node(l) {};
                    stageNode.add(viewportnode);

                    rootStages.add(stageNode);

                    stageNode.setValue(sStage);
                    stageLabel.setColor(.5f, .5f, .5f, 1f);
                    l.setColor(stageLabel.getColor());
                    viewportnode.setSelectable(false);
                }

            }

            // Only the stages root is expanded; every other root starts collapsed.
            rootStages.setExpanded(true);
            tree.add(rootStages);


            // One child per processor of the input router, in list order, labelled by its
            // toString.
            Tree.Node rootMultiplexer = new Tree.Node(new Label("Multiplexer:" + GameApplication.instance.inputRouter, StageEditor.instance.skin)) {};

            for (InputProcessor p : GameApplication.instance.inputRouter.getProcessorList()) {
                Tree.Node nodep = new Tree.Node(new Label(p.toString(), StageEditor.instance.skin)) {};
                rootMultiplexer.add(nodep);
            }

            tree.add(rootMultiplexer);



            //----------- Project specific ----------------------
            if (ProjectManager.project != null) {

                // Scenarios are listed only when a project object exists; the current scenario is
                // marked orange, and each scenario lists its stage options as children.
                Tree.Node rootScenes = new Tree.Node(new Label("Screen scenarios", StageEditor.instance.skin)) {};

                for (DefinitionScenario scene : ProjectManager.project.mScenarios.list) {

                    Label scenelbl = new Label(scene.toString(), StageEditor.instance.skin);
                    if (scene == ScreenScenarioManager.getCurrentScenario())
                        scenelbl.setColor(Color.ORANGE);
                    Tree.Node sceneNode = new Tree.Node(scenelbl) {};
                    rootScenes.add(sceneNode);


                    for (DefinitionScenarioStageOptions sceneopts : scene.stagesInScenario) {
                        Label sceneoptslbl = new Label(sceneopts.toString(), StageEditor.instance.skin);
                        Tree.Node sceneoptsNode = new Tree.Node(sceneoptslbl) {};
                        sceneNode.add(sceneoptsNode);
                    }
                    
                }

                tree.add(rootScenes);
            }



            // Project data groups four kinds of loaded content: psh files, Spine skeletons,
            // datafiles and particle effects.
            Tree.Node rootData = new Tree.Node(new Label("Project data", StageEditor.instance.skin)) {};

            Tree.Node typePsh = new Tree.Node(new Label("Psh", StageEditor.instance.skin)) {};

            // Psh entries show only their filename.
            Array<pshInfo> pshnames = GameApplication.instance.assets.pshInfos;

            for (pshInfo psh : pshnames) {
                Tree.Node pshNode = new Tree.Node(new Label(psh.filename, StageEditor.instance.skin)) {};
                typePsh.add(pshNode);
            }

            rootData.add(typePsh);

            // 1. Spine
            Tree.Node typeSpine = new Tree.Node(new Label("Spine", StageEditor.instance.skin)) {};

            // Each skeleton gets children for its animations, its bones, and the key findKey
            // returns for it in the world manager.
            Array<SkeletonData> skeletons = GameApplication.instance.worldManager.getSkeletonDataList();

            for (SkeletonData skeleton : skeletons) {
                Tree.Node skeletonNode = new Tree.Node(new Label(skeleton.getName(), StageEditor.instance.skin)) {};


                Tree.Node animationsNode = new Tree.Node(new Label("Animations", StageEditor.instance.skin)) {};

                Array<Animation> animations = skeleton.getAnimations();
                for (Animation animation : animations) {
                    Tree.Node animationNode = new Tree.Node(new Label(animation.getName(), StageEditor.instance.skin)) {};
                    animationsNode.add(animationNode);
                }
                skeletonNode.add(animationsNode);

                Tree.Node bonesNode = new Tree.Node(new Label("Bones", StageEditor.instance.skin)) {};

                Array<BoneData> bones = skeleton.getBones();
                for (BoneData ba : bones) {
                    Tree.Node bNode = new Tree.Node(new Label(ba.getName(), StageEditor.instance.skin)) {};
                    bonesNode.add(bNode);
                }

                skeletonNode.add(bonesNode);

                Tree.Node filenameSpineNode = new Tree.Node(new Label("filename:" + GameApplication.instance.worldManager.findKey(skeleton), StageEditor.instance.skin)) {};
                skeletonNode.add(filenameSpineNode);

                typeSpine.add(skeletonNode);
            }

            rootData.add(typeSpine);

            /// 2. Datafile
            Array<String> names = ProjectManager.getProject().datafile_serializedObject.keys().toArray();
            // Each datafile row shows its map key followed by the simple class name of the stored
            // object, as in "name   (ClassName)".
            Tree.Node typeData = new Tree.Node(new Label("Datafiles", StageEditor.instance.skin)) {};

            for (String name : names) {
                Tree.Node dataNode = new Tree.Node(new Label(name + "   (" + ProjectManager.getProject().datafile_serializedObject.get(name).getClass().getSimpleName() + ")", StageEditor.instance.skin)) {};
                typeData.add(dataNode);
            }
            rootData.add(typeData);

            /// 3. particles
            ObjectMap<String, ParticleEffect> effects = ParticleEffectCache.getEffects();
            Tree.Node typeParticles = new Tree.Node(new Label("Particles", StageEditor.instance.skin)) {};

            // Each effect row shows its cache key and emitter count, so an effect with two
            // emitters reads "key (e=2)".
            for (ObjectMap.Entry<String, ParticleEffect> effect : effects) {
                Array<ParticleEmitter> particles = effect.value.getEmitters();
                Tree.Node effectNode = new Tree.Node(new Label(effect.key + " (e=" + particles.size + ")", StageEditor.instance.skin)) {};


                typeParticles.add(effectNode);
            }

            rootData.add(typeParticles);

            tree.add(rootData);

            // The tree scrolls only vertically, without overscroll, inside a column fixed at 270
            // pixels that fills the window's height.
            scrollPane = new ScrollPane(tree, StageEditor.instance.skin);
            scrollPane.setOverscroll(false, false);
            scrollPane.setScrollingDisabled(true, false);
            add(scrollPane).minWidth(270f).maxWidth(270f).expandY().fillY().align(Align.top);

            // Packing the tree first gives it its preferred size before the scroll pane and window
            // are laid out.
            tree.pack();
            tree.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);

                    // Only a node holding a DestructibleStage changes the view; category and info
                    // nodes hold no stage, so clicking them does nothing.
                    if (tree.getSelection().first() != null)
                        if (tree.getSelection().first().getValue() instanceof DestructibleStage) {
                            DestructibleStage uiContainer = (DestructibleStage) tree.getSelection().first().getValue();
                            StageEditor.instance.setCurrentView(uiContainer);
                        }
                }
            });

            row();
            pack();

            // Registered in the capture phase so enter and exit events are seen even when the
            // pointer is over a child actor of the window.
            if (hoverListener == null) addCaptureListener(hoverListener = new InputListener() {

                @Override
                public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
                    super.enter(event, x, y, pointer, fromActor);
                    // Any enter inside the window, or any of its children, expands it to 400
                    // pixels.
                    setHeight(400f);
                }

                @Override
                public void exit(InputEvent event, float x, float y, int pointer, Actor fromActor) {
                    if (event.getRelatedActor() != null) {
                        Object yolo = event.getRelatedActor().getClass();
                    }
                    // Moving between actors inside the window carries a related actor and keeps
                    // the panel expanded. It collapses back to 50 when the exit has no related
                    // actor or one outside this window.
                    if (event.getRelatedActor() == null || !event.getRelatedActor().isDescendantOf(ProjectStructureWindow.this))
                        setHeight(50f);
                    super.exit(event, x, y, pointer, fromActor);
                }

            });

            // Row holding the three control buttons and the scenario selector, placed under the
            // tree.
            ListRow lineHor = new ListRow(StageEditor.instance.skin);

            final TextButton button = new TextButton("[GREEN]ISO", StageEditor.instance.skin);
            button.setColor(bc);
            button.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);

                    // Iterating over a copy keeps removeStage from changing the list being looped
                    // over.
                    SnapshotArray<ScenarioStage> copy = new SnapshotArray(GameApplication.instance.stageManager.stages);
                    // ISO keeps only the stage stored in the last selected node and removes every
                    // other managed stage; if that node holds no stage, no stage matches it and
                    // every managed stage is removed, while no selection at all removes nothing.
                    Tree.Node selectedStage = tree.getSelection().getLastSelected();

                    if (selectedStage != null) {
                        Object storedObject = selectedStage.getValue();

                        for (ScenarioStage stage : copy) {
                            if (stage != storedObject) {
                                GameApplication.instance.stageManager.removeStage(stage);
                            }
                        }
                    }
                }
            });


            lineHor.defaults().pad(2f).left();

            lineHor.add(button);

            final TextButton buttonRestart = new TextButton("[ORANGE]RESTART", StageEditor.instance.skin);
            buttonRestart.setColor(bc);
            buttonRestart.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    // Requests a restart of the scenario with the CLEAR_ALL load mode.
                    ScreenScenarioManager.scheduleRestart(ScenarioLoadMode.CLEAR_ALL);
                }
            });
            lineHor.add(buttonRestart);


            final TextButton buttonunloadAll = new TextButton("[RED]UNLOAD", StageEditor.instance.skin);
            buttonunloadAll.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    // Unloads the current scenario using the CLEAR_ALL load mode.
                    GameApplication.instance.stageManager.unloadScenario(ScenarioLoadMode.CLEAR_ALL);
                }
            });
            buttonunloadAll.setColor(bc);
            lineHor.add(buttonunloadAll);

            final SelectBox<DefinitionScenario> selectBoxStages = new SelectBox(StageEditor.instance.skin);
            Array<DefinitionScenario> items = new Array();
            // A placeholder scenario named "empty" sits first, ahead of the project's scenarios.
            items.add(new DefinitionScenario("empty"));
            items.addAll(axl.utils.GeneralUtils.toArrayFromList(ProjectManager.project.mScenarios.list));
            selectBoxStages.setItems(items);
            //also update option dropdown with the value

            if (ScreenScenarioManager.getCurrentScenario() != null) {
                // The current scenario is selected before the change listener is attached, so this
                // initial selection cannot trigger a load.
                selectBoxStages.setSelected(ScreenScenarioManager.getCurrentScenario());
            }


            lineHor.add(selectBoxStages).width(120f);


            selectBoxStages.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    // Any later choice in the box, the "empty" placeholder included, loads that
                    // scenario at once.
                    ScreenScenarioManager.loadScenario(selectBoxStages.getSelected(), false);
                }
            });



            add(lineHor);

            row();

            // Placed at x 270 and at the top bar's height, starting collapsed at 50 pixels until
            // the pointer enters.
            setX(270f);
            setHeight(50f);
            setY(StageEditor.instance.topBar.getHeight());
        }
    }

}
