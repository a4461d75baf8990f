package axl.actors;

import axl.actors.actions.ActorAction;
import axl.actors.actions.PhysicsActionHandler;
import axl.actors.generators.sensors.BodySensor;
import axl.components.ComponentGeometry;
import axl.editor.io.DefinitionComponent;
import axl.editor.io.ExplosionSaveable;
import game.core.ClippedApplication;
import game.render.ClippedBatchStatus;
import game.stages.DestructibleStage;
import game.stages.StageEditor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Tree;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.DelayedRemovalArray;
import com.badlogic.gdx.utils.Pools;
import com.badlogic.gdx.utils.SnapshotArray;

import java.util.List;

import toxi.geom.Rect;
import toxi.geom.Vec2D;

/**
 * Base of every object of a stage. It works like a scene2d Actor (position, size, origin, scale,
 * rotation, color, parent group, actions, listeners and events) but draws with a ShapeRenderer and
 * the clipped batches, lives on a DestructibleStage and runs ActorActions. Its definition, when it
 * has one, is mExplosionSaveable.
 */
public abstract class EditorActor extends BodySensor
{
    /** Definition of the actor in the scene file. Null for actors built only at run time. */
    public transient ExplosionSaveable mExplosionSaveable;

    public transient ActorType type = ActorType.DEFAULT;

    /** Distance to the last editor click, used to sort the clicked actors. */
    public transient float mTempClickDst;

    /** When set, the stage removes this actor once its body is removed from the physics world. */
    public transient boolean removeOnBodyRemove = false;

    /** Body position and angle of the previous physics step, used to interpolate the drawing. */
    public transient Vector2 position_previousbox2d = new Vector2();
    public transient float angle_previous;

    protected transient float x, y;
    protected transient float width, height;
    protected transient float originX, originY;
    protected transient float scaleX = 1, scaleY = 1;
    protected transient float rotation;
    protected final transient Color color = new Color(1, 1, 1, 1);

    private transient String name;
    private transient boolean visible = true;
    private transient Touchable touchable = Touchable.enabled;

    private transient GroupActor parent;
    private transient DestructibleStage stage;

    private final transient Array<ActorAction> actions = new Array<ActorAction>(0);
    private final transient DelayedRemovalArray<EventListener> listeners = new DelayedRemovalArray<EventListener>(0);

    /** Clipped bounds, local to the actor position. Empty until something sets them. */
    private final transient Rect boundsClipped = new Rect(0, 0, 0, 0);
    private transient boolean boundsClippedSet = false;

    public EditorActor()
    {
    }

    public EditorActor(ExplosionSaveable saveable)
    {
        mExplosionSaveable = saveable;
    }

    /**
     * Runs the actions. An action that reports completion is removed and released.
     */
    public void act(float delta)
    {
        for (int i = 0; i < actions.size; i++)
        {
            ActorAction action = actions.get(i);
            // An action may remove other actions while it acts, so its index is looked up again.
            if (action.act(delta) && i < actions.size)
            {
                ActorAction current = actions.get(i);
                int actionIndex = current == action ? i : actions.indexOf(action, true);
                if (actionIndex != -1)
                {
                    actions.removeIndex(actionIndex);
                    action.setActor(null);
                    i--;
                }
            }
        }
    }

    /**
     * Draws the actor. The base actor draws nothing; subclasses and components draw.
     *
     * @param parentAlpha alpha of the parent group
     * @param shapeRenderer renderer of the stage
     */
    public void draw(float parentAlpha, ShapeRenderer shapeRenderer)
    {
    }

