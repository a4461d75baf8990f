/*
 * Places a prefab instance owned by a StagedPointActor, which, unlike the PointActor used by
 * PrefabBrush, is constructed with the target stage. Source selection and the refusal inside
 * prefab stages mirror PrefabBrush. The actual spawning is delegated to PrefabBrush.spawnPrefab.
 * Instance numbering uses PrefabBrush.prefabCount, so both brushes share one counter.
 */
package axl.editor.brushes;

import axl.actors.EditorActor;
import axl.actors.StagedPointActor;
import axl.editor.io.DefinitionPrefabSource;
import axl.editor.io.ExplosionSaveable;
import game.stages.DestructibleStage;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

public final class PrefabComponentableBrush extends _BrushItem {

    public PrefabComponentableBrush(boolean useRandom)
    {
        super(true);
        resetPoints();
    }


    @Override
    public void onActivate(DestructibleStage stage) {
        super.onActivate(stage);
        // Resets the shared counter, which restarts numbering for PrefabBrush as well.
        PrefabBrush.prefabCount = 0;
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
        return "Actor Prefab Componentable";
    }

    @Override
    public EditorActor createActor(float worldX, float worldY, DestructibleStage targetStage, ExplosionSaveable saveable, boolean isloaded) {

        // Counts even when the placement is refused, as PrefabBrush does.
        PrefabBrush.prefabCount++;
        StagedPointActor actorPrefabOwner;

        // prefabs can't be placed into another prefab
        if(targetStage.mInstanceLocalSaveFile.isPrefab())
        {
            actorPrefabOwner = null;
        }
        else {

            // When the saveable has no source yet, the scene and actor are read from the editor's
            // prefab panel selections.
            if (saveable.mDefinitionPrefabSource == null) {

                saveable.mDefinitionPrefabSource = new DefinitionPrefabSource();
                saveable.mDefinitionPrefabSource.prefabSceneFileName = targetStage.getEditor().prefabPanel.sceneSelect.getSelected();
                saveable.mDefinitionPrefabSource.prefabActorName     = targetStage.getEditor().prefabPanel.actorSelect.getSelected();
            }

            // The owner receives the stage at construction, then spawnPrefab attaches the copied
            // prefab actors and joints to it through their ids.
            actorPrefabOwner = new StagedPointActor(saveable,targetStage);

            PrefabBrush.spawnPrefab(actorPrefabOwner,saveable,targetStage);
        }


        return actorPrefabOwner;
    }

    @Override
    public boolean isAvailable(DestructibleStage stage) {

        // Unavailable inside prefab stages, matching the null return in createActor.
        if(stage.mInstanceLocalSaveFile.isPrefab())
            return false;

        return super.isAvailable(stage);
    }

    @Override
    public void drawPreview(float px, float py, ShapeRenderer shapeRenderer, DestructibleStage stage) {
        super.drawPreview(px,py,shapeRenderer,stage);
    }
}
