/*
 * Turns a scene name into a Savefile, then into a live stage. loadSavefile resolves the name in
 * the project's scenes directory. It prefers the player's in-memory cache, then Kryo, then Json,
 * and afterwards loads the matching Kryo cache side file into the application. applyFromFile
 * should receive that result, since it reads the profiler mark loadSavefile sets. It creates
 * actors in BRUSH edit mode, nests them under group parents, places prefabs, roots parentless
 * actors, loads components and finally loads joints in two passes. createSavefile writes an empty
 * lowercase-named scene and loads it through the scenario manager.
 */
package game.core;

import app.editor.ClippedFileType;
import app.editor.EDIT_MODE;
import app.editor.EditorContext;
import app.editor.EditorSettings;
import axl.editor.brushes._BrushItem;
import axl.editor.io.DefinitionJoint;
import axl.editor.io.ExplosionSaveable;
import axl.editor.io.Savefile;
import axl.editor.io.SavefileCacheData;
import axl.actors.EditorActor;
import axl.actors.GroupActor;
import axl.utils.Profiler;
import game.stages.DestructibleStage;
import game.stages.ScenarioStage;
import game.stages.ScreenScenarioManager;
import game.stages.StageEditor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.physics.box2d.joints.GearJointDef;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.StreamUtils;
import com.esotericsoftware.kryo.io.Input;

import java.io.Reader;
import java.util.List;

/**
 * Loads savefiles from either Kryo or Json, loads the scene's cache data
 * and applies a loaded savefile to a stage.
 */