    /**
     * Draws the clipped bounds of a selected actor in the editor.
     */
    public void drawEditorOutline(ShapeRenderer shapeRenderer, DestructibleStage currentStage)
    {
        if (StageEditor.instance == null || !StageEditor.instance.selectedActors.contains(this, true) || !isVisible())
            return;

        Vector2 a = localToStageCoordinates(Pools.obtain(Vector2.class).set(boundsClipped.x, boundsClipped.y));
        Vector2 b = localToStageCoordinates(Pools.obtain(Vector2.class).set(boundsClipped.x + boundsClipped.width, boundsClipped.y));
        Vector2 c = localToStageCoordinates(Pools.obtain(Vector2.class).set(boundsClipped.x + boundsClipped.width, boundsClipped.y + boundsClipped.height));
        Vector2 d = localToStageCoordinates(Pools.obtain(Vector2.class).set(boundsClipped.x, boundsClipped.y + boundsClipped.height));
        Vector2 o = localToStageCoordinates(Pools.obtain(Vector2.class).set(0, 0));

        ClippedBatchStatus.BatchType saved = ClippedBatchStatus.suspend();
        shapeRenderer.setProjectionMatrix(currentStage.getCamera().combined);
        shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
        shapeRenderer.setColor(Color.YELLOW);
        shapeRenderer.line(a.x, a.y, b.x, b.y);
        shapeRenderer.line(b.x, b.y, c.x, c.y);
        shapeRenderer.line(c.x, c.y, d.x, d.y);
        shapeRenderer.line(d.x, d.y, a.x, a.y);
        // The actor origin is marked with a cross.
        shapeRenderer.line(o.x - 4, o.y, o.x + 4, o.y);
        shapeRenderer.line(o.x, o.y - 4, o.x, o.y + 4);
        shapeRenderer.end();
        ClippedBatchStatus.resume(saved);

        Pools.free(a);
        Pools.free(b);
        Pools.free(c);
        Pools.free(d);
        Pools.free(o);
    }

    /**
     * Called once the actor and its components are loaded on the stage. Registers the listeners
     * of the actor settings and starts its autostart actions.
     */
    public void onLoadCompleteSceneFile(DestructibleStage stage)
    {
        if (mExplosionSaveable != null && mExplosionSaveable.set != null)
        {
            for (EventListener listener : mExplosionSaveable.set.mListeners)
                addListener(listener);
            mExplosionSaveable.set.mRegisteredActions.addToActor(this);
        }
    }

    /** Called when the editor selects this actor. */
    public void onSelect()
    {
    }

    /**
     * Releases the handles the actor itself holds (subclasses drop their animations and the like),
     * before the scene is saved or reloaded. The components keep theirs: the save collects their
     * caches afterwards, and the editor keeps showing the saved actors.
     */
    public void releaseHandlesActor()
    {
    }

    @Override
    public void dispose()
    {
        super.dispose();
        clearActions();
        clearListeners();
    }

    // ---------------------------------------------------------------------------------------
    // Editor
    // ---------------------------------------------------------------------------------------

    /** Builds the editor UI of the actor: its settings and listeners. */
    public void createEditorUI(Table content, Skin skin)
    {
        if (mExplosionSaveable != null && mExplosionSaveable.set != null)
            mExplosionSaveable.set.onCreateUI(content, skin, false);
    }

    /** Builds the scene tree node of the actor; the node value is the actor. */
    public Tree.Node createNode(Skin skin)
    {
        Tree.Node node = new Tree.Node(new Label(toString(), skin))
        {
        };
        node.setValue(this);
        return node;
    }

    /**
     * Moves the actor, and its saved transform, by a drag of the editor.
     */
    public void dragActorFromEditor(float deltaX, float deltaY, int screenX, int screenY, Vector2 stageMouse)
    {
        Vector2 old = new Vector2(getX(), getY());
        translate(deltaX, deltaY);
        if (mExplosionSaveable != null)
        {
            mExplosionSaveable.mComponentMain.transform.add(deltaX, deltaY, 0);
            if (this instanceof PhysicsActionHandler)
                ((PhysicsActionHandler) this).doOnDragFromEditor(mExplosionSaveable, deltaX, deltaY);
        }
        onFinishActorRepositionFromEditor(old, true);
    }

