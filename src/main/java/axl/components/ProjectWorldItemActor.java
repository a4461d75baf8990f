/*
 * Virtual actor that wraps one project world item, gives itself a fresh saveable for the stage and
 * finishes scene loading inside its constructor.
 */
package axl.components;

import axl.actors.ActorType;
import axl.actors.AnchoredActor;
import axl.editor.io.DefinitionProjectWorldItem;
import axl.editor.io.ExplosionSaveable;
import game.stages.DestructibleStage;

final class ProjectWorldItemActor extends AnchoredActor {
    private final DefinitionProjectWorldItem worldItem;

    public ProjectWorldItemActor(DefinitionProjectWorldItem worldItem, DestructibleStage stage) {
        this.type = ActorType.VIRTUAL;
        this.worldItem = worldItem;
        this.mExplosionSaveable = new ExplosionSaveable(stage);

        // Runs last, after type, item and saveable are set.
        onLoadCompleteSceneFile(stage);
    }

    public final DefinitionProjectWorldItem getWorldItem() {
        return this.worldItem;
    }
}
