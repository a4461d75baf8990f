/*
 * A level button for an episode lister that shows a star animation for the level's saved star
 * count and a lock, unlock or comics animation. The constructor builds both animations from the
 * lister's settings, init must run afterwards to read the stars and pick the states, act advances
 * and positions them each frame, and draw renders them. After releaseHandlesActor both fields are
 * null and act skips its work.
 */
package gamelogic.rondo;

import axl.actors.LevelActor;
import game.core.ProjectManager;
import game.core.GameApplication;
import axl.editor.io.DefinitionProjectLevel;
import app.spine.SpineAnimation;
import game.stages.ScreenScenarioManager;
import game.stages.DestructibleStage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;

public class RONDOActorButtonLevelListerBis extends LevelActor{

	private SpineAnimation starsAnimation; // animacje gwiazdek za level
	private SpineAnimation lockAnimation;
	private RONDOComponentLevelLister3StarsBis loc;

	public boolean lock=false;

	public RONDOActorButtonLevelListerBis(RONDOComponentLevelLister3StarsBis lister, DefinitionProjectLevel level, DestructibleStage sim) {
		super(level, sim);

		loc = lister;
		
		// Starts with the zero-star scale; init replaces it with the scale for the actual count.
		starsAnimation = GameApplication.instance.worldManager.createAnimationOnStage(loc.threeStarsSkeletonName,false,sim);
		starsAnimation.setAbsoluteScale(loc.animationStar0.sX,loc.animationStar0.sY);
		
		lockAnimation = GameApplication.instance.worldManager.createAnimationOnStage(loc.skeletonLocked,false,sim);					
		lockAnimation.setAbsoluteScale(loc.lockedAnimation.sX,loc.lockedAnimation.sY);
		
		// Advancing each animation by a random 0 to 5 seconds starts buttons at different points
		// of their loops.
		starsAnimation.update(MathUtils.random(0f,5f));
		lockAnimation.update(MathUtils.random(0f,5f));
	}

	@Override
	public void releaseHandlesActor(){
		// The fields are nulled after removal so act stops touching them.
		GameApplication.instance.worldManager.removeStageAnimations(getStage());
		lockAnimation = null;
		starsAnimation = null;
		
		super.releaseHandlesActor();
	}
	
	 public void init() {
		
			// Returning here leaves both animations without a chosen state and lock false.
			if (ScreenScenarioManager.getCurrentScenario() == null || ScreenScenarioManager.getCurrentWorld() == null) {
				Gdx.app.log("", "level or world is null");
				return;
			}
	
		
		String key = RONDO.getKey(ScreenScenarioManager.getCurrentWorld(),this.getLevel());
		stars = ProjectManager.project.getLogic().getConfig().getNumber(key);

		
		// Each count sets both animation and scale; a count outside 0..3 matches no branch and
		// keeps the constructor's zero-star scale with no animation set.
		if (stars == 3) {
			starsAnimation.animationState.setAnimation(0, loc.animationStar3.animationName, true);
			starsAnimation.setAbsoluteScale(loc.animationStar3.sX,loc.animationStar3.sY);
		}
		if (stars == 2) {
			starsAnimation.animationState.setAnimation(0, loc.animationStar2.animationName, true);
			starsAnimation.setAbsoluteScale(loc.animationStar2.sX,loc.animationStar2.sY);
		}
		if (stars == 1) {
			starsAnimation.animationState.setAnimation(0, loc.animationStar1.animationName, true);
			starsAnimation.setAbsoluteScale(loc.animationStar1.sX,loc.animationStar1.sY);
		}
		if (stars == 0) {
			starsAnimation.animationState.setAnimation(0, loc.animationStar0.animationName, true);
			starsAnimation.setAbsoluteScale(loc.animationStar0.sX,loc.animationStar0.sY);
		}
		
		// isLocked gets one past the lister's last index with stars.
		lock = this.isLocked(loc.last_with_stars_index + 1);
		
		// dopuszamy do 5 planszy tylko
		if(RONDO.buyfull==false && index >=5){
			lock = true;	
		}
		
		if(lock){			
			lockAnimation.animationState.setAnimation(0, loc.lockedAnimation.animationName, true);		
			lockAnimation.setAbsoluteScale(loc.lockedAnimation.sX,loc.lockedAnimation.sY);			
		}else{
			lockAnimation.animationState.setAnimation(0, loc.unlockAnimation.animationName, true);		
			lockAnimation.setAbsoluteScale(loc.unlockAnimation.sX,loc.unlockAnimation.sY);			
		}
		
		// comics
		if(index < 0){
			lockAnimation.animationState.setAnimation(0, this.loc.comicsAnimation.animationName, true);		
			lockAnimation.setAbsoluteScale(loc.comicsAnimation.sX,loc.comicsAnimation.sY);
		}

		
		// A random speed between 0.9 and 3.2 keeps lock animations out of step.
		lockAnimation.timeScale = MathUtils.random(0.9f, 3.2f);
	}

	@Override
	public void act(float dt) {		
		super.act(dt);
		
		if(starsAnimation != null){
			starsAnimation.update(dt);
			// Stars sit relative to the button plus its parent's x, with 5 added to the configured
			// y offset.
			starsAnimation.setPosition(this.getX()+loc.starsOffsetX+this.getParent().getX(),this.getY()+loc.starsOffsetY+5);
			
			lockAnimation.update(dt);
			lockAnimation.setPosition(this.getX()+loc.lockOffsetX+this.getParent().getX(),this.getY()+loc.lockOffsetY);
		}
	}

	@Override
	public void draw(float dt, ShapeRenderer shapeRenderer) {
		super.draw(dt, shapeRenderer);

		// The lock layer is drawn first, so stars for an unlocked, non-negative level appear on
		// top.
		lockAnimation.renderSkeleton(GameApplication.instance.skeletonRenderer);
		
		if (!lock && index>=0) {
			starsAnimation.renderSkeleton(GameApplication.instance.skeletonRenderer);
		}
		
	}

}
