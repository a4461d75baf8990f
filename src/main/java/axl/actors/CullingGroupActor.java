/*
 * Keeps a group's clipped bounds grown to enclose all its children. When culling is on both for
 * the group and for the stage, it narrows the group's culling area to the part of its bounds that
 * overlaps the parent's culling area before the children are drawn. The bounds are rebuilt through
 * setBoundsClippedLocal after scene loading, after an editor move and whenever children change, so
 * the culling rectangle follows the content. In the editor, an optional overlay draws the parent
 * area filled and the group's own area outlined.
 */
package axl.actors;

import game.core.ClippedApplication;
import game.core.GameApplication;
import game.core.ProjectManager;
import app.editor.EditorSettings;
import axl.editor.io.ExplosionSaveable;
import game.render.ClippedBatchStatus;
import game.stages.DestructibleStage;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pools;

import toxi.geom.Rect;

public final  class CullingGroupActor extends GroupActor {

    public CullingGroupActor() {
        super();

    }


    public CullingGroupActor(ExplosionSaveable prop, float x, float y) {
        super(prop, x, y);

    }

    @Override
    public final void onLoadCompleteSceneFile(DestructibleStage stage) {
        super.onLoadCompleteSceneFile(stage);

        // Runs after super so that children loaded with the scene are included in the bounds.
        setBoundsClippedLocal(getBoundsClipped(), true);

    }


    @Override
    public final void act(float delta) {
        super.act(delta);
    }



    @Override
    protected final void drawChildren(float parentAlpha, ShapeRenderer shape) {
        if (mExplosionSaveable.setg != null &&
                mExplosionSaveable.setg.is_culling
                && getStage() != null && getStage().mInstanceLocalSaveFile.mSettings.stageGroupSettings.is_culling
                )


        {

            // The culling area is created once, then reused and overwritten on each frame while
            // culling is on.
            if (getCullingArea() == null) setCullingArea(new Rectangle());
            //set the local cullingArea

            Rectangle self = Pools.obtain(Rectangle.class);
            // Builds the group's clipped bounds in the parent's coordinates by adding the actor
            // position; both pooled rectangles are returned to the pool at the end of this block,
            // so neither may be kept past it.
            self.set(
            getX() + getBoundsClipped().x,
                    getY() + getBoundsClipped().y,
                    getBoundsClipped().width,
                    getBoundsClipped().height
                    );
            Rectangle parentArea = Pools.obtain(Rectangle.class);
            GroupActor parent = getParent();
            // Without a parent culling area, the group's area keeps its previous value, or stays
            // empty if it was just created.
            if (parent.getCullingArea() != null) {
                // When the two rectangles do not overlap, the result collapses to a zero-size area
                // at the group's corner. Example: position x=100, bounds x=-10 and width 50 give
                // 90..140; a parent area spanning 0..120 yields x=90 and width 30, which is stored
                // locally as x=-10.
                if (!Intersector.intersectRectangles(self, parent.getCullingArea(), parentArea))
                    parentArea.set(self.x, self.y, 0, 0);
                self.width = parentArea.width;
                self.height = parentArea.height;
                self.x = parentArea.x;
                self.y = parentArea.y;
                getCullingArea().set(self);
                // Subtracting the position converts the intersection back into the group's local
                // coordinates.
                getCullingArea().x -= getX();
                getCullingArea().y -= getY();
            }


            // Debug overlay only in the editor with a ready project, pureMode and
            // EditorSettings on; the batch is suspended around ShapeRenderer use and resumed with
            // the saved type.
            if (ProjectManager.isProjectReady()&& !GameApplication.instance.player &&ClippedApplication.pureMode && EditorSettings.cullingEnabled)
            {


                ClippedBatchStatus.BatchType bf = ClippedBatchStatus.suspend();


                // The parent area is drawn only when the parent culls, because parentArea is
                // filled in only in that case.
                if (parent.getCullingArea() != null) {
                    GameApplication.instance.shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
                    GameApplication.instance.shapeRenderer.setColor(1f,0.0f,1f,0.05f);
                    GameApplication.instance.shapeRenderer.rect(parentArea.x, parentArea.y, parentArea.width, parentArea.height);
                    GameApplication.instance.shapeRenderer.end();
                }

                GameApplication.instance.shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
                GameApplication.instance.shapeRenderer.setColor(0f, 1f, 1f, 1f);
                GameApplication.instance.shapeRenderer.rect(self.x, self.y, self.width, self.height);
                GameApplication.instance.shapeRenderer.end();

                ClippedBatchStatus.resume(bf);
            }
            Pools.free(self);
            Pools.free(parentArea);
        }
        super.drawChildren(parentAlpha, shape);

    }



    //keep Bounds to be minimum encapsulating local coordinates
    @Override
    public final void setBoundsClippedLocal(Rect newBounds, boolean updateBox) {
        // The union starts from the rectangle left by super, so the bounds can grow to take in
        // children but never shrink below it. Each child is offset by its position. Example: own
        // bounds (0,0,10,10) and a child at (20,5) with bounds (0,0,5,5) give (0,0,25,10).
        super.setBoundsClippedLocal(newBounds, updateBox);


        float minX = getBoundsClipped().x;
        float minY = getBoundsClipped().y;
        float maxX = minX+getBoundsClipped().width;
        float maxY = minY+getBoundsClipped().height;


        final Array<EditorActor> childl = getChildren();

        for (EditorActor actor : childl) {
                minX = Math.min(minX, actor.getBoundsClipped().x+actor.getX());
                minY = Math.min(minY, actor.getBoundsClipped().y+actor.getY());
                maxX = Math.max(maxX, (actor.getBoundsClipped().x+actor.getX()+actor.getBoundsClipped().width));
                maxY = Math.max(maxY, (actor.getBoundsClipped().y+actor.getY()+actor.getBoundsClipped().height));

        }
        // The result is written into the live bounds object in place, not through a setter.
        Rect newClipped=getBoundsClipped();
        newClipped.x = minX;
        newClipped.y = minY;
        newClipped.width = maxX - minX;
        newClipped.height = maxY - minY;

    }

    @Override
    public final void onFinishActorRepositionFromEditor(Vector2 oldws,boolean updateBox) {
        super.onFinishActorRepositionFromEditor(oldws,updateBox);

        // Recomputes the union after an editor move so that the bounds match the new layout.
        setBoundsClippedLocal(getBoundsClipped(),true);

    }

    //keeps boundsClipped updated
    @Override
    protected final void childrenChanged() {
        super.childrenChanged();

        // Adding or removing a child changes the union, so the bounds are rebuilt here.
        setBoundsClippedLocal(getBoundsClipped(),true);

    }

}