public final class SavefileLoader
{
	/**
	 * Keyed by scene name without path or extension. Only filled in the player, and only read for
	 * kryo loads of names without "prefab".
	 */
	private static final transient ObjectMap<String, Savefile> cache = new ObjectMap<>();
	/**
	 * Loads a scene stage from file and prints out stats about it.<br><br>
	 * When using Kryo, this also loads the cache file that is related to the scene.
	 * @param fileName - the scene file name; its extension is replaced by .kryo or .json
	 * @param useKryo - load from kryo, if failed still attempts to load from json
	 * @return the loaded savefile
	 */
	public static Savefile loadSavefile(final String fileName, final boolean useKryo)
	{
        // Only the bare name survives: "levels/Intro.json" gives processed "Intro" and forced
        // "Intro.kryo" or "Intro.json". The file is always looked up in the scenes directory,
        // whatever path was passed.
        String processed = new FileHandle(fileName).nameWithoutExtension();
        String forced = fileName;

        if (forced != null)
        {
            if (useKryo)
            {
                forced = processed + ".kryo";
            }
            else
            {
                forced = processed + ".json";
            }
        }

		Savefile savefile = null;
        // These banners, like the later ones, are only logged once the project is ready.
        if (ProjectManager.isProjectReady())
        {
            Gdx.app.log("Loader", "-----------------------------------");
        }

        if (ProjectManager.isProjectReady())
        {
            Gdx.app.log("Loader", "-----------------------------------");
        }

        if (ProjectManager.isProjectReady())
        {
            Gdx.app.log("Loader", "-----------Loading scene-----------");
        }

        // A cached savefile is returned as the same instance, without rereading the file. Json
        // loads and prefabs always go to disk.
        // applyFromFile reads this mark back to add the elapsed deserialize time to
        // the project statistics.
        Profiler.mark("deserialize save time");
        if (useKryo && GameApplication.instance.player && !forced.contains("prefab") && cache.containsKey(processed))
        {
            savefile = cache.get(processed);
        }
        if (savefile == null)
        {
            if (useKryo)
            {
                // The Kryo file is resolved in the scenes directory; if it does not exist, nothing
                // is read here and savefile stays null for the Json fallback.
                FileHandle target = ProjectManager.getTypeDir(ClippedFileType.scenes).child(forced);
                System.out.println("processing file from kryo:" + target);

                if (target.exists())
                {
                    try
                    {
                        Input input;
                        // The Input is closed in the finally block even when readObject throws.
                        // The exception is then caught below, leaving savefile null so the Json
                        // fallback still runs.
                        input = new Input(target.read());
                        try
                        {
                            savefile = GameApplication.instance.services.readObject(input, Savefile.class);
                        }
                        finally
                        {
                            input.close();
                        }
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                        // The player only prints the trace; the editor additionally shows a
                        // message, but only for strict projects.
                        if (!GameApplication.instance.player)
                        {
                            e.printStackTrace();
                            if (GameApplication.strictProject)
                            {
                                StageEditor.instance.showSystemMessage("Problem with kryo! Falling back to json.\nCHECK LEVEL\n\n" + e.getLocalizedMessage());
                            }
                        }
                    }
                }
            }
            else
            {
                FileHandle target = ProjectManager.getTypeDir(ClippedFileType.scenes).child(forced);
                // With useKryo false, readJson exceptions are not caught here and reach the
                // caller.
                savefile = readJson(target);
            }
        }
        // Reached when kryo found no file, threw, or read null. In the editor a missing file
        // is fatal and null is returned.
        if (savefile == null && useKryo)
        {
            // The fallback always uses processed + ".json"; for "Intro" that is "Intro.json" in
            // the scenes directory.
            FileHandle target = ProjectManager.getTypeDir(ClippedFileType.scenes).child(processed + ".json");
            // The player reads without checking existence, while the editor checks first and stops
            // with a fatal error.
            if (ClippedApplication.instance.player)
            {
                System.out.println("processing file from json:" + target);
                savefile = readJson(target);
            } else
            {
                if (target.exists())
                {
                    savefile = readJson(target);
                } else
                {
                    StageEditor.instance.showFatalError("Cannot load stage :" + forced + " (file not found)");
                    return null;
                }
            }
        }
        // Later kryo loads of the same name in the player get this instance from the cache.
        if (GameApplication.instance.player && savefile != null) cache.put(processed, savefile);
        if (ProjectManager.isProjectReady())
        {
            Gdx.app.log("Loader", "-----------" + forced);
        }
        if (ProjectManager.isProjectReady())
        {
            Gdx.app.log("Loader", "-----------" + savefile.getUUID());
        }

        if (ProjectManager.isProjectReady())
        {
            Gdx.app.log("Loader", "-----------------------------------");
        }
        // The side file shares the scene's bare name: "Intro.kr_cache" for Kryo loads and
        // "Intro.js_cache" for Json loads.
        FileHandle cacheFile = ProjectManager.getTypeDir(ClippedFileType.scenes).child(processed + ".js_cache");
        if (useKryo)
        {
            cacheFile = ProjectManager.getTypeDir(ClippedFileType.scenes).child(processed + ".kr_cache");
        }
        if (ProjectManager.isProjectReady())
        {
            Gdx.app.log("Loader", "-----------cacheFile=" + cacheFile.name() + " useKryo=" + useKryo);
        }

        // For Json loads the cache file is only checked for existence; its contents are read and
        // applied only when useKryo is true.
        if (cacheFile.exists())
        {
            if (useKryo)
            {
                try
                {
                    System.out.println("Loading cache for :" + cacheFile.nameWithoutExtension() + " (useKryo=true)");
                    Input input = new Input(cacheFile.read());
                    SavefileCacheData cacheData;
                    try
                    {
                        // Reads with a fresh ProjectKryo instance rather than the services reader
                        // used for the savefile itself.
                        cacheData = new ProjectKryo().readObject(input, SavefileCacheData.class);
                    }
                    finally
                    {
                        input.close();
                    }
                    ClippedApplication.loadCacheData(cacheData);
                    if (ProjectManager.isProjectReady())
                    {
                        System.out.println("CACHE LOADED from " + cacheFile);
                    }
                }
                catch (Exception e)
                {
                    System.out.println("CACHE ERROR kryo failed for :" + cacheFile.name() + " (useKryo=true)");
                    e.printStackTrace();
                }
            }
        }
        else
        {
            System.out.println("CACHE NOT FOUND -> " + cacheFile);
        }

        return savefile;
	}

    private static Savefile readJson(FileHandle target)
    {
        // The reader is closed quietly whether parsing succeeds or throws; parse exceptions
        // propagate to the caller.
        Reader reader = target.reader();
        try
        {
            return GameApplication.instance.gson.fromJson(reader, Savefile.class);
        }
        finally
        {
            StreamUtils.closeQuietly(reader);
        }
    }

