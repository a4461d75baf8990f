package game.core;

import app.editor.ClippedFileType;
import app.editor.EditorSettings;
import axl.editor.io.ComponentDefinitionAdapter;
import axl.editor.io.DefinitionFileSourceTexture;
import axl.editor.io.DefinitionProject;
import axl.editor.io.DefinitionProjectPlatform;
import axl.editor.io.PhysicsDefinitionAdapter;
import axl.editor.io.ProjectBuildMode;
import axl.editor.io._SharedDefinition;
import axl.editor.io.pshInfo;
import axl.effects.AudioManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.OrderedMap;
import com.esotericsoftware.kryo.io.Output;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

/**
 * Writes the loaded project the way the player reads it (ProjectManager.resolveTypeDir in the
 * player): app.bin, the project written with ProjectKryo with its export_* fields filled, and
 * beside it one folder per file type. Textures are packed into one atlas per texture key
 * (textures/atlas/<key>.atlas); textures that repeat are copied to textures/isolated/<key>/. Data
 * files are written as <name>.kryo. The project in the editor keeps its export_* fields empty, so
 * saving it as json afterwards is not affected.
 */
public final class ProjectExporter {

	/** the project binary inside the export folder */
	public static final String PROJECT_BINARY = "app.bin";

	/** folders copied as they are */
	private static final ClippedFileType[] COPIED_TYPES = { ClippedFileType.scenes, ClippedFileType.textures_psh, ClippedFileType.sfx, ClippedFileType.mfx, ClippedFileType.fonts, ClippedFileType.i18n, ClippedFileType.spine, ClippedFileType.particles, ClippedFileType.loaders, ClippedFileType.skin, ClippedFileType.autoskins, ClippedFileType.shaders, ClippedFileType.config };

	/**
	 * Engine files the player loads from the export while the editor loads them from its own
	 * resources (ShaderManager, GameApplication.createEditorSkin): resource folder, file type
	 * folder in the export, file names. A project's own file of the same name is kept.
	 */
	private static final String SHADERS_RESOURCES = "internal_shaders/";
	private static final String[] SHADERS = { "distancefield.frag", "distancefield.vert", "ShaderClippedDisplacementShader.frag" };
	private static final String SKIN_RESOURCES = "editor/skin/";
	private static final String[] SKIN = { "uiskin.json", "uiskin.atlas", "uiskin.png" };

	/** files of _assetInjector that an injecting export puts into config */
	private static final String[] INJECTED_FILES = { "adunits.config.json", "notification.json" };

	/** free pixels around each packed texture */
	private static final int PADDING = 2;

	private final DefinitionProject project;
	private final AssetBuildSettings settings;
	private final FileHandle target;

	/** the atlas every texture without its own texture key goes to */
	private final String defaultTextureKey = new DefinitionFileSourceTexture().getTextureKey();

	public ProjectExporter(DefinitionProject project, AssetBuildSettings settings, FileHandle target) {
		this.project = project;
		this.settings = settings;
		this.target = target;
	}

