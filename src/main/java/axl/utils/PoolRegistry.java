/*
 * Keeps a package-visible map from integer keys to object pools; the map starts empty and has no
 * accessor methods.
 */
package axl.utils;

import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.Pool;

/*****************************************************************************************
 * Register of object pools keyed by integer
 ****************************************************************************************/
public final class PoolRegistry {

	ObjectMap<Integer, Pool <Object>> poolsByKey  = new ObjectMap<Integer, Pool <Object>> ();

}
