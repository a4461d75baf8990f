package axl.actors;

import axl.editor.io.ExplosionSaveable;
import game.stages.DestructibleStage;

/**
 * The default game object: an anchored actor created by the brushes and the game logics from a
 * definition of the scene file. Its components give it its looks and its physics.
 */
public class ExplosionActor extends AnchoredActor
{
    /**
     * @param x position relative to the anchor
     * @param y position relative to the anchor
     * @param saveable definition of the actor
     * @param stage stage the actor is created for, whose world size places the anchor
     */
    public ExplosionActor(float x, float y, ExplosionSaveable saveable, DestructibleStage stage)
    {
        super(saveable, stage);
        setPosition(x, y);
        setName(saveable.name);
    }
}
