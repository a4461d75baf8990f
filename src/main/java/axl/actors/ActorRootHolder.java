package axl.actors;

import axl.actors.actions.ActorAction;
import game.render.ClippedBatchStatus;
import game.render.RenderContext;
import game.stages.DestructibleStage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.Pool.Poolable;
import com.badlogic.gdx.utils.Pools;
import com.badlogic.gdx.utils.SnapshotArray;
import com.badlogic.gdx.utils.viewport.Viewport;

/**
 * Base of the stages of EditorActors, like a scene2d Stage: a root group, a viewport with its
 * camera, and the input processing that turns touches, mouse moves and keys into InputEvents fired
 * on the actor under the pointer or on the actor with the keyboard focus.
 */
public abstract class ActorRootHolder implements InputProcessor, Disposable
{
    public ShapeRenderer mShapeRenderer;

    private Viewport viewport;
    private final RenderContext mRenderContext;
    private final GroupActor root;
    private final Vector2 tempCoords = new Vector2();

    /** Actor under each pointer, for the enter and exit events. */
    private final EditorActor[] pointerOverActors = new EditorActor[20];
    private EditorActor mouseOverActor;

    /** Listeners that accepted a touch down, receiving the rest of that touch. */
    private final SnapshotArray<TouchFocus> touchFocuses = new SnapshotArray<TouchFocus>(true, 4, TouchFocus.class);

    private EditorActor keyboardFocus;

    public ActorRootHolder(Viewport viewport, RenderContext renderContext, ShapeRenderer shapeRenderer)
    {
        this.viewport = viewport;
        this.mRenderContext = renderContext;
        this.mShapeRenderer = shapeRenderer;

        root = new GroupActor();
        root.setStage((DestructibleStage) this);
    }

    /** Acts the actors. */
    public void act(float delta)
    {
        root.act(delta);
    }

    /** Draws the actors with the camera of the viewport. */
    public void draw(SpriteBatch spriteBatch, PolygonSpriteBatch polygonSpriteBatch)
    {
        Camera camera = viewport.getCamera();
        camera.update();

        if (!root.isVisible())
            return;

        if (mShapeRenderer != null)
            mShapeRenderer.setProjectionMatrix(camera.combined);

        root.draw(1f, mShapeRenderer);
        ClippedBatchStatus.endBatch();
    }

    // ---------------------------------------------------------------------------------------
    // Actors
    // ---------------------------------------------------------------------------------------

    public GroupActor getRoot()
    {
        return root;
    }

    /** @return the actors at the root of the stage */
    public Array<EditorActor> getActors()
    {
        return root.getChildren();
    }

    public void addActor(EditorActor actor)
    {
        root.addActor(actor);
    }

    public void addAction(ActorAction action)
    {
        root.addAction(action);
    }

    /** Adds a listener on the root, which receives the events of every actor. */
    public boolean addListener(EventListener listener)
    {
        return root.addListener(listener);
    }

    /** Removes the actors, the root actions and listeners, and every focus. */
    public void clear()
    {
        unfocusAll();
        root.clear();
    }

    @Override
    public void dispose()
    {
        clear();
    }

    /**
     * @return the deepest visible actor at the stage coordinates, or null
     */
    public EditorActor hit(float stageX, float stageY, boolean touchable)
    {
        root.parentToLocalCoordinates(tempCoords.set(stageX, stageY));
        return root.hit(tempCoords.x, tempCoords.y, touchable);
    }

    // ---------------------------------------------------------------------------------------
    // View
    // ---------------------------------------------------------------------------------------

    public Viewport getViewport()
    {
        return viewport;
    }

    /** Sets the viewport and fits it to the screen at once, as a resize would (which applies it to GL too). */
    public void setViewport(Viewport viewport)
    {
        this.viewport = viewport;
        viewport.update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
    }

    public Camera getCamera()
    {
        return viewport.getCamera();
    }

    /** @return the render context the stage draws with */
    public RenderContext getRenderContext()
    {
        return mRenderContext;
    }

    /** Converts screen coordinates (y down) to stage coordinates. */
    public Vector2 screenToStageCoordinates(Vector2 screenCoords)
    {
        viewport.unproject(screenCoords);
        return screenCoords;
    }

