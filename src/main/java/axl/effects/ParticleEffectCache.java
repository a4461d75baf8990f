/*
 * Keeps loaded particle effects in a static name-to-effect map plus a static map of effect pools
 * built from it. Either loadEffects (before the application is initialized) or loadParticles (in
 * player mode) fills the effect map from the asset store. loadParticles then creates one pool per
 * effect, so pools only cover effects present at that call. Lookups lower-case the effect name,
 * and normalizeEmitterNames lower-cases emitter names so searches by name can match.
 */
package axl.effects;

import game.core.AssetStore;
import game.core.GameApplication;
import game.core.ProjectManager;
import app.editor.ClippedFileType;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.ObjectMap;

import java.util.Iterator;
import java.util.Locale;

public final class ParticleEffectCache implements Disposable {
	/**
	 * Shared by all callers; the key is a lower-cased file name after loadEffects, or the particle
	 * file name with its ".par" extension after loadParticles.
	 */
	public static transient ObjectMap<String, ParticleEffect> effects = new ObjectMap<String, ParticleEffect>();
	/**
	 * Filled only at the end of loadParticles, one pool per entry of the effect map.
	 */
	public static transient ObjectMap<String, ParticleEffectPool> pools = new ObjectMap<String, ParticleEffectPool>();

	/**
	 * Does nothing once the application is initialized. Each existing key is used as a file under
	 * the particles directory, then the effect is stored under its lowercased file name in place of
	 * that key.
	 */
	public static void loadEffects(AssetStore assets) {
		if(GameApplication.initialized) {
			return;
		}
		
		// Blocks until every queued asset is loaded, so the get calls below find their effects.
		assets.finishLoading();
		// Iterates over a copy of the keys because the loop removes and adds map entries.
		for (String name : effects.keys().toArray()) {
			ParticleEffect p = (ParticleEffect) assets.get(ProjectManager.getTypeDir(ClippedFileType.particles).child(name.toLowerCase()).path());
			// For example, a key "Fx/Spark.P" reads the asset "fx/spark.p" under the particles
			// directory and is stored again as "spark.p".
			String key = new FileHandle(name).name().toLowerCase();
			// A key that is already its own lower-cased file name is simply overwritten in place
			// by the put below.
			if (!key.equals(name)) {
				effects.remove(name);
			}
			effects.put(key, p);
		}
	}

	@Override
	public void dispose() {
		for (ParticleEffect particleEffect : effects.values()) {
			particleEffect.dispose();
		}
		// The shared map becomes null, so no static method that reads it can run after this.
		effects = null;
	}

	public static ObjectMap<String, ParticleEffect> getEffects() {
		return effects;
	}

	public static Array<ParticleEmitter> getEmitters(String effectName) {
		// Uses Locale.US so the lookup matches keys lower-cased in the same way; an unknown name
		// yields a new empty array, never null.
		effectName = effectName.toLowerCase(Locale.US);
		if (!effects.containsKey(effectName)) {
			return new Array<ParticleEmitter>();
		}
		return effects.get(effectName).getEmitters();

	}

	/** so we can search by lowercase later */
	public static void normalizeEmitterNames() {
		for (ParticleEffect effect : effects.values()) {
			// Fails fast on a null effect or an effect with no emitter array instead of skipping
			// it.
			if (effect == null || effect.getEmitters() == null) {
				throw new GdxRuntimeException("emitter is " + effect + " ? particle effect is null");
			}
			for (ParticleEmitter emitter2 : effect.getEmitters()) {
				emitter2.setName(emitter2.getName().toLowerCase());
			}
		}
	}

	public static void loadParticles() {
		ParticleEffect particleEffect = null;
		if (GameApplication.instance.player) {
            // In player mode the map is rebuilt from the project's export list, so entries from
            // loadEffects are discarded.
            ParticleEffectCache.effects.clear();
			for (String pfxName : ProjectManager.project.export_particles)
			{
                if (ProjectManager.isProjectReady()) {
                    System.out.print("loadingParticle:" + pfxName);
                }
				// Only effects already loaded under "<name>.par" are stored; the others are logged
				// and left out of the map.
				FileHandle particleFile = ProjectManager.getTypeDir(ClippedFileType.particles).child(pfxName + ".par");
				Class<ParticleEffect> type = ParticleEffect.class;
				if (GameApplication.instance.assets.isLoaded(particleFile.path(), type)) {
					particleEffect = GameApplication.instance.assets.get(particleFile.path(), type);
					ParticleEffectCache.effects.put(particleFile.name(), particleEffect);

				} else {
					System.out.println("cannot find particle:" + particleFile.path());
					// Lists every loaded ParticleEffect asset name to show which paths did load.
					Iterator<String> it = GameApplication.instance.assets.getAssetNames().iterator();
					while(it.hasNext()) {
						String s = it.next();
						Object obj = GameApplication.instance.assets.get(s);
						if(obj.getClass() == ParticleEffect.class)
							System.out.println(s + "." + GameApplication.instance.assets.get(s).getClass());
							
					}
					particleEffect = null;
				}
                if (ProjectManager.isProjectReady()) {
                    System.out.print("...particle effect is:" + particleEffect + "\n");
                }
			}
		}

		for (ObjectMap.Entry<String, ParticleEffect> pfx : ParticleEffectCache.effects) {
			// Each pool starts with capacity 1 and keeps at most 5 free effects.
			ParticleEffectCache.pools.put(pfx.key, new ParticleEffectPool(pfx.value, 1, 5));
            if (ProjectManager.isProjectReady()) {
                System.out.println("registered:" + pfx.key + " => " + pfx.value);
            }
		}
	}

}
