/*
 * A weapon variant that fires a fan of five fire bullets from the dragon's fire point in one
 * volley. Each bullet aims at a point 64 units from the fire point, with angles spaced 5 degrees
 * apart. The fire animation plays once per volley. Like the base weapon, it does nothing and
 * returns false when there is no bullet spawner.
 */
package gamelogic.catchthedragon;

import axl.utils.GeneralUtils;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;

public class DragonWeaponWall extends DragonWeapon
{

	public DragonWeaponWall(DragonParametry.dragon_weapons weaponType, DragonParametry.dragon_ammo ammoType)
	{
		super(weaponType, ammoType);
	}

	@Override
	public boolean shoot(DragonStageGameplay dragonStage, DragonActor dragon)
	{
		if (dragonStage.spawner_dragonBulletSpine != null)
		{

			for (int ii=0;ii<5;ii++)
			{
				// The base angle is the value from angleBetweenPoints plus 180. The ii × 5 offset
				// spreads the five shots across 0–20 degrees beyond that.
				float angle= GeneralUtils.angleBetweenPoints(dragonStage.bullet_item.getX(),dragonStage.bullet_item.getY(),dragonStage.dragonFire.getX(),dragonStage.dragonFire.getY())+180+ii*5;
				Vector2 targetFire = new Vector2();
				// Here sin gives x and cos gives y, so an angle of 0 points along +y. Example: at
				// 90 degrees the target is 64 units along +x from the fire point.
				targetFire.x=dragonStage.dragonFire.getX()+ MathUtils.sin(angle*MathUtils.degreesToRadians)*64;
				targetFire.y=dragonStage.dragonFire.getY()+ MathUtils.cos(angle*MathUtils.degreesToRadians)*64;


				Body body = dragonStage.spawner_dragonBulletSpine.spawn(dragonStage.dragonFire, dragonStage, dragonStage.dragonFire.getX(), dragonStage.dragonFire.getY());
				DragonBulletFire bullet = ((DragonBulletFire) body.getUserData());
				bullet.SetAmmoType(ammoType);

				Vector2 currentPosition = new Vector2(body.getPosition().x * dragonStage.BOX_TO_WORLD, body.getPosition().y * dragonStage.BOX_TO_WORLD);
				targetFire.set(targetFire);
				Vector2 dirLine = targetFire.sub(currentPosition);
				dirLine.nor();
				// The force per unit mass is 1000, which is weaker than the 2835 used by the
				// single-shot weapon.
				dirLine.scl(body.getMass() * 1000);

				body.applyForceToCenter(
						dirLine.x, dirLine.y
						, true);
			}
			// The animation is set once after all five bullets are spawned, not once per bullet.
			dragon.spineHead.anim.animationState.setAnimation(0, "zianie_ogniem", false);
			dragon.spineHead.anim.animationState.addAnimation(0, "idle_1", true, 0);
			return true;
		} else
			return false;
	}
}