    /**
     * Builds the stage from a loaded savefile. It creates actors, parents them, attaches prefabs,
     * loads components, then joints. A null savefile throws in the player; in the editor, a message
     * is shown and nothing is applied.
     */
    public static void applyFromFile(Savefile s, DestructibleStage stage)
    {
        if (GameApplication.instance.player)
        {
            if (s == null)
            {
                if (ProjectManager.isProjectReady())
                {
                    Gdx.app.error("STAGE", "applyFromFile() SaveFile is null, was file loaded properly ? ");
                }
                throw new GdxRuntimeException("savefile cannot be null");
            }
        }
        else
        {
            if (s == null)
            {
                StageEditor.instance.showSystemMessage("cannot apply from file, stageLoader");
                return;
            }
        }

        // The stage keeps a reference to this savefile before any actor is built.
        stage.mInstanceLocalSaveFile = s;
        EditorSettings.frameStats.deserializeTime += Profiler.elapsedSince("deserialize save time");

        if (ProjectManager.isProjectReady())
        {
            Gdx.app.log("STAGE", "applyFromFile()");
        }

        Profiler.start("processing");
        Profiler.start("loadCurrentFile, TODO , new StageSimulation");
        boolean pushNotifications = true;
        // The current edit mode is saved and BRUSH is forced while definitions load, then restored
        // once all actors exist.
        EDIT_MODE currentCacheEditMode = EditorSettings.getEditMode();

        EditorSettings.setEditMode(EDIT_MODE.BRUSH);
        for (ExplosionSaveable ds : s.mExplosions)
        {
            // creationCount is static, so indices continue across loads: if two actors were
            // created earlier, the first actor here gets index 2.
            ds.creationIndex = ExplosionSaveable.creationCount;
            stage.LoadAndExecuteDefinition(ds, pushNotifications);
            ExplosionSaveable.creationCount++;
        }
        // create a new one and use it anyway
        if (s.mDataActorWaterElements == null)
        {
            s.mDataActorWaterElements = new ExplosionSaveable();
            s.mDataActorWaterElements.actorUUID = "ActorWaterElements";
        }

        if (ProjectManager.isProjectReady())
        {
            Gdx.app.log("Editor", "DONE Loading (actors size: " + s.mExplosions.size() + ")");
        }
        EditorSettings.setEditMode(currentCacheEditMode);
        if (stage.getEditor() != null) stage.getEditor().refreshUI(true);

        // actorsControlGroups is searched for parents, while reversed walks the actors
        // last-created first.
        Array<EditorActor> actorsControlGroups = new Array<EditorActor>(stage.backStage);
        Array<EditorActor> reversed = new Array<EditorActor>(stage.backStage);
        reversed.reverse();

        for (EditorActor a : reversed)
        {
            // Actors with no saveable or no parent UUID keep no parent here and are rooted on the
            // stage below.
            if (a.mExplosionSaveable == null || a.mExplosionSaveable.mComponentMain.actorParentUUID == null ||
                   a.mExplosionSaveable.mComponentMain.actorParentUUID == null)
            {

            } else
            {
                for (EditorActor ac : actorsControlGroups)
                {
                      // Parents are matched by UUID ignoring case, so "Group1" matches "group1".
                      if (ac.mExplosionSaveable != null && ac.mExplosionSaveable.actorUUID != null &&
                              ac.mExplosionSaveable.actorUUID.equalsIgnoreCase(a.mExplosionSaveable.mComponentMain.actorParentUUID))
                      {
                          // Only a GroupActor can become a parent, and never the actor itself.
                          if (ac instanceof GroupActor && ac != a)
                          {
                              ((GroupActor) ac).addActor(a);
                          }
                      }
                }
            }
        }
        // will attach the prefabs in place
        for (EditorActor a : reversed)
        {
            // A prefab group whose parent UUID equals its prefab owner's UUID is moved into the
            // owner's parent, so it sits beside the owner instead of inside it. Any exception,
            // such as a missing owner or parent UUID, is ignored and the actor stays where it is.
            if (a.mExplosionSaveable.loadedFromPrefab)
            {
                try
                {
                    if (a instanceof GroupActor)
                    {
                        if (a.mExplosionSaveable.mComponentMain.actorParentUUID.equalsIgnoreCase(a.mExplosionSaveable.actorPrefabOwner.mExplosionSaveable.actorUUID))
                        {
                            a.mExplosionSaveable.actorPrefabOwner.getParent().addActor(a);
                        }
                    }
                } catch (Exception e)
                {
                    if (ProjectManager.isProjectReady())
                    {
                    }
                }
            }
        }

        Array<EditorActor> backupBackstage = new Array<EditorActor>(stage.backStage);
        for (final EditorActor a : stage.backStage)
        {
            // After grouping, only actors still without a parent are added to the stage root, so
            // nested actors are not added twice.
            if(a.getParent() == null) stage.addActor(a);
        }

        for (final EditorActor a : stage.backStage)
        {
            // Components load only after the whole hierarchy exists, each actor with the brush
            // named by its mBrushKey.
            a.mExplosionSaveable.loadComponents(a, stage, true,stage.getBrushes().get(a.mExplosionSaveable.mBrushKey), null);
        }
        // The back stage is emptied once every actor is placed and loaded; the joint copies
        // collected on the stage are then loaded.
        stage.backStage.clear();
        for (DefinitionJoint tx : stage.backStageJointsCopies)
        {
            tx.onLoad(stage);
        }

        // The player loads joints from a copy so the savefile's own list stays untouched. In
        // the editor the originals are used.
        List<DefinitionJoint> theCopy = GameApplication.instance.services.copy(s.mDefinedJoints);
        // In the player, toLoad is the copy; in the editor, it is the savefile's own list.
        List<DefinitionJoint> toLoad = !GameApplication.instance.player?s.mDefinedJoints:theCopy;

        String errors  = "";
        // Pass 0 loads every non-gear joint and pass 1 every gear joint. A Box2D gear joint links
        // two existing joints, so those must be created first.
        for(int i = 0; i < 2; i++)
        {
            if (ProjectManager.isProjectReady())
            {
                Gdx.app.log("JOINT", " * joint stepped loading, step = " + i);
            }
            joint:
            for (DefinitionJoint j : toLoad)
            {
                // A joint missing either body, or joining a body to itself, is skipped in its
                // pass; its error text is only collected in strict projects.
                final boolean noBodyA = j.mActorBodyA == null;
                final boolean noBodyB = j.mActorBodyB == null;

                if (j.mJointDef instanceof GearJointDef)
                {
                    if (i == 1)
                    {
                        if (noBodyA || noBodyB || j.mActorBodyA.equals(j.mActorBodyB))
                        {
                            if (GameApplication.strictProject)
                            {
                                errors += "Cannot load joint :" + j.name + " [TODO Reason]\n";
                            }
                            continue joint;
                        } else
                        {
                            j.onLoad(stage);
                        }
                    }
                } else
                {
                    if (i == 0)
                    {
                        if (noBodyA || noBodyB || j.mActorBodyA.equals(j.mActorBodyB))
                        {
                            if (GameApplication.strictProject)
                            {
                                errors += "Cannot load joint :" + j.name + " [TODO Reason]\n";
                            }
                            continue joint;
                        } else
                        {
                            j.onLoad(stage);
                        }
                    }
                }
            }
        }
        // Since errors are only collected in strict projects, the message only appears there.
        if(errors.length() > 0)
        {
            StageEditor.instance.showSystemMessage("Cannot instantiate joints:\n\n" + errors);
        }


        // levelLoaded is set only after actors and joints exist; stage dirtiness and the
        // savefile's completion hook follow.
        stage.box2dworld.levelLoaded = true;
        // The onStartLevel timing is started and stopped at once, so it measures nothing between.
        Profiler.start("onStartLevel");
        Profiler.stop();
        stage.onActorsDirty(null);
        s.onLoadCompleteSceneFile(stage);
    }

