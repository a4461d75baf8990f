/*
 * On an enabled start contact the owning actor tweens all its components toward the saved target
 * mTweenData. On an enabled end contact a scratch copy of that target is reset to the actor's
 * initial values and tweened, so the actor goes back. createUI builds a TweenEditPanel for
 * mTweenData, puts the base action settings and a Reset button into it and adds it to the main
 * table. The remaining hooks do nothing, and onJobExecute returns false.
 */
package axl.actors.generators.actionsPhysics;

import axl.actors.AnchoredActor;
import axl.actors.EditorActor;
import axl.components.ComponentGeneratorPhysicsAction;
import axl.components.GeneratorComponent;
import game.core.JobPhysicsToDo;
import app.editor.ComponentVisibility;
import app.editor.TweenEditPanel;
import axl.editor.io.DefinitionTween;
import axl.actors.generators.sensors.BodySensor;
import game.stages.DestructibleStage;
import game.stages.StageEditor;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

public class GeneratorAction_Tween extends BasePhysicsContactAction implements PhysicsContactAction {
    /**
     * The saved target that the editor panel and the Reset button change in place.
     */
    DefinitionTween mTweenData = new DefinitionTween();
    /**
     * Transient scratch object reused on each end contact, so the saved target is never
     * overwritten with initial values.
     */
    transient DefinitionTween mTweenDataInitial = new DefinitionTween();
    private transient TweenEditPanel mTweenLayout;

    @Override
    public String toString() {
        return "Tween IN.OUT all components";
    }

    @Override
    public void onStartContactAction(Body contactBody, DestructibleStage stage, Contact contact, AnchoredActor pMyActor, GeneratorComponent generator) {

        if (mLocalActionSettings.executeOnStartContact) {
            pMyActor.tweenAllComponents(mTweenData, stage);
        }

    }

    @Override
    public void onFinishContactAction(BodySensor pSensor, DestructibleStage stage, GeneratorComponent generator, AnchoredActor pMyActor) {
        if (mLocalActionSettings.executeOnEndContact) {
            // The saved target is copied first, and resetToInitial then works on the copy.
            mTweenDataInitial.set(mTweenData);
            // Unlike the Reset button, no editor is passed here.
            mTweenDataInitial.resetToInitial(pMyActor, null);
            pMyActor.tweenAllComponents(mTweenDataInitial, stage);
        }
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
        // A new panel is built on each createUI call and kept in mTweenLayout.
        mTweenLayout = new TweenEditPanel(skin, mTweenData, forActor);
        mTweenData.createUIEditor(forActor, mTweenLayout, skin);

        TextButton resetOptions = new TextButton("Reset", skin);
        resetOptions.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                // Resets the saved target in place. An open tween window is rebuilt so it shows
                // the new values. Setting the dirty flag rebuilds the properties panel.
                mTweenData.resetToInitial(forActor, StageEditor.instance);
                if (StageEditor.instance.tweenWindow != null && StageEditor.instance.tweenWindow.isVisible()) {
                    StageEditor.instance.showTweenOptions(mTweenData, forActor);
                }
                ComponentVisibility.dirty = true;
            }
        });
        mTweenLayout.row();
        // The base settings land inside the tween panel, between the tween fields and the Reset
        // button.
        super.createUI(mTweenLayout, skin, generator, forActor);
        mTweenLayout.add(resetOptions).colspan(3).pad(5);
        mTweenLayout.row();
        mainTable.add(mTweenLayout).colspan(3);
    }

    @Override
    public boolean onJobExecute(JobPhysicsToDo jptd, DestructibleStage stage) {
        // Nothing in this class queues a physics job, so there is no job work to report.
        return false;
    }

    @Override
    public void onKeyDownEditor(int keyCode, DestructibleStage stage, ComponentGeneratorPhysicsAction componentGeneratorPhysicsAction) {

    }

    @Override
    public void drawDebug(EditorActor forActor, ShapeRenderer shapeRenderer, DestructibleStage stage, ComponentGeneratorPhysicsAction parentComponent) {

    }
}
