package game.core;

import axl.editor.io.ProjectBuildMode;

import com.badlogic.gdx.Application;

/**
 * Options of an export (see ProjectManager.export): the build mode written into the exported
 * project, the page size of the texture atlases, the platform the sounds are chosen for and
 * whether a summary is written.
 */
public class AssetBuildSettings {

	public ProjectBuildMode buildMode = ProjectBuildMode.RELEASE;

	/** take the assets from the asset manager web service instead of the project folders */
	public boolean injectFromWebService = false;

	/** also write the build summary to _logs/build_summary.txt of the project */
	public boolean exportSummary = true;

	/** size of one atlas page; a texture larger than this gets a page of its own */
	public int atlasWidth = 2048;
	public int atlasHeight = 2048;

	public Application.ApplicationType targetPlatform = Application.ApplicationType.Desktop;

}
