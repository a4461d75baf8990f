/*
 * Pool of Particle objects that records each particle obtained through either obtain method in the
 * public particles array; nothing here removes entries.
 */
package axl.pool;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;

import com.engine.particles.model.Particle;

public final class ParticlePool extends Pool {
		   public  Array<Particle>particles = new Array<Particle>();
		
		   
		protected @Override Object newObject() {
		   return new Particle();
		}
		
		public @Override Object obtain(){
			return obtainParticle();
		}
		
		public final Particle obtainParticle(){
			// Calling super.obtain avoids looping back through the overridden obtain.
			Particle fx = (Particle) super.obtain();
			particles.add(fx);
			return fx;
		}
	}
