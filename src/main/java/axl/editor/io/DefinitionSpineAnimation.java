/*
 * Describes which Spine skeleton and animation to play and how, and builds the editor rows that
 * choose them. createUI fills a skeleton list from the world manager, preselects the stored
 * skeleton and animation by case-insensitive name, and wires change listeners that write the
 * chosen names back into skeletonName and animationName. The sliders and the checkbox edit time
 * scale, x/y scale and looping in place. setup later copies only the scale and the time scale onto
 * a pooled SpineAnimation.
 */
package axl.editor.io;

import axl.actors.EditorActor;
import axl.actors.mesh.EditorContext;
import game.core.GameApplication;
import app.editor.CheckBoxProperty;
import app.editor.DualSliderField;
import app.editor.SliderField;
import app.spine.SpineAnimation;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.SkeletonData;

public class DefinitionSpineAnimation extends _SharedDefinition {

    public String skeletonName;
    public String animationName = "undefined";
    public float sX = 1f;
    public float sY = 1f;
    public float tS = 1f;
    public boolean loop = true;

    public boolean internalDirty = false;

    public DefinitionSpineAnimation() {
    }

    /**
     * When true, the skeleton row is left out of the table. The box is still built, and its
     * selection still decides which animations are offered.
     */
    public transient boolean UIskeletonSelectHidden = false;
    /**
     * Label text shown in front of the animation box.
     */
    public transient String UITitle = "Animation";

    @Override
    public void createUI(final Table pRoot, final Skin pSkin, final EditorActor pEditorActor, final EditorContext pEditorContext) {
        super.createUI(pRoot, pSkin, pEditorActor, pEditorContext);
        pRoot.row();

        final SelectBox<SkeletonData>
                skeletonBox = new SelectBox<SkeletonData>(pSkin);
        skeletonBox.setItems(GameApplication.instance.worldManager.getSkeletonDataList());
        if (!UIskeletonSelectHidden) {
            pRoot.add(new Label("Spine skeleton", pSkin)).left();
            pRoot.add(new Label("", pSkin));
            pRoot.add(skeletonBox).left();
        }

        // Every skeleton whose name matches, ignoring case, is selected in turn, so the last match
        // wins. With no match, the box keeps the selection made by setItems.
        for (SkeletonData s : skeletonBox.getItems()) {
            if (s.getName().equalsIgnoreCase(skeletonName)) {
                skeletonBox.setSelected(s);
            }
        }

        SkeletonData selectedSkeleton = skeletonBox.getSelected();
        final SelectBox<Animation> animationBox = new SelectBox<Animation>(pSkin);

        // An "undefined" entry with no timelines and zero duration goes first so the box can show
        // that no animation is chosen. It matches the default value of animationName.
        Array<Animation> animations = new Array<Animation>();
        animations.add(new Animation("undefined", new Array<>(), 0.0f));
        for (Animation a : selectedSkeleton.getAnimations()) {
            animations.add(a);
        }

        animationBox.setItems(animations);

        // Only the skeleton's own animations are searched, never the placeholder. When
        // animationName is "undefined" or unknown, the box keeps the selection made by setItems.
        for (Animation s : selectedSkeleton.getAnimations()) {
            if (s.getName().equalsIgnoreCase(animationName)) {
                animationBox.setSelected(s);
            }
        }

        skeletonBox.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // After a skeleton change, the list holds only that skeleton's animations, without
                // the "undefined" entry. This listener does not change animationName.
                animationBox.setItems(skeletonBox.getSelected().getAnimations());
                skeletonName = skeletonBox.getSelected().getName();
            }
        });

        animationBox.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                animationName = animationBox.getSelected().getName();
            }
        });

        // Gives a skeleton name that was never set the name of the first listed skeleton.
        // animationName starts as "undefined", so the inner branch runs only if it was set to
        // null, and then it takes the first item of the animation box, which is the placeholder.
        if (skeletonName == null) {
            if (skeletonBox.getItems().size > 0) {
                skeletonName = skeletonBox.getItems().get(0).getName();
                if (animationName == null) {
                    if (animationBox.getItems().size > 0) {
                        animationName = animationBox.getItems().get(0).getName();
                    }
                }
            }
        }

        pRoot.row();
        pRoot.add(new Label(UITitle, pSkin)).left();
        pRoot.add(new Label("", pSkin));
        pRoot.add(animationBox).width(150).left();
        pRoot.row();

        new SliderField(pRoot, pSkin, "Time scale", -3, 3, 0.01f) {
            @Override
            public void onSetValue(final float value) {
                super.onSetValue(value);
                tS = value;
            }

            @Override
            public float getValue() {
                return tS;
            }
        };

        new DualSliderField(pRoot, pSkin, "Scale", "x", "y", -3, 3, 0.01f) {
            @Override
            public void onFirstChanged(final float value) {
                super.onFirstChanged(value);
                sX = value;
            }

            @Override
            public float getFirst() {
                return sX;
            }

            @Override
            public float getSecond() {
                return sY;
            }

            @Override
            public void onSecondChanged(final float value) {
                super.onSecondChanged(value);
                sY = value;
            }
        };

        new CheckBoxProperty(pRoot, pSkin, "Loop") {
            @Override
            public boolean getValue() {
                return loop;
            }

            @Override
            public void onSetValue(final boolean pValue) {
                super.onSetValue(pValue);
                loop = pValue;
            }
        };
    }

    /**
     * Applies only the x/y scale and the time scale. The loop flag and the two names are not used
     * here.
     */
    public void setup(final SpineAnimation pPooledAnimation) {
        pPooledAnimation.setScale(sX, sY);
        pPooledAnimation.timeScale = tS;
    }
}