	/**
	 * Writes the whole export into the target folder, which is emptied first. With inject, the
	 * files of _assetInjector (ad units, notifications) replace those of config.
	 */
	public void export(boolean inject) {
		BuildSummaries.clear();
		target.mkdirs();
		target.emptyDirectory();

		for (ClippedFileType type : COPIED_TYPES) {
			copyFolder(type);
		}
		copyEngineFiles(SHADERS_RESOURCES, ClippedFileType.shaders, SHADERS);
		copyEngineFiles(SKIN_RESOURCES, ClippedFileType.autoskins, SKIN);
		if (inject) {
			FileHandle injector = ProjectManager.getTypeDir(ClippedFileType._assetInjector);
			for (String name : INJECTED_FILES) {
				if (injector.child(name).exists()) {
					injector.child(name).copyTo(target.child(ClippedFileType.config.name()).child(name));
					BuildSummaries.add(ClippedFileType._assetInjector, name, "injected into " + ClippedFileType.config.name());
				}
			}
		}
		if (!target.child(ClippedFileType.loaders.name()).child("loader0.atlas").exists()) {
			BuildSummaries.add(ClippedFileType.loaders, "missing", "loader0.atlas (the player loads it first)");
		}
		checkSounds();

		// Kept to be put back once app.bin is written.
		ObjectMap<String, String> texturesAtlas = project.export_textures_atlas;
		ArrayList<ComponentDefinitionAdapter> texturesIsolated = project.export_textures_isolated;
		ObjectMap<String, String> skeletonTextureAtlas = project.export_skeleton_texture_atlas;
		ArrayList<String> particles = project.export_particles;
		HashMap<String, String> particlesTextureAtlas = project.export_particles_texture_atlas;
		ArrayList<String> spines = project.export_spines;
		ObjectMap<String, Class<? extends _SharedDefinition>> datafilesClasses = project.export_datafilesClasses;
		ArrayList<String> prefabScenes = project.export_prefabScenes;
		ObjectMap<String, DefinitionProjectPlatform> platformProject = project.export_platformProject;
		ArrayList<pshInfo> pshArray = project.export_pshArray;
		HashMap<String, String> pshTextureAtlas = project.export_psh_texture_atlas;
		ArrayList<String> mfx = project.export_mfx;
		ArrayList<String> fonts = project.export_fonts;
		ProjectBuildMode buildMode = project.mProjectBuildMode;
		try {
			exportTextures();
			exportNamedAssets();
			exportDatafiles();
			project.export_platformProject = new ObjectMap<String, DefinitionProjectPlatform>();
			for (Map.Entry<String, DefinitionProjectPlatform> platform : project.platformProject.entrySet()) {
				project.export_platformProject.put(platform.getKey(), platform.getValue());
			}
			project.mProjectBuildMode = settings.buildMode;

			FileHandle binary = target.child(PROJECT_BINARY);
			Output output = new Output(binary.write(false));
			try {
				new ProjectKryo().writeClassAndObject(output, project);
			} finally {
				output.close();
			}
			BuildSummaries.add(ClippedFileType.project, PROJECT_BINARY, binary.length() + " bytes, " + settings.buildMode);
		} finally {
			project.export_textures_atlas = texturesAtlas;
			project.export_textures_isolated = texturesIsolated;
			project.export_skeleton_texture_atlas = skeletonTextureAtlas;
			project.export_particles = particles;
			project.export_particles_texture_atlas = particlesTextureAtlas;
			project.export_spines = spines;
			project.export_datafilesClasses = datafilesClasses;
			project.export_prefabScenes = prefabScenes;
			project.export_platformProject = platformProject;
			project.export_pshArray = pshArray;
			project.export_psh_texture_atlas = pshTextureAtlas;
			project.export_mfx = mfx;
			project.export_fonts = fonts;
			project.mProjectBuildMode = buildMode;
		}

		Gdx.app.log("EXPORT", "project " + project.projectID + " exported to " + target.path() + "\n" + BuildSummaries.asText());
		if (settings.exportSummary) {
			ProjectManager.getTypeDir(ClippedFileType._logs).child("build_summary.txt").writeString(BuildSummaries.asText(), false);
		}
	}

	private void copyFolder(ClippedFileType type) {
		FileHandle source = ProjectManager.getTypeDir(type);
		if (!source.isDirectory()) {
			return;
		}
		source.copyTo(target);
		BuildSummaries.add(type, type.name(), target.child(type.name()).list().length + " files");
	}

	private void copyEngineFiles(String resources, ClippedFileType type, String[] names) {
		for (String name : names) {
			FileHandle exported = target.child(type.name()).child(name);
			if (!exported.exists()) {
				exported.writeBytes(Gdx.files.internal(resources + name).readBytes(), false);
				BuildSummaries.add(type, name, "engine file");
			}
		}
	}

	/**
	 * Lists the sound materials whose file is missing in the format the target platform plays.
	 */
	private void checkSounds() {
		String extension = AudioManager.getMusicExtension(settings.targetPlatform);
		FileHandle sfx = ProjectManager.getTypeDir(ClippedFileType.sfx);
		for (PhysicsDefinitionAdapter sound : project.mMaterialsSfx) {
			String filename = sound.getSoundFile().getFilename();
			if (filename == null) {
				continue;
			}
			String played = new FileHandle(filename).nameWithoutExtension() + "." + extension;
			if (!sfx.child(played).exists()) {
				BuildSummaries.add(ClippedFileType.sfx, "missing", played + " (" + sound.getAlias() + ", " + settings.targetPlatform + ")");
			}
		}
	}

