/*
 * Extends the shared tween settings with a 1-based tween type and an optional link to a generator,
 * and builds the editor rows for them. createUIEditor adds a type box, a repeat-mode selector,
 * repeat and delay sliders when repeating is on, a generator box and, for some types, an amplitude
 * slider or a colour picker. Changes to the type or the repeat mode ask StageEditor to show or
 * refresh the tween window and set ComponentVisibility.dirty. The generator link is stored as a
 * UUID and resolved to a GeneratorComponent on demand by getIsDependentOnGenerator.
 */
package axl.editor.io;

import axl.actors.EditorActor;
import axl.components.GeneratorComponent;
import app.editor.ComponentVisibility;
import app.editor.HsbColorPicker;
import app.editor.ObjectSelector;
import app.editor.SliderField;
import app.editor.TweenEditPanel;
import app.editor.TweenRepeat;
import game.stages.StageEditor;
import axl.tweens.TweenEquationLists;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import java.util.ArrayList;

public class DefinitionTween extends BasicTween {

    /**
     * Tween types are 1-based. For example, type 1 is the first entry of getTweenTypeNames, at
     * index 0.
     */
    public int mTweenType = 1;
    /**
     * Filled from mDependentOnGeneratorUUID by getIsDependentOnGenerator, or set directly by
     * setIsDependentOnGenerator.
     */
    private transient GeneratorComponent mDependentOnGenerator = null; //dont save

    /**
     * Copies the base tween settings, then the type. The generator link is not copied.
     */
    @Override
    public void set(DefinitionTween pTween) {
        super.set(pTween);
        this.mTweenType = pTween.mTweenType;
    }

    @Override
    public String toString() {
        // Throws if mTweenType is outside 1..number of tween type names.
        return "" + TweenEquationLists.getTweenTypeNames().get(mTweenType - 1) + "(id:" + mTweenType + "),d="
                + duration + ",eq:" + mEquation;
    }

    public void resetToInitial(final EditorActor pEditorActor, final StageEditor stageEditor) {
    }

