/*
 * Describes a particle effect attached to an editor object: which effect file and emitter to use,
 * a playback speed factor, and flags for blending, looping, alignment, attachment, draw order,
 * emitter rendering and autostart. createUI adds a file picker and one control per setting after
 * the shared controls. File and emitter names pass through accessors that lowercase them. Those
 * setters skip null, so the picker's callbacks clear a field directly when the name is null or the
 * text "null".
 */
package axl.editor.io;

import axl.actors.EditorActor;
import axl.actors.mesh.EditorContext;
import app.editor.SectionHeader;
import app.editor.ParticleFileField;
import app.editor.SliderField;
import app.editor.CheckBoxProperty;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class DefinitionParticle extends _SharedDefinition {
	private String particleEffectFilename;
	public boolean isAligned;
	public boolean isAttached;
	public boolean isbehind;
	private String particleEffectEmitterName;
	public float speedFactor = 1.0f;
	public boolean overwrite_main = false;
	public boolean isAdditive = true;
	public boolean isContinuous = true;
	public boolean renderAllEmmiters = false;
	public boolean nostart = false;

	@Override
	public void createUI(Table mainWindow, Skin skin, EditorActor target, EditorContext mContext) {
		super.createUI(mainWindow, skin, target, null);

		{

			// --- PARTICLE FX-------------

			new SectionHeader("Particles", mainWindow, skin);

			// The file field reads and writes names through the accessors below, so every name it shows
			// or stores follows their lowercase rule.
			new ParticleFileField(mainWindow, skin, this) {

				@Override
				public String getFilename() {
					return getParticleEffectFilename();
				}

				@Override
				protected void setFilename(String filename) {
					super.setFilename(filename);
					setParticleEffectFilename(filename);
					// Needed because setParticleEffectFilename ignores null; without this,
					// choosing no file would leave the previous name stored. The text "null" in
					// any letter case is cleared the same way.
					if (filename == null || filename.equalsIgnoreCase("null")) {
						DefinitionParticle.this.particleEffectFilename = null;
					}
				}

				@Override
				protected String getEmitterName() {
					return getParticleEffectEmitterName();
				}

				@Override
				protected void setEmitterName(String filename) {
					super.setEmitterName(filename);
					setParticleEffectEmitterName(filename);
					// The emitter name follows the same clearing rule, so null or "NULL" both
					// empty the field.
					if (filename == null || filename.equalsIgnoreCase("null")) {
						DefinitionParticle.this.particleEffectEmitterName = null;
					}
				}

			};

			new SliderField(mainWindow, skin, "speedFactor", 0f, 3f, 0.01f) {

				@Override
				public void onSetValue(float v) {
					super.onSetValue(v);
					speedFactor = v;
				}

				@Override
				public float getValue() {
					return speedFactor;
				}
			};

			// The box shows the inverse of nostart: ticking Autostart stores nostart=false, and a
			// definition loaded with nostart=true shows an unticked box.
			new CheckBoxProperty(mainWindow, skin, "Autostart") {

				@Override
				public void onSetValue(boolean value) {
					super.onSetValue(value);
					nostart = !value;
				}

				@Override
				public boolean getValue() {
					return !nostart;
				}
			};

			new CheckBoxProperty(mainWindow, skin, "is Additive") {

				@Override
				public void onSetValue(boolean value) {
					super.onSetValue(value);
					isAdditive = value;
				}

				@Override
				public boolean getValue() {
					return isAdditive;
				}
			};

			new CheckBoxProperty(mainWindow, skin, "is Continuous") {

				@Override
				public void onSetValue(boolean value) {
					super.onSetValue(value);
					isContinuous = value;
				}

				@Override
				public boolean getValue() {
					return isContinuous;
				}

			};

			new CheckBoxProperty(mainWindow, skin, "is Aligned") {

				@Override
				public void onSetValue(boolean value) {
					super.onSetValue(value);
					isAligned = value;
				}

				@Override
				public boolean getValue() {
					return isAligned;
				}

			};

			new CheckBoxProperty(mainWindow, skin, "is Attached") {

				@Override
				public void onSetValue(boolean value) {
					super.onSetValue(value);
					isAttached = value;
				}

				@Override
				public boolean getValue() {
					return isAttached;
				}
			};

			new CheckBoxProperty(mainWindow, skin, "is Behind") {

				@Override
				public void onSetValue(boolean value) {
					super.onSetValue(value);
					isbehind = value;
				}

				@Override
				public boolean getValue() {
					return isbehind;
				}
			};

			// The compat=false note is only label text; the box just copies its value into
			// renderAllEmmiters.
			new CheckBoxProperty(mainWindow, skin, "renderAllEmmiters(compat=false)") {

				@Override
				public void onSetValue(boolean value) {
					super.onSetValue(value);
					renderAllEmmiters = value;
				}

				@Override
				public boolean getValue() {
					return renderAllEmmiters;
				}

			};

		}
	}

	/**
	 * Returns null unchanged; any other name is lowercased on every read, so a stored "Fire.P"
	 * reads as "fire.p".
	 */
	public String getParticleEffectFilename() {
		return particleEffectFilename == null ? particleEffectFilename : particleEffectFilename.toLowerCase();
	}

	/**
	 * A null argument leaves the current name untouched; any other value is stored lowercased, so
	 * "Smoke.P" becomes "smoke.p".
	 */
	public void setParticleEffectFilename(String particleEffectFilename) {
		if (particleEffectFilename != null)
			this.particleEffectFilename = particleEffectFilename.toLowerCase();
	}

	/**
	 * Reads the emitter name with the same null pass-through and lowercasing as the filename
	 * getter.
	 */
	public String getParticleEffectEmitterName() {
		return particleEffectEmitterName == null ? particleEffectEmitterName
				: particleEffectEmitterName.toLowerCase();
	}

	/**
	 * As with the filename setter, passing null cannot clear the emitter name here.
	 */
	public void setParticleEffectEmitterName(String particleEffectEmitterName) {
		if (particleEffectEmitterName != null)
			this.particleEffectEmitterName = particleEffectEmitterName.toLowerCase();
	}

}
