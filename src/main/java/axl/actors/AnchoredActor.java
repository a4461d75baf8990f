/*
 * AnchoredActor is an editor actor whose position setters add an anchor offset taken from the
 * project's base minimum world size. It forwards per-frame updates, drawing, sensor contacts,
 * scene-load notices and editor drags to a component dispatcher through the PhysicsActionHandler
 * methods. It also builds tweens for components that are Morphable and starts them on the stage's
 * tween manager. The anchors stay zero until applyAnchors runs, so any setter called before that
 * is not offset.
 */
package axl.actors;

import aurelienribon.tweenengine.Tween;

import axl.actors.actions.PhysicsActionHandler;
import axl.actors.generators.sensors.BodySensor;
import game.core.ProjectManager;
import axl.editor.io.DefinitionComponent;
import axl.editor.io.DefinitionTween;
import axl.editor.io.ExplosionSaveable;
import game.render.Morphable;
import game.stages.DestructibleStage;
import game.stages.TweenUserData;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;

import java.io.UnsupportedEncodingException;

public class AnchoredActor extends EditorActor implements PhysicsActionHandler
{
    /**
     * Offset added by setX, setY and setPosition. Being transient, these fields are left out of
     * Java serialization.
     */
    public transient float anchorX, anchorY;

    /**
     * Every PhysicsActionHandler method on this actor delegates to this dispatcher, which does the
     * per-component work.
     */
    PhysicsActionHandler componentUpdateHandler = new ActorComponentDispatcher();

    public AnchoredActor()
    {
        super();
    }

    public AnchoredActor(ExplosionSaveable saveable, DestructibleStage stage)
    {
        super(saveable);
        // Anchors are computed only after the base constructor has taken the saveable, since they
        // read saveable.mComponentMain.anchor.
        applyAnchors(saveable,stage);
    }

    @Override
    public void onSelect()
    {
        super.onSelect();

        // Components learn of the selection only after the base class has handled it.
        for (DefinitionComponent component: mExplosionSaveable.getAllComponentsRegistered())
            component.onSelect();
    }

    @Override
    public void dispose()
    {
        super.dispose();
    }

    @Override
    public void onLoadCompleteSceneFile(DestructibleStage stage)
    {
        super.onLoadCompleteSceneFile(stage);
        // The base class finishes loading first, then the dispatcher notifies the components.
        doNotifyComponentsOnLoadCompleteSceneFile(mExplosionSaveable,stage);
    }

    /**
     * The anchor picks the centre or a corner of a base-sized box centred on the origin. For
     * example, a base of 20 by 12 with topLeft gives anchorX -10 and anchorY 6. An anchor value
     * not listed in the switch keeps the previous anchors. The actor's current position does not
     * move; only later setter calls use the new offset.
     */
    public void applyAnchors(ExplosionSaveable saveable,final DestructibleStage stage)
    {
        float baseWidth = ProjectManager.project.getBaseMinWorldWidth(),
              baseHeight = ProjectManager.project.getbaseMinWorldHeight();

        switch(saveable.mComponentMain.anchor)
        {
            case base:      anchorX = 0;              anchorY = 0; break;
            case topRight:  anchorX = baseWidth / 2;  anchorY = baseHeight/ 2;  break;
            case topLeft:   anchorX = -baseWidth / 2; anchorY = baseHeight/2;  break;
            case bottomLeft:anchorX = -baseWidth / 2; anchorY = -baseHeight/2; break;
            case bottomRight:anchorX = baseWidth / 2; anchorY = -baseHeight/2; break;
        }
    }

    public void tweenAllComponents(DefinitionTween tween, DestructibleStage stage)
    {
        // Each Morphable component gets its own tween from the same definition, and each call
        // overwrites tween.mHolder. After the loop it holds the last tween started. Non-Morphable
        // components are skipped.
        for (DefinitionComponent component: mExplosionSaveable.getAllComponentsRegistered())
        {
            try
            {
                if (component instanceof Morphable)
                {
                    Morphable morphable = (Morphable)component;
                    executeTween(tween, getStage(), morphable);
                }
            }
            catch(Exception e)
            {
                if (ProjectManager.isProjectReady())
                    e.printStackTrace();
            }
        }
    }


