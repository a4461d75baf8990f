/*
 * A dragon weapon that fires, after a random delay, one fire bullet toward the stage's current aim
 * point, and plays the head's fire-breathing animation before returning to its idle loop. Each
 * frame, act adds the elapsed time while the dragon is alive and calls shoot once the time passes
 * the random threshold. shoot does nothing and returns false when the stage has no bullet spawner.
 */
package gamelogic.catchthedragon;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;

public class DragonWeapon {
	/**
	 * Seconds since the last shot. It is reset to 0 when a shot is attempted, even if no spawner
	 * exists.
	 */
	private float thShoot;
    DragonParametry.dragon_weapons weaponType;
	DragonParametry.dragon_ammo ammoType;
	public DragonWeapon(DragonParametry.dragon_weapons weaponType,DragonParametry.dragon_ammo ammoType) {
		this.ammoType = ammoType;
		this.weaponType = weaponType;
	}
	public boolean shoot(DragonStageGameplay dragonStage,DragonActor dragon)
	{
		if (dragonStage.spawner_dragonBulletSpine!=null)
		{
			Body body = dragonStage.spawner_dragonBulletSpine.spawn(dragonStage.dragonFire,dragonStage,dragonStage.dragonFire.getX(),dragonStage.dragonFire.getY());
			DragonBulletFire bullet = ((DragonBulletFire)body.getUserData());
			bullet.SetAmmoType(ammoType);
			Vector2 targetFire=new Vector2();
			// The body's Box2D position is converted to stage units so that it can be subtracted
			// from the aim point.
			Vector2 currentPosition=new Vector2(body.getPosition().x* dragonStage.BOX_TO_WORLD,body.getPosition().y*dragonStage.BOX_TO_WORLD);
			targetFire.set(dragonStage.angleOfDragonShootDirTarget);
			// sub changes targetFire in place, so dirLine and targetFire are the same vector. It
			// is normalised to a unit length and then scaled by the mass, so every bullet gets the
			// same acceleration.
			Vector2 dirLine=targetFire.sub(currentPosition);
			dirLine.nor();
			dirLine.scl(body.getMass()*2835f);
			body.applyForceToCenter(
					dirLine.x,dirLine.y
			,true);
			dragon.spineHead.anim.animationState.setAnimation(0,"zianie_ogniem",false);
			dragon.spineHead.anim.animationState.addAnimation(0,"idle_1",true,0);
			return true;
		}
		else
		return false;
	}
	public void act(float delta,DragonStageGameplay dragonStage,DragonActor dragon)
	{
		if (!dragon.isKilled()) {
			thShoot += delta;
			// The threshold is redrawn every frame, between an inner random value of 0.1–0.3 and
			// 10 seconds. Because of this, a shot usually comes well before 10 seconds.
			if (thShoot > MathUtils.random(MathUtils.random(0.1f,0.3f),10)) {
				thShoot=0;
				shoot(dragonStage,dragon);
			}
		}
	}
}