	/**
	 * Materials whose texture repeats are copied to textures/isolated/<key>/, since an atlas
	 * region cannot repeat. Every other image of the project's textures folder is packed: into the
	 * atlas of the texture key of the materials using it, or else into the default atlas. The
	 * player draws a material with the page its region is on, so the image of a material (the
	 * default material's among them) gets a page of its own.
	 */
	private void exportTextures() {
		FileHandle textures = ProjectManager.getTypeDir(ClippedFileType.textures);
		FileHandle exported = target.child(ClippedFileType.textures.name());
		project.export_textures_atlas = new ObjectMap<String, String>();
		project.export_textures_isolated = new ArrayList<ComponentDefinitionAdapter>();

		// Atlas key -> its images, and the texture source giving the atlas its load settings.
		OrderedMap<String, Array<FileHandle>> atlasImages = new OrderedMap<String, Array<FileHandle>>();
		ObjectMap<String, DefinitionFileSourceTexture> atlasSettings = new ObjectMap<String, DefinitionFileSourceTexture>();
		atlasImages.put(defaultTextureKey, new Array<FileHandle>());
		atlasSettings.put(defaultTextureKey, new DefinitionFileSourceTexture());
		// Images that are isolated or packed under another key stay out of the default atlas.
		Array<FileHandle> keyed = new Array<FileHandle>();
		Array<FileHandle> materialImages = new Array<FileHandle>();
		materialImages.add(textures.child(EditorSettings.defaultMaterial + ".png"));

		for (ComponentDefinitionAdapter material : project.mMaterialsTyped) {
			DefinitionFileSourceTexture texture = material.getTexture();
			if (texture == null || texture.getFilename() == null || !textures.child(texture.getFilename()).exists()) {
				continue;
			}
			FileHandle image = textures.child(texture.getFilename());
			String key = texture.getTextureKey();
			if (texture.isRepeat()) {
				image.copyTo(exported.child("isolated").child(key).child(image.name()));
				project.export_textures_isolated.add(material);
				BuildSummaries.add(ClippedFileType.textures, "isolated", key + "/" + image.name());
				keyed.add(image);
				continue;
			}
			materialImages.add(image);
			if (key.equals(defaultTextureKey)) {
				continue;
			}
			if (!atlasImages.containsKey(key)) {
				atlasImages.put(key, new Array<FileHandle>());
				atlasSettings.put(key, texture);
			}
			if (!atlasImages.get(key).contains(image, false)) {
				atlasImages.get(key).add(image);
				keyed.add(image);
			}
		}
		for (FileHandle image : listImages(textures, new Array<FileHandle>())) {
			if (!keyed.contains(image, false)) {
				atlasImages.get(defaultTextureKey).add(image);
			}
		}

		for (ObjectMap.Entry<String, Array<FileHandle>> atlas : atlasImages.entries()) {
			if (atlas.value.size == 0) {
				continue;
			}
			String atlasFile = atlas.key + ".atlas";
			int pages = packAtlas(textures, atlas.value, materialImages, atlasSettings.get(atlas.key), exported.child("atlas"), atlas.key);
			project.export_textures_atlas.put(atlas.key, atlasFile);
			BuildSummaries.add(ClippedFileType.textures, "atlas", atlasFile + " (" + atlas.value.size + " textures, " + pages + " pages)");
		}
	}

	private Array<FileHandle> listImages(FileHandle folder, Array<FileHandle> out) {
		for (FileHandle file : folder.list()) {
			if (file.isDirectory()) {
				listImages(file, out);
			} else if (file.extension().equalsIgnoreCase("png") || file.extension().equalsIgnoreCase("jpg") || file.extension().equalsIgnoreCase("jpeg")) {
				out.add(file);
			}
		}
		return out;
	}