    /**
     * The tween type chooses the end value. Types 1 to 3 go to 1, types 4 to 12 go to 0.01, types
     * 13 to 15 and any unlisted type go to tween.target, and 16 goes to the four channels of
     * targetColor. The easing is parsed from mEquation. The built tween is stored in tween.mHolder
     * and also returned. A null morphable returns null and leaves mHolder unchanged.
     */
    public Tween executeTween(DefinitionTween tween, DestructibleStage stage, Morphable morphable)
    {
        if(morphable != null)
        {
            switch (tween.mTweenType)
            {
                default:
                {
                    tween.mHolder = Tween.to(morphable, tween.mTweenType, tween.duration).
                            setUserData(new TweenUserData(tween,AnchoredActor.this)).target(tween.target).
                            ease(aurelienribon.tweenengine.TweenUtils.parseEasing(tween.mEquation));
                    break;
                }

                case 1: case 2: case 3:
                {
                    tween.mHolder = Tween.to(morphable, tween.mTweenType, tween.duration).
                            setUserData(new TweenUserData(tween,AnchoredActor.this)).target(1f).
                            ease(aurelienribon.tweenengine.TweenUtils.parseEasing(tween.mEquation));
                    break;
                }

                case 4: case 5: case 6:
                {
                    tween.mHolder = Tween.to(morphable, tween.mTweenType, tween.duration).
                            setUserData(new TweenUserData(tween,AnchoredActor.this)).
                            target(0.01f).
                            ease(aurelienribon.tweenengine.TweenUtils.parseEasing(tween.mEquation));
                    break;
                }

                case 7: case 8: case 9:
                {
                    tween.mHolder = Tween.to(morphable, tween.mTweenType, tween.duration).
                            setUserData(new TweenUserData(tween,AnchoredActor.this)).
                            target(0.01f).
                            ease(aurelienribon.tweenengine.TweenUtils.parseEasing(tween.mEquation));
                    break;
                }

                case 10: case 11: case 12:
                {
                    tween.mHolder = Tween.to(morphable, tween.mTweenType, tween.duration).
                            setUserData(new TweenUserData(tween,AnchoredActor.this)).
                            target(0.01f).
                            ease(aurelienribon.tweenengine.TweenUtils.parseEasing(tween.mEquation));
                    break;
                }

                case 13: case 14: case 15:
                {
                    tween.mHolder = Tween.to(morphable, tween.mTweenType, tween.duration).
                            setUserData(new TweenUserData(tween,AnchoredActor.this)).
                            target(tween.target).
                            ease(aurelienribon.tweenengine.TweenUtils.parseEasing(tween.mEquation));
                    break;
                }

                case 16:
                {
                    tween.mHolder = Tween.to(morphable, tween.mTweenType, tween.duration).
                            setUserData(new TweenUserData(tween,AnchoredActor.this)).
                            target(tween.targetColor.r,tween.targetColor.g,tween.targetColor.b,tween.targetColor.a).
                            ease(aurelienribon.tweenengine.TweenUtils.parseEasing(tween.mEquation));
                    break;
                }
            }

            if (tween.mHolder != null)
            {
                // repeat restarts from the beginning and repeatYoyo plays back and forth. Both use
                // mRepeat as the count and mDelay as the pause between runs. Any other mode plays
                // the tween once.
                switch (tween.mRepeatMode)
                {
                    case repeat: {tween.mHolder.repeat(tween.mRepeat,tween.mDelay);break;}
                    case repeatYoyo: {tween.mHolder.repeatYoyo(tween.mRepeat, tween.mDelay);break;}
                }

                // Starting on the stage's manager means the tween only advances when that manager
                // is updated.
                tween.mHolder.start(stage.mTweenManager);
            }
            else
            {
                try
                {
                    throw new UnsupportedEncodingException();
                }
                catch(UnsupportedEncodingException e)
                {
                    if (ProjectManager.isProjectReady())
                        e.printStackTrace();
                }
            }
            return tween.mHolder;
        }
        else
        {
            return null;
        }
    }

