/*
 * Builds an offset outline with rounded corners around an entity's geometry polygon and draws it
 * as an editor debug overlay. offsetPolygon copies the required ComponentGeometry vertices and
 * offsets one copy by margin. It then projects each original edge's endpoints onto the matching
 * offset edge and joins neighbouring projections with arcs of NumberPoints steps. recreatePolygon
 * then cuts the loops where that outline crosses itself, and drawComponentDebug draws the result
 * from polygonOuter1, so recreatePolygon must run first (on load, or when the margin or
 * NumberPoints slider changes).
 */
package gamelogic.santa;

import axl.actors.AnchoredActor;
import axl.actors.EditorActor;
import axl.components.ComponentGeometry;
import app.editor.CheckBoxProperty;
import app.editor.PropertyTable;
import app.editor.SectionHeader;
import app.editor.SliderField;
import axl.editor.brushes._BrushItem;
import axl.editor.io.DefinitionComponent;
import axl.editor.io.ExplosionSaveable;
import axl.editor.io.Savefile;
import game.stages.DestructibleStage;
import axl.utils.PolygonShape2;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;

import toxi.geom.Vec2D;

public class SantaComponentArturTest0 extends DefinitionComponent
{
    /**
     * Copy of the geometry polygon that is left as loaded; its vertices are the arc centres.
     */
    private transient PolygonShape2 polygonOuter;
    /**
     * Holds the outline in stages: first the offset shape, then the arcs, and finally the
     * loop-trimmed result that gets drawn.
     */
    private transient PolygonShape2 polygonOuter1;
    /**
     * Scratch shape that holds two perpendicular projections per edge in offsetPolygon and is
     * emptied again by recreatePolygon.
     */
    private transient PolygonShape2 polygonOuter2;
    /**
     * Appends A, then NumberPoints-1 points on a circle of radius margin around o, then B, all to
     * polygonOuter1, so polygonOuter1 must already exist. Both angles are first mapped into [0,
     * 2π).
     */
    public                void appendArc(    Vec2D o, Vec2D A, Vec2D B) {
        float r = margin;
        float startAngle = (float)Math.atan2(A.y - o.y, A.x - o.x);
        float endAngle = (float)Math.atan2(B.y - o.y, B.x - o.x);
        if (startAngle < 0.0F)
            startAngle = (float)(startAngle + 2 * Math.PI);
        if (endAngle < 0.0F)
            endAngle =    (float)(endAngle + 2 * Math.PI);
        // This evaluates to 2π minus (2π - sweep)/N, where sweep is the clockwise angle from A to
        // B. Subtracting j times it from startAngle equals, modulo 2π, turning counter-clockwise
        // by j(2π - sweep)/N, so the points step counter-clockwise from A to B. Example: A at 0, B
        // at π/2, N=6 gives sweep 3π/2 and a step of π/12, so the points fall at 15° to 75°. When
        // A and B share an angle, the step is 0.
        float arcAngle = (float)(2 * Math.PI - (float)(2 * Math.PI - (startAngle > endAngle ? startAngle - endAngle : (float)(startAngle + 2 * Math.PI - endAngle))) / (int)NumberPoints);
        polygonOuter1.vertices.add(new Vec2D(A.x, A.y));
        // The (int) cast truncates, so 2.7 gives two segments, and with 1 only A and B are added.
        for (int j = 1; j < (int)NumberPoints; j++) {
            float a = startAngle - j * arcAngle;
            float x =    o.x + (float)Math.cos(a) * r;
            float y = o.y + (float)Math.sin(a) * r;
            polygonOuter1.vertices.add(new Vec2D(x, y));
        }
        polygonOuter1.vertices.add(new Vec2D(B.x, B.y));
    }
    public String artbi = "artbi1";



