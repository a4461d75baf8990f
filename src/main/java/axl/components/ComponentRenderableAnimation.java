/*
 * On load, slices the material's atlas region into a cols by rows grid and builds one looping
 * animation from the tiles in row-major order. Each draw advances stateTime by the frame delta and
 * draws the current frame centred on the owner position plus the render offset. releaseHandles
 * nulls every cached region, and draw then shows nothing until onLoadComponent rebuilds the
 * animation.
 */
package axl.components;

import axl.actors.EditorActor;
import game.core.GameApplication;
import axl.editor.brushes._BrushItem;
import axl.editor.io.DefinitionAnimation;
import axl.editor.io.DefinitionComponent;
import axl.editor.io.ExplosionSaveable;
import axl.editor.io.Savefile;
import game.render.ClippedBatchStatus;
import game.render.Morphable;
import game.stages.StageEditor;
import game.stages.DestructibleStage;
import app.editor.PropertyTable;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;

/**
 * Renders the material's tiles as a looping frame animation.
 * 
 */

public class ComponentRenderableAnimation extends DefinitionRenderComponent {

	/**
	 * Seconds since the last load; it picks the key frame and is reset to 0 on every load.
	 */
	private transient float stateTime;

	private transient Animation<TextureRegion> walkAnimation;
	private transient TextureRegion[] walkFrames;
	private transient TextureRegion[][] frameGrid;
	private transient TextureRegion currentFrame;
	private transient AtlasRegion atlasRegionOrg;

	/**
	 * Supplies cols, rows, frameDuration and the drawn size w by h; the editor UI edits it
	 * directly.
	 */
	DefinitionAnimation mDefinitionAnimation = new DefinitionAnimation();

	public ComponentRenderableAnimation() {

	}

	@Override
	public Array<Class<? extends DefinitionComponent>> checkRequirements() {
		return null;
	}

	@Override
	public void releaseHandles() {
		super.releaseHandles();
		frameGrid = null;
		walkFrames = null;
		walkAnimation = null;
		currentFrame = null;
		atlasRegionOrg = null;
	}

	@Override
	public boolean onLoadComponent(EditorActor owner, DestructibleStage stage,
			boolean reload, ExplosionSaveable saveable,
			_BrushItem brush,Savefile savefile) {
		// The base result is ignored, so loading always reports success.
		super.onLoadComponent(owner, stage, reload, saveable,
				brush,savefile);
		recreateAnim();
		stateTime=0;
		return true;
	}

	/**
	 * Example: a 256 by 128 region with 4 cols and 2 rows gives 64 by 64 tiles and 8 frames,
	 * ordered top row left to right, then the second row. With cols or rows at 0, the division
	 * throws, the catch prints it, and no animation is built.
	 */
	private void recreateAnim() {

		try {
			int iWide = mDefinitionAnimation.cols;
			int iHigh = mDefinitionAnimation.rows;

			// grid of animation
			walkFrames = new TextureRegion[iWide * iHigh];

			//default attachment
			atlasRegionOrg = GameApplication.instance.assets.findRegion(mDefinitionRenderOptionsAttachment.getMaterial().getTexture().getFilename(), this.mDefinitionRenderOptionsAttachment.getMaterial());
			// Built from the found region's original width and height, which become this region's
			// packed size and drive the tile size.
			AtlasRegion atlasRegionFaceControl = new AtlasRegion(atlasRegionOrg.getTexture(), atlasRegionOrg.getRegionX(), atlasRegionOrg.getRegionY(), atlasRegionOrg.originalWidth, atlasRegionOrg.originalHeight);
			
			int pWide = atlasRegionFaceControl.packedWidth / iWide;
			int pHigh = atlasRegionFaceControl.packedHeight / iHigh;

			// A region smaller than the grid, such as 3 px wide with 4 cols, gives a zero tile
			// size; loading then stops with no animation, and the dialog appears only in a strict
			// project.
			if ( pWide == 0 || pHigh == 0) {
				if ( GameApplication.strictProject ) {
					StageEditor.instance.showErrorDialog("There must be some regions in material and material must have tiles.");
				}
				return;
			}
			
			frameGrid = atlasRegionFaceControl.split(pWide, pHigh);
			int index = 0;
			for (int i = 0; i < iHigh; i++) {
				for (int j = 0; j < iWide; j++) {
					TextureRegion r = frameGrid[i][j];
					r.setRegion(r.getRegionX(), r.getRegionY(), r.getRegionWidth(), r.getRegionHeight());
					walkFrames[index++] = r;
				}
			}

			if (walkAnimation != null) {
				walkAnimation = null;
			}
			walkAnimation = new Animation(mDefinitionAnimation.frameDuration, walkFrames);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCreateComponentUI(PropertyTable table, Skin skin,	EditorActor owner) {
		super.onCreateComponentUI(table, skin, owner);
		
		mDefinitionAnimation.onCreateUI(table, skin,false);

	}

	@Override
	public void draw(float parentAlpha, ShapeRenderer r, Camera camera) {

		super.draw(parentAlpha, r, camera);

		SpriteBatch sb = ClippedBatchStatus.getBatch();

		// The batch blend state is saved so it can be restored after the frame.
		int pcBlendSrc = sb.getBlendSrcFunc();
		int pcBlendTo = sb.getBlendDstFunc();

		if (mDefinitionRenderOptionsAttachment.blendingEnabled) {
			sb.setBlendFunction(
					mDefinitionRenderOptionsAttachment.mBlendSrcFunc,
					mDefinitionRenderOptionsAttachment.mBlendDstFunc);
		}
		
		sb.setColor(1.0f,1.0f,1.0f,1.0f);

		// Time accumulates even when no animation exists.
		stateTime += Gdx.graphics.getDeltaTime();

		if ( this.walkAnimation != null ) {
			// Looping wraps the time: with 0.1 s frames and 8 frames, stateTime 1.25 gives index
			// 12, and 12 mod 8 is 4.
			currentFrame = walkAnimation.getKeyFrame(stateTime, true);
			if ( currentFrame != null ) {
				float finalScaleX = this.mDefinitionRenderOptionsAttachment.mScaleX
						* getOwner().getScaleX();
				float finalScaleY = this.mDefinitionRenderOptionsAttachment.mScaleY
						* getOwner().getScaleY();

				float finalXPos = getOwner().getX()
						+ mDefinitionRenderOptionsAttachment.offsetX;
				float finalYPos = getOwner().getY()
						+ mDefinitionRenderOptionsAttachment.offsetY;

				// Subtracting half the scaled size centres the frame: owner x 100, scale 2 and w
				// 32 give a left edge at 68 and a span of 68 to 132.
				sb.draw(currentFrame, finalXPos - (finalScaleX
						* mDefinitionAnimation.w / 2.0f), finalYPos
						- (finalScaleY * mDefinitionAnimation.h / 2.0f),
						0, 0, this.mDefinitionAnimation.w,
						this.mDefinitionAnimation.h,
						finalScaleX, finalScaleY,
						0.0f);


				// The saved blend is restored only when a frame was drawn and both flags are set.
				if (mDefinitionRenderOptionsAttachment.blendingEnabled
						&& mDefinitionRenderOptionsAttachment.bER) {
					sb.setBlendFunction(pcBlendSrc, pcBlendTo);
				}
			}
		}
	}

	@Override
	public Morphable getMorhableElement() {
		return null;
	}

}