    /**
     * Called when the editor has moved the actor. The enclosing group is told, so groups that
     * wrap their children update their bounds.
     */
    public void onFinishActorRepositionFromEditor(Vector2 oldPosition, boolean updateBox)
    {
        if (parent != null && parent.getParent() != null)
            parent.onFinishActorRepositionFromEditor(oldPosition, updateBox);
    }

    /** Called when the editor has moved a vertex anchor of the geometry of this actor. */
    public void onFinishAnchorRepositionFromEditor(Vector2 anchor)
    {
        if (mExplosionSaveable != null)
        {
            DefinitionComponent geometry = mExplosionSaveable.findComponent(ComponentGeometry.class);
            if (geometry != null)
                geometry.setComponentIsDirty();
        }
    }

    /** Rotates the actor, its saved rotation and its components by the given degrees. */
    public void rotateActorCommon_editor(float degrees)
    {
        rotateBy(degrees);
        if (mExplosionSaveable != null)
        {
            mExplosionSaveable.mComponentMain.rotationDeg = getRotation();
            mExplosionSaveable.rotateActorEditor(degrees);
        }
    }

    /** Scales the actor, its saved scale and its components by the given amount. */
    public void scaleActorCommon(float amount)
    {
        setScale(scaleX + amount, scaleY + amount);
        if (mExplosionSaveable != null)
        {
            mExplosionSaveable.mComponentMain.scaleX = scaleX;
            mExplosionSaveable.mComponentMain.scaleY = scaleY;
            mExplosionSaveable.scaleActor(amount);
        }
    }

    /** Moves the actor to the given index among its siblings. */
    public void zAt(int index)
    {
        setZIndex(index);
        if (stage != null)
            stage.onActorsDirty(parent);
    }

    /** Draws the actor one step later among its siblings. */
    public void zUp(DestructibleStage view)
    {
        setZIndex(getZIndex() + 1);
        view.onActorsDirty(parent);
    }

    /** Draws the actor one step earlier among its siblings. */
    public void zDown(DestructibleStage view)
    {
        setZIndex(Math.max(0, getZIndex() - 1));
        view.onActorsDirty(parent);
    }

    // ---------------------------------------------------------------------------------------
    // Actions
    // ---------------------------------------------------------------------------------------

    public void addAction(ActorAction action)
    {
        action.setActor(this);
        actions.add(action);
    }

    public Array<ActorAction> getActions()
    {
        return actions;
    }

    public void clearActions()
    {
        for (int i = actions.size - 1; i >= 0; i--)
            actions.get(i).setActor(null);
        actions.clear();
    }

    // ---------------------------------------------------------------------------------------
    // Listeners and events
    // ---------------------------------------------------------------------------------------

    public boolean addListener(EventListener listener)
    {
        if (!listeners.contains(listener, true))
        {
            listeners.add(listener);
            return true;
        }
        return false;
    }

    public boolean removeListener(EventListener listener)
    {
        return listeners.removeValue(listener, true);
    }

    public DelayedRemovalArray<EventListener> getListeners()
    {
        return listeners;
    }

    public void clearListeners()
    {
        listeners.clear();
    }

    /** Removes the actions and the listeners. */
    public void clear()
    {
        clearActions();
        clearListeners();
    }

    /**
     * Sets this actor as the event target and hands the event to its listeners, then to the
     * listeners of each parent up to the root, until a listener stops it.
     *
     * @return true if the event was cancelled
     */
    public boolean fire(Event event)
    {
        if (event.getStage() == null)
            event.setStage(getStage());
        event.setTarget(this);

        // The parents are collected first, so changes of the hierarchy during the event do not
        // change who receives it.
        Array<GroupActor> ascendants = Pools.obtain(Array.class);
        GroupActor p = parent;
        while (p != null)
        {
            ascendants.add(p);
            p = p.getParent();
        }

        try
        {
            notify(event);
            if (!event.getBubbles() || event.isStopped())
                return event.isCancelled();

            for (int i = 0, n = ascendants.size; i < n; i++)
            {
                ascendants.get(i).notify(event);
                if (event.isStopped())
                    return event.isCancelled();
            }
            return event.isCancelled();
        }
        finally
        {
            ascendants.clear();
            Pools.free(ascendants);
        }
    }

