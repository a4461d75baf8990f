/*
 * Common base for the editor's placement brushes. A brush keeps two outlines. basePoints is the
 * unmodified shape. points is the working shape, which rotation and scaling change in place and
 * which the preview and subclasses read. The subclass computePoints produces both, and activation
 * restores points from basePoints with rotation cleared. A null outline is allowed and disables
 * preview, rotation and scaling.
 */
package axl.editor.brushes;

import axl.actors.EditorActor;
import game.core.GameApplication;
import axl.editor.io.ExplosionSaveable;
import game.render.ClippedBatchStatus;
import game.stages.DestructibleStage;
import axl.utils.GeneralUtils;
import axl.utils.OverlayRenderer;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public abstract class _BrushItem implements Brush  {

    enum BrushMode{polygon, path};

    public BrushMode brushMode = BrushMode.polygon;

    /**
     * Flat x,y pairs such as {x0,y0,x1,y1,...}, relative to the brush origin.
     */
    private float [] points;
    private float [] basePoints;
    /**
     * Only scale changes size here, by the same relative amount as x.
     */
    public transient float size;
    /**
     * Angle already applied to points; setRotation turns them by the difference from it.
     */
    transient float rotation = 0;

    public final boolean withGeometry;

    /**
     * computePoints is called twice so points and basePoints are separate arrays; sharing one
     * would let in-place rotation change the base shape. Callers set any fields computePoints
     * reads before calling this.
     */
    public final void resetPoints()
    {
        basePoints = computePoints();
        points     = computePoints();
    }

    public _BrushItem(boolean withGeometryFlag)
    {
        withGeometry = withGeometryFlag;
    }

    /**
     * pts itself becomes the working array, so later rotation or scaling changes the caller's
     * array, while basePoints gets a clone. pts must not be null, since it is cloned.
     */
    public void setPoints(float [] pts)
    {
       points        = pts;
       basePoints    = points.clone();
    }


    /**
     * Rotates each point about the origin by the change from the current angle; for example, going
     * from 30 to 90 turns every point by 60. With null points nothing moves and rotation is not
     * updated.
     */
    public final void setRotation(float newRotation){
        if(points != null) {
            for (int i = 0; i < points.length; i += 2) {
                float nPts[] = GeneralUtils.rotatePoint(points[i], points[i + 1], 0, 0, newRotation - rotation);
                points[i] = nPts[0];
                points[i + 1] = nPts[1];
            }

            rotation = newRotation;
        }
    }

    /**
     * mX and mY are relative changes, not factors: each coordinate becomes c + c*m. For example, x
     * 40 with mX 0.5 becomes 60, and 0 leaves it unchanged. Brushes without geometry ignore
     * scaling.
     */
    public final void scale(float mX, float mY)
    {
        if(withGeometry  && points != null)
        {
            for (int i = 0; i < points.length; i += 2) {
                points[i] = points[i] + (points[i] * mX);
                points[i+1] = points[i+1] +(points[i+1] * mY);
            }
            size = size + (size * mX);
        }
    }

    public final float getRotation() {
        return rotation;
    }

    /**
     * Draws a dot at each vertex, edges between consecutive vertices and a closing edge from last
     * to first. Then it labels vertex 0 as "0", middle vertices by index and the final vertex as
     * "last". Each label sits at 1.3 times its vertex offset, pushing it 30 percent further from
     * the origin.
     */
    public void drawPreview(float px, float py, ShapeRenderer shapeRenderer, DestructibleStage stage)
    {
       if(points != null && points.length > 0)
       {
           shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
           shapeRenderer.setColor(1,1,1,0.4f);
           for(int i=0;i<points.length;i+=2)
           {
              shapeRenderer.circle(points[i] + px,points[i+1]+py,3);
           }
           shapeRenderer.end();

           shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
           shapeRenderer.setColor(0,1,0,0.4f);
           for(int i=2;i<points.length;i+=2)
           {
               shapeRenderer.line(points[i-2]+px,points[i-1]+py,points[i]+px,points[i+1]+py);
           }
           //connect first and last
           float fx1 = points[0];
           float fy1 = points[1];
           float fx2 = points[points.length-2];
           float fy2 = points[points.length-1];
           shapeRenderer.line(fx1+px,fy1+py,fx2+px,fy2+py);
           shapeRenderer.setColor(0,1,0,0.4f);
           shapeRenderer.end();

           ClippedBatchStatus.beginBatch();

            OverlayRenderer.drawText(GameApplication.instance.spriteBatch,"0",px+points[0]*1.3f,py+points[1]*1.3f);
            // Label i/2-1 goes on the vertex at i-2, so this covers vertices 1 up to the
            // second-to-last. When the loop does not run, fx2 and fy2 still hold the final vertex
            // from above.
            for(int i=4;i<points.length;i+=2)
            {
                fx1 = points[i-2];
                fy1 = points[i-1];
                fx2 = points[i];
                fy2 = points[i+1];
                OverlayRenderer.drawText(GameApplication.instance.spriteBatch,""+(i/2-1),px+fx1*1.3f,py+fy1*1.3f);
            }
            OverlayRenderer.drawText(GameApplication.instance.spriteBatch,"last",px+fx2*1.3f,py+fy2*1.3f);
        }
    }

    public void restorePoints() {
        // rotation is cleared even when basePoints is null; a null base leaves points as they are.
        rotation = 0f;
        if(basePoints != null)
        points      = basePoints.clone();
    }

    @Override
    public boolean isAvailable(DestructibleStage stage) {
        return true;
    }

    @Override
    public void onActivate(DestructibleStage stage) {
        // Each activation starts from the unrotated, unscaled shape.
        restorePoints();
    }

    /**
     * Builds the actor for a click at worldX, worldY. Subclasses that add components to the
     * saveable do so only when isloaded is false. PrefabBrush and SpritePshBrush can return null.
     */
    public abstract EditorActor createActor(float worldX, float worldY, DestructibleStage targetStage, ExplosionSaveable saveable, boolean isloaded);

    public void addControls(Table table, Skin skin)
    {
    }

    /**
     * Returns the working array itself, which rotation and scaling change in place; SpritePshBrush
     * clones it before storing it.
     */
    public final float [] getPoints()
    {
        return points;
    }
}
