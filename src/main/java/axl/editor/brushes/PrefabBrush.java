/*
 * Places a prefab instance: an actor chosen by name from a prefab scene, its direct children and
 * the scene's joints. createActor records which scene and actor to use, creates a PointActor owner
 * and calls spawnPrefab. spawnPrefab copies the scene and prefixes each copied id with the owner's
 * id, so repeated instances get distinct ids. It then loads the actors into the stage and queues
 * joint copies. The static prefabCount numbers instances in actor names and is shared with
 * PrefabComponentableBrush; activating either brush resets it.
 */
package axl.editor.brushes;

import axl.actors.EditorActor;
import axl.actors.PointActor;
import game.core.GameApplication;
import game.core.ProjectManager;
import axl.editor.io.DefinitionJoint;
import axl.editor.io.DefinitionPrefabSource;
import axl.editor.io.ExplosionSaveable;
import axl.editor.io.Savefile;
import game.stages.DestructibleStage;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.util.ArrayList;

public final class PrefabBrush extends _BrushItem {

    /**
     * Instance number used in spawned names; for example, the third placement after activation
     * writes ":3:" and "[P:3]". It has package access, which lets PrefabComponentableBrush share
     * it.
     */
    static int prefabCount = 0;

    public PrefabBrush(boolean useRandom)
    {
        super(true);
        resetPoints();
    }


    @Override
    public void onActivate(DestructibleStage stage) {
        super.onActivate(stage);
        // Activation restarts numbering, so the first placement afterwards is instance 1.
        prefabCount = 0;
    }

    @Override
    public void restorePoints() {
        super.restorePoints();
    }




    @Override
    public float[] computePoints() {
        return null;
    }


    @Override
    public String toString() {
        return "Actor Prefab";
    }

    @Override
    public EditorActor createActor(float worldX, float worldY, DestructibleStage targetStage, ExplosionSaveable saveable, boolean isloaded) {

        // Incremented before the prefab check, so a refused placement still uses up a number.
        prefabCount++;
        PointActor actorPrefabOwner;

        // prefabs can't be placed into another prefab
        if(targetStage.mInstanceLocalSaveFile.isPrefab())
        {
            // The caller receives null, so nothing is placed.
            actorPrefabOwner = null;
        }
        else {

            // An existing source is kept. Only when none is set are the scene and actor taken from
            // the current selections in the editor's prefab panel.
            if (saveable.mDefinitionPrefabSource == null) {

                saveable.mDefinitionPrefabSource = new DefinitionPrefabSource();
                saveable.mDefinitionPrefabSource.prefabSceneFileName = targetStage.getEditor().prefabPanel.sceneSelect.getSelected();
                saveable.mDefinitionPrefabSource.prefabActorName     = targetStage.getEditor().prefabPanel.actorSelect.getSelected();
            }

            actorPrefabOwner = new PointActor(saveable);

            spawnPrefab(actorPrefabOwner,saveable,targetStage);
        }


        return actorPrefabOwner;
    }

