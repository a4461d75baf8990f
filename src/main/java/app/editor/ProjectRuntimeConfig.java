package app.editor;

/**
 * A way to run the exported project, kept in DefinitionProject.mConfigs and offered by the
 * launcher box: the platform ("desktop" or "android"), the build type ("debug" or "release"), the
 * name shown and the folder the player is started in; the export is written to its
 * data/clipped-data/.
 */
public class ProjectRuntimeConfig {

	public String platform = "desktop";

	public String build_type = "debug";

	public String config = "default";

	public String location = "";

}
