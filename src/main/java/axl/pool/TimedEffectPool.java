/*
 * Pool of TimedEffect objects that tracks checked-out effects in activeEffects. obtain and
 * obtainEffect add to it, while free, freeEffect and freeAll remove entries by identity before the
 * effects are recycled.
 */
package axl.pool;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;

public final class TimedEffectPool extends Pool {
	   public  Array<TimedEffect>activeEffects = new Array<TimedEffect>();
		
		@Override
		public final void free(Object object){
			freeEffect((TimedEffect) object);
		}
		
		@Override
		public final Object obtain(){
			return obtainEffect();
		}
		@Override
		protected final Object newObject() {
		   return new TimedEffect();
		}
		public final TimedEffect obtainEffect(){
			// super.obtain and super.free bypass the overrides, which would otherwise call back
			// into these methods endlessly.
			TimedEffect fx = (TimedEffect) super.obtain();
			activeEffects.add(fx);
			return fx;
		}
		public final void freeEffect(TimedEffect e){
			activeEffects.removeValue(e, true);
			super.free(e);
		}	
		@Override
		public final void freeAll(Array segments){
			activeEffects.removeAll((Array<? extends TimedEffect>) segments,true);
			super.freeAll(segments);
	     }
	}
