package game.core;

import app.editor.ClippedFileType;
import axl.editor.io.ComponentDefinitionAdapter;
import axl.editor.io.DefinitionProject;
import axl.editor.io.pshInfo;
import game.render.MorphMesh;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

/**
 * The application's asset manager. Besides the loaded assets it keeps the project's psh mappings
 * and the meshes built from them, and finds texture regions for materials: in the packaged player
 * (GameApplication.player true) in the exported atlases or isolated textures, while authoring in
 * the project's texture folder.
 */
public class AssetStore extends com.badlogic.gdx.assets.AssetManager {

	private static final String EXPORTED_TEXTURES = "data/clipped-data/textures/";

	/**
	 * The project's psh mappings (polygon outlines with their texture coordinates).
	 */
	public Array<pshInfo> pshInfos = new Array<pshInfo>();

	/**
	 * Meshes built from pshInfos once their atlas regions are known, keyed by psh file name.
	 */
	public ObjectMap<String, MorphMesh> morphMeshes = new ObjectMap<String, MorphMesh>();

	/**
	 * Image of the default material, written to the project when it has no file for it yet.
	 */
	public Pixmap defaultPixmap;

	public AssetStore() {
		super();
		defaultPixmap = new Pixmap(32, 32, Pixmap.Format.RGBA8888);
		defaultPixmap.setColor(Color.WHITE);
		defaultPixmap.fill();
	}

	/**
	 * The region of a texture by file name. In the player it comes from the exported atlases
	 * (region name = file name without extension; the last atlas holding it wins) unless the
	 * material keeps its texture isolated; while authoring the whole texture file from the
	 * project's texture folder is loaded and used. Returns null when the player has no such
	 * region.
	 */
	public TextureAtlas.AtlasRegion loadRegion(String filename, ComponentDefinitionAdapter material) {
		FileHandle file = new FileHandle(filename);
		if (GameApplication.instance.player) {
			if (material == null || material.getTexture() == null || material.getTexture().inAtlas) {
				TextureAtlas.AtlasRegion found = null;
				Array<TextureAtlas> atlases = new Array<TextureAtlas>();
				getAll(TextureAtlas.class, atlases);
				for (TextureAtlas atlas : atlases) {
					TextureAtlas.AtlasRegion region = atlas.findRegion(file.nameWithoutExtension());
					if (region != null) {
						found = region;
					}
				}
				return found;
			}
			String path = EXPORTED_TEXTURES + "isolated/" + material.getTexture().getTextureKey() + "/" + file.name();
			if (!isLoaded(path, Texture.class)) {
				return null;
			}
			return wholeTexture(get(path, Texture.class), file.nameWithoutExtension());
		}
		if (file.extension().isEmpty()) {
			file = new FileHandle(filename + ".png");
		}
		String path = ProjectManager.getTypeDir(ClippedFileType.textures).child(file.path()).path();
		if (!isLoaded(path, Texture.class)) {
			if (material != null && material.getTexture() != null) {
				load(path, Texture.class, material.getTexture().createParameter());
			} else {
				load(path, Texture.class);
			}
			finishLoadingAsset(path);
		}
		return wholeTexture(get(path, Texture.class), file.nameWithoutExtension());
	}

	/**
	 * Same as loadRegion.
	 */
	public TextureAtlas.AtlasRegion findRegion(String filename, ComponentDefinitionAdapter material) {
		return loadRegion(filename, material);
	}

	/**
	 * Same as loadRegion.
	 */
	public TextureAtlas.AtlasRegion getAtlasRegion(String filename, ComponentDefinitionAdapter material) {
		return loadRegion(filename, material);
	}

	/**
	 * The region of the texture a psh mapping is drawn with.
	 */
	public TextureAtlas.AtlasRegion loadPshRegion(String pshFilename, ComponentDefinitionAdapter material) {
		return loadRegion(pshFilename, material);
	}

	/**
	 * The region of the material's texture.
	 */
	public TextureAtlas.AtlasRegion getRegion(ComponentDefinitionAdapter material) {
		// The editor's default material has no file of its own: its texture is named by its UUID.
		String filename = material.getTexture().getFilename();
		return loadRegion(filename != null ? filename : material.getUUID(), material);
	}

