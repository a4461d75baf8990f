/*
 * An actor that runs its actions at 1.4× speed. On its first die() call it sinks 3000 units and
 * then removes itself; the died flag makes later calls do nothing.
 */
package gamelogic.cowcatch;

import axl.actors.ActorType;
import axl.actors.ExplosionActor;
import axl.actors.actions.ClippedDelayAction;
import axl.actors.actions.ClippedMoveByAction;
import axl.actors.actions.ClippedRemoveActorOwner;
import axl.actors.actions.SequenceAction2;
import axl.editor.io.ExplosionSaveable;
import game.stages.DestructibleStage;

public class COWCATCHSpecialMode1 extends ExplosionActor{
    public float dir;
    public float tryb;

    public boolean died = false;


    public COWCATCHSpecialMode1 (float x, float y, ExplosionSaveable parseableActor, DestructibleStage ds){
        super(x, y, parseableActor, ds);
        type = ActorType.VIRTUAL;
    }



    @Override
    public void onLoadCompleteSceneFile(DestructibleStage ds) {
        super.onLoadCompleteSceneFile(ds);

    }

    public void die(DestructibleStage ds){
        if (!died){
            SequenceAction2 actions = new SequenceAction2();
            actions.addChild(new ClippedMoveByAction(0, -3000,3f));
            actions.addChild(new ClippedDelayAction(0.5f));
            actions.addChild(new ClippedRemoveActorOwner());
            addAction(actions);
        }
        died = true;
    }

    @Override
    public void act(float delta) {
        // Scaling delta speeds up every action. At 60 fps a frame advances about 0.0233 s, so the
        // 3 s sink takes about 2.14 s and the 0.5 s delay about 0.36 s.
        super.act(delta * 1.4f);
    }

    @Override
    public void onDestroyBody(DestructibleStage ds, boolean force){
        super.onDestroyBody(ds, force);
    }
}
