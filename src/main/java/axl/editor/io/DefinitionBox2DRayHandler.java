package axl.editor.io;

import box2dLight.RayHandler;

import com.badlogic.gdx.graphics.Color;

/**
 * Settings of a stage's light handler. The defaults are those of a new RayHandler.
 */
public class DefinitionBox2DRayHandler extends _SharedDefinition {

	public Color ambientLightColor = new Color(0, 0, 0, 0);
	public boolean blur = true;
	public int blurNum = 1;
	public boolean culling = true;
	public boolean shadows = true;
	/** gamma correction and diffuse light are static in RayHandler, so they apply to every handler */
	public boolean gammaCorrectionWanted = false;
	public boolean diffuse = false;

	public DefinitionBox2DRayHandler() {
	}

	/**
	 * Pushes every setting into the handler. A null handler (already released) is skipped.
	 */
	public void transferValues(RayHandler rayHandler) {
		if (rayHandler == null)
			return;
		rayHandler.setAmbientLight(ambientLightColor);
		rayHandler.setBlur(blur);
		rayHandler.setBlurNum(blurNum);
		rayHandler.setCulling(culling);
		rayHandler.setShadows(shadows);
		RayHandler.setGammaCorrection(gammaCorrectionWanted);
		RayHandler.useDiffuseLight(diffuse);
	}

}
