/*
 * Runs the game and its editor on libGDX. create sets up the viewport, the StageEditor overlay
 * (editor only) and input routing, then shows the stage manager; the player also loads its
 * exported project right away. Each render frame advances the asset queue and, while loading,
 * draws a spine loader animation and a progress bar. When the queue completes, finishLoading
 * registers the default material, skeletons and morph meshes, then reruns initGame to route input
 * to the new stages. Static maps hold cached mesh geometry merged from save data, and runProcess
 * runs external commands in the editor only.
 */
package game.core;

import app.editor.ClippedFileType;
import app.editor.EditorSettings;
import app.spine.SpineAnimation;
import axl.editor.terrain.TerrainPolygon;
import axl.editor.terrain.TileLayer;
import axl.editor.io.DefinitionFileSourceTexture;
import axl.editor.io.DefinitionMaterial;
import axl.editor.io.DefinitionProject;
import axl.editor.io.ProjectBuildMode;
import axl.editor.io.SaveFileCacheDataMeshOutline;
import axl.editor.io.SavefileCacheData;
import axl.editor.io.pshInfo;
import axl.effects.AudioManager;
import axl.effects.ParticleEffectCache;
import axl.editor.io.ComponentDefinitionAdapter;
import axl.utils.OsCheck;
import axl.utils.Screenshots;
import game.render.ClippedBatchStatus;
import game.render.MorphMesh;
import game.stages.DestructibleStage;
import game.stages.ScenarioStage;
import game.stages.ScreenScenarioManager;
import game.stages.StageEditor;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.profiling.GLProfiler;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.badlogic.gdx.utils.SnapshotArray;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Event;
import com.esotericsoftware.spine.SkeletonData;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Main application class.
 */
public final class ClippedApplication extends GameApplication {
    public static boolean pureMode = false;
    public static boolean loggingEnabled = false;
    public static boolean debugMode = false;
    /**
     * Set once the loader skeleton (skeletonData) is read; render then plays it while assets load.
     */
    public static boolean loaderEnabled = false;
    /**
     * Debug and tuning switches read by stages and components; all off unless a launcher sets them.
     */
    public static boolean drawCullingArea = false;
    public static boolean liveUpdate = false;
    public static boolean useMaterialColor = false;
    public static boolean forceMeshRebuild = false;
    public static boolean logMissingAnimations = false;
    /**
     * Runs without UI: stages build no scene2d windows of their own.
     */
    public static boolean headless = false;
    /**
     * When set, purchase buttons take the tap but start no purchase.
     */
    public static boolean purchasesDisabled = false;
    /**
     * When set, RONDO's worlds open without their star or purchase requirement. Nothing sets it.
     */
    public static boolean unlockAll = false;
    /**
     * Set once the editor has shown a fatal error, so it is shown only once.
     */
    public static boolean fatalErrorShown = false;

    /**
     * player is passed up to GameApplication. logEvents lands in a static field, so the last
     * constructed instance decides loggingEnabled for all code that reads it.
     */
    public ClippedApplication(boolean player, boolean logEvents) {
        super(player);
        loggingEnabled = logEvents;
    }

