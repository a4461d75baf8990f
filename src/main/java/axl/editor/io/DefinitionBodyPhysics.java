/*
 * Holds the Box2D body settings of an editor definition and builds the property rows that edit
 * them. onCreateUI adds, in order, a body-type selector, a collider index widget, six checkboxes
 * and, for non-static bodies, four sliders. Each widget reads its value through getValue and
 * writes it back into mBodyDef, mColliderIndex or isSensor in onSetValue. Every write is followed
 * by applyToSelectedBody, so an override of that hook always sees the definition already updated.
 * The two constructors differ only in whether they set the body type.
 */
package axl.editor.io;

import axl.box2d.BodyDefClipped;
import app.editor.CheckBoxSetting;
import app.editor.ColliderPropertyWidget;
import app.editor.ObjectSelector;
import app.editor.SliderField;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class DefinitionBodyPhysics extends _SharedDefinition {
    /**
     * Index picked in the Collider widget, kept beside mBodyDef rather than inside it; starts at
     * 0.
     */
    public int mColliderIndex = 0;
    public BodyDefClipped mBodyDef;
    /**
     * Sensor flag kept outside mBodyDef; only the Sensor checkbox reads or writes it in this
     * class.
     */
    public boolean isSensor;

    /**
     * Leaves mBodyDef.type at whatever the BodyDefClipped constructor sets.
     */
    public DefinitionBodyPhysics() {
        mBodyDef = new BodyDefClipped();
        isSensor = false;
    }

    public DefinitionBodyPhysics(BodyDef.BodyType type) {
        mBodyDef = new BodyDefClipped();
        mBodyDef.type = type;
        isSensor = false;
    }

    /**
     * Hook run after every value change made through the widgets below. It does nothing here, and
     * being protected and non-final it can be overridden to push the new values onto a body.
     */
    protected void applyToSelectedBody() {

    }

    @Override
    public void onCreateUI(Table table, Skin mSkin, final boolean modifyForActor) {
        // Base rows are built before the physics rows that follow.
        super.onCreateUI(table, mSkin, modifyForActor);

        new ObjectSelector(table, mSkin, BodyDef.BodyType.class, "Type") {
            @Override
            public Object getValue() {
                return mBodyDef.type;
            }

            @Override
            public void onSetValue(Object val) {
                // The selector hands back an Object, and the cast holds because the selector was
                // built over BodyDef.BodyType.class.
                BodyDef.BodyType newVal = (BodyDef.BodyType) val;
                super.onSetValue(newVal);
                // Changing the type here does not add or remove the sliders guarded further down,
                // because that guard is evaluated only while onCreateUI runs.
                mBodyDef.type = newVal;
                applyToSelectedBody();
            }
        };

        new ColliderPropertyWidget(table, mSkin, "Collider") {
            @Override
            public void onSetValue(int newVal) {
                super.onSetValue(newVal);
                mColliderIndex = newVal;
                applyToSelectedBody();
            }

            @Override
            public int getValue() {
                return mColliderIndex;
            }
        };

        new CheckBoxSetting(table, mSkin, "Sensor") {
            @Override
            public void onSetValue(boolean val) {
                super.onSetValue(val);
                isSensor = val;
                applyToSelectedBody();
            }

            @Override
            public boolean getValue() {
                return isSensor;
            }
        };
        new CheckBoxSetting(table, mSkin, "Fixed rotation") {
            @Override
            public void onSetValue(boolean val) {
                super.onSetValue(val);
                mBodyDef.fixedRotation = val;
                applyToSelectedBody();
            }

            @Override
            public boolean getValue() {
                return mBodyDef.fixedRotation;
            }
        };
        new CheckBoxSetting(table, mSkin, "isBullet ?") {
            @Override
            public void onSetValue(boolean val) {
                super.onSetValue(val);
                mBodyDef.bullet = val;
                applyToSelectedBody();
            }

            @Override
            public boolean getValue() {
                return mBodyDef.bullet;
            }
        };
        new CheckBoxSetting(table, mSkin, "Active") {
            @Override
            public void onSetValue(boolean val) {
                super.onSetValue(val);
                mBodyDef.active = val;
                applyToSelectedBody();
            }

            @Override
            public boolean getValue() {
                return mBodyDef.active;
            }
        };
        new CheckBoxSetting(table, mSkin, "AllowSleep") {
            @Override
            public void onSetValue(boolean val) {
                super.onSetValue(val);
                mBodyDef.allowSleep = val;
                applyToSelectedBody();
            }

            @Override
            public boolean getValue() {
                return mBodyDef.allowSleep;
            }
        };
        new CheckBoxSetting(table, mSkin, "Awake") {
            @Override
            public void onSetValue(boolean val) {
                super.onSetValue(val);
                mBodyDef.awake = val;
                applyToSelectedBody();
            }

            @Override
            public boolean getValue() {
                return mBodyDef.awake;
            }
        };
        // The velocity, damping and gravity sliders appear only when the type is not StaticBody at
        // build time. For example, a body that is static when the table is built shows none of the
        // four sliders, even after the selector switches it to DynamicBody, until onCreateUI runs
        // again.
        if (mBodyDef.type != BodyDef.BodyType.StaticBody) {
            // Angular velocity may be set in either direction, from -10 to 10.
            new SliderField(table, mSkin, "Angular Velocity", -10, 10, 0.01f) {
                @Override
                public void onSetValue(float newVal) {
                    super.onSetValue(newVal);
                    mBodyDef.angularVelocity = newVal;
                    applyToSelectedBody();
                }

                @Override
                public float getValue() {
                    return mBodyDef.angularVelocity;
                }
            };
            // Both damping sliders start at 0, so a negative damping value cannot be entered here.
            new SliderField(table, mSkin, "Angular Damping", 0, 2, 0.01f) {
                @Override
                public void onSetValue(float newVal) {
                    super.onSetValue(newVal);
                    mBodyDef.angularDamping = newVal;
                    applyToSelectedBody();
                }

                @Override
                public float getValue() {
                    return mBodyDef.angularDamping;
                }
            };
            new SliderField(table, mSkin, "Linear Damping", 0, 2, 0.01f) {
                @Override
                public void onSetValue(float newVal) {
                    super.onSetValue(newVal);
                    mBodyDef.linearDamping = newVal;
                    applyToSelectedBody();
                }

                @Override
                public float getValue() {
                    return mBodyDef.linearDamping;
                }
            };
            // Gravity scale may go down to -3, and a negative scale reverses gravity's pull on the
            // body in Box2D.
            new SliderField(table, mSkin, "Gravity scale", -3, 3, 0.01f) {
                @Override
                public void onSetValue(float newVal) {
                    super.onSetValue(newVal);
                    mBodyDef.gravityScale = newVal;
                    applyToSelectedBody();
                }

                @Override
                public float getValue() {
                    return mBodyDef.gravityScale;
                }
            };
        }

    }
}
