/*
 * Like ComponentRenderableAnimation, but with one copy of the animation at every vertex of a
 * required ComponentGeometry. Loading fails if the saveable has no geometry. Otherwise
 * recreateAnim slices the same tile grid, builds one Animation per vertex and stores each vertex
 * offset in targets at the same index. draw walks the animations in order and adds the matching
 * target to the owner position. It also scales each copy along an elastic curve by its index. All
 * copies share stateTime and frames, so they always show the same frame.
 */
package axl.components;

import axl.actors.EditorActor;
import game.core.GameApplication;
import axl.editor.terrain.TerrainCell;
import app.editor.PropertyTable;
import axl.editor.brushes._BrushItem;
import axl.editor.io.DefinitionAnimation;
import axl.editor.io.DefinitionComponent;
import axl.editor.io.ExplosionSaveable;
import axl.editor.io.Savefile;
import game.render.ClippedBatchStatus;
import game.render.Morphable;
import game.stages.StageEditor;
import game.stages.DestructibleStage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;

/**
 * Plays one frame animation at each vertex of the owner's geometry.
 * 
 */

public class ComponentRenderableAnimationVertices extends DefinitionRenderComponent {

	private transient float stateTime;

	/**
	 * One entry per vertex, rebuilt on every recreateAnim; its order matches targets.
	 */
	private transient Array<Animation> walkAnimation = new Array<Animation>();
	private transient TextureRegion[] walkFrames;
	private transient TextureRegion[][] frameGrid;
	private transient TextureRegion currentFrame;
	private transient AtlasRegion atlasRegionOrg;
	/**
	 * Vertex offsets relative to the owner position, indexed like walkAnimation.
	 */
	transient Array<Vector2> targets = new Array<Vector2>();

	DefinitionAnimation mDefinitionAnimation = new DefinitionAnimation();

	public ComponentRenderableAnimationVertices() {

	}

	@Override
	public Array<Class<? extends DefinitionComponent>> checkRequirements() {

		Array<Class<? extends DefinitionComponent>> x = new Array<Class<? extends DefinitionComponent>>();
		x.add(ComponentGeometry.class);
		return x;
	}

	@Override
	public void releaseHandles() {
		super.releaseHandles();
		frameGrid = null;
		walkFrames = null;
		walkAnimation = null;
		currentFrame = null;
		atlasRegionOrg = null;
		geo = null;
	}

	/**
	 * Found on the same saveable at load; its vertex count sets how many copies are drawn and the
	 * scale denominator.
	 */
	transient ComponentGeometry geo;
	
	@Override
	public boolean onLoadComponent(EditorActor owner, DestructibleStage stage,
			boolean reload, ExplosionSaveable saveable,
			_BrushItem brush,Savefile savefile) {
		super.onLoadComponent(owner, stage, reload, saveable,
				brush,savefile);
		
		// Without a geometry component the load returns false and no animation is built.
		geo = (ComponentGeometry)saveable.findComponent(ComponentGeometry.class);
		if ( geo == null ) {
			return false;
		}
		
		recreateAnim();
		stateTime=0;
		return true;
	}

	private void recreateAnim() {

		// Starting from a new array keeps a reload from appending to the copies of an earlier
		// load.
		walkAnimation= new Array<Animation>();
		
		try {
			int iWide = mDefinitionAnimation.cols;
			int iHigh = mDefinitionAnimation.rows;

			// grid of animation
			walkFrames = new TextureRegion[iWide * iHigh];

			//default attachment
			atlasRegionOrg = GameApplication.instance.assets.findRegion(mDefinitionRenderOptionsAttachment.getMaterial().getTexture().getFilename(), this.mDefinitionRenderOptionsAttachment.getMaterial());
			AtlasRegion atlasRegionFaceControl = new AtlasRegion(atlasRegionOrg.getTexture(), atlasRegionOrg.getRegionX(), atlasRegionOrg.getRegionY(), atlasRegionOrg.originalWidth, atlasRegionOrg.originalHeight);
			
			int pWide = atlasRegionFaceControl.packedWidth / iWide;
			int pHigh = atlasRegionFaceControl.packedHeight / iHigh;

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

			//one animation per point
			int nPoints = this.geo.getVertices().length/2;
			targets = new Array<Vector2>();
			// A copy is passed, so the geometry's own array is not handed to offsetVertices; the
			// offsets are zero on both axes.
			float vert[] = this.geo.getVertices().clone();
			Array<Vector2> offsetPoints = TerrainCell.offsetVertices(vert, 0.0f, 0.0f);
			
			for ( int i =0;i<nPoints;i++) {
				// Each vertex gets its own Animation object, but all of them share the same frames
				// array and duration.
				walkAnimation.add ( new Animation(mDefinitionAnimation.frameDuration, walkFrames));
				targets.add ( offsetPoints.get(i));
			}
			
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

		// The batch blend state is saved so it can be restored after the frames.
		int pcBlendSrc = sb.getBlendSrcFunc();
		int pcBlendTo = sb.getBlendDstFunc();

		if (mDefinitionRenderOptionsAttachment.blendingEnabled) {
			sb.setBlendFunction(
					mDefinitionRenderOptionsAttachment.mBlendSrcFunc,
					mDefinitionRenderOptionsAttachment.mBlendDstFunc);
		}
		
		sb.setColor(1.0f,1.0f,1.0f,1.0f);

		stateTime += Gdx.graphics.getDeltaTime();

		int index=0;
		// Read from the current geometry on each draw, not from the vertex count at load.
		int nPoints = this.geo.getVertices().length/2;
		
		for ( Animation<TextureRegion> walkAnimation : this.walkAnimation) {
			
			// A null entry still advances index, so later animations keep their matching targets.
			if(walkAnimation==null) {
				index++;
				continue;
			}
			
			currentFrame = walkAnimation.getKeyFrame(stateTime, true);
			if ( currentFrame != null ) {
				
				// Index 0 gives percent 0, and elasticOut(0) is 0, so the first vertex is drawn at
				// zero size. Percent stays below 1 because index is less than nPoints. The elastic
				// overshoot can push scale above 2.
				float percent = (float)index/(float)nPoints;
				float scale = Interpolation.elasticOut.apply(percent)*2.0f;
				
				float finalScaleX = scale* this.mDefinitionRenderOptionsAttachment.mScaleX
						* getOwner().getScaleX();
				float finalScaleY = scale*
						 mDefinitionRenderOptionsAttachment.mScaleY
						* getOwner().getScaleY();

				float finalXPos = getOwner().getX()
						+ mDefinitionRenderOptionsAttachment.offsetX;
				// The vertex offset is added after the render offset, so both shift every copy.
				finalXPos += this.targets.get(index).x;
				float finalYPos = getOwner().getY()
						+ mDefinitionRenderOptionsAttachment.offsetY;
				finalYPos += this.targets.get(index).y;
						
				sb.draw(currentFrame, finalXPos - (finalScaleX
						* mDefinitionAnimation.w / 2.0f), finalYPos
						- (finalScaleY * mDefinitionAnimation.h / 2.0f),
						0, 0, this.mDefinitionAnimation.w,
						this.mDefinitionAnimation.h,
						finalScaleX, finalScaleY,
						0.0f);

			}
			
			index++;
		}

		// The saved blend is restored once every vertex has been drawn.
		if (mDefinitionRenderOptionsAttachment.blendingEnabled
				&& mDefinitionRenderOptionsAttachment.bER) {
			sb.setBlendFunction(pcBlendSrc, pcBlendTo);
		}
	}

	@Override
	public Morphable getMorhableElement() {
		return null;
	}

}