	/**
	 * Packs the images into power-of-two pages of at most the settings' atlas size, in rows from
	 * the tallest image down; an image of ownPages, or one too large for a page, is alone on a page
	 * of its own size. Writes <name>.atlas with its pages <name>_<n>.png. Each region is named by
	 * the image's path in the textures folder without extension; an image in a sub folder is also
	 * listed under its bare name, which is how materials look their region up. Returns the page
	 * count.
	 */
	private int packAtlas(FileHandle textures, Array<FileHandle> images, Array<FileHandle> ownPages, DefinitionFileSourceTexture pageSettings, FileHandle folder, String name) {
		Array<Pixmap> pixmaps = new Array<Pixmap>();
		ObjectMap<Pixmap, FileHandle> files = new ObjectMap<Pixmap, FileHandle>();
		for (FileHandle image : images) {
			Pixmap pixmap = new Pixmap(image);
			pixmaps.add(pixmap);
			files.put(pixmap, image);
		}
		pixmaps.sort(new Comparator<Pixmap>() {
			@Override
			public int compare(Pixmap a, Pixmap b) {
				return b.getHeight() - a.getHeight();
			}
		});

		// Places every pixmap: x, y and page index, in pixmap order.
		int[][] places = new int[pixmaps.size][];
		Array<int[]> pageSizes = new Array<int[]>();
		int x = PADDING, y = PADDING, rowHeight = 0, page = -1;
		for (int i = 0; i < pixmaps.size; i++) {
			int width = pixmaps.get(i).getWidth(), height = pixmaps.get(i).getHeight();
			if (ownPages.contains(files.get(pixmaps.get(i)), false) || width + 2 * PADDING > settings.atlasWidth || height + 2 * PADDING > settings.atlasHeight) {
				// A material's image, or one too large for a page: a page of its own, of its size.
				pageSizes.add(new int[] { width, height });
				places[i] = new int[] { 0, 0, pageSizes.size - 1 };
				continue;
			}
			if (page >= 0 && x + width + PADDING > settings.atlasWidth) {
				x = PADDING;
				y += rowHeight + PADDING;
				rowHeight = 0;
			}
			if (page < 0 || y + height + PADDING > settings.atlasHeight) {
				pageSizes.add(new int[] { 0, 0 });
				page = pageSizes.size - 1;
				x = PADDING;
				y = PADDING;
				rowHeight = 0;
			}
			places[i] = new int[] { x, y, page };
			pageSizes.get(page)[0] = Math.max(pageSizes.get(page)[0], MathUtils.nextPowerOfTwo(x + width + PADDING));
			pageSizes.get(page)[1] = Math.max(pageSizes.get(page)[1], MathUtils.nextPowerOfTwo(y + height + PADDING));
			x += width + PADDING;
			rowHeight = Math.max(rowHeight, height);
		}

		StringBuilder atlas = new StringBuilder();
		for (int p = 0; p < pageSizes.size; p++) {
			int width = pageSizes.get(p)[0];
			int height = pageSizes.get(p)[1];
			String pageName = name + "_" + p + ".png";
			Pixmap pagePixmap = new Pixmap(width, height, Pixmap.Format.RGBA8888);
			pagePixmap.setBlending(Pixmap.Blending.None);

			atlas.append('\n').append(pageName).append('\n');
			atlas.append("size: ").append(width).append(',').append(height).append('\n');
			atlas.append("format: ").append(pageSettings.format.name()).append('\n');
			atlas.append("filter: ").append(pageSettings.minFilter.name()).append(',').append(pageSettings.magFilter.name()).append('\n');
			atlas.append("repeat: none\n");
			for (int i = 0; i < pixmaps.size; i++) {
				if (places[i][2] != p) {
					continue;
				}
				Pixmap pixmap = pixmaps.get(i);
				pagePixmap.drawPixmap(pixmap, places[i][0], places[i][1]);
				String path = files.get(pixmap).path().substring(textures.path().length() + 1);
				String regionName = path.substring(0, path.lastIndexOf('.'));
				appendRegion(atlas, regionName, places[i][0], places[i][1], pixmap.getWidth(), pixmap.getHeight());
				if (regionName.contains("/")) {
					appendRegion(atlas, files.get(pixmap).nameWithoutExtension(), places[i][0], places[i][1], pixmap.getWidth(), pixmap.getHeight());
				}
			}
			PixmapIO.writePNG(folder.child(pageName), pagePixmap);
			pagePixmap.dispose();
		}
		folder.child(name + ".atlas").writeString(atlas.toString(), false);

		for (Pixmap pixmap : pixmaps) {
			pixmap.dispose();
		}
		return pageSizes.size;
	}

