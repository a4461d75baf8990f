/*
 * Level button that carries a Spine lock animation configured by its ROTATOComponentLevelLister.
 * The constructor creates the animation on the stage and init chooses the locked or unlocked clip.
 * act advances the animation and keeps it at the button plus the component's offsets, and draw
 * renders it after the button.
 */
package gamelogic.rotato;

import axl.actors.LevelActor;
import axl.editor.io.DefinitionProjectLevel;
import app.spine.SpineAnimation;
import game.core.GameApplication;
import game.stages.DestructibleStage;
import game.stages.ScreenScenarioManager;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;

public class ROTATOActorButtonLevelLister extends LevelActor{
    public boolean lock=false;
    private SpineAnimation lockAnimation;
    private ROTATOComponentLevelLister loc;
    public ROTATOActorButtonLevelLister(ROTATOComponentLevelLister component, DefinitionProjectLevel level , DestructibleStage stage) {
        super(level, stage);
        loc=component;
        lockAnimation = GameApplication.instance.worldManager.createAnimationOnStage(this.loc.skeletonLocked, false, stage);
        lockAnimation.setAbsoluteScale(this.loc.lockedAnimation.sX,this.loc.lockedAnimation.sY);
        // Advancing by a random 0 to 5 seconds starts each button at a different point, so the
        // buttons do not animate in step.
        lockAnimation.update(MathUtils.random(0.0F, 5.0F));
    }

    @Override
    public void releaseHandlesActor() {
        // Clearing the handle makes act skip the animation afterwards.
        lockAnimation=null;
        super.releaseHandlesActor();
    }

    public void init(){
        // Without a current scenario and world, the animation keeps whatever clip it had before.
        if (ScreenScenarioManager.getCurrentScenario() != null && ScreenScenarioManager.getCurrentWorld() != null) {
            // Locking is tested against one past the component's last_with_stars_index; each clip
            // loops with its own scale.
            lock = isLocked(loc.last_with_stars_index+1);
            if (lock){
                lockAnimation.animationState.setAnimation(0, loc.lockedAnimation.animationName,true);
                lockAnimation.setAbsoluteScale(loc.lockedAnimation.sX,loc.lockedAnimation.sY);
            } 
            else 
            {
                lockAnimation.animationState.setAnimation(0, loc.unlockAnimation.animationName, true);
                lockAnimation.setAbsoluteScale(loc.unlockAnimation.sX,loc.unlockAnimation.sY);
            }
            // A random speed between 0.9 and 1.2 keeps the buttons further out of step.
            lockAnimation.timeScale=MathUtils.random(0.9F, 1.2F);
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (lockAnimation != null) {
            lockAnimation.update(delta);
            // X adds the parent's X, so the animation follows a moving container horizontally; Y
            // uses only the actor's own Y.
            lockAnimation.setPosition(getX()+loc.lockOffsetX+getParent().getX(), getY()+loc.lockOffsetY);
        }
    }

    @Override
    public void draw(float delta, ShapeRenderer shapeRenderer) {
        super.draw(delta, shapeRenderer);
        lockAnimation.renderSkeleton(GameApplication.instance.skeletonRenderer);
    }
            
}