    /**
     * Hands the event to the listeners of this actor only.
     *
     * @return true if the event was cancelled
     */
    public boolean notify(Event event)
    {
        if (listeners.size == 0)
            return event.isCancelled();

        event.setListenerActor(this);
        if (event.getStage() == null)
            event.setStage(stage);

        listeners.begin();
        for (int i = 0, n = listeners.size; i < n; i++)
        {
            EventListener listener = listeners.get(i);
            if (listener.handle(event))
            {
                event.handle();
                if (event instanceof InputEvent)
                {
                    InputEvent inputEvent = (InputEvent) event;
                    // A listener that handles a touch down receives the rest of that touch.
                    if (inputEvent.getType() == InputEvent.Type.touchDown && event.getStage() != null)
                        event.getStage().addTouchFocus(listener, this, inputEvent.getTarget(), inputEvent.getPointer(), inputEvent.getButton());
                }
                if (ClippedApplication.loggingEnabled && StageEditor.instance != null)
                    StageEditor.instance.showEventLabel(event, this);
            }
        }
        listeners.end();
        return event.isCancelled();
    }

    // ---------------------------------------------------------------------------------------
    // Tree
    // ---------------------------------------------------------------------------------------

    public GroupActor getParent()
    {
        return parent;
    }

    protected void setParent(GroupActor parent)
    {
        this.parent = parent;
    }

    public DestructibleStage getStage()
    {
        return stage;
    }

    protected void setStage(DestructibleStage stage)
    {
        this.stage = stage;
    }

    /** Removes the actor from its parent group. */
    public boolean remove()
    {
        if (parent != null)
            return parent.removeActor(this);
        return false;
    }

    /** @return the index of the actor among its siblings, or -1 without a parent */
    public int getZIndex()
    {
        if (parent == null)
            return -1;
        return parent.getChildren().indexOf(this, true);
    }

    /** Moves the actor among its siblings; an index past the end moves it last. */
    public boolean setZIndex(int index)
    {
        if (parent == null)
            return false;
        SnapshotArray<EditorActor> children = parent.getChildren();
        if (children.size == 1)
            return false;
        index = Math.min(Math.max(index, 0), children.size - 1);
        if (children.get(index) == this)
            return false;
        if (!children.removeValue(this, true))
            return false;
        children.insert(index, this);
        return true;
    }

    // ---------------------------------------------------------------------------------------
    // Bounds
    // ---------------------------------------------------------------------------------------

    /** @return the clipped bounds, local to the actor position */
    public Rect getBoundsClipped()
    {
        return boundsClipped;
    }

    /**
     * Sets the clipped bounds. With merge set, the bounds grow to hold both the current and the
     * new bounds; otherwise they are replaced. The parent group is told.
     */
    public void setBoundsClippedLocal(Rect bounds, boolean merge)
    {
        setBoundsClippedLocal(bounds, merge, true);
    }

    /**
     * Sets the clipped bounds. With merge set, the bounds grow to hold both the current and the
     * new bounds; otherwise they are replaced. With notifyParent set, the parent group wraps its
     * children again.
     */
    public void setBoundsClippedLocal(Rect bounds, boolean merge, boolean notifyParent)
    {
        if (bounds != boundsClipped)
        {
            if (merge && boundsClippedSet)
            {
                float minX = Math.min(boundsClipped.x, bounds.x);
                float minY = Math.min(boundsClipped.y, bounds.y);
                float maxX = Math.max(boundsClipped.x + boundsClipped.width, bounds.x + bounds.width);
                float maxY = Math.max(boundsClipped.y + boundsClipped.height, bounds.y + bounds.height);
                boundsClipped.x = minX;
                boundsClipped.y = minY;
                boundsClipped.width = maxX - minX;
                boundsClipped.height = maxY - minY;
            }
            else
            {
                boundsClipped.x = bounds.x;
                boundsClipped.y = bounds.y;
                boundsClipped.width = bounds.width;
                boundsClipped.height = bounds.height;
            }
        }
        boundsClippedSet = true;

        if (notifyParent && parent != null && parent.getParent() != null)
            parent.setBoundsClippedLocal(parent.getBoundsClipped(), true);
    }

