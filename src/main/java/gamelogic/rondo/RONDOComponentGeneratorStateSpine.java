/*
 * Shows a Spine skeleton that follows its owner actor and loops an "on" or "off" animation to
 * match the state of a physics-action generator component. onLoadComponent checks that both named
 * animations exist, creates the skeleton on the stage, places it, and resolves the generator
 * either by the stored UUID or by class. Each act reads the generator's current state and swaps
 * the animation only when that state differs from the last one seen. draw advances and renders the
 * skeleton, and releaseHandles hands the animation back to the world manager and drops the
 * references. The editor UI edits the animation names, the generator choice, the scale and the
 * offsets.
 */
package gamelogic.rondo;

import axl.actors.AnchoredActor;
import axl.actors.EditorActor;
import axl.actors.generators.actionsPhysics.GeneratorState;
import axl.components.ComponentGeneratorPhysicsAction;
import game.core.GameApplication;
import app.editor.ComponentSelector;
import app.editor.PropertyTable;
import app.editor.SliderField;
import app.editor.TextValueField;
import axl.editor.brushes._BrushItem;
import axl.editor.io.DefinitionComponent;
import axl.editor.io.ExplosionSaveable;
import axl.editor.io.Savefile;
import app.spine.SpineAnimation;
import game.stages.DestructibleStage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;

public class RONDOComponentGeneratorStateSpine extends DefinitionComponent {

    /** UUID of the generator to listen state change */
    private String generatorUUID;
    /**
     * Resolved on every load rather than saved, and read on each act to get the generator's
     * current state.
     */
    transient ComponentGeneratorPhysicsAction componentGenerator;

    public float scale = 1f;

    /**
     * Offset from the owner's position, added on load and on every act; for example, an owner at
     * (50, 20) with oX = 10 and oY = -5 puts the skeleton at (60, 15).
     */
    public float oX = 0;
    public float oY = 0;

    /** Animation names for generator running state. */
    public String animationOn = "on";
    public String animationOff = "off";
    public String skeletonName = "bondi-sensor";

    /** Spine objects. */
    private transient SpineAnimation stateAnimation;

    /** Last observed generator state */
    transient GeneratorState state = null;

    @Override
    public boolean onLoadComponent(final EditorActor owner, final DestructibleStage world, boolean entered,
                                   ExplosionSaveable explosionSaveable, _BrushItem brushItem, Savefile savefile) {
        boolean ok = super.onLoadComponent(owner, world, entered, explosionSaveable, brushItem, savefile);
        // Both animation names are checked before the skeleton is created, so a missing name fails
        // the load without putting an animation on the stage.
        if (!GameApplication.instance.worldManager.hasAnimation(skeletonName, animationOff)) {
            return false;
        }
        if (!GameApplication.instance.worldManager.hasAnimation(skeletonName, animationOn)) {
            return false;
        }

        // spine
        stateAnimation = GameApplication.instance.worldManager.createAnimationOnStage(skeletonName, false, world);
        if (stateAnimation == null)
            return false;

        // Always starts on the looping off animation on track 0, whatever the generator's initial
        // state is.
        stateAnimation.animationState.setAnimation(0, animationOff, true);
        stateAnimation.setPosition(getOwner().getX() + oX, getOwner().getY() + oY);
        stateAnimation.setUniformScale(scale);

        // A null or empty UUID falls back to the generator component found by class on the owner's
        // saveable; otherwise the component chosen in the editor is looked up by its UUID.
        if (generatorUUID == null || generatorUUID.length() == 0) {
            componentGenerator = (ComponentGeneratorPhysicsAction) owner.mExplosionSaveable.findComponent(ComponentGeneratorPhysicsAction.class);
        } else {
            componentGenerator = (ComponentGeneratorPhysicsAction) owner.mExplosionSaveable.findComponentByUUID(generatorUUID);
        }
        state = componentGenerator.initial_state;

        // Returns the base class result, which the checks above can only turn from true into
        // false.
        return ok;
    }