    /**
     * Debug switches tied to the inspector: test shows the geometry vertex circles, and testfloat
     * sets their red channel.
     */
    public    boolean test = false;
    public          float testfloat=0;
    /**
     * Arc segments per corner, stored as a float because a slider sets it and truncated to int
     * where it is used; below 1, no arcs are built.
     */
    public float NumberPoints =6;
    /**
     * Offset distance passed to offsetShape, and also the arc radius.
     */
    public float margin = 0.5f;
    /**
     * The geometry found at load, non-null once onLoadComponent succeeds.
     */
    transient ComponentGeometry cached;
    /**
     * Filled by recreatePolygon: tmpOuter is the outline with each accepted crossing inserted
     * after its edge's start vertex, and pktPrzec holds the same crossings in the same order.
     */
    private transient Array<Vector2> pktPrzec, tmpOuter;

    /**
     * Requires a ComponentGeometry on the saveable, because the cast result is dereferenced
     * directly. Each shape is built from its own clone of the flat x,y vertex array.
     */
    public void offsetPolygon(ExplosionSaveable explosionSaveable){
        polygonOuter=new PolygonShape2(((ComponentGeometry)explosionSaveable.findComponent(ComponentGeometry.class)).getVertices().clone());
        polygonOuter1 = new PolygonShape2(((ComponentGeometry)explosionSaveable.findComponent(ComponentGeometry.class)).getVertices().clone());
        // The loop below reads polygonOuter1 at the same indices as polygonOuter, so it relies on
        // the offset shape keeping the vertex count and order.
        polygonOuter1.offsetShape(margin);
        polygonOuter2 = new PolygonShape2();
        // With NumberPoints below 1, polygonOuter1 stays the plain offset shape.
        if(NumberPoints>=1) {
                int size = polygonOuter.getNumVertices();
                for (int i = 0; i < size; i++) {
                    int j = i + 1;
                    if (j > size - 1)
                        j = 0;
                    // line through the edge start, perpendicular to the edge
                    Vector2 pP = new Vector2(polygonOuter.vertices.get(i).x, polygonOuter.vertices.get(i).y);
                    // pP0 is vertex i plus the edge vector turned 90° counter-clockwise, (-dy,
                    // dx). Each line is stored as a direction (a, b) plus c = x2*y1 - y2*x1, which
                    // describes the line b*x - a*y + c = 0.
                    Vector2 pP0 = new Vector2(-(polygonOuter.vertices.get(j).y - polygonOuter.vertices.get(i).y) + polygonOuter.vertices.get(i).x, (polygonOuter.vertices.get(j).x - polygonOuter.vertices.get(i).x) + polygonOuter.vertices.get(i).y);
                    float a0 = pP0.x - pP.x, b0 = pP0.y - pP.y;
                    float c0 = pP0.x * pP.y - pP0.y * pP.x;
                    // matching edge of the offset polygon
                    Vector2 pK1 = new Vector2(polygonOuter1.vertices.get(i).x, polygonOuter1.vertices.get(i).y);
                    j = i + 1;
                    if (j > size - 1)
                        j = 0;
                    Vector2 pK2 = new Vector2(polygonOuter1.vertices.get(j).x, polygonOuter1.vertices.get(j).y);
                    float a1 = pK2.x - pK1.x, b1 = pK2.y - pK1.y;
                    float c1 = pK2.x * pK1.y - pK2.y * pK1.x;
                    // This is the foot of vertex i on the offset edge line. Example: edge
                    // (0,0)-(10,0) gives a0=0, b0=10, c0=0, and offset edge (0,-1)-(10,-1) gives
                    // a1=10, b1=0, c1=-10. Then x = 0/100 = 0 and y = 100/-100 = -1, giving
                    // (0,-1).
                    polygonOuter2.vertices.add(new Vec2D((a0 * c1 - a1 * c0) / ((b0 * a1) - (a0 * b1)), (c0 * b1 - b0 * c1) / ((a0 * b1) - (b0 * a1))));

                    j = i + 1;
                    if (j > size - 1)
                        j = 0;

                    // same for the perpendicular through the edge end
                    pP = new Vector2(polygonOuter.vertices.get(j).x, polygonOuter.vertices.get(j).y);
                    // The reversed edge turned the same way is still perpendicular, now through
                    // vertex j, while a1, b1 and c1 still describe the same offset edge.
                    pP0 = new Vector2(-(polygonOuter.vertices.get(i).y - polygonOuter.vertices.get(j).y) + polygonOuter.vertices.get(j).x, (polygonOuter.vertices.get(i).x - polygonOuter.vertices.get(j).x) + polygonOuter.vertices.get(j).y);
                    a0 = pP0.x - pP.x;
                    b0 = pP0.y - pP.y;
                    c0 = pP0.x * pP.y - pP0.y * pP.x;

                    // polygonOuter2 now holds each edge i's start foot at index 2i and its end
                    // foot at 2i+1.
                    polygonOuter2.vertices.add(new Vec2D((a0 * c1 - a1 * c0) / ((b0 * a1) - (a0 * b1)), (c0 * b1 - b0 * c1) / ((a0 * b1) - (b0 * a1))));
                }

                // appendArc writes into polygonOuter1, so it is emptied first; the offset shape is
                // not needed once the feet exist.
                polygonOuter1 = new PolygonShape2();

                int size2 = polygonOuter2.getNumVertices();

                // join each pair of neighbouring offset edges with an arc around the original vertex
                for (int i = 0; i < size2 - 1; i += 2) {
                    // Even index i is edge idx's start foot, and prev is the previous edge's end
                    // foot, wrapping from 0 to the last entry. The arc around vertex idx therefore
                    // runs from where the previous offset edge ends to where edge idx begins.
                    int idx = i / 2;
                    int prev = i - 1; if (prev < 0) prev = size2 - 1;
                    appendArc(
                            new Vec2D(polygonOuter.vertices.get(idx).x,
                                    polygonOuter.vertices.get(idx).y),
                            new Vec2D(polygonOuter2.vertices.get(prev).x,
                                    polygonOuter2.vertices.get(prev).y),
                            new Vec2D(polygonOuter2.vertices.get(i).x,
                                    polygonOuter2.vertices.get(i).y)
                    );
                }
        }
    }

