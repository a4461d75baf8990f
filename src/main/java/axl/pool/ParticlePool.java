package axl.pool;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;

import com.geom.clipper.PolygonClipper;

public final class ParticlePool extends Pool {
		   /**
		    * Every obtained particle is appended here. Obtain routes through obtainParticle, so
		    * the base Pool API records particles too.
		    */
		   public  Array<PolygonClipper.Particle>particles = new Array<PolygonClipper.Particle>();
		
		   
		protected @Override Object newObject() {
		   return new PolygonClipper.Particle();
		}
		
		public @Override Object obtain(){
			return obtainParticle();
		}
		
		public final PolygonClipper.Particle obtainParticle(){
			PolygonClipper.Particle fx = (PolygonClipper.Particle) super.obtain();
			particles.add(fx);
			return fx;
		}
	}