    public void loadTweens(DestructibleStage stage)
    {

    }


    @Override
    public void setX(float x)
    {
        // The argument is taken as relative to the anchor. For example, with anchorX -10, setX(3)
        // stores an x of -7.
        super.setX(anchorX + x);
    }

    @Override
    public void setY(float y)
    {
        // Same offset rule as setX, using anchorY.
        super.setY(anchorY + y);
    }

    @Override
    public void setPosition(float x, float y)
    {
        // Both axes are offset in one call, so setPosition(0, 0) places the actor exactly on its
        // anchor.
        super.setPosition(anchorX + x, anchorY + y);
    }

    @Override
    public void setRotation(float degrees)
    {
        // Rotation is passed through unchanged; anchors affect position only.
        super.setRotation(degrees);
    }

    @Override
    public void act(float delta)
    {
        super.act(delta);
        // Components update after the base actor has acted, and each receives this actor so it can
        // read or change its state.
        doAct(delta, mExplosionSaveable, getStage(), this);
    }

    @Override
    public void draw(float parentAlpha, ShapeRenderer shapeRenderer)
    {
        super.draw(parentAlpha,shapeRenderer);
        // Component drawing follows the base drawing and uses the stage's camera, so the actor
        // must be on a stage when drawn.
        doDraw(parentAlpha,shapeRenderer,getStage().getCamera(),mExplosionSaveable);
    }


    @Override
    public void doNotifyComponentsOnLoadCompleteSceneFile(ExplosionSaveable saveable, DestructibleStage stage)
    {
        // Each remaining handler method forwards its arguments to the dispatcher unchanged.
        componentUpdateHandler.doNotifyComponentsOnLoadCompleteSceneFile(saveable,stage);
    }


    @Override
    public void doOnDragFromEditor(ExplosionSaveable saveable, float deltaX, float deltaY)
    {
        componentUpdateHandler.doOnDragFromEditor(saveable, deltaX, deltaY);
    }

    @Override
    public void doAct(float delta, ExplosionSaveable saveable, DestructibleStage stage, AnchoredActor mActor)
    {
        componentUpdateHandler.doAct(delta,saveable,stage,mActor);
    }

    @Override
    public void doOnBeginContact(ExplosionSaveable saveable, DestructibleStage stage, BodySensor fixtureBodySensor, Contact contact, Fixture otherFixture)
    {
        componentUpdateHandler.doOnBeginContact(saveable,stage,fixtureBodySensor,contact,otherFixture);
    }

    @Override
    public void doOnEndContact(ExplosionSaveable saveable, DestructibleStage stage, Contact contact, Fixture mFixture, BodySensor localBodySensor)
    {
        componentUpdateHandler.doOnEndContact(saveable,stage,contact,mFixture,localBodySensor);
    }

    @Override
    public void onBeginContactSensorable(BodySensor fixtureBodySensor, Contact contact, DestructibleStage stage, Fixture hitFixture)
    {
        super.onBeginContactSensorable(fixtureBodySensor,contact,stage,hitFixture);
        // The base contact handling runs first. The components are then told through the
        // dispatcher, with the actor's current stage.
        doOnBeginContact(mExplosionSaveable, getStage(), fixtureBodySensor, contact, hitFixture);
    }

    @Override
    public void onEndContactSensorable(BodySensor localBodySensor, Contact contact, DestructibleStage stage, Fixture hitFixture)
    {
        super.onEndContactSensorable(localBodySensor,contact,stage,hitFixture);
        // The end-of-contact path passes the stage argument given by the caller, and hands the hit
        // fixture on as mFixture.
        doOnEndContact(mExplosionSaveable, stage, contact, hitFixture, localBodySensor);
    }


    @Override
    public void doDraw(float parentAlpha, ShapeRenderer shapeRenderer, Camera camera, ExplosionSaveable saveable)
    {
        componentUpdateHandler.doDraw(parentAlpha,shapeRenderer,camera,saveable);
    }
}
