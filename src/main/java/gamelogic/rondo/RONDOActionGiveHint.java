/*
 * Adds one hint to the saved counter, capped at 99, saves the config, and plays a one-shot shop
 * animation at the origin at double speed.
 */
package gamelogic.rondo;

import axl.actors.actions.ActorAction;
import game.core.ClippedApplication;
import game.core.ProjectManager;
import app.spine.SpineAnimation;
import app.spine.SpineEventListener;

import com.badlogic.gdx.math.MathUtils;

import zaltaro.GameConfigBase;

public class RONDOActionGiveHint extends ActorAction {
	@Override
	public boolean act(float delta) {
		GameConfigBase config = ProjectManager.project.getLogic().getConfig();
		// getNumber defaults to 0 when the key is absent; clamp keeps the stored value in 0..99,
		// so 99 stays 99.
		config.intMap.put("cntHint",MathUtils.clamp(config.getNumber("cntHint", 0) + 1, 0, 99));
		config.save();
		
		SpineAnimation anim = ClippedApplication.instance.worldManager.createAnimation("bondi-sklep_animacje", "shop", true);
		anim.setPosition(0, 0);
		anim.timeScale =2;
		anim.rootBone.setScale(0.3f);
		anim.animationState.addListener(new SpineEventListener());
		anim.animationState.setAnimation(0, "buyhints", false);
		
		return true;
	}
}