    public static ScenarioStage createSavefile(String fileName, int id)
    {
        ScenarioStage outStage = null;
        final FileHandle targetFile = new FileHandle(fileName);
        // The name is forced to lowercase Kryo, so "Intro.json" becomes "intro.kryo" in the scenes
        // directory.
        String filenameCandidate = targetFile.nameWithoutExtension() + ".kryo";
        filenameCandidate = filenameCandidate.toLowerCase();
        final FileHandle newSaveFile = ProjectManager.getTypeDir(ClippedFileType.scenes).child(filenameCandidate);
        // An existing file shows an error dialog and null is returned, so nothing is overwritten.
        if (newSaveFile.exists())
        {
            StageEditor.instance.showErrorDialog("File already exists!");
        }
        else
        {
            EditorContext.getInstance().stats.createdScenes++;
            // prepare a new file
            final Savefile sav = new Savefile();
            // A class id of -1 and a filename without extension, such as "intro", are set before
            // the empty savefile is written.
            sav.mSettings.stageClassID = -1;
            // assign file name
            sav.filename = new FileHandle(filenameCandidate).nameWithoutExtension();
            sav.saveToFile(null);
            // The new file is loaded straight back, and that stage is what the caller receives.
            outStage = ScreenScenarioManager.loadStageFromSave(filenameCandidate, true, null, -1);
        }
        return outStage;
    }
}