    @Override
    public void act(float delta, AnchoredActor actor, DestructibleStage stage) {
        super.act(delta, actor, stage);
    }
    @Override
    public void draw(float delta, ShapeRenderer shapeRenderer, Camera cam) {
        super.draw(delta, shapeRenderer, cam);
    }

    /**
     * Stores the final, self-crossing-free outline in polygonOuter1 and also empties
     * polygonOuter2.
     */
    public void recreatePolygon(ExplosionSaveable explosionSaveable){
        offsetPolygon(explosionSaveable);
        // pw is 1 while points are kept, so the walk starts by keeping points.
        int pw = 1;
        int size;
        polygonOuter2 = new PolygonShape2();
        tmpOuter = new Array<>();
        pktPrzec = new Array<>();
        size = polygonOuter1.getNumVertices();
        for(int i=0;i<size;i++){
            tmpOuter.add(new Vector2(polygonOuter1.vertices.get(i).x,polygonOuter1.vertices.get(i).y));
            Vector2 pP=new Vector2(polygonOuter1.vertices.get(i).x,polygonOuter1.vertices.get(i).y);
            // Edge i runs to the next vertex and wraps to 0 after the last one.
            Vector2 pK=new Vector2(polygonOuter1.vertices.get(i+1>=size?0:i+1).x,polygonOuter1.vertices.get(i+1>=size?0:i+1).y);
            float x1 =pP.x,y1=pP.y;
            float x2=pK.x,y2=pK.y,x3,x4,y3,y4,a1,b1,c1,a2,b2,c2,xp,yp;
            a1 = x2-x1;
            b1 = y2-y1;
            c1 = x2*y1-y2*x1;
            // Every other edge is tested, adjacent ones included, so each crossing of edges i and
            // k is found twice: once after vertex i and once after vertex k.
            for(int j=0;j<size;j++) {
                if(i!=j) {
                        Vector2 pP1 = new Vector2(polygonOuter1.vertices.get(j).x, polygonOuter1.vertices.get(j).y);
                        Vector2 pK1 = new Vector2(polygonOuter1.vertices.get(j + 1 >= size ? 0 : j + 1).x, polygonOuter1.vertices.get(j + 1 >= size ? 0 : j + 1).y);
                        x3 = pP1.x;
                        y3 = pP1.y;
                        x4 = pK1.x;
                        y4 = pK1.y;
                        a2 = x4 - x3;
                        b2 = y4 - y3;
                        c2 = x4 * y3 - y4 * x3;
                        // This is the intersection of the two infinite lines; the checks below
                        // decide whether it lies on both segments.
                        xp = (a1 * c2 - a2 * c1) / ((b1 * a2) - (a1 * b2));
                        yp = (b2 * c1 - b1 * c2) / ((a1 * b2) - (b1 * a2));
                        // keep the intersection only if it lies strictly inside both edges
                        int pwPrzeciwnokierunkowe=1;
                        if (x1 < x2) {
                            if (xp <= x1 + 0.01f || xp >= x2 - 0.01f)
                                pwPrzeciwnokierunkowe = 0;
                        } else if (x1 > x2) {
                            if (xp >= x1 - 0.01f || xp <= x2 + 0.01f)
                                pwPrzeciwnokierunkowe = 0;
                        }
                        if (y1 < y2) {
                            if (yp <= y1 + 0.01f || yp >= y2 - 0.01f)
                                pwPrzeciwnokierunkowe = 0;
                        } else if (y1 > y2) {
                            if (yp >= y1 - 0.01f || yp <= y2 + 0.01f)
                                pwPrzeciwnokierunkowe = 0;
                        }
                        if (x3 < x4) {
                            if (xp <= x3 + 0.01f || xp >= x4 - 0.01f)
                                pwPrzeciwnokierunkowe = 0;
                        } else if (x3 > x4) {
                            if (xp >= x3 - 0.01f || xp <= x4 + 0.01f)
                                pwPrzeciwnokierunkowe = 0;
                        }
                        if (y3 < y4) {
                            if (yp <= y3 + 0.01f || yp >= y4 - 0.01f)
                                pwPrzeciwnokierunkowe = 0;
                        } else if (y3 > y4) {
                            if (yp >= y3 - 0.01f || yp <= y4 + 0.01f)
                                pwPrzeciwnokierunkowe = 0;
                        }
                        if (pwPrzeciwnokierunkowe == 1) {
                            tmpOuter.add(new Vector2(xp, yp));
                            pktPrzec.add(new Vector2(xp, yp));
                        }
                    }
            }
        }

        // Both shapes are emptied, and polygonOuter1 then receives the kept points.
        polygonOuter1 = new PolygonShape2();
        polygonOuter2 = new PolygonShape2();

        // every intersection point toggles whether the following points are kept
        for(int i=0,j=0;i<tmpOuter.size;i++)
        {
            // With no crossings, every point is kept. Exact equality works because the same float
            // values went into both arrays.
            if(pktPrzec.size>0)
            if(tmpOuter.get(i).x==pktPrzec.get(j).x && tmpOuter.get(i).y==pktPrzec.get(j).y){
                // j++ runs after either branch and is then clamped to the last index. Example: for
                // tmpOuter V0, P, V1, V2, P, V3, with edges 0 and 2 crossing at P, V0 is kept and
                // the first P switches off and is dropped. V1 and V2 are dropped, the second P
                // switches on and is kept, and V3 is kept, leaving V0, P, V3 without the loop.
                if(pw==1)pw=0;
                else pw=1;j++;
                if(j>=pktPrzec.size)
                    j=pktPrzec.size-1;}
            if(pw==1) {
                polygonOuter1.vertices.add(new Vec2D(tmpOuter.get(i).x, tmpOuter.get(i).y));
            }
        }
    }

