/*
 * Pool of Point objects whose obtainAction sets the coordinates and records the point in the
 * public actions array. free, run and freeAll remove points from actions by identity before
 * returning them to the pool.
 */
package axl.pool;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;

import com.polygon.clip.Point;

public final class ActionQueue extends Pool {
	   public  Array<Point>actions = new Array<Point>();
		
		@Override
		public final void free(Object object){
			freeAction((Point) object);
		}
				
		@Override
		protected final Object newObject() {
		   return new Point();
		}
		public final Point obtainAction(double x,double y){
			// The pool may hand back a recycled point, so set overwrites its old coordinates.
			Point fx = (Point) super.obtain();
			fx.set(x, y);
			actions.add(fx);
			return fx;
		}
		public final void freeAction(Point e){
			actions.removeValue(e, true);
			// Calling super.free rather than free is needed, because the free override routes back
			// here and would recurse.
			super.free(e);
		}	
		/** Runs a queued action: it is consumed and goes back to the pool. */
		public final void run(Point action){
			freeAction(action);
		}
		@Override
		public final void freeAll(Array segments){
			actions.removeAll((Array<? extends Point>) segments,true);
			super.freeAll(segments);
	     }
	}