    /** Converts stage coordinates to screen coordinates (y down). */
    public Vector2 stageToScreenCoordinates(Vector2 stageCoords)
    {
        viewport.project(stageCoords);
        stageCoords.y = Gdx.graphics.getHeight() - stageCoords.y;
        return stageCoords;
    }

    private boolean isInsideViewport(int screenX, int screenY)
    {
        int x0 = viewport.getScreenX();
        int x1 = x0 + viewport.getScreenWidth();
        int y0 = viewport.getScreenY();
        int y1 = y0 + viewport.getScreenHeight();
        screenY = Gdx.graphics.getHeight() - 1 - screenY;
        return screenX >= x0 && screenX < x1 && screenY >= y0 && screenY < y1;
    }

    // ---------------------------------------------------------------------------------------
    // Focus
    // ---------------------------------------------------------------------------------------

    /**
     * Gives the keyboard focus to the actor, or to nobody for null. The old and new focus actors
     * receive a FocusEvent; a listener cancelling it keeps the old focus.
     *
     * @return true if the focus changed
     */
    public boolean setKeyboardFocus(EditorActor actor)
    {
        if (keyboardFocus == actor)
            return true;
        FocusListener.FocusEvent event = Pools.obtain(FocusListener.FocusEvent.class);
        event.setStage((DestructibleStage) this);
        event.setType(FocusListener.FocusEvent.Type.keyboard);
        EditorActor oldKeyboardFocus = keyboardFocus;
        if (oldKeyboardFocus != null)
        {
            event.setFocused(false);
            event.setRelatedActor(actor);
            oldKeyboardFocus.fire(event);
        }
        boolean success = !event.isCancelled();
        if (success)
        {
            keyboardFocus = actor;
            if (actor != null)
            {
                event.setFocused(true);
                event.setRelatedActor(oldKeyboardFocus);
                actor.fire(event);
                success = !event.isCancelled();
                if (!success)
                    keyboardFocus = oldKeyboardFocus;
            }
        }
        Pools.free(event);
        return success;
    }

    public EditorActor getKeyboardFocus()
    {
        return keyboardFocus;
    }

    /**
     * Cancels the touches the actor or its children listen to, and takes the keyboard focus from
     * them.
     */
    public void unfocus(EditorActor actor)
    {
        cancelTouchFocus(actor);

        if (keyboardFocus != null && isAscendantOrSelf(actor, keyboardFocus))
            setKeyboardFocus(null);
    }

    /** Cancels every touch focus and takes the keyboard focus away. */
    public void unfocusAll()
    {
        cancelTouchFocus(null);
        setKeyboardFocus(null);
    }

    private static boolean isAscendantOrSelf(EditorActor ascendant, EditorActor actor)
    {
        while (actor != null)
        {
            if (actor == ascendant)
                return true;
            actor = actor.getParent();
        }
        return false;
    }

    /** Makes the listener receive the touchDragged and touchUp events of the touch. */
    public void addTouchFocus(EventListener listener, EditorActor listenerActor, EditorActor target, int pointer, int button)
    {
        TouchFocus focus = Pools.obtain(TouchFocus.class);
        focus.listenerActor = listenerActor;
        focus.target = target;
        focus.listener = listener;
        focus.pointer = pointer;
        focus.button = button;
        touchFocuses.add(focus);
    }

    /**
     * Cancels the touches listened to on the actor or its children (all touches for null); their
     * listeners receive a touchUp outside the stage.
     */
    private void cancelTouchFocus(EditorActor actor)
    {
        InputEvent event = null;
        TouchFocus[] items = touchFocuses.begin();
        for (int i = 0, n = touchFocuses.size; i < n; i++)
        {
            TouchFocus focus = items[i];
            if (actor != null && !isAscendantOrSelf(actor, focus.listenerActor))
                continue;
            if (!touchFocuses.removeValue(focus, true))
                continue;
            if (event == null)
            {
                event = Pools.obtain(InputEvent.class);
                event.setStage((DestructibleStage) this);
                event.setType(InputEvent.Type.touchUp);
                event.setStageX(Integer.MIN_VALUE);
                event.setStageY(Integer.MIN_VALUE);
            }
            event.setTarget(focus.target);
            event.setListenerActor(focus.listenerActor);
            event.setPointer(focus.pointer);
            event.setButton(focus.button);
            focus.listener.handle(event);
            Pools.free(focus);
        }
        touchFocuses.end();
        if (event != null)
            Pools.free(event);
    }

