package app.editor;

/**
 * An export target of the project, kept in DefinitionProject.mExports. The Build button builds the
 * targets whose platform ("desktop" or "android") is the launcher platform.
 */
public class ProjectExport {

	public String platform = "desktop";

}
