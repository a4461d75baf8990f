/*
 * Virtual actor for one project level, holding its index, lock state and star count, plus a level
 * definition that is dropped on release.
 */
package axl.actors;

import game.core.GameApplication;
import game.core.ProjectManager;
import axl.editor.io.DefinitionProjectLevel;
import axl.editor.io.ExplosionSaveable;
import game.stages.DestructibleStage;

public class LevelActor extends AnchoredActor {

    public int index = 0;
    public boolean locked = true;
    public int stars = 0;

    private transient DefinitionProjectLevel mLevel;

    public LevelActor(DefinitionProjectLevel level,DestructibleStage stage) {
        type=ActorType.VIRTUAL;
        this.mLevel=level;

        mExplosionSaveable=new ExplosionSaveable(stage);
        // Finishes setup immediately with a fresh saveable, since this actor is not read from a
        // scene file.
        onLoadCompleteSceneFile(stage);

    }

    public boolean isLocked(int lastUnlockedIndex) {
        // Unlocking happens only in player mode or without a ready project, and locked is never
        // set back to true here. Example: index 3 unlocks once lastUnlockedIndex is 3 or more,
        // while -1 keeps it locked.
        if ( ((!ProjectManager.isProjectReady() ) || !GameApplication.instance.player ))
        {

            if (index == 0) locked = false;

            else {
                if (lastUnlockedIndex != -1 && lastUnlockedIndex >= index) locked = false;
            }
            return locked;
        }
        // levels are never locked while editing a ready project
        return false;
    }



    @Override
    public  void releaseHandlesActor() {
        super.releaseHandlesActor();
        mLevel=null;
    }

    public DefinitionProjectLevel getLevel() {
        return mLevel;
    }

}