    // ---------------------------------------------------------------------------------------
    // Input
    // ---------------------------------------------------------------------------------------

    /** Fires enter and exit events when the actor under the pointer changes. */
    private EditorActor fireEnterAndExit(EditorActor overLast, int screenX, int screenY, int pointer)
    {
        screenToStageCoordinates(tempCoords.set(screenX, screenY));
        EditorActor over = hit(tempCoords.x, tempCoords.y, true);
        if (over == overLast)
            return overLast;

        if (overLast != null)
        {
            InputEvent event = Pools.obtain(InputEvent.class);
            event.setStage((DestructibleStage) this);
            event.setStageX(tempCoords.x);
            event.setStageY(tempCoords.y);
            event.setPointer(pointer);
            event.setType(InputEvent.Type.exit);
            event.setRelatedActor(over);
            overLast.fire(event);
            Pools.free(event);
        }
        if (over != null)
        {
            InputEvent event = Pools.obtain(InputEvent.class);
            event.setStage((DestructibleStage) this);
            event.setStageX(tempCoords.x);
            event.setStageY(tempCoords.y);
            event.setPointer(pointer);
            event.setType(InputEvent.Type.enter);
            event.setRelatedActor(overLast);
            over.fire(event);
            Pools.free(event);
        }
        return over;
    }

