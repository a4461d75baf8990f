/*
 * Adds two rows to a property table: a select box of the effect names that ParticleEffectCache
 * holds, and a select box of the chosen effect's emitter names. Values go in and out only through
 * getFilename, setFilename, getEmitterName and setEmitterName, which do nothing in this class.
 * Picking an effect stores it first and then rebuilds the emitter list in fillEmitters, which
 * detaches the emitter listener while it swaps the items.
 */
package app.editor;

import axl.editor.io.DefinitionParticle;
import axl.effects.ParticleEffectCache;

import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

/**
 * Picks a loaded particle effect (by the name ParticleEffectCache keeps it under) and one of its
 * emitters. The "null" entry stands for none. Subclasses supply the getters and setters; picking
 * another effect refills the emitter list.
 */
public class ParticleFileField extends Actor {

	/**
	 * Sentinel entry, first in both boxes, that means none; the setters receive it as this string,
	 * not as a Java null.
	 */
	private static final String NONE = "null";

	final SelectBox<String> fileSelect;
	final SelectBox<String> emitterSelect;
	private final ChangeListener emitterListener;

	public ParticleFileField(Table table, Skin skin, DefinitionParticle particle) {
		fileSelect = new SelectBox<String>(skin);
		emitterSelect = new SelectBox<String>(skin);

		Array<String> files = new Array<String>();
		if (ParticleEffectCache.getEffects() != null) {
			// Without a loaded cache, the effect list holds only NONE and any stored name.
			files = ParticleEffectCache.getEffects().keys().toArray();
		}
		files.sort();
		files.insert(0, NONE);
		String current = getFilename();
		// A stored effect missing from the cache is appended after the sorted names so it can
		// still be selected: cache names smoke and fire with stored spark give null, fire, smoke,
		// spark.
		if (current != null && !files.contains(current, false)) {
			files.add(current);
		}
		fileSelect.setItems(files);
		fileSelect.setSelected(current == null ? NONE : current);
		fillEmitters(fileSelect.getSelected());

		// Listeners are attached only after the initial selection, so building the field writes
		// nothing back.
		fileSelect.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				setFilename(fileSelect.getSelected());
				fillEmitters(fileSelect.getSelected());
			}
		});
		emitterListener = new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				setEmitterName(emitterSelect.getSelected());
			}
		};
		emitterSelect.addListener(emitterListener);

		table.add(new Label("Effect file", skin)).align(Align.left);
		table.add(new Label("", skin));
		table.add(fileSelect).align(Align.left).minWidth(150);
		table.row();
		table.add(new Label("Emitter", skin)).align(Align.left);
		table.add(new Label("", skin));
		table.add(emitterSelect).align(Align.left).minWidth(150);
		table.row();
	}

	/**
	 * Lists the emitters of the given effect. The stored emitter stays selected when the effect
	 * has it; the list is refilled without reporting a change.
	 */
	private void fillEmitters(String filename) {
		Array<String> emitters = new Array<String>();
		emitters.add(NONE);
		// NONE is matched ignoring case, and a missing cache leaves only the NONE entry.
		if (filename != null && !filename.equalsIgnoreCase(NONE) && ParticleEffectCache.getEffects() != null) {
			for (ParticleEmitter emitter : ParticleEffectCache.getEmitters(filename)) {
				emitters.add(emitter.getName());
			}
		}
		// While the constructor runs, emitterListener is still unassigned, so these guards skip
		// the detach and the reattach.
		if (emitterListener != null) {
			emitterSelect.removeListener(emitterListener);
		}
		emitterSelect.setItems(emitters);
		String current = getEmitterName();
		// A stored emitter that the new effect lacks is neither selected nor cleared.
		if (current != null && emitters.contains(current, false)) {
			emitterSelect.setSelected(current);
		}
		if (emitterListener != null) {
			emitterSelect.addListener(emitterListener);
		}
	}

	public String getFilename() {
		return null;
	}

	protected void setFilename(String filename) {
	}

	protected String getEmitterName() {
		return null;
	}

	protected void setEmitterName(String emitterName) {
	}
}