    @Override
    public void drawComponentDebug(DestructibleStage stage, ShapeRenderer sh, Color color, float w) {
        super.drawComponentDebug(stage, sh, color, w);

        sh.begin(ShapeRenderer.ShapeType.Line);

        // Opens its own Line batch on sh, which is closed at the end.
        if(cached!=null&test) {

            // The vertices form a flat x,y array, hence the step of 2.
            float[] verticesCCW = cached.getVertices().clone();
            for (int i = 0; i < verticesCCW.length; i += 2) {

                float pointX1 = verticesCCW[i], pointY1 = verticesCCW[i + 1];
                sh.setColor(testfloat, 1f, 0 , 1f);
                sh.circle(pointX1, pointY1, 10f);


            }
        }
        // Reads polygonOuter1 with no null check, so recreatePolygon must have run first. The
        // outline is drawn closed, with j wrapping to 0.
        int size = polygonOuter1.getNumVertices();
        sh.setColor(1f, 0f, 0f, 1f);
        for(int i=0; i<size;i++)
        {
            float x1=polygonOuter1.vertices.get(i).x,y1=polygonOuter1.vertices.get(i).y;
            int j=i+1;
        if(j>size-1)
            j=0;
            float x2=polygonOuter1.vertices.get(j).x,y2=polygonOuter1.vertices.get(j).y;
            sh.line(x1,y1,x2,y2);
        }
        sh.end();
    }