	/**
	 * Same as getRegion.
	 */
	public TextureAtlas.AtlasRegion findRegion(ComponentDefinitionAdapter material) {
		return getRegion(material);
	}

	/**
	 * Same as getRegion.
	 */
	public TextureAtlas.AtlasRegion findAtlasRegion(ComponentDefinitionAdapter material) {
		return getRegion(material);
	}

	/**
	 * A region of an exported atlas, or null when that atlas is not loaded or has no region of
	 * that name (file name without extension). atlasName is a texture key of the project's
	 * export_textures_atlas (key to atlas file) or an atlas file name of textures/atlas/.
	 */
	public static TextureAtlas.AtlasRegion findRegion(String filename, String atlasName) {
		AssetStore assets = GameApplication.instance.assets;
		String atlasFile = atlasName;
		DefinitionProject project = ProjectManager.project;
		if (project != null && project.export_textures_atlas != null && project.export_textures_atlas.containsKey(atlasName)) {
			atlasFile = project.export_textures_atlas.get(atlasName);
		}
		String path = EXPORTED_TEXTURES + "atlas/" + atlasFile;
		if (!assets.isLoaded(path, TextureAtlas.class)) {
			return null;
		}
		return assets.get(path, TextureAtlas.class).findRegion(new FileHandle(filename).nameWithoutExtension());
	}

	private static TextureAtlas.AtlasRegion wholeTexture(Texture texture, String name) {
		TextureAtlas.AtlasRegion region = new TextureAtlas.AtlasRegion(texture, 0, 0, texture.getWidth(), texture.getHeight());
		region.name = name;
		return region;
	}

	/**
	 * A bitmap font of the project's font folder, loaded on first use.
	 */
	public BitmapFont loadFont(String fontFilename) {
		String path = ProjectManager.getTypeDir(ClippedFileType.fonts).child(fontFilename).path();
		if (!isLoaded(path, BitmapFont.class)) {
			load(path, BitmapFont.class);
			finishLoadingAsset(path);
		}
		return get(path, BitmapFont.class);
	}

	/**
	 * Same as loadFont.
	 */
	public BitmapFont getFont(String fontFilename) {
		return loadFont(fontFilename);
	}

	/**
	 * The psh mapping with this file name, or null.
	 */
	public pshInfo getPsh(String pshFilename) {
		for (pshInfo info : pshInfos) {
			if (info.filename.equals(pshFilename)) {
				return info;
			}
		}
		return null;
	}

	/**
	 * Adds an object made at run time as a loaded asset under this name.
	 */
	public <T> void put(String name, Class<T> type, T asset) {
		addAsset(name, type, asset);
	}

	/**
	 * Registers the material under its texture file name, next to the UUID entries of
	 * DefinitionProject.mMaterialInstances.
	 */
	public void registerMaterial(String filename, ComponentDefinitionAdapter material) {
		DefinitionProject.mMaterialInstances.put(filename, material);
	}

	/**
	 * A preview image of a psh mapping: its triangles (texture coordinates 0..1, three u, v pairs
	 * per triangle) drawn as white lines on a transparent 128 by 128 texture.
	 */
	public static TextureRegion createRegion(float[] textureCoords) {
		final int size = 128;
		Pixmap pixmap = new Pixmap(size, size, Pixmap.Format.RGBA8888);
		pixmap.setColor(Color.WHITE);
		for (int i = 0; i + 5 < textureCoords.length; i += 6) {
			int x0 = (int) (textureCoords[i] * (size - 1));
			int y0 = (int) (textureCoords[i + 1] * (size - 1));
			int x1 = (int) (textureCoords[i + 2] * (size - 1));
			int y1 = (int) (textureCoords[i + 3] * (size - 1));
			int x2 = (int) (textureCoords[i + 4] * (size - 1));
			int y2 = (int) (textureCoords[i + 5] * (size - 1));
			pixmap.drawLine(x0, y0, x1, y1);
			pixmap.drawLine(x1, y1, x2, y2);
			pixmap.drawLine(x2, y2, x0, y0);
		}
		Texture texture = new Texture(pixmap);
		pixmap.dispose();
		return new TextureRegion(texture);
	}
}