	private void appendRegion(StringBuilder atlas, String regionName, int x, int y, int width, int height) {
		atlas.append(regionName).append('\n');
		atlas.append("  rotate: false\n");
		atlas.append("  xy: ").append(x).append(", ").append(y).append('\n');
		atlas.append("  size: ").append(width).append(", ").append(height).append('\n');
		atlas.append("  orig: ").append(width).append(", ").append(height).append('\n');
		atlas.append("  offset: 0, 0\n");
		atlas.append("  index: -1\n");
	}

	/**
	 * Lists the spines, particles, fonts, music and psh mappings the player loads. Their images
	 * are in the default atlas.
	 */
	private void exportNamedAssets() {
		ProjectManager holder = GameApplication.instance.projectHolder;

		project.export_spines = new ArrayList<String>();
		project.export_skeleton_texture_atlas = new ObjectMap<String, String>();
		for (FileHandle skeleton : holder.listTypeFiles(ClippedFileType.spine)) {
			project.export_spines.add(skeleton.name());
			project.export_skeleton_texture_atlas.put(skeleton.nameWithoutExtension(), defaultTextureKey);
			BuildSummaries.add(ClippedFileType.spine, skeleton.name(), defaultTextureKey);
		}

		project.export_particles = new ArrayList<String>();
		project.export_particles_texture_atlas = new HashMap<String, String>();
		for (FileHandle particle : holder.listTypeFiles(ClippedFileType.particles)) {
			project.export_particles.add(particle.nameWithoutExtension());
			project.export_particles_texture_atlas.put(particle.nameWithoutExtension(), defaultTextureKey);
			BuildSummaries.add(ClippedFileType.particles, particle.nameWithoutExtension(), defaultTextureKey);
		}

		project.export_fonts = new ArrayList<String>();
		for (FileHandle font : holder.listTypeFiles(ClippedFileType.fonts)) {
			project.export_fonts.add(font.name());
			BuildSummaries.add(ClippedFileType.fonts, font.name(), "font");
		}

		project.export_mfx = new ArrayList<String>();
		for (FileHandle music : holder.listTypeFiles(ClippedFileType.mfx)) {
			project.export_mfx.add(music.name());
			BuildSummaries.add(ClippedFileType.mfx, music.name(), "music");
		}

		project.export_pshArray = new ArrayList<pshInfo>();
		project.export_psh_texture_atlas = new HashMap<String, String>();
		for (pshInfo psh : GameApplication.instance.assets.pshInfos) {
			project.export_pshArray.add(psh);
			project.export_psh_texture_atlas.put(psh.filename, defaultTextureKey);
			BuildSummaries.add(ClippedFileType.textures_psh, psh.filename, defaultTextureKey);
		}

		project.export_prefabScenes = new ArrayList<String>();
		for (FileHandle scene : ProjectManager.getTypeDir(ClippedFileType.scenes).list(".kryo")) {
			if (scene.name().contains("prefab")) {
				project.export_prefabScenes.add(scene.nameWithoutExtension());
				BuildSummaries.add(ClippedFileType.scenes, scene.nameWithoutExtension(), "prefab");
			}
		}
	}

	/**
	 * Writes each data file loaded by the editor as datafiles/<name>.kryo and records its class;
	 * that class must be registered in ProjectKryo, which writes it into app.bin.
	 */
	private void exportDatafiles() {
		FileHandle folder = target.child(ClippedFileType.datafiles.name());
		project.export_datafilesClasses = new ObjectMap<String, Class<? extends _SharedDefinition>>();
		for (ObjectMap.Entry<String, _SharedDefinition> datafile : project.datafile_serializedObject.entries()) {
			Output output = new Output(folder.child(datafile.key + ".kryo").write(false));
			try {
				GameApplication.instance.services.writeObject(output, datafile.value);
			} finally {
				output.close();
			}
			project.export_datafilesClasses.put(datafile.key, datafile.value.getClass());
			BuildSummaries.add(ClippedFileType.datafiles, datafile.key, datafile.value.getClass().getSimpleName());
		}
	}

}