    @Override
    public void act(float delta, final AnchoredActor anchorActor, DestructibleStage world) {
        if (!mLoaded)
            return;
        super.act(delta, anchorActor, world);

        if (stateAnimation != null) {
            // Position and scale are set again on every frame, so the skeleton follows owner
            // movement and live slider edits.
            stateAnimation.setPosition(getOwner().getX() + oX, getOwner().getY() + oY);
            stateAnimation.setUniformScale(scale);


            // check state, update animation
            if (state != componentGenerator.current_state) {
                System.out.println("newstate:"+state);
                state = componentGenerator.current_state;
                if (state == GeneratorState.RUNNING) {
                    stateAnimation.animationState.setAnimation(0, animationOn, true);
                }

                if (state == GeneratorState.STOPPED) {
                    stateAnimation.animationState.setAnimation(0, animationOff, true);
                }
            }
        }
    }

    @Override
    public void draw(float delta, ShapeRenderer renderer, Camera camera) {
        if (!mLoaded)
            return;
        super.draw(delta, renderer, camera);

        // Advances the skeleton by the frame's global delta rather than by the delta passed in.
        stateAnimation.update(Gdx.graphics.getDeltaTime());
        stateAnimation.renderSkeleton(GameApplication.instance.skeletonRenderer);

    }

    @Override
    public void releaseHandles() {
        super.releaseHandles();

        // The animation goes back to the world manager. With stateAnimation null, act skips its
        // update block.
        if (stateAnimation != null) {
            GameApplication.instance.worldManager.removeAnimation(stateAnimation);
        }

        componentGenerator = null;
        state = null;

        stateAnimation = null;

    }


    /**
     * Each field writes straight into a field of this component. Animation names and the generator
     * choice take effect on the next load, and scale and offsets take effect on the next act.
     */
    @Override
    public void onCreateComponentUI(final PropertyTable propertyTable, final Skin skin, final EditorActor owner) {
        // animation
        new TextValueField("Animation off", propertyTable, skin) {
            @Override
            protected void onSetValue(String string) {
                super.onSetValue(string);
                animationOff = string;
            }

            @Override
            protected String getValue() {
                super.getValue();
                return animationOff;
            }
        };
        new TextValueField("Animation on", propertyTable, skin) {
            @Override
            protected void onSetValue(String string) {
                super.onSetValue(string);
                animationOn = string;
            }

            @Override
            protected String getValue() {
                super.getValue();
                return animationOn;
            }
        };

        // selector
        new ComponentSelector(getOwner().mExplosionSaveable, ComponentGeneratorPhysicsAction.class, propertyTable, skin, "ComponentGeneratorPhysicsAction:") {
            @Override
            public void onSetValue(DefinitionComponent value) {
                super.onSetValue(value);
                // Stores the chosen generator's UUID as a string, which onLoadComponent uses for
                // the lookup by UUID.
                generatorUUID = "" + value.getUUID();
            }

            @Override
            public String getValue() {
                return generatorUUID;
            }
        };


        // properties scale offset
        new SliderField(propertyTable, skin, "Scale", 0, 3, 0.01f) {
            @Override
            public void onSetValue(float value) {
                super.onSetValue(value);
                scale = value;
            }

            @Override
            public float getValue() {
                return scale;
            }
        };

        // properties scale offset
        new SliderField(propertyTable, skin, "X", -100, 100, 0.01f) {
            @Override
            public void onSetValue(float value) {
                super.onSetValue(value);
                oX = value;
            }

            @Override
            public float getValue() {
                return oX;
            }
        };

        // properties scale offset
        new SliderField(propertyTable, skin, "oY", -100, 100, 0.01f) {
            @Override
            public void onSetValue(float value) {
                super.onSetValue(value);
                oY = value;
            }

            @Override
            public float getValue() {
                return oY;
            }
        };
    }

    @Override
    public Array<Class<? extends DefinitionComponent>> checkRequirements() {
        // The generator is declared as required because onLoadComponent casts the found component
        // and reads its state.
        Array<Class<? extends DefinitionComponent>> array = new Array<Class<? extends DefinitionComponent>>();
        array.add(ComponentGeneratorPhysicsAction.class);
        return array;
    }



}
