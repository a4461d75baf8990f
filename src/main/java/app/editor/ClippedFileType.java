package app.editor;

/**
 * Kinds of project files. Each constant's name is also the name of its folder in the project
 * (workspace/projectID/name) and in the player's data/clipped-data/name, so the spelling must not
 * change. Kryo writes the constants by ordinal, so new ones belong at the end.
 */
public enum ClippedFileType {
	scenes,
	textures,
	textures_psh,
	sfx,
	mfx,
	fonts,
	i18n,
	spine,
	particles,
	color_palettes,
	datafiles,
	loaders,
	skin,
	autoskins,
	shaders,
	config,
	_assetInjector,
	_history,
	_logs,
	workspace,
	project
}
