/*
 * Holds the editable settings of a soft body built from a ring of satellites, and builds the
 * editor controls that read and write them. onCreateUI first lets the shared definition add its
 * own rows to the table, then appends one widget per setting. Each anonymous widget reads the
 * current field through getValue and writes the edited value straight back in onSetValue, so the
 * fields themselves are the only state the widgets share.
 */
package axl.editor.io;

import app.editor.ColliderPropertyWidget;
import app.editor.SliderField;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class DefinitionSoftBody extends _SharedDefinition {

    /**
     * Number of satellites. The "Sat Count" slider limits it to 0 to 36.
     */
    public int softbody_satelites = 12;
    /**
     * Picks the name that getTypeName returns: 0 and 1 have names, and any other value gives an
     * empty string. onCreateUI has no control for it.
     */
    public int softbody_type = 0;

    public float softbody_sateliteRadius = 4.0f;
    public float softbody_frequency = 5.0f;
    public float softbody_damping = 0.5f;
    public float softbody_sateliteDistance = 30.0f;
    public int softbody_sateliteCollider = 0;

    /**
     * Marked transient, so it is left out when the definition is serialized.
     */
    public transient boolean is_dirty = false;

    public DefinitionSoftBody() {
    }

    @Override
    public void onCreateUI(final Table pRoot, final Skin skin, boolean multiSelection) {
        super.onCreateUI(pRoot, skin, multiSelection);

        new ColliderPropertyWidget(pRoot, skin, "Sat Collider") {
            @Override
            public void onSetValue(int value) {
                super.onSetValue(value);
                softbody_sateliteCollider = value;
            }

            @Override
            public int getValue() {
                return softbody_sateliteCollider;
            }
        };

        new SliderField(pRoot, skin, "SB Damping", 0f, 1f, 0.01f) {
            @Override
            public void onSetValue(final float value) {
                super.onSetValue(value);
                softbody_damping = value;
            }

            @Override
            public float getValue() {
                return softbody_damping;
            }
        };

        new SliderField(pRoot, skin, "SB Frequency", 0f, 20f, 0.01f) {
            @Override
            public void onSetValue(final float value) {
                super.onSetValue(value);
                softbody_frequency = value;
            }

            @Override
            public float getValue() {
                return softbody_frequency;
            }
        };

        new SliderField(pRoot, skin, "Sat Radius", 0f, 50f, 0.1f) {
            @Override
            public void onSetValue(final float value) {
                super.onSetValue(value);
                softbody_sateliteRadius = value;
            }

            @Override
            public float getValue() {
                return softbody_sateliteRadius;
            }
        };

        // The slider works in floats with a step of 1. onSetValue truncates with an int cast, so
        // 12.0 becomes 12, and getValue widens the count back to float.
        new SliderField(pRoot, skin, "Sat Count", 0f, 36f, 1f) {
            @Override
            public void onSetValue(final float value) {
                super.onSetValue(value);
                softbody_satelites = (int) value;
            }

            @Override
            public float getValue() {
                return softbody_satelites;
            }
        };

        new SliderField(pRoot, skin, "Sat distance", 0f, 250f, 0.1f) {
            @Override
            public void onSetValue(final float value) {
                super.onSetValue(value);
                softbody_sateliteDistance = value;
            }

            @Override
            public float getValue() {
                return softbody_sateliteDistance;
            }
        };
    }

    /**
     * Maps a type number to its display name: 0 gives "Rims", 1 gives "Circles", and anything
     * else, negatives included, gives "". It reads the argument rather than softbody_type, so
     * callers can look up any type.
     */
    public String getTypeName(int pTypeInt) {
        final String typeName;
        switch (pTypeInt) {
            case 0:
                typeName = "Rims";
                break;

            case 1:
                typeName = "Circles";
                break;

            default:
                typeName = "";
                break;
        }
        return typeName;
    }
}
