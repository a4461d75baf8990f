/*
 * Places an actor whose outline is a regular polygon approximating a circle, built from a radius
 * and a side count. Either slider stores its new value and then rebuilds the outline through
 * resetPoints, which calls computePoints. On a fresh placement the current outline is attached to
 * the saveable as a geometry component. When isloaded is true the actor is requested the same way,
 * but no component is added.
 */
package axl.editor.brushes;

import axl.actors.AnchoredActor;
import axl.actors.EditorActor;
import axl.components.ComponentGeometry;
import game.core.ProjectManager;
import app.editor.SliderField;
import axl.editor.io.ExplosionSaveable;
import game.stages.DestructibleStage;
import axl.utils.GeneralUtils;
import com.badlogic.gdx.math.Vector2;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public final class CircleBrush extends _BrushItem
{

     /**
      * Marked transient, so Java serialization of the brush skips radius and sides.
      */
     transient float radius;
     transient int sides;

    public CircleBrush(float radius,int sides,boolean withGeometry)
    {
        super(withGeometry);
        this.radius = radius;
        this.sides = sides;
        // Points must be built after radius and sides are assigned, because computePoints reads
        // both fields.
        resetPoints();
    }
    @Override
    public void addControls(Table table, Skin skin) {
        super.addControls(table, skin);

        // Each slider change stores the value and rebuilds both point arrays, which discards any
        // rotation or scaling applied so far. getValue lets the slider show the brush's current
        // value.
        SliderField radiusField = new SliderField(table,skin,"Radius",1,256,1)
        {
            @Override
            public void onSetValue(float value) {

                super.onSetValue(value);
                radius = value;
                resetPoints();
            }

            @Override
            public float getValue()
            {
                return radius;
            }
        };

        SliderField sidesField   = new SliderField(table,skin,"Sides",4,128,1)
        {
            @Override
            public void onSetValue(float value) {
                super.onSetValue(value);

                // The slider reports a float, so the cast truncates it; for example 12.7 becomes
                // 12 sides.
                sides = (int)value;
                resetPoints();
            }
            @Override
            public float getValue()
            {
                return sides;
            }
        };
    }

    @Override
    public float[] computePoints() {
        // Centered on (0,0), so the outline is relative to wherever the actor is placed.
        return GeneralUtils.circlePoints(sides,new Vector2(0,0),radius);
    }


    public String toString()
    {
        if(!withGeometry)
        {
            return "Player(Opt) r"+radius+", s"+sides;
        }
        else
        {
             return "Actor + Circle geometry["+sides+"]";
        }
    }

    @Override
    public EditorActor createActor(float worldX, float worldY, DestructibleStage targetStage, ExplosionSaveable saveable, boolean isloaded) {

        AnchoredActor anchoredActor =  ProjectManager.getProject().getLogic().requestActor(worldX, worldY, saveable,targetStage);


        // Only a placement with isloaded false gets a new geometry component here.
        if(!isloaded)
        {
            // The component receives the working points, including any rotation or scaling applied
            // to the brush since its last reset.
            ComponentGeometry componentGeometry = new ComponentGeometry(getPoints());
            saveable.addComponent(componentGeometry);
        }
        return anchoredActor;
    }

    @Override
    public void drawPreview(float px, float py, ShapeRenderer shapeRenderer, DestructibleStage stage) {
        super.drawPreview(px, py,shapeRenderer,stage);
    }
}
