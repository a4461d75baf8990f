/*
 * Ramps the santa actor's maximum horizontal velocity from its value when the action begins to a
 * target value over the action's duration. begin reads the santa from the gameplay stage's static
 * field and records its current maximum; update then sets the interpolated value for each percent
 * that the timed base class passes in. The target is set through setX or setScale, and an editor
 * slider edits it.
 */
package gamelogic.santa;

import axl.actors.EditorActor;
import axl.actors.actions.TimedAction;
import axl.actors.mesh.EditorContext;
import app.editor.SliderField;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class SANTAActionVelocityChange extends TimedAction {


    /**
     * The santa found at begin. It is not the actor the action is attached to, so setActor has no
     * effect on what this action changes.
     */
    transient SANTAActor pSantaActor;

    private float endX;
    private float startX;


    public SANTAActionVelocityChange() {
    }

    public SANTAActionVelocityChange(float duration, Interpolation interpolation) {
        super(duration, interpolation);
    }

    @Override
    public void setActor(EditorActor actor) {

        super.setActor(actor);
    }

    @Override
    protected void begin() {
        // If no santa exists when the action begins, this stays null and every update does
        // nothing.
        pSantaActor = SANTAStageSimulationGameplay0.mActorSanta;
        if (pSantaActor != null) {
            startX = pSantaActor.getMaxVelocityX();
        }
    }

    @Override
    protected void update(float percent) {
        if (pSantaActor != null) {
            // Linear blend between start and target, for example start 4, target 10, percent 0.5
            // gives 4 + 6 × 0.5 = 7.
            pSantaActor.setMaxVelocityX(startX + (endX - startX) * percent);
        }
    }

    /**
     * Writes the same target as setX.
     */
    public void setScale(float scaleX) {
        endX = scaleX;

    }

    public float getX() {
        return endX;
    }

    public void setX(float x) {
        this.endX = x;

    }


    @Override
    public void createUI(Table parent, Skin skin, EditorActor actor, EditorContext edContext) {
        super.createUI(parent, skin, actor, edContext);


        // Slider range is −20 to 20 in steps of 0.5, and it reads and writes the target through
        // getX and setX.
        new SliderField(parent, skin, "Target Velocity", -20f, 20f, 0.5f) {
            @Override
            public void onSetValue(float f) {
                super.onSetValue(f);
                SANTAActionVelocityChange.this.setX(f);
            }

            @Override
            public float getValue() {
                return (SANTAActionVelocityChange.this.getX());
            }
        };
    }


}