    /**
     * Fires a touchDown on the actor under the pointer, or on the root when no actor is there.
     *
     * @return true if a listener handled the event
     */
    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button)
    {
        if (!isInsideViewport(screenX, screenY))
            return false;
        if (pointer >= pointerOverActors.length)
            return false;

        screenToStageCoordinates(tempCoords.set(screenX, screenY));

        InputEvent event = Pools.obtain(InputEvent.class);
        event.setType(InputEvent.Type.touchDown);
        event.setStage((DestructibleStage) this);
        event.setStageX(tempCoords.x);
        event.setStageY(tempCoords.y);
        event.setPointer(pointer);
        event.setButton(button);

        EditorActor target = hit(tempCoords.x, tempCoords.y, true);
        if (target == null)
        {
            if (root.getTouchable() == Touchable.enabled)
                root.fire(event);
        }
        else
        {
            target.fire(event);
        }

        boolean handled = event.isHandled();
        Pools.free(event);
        return handled;
    }

    /**
     * Hands a touchDragged to the listeners that accepted the touch down of this pointer.
     *
     * @return true if some listener takes this touch
     */
    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer)
    {
        if (pointer >= pointerOverActors.length)
            return false;

        // Dragging over another actor is an exit from the first one.
        pointerOverActors[pointer] = fireEnterAndExit(pointerOverActors[pointer], screenX, screenY, pointer);

        if (touchFocuses.size == 0)
            return false;

        screenToStageCoordinates(tempCoords.set(screenX, screenY));

        InputEvent event = Pools.obtain(InputEvent.class);
        event.setType(InputEvent.Type.touchDragged);
        event.setStage((DestructibleStage) this);
        event.setStageX(tempCoords.x);
        event.setStageY(tempCoords.y);
        event.setPointer(pointer);

        TouchFocus[] focuses = touchFocuses.begin();
        for (int i = 0, n = touchFocuses.size; i < n; i++)
        {
            TouchFocus focus = focuses[i];
            if (focus.pointer != pointer)
                continue;
            // A focus cancelled by an earlier listener of this loop is skipped.
            if (!touchFocuses.contains(focus, true))
                continue;
            event.setTarget(focus.target);
            event.setListenerActor(focus.listenerActor);
            if (focus.listener.handle(event))
                event.handle();
        }
        touchFocuses.end();

        boolean handled = event.isHandled();
        Pools.free(event);
        return handled;
    }

    /**
     * Hands a touchUp to the listeners that accepted the touch down of this pointer, then ends
     * their focus.
     *
     * @return true if some listener took this touch
     */
    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button)
    {
        if (pointer >= pointerOverActors.length)
            return false;

        // The touch has ended, so the pointer is no longer over any actor.
        EditorActor overLast = pointerOverActors[pointer];
        if (overLast != null)
        {
            pointerOverActors[pointer] = null;
            screenToStageCoordinates(tempCoords.set(screenX, screenY));
            InputEvent exitEvent = Pools.obtain(InputEvent.class);
            exitEvent.setStage((DestructibleStage) this);
            exitEvent.setStageX(tempCoords.x);
            exitEvent.setStageY(tempCoords.y);
            exitEvent.setPointer(pointer);
            exitEvent.setType(InputEvent.Type.exit);
            exitEvent.setRelatedActor(null);
            overLast.fire(exitEvent);
            Pools.free(exitEvent);
        }

        if (touchFocuses.size == 0)
            return false;

        screenToStageCoordinates(tempCoords.set(screenX, screenY));

        InputEvent event = Pools.obtain(InputEvent.class);
        event.setType(InputEvent.Type.touchUp);
        event.setStage((DestructibleStage) this);
        event.setStageX(tempCoords.x);
        event.setStageY(tempCoords.y);
        event.setPointer(pointer);
        event.setButton(button);

        TouchFocus[] focuses = touchFocuses.begin();
        for (int i = 0, n = touchFocuses.size; i < n; i++)
        {
            TouchFocus focus = focuses[i];
            if (focus.pointer != pointer || focus.button != button)
                continue;
            if (!touchFocuses.removeValue(focus, true))
                continue;
            event.setTarget(focus.target);
            event.setListenerActor(focus.listenerActor);
            if (focus.listener.handle(event))
                event.handle();
            Pools.free(focus);
        }
        touchFocuses.end();

        boolean handled = event.isHandled();
        Pools.free(event);
        return handled;
    }

    /**
     * Fires a mouseMoved on the actor under the mouse, or on the root, after the enter and exit
     * events.
     *
     * @return true if a listener handled the event
     */
    @Override
    public boolean mouseMoved(int screenX, int screenY)
    {

        if (!isInsideViewport(screenX, screenY))
            return false;

        mouseOverActor = fireEnterAndExit(mouseOverActor, screenX, screenY, -1);

        screenToStageCoordinates(tempCoords.set(screenX, screenY));

        InputEvent event = Pools.obtain(InputEvent.class);
        event.setStage((DestructibleStage) this);
        event.setType(InputEvent.Type.mouseMoved);
        event.setStageX(tempCoords.x);
        event.setStageY(tempCoords.y);

        EditorActor target = hit(tempCoords.x, tempCoords.y, true);
        if (target == null)
            target = root;

        target.fire(event);
        boolean handled = event.isHandled();
        Pools.free(event);
        return handled;
    }

    /**
     * Fires a keyDown on the actor with the keyboard focus, or on the root.
     *
     * @return true if a listener handled the event
     */
    @Override
    public boolean keyDown(int keyCode)
    {
        EditorActor target = keyboardFocus == null ? root : keyboardFocus;
        InputEvent event = Pools.obtain(InputEvent.class);
        event.setStage((DestructibleStage) this);
        event.setType(InputEvent.Type.keyDown);
        event.setKeyCode(keyCode);
        target.fire(event);
        boolean handled = event.isHandled();
        Pools.free(event);
        return handled;
    }

    /** No listener takes key releases. */
    @Override
    public boolean keyUp(int keyCode)
    {
        return false;
    }

    /** No listener takes typed characters. */
    @Override
    public boolean keyTyped(char character)
    {
        return false;
    }

    /** No listener takes the mouse wheel. */
    @Override
    public boolean scrolled(float amountX, float amountY)
    {
        return false;
    }

    /** A listener that accepted a touch down, with the actors and touch it receives. */
    public static final class TouchFocus implements Poolable
    {
        EventListener listener;
        EditorActor listenerActor, target;
        int pointer, button;

        @Override
        public void reset()
        {
            listenerActor = null;
            listener = null;
            target = null;
        }
    }
}
