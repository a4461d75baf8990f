package gamelogic.ouch;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

/**
 * Reusable hole marker positioned by its own vector fields; init turns it on for 45 time units,
 * act counts down and switches it off, draw skips it while removed.
 */
public class HoleInTheWall extends Vector2{
	
	public float lifetime = 0f;
	/**
	 * Starts true, so a new instance is neither updated nor drawn until init.
	 */
	public boolean removed = true;
	float scale = 1;
	public float impulse;
	
	public HoleInTheWall(){
	}

	private int rot;
	
	
	
	public void act(float delta){
		if (removed) return;
		lifetime -= delta;
		if (lifetime < 0){
			this.lifetime = 0f;
			this.removed = true;
		}
	}
	
	public void init(Vector2 pos, float newImpulse){
		removed = false;
		set(pos);
		// Adds rather than sets; act resets lifetime to 0 on expiry, so a reuse then gets exactly
		// 45.
		this.lifetime+= 45;
		this.impulse = newImpulse;
		scale = impulse;
		// Impulse 2 gives scale 1.2, impulse 0.3 gives 0.7.
		scale = MathUtils.clamp(impulse, 0.7f, 1.2f);
		rot = MathUtils.random(0,360);
	}
	
	public void draw(Batch batch, OuchStageSimulation stage){
		if (removed) return;
		
		TextureAtlas.AtlasRegion holeRegion = stage.holeRegion;
		batch.draw(holeRegion, x+stage.actorAreaParticles.getX(), y+stage.actorAreaParticles.getY()-243f, 15, 15, 30, 30, scale, scale,rot);
	}

}
