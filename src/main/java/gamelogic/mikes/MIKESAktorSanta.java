package gamelogic.mikes;

import axl.actors.ExplosionActor;
import axl.editor.io.ExplosionSaveable;
import game.stages.DestructibleStage;

/**
 * The options actor of a MIKES scene (name containing "opcje"). It carries the
 * MIKESSantaDefinition edited in the editor and copies its values into the MIKES tunables when the
 * scene is loaded and on every act, so slider changes apply at once.
 */
public class MIKESAktorSanta extends ExplosionActor {

	public transient boolean died = false;
	transient MIKESSantaDefinition requiredDefinition;

	public MIKESAktorSanta(float x, float y, ExplosionSaveable saveable, DestructibleStage stage) {
		super(x, y, saveable, stage);
	}

	@Override
	public void onLoadCompleteSceneFile(DestructibleStage stage) {
		super.onLoadCompleteSceneFile(stage);
		requiredDefinition = (MIKESSantaDefinition) mExplosionSaveable.initializeProperty("MikesSantaDef", MIKESSantaDefinition.class);
		applyDefinition();
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		applyDefinition();
	}

	void applyDefinition() {
		if (requiredDefinition == null) return;
		MIKES.MIKOLAJ_MIN = requiredDefinition.MIKOLAJ_MIN;
		MIKES.MIKOLAJ_MAX = requiredDefinition.MIKOLAJ_MAX;
		MIKES.MIKOLAJ_VDOL = requiredDefinition.MIKOLAJ_VDOL;
		MIKES.MIKOLAJ_VGORA = requiredDefinition.MIKOLAJ_VGORA;
		MIKES.CZAS_OBROTU = requiredDefinition.CZAS_OBROTU;
	}
}