    @Override
    public final void create() {
        super.create();
        // The profiler is created here before any frame runs; render only enables, reads or resets
        // it once the project is ready.
        glProfiler = new GLProfiler(Gdx.graphics);
        EditorSettings.initialize(this);

        // Loads the libGDX native libraries before any of the setup below touches them.
        GdxNativesLoader.load();
        // The whole setup block runs only while the static initialized flag is false. create does
        // not set the flag here, so that is left to other code.
        if (!initialized) {

            viewport = new ScreenViewport();
            // Sizes the game viewport to the current window before any stage or camera reads it.
            viewport.update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

            // On Android, iOS and in the player, strictProject is off, which also skips the
            // StageEditor overlay, its input processor and the loading background.
            if (Gdx.app.getType() == Application.ApplicationType.Android || Gdx.app.getType() == Application.ApplicationType.iOS || player) {
                strictProject = false;
            }

            /**
             * Debug Text, no need to init on mobile.
             */
            if (strictProject && !player) {
                // The constructor registers itself as StageEditor.instance. initGame, render,
                // resize and dispose all reach the overlay through that static field.
                new StageEditor(viewport); // there is a singleton, skip assignment.
                StageEditor.instance.getViewport().update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);
            }
            if (!player) {
                // The editor logs at debug level. The player silences all Gdx.app logging,
                // although the static log method may raise the level again later.
                Gdx.app.setLogLevel(Application.LOG_DEBUG);
            } else {

                // Player runs always leave pureMode off.
                pureMode = false;
                Gdx.app.setLogLevel(Application.LOG_NONE);
            }

            // initGame must run before setScreen, so the input router exists when the stage
            // manager starts receiving frames.
            initGame();
            if (player) {
                // Only the player loads its project during create. The editor calls loadProject on
                // its own once a workspace is known.
                loadProject();
            }


            setScreen(stageManager);
        }

    }

    public final void loadProject() {
        // The player reads the packed binary project app.bin. The editor opens the project file
        // named in the editor settings.
        Gdx.app.log("CLIP.2D", "loadProject.purePlay = " + player);
        if (player) {
            projectHolder.loadKryoProject("app.bin");
        } else {
            // A workspace path of zero or one character counts as not set; returning here also
            // skips exportAdapter.setProject.
            if (EditorSettings.projectConfig.workspacePath.length() <= 1) {
                return;
            }
            // Joins the absolute workspace directory with the configured project file name, for
            // example workspace /ws and file game.clip give /ws/game.clip.
            String projectFilePath = EditorSettings.getAbsoluteHandle(EditorSettings.projectConfig.workspacePath).child(EditorSettings.projectConfig.projectFileName).path();

            FileHandle handle = new FileHandle(projectFilePath);
            // Strips the extension, so /ws/game.clip becomes /ws/game, and that path is what
            // openProject receives.
            FileHandle file = new FileHandle(handle.pathWithoutExtension());
            System.out.println("loadProject.fileHandle is:" + file);
            try {
                projectHolder.openProject(file);
            } catch (Exception problem) {
                problem.printStackTrace();
                // A failed open is reported in the editor's error dialog instead of stopping the
                // editor. The StageEditor singleton must already exist when this runs.
                StageEditor.instance.showErrorDialog("loadProject.FAILED:" + problem.getMessage());
            }
        }
        // Runs after both branches, except for the early return above. Whatever project
        // ProjectManager now holds is handed to the export adapter, even if openProject failed.
        exportAdapter.setProject(ProjectManager.getProject());
    }

    /**
     * Runs cmd as a single program name: ProcessBuilder does not split the string, so any spaces
     * become part of the name. In the player this does nothing.
     */
    public static void runProcess(String cmd, FileHandle file) {
        if (GameApplication.instance.player == false) {

            try {
                String str = file.path();
                // On Windows, forward slashes become backslashes before the path is used as the
                // working directory; elsewhere that would name a folder that does not exist.
                if (OsCheck.getOperatingSystemType() == OsCheck.OSType.Windows) str = str.replace("/", "\\");
                System.out.println(str);
                // redirectErrorStream merges the process's stderr into stdout, so the single
                // reader below shows both, interleaved as the process writes them.
                ProcessBuilder b = new ProcessBuilder(cmd).directory(new FileHandle(str).file()).redirectErrorStream(true);
                // Runs cmd only in the editor, with the given directory as its working
                // directory.
                Process p = b.start(); // Start the process.

                // Try-with-resources closes every stream when reading stops. Reading until
                // readLine returns null blocks the caller until the process closes its output.
                try (InputStream stdout = p.getInputStream();
                     OutputStream stdin = p.getOutputStream();
                     InputStream stderr = p.getErrorStream();
                     InputStreamReader isr = new InputStreamReader(stdout);
                     BufferedReader br = new BufferedReader(isr)) {
                    String line = null;
                    while ((line = br.readLine()) != null)
                        System.out.println(line);
                }
            } catch (IOException ex) {
                ex.printStackTrace();
                return;
            }
        }
    }

    /**
     * Same as the single-string version, except that cmd[0] is the program and the other elements
     * are passed as separate arguments, for example {"git", "status"}.
     */
    public static void runProcess(String[] cmd, FileHandle file) {
        if (GameApplication.instance.player == false) {
            try {
                String str = file.path();
                // On Windows, forward slashes become backslashes so the path works as the
                // process's working directory.
                if (OsCheck.getOperatingSystemType() == OsCheck.OSType.Windows) str = str.replace("/", "\\");

                System.out.println(str);
                ProcessBuilder b = new ProcessBuilder(cmd).directory(new FileHandle(str).file()).redirectErrorStream(true);
                Process p = b.start(); // Start the process.


                try (InputStream stdout = p.getInputStream();
                     OutputStream stdin = p.getOutputStream();
                     InputStream stderr = p.getErrorStream();
                     InputStreamReader isr = new InputStreamReader(stdout);
                     BufferedReader br = new BufferedReader(isr)) {
                    String line = null;
                    while ((line = br.readLine()) != null)
                        System.out.println(line);
                }
            } catch (IOException ex) {
                ex.printStackTrace();
                return;
            }
        }
    }

    /**
     * Rebuilds the input multiplexer: the editor stage (if any), the
     * fallback processor and then every scenario stage. In player mode
     * only the scenario stages are added, in reverse order.
     */
    @Override
    public final void initGame() {

        // The router is created once and then reused. clear() drops the previous processors, so a
        // second call (finishLoading calls initGame again) adds no duplicates.
        if (inputRouter == null) {

            inputRouter = new InputRouter();
        }
        inputRouter.clear();

        {
            if (!player) {
                if (strictProject) {

                    // In the editor the StageEditor comes first, then the fallback processor, then
                    // the scenario stages in stageManager order.
                    inputRouter.add(StageEditor.instance);
                    FallbackInputProcessor fallback = new FallbackInputProcessor();
                    inputRouter.add(fallback);
                    {

                        for (ScenarioStage processor : stageManager.stages) {
                            inputRouter.add(processor);
                        }
                    }


                } else {
                    FallbackInputProcessor fallback = new FallbackInputProcessor();
                    inputRouter.add(fallback);
                    {
                        for (ScenarioStage processor : stageManager.stages) {
                            inputRouter.add(processor);
                        }
                    }
                }
            } else {
                for (ScenarioStage processor : stageManager.stages) {
                    inputRouter.add(processor);
                }

                // Reversing puts the last stage of stageManager.stages at index 0. The player gets
                // no editor or fallback processor at all.
                inputRouter.getProcessors().reverse();
            }
        }

        // Installs the router as the single global input processor, replacing any processor set
        // earlier.
        Gdx.input.setInputProcessor(inputRouter);

        /**
         * Keep the back key from being handled by the system.
         */
        Gdx.input.setCatchKey(com.badlogic.gdx.Input.Keys.BACK, true);
        // The processor order is logged only in the editor.
        if (GameApplication.instance.player == false) {
            // Logs each processor with its index, giving the order in which they sit in the
            // router.
            Iterator<InputProcessor> iter = inputRouter.getProcessors().iterator();
            int index = 0;
            while (iter.hasNext()) {
                InputProcessor p = iter.next();
                Gdx.app.log("MULTIPLEXER", "index " + index + ", " + p.toString() + ", " + p.getClass().getSimpleName());
                index++;
            }
        }
        /**
         * Let each stage add it's own input processors
         */
        for (ScenarioStage stage : new SnapshotArray<ScenarioStage>(GameApplication.instance.stageManager.stages)) {
            // Only DestructibleStage instances get the hook to add their own processors; other
            // stages keep just the entry added above.
            if (stage instanceof DestructibleStage)
                ((DestructibleStage) stage).onConfigureInputMultiplexer(inputRouter);
        }
    }

    /**
     * Toggled by F12 in render. The overlay is drawn, and the profiler enabled, only while a
     * project is ready.
     */
    public static boolean showProfiler = false;
    private GLProfiler glProfiler;

    /**
     * Completes setup once all queued assets are loaded.
     */
    private void finishLoading() {
        // The player has no editor to supply the default material, so it builds one from the atlas
        // region named by EditorSettings.defaultMaterial.
        if (player) {

            DefinitionMaterial material = new DefinitionMaterial();
            material.setMaterialTexture(new DefinitionFileSourceTexture(EditorSettings.defaultMaterial + ".png"));
            TextureAtlas.AtlasRegion defaultRegion = assets.loadRegion(EditorSettings.defaultMaterial, (ComponentDefinitionAdapter) null);
            material.getTexture().setTextureInstance(defaultRegion.getTexture());
            // The texture's base size comes from the region, not from the whole atlas page, so a
            // 64×64 region in a 2048×2048 page reports 64×64.
            material.getTexture().setBaseTextureWidth(defaultRegion.getRegionWidth());
            material.getTexture().setBaseTextureHeight(defaultRegion.getRegionHeight());
            material.getTexture().inAtlas = true;
            material.setUUID(EditorSettings.defaultMaterial);
            // The same material is stored under two keys, the plain name K and K + ".png", so
            // lookups by either form find it.
            DefinitionProject.mMaterialInstances.put(EditorSettings.defaultMaterial, material);
            DefinitionProject.mMaterialInstances.put(EditorSettings.defaultMaterial + ".png", material);
            {
                // Each exported skeleton is fetched from the loaded assets by its full path under
                // the spine directory. It is registered under the file name without extension, so
                // hero.json is stored as hero.
                for (String spineName : ProjectManager.getProject().export_spines) {
                    FileHandle spine = ProjectManager.getTypeDir(ClippedFileType.spine).child(spineName);
                    SkeletonData data = assets.get(spine.path(), SkeletonData.class);
                    worldManager.addSkeletonData(new FileHandle(spineName).nameWithoutExtension(), data);
                }
                for (Object font : ProjectManager.getProject().export_fonts) {

                }

            }
        } else {
            // In the editor, particle emitter names are normalized before particles are loaded on
            // the next line. The player skips this step.
            ParticleEffectCache.normalizeEmitterNames();
        }

        ParticleEffectCache.loadParticles();

        for (pshInfo psh : GameApplication.instance.assets.pshInfos) {
            // The mesh is built from a copy made by services.copy, so the entry in pshInfos is not
            // handed to the MorphMesh directly.
            pshInfo copy = GameApplication.instance.services.copy(psh);
            // Any psh whose file name contains "sampler." is skipped and gets no morph mesh.
            if (copy.filename.contains("sampler.")) {
                continue;
            }
            MorphMesh mesh = new MorphMesh(copy);
            String atlasName = "UNDEFINDEX KEY";
            // When no psh atlas map is exported, the name stays at the default string. A missing
            // entry in the map makes get return null.
            if (ProjectManager.project.export_psh_texture_atlas != null) {
                atlasName = ProjectManager.project.export_psh_texture_atlas.get(copy.filename);
            }
            TextureAtlas.AtlasRegion atlasRegion = null;
            // The player finds the region in the exported atlases; the scene editor loads the
            // psh's texture file.
            if (GameApplication.instance.player == true) {
                atlasRegion = AssetStore.findRegion(copy.filename, atlasName);
            } else {
                atlasRegion = assets.loadPshRegion(copy.filename, null);
            }


            // A psh whose region cannot be found only triggers the diagnostics call and is
            // skipped, so morphMeshes holds only meshes that have a region.
            if (atlasRegion == null) {
                GameApplication.instance.assets.getDiagnostics();
                continue;
            }


            // The mesh is stored under the psh file name before its region is set. Both happen in
            // the same pass, so no reader sees it between the two steps.
            assets.morphMeshes.put(copy.filename, mesh);
            mesh.setRegion(atlasRegion);


        }
        if (ProjectManager.isProjectReady()) {
            createEditorSkin();
        }
        if (player) {
            ProjectBuildMode state = ProjectManager.getProject().mProjectBuildMode;
            {
                state = ProjectBuildMode.DEVELOPMENT;
            }


        }
        // render calls finishLoading only while ready and the queue are both true. Clearing ready
        // here makes it run once per load and switches render to drawing the game.
        ready = false;
        if (isProjectLoaded()) {
            ProjectManager.getProject().getLogic().onFinishedLoadingAssets();
            // Only the player autostarts a scenario, and only if the project has at least one.
            if (ProjectManager.getProject().mScenarios.list.size() > 0 && GameApplication.instance.player == true) {
                // The autostart index must lie in [0, size). With three scenarios, index 2 loads
                // the third, while 3 or −1 loads nothing.
                if ((ProjectManager.getProject().getAutostartScenarioIndex()) >= 0 && ((ProjectManager.getProject().getAutostartScenarioIndex())) < ProjectManager.getProject().mScenarios.list.size()) {
                    ScreenScenarioManager.loadScenario(ProjectManager.getProject().mScenarios.list.get(ProjectManager.getProject().getAutostartScenarioIndex()), true);
                }
            }

            // Stages created while the assets were handled are picked up by rebuilding the router.
            // This is also why initGame clears the router first.
            this.initGame(); // re-link with anything thats done with the assets
        }

    }

    @Override
    public final void dispose() {
        super.dispose();
        // Editor settings are written out on every dispose, in the player as well as the editor.
        EditorSettings.saveEditorIni();
        loaderAnimation = null;
        Gdx.app.log("Clipped", "Clipped.Dispose");
        if (!player) {
            // StageEditor is created only in the editor, so it is disposed only there.
            if (StageEditor.instance != null)
                StageEditor.instance.dispose();
        }
        // Clears the shared instance after the editor overlay is disposed, so code reading
        // GameApplication.instance after shutdown sees null.
        instance = null;

    }

    @Override
    public final void pause() {
        super.pause();
    }

    @Override
    public final void resume() {
        super.resume();
    }

    /**
     * True until the loader animation fires its first spine event. It picks the half-alpha or
     * full-alpha progress bar colour.
     */
    private boolean progressPulse = true;
    /**
     * Created on the first loading frame after loaderEnabled is set, and cleared in dispose.
     */
    private SpineAnimation loaderAnimation;
    String renderCallTag = "RENDERCALL";

    @Override
    public final void render() {

        // While the application is still creating, the batches are reset and nothing else is drawn
        // or updated this frame.
        if (creating) {
            ClippedBatchStatus.resetBatches();
            return;
        }
        /**
         * No action if creating
         */
        float delta = Gdx.graphics.getDeltaTime();
        // A long frame is capped at 0.25 s, so a 1 s hitch advances animations and timers by 0.25
        // s only.
        if (delta > (0.25f)) {
            delta = (0.25f);
        }
        // toggle the profiler overlay
        if (Gdx.input.isKeyJustPressed(com.badlogic.gdx.Input.Keys.F12)) {
            showProfiler = !showProfiler;
        }

        elapsed += delta;
        // The frame rate text is refreshed every half second of clamped time, and only in the
        // editor.
        if (elapsed > 0.5f) {
            if (player == false) {
                // The status text holds just the frames-per-second count and a newline.
                statusText = Gdx.graphics.getFramesPerSecond() + "\n";
            }
            elapsed = 0f;

        }


        GL20 gl = Gdx.graphics.getGL20();
        gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        gl.glClearColor(0, 0, 0, 1);
        // assets.update advances the loading queue one step and reports whether everything is
        // loaded. It runs every frame, before the branch choice below.
        boolean finished = assets.update();
        if (ready && finished) {
            finishLoading();
        }
        ClippedBatchStatus.resetBatches();

        // In the editor, the grey-tinted background is drawn on every frame where ready is false.
        // This includes frames after loading has finished, before the game is drawn over it.
        if (!ready && strictProject) {
            SpriteBatch batch1 = ClippedBatchStatus.getSpriteBatch();
            if (editorBackground == null) {
                // editorBackground must be set before any frame reaches this branch; a null stops
                // the frame with a NullPointerException.
                throw new NullPointerException();
            }


            if (backgroundRegion == null) {
                // The region is sized to the window once. resize keeps it in step afterwards, for
                // example 1280×720 after a resize to that size.
                backgroundRegion = new TextureRegion(editorBackground);
                backgroundRegion.setRegionHeight(Gdx.graphics.getHeight());
                backgroundRegion.setRegionWidth(Gdx.graphics.getWidth());
            }
            batch1.setProjectionMatrix(StageEditor.instance.getCamera().combined);
            batch1.setColor(0.6f, 0.6f, 0.6f, 1f);
            batch1.draw(backgroundRegion, 0, 0);
            ClippedBatchStatus.resetBatches();
        }
        // Game frames run only once loading has completed and finishLoading has cleared ready.
        // Otherwise the loader and progress bar are drawn.
        if (!ready && finished) {
            AudioManager.isSuspended();
            super.render();

            // World animations are advanced by the clamped delta and drawn with the shared polygon
            // batch after the screen's own render.
            worldManager.updateAnimations(delta);
            PolygonSpriteBatch batch = ClippedBatchStatus.getPolygonBatch();
            worldManager.drawAnimations(batch, skeletonRenderer);

        } else {
            if (loaderEnabled) {
                if (loaderAnimation == null) {
                    // The loader uses the loader skeleton from skeletonData. It starts with a0
                    // played once on track 0.
                    loaderAnimation = new SpineAnimation(skeletonData, "loader");
                    loaderAnimation.animationState.addListener(new AnimationState.AnimationStateAdapter() {
                        @Override
                        public void start(AnimationState.TrackEntry entry) {
                        }

                        @Override
                        public void event(AnimationState.TrackEntry entry, Event event) {
                            // The first spine event switches to looping a1 on track 0 and a2 on
                            // track 1, and turns off the pulsing bar colour. Later events set the
                            // same animations again.
                            progressPulse = false;
                            loaderAnimation.animationState.setAnimation(0, "a1", true);
                            loaderAnimation.animationState.setAnimation(1, "a2", true);
                        }

                        @Override
                        public void end(AnimationState.TrackEntry entry) {
                        }

                        @Override
                        public void complete(AnimationState.TrackEntry entry) {

                        }


                    });
                    if (loaderAnimation != null) {
                        loaderAnimation.animationState.clearTracks();
                        loaderAnimation.animationState.setAnimation(0, "a0", false);
                    }
                }
                if (loaderAnimation != null) {
                    loaderAnimation.update(delta);
                    // Places the loader at (0, 65), just above the centred progress bar, once the
                    // camera is moved to the origin.
                    loaderAnimation.setPosition(0, 65);
                    ClippedBatchStatus.getPolygonBatch();
                    polygonBatch.setProjectionMatrix(((OrthographicCamera) viewport.getCamera()).combined);

                    loaderAnimation.renderWithBatch(polygonBatch, GameApplication.instance.skeletonRenderer);
                    // Flushes right away so the loader is drawn before the shape renderer below
                    // starts its own pass.
                    polygonBatch.flush();
                    ClippedBatchStatus.resetBatches();
                }
            }

            float progress = assets.getProgress();
            // Centres the camera on the origin, so the bar drawn at x = −200 spans −200 to +200
            // when full.
            viewport.getCamera().position.set(0, 0, 0);
            viewport.getCamera().update();
            shapeRenderer.setProjectionMatrix(((OrthographicCamera) viewport.getCamera()).combined);
            shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
            if (progressPulse)
                shapeRenderer.setColor(1f, 1f, 1f, 0.5f);

            else
                shapeRenderer.setColor(1f, 1f, 1f, 1f);
            // The bar width grows with progress: at 0.5 it is 200 units wide, and at 1 it reaches
            // the full 400. It is 6 units tall and drawn at y = −100.
            shapeRenderer.rect(-200, -100, progress * 400, 6);
            shapeRenderer.end();
        }

        if (strictProject && StageEditor.instance != null) {
            // The editor UI steps by at most 1/30 s, so a 0.25 s frame advances it by only 0.0333
            // s.
            StageEditor.instance.act(Math.min(delta, 1 / 30f));
            if (EditorSettings.showDebugWindow) {
                {
                    OrthographicCamera camera = (OrthographicCamera) StageEditor.instance.getViewport().getCamera();
                    ClippedBatchStatus.resetBatches();
                    shapeRenderer.setProjectionMatrix(camera.combined);
                    {
                        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
                        shapeRenderer.setColor(0, 0, 0, 0.6f);
                        // A 400×400 translucent panel is drawn with its left edge at x = 380 and
                        // its bottom 500 units below the top of the editor stage.
                        shapeRenderer.rect(380, StageEditor.instance.getHeight() - 400 - 100, (400), (400));
                        shapeRenderer.end();
                    }
                    spriteBatch.setProjectionMatrix(StageEditor.instance.getViewport().getCamera().combined);
                    ClippedBatchStatus.getSpriteBatch();
                    spriteBatch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
                    spriteBatch.enableBlending();
                    {
                        smallFont.setColor(1, 1, 1, 0.5f);
                        /**
                         * add tiled shortcuts
                         */
                        String str = "(R)eset" +
                                "\n(H)Delete" +

                                "\n(SHIFT+SCROLL)Rotate" +

                                "\n(SCROLL)Zoom , SHIFT+D Duplicate" +
                                "\n(SHIFT+SCROLL)Rotate" +
                                "\n(CTRL+SCROLL)StretchXDelete" +

                                "\n(SHIFT+E)Editor" +
                                "\n(D)Debug [(F1) Box2D:" + EditorSettings.drawPhysicsDebug + " , (F2) Tile Bounds:" + EditorSettings.drawTileBounds + "] (F3) Poly Vert:" + EditorSettings.drawPolygonVertices + "]" +
                                "\n(?)Vertices" +
                                " [+] Add" +
                                "    [-] Reduce" +
                                "    [*] Smooth ";

                        str += "\n" +
                                "Layer setting : Cols(" + TileLayer.tileColumns + ") Rows" + "(" + TileLayer.tileRows + ")";

                        // These counters are zeroed at the end of every frame, so each total shown
                        // covers only the current frame up to this point.
                        str += "\n(batch)mSpriteBatch render calls: total = " + spriteBatch.totalRenderCalls + " (since last, " + spriteBatch.renderCalls + ")";
                        str += "\n(batch)mPolygonBatchOld render calls: total = " + renderContext.totalRenderCalls + " (since last, " + renderContext.renderCalls + ")";

                        str += "\n(batch)mPolygonBatch render calls: total = " + GameApplication.instance.polygonBatch.totalRenderCalls + " (since last, " + GameApplication.instance.polygonBatch.renderCalls + ")";
                        str += "\nDestructiblePolygon createdCount: = " + TerrainPolygon.buildCount + ",disposedCount:" + TerrainPolygon.disposedCount;
                        str += "\nPolygonRegionOld createdCount: = " + MorphMesh.createdCount + ",disposedCount:" + MorphMesh.disposedCount;
                        str += "\nPsh loaded :" + GameApplication.instance.assets.pshInfos.size;
                        str += "\n";
                        if (StageEditor.instance.getCurrentView() != null) {
                            str += "\nSTAGE" +
                                    "\ncamera zoom:" + ((OrthographicCamera) StageEditor.instance.getCurrentView().getCamera()).zoom + "";

                            str += "\n";
                            // The pool line shows the peak count, the free objects and the objects
                            // currently out, for the current view's destructible-polygon pool.
                            str += "DestructiblePolygonPool: peak=" + StageEditor.instance.getCurrentView().mPoolDestructiblePolygon.peak +
                                    " free=" + StageEditor.instance.getCurrentView().mPoolDestructiblePolygon.getFree() +
                                    ", obtained=" + StageEditor.instance.getCurrentView().mPoolDestructiblePolygon.getLiveItems().size;
                            str += "\n";
                        }
                        // The text starts at x = 400, 130 units below the top of the stage, inside
                        // the panel drawn above.
                        smallFont.draw(spriteBatch, str, 400, StageEditor.instance.getHeight() - 130);
                        spriteBatch.setProjectionMatrix(camera.combined);
                        shapeRenderer.setProjectionMatrix(camera.combined);
                    }
                }
            }
            // The overlay text collected so far is drawn before the editor UI, which draws over it.
            ClippedBatchStatus.endAll();
            StageEditor.instance.draw();

        }
        if (ProjectManager.isProjectReady()) {
            if (showProfiler) {
                // The profiler is enabled only while the overlay is shown, and disabled on every
                // frame it is hidden.
                if (!glProfiler.isEnabled())
                    glProfiler.enable();
            } else glProfiler.disable();

            if (showProfiler) {
                ClippedBatchStatus.resetBatches();
                viewport.apply(true);
                shapeRenderer.setProjectionMatrix(viewport.getCamera().combined);
                shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
                shapeRenderer.setColor(0, 0, 0, 0.5f);

                // A half-transparent backing box is drawn at (270, 133), 256 wide and 456 tall, in
                // game viewport coordinates.
                shapeRenderer.rect(270, 133, 256, 456);
                shapeRenderer.end();

                PolygonSpriteBatch batch = ClippedBatchStatus.getPolygonBatch();
                batch.setProjectionMatrix(viewport.getCamera().combined);
                String stringBuffer = "Single frame info + GLProfiler \n" +
                        "-----------------\n" +
                        glProfiler.getCalls() + " calls,\n" +
                        glProfiler.getDrawCalls() + " drawcalls,\n" +
                        glProfiler.getShaderSwitches() + " shaderSwitches,\n" +
                        glProfiler.getTextureBindings() + " textureBindings,\n" +
                        glProfiler.getVertexCount().count + " vertexCount\n";

                stringBuffer += "\n" + ClippedBatchStatus.getBatchStats();

                defaultFont.setColor(1, 1, 1, 0.6f);
                // Profiler text is wrapped to a width of 286 from (272, 561), followed by the
                // batch statistics from ClippedBatchStatus.
                defaultFont.draw(batch, stringBuffer, 272, 561, 286, Align.bottomLeft, true);
                defaultFont.getData().setScale(1);
                batch.flush();
                ClippedBatchStatus.resetBatches();
            }
        }

        // Ends the frame's batch work after every overlay has drawn.
        ClippedBatchStatus.endFrame();

        if (showProfiler)
            if (glProfiler.isEnabled()) {
                // The profiler counters are reset each frame while it is shown, so the overlay
                // reports single-frame figures.
                glProfiler.reset();
            }
        // Zeroing these counters every frame is what limits the editor's render-call totals to the
        // current frame.
        spriteBatch.totalRenderCalls = 0;
        polygonBatch.totalRenderCalls = 0;
        renderContext.lastRenderCalls = 0;
        renderContext.totalRenderCalls = 0;
        renderContext.pendingRenderCalls = 0;
        // F10 saves a screenshot after all of the frame's drawing has been submitted.
        if (Gdx.input.isKeyJustPressed(com.badlogic.gdx.Input.Keys.F10)) {
            Screenshots.saveScreenshot();
        }


    }

    @Override
    public final void resize(int width, int height) {
        super.resize(width, height);

        // The game viewport is re-centred on every resize. The editor viewport and the loading
        // background follow only when the editor overlay exists.
        viewport.update(width, height, true);
        if (StageEditor.instance != null) {
            StageEditor.instance.getViewport().update(width, height, true);
            if (backgroundRegion != null) {
                backgroundRegion.setRegionWidth(width);
                backgroundRegion.setRegionHeight(height);
            }
        }
    }

    /**
     * Each call also resets the global log level. The message is dropped, and logging switched
     * off, unless the static initialized flag is set or the project is in DEVELOPMENT build mode.
     */
    public static void log(String message) {
        if (initialized) {
            Gdx.app.setLogLevel(Application.LOG_DEBUG);
            Gdx.app.log("COMMANDLINE", message);
        } else if (ProjectManager.project != null && ProjectManager.project.mProjectBuildMode == ProjectBuildMode.DEVELOPMENT) {
            Gdx.app.setLogLevel(Application.LOG_DEBUG);
            Gdx.app.log("CLIP.2D", message);
        } else {
            Gdx.app.setLogLevel(Application.LOG_NONE);
        }

    }

    /**
     * Process-wide caches keyed by integer geometry keys or UUID strings. They are filled by
     * loadCacheData and live until the process ends.
     */
    public static transient HashMap<Integer, float[]> triangulatedGeometry = new HashMap<>();
    public static transient HashMap<Integer, SaveFileCacheDataMeshOutline> cachedMeshes = new HashMap<>();
    public static transient HashMap<Integer, float[]> originalGeometry = new HashMap<>();
    public static transient HashMap<String, float[]> uuidFloats = new HashMap<>();

    public static float[] getUuidFloats(String UUID) {
        // Returns null when no floats were loaded for the UUID.
        return uuidFloats.get(UUID);
    }

    public static SaveFileCacheDataMeshOutline getCachedMesh(int key) {
        // Returns null for a key that no loaded cache data contained.
        return cachedMeshes.get(key);
    }

    /**
     * Merges the save data into the static maps. A key already present is overwritten by the new
     * value, and keys missing from the data keep their earlier entries.
     */
    public static void loadCacheData(SavefileCacheData data) {
        for (Integer key : data.geometryIntFloatsKeyToTriangulatedIntMap.keySet()) {
            float[] value = data.geometryIntFloatsKeyToTriangulatedIntMap.get(key);

            triangulatedGeometry.put(key, value);

        }
        // Mesh outlines are stored as the objects from the save data. Each value is put directly
        // into the map, with no copy made here.
        for (Integer key : data.geometryIntFloatsKeyToCachedMesh.keySet()) {
            SaveFileCacheDataMeshOutline value = data.geometryIntFloatsKeyToCachedMesh.get(key);

            cachedMeshes.put(key, value);

        }
        for (Integer key : data.geometryIntFloatsKeyToOriginalGemetry.keySet()) {
            float[] value = data.geometryIntFloatsKeyToOriginalGemetry.get(key);

            originalGeometry.put(key, value);

        }
        // UUID floats are merged the same way as the integer-keyed maps above.
        for (String key : data.uuidStringToFloat.keySet()) {
            float[] value = data.uuidStringToFloat.get(key);

            uuidFloats.put(key, value);

        }

    }

}