    @Override
    public void onCreateComponentUI(final PropertyTable inspectorTable, Skin skin, EditorActor actor)
    {

        CheckBoxProperty colliderEnabledProperty=new CheckBoxProperty(inspectorTable,skin,"testbool")
        {
            @Override
            public void onSetValue(boolean value)
            {
                super.onSetValue(value);
                test=value;
            }

            @Override
            public boolean getValue()
            {
                return test;
            }
        };
new SectionHeader("linia",inspectorTable,skin);
        SliderField sliderA=new SliderField(inspectorTable,skin,"test wart float",0,1,0.02f)
        {
            @Override
            public void onSetValue(float value)
            {
                super.onSetValue(value);
                testfloat=value;
            }
            @Override
            public float getValue()
            {
                return testfloat;
            }

        };
        // Only margin and NumberPoints rebuild the outline, since only they change its shape.
        SliderField sliderA0=new SliderField(inspectorTable,skin,"margin",-100,100,0.1f)
        {
            @Override
            public void onSetValue(float value)
            {
                super.onSetValue(value);
                margin=(value);
                recreatePolygon(getOwner().mExplosionSaveable);
            }
            @Override
            public float getValue()
            {
                return margin;
            }

        };
        // A step of 1 keeps the value whole, and 0 turns the arcs off.
        SliderField sliderARAny=new SliderField(inspectorTable,skin,"NumberPoints",0,10,1)
        {
            @Override
            public void onSetValue(float value)
            {
                super.onSetValue(value);
                NumberPoints=(value);
                recreatePolygon(getOwner().mExplosionSaveable);
            }
            @Override
            public float getValue()
            {
                return NumberPoints;
            }

        };
    }

    @Override
    public Array<Class<? extends DefinitionComponent>> checkRequirements()
    {
        // Declares ComponentGeometry as required, which is the component offsetPolygon reads.
        Array<Class<? extends DefinitionComponent>> R=new Array<>();

        R.add(ComponentGeometry.class);

        return R;
    }



    @Override
    public boolean onLoadComponent(EditorActor actor, DestructibleStage stage, boolean isPlaying, ExplosionSaveable entityData, _BrushItem brushItem, Savefile savefile)
    {
        if(!super.onLoadComponent(actor, stage, isPlaying, entityData, brushItem,savefile))
            return false;

        // Fails if the base load fails or the saveable has no geometry.
        cached=(ComponentGeometry)entityData.findComponent(ComponentGeometry.class);
        if(cached==null)
            return false;
                // Builds the outline from the owner's saveable rather than from entityData, so
                // drawComponentDebug has polygonOuter1.
                recreatePolygon(getOwner().mExplosionSaveable);
        return  cached!=null;
    }

    @Override
    public void onPostLoadActor(DestructibleStage stage, boolean isPlaying, ExplosionSaveable entityData, _BrushItem brushItem, Savefile savefile)
    {
        super.onPostLoadActor(stage, isPlaying, entityData, brushItem, savefile);

    }

    @Override
    public void onPostLoadAllComponents(ExplosionSaveable explosionSaveable, DestructibleStage stage)
    {
        super.onPostLoadAllComponents(explosionSaveable, stage);

    }
}
