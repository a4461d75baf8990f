/*
 * act drives each run: begin fires once, delta accumulates into time, and time over duration
 * becomes a percent. That percent is eased by interpolation unless the run is complete, optionally
 * flipped by reverse, and passed to update, with end following on the completing call. restart
 * clears the per-run flags and time, while reset clears reverse and interpolation. The editor UI
 * binds a duration slider to duration and an Interpolations selector to the field in.
 */
package axl.actors.actions;

import axl.actors.EditorActor;
import axl.actors.mesh.EditorContext;
import app.editor.ObjectSelector;
import app.editor.SectionHeader;
import app.editor.SliderField;
import axl.enums.Interpolations;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Pool;

/**
 * A basic action that runs for some duration with optional interpolation.
 */
public abstract class TimedAction extends ActorAction {
    /**
     * Compared against the summed delta values; with zero or less, the first act completes at
     * once, so percent is forced to 1 and the division never runs.
     */
    private float duration;
    /**
     * Null leaves progress linear, time divided by duration.
     */
    private transient Interpolation interpolation;
    @SuppressWarnings("unused")
    private transient boolean complete;
    @SuppressWarnings("unused")
    private transient boolean began;

    /**
     * EPARAMS<br>
     * -----<br>
     * duration:The time to finish the {@linkplain TimedAction}
     * -----
     *
     */
    public TimedAction() {
    }

    public TimedAction(float duration) {
        this.duration = duration;

    }

    public TimedAction(float duration, Interpolation interpolation) {
        this.duration = duration;
        this.interpolation = interpolation;
    }

    public boolean act(float delta) {
        // After completion every further call returns true at once without calling update or end
        // again.
        if (complete) return true;
        Pool<?> pool = getPool();
        setPool(null); // Ensure this action can't be returned to the pool inside the update method.
        try {
            if (!began) {
                begin();
                began = true;
            }
            time += delta;
            // Decided before percent so the last update gets exactly 1: with duration 2 and time
            // going from 1.9 to 2.1, percent is 1, not 1.05.
            complete = time >= duration;
            float percent;
            if (complete)
                percent = 1;
            else {
                percent = time / duration;
                if (interpolation != null) percent = interpolation.apply(percent);
            }
            // Reverse maps percent p to 1 - p, so 0.25 is passed as 0.75 and the final call passes
            // 0.
            update(reverse ? 1 - percent : percent);
            if (complete)
                end();
            return complete;
        } finally {
            // Runs even if begin, update or end throws, so the pool detached above is always put
            // back.
            setPool(pool);
        }
    }

    /**
     * Called the first time {@link #act(float)} is called.
     */
    protected void begin() {
        // Do nothing.
    }

    /**
     * Called the last time {@link #act(float)} is called.
     */
    protected void end() {
        // Do nothing.
    }

    /**
     * Called each frame.
     *
     * @param percent Progress from 0 to 1.
     */
    protected abstract void update(float percent);

    /**
     * Causes the action to be considered complete the next time {@link #act(float)} is called.
     */
    public void finish() {
        // The next act adds its delta on top, so time >= duration holds and that call completes
        // with percent 1.
        time = duration;
    }

    /**
     * Only the per-run state is cleared; duration, interpolation and reverse keep their values.
     */
    public void restart() {
        time = 0;
        began = false;
        complete = false;
    }

    public void reset() {
        super.reset();
        reverse = false;
        interpolation = null;
    }

    public float getTime() {
        return time;
    }

    public void setTime(float time) {
        this.time = time;
    }

    public float getDuration() {
        return duration;
    }

    public void setDuration(float duration) {
        this.duration = duration;
    }

    public Interpolation getInterpolation() {
        return interpolation;
    }

    public void setInterpolation(Interpolation interpolation) {
        this.interpolation = interpolation;
    }

    public boolean isReverse() {
        return reverse;
    }

    public void setReverse(boolean reverse) {
        this.reverse = reverse;
    }
    @SuppressWarnings("unused")
    private transient boolean reverse;

    /**
     * Written by the editor selector below; act reads interpolation, not this field.
     */
    public Interpolations in;
    @SuppressWarnings("unused")
    private transient float time;

    final public void onCreateUI(Table mainTable, Skin skin) {
        super.onCreateUI(mainTable, skin);
    }

    @Override
    public void createUI(Table mainTable, Skin skin, EditorActor forActor, EditorContext proxyInterface) {
        super.createUI(mainTable, skin, forActor, proxyInterface);


        SectionHeader groupHeader = new SectionHeader(getClass().getSimpleName(), mainTable, skin);
        groupHeader.setColor(new Color(1, 1, 0, 0.5f));
        mainTable.row().padBottom(10);
        groupHeader = new SectionHeader("|", mainTable, skin);
        groupHeader.setColor(new Color(1, 1, 0, 0));
        // The slider spans 0 to 1 in steps of 0.01 and writes straight into duration.
        new SliderField(mainTable, skin, "Action duration", 0, 1, 0.01f) {
            @Override
            public float getValue() {
                return getDuration();
            }

            @Override
            public void onSetValue(float value) {
                super.onSetValue(value);
                setDuration(value);
            }
        };


        new ObjectSelector(mainTable, skin, Interpolations.class, "Interpolation") {
            @Override
            public Object getValue() {
                // When nothing has been chosen yet, the selector shows linear.
                return in != null ? in : Interpolations.linear;
            }

            @Override
            public void onSetValue(Object value) {
                Interpolations newVal = (Interpolations) value;
                super.onSetValue(newVal);
                in = newVal;
            }
        };
    }

    @Override
    public String toString() {
        return "[GREEN]" + this.getDuration() + "ms |[WHITE]  " + super.toString();
    }
}