    /** Sets the clipped bounds to the box around the given local points. */
    public void setBoundsClippedLocal(List<Vec2D> points, boolean merge)
    {
        if (points.isEmpty())
            return;
        float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE;
        float maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (Vec2D point : points)
        {
            minX = Math.min(minX, point.x);
            minY = Math.min(minY, point.y);
            maxX = Math.max(maxX, point.x);
            maxY = Math.max(maxY, point.y);
        }
        setBoundsClippedLocal(new Rect(minX, minY, maxX - minX, maxY - minY), merge);
    }

    /** Empties the clipped bounds; the next bounds set replace them. */
    public void clearBoundsClippedLocal()
    {
        boundsClipped.x = 0;
        boundsClipped.y = 0;
        boundsClipped.width = 0;
        boundsClipped.height = 0;
        boundsClippedSet = false;
    }

    /**
     * @param x local x
     * @param y local y
     * @param touchable when set, only touchable actors can be hit
     * @return this actor when the local point is inside its clipped bounds, else null
     */
    public EditorActor hit(float x, float y, boolean touchable)
    {
        if (touchable && this.touchable != Touchable.enabled)
            return null;
        if (!isVisible())
            return null;
        Rect b = boundsClipped;
        return x >= b.x && x < b.x + b.width && y >= b.y && y < b.y + b.height ? this : null;
    }

    // ---------------------------------------------------------------------------------------
    // Coordinates
    // ---------------------------------------------------------------------------------------

    /** Converts coordinates of this actor to the coordinates of the stage. */
    public Vector2 localToStageCoordinates(Vector2 localCoords)
    {
        EditorActor actor = this;
        do
        {
            actor.localToParentCoordinates(localCoords);
            actor = actor.parent;
        }
        while (actor != null);
        return localCoords;
    }

    /** Converts coordinates of the stage to the coordinates of this actor. */
    public Vector2 stageToLocalCoordinates(Vector2 stageCoords)
    {
        if (parent != null)
            parent.stageToLocalCoordinates(stageCoords);
        parentToLocalCoordinates(stageCoords);
        return stageCoords;
    }

    /** Converts coordinates of this actor to the coordinates of its parent. */
    public Vector2 localToParentCoordinates(Vector2 localCoords)
    {
        final float rotation = -this.rotation;
        final float scaleX = this.scaleX;
        final float scaleY = this.scaleY;
        final float x = this.x;
        final float y = this.y;
        if (rotation == 0)
        {
            if (scaleX == 1 && scaleY == 1)
            {
                localCoords.x += x;
                localCoords.y += y;
            }
            else
            {
                localCoords.x = (localCoords.x - originX) * scaleX + originX + x;
                localCoords.y = (localCoords.y - originY) * scaleY + originY + y;
            }
        }
        else
        {
            final float cos = (float) Math.cos(rotation * MathUtils.degreesToRadians);
            final float sin = (float) Math.sin(rotation * MathUtils.degreesToRadians);
            final float tox = (localCoords.x - originX) * scaleX;
            final float toy = (localCoords.y - originY) * scaleY;
            localCoords.x = (tox * cos + toy * sin) + originX + x;
            localCoords.y = (tox * -sin + toy * cos) + originY + y;
        }
        return localCoords;
    }

