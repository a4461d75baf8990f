/*
 * Makes an actor jump when it touches something while standing on ground. Every act casts a short
 * Box2D ray straight down from the body's centre; when a contact begins and the ray callback's
 * found flag is set, the vertical velocity is replaced by the jump value from the "PlayerDef"
 * definition while horizontal velocity is kept.
 */
package gamelogic.fishfly;

import axl.actors.ExplosionActor;
import axl.actors.generators.sensors.BodySensor;
import axl.editor.io.ExplosionSaveable;
import game.stages.DestructibleStage;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;

public class FISHFLYActorJump extends ExplosionActor{

	public transient FISHFLYPlayerJumpDefinition requiredDefinition;
	float jump=5f;
	transient Vector2 pos=new Vector2();
	transient Vector2 dst=new Vector2();
	transient FISHFLYRaycastCallback raycast=new FISHFLYRaycastCallback();

	public FISHFLYActorJump(float x, float y, ExplosionSaveable savedProperties, DestructibleStage stage) {
		super(x, y, savedProperties, stage);
	}
	
	@Override
	public void onBeginContactSensorable(BodySensor s, Contact contact, DestructibleStage stage, Fixture fixture){
		super.onBeginContactSensorable(s,contact,stage,fixture);
		// Relies on the ray cast from the latest act, so the found flag reflects the ground check
		// done in the most recent frame.
		if(raycast.found==true) getBody().setLinearVelocity(getBody().getLinearVelocity().x, 1f*jump);
	}
	
	@Override
	public void onLoadCompleteSceneFile(DestructibleStage s){
		super.onLoadCompleteSceneFile(s);

		//MAIN DEFINITION LOAD
		requiredDefinition=(FISHFLYPlayerJumpDefinition)mExplosionSaveable.initializeProperty("PlayerDef", FISHFLYPlayerJumpDefinition.class);
		jump=requiredDefinition.actorJump;
	}
	
	@Override
	public void act(float delta){
		super.act(delta);
		
		//DEFINE DST
		DestructibleStage stage=getStage();
		// The flag is cleared before each cast, so a hit from an earlier frame never allows a
		// jump.
		raycast.reset();
		pos.set(getBody().getTransform().getPosition());
		Vector2 dst=new Vector2();
		// The ray ends 0.55 of the actor's height below the centre, converted to Box2D units with
		// WORLD_TO_BOX, reaching 5% of the height past the bottom of a body centred on its
		// position.
		dst.set(getBody().getTransform().getPosition()); dst.add(0,-0.55f*getHeight()*stage.WORLD_TO_BOX);
		stage.box2dworld.world.rayCast(raycast, pos, dst);
	}

	@Override
	public void draw(float delta, ShapeRenderer renderer){
		super.draw(delta,renderer);
	}
	
}
