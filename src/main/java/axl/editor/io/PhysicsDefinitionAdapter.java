package axl.editor.io;

import com.badlogic.gdx.audio.Sound;

/**
 * A sound material: an alias and a sound file source, bound to its loaded Sound. The project keeps
 * them in mMaterialsSfx and finds them by UUID in DefinitionProject.mMaterialInstancesSound.
 */
public interface PhysicsDefinitionAdapter extends ActionDefinitionAdapter {

	String getAlias();

	void setAlias(String alias);

	void refresh();

	DefinitionFileSourceSound getSoundFile();

	void setSoundFile(DefinitionFileSourceSound file);

	void setSoundInst(Sound sound);

	Sound getSoundInstance();

	String getUUID();

}