    /** Converts coordinates of the parent to the coordinates of this actor. */
    public Vector2 parentToLocalCoordinates(Vector2 parentCoords)
    {
        final float rotation = this.rotation;
        final float scaleX = this.scaleX;
        final float scaleY = this.scaleY;
        final float childX = x;
        final float childY = y;
        if (rotation == 0)
        {
            if (scaleX == 1 && scaleY == 1)
            {
                parentCoords.x -= childX;
                parentCoords.y -= childY;
            }
            else
            {
                parentCoords.x = (parentCoords.x - childX - originX) / scaleX + originX;
                parentCoords.y = (parentCoords.y - childY - originY) / scaleY + originY;
            }
        }
        else
        {
            final float cos = (float) Math.cos(rotation * MathUtils.degreesToRadians);
            final float sin = (float) Math.sin(rotation * MathUtils.degreesToRadians);
            final float tox = parentCoords.x - childX - originX;
            final float toy = parentCoords.y - childY - originY;
            parentCoords.x = (tox * cos + toy * sin) / scaleX + originX;
            parentCoords.y = (tox * -sin + toy * cos) / scaleY + originY;
        }
        return parentCoords;
    }

    /** @return out set to the position of the actor */
    public Vector2 getPosAsVector(Vector2 out)
    {
        return out.set(getX(), getY());
    }

    // ---------------------------------------------------------------------------------------
    // Properties
    // ---------------------------------------------------------------------------------------

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    /** @return the tag of the actor definition, or "undefined" (a saved actor's default) for an actor without one */
    public String getTAG()
    {
        return mExplosionSaveable != null ? mExplosionSaveable.actorTAG : "undefined";
    }

    public float getX()
    {
        return x;
    }

    public void setX(float x)
    {
        this.x = x;
    }

    public float getY()
    {
        return y;
    }

    public void setY(float y)
    {
        this.y = y;
    }

    public void setPosition(float x, float y)
    {
        this.x = x;
        this.y = y;
    }

    /** Adds to the position, without going through setPosition. */
    public void moveBy(float x, float y)
    {
        this.x += x;
        this.y += y;
    }

    /** Adds to the position, without going through setPosition. */
    public void translate(float x, float y)
    {
        moveBy(x, y);
    }

    public float getWidth()
    {
        return width;
    }

    public void setWidth(float width)
    {
        this.width = width;
    }

    public float getHeight()
    {
        return height;
    }

    public void setHeight(float height)
    {
        this.height = height;
    }

    public float getOriginX()
    {
        return originX;
    }

    public float getOriginY()
    {
        return originY;
    }

    public float getScaleX()
    {
        return scaleX;
    }

    public void setScaleX(float scaleX)
    {
        this.scaleX = scaleX;
    }

    public float getScaleY()
    {
        return scaleY;
    }

    public void setScaleY(float scaleY)
    {
        this.scaleY = scaleY;
    }

    public void setScale(float scaleXY)
    {
        this.scaleX = scaleXY;
        this.scaleY = scaleXY;
    }

    public void setScale(float scaleX, float scaleY)
    {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }

    public float getRotation()
    {
        return rotation;
    }

    public void setRotation(float degrees)
    {
        this.rotation = degrees;
    }

    public void rotateBy(float amountInDegrees)
    {
        rotation += amountInDegrees;
    }

    /** @return the color of the actor, which may be changed in place */
    public Color getColor()
    {
        return color;
    }

    public void setColor(Color color)
    {
        this.color.set(color);
    }

    public void setColor(float r, float g, float b, float a)
    {
        color.set(r, g, b, a);
    }

    public boolean isVisible()
    {
        return visible;
    }

    public void setVisible(boolean visible)
    {
        this.visible = visible;
    }

    public Touchable getTouchable()
    {
        return touchable;
    }

    public void setTouchable(Touchable touchable)
    {
        this.touchable = touchable;
    }

    @Override
    public String toString()
    {
        String actorName = name;
        if (actorName == null)
        {
            actorName = getClass().getName();
            int dotIndex = actorName.lastIndexOf('.');
            if (dotIndex != -1)
                actorName = actorName.substring(dotIndex + 1);
        }
        return actorName;
    }
}
