package axl.editor.io;

import axl.actors.mesh.EditorContext;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

/**
 * A texture material: an alias, a texture file source and a color. The project keeps them in
 * mMaterialsTyped and finds them by UUID in DefinitionProject.mMaterialInstances.
 */
public interface ComponentDefinitionAdapter extends ActionDefinitionAdapter {

	String getAlias();

	void setAlias(String alias);

	/**
	 * The color object shared by every render that uses this material.
	 */
	Color getSharedColor();

	Color getColor();

	DefinitionFileSourceTexture getTexture();

	void setMaterialTexture(DefinitionFileSourceTexture textureFileSource);

	/**
	 * Drops the cached texture, so the next access resolves it again.
	 */
	void refresh();

	void onCreateUIDefinitionRenderOptions(Table editorLayout, Skin skin, boolean minimalistic, DefinitionRender render, EditorContext context);

	String getUUID();

	void setUUID(String id);

}