    //UI-related for editor
    @Override
    public void createUIEditor(final EditorActor pEditorActor, final TweenEditPanel pRoot, final Skin pSkin) {
        super.createUIEditor(pEditorActor, pRoot, pSkin);
        pRoot.row();

        final SelectBox<String> s = new SelectBox<String>(pSkin);
        s.setItems(TweenEquationLists.getTweenTypeNames());

        pRoot.add(new Label("Tween Type", pSkin)).align(Align.left);
        pRoot.add(new Label("", pSkin));
        pRoot.add(s).align(Align.left);

        // Converts the 1-based type to a box index, so type 7 selects index 6.
        s.setSelectedIndex(mTweenType - 1);

        s.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Picking index 9 stores type 10. The window is opened when it has never been
                // created and refreshed when it is visible. A window that exists but is hidden is
                // left alone.
                mTweenType = s.getSelectedIndex() + 1;

                //open the tween window, or refresh it when shown
                if (StageEditor.instance.tweenWindow == null || StageEditor.instance.tweenWindow.isVisible()) {
                    StageEditor.instance.showTweenOptions(DefinitionTween.this, pEditorActor);
                }
                ComponentVisibility.dirty = true;
            }
        });

        pRoot.row();

        new ObjectSelector(pRoot, pSkin, TweenRepeat.class, "Repeat Mode") {
            @Override
            public Object getValue() {
                return mRepeatMode;
            }

            @Override
            public void onSetValue(Object pObject) {
                TweenRepeat repeatMode = (TweenRepeat) pObject;
                super.onSetValue(repeatMode);
                mRepeatMode = repeatMode;
                //force refresh Window
                if (StageEditor.instance.tweenWindow != null) {
                    if (StageEditor.instance.tweenWindow.isVisible()) {
                        StageEditor.instance.showTweenOptions(DefinitionTween.this, pEditorActor);
                    }
                }
                ComponentVisibility.dirty = true;
            }
        };

        // This check runs once per build. If repeat is off at that point, no repeat or delay
        // sliders are added.
        if (mRepeatMode != TweenRepeat.off) {
            // The range starts at -1, so the repeat count can be -1 as well as 0 to 25.
            new SliderField(pRoot, pSkin, "Repeat", -1, 25, 1f) {
                @Override
                public void onSetValue(final float value) {
                    super.onSetValue(value);
                    mRepeat = (int) value;
                }

                @Override
                public float getValue() {
                    return mRepeat;
                }
            };

            new SliderField(pRoot, pSkin, "Delay", 0, 5, 0.01f) {
                @Override
                public void onSetValue(final float value) {
                    super.onSetValue(value);
                    mDelay = value;
                }

                @Override
                public float getValue() {
                    return mDelay;
                }
            };
        }

        // The box only ever offers "null" and the stored UUID. Index 0 means no generator.
        final Array<String> dependentOnGeneratorStrings = new Array<String>();
        dependentOnGeneratorStrings.add("null");
        if (mDependentOnGeneratorUUID != null) {
            dependentOnGeneratorStrings.add(mDependentOnGeneratorUUID);
        }

        final SelectBox<String> box1 = new SelectBox<String>(pSkin);
        box1.setItems(dependentOnGeneratorStrings);
        if (mDependentOnGeneratorUUID != null) {
            box1.setSelectedIndex(1);
        }

        // Choosing "null" clears both the cached component and the UUID. Choosing the stored UUID
        // only shows a system message and changes nothing.
        box1.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                if (box1.getSelectedIndex() == 0) {
                    setIsDependentOnGenerator(null);
                    mDependentOnGeneratorUUID = null;
                } else {
                    StageEditor.instance.showSystemMessage("error 100 jak sto");
                }
            }
        });

        pRoot.add(new Label("Depends on generator", pSkin)).align(Align.left);
        pRoot.add(new Label("", pSkin));
        pRoot.add(box1).align(Align.left).fillX();


        pRoot.row();
        // amplitude slider step and maximum depend on the tween type
        float ampStep = 0.1f, ampMax = 5;

        // Type 8 gets an amplitude range of 0 to 125 in steps of 0.01, and type 11 gets 0 to 2 in
        // steps of 0.01. Type 16 adds a colour picker bound to targetColor instead of a slider.
        switch (mTweenType) {
            case 7:
            case 8:
            case 9:
                ampMax = 125;
                ampStep = 0.01f;
                break;
            case 10:
            case 11:
            case 12:
                ampMax = 2;
                ampStep = 0.01f;
                break;
            case 16:
                new HsbColorPicker(160, 16, pRoot, pSkin, "Target color") {
                    @Override
                    public void onSetValue(final Color pValue) {
                        super.onSetValue(pValue);
                        targetColor.set(pValue);
                    }

                    @Override
                    public Color getValue() {
                        return targetColor;
                    }
                };
                break;
        }
        pRoot.row();

        // The amplitude slider appears only for types 7 to 12, the types whose range the switch
        // above set.
        if (mTweenType == 10 || mTweenType == 11 || mTweenType == 12 || mTweenType == 7 || mTweenType == 8
                || mTweenType == 9) {
            new SliderField(pRoot, pSkin, "Amplitude", 0, ampMax, ampStep) {
                @Override
                public void onSetValue(final float pValue) {
                    super.onSetValue(pValue);
                    amp = pValue;
                }

                @Override
                public float getValue() {
                    return amp;
                }
            };
        }

        pRoot.row();
    }

    public String mDependentOnGeneratorUUID = null;

    /**
     * Resolves the UUID by case-insensitive match against the given generators and caches the
     * first hit. It returns null when there is no UUID. When nothing matches, it returns null and
     * searches again on the next call. Once a component is cached, it is returned even if a
     * different list is passed later.
     */
    public GeneratorComponent getIsDependentOnGenerator(final ArrayList<GeneratorComponent> pGenerators) {
        if (mDependentOnGeneratorUUID != null && mDependentOnGenerator == null) {
            for (GeneratorComponent gc : pGenerators) {
                if (gc.uuid_local.equalsIgnoreCase(mDependentOnGeneratorUUID)) {
                    mDependentOnGenerator = gc;
                    break;
                }
            }
        }

        return mDependentOnGenerator;
    }

    /**
     * Sets only the cached component and leaves the UUID as it is.
     */
    public void setIsDependentOnGenerator(GeneratorComponent pGeneratorComponent) {
        mDependentOnGenerator = pGeneratorComponent;
    }
}
