/*
 * Changes the body type of a target actor in two steps. An enabled start contact picks the target
 * and queues a MODIFY_BODY job on the physics world that carries this action. When the job runs,
 * onJobExecute sets the target body's type to mNewBodyType if mChangeBodyType is on. mTargetActor
 * is the state the two steps share. createUI adds a checkbox for the switch and, if it is on, a
 * dropdown of body types.
 */
package axl.actors.generators.actionsPhysics;

import axl.actors.AnchoredActor;
import axl.actors.EditorActor;
import axl.components.ComponentGeneratorPhysicsAction;
import axl.components.GeneratorComponent;
import game.core.JobPhysicsToDo;
import app.editor.CheckBoxSetting;
import game.stages.DestructibleStage;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import axl.actors.generators.sensors.BodySensor;

public class PhysicsAction_BodyTypeChanger extends BasePhysicsContactAction {
    /**
     * No field initializer, so the constructor always sets it to DynamicBody.
     */
    protected BodyDef.BodyType mNewBodyType;
    /**
     * Read when the job executes, not when it is queued, so a later contact before the job runs
     * redirects the earlier job too.
     */
    public transient EditorActor mTargetActor;
    private boolean mChangeBodyType = true;

    public PhysicsAction_BodyTypeChanger() {
        if (mNewBodyType == null) {
            mNewBodyType = BodyDef.BodyType.DynamicBody;
        }
    }

    @Override
    public String toString() {
        return "Change body type";
    }

    @Override
    public void onStartContactAction(Body contactBody, DestructibleStage pParentScene, Contact mLastContact, AnchoredActor owner, GeneratorComponent generator) {
        if (mLocalActionSettings.executeOnStartContact) {
            // The owner is the default, which covers pointAtSelf, any other point type, and
            // pointAtActor with no actor found.
            this.mTargetActor = owner;

            switch (generator.mDestinationPoint.getType()) {
                case pointAtSelf:
                    this.mTargetActor = owner;
                    break;
                case pointAtActor:
                    if (generator.mDestinationPoint.getActor(pParentScene) != null) {
                        this.mTargetActor = generator.mDestinationPoint.getActor(pParentScene);
                    }
                    break;
                default:
                    break;
            }
            // The job carries this action. onJobExecute reads mTargetActor when the job runs,
            // not the body stored in the job.
            JobPhysicsToDo jptd = new JobPhysicsToDo(this);
            jptd.type = JobPhysicsToDo.TYPES.MODIFY_BODY;
            // Body of the target at queue time.
            jptd.body = this.mTargetActor.getBody();

            pParentScene.box2dworld.addJob(jptd);
        }
    }

    @Override
    public boolean onJobExecute(JobPhysicsToDo jptd, DestructibleStage stage) {
        if (mChangeBodyType) {
            // The type is set only when it differs, so a body already of the requested type is
            // left alone.
            if (!mTargetActor.getBody().getType().equals(mNewBodyType)) {
                mTargetActor.getBody().setType(mNewBodyType);
            }
        }
        // Returns true whether or not the type was changed.
        return true;
    }

    @Override
    public void onFinishContactAction(BodySensor pSensor, DestructibleStage stage, GeneratorComponent generator, AnchoredActor pMyActor) {

    }

    @Override
    public void onTimeUpInGenerator(ComponentGeneratorPhysicsAction action, BodySensor sensor, DestructibleStage stage, AnchoredActor pMyActor) {

    }

    @Override
    public void onRestartAction(DestructibleStage stage, EditorActor forActor, GeneratorComponent generator) {

    }

    public void act(GeneratorComponent generator, float delta, DestructibleStage stage, BodySensor sensor, AnchoredActor mMyActor) {

    }

    @Override
    public void createUI(Table mainTable, Skin skin, GeneratorComponent generator, EditorActor forActor) {
        super.createUI(mainTable, skin, generator, forActor);

        new CheckBoxSetting(mainTable, skin, "Change body type") {
            @Override
            public void onSetValue(boolean value) {
                super.onSetValue(value);
                mChangeBodyType = value;
            }

            @Override
            public boolean getValue() {
                return mChangeBodyType;
            }
        };


        // Whether the dropdown is built depends on the checkbox value at the time createUI runs.
        if (mChangeBodyType) {
            final SelectBox<BodyDef.BodyType> dropDown = new SelectBox<BodyDef.BodyType>(skin);
            dropDown.setItems(BodyDef.BodyType.values());
            dropDown.setSelected(mNewBodyType);

            mainTable.add(new Label("Dest type", skin));
            // The empty label fills the middle column so the dropdown sits in the third.
            mainTable.add(new Label("", skin));
            mainTable.add(dropDown);
            mainTable.row();

            dropDown.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                    // The selection takes effect on the next job executed.
                    mNewBodyType = dropDown.getSelected();
                }
            });
        }
    }

    @Override
    public void onKeyDownEditor(int keyCode, DestructibleStage stage, ComponentGeneratorPhysicsAction componentGeneratorPhysicsAction) {

    }

    @Override
    public void drawDebug(EditorActor forActor, ShapeRenderer shapeRenderer, DestructibleStage stage, ComponentGeneratorPhysicsAction parentComponent) {

    }
}
