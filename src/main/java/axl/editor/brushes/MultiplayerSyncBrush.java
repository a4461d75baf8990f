/*
 * Places an actor meant for network synchronization. In a MultiplayerStage it creates a
 * NetworkSyncActor bound to that stage. In any other stage it reports the mismatch through the
 * editor, when one exists, and falls back to an ordinary actor from the project logic.
 */
package axl.editor.brushes;

import axl.actors.AnchoredActor;
import axl.actors.EditorActor;
import axl.actors.NetworkSyncActor;
import game.core.ProjectManager;
import axl.editor.io.ExplosionSaveable;
import axl.multiplayer.MultiplayerStage;
import game.stages.DestructibleStage;
import game.stages.StageEditor;

public final class MultiplayerSyncBrush extends _BrushItem {



    public MultiplayerSyncBrush()
    {
        super(false);
    }

    @Override
    public float[] computePoints() {
        return null;
    }


    @Override
    public String toString() {
        return "Actor multiplayer sync";
    }

    @Override
    public EditorActor createActor(float worldX, float worldY, DestructibleStage targetStage, ExplosionSaveable saveable, boolean isloaded) {

        AnchoredActor actorCreated;

        // NetworkSyncActor needs the stage as a MultiplayerStage, which this instanceof check
        // guarantees before the cast.
        if(targetStage instanceof MultiplayerStage) {
            actorCreated = new NetworkSyncActor(worldX, worldY, saveable, (MultiplayerStage) targetStage);
        }
        else
        {
            // The system message is skipped when no editor instance exists, and the fallback actor
            // is still created either way.
            if(StageEditor.instance != null)
            {
                StageEditor.instance.showSystemMessage(toString()+"requires "+MultiplayerStage.class +" falling back to default actor");
            }
            actorCreated =  ProjectManager.getProject().getLogic().requestActor(worldX, worldY, saveable,targetStage);
        }
        return actorCreated;
    }
}