    /**
     * Static so PrefabComponentableBrush can spawn with its own owner type. Requires
     * saveable.mDefinitionPrefabSource to name a scene present in the project's prefabs. Every
     * actor in that scene whose name matches prefabActorName becomes a main actor, so several
     * matches spawn several.
     */
    public static void spawnPrefab(EditorActor actorPrefabOwner, ExplosionSaveable saveable, DestructibleStage targetStage) {

        actorPrefabOwner.setRotation(0);

        Savefile savefile = null;
        // A copy failure is printed and leaves savefile null, which the check below turns into a
        // GdxRuntimeException.
        try {
            savefile = GameApplication.instance.services.copy(ProjectManager.project.prefabs.get(saveable.mDefinitionPrefabSource.prefabSceneFileName));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(savefile == null)
        {
            throw new GdxRuntimeException("prefab scene copy is null ");
        }

        if(ProjectManager.isProjectReady())
            System.out.println("prefab:"+saveable);

        ExplosionSaveable mainActorTemplate = null;

        ArrayList<ExplosionSaveable> intanciatedActors = new ArrayList<ExplosionSaveable>();

        int counter = 0;

        for(ExplosionSaveable exp : savefile.mExplosions)
        {
            if(exp == null || saveable == null || saveable.mDefinitionPrefabSource == null)continue;
            if(exp.name == null)continue;
            // The match ignores case, so "Door" selects an actor named "door".
            if(exp.name.equalsIgnoreCase(saveable.mDefinitionPrefabSource.prefabActorName))
            {
                mainActorTemplate =  exp;

                // mainActor is the copy placed in the stage. The template stays in the copied
                // scene and is altered only so the child lookup below can match ids.
                ExplosionSaveable mainActor = GameApplication.instance.services.copy(mainActorTemplate);

                // ids are prefixed with the owner's id so every prefab instance gets unique ids
                mainActor.zIndex             = saveable.zIndex;
                mainActor.loadedFromPrefab   = true;
                mainActor.actorPrefabOwner   = actorPrefabOwner;
                // For example, owner actorUIDI "A7" and prefab id "B" give "A7--B".
                mainActor.actorUUID          = saveable.actorUIDI+"--"+mainActor.actorUUID;

                if(mainActorTemplate.mComponentMain.actorParentUUID != null)
                    mainActorTemplate.mComponentMain.actorParentUUID = saveable.actorUIDI +"--"+ mainActorTemplate.mComponentMain.actorParentUUID;


                // The template's id gets the same prefix as the children's parent ids below.
                // Comparing prefixed with prefixed is what lets the child lookup match.
                mainActorTemplate.actorUUID = saveable.actorUIDI+"--"+mainActorTemplate.actorUUID;

                // The main actor's parent becomes the owner's id, linking the instance to the
                // actor the brush returns.
                mainActor.mComponentMain.actorParentUUID  = actorPrefabOwner.mExplosionSaveable.actorUUID;

                // A fresh copy of every scene actor is renamed and given prefixed ids for this
                // instance; the children loaded below come from this list.
                ArrayList<ExplosionSaveable> allInstantiated = (ArrayList) GameApplication.instance.services.copy(savefile.mExplosions);

                for(ExplosionSaveable newTmpActor:allInstantiated)
                {
                    // orgTmpName and actorParentUUID_tmp keep the name and parent id as they were
                    // before this instance's changes.
                    newTmpActor.orgTmpName = newTmpActor.name;
                    // For example, with prefabCount 2 and actors "a", "b", "c" the names become
                    // a:2:0, b:2:1 and c:2:2. counter is not reset between main-actor matches, so
                    // it keeps rising.
                    newTmpActor.name       = newTmpActor.name+":"+prefabCount+":"+counter;

                    newTmpActor.actorUUID  = saveable.actorUIDI+"--"+newTmpActor.actorUUID;

                    if(newTmpActor.mComponentMain.actorParentUUID != null) {

                        newTmpActor.actorParentUUID_tmp = "" + newTmpActor.mComponentMain.actorParentUUID;
                        newTmpActor.mComponentMain.actorParentUUID = saveable.actorUIDI + "--" + newTmpActor.mComponentMain.actorParentUUID;
                    }

                    counter++;
                }



                // Only actors whose parent id equals the template's prefixed id are loaded here,
                // that is, the template's direct children.
                for(ExplosionSaveable newChild:allInstantiated)
                {

                    if(newChild.mComponentMain.actorParentUUID != null) {
                        if (newChild.mComponentMain.actorParentUUID.equalsIgnoreCase(mainActorTemplate.actorUUID)) {
                            mainActorTemplate.childCountTmp++;

                            // Each child is copied again, marked as coming from this owner, and
                            // loaded with the scene copy passed along.
                            ExplosionSaveable nSaveable = GameApplication.instance.services.copy(newChild);
                            nSaveable.loadedFromPrefab = true;
                            nSaveable.actorPrefabOwner = actorPrefabOwner;

                            targetStage.LoadAndExecuteDefinition(nSaveable, true,savefile);
                        }
                    }


                }
                // For example, prefabCount 2, name "door" and childCountTmp 2 give "[P:2]door
                // t=2".
                mainActor.name = "[P:"+prefabCount+"]"+mainActor.name + " t="+mainActorTemplate.childCountTmp;

                // The instance takes the x and y stored in the owner's saveable, replacing the
                // prefab's own position.
                mainActor.mComponentMain.transform.x   = saveable.mComponentMain.transform.x;
                mainActor.mComponentMain.transform.y   = saveable.mComponentMain.transform.y;


                // The main actor is loaded after its children.
                targetStage.LoadAndExecuteDefinition(mainActor, true);
            }
        }

        if(savefile != null) {

            // Both body ids of each joint get the owner prefix, so they match this instance's
            // renamed actors. The copies are queued in backStageJointsCopies rather than created
            // here.
            for (DefinitionJoint jointPrefab : savefile.mDefinedJoints) {

                DefinitionJoint nJ = GameApplication.instance.services.copy(jointPrefab);

                nJ.mActorBodyA.actorUID = saveable.actorUIDI+"--"+nJ.mActorBodyA.getActorUID();
                nJ.mActorBodyB.actorUID = saveable.actorUIDI+"--"+nJ.mActorBodyB.getActorUID();
                nJ.markAsPrefab = true;
                targetStage.backStageJointsCopies.add(nJ);
            }
        }

    }

    @Override
    public boolean isAvailable(DestructibleStage stage) {

        // Hides the brush in a stage whose save file is a prefab, the same case createActor
        // refuses.
        if(stage.mInstanceLocalSaveFile.isPrefab())
            return false;

        return super.isAvailable(stage);
    }

    @Override
    public void drawPreview(float px, float py, ShapeRenderer shapeRenderer, DestructibleStage stage) {
        super.drawPreview(px,py,shapeRenderer,stage);
    }
}
