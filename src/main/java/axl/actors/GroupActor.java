package axl.actors;

import game.core.ClippedApplication;
import game.core.GameApplication;
import app.editor.SectionHeader;
import axl.editor.io.DefinitionActorGroupSettings;
import axl.editor.io.ExplosionSaveable;
import game.render.RenderContext;
import game.stages.DestructibleStage;
import game.stages.StageEditor;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Matrix3;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Tree;
import com.badlogic.gdx.scenes.scene2d.utils.Cullable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.SnapshotArray;

/**
 * An editor group of child actors drawn either through a renderer transform or by offsetting each
 * child, with optional culling and a flattened list of descendants.
 */
public class GroupActor extends EditorActor implements Cullable
{
    /** Area outside of which children are not drawn, or null for no culling */
    private Rectangle cullingArea;

    /** List of actors contained in group **/
    private final SnapshotArray<EditorActor> children = new SnapshotArray(true, 4, EditorActor.class);

    /** Transform of this group relative to its parent */
    private final Matrix3 localTransform = new Matrix3();

    /** Local transform combined with the first transforming parent */
    private final Matrix3 worldTransform = new Matrix3();

    /** 4x4 form of the world transform handed to the renderer */
    private final Matrix4 combinedTransform = new Matrix4();

    /** Renderer transform saved before drawing with this group's transform */
    private final Matrix4 tmpTransform = new Matrix4();

    /** Whether children are drawn with this group's transform */
    protected boolean transformChildren = false;

    /** Temporary vector */
    private final Vector2 tmpVector = new Vector2();

    /**
     * All descendants of this group, rebuilt whenever the children change
     */
    private Array<EditorActor> flatChildren = new Array<EditorActor>();

    public GroupActor()
    {
        // No saveable, so later code checks mExplosionSaveable for null.
        super(null);
    }

    public GroupActor(ExplosionSaveable saveable, float x, float y)
    {
        super(saveable);
        setPosition(x, y);
        setRotation(saveable.mComponentMain.rotationDeg);
        setWidth(8f);
        setHeight(8f);
    }

    @Override
    public void onLoadCompleteSceneFile(DestructibleStage stage)
    {
        // Default settings guarantee setg is non-null for the reads below.
        if(mExplosionSaveable != null)
        {
            if ( mExplosionSaveable.setg == null )
                mExplosionSaveable.setg = new DefinitionActorGroupSettings();
        }

        super.onLoadCompleteSceneFile(stage);

        if(mExplosionSaveable != null)
        {
            // Culling is on only if both this group and the stage-wide group settings enable it.
            // The area starts as an empty Rectangle at the origin; only CullingGroupActor keeps it
            // current, an empty area would hide every child of any other group.
            if (this instanceof CullingGroupActor && mExplosionSaveable.setg.is_culling && stage.mInstanceLocalSaveFile.mSettings.stageGroupSettings.is_culling)
            { setCullingArea(new Rectangle()); }

            transformChildren = mExplosionSaveable.setg.is_transform;
        }
    }

    @Override
    public Tree.Node createNode(Skin skin)
    {
        final Tree.Node node = super.createNode(skin);
        // begin and end snapshot the children so they can change during the loop, and every begin
        // needs its end.
        EditorActor[] childs = this.children.begin();

        for(int i = 0, n = this.children.size; i < n; ++i)
            node.add(childs[i].createNode(skin));

        this.children.end();

        return node;
    }

    /* Allow GroupActors to have properties of their own and therefore settings*/
    @Override
    public void createEditorUI(Table content, Skin skin)
    {
        new SectionHeader("Group settings",content,skin);

        // The root group edits the stage-wide settings instead of its own.
        if (this == StageEditor.instance.getCurrentView().getRoot())
            getStage().mInstanceLocalSaveFile.mSettings.onCreateUI(content,skin,false);
        else if(mExplosionSaveable != null && mExplosionSaveable.setg != null)
            mExplosionSaveable.setg.onCreateUI(content,skin,false);

        super.createEditorUI(content,skin);
    }


    @Override
    public void act(float delta)
    {
        super.act(delta);
        EditorActor[] childs = children.begin();
        for (int i = 0, n = children.size; i < n; ++i)
            childs[i].act(delta);
        children.end();
    }


    /**
     * Draw this group
     *
     * @param parentAlpha
     * @param shapeRenderer
     */
    @Override
    public void draw(float parentAlpha, ShapeRenderer shapeRenderer)
    {
        // Saves the renderer transform, draws the children, then restores it, so both checks must
        // agree. The group draws only its children, never itself.
        if (transformChildren)
            drawWithTransform(ClippedApplication.instance.renderContext, computeTransform());

        drawChildren(parentAlpha, shapeRenderer);

        if (transformChildren)
            applyTransform(ClippedApplication.instance.renderContext);
    }

    /**
     * Dispatch editor selection shader
     *
     * @param shapeRenderer
     * @param currentStage
     */
    @Override
    public void drawEditorOutline(ShapeRenderer shapeRenderer, DestructibleStage currentStage)
    {
        super.drawEditorOutline(shapeRenderer,currentStage);

        for (EditorActor child : children)
            child.drawEditorOutline(shapeRenderer,currentStage);
    }

    /**
     * Draw children actor
     *
     * @param parentAlpha
     * @param shapeRenderer
     */
    protected void drawChildren(float parentAlpha, ShapeRenderer shapeRenderer)
    {
        float groupAlpha = parentAlpha * color.a;
        SnapshotArray<EditorActor> children = this.children;
        EditorActor[] actors = children.begin();

        // GroupActor culling
        Rectangle actorBounds = this.cullingArea;

        if (actorBounds != null)
        {
            // Culling offset bounds
            float cullLeft = actorBounds.x;
            float cullRight = cullLeft + actorBounds.width;
            float cullBottom = actorBounds.y;
            float cullTop = cullBottom + actorBounds.height;

            if (transformChildren)
            {
                // Culling, transform applied by the renderer.
                for (int i = 0, n = children.size; i < n; ++i)
                {
                    EditorActor child = actors[i];
                    if (!child.isVisible()) continue;

                    float cx = child.x;
                    float cy = child.y;

                    // Comparison between group bounds and actor bounds
                    toxi.geom.Rect childBound = child.getBoundsClipped();

                    // A child is skipped only when its clipped bounds lie wholly outside, and
                    // bounds touching an edge still draw. With cullRight 100, child x 90 and bound
                    // x 15, 105 > 100, so it is skipped.
                    if (cx + childBound.x > cullRight || cy + childBound.y > cullTop
                            || cx + childBound.x + child.getBoundsClipped().width < cullLeft
                            || cy + childBound.y + child.getBoundsClipped().height < cullBottom)
                        continue;

                    child.draw(groupAlpha, shapeRenderer);
                    GameApplication.drawCallCount++;
                }
                // Flush while this group's transform is still set, before applyTransform restores
                // the previous one.
                ClippedApplication.instance.renderContext.flush();
            }
            else
            {
                // No transform for this group, offset each child.
                float offsetX = this.x, offsetY = this.y;
                // Each child is shifted by the group's position only while it draws, then
                // restored. The group's own x and y are zeroed meanwhile and restored at the end,
                // so an exception in child.draw leaves them shifted.
                this.x = 0;
                this.y = 0;

                for (int i = 0, n = children.size; i < n; ++i)
                {
                    EditorActor child = actors[i];
                    if (!child.isVisible()) continue;
                    float cx = child.x, cy = child.y;
                    toxi.geom.Rect childBound = child.getBoundsClipped();

                    if (cx + childBound.x > cullRight || cy + childBound.y > cullTop
                            || cx + childBound.x + child.getBoundsClipped().width < cullLeft
                            || cy + childBound.y + child.getBoundsClipped().height < cullBottom)
                        continue;

                    child.x = cx + offsetX;
                    child.y = cy + offsetY;
                    child.draw(groupAlpha, shapeRenderer);
                    GameApplication.drawCallCount++;
                    child.x = cx;
                    child.y = cy;
                }
                this.x = offsetX;
                this.y = offsetY;
            }
        }
        else
        {
            if (transformChildren)
            {
                // No culling, transform applied by the renderer.
                for (int i = 0, n = children.size; i < n; ++i)
                {
                    EditorActor child = actors[i];
                    if (!child.isVisible()) continue;
                    child.draw(groupAlpha, shapeRenderer);
                }
                ClippedApplication.instance.renderContext.flush();
            }
            else
            {
                // No culling, no transform for this group, offset each child.

                float offsetX = this.x, offsetY = this.y;
                this.x = 0;
                this.y = 0;

                for (int i = 0, n = children.size; i < n; ++i)
                {
                    EditorActor child = actors[i];
                    if (!child.isVisible()) continue;

                    float cx = child.x, cy = child.y;

                    child.x = cx + offsetX;
                    child.y = cy + offsetY;
                    child.draw(groupAlpha, shapeRenderer);
                    child.x = cx;
                    child.y = cy;
                }

                this.x = offsetX;
                this.y = offsetY;
            }
        }
        children.end();
    }

    /**
     * Save the current renderer transform and replace it with the given one
     *
     * @param hardwareContext
     * @param transform
     */
    protected final void drawWithTransform(RenderContext hardwareContext, Matrix4 transform)
    {
        // Each group keeps its own saved matrix, so nested transforming groups restore correctly.
        // Every call must be paired with applyTransform.
        tmpTransform.set(hardwareContext.getTransformMatrix());
        hardwareContext.setTransformMatrix(transform);
    }

    /**
     * Compute the transform of this group combined with the first transforming parent
     *
     * @return combinedTransform resulting transformation
     */
    protected final Matrix4 computeTransform()
    {
        // Add local origin, rotation, scale and  translation
        final float ox = originX;
        final float oy = originY;
        final float rotation = this.rotation;
        final float scaleX = this.scaleX;
        final float scaleY = this.scaleY;

        final Matrix3 localTransform = this.localTransform;

        // The order is translate to origin, rotate, scale, translate back, then add the position.
        // With origin (4,4) and scale 2, point (4,4) stays fixed before the (x, y) offset.
        if (ox != 0 || oy != 0)
            localTransform.setToTranslation(ox, oy);
        else
            localTransform.idt();

        if (rotation != 0)
        {
            localTransform.rotate(rotation);
        }

        if (scaleX != 1 || scaleY != 1)
            localTransform.scale(scaleX, scaleY);

        if (ox != 0 || oy != 0)
            localTransform.translate(-ox, -oy);

        localTransform.trn(x, y);

        // Find the first parent that transforms children.
        GroupActor parentGroup = getParent();

        // Non-transforming parents add no matrix here. They shift their children's x and y while
        // drawing instead, so their offset is already in this group's position.
        while (parentGroup != null)
        {
            if (parentGroup.transformChildren)
                break;

            parentGroup = parentGroup.getParent();
        }

        final Matrix3 worldTransform = this.worldTransform;

        if (parentGroup == null)
            // No parent, local to world is the local transform.
            worldTransform.set(localTransform);
        else
        {
            // This reads the parent's worldTransform from its last computeTransform. That is
            // current this frame because a transforming parent computes it in draw before drawing
            // its children.
            final Matrix3 parentMatrix = parentGroup.worldTransform;

            // Add parent localTransform group in world space
            worldTransform.set(parentMatrix);

            // Add local translation in local space
            worldTransform.mul(localTransform);
        }

        final Matrix4 computedTransform = combinedTransform;

        // Expands the 2D affine matrix into the 4x4 form the renderer takes.
        computedTransform.set(worldTransform);

        return computedTransform;
    }

    protected final void applyTransform(RenderContext hardwareContext)
    {
        hardwareContext.setTransformMatrix(tmpTransform);
    }

    /**
     * Set the culling area added to the current group
     *
     * @param cullingArea
     */
    @Override
    public void setCullingArea(Rectangle cullingArea)
    {
        this.cullingArea = cullingArea;
    }

    /**
     * @return the culling area of the current group, or null
     */
    public final Rectangle getCullingArea()
    {
        return cullingArea;
    }

    /**
     * Recursively search for hit actor clicking
     * @param x Current x click position
     * @param y Current y click position
     * @param touchable Actor is touchable in current view
     * @return hit actor or null
     */
    @Override
    public EditorActor hit(float x, float y, boolean touchable)
    {
        // A disabled group blocks hits only when touchable is true. Children are tested last to
        // first, so the one drawn on top wins before falling back to the group's own hit.
        if (touchable && getTouchable() == Touchable.disabled)
            return null;

        Array<EditorActor> children = this.children;
        for (int i = children.size - 1; i >= 0; i--)
        {
            EditorActor child = children.get(i);
            if (!child.isVisible())
                continue;

            // The point is reset from the original x and y for each child, since tmpVector is
            // reused.
            child.parentToLocalCoordinates(tmpVector.set(x, y));

            // Coordinate system converted to child content suitable for absolute hit
            EditorActor hit = child.hit(tmpVector.x, tmpVector.y, touchable);

            if (hit != null)
                return hit;
        }

        // Default fill parent hitbox
        return super.hit(x, y, touchable);
    }

    protected void childrenChanged()
    {
        // Only this group's flat list is rebuilt. Ancestors keep their earlier lists until they
        // are rebuilt themselves.
        if(getStage() != null) getStage().onActorsDirty(this);
        flattenChildren();
    }

    /** Get flat children of Group Actor */
    private Array<EditorActor> flattenChildren()
    {
        // Pre-order, with each child followed by its descendants. Children A, G(B, C), D give A,
        // G, B, C, D. Nested groups' lists are rebuilt along the way.
        this.flatChildren.clear();

        EditorActor[] childs = children.begin();
        for(int i = 0, n = children.size; i < n; ++i)
        {
            // Append current and add all deeper groups actors
            this.flatChildren.add(childs[i]);
            if (childs[i] instanceof GroupActor)
                this.flatChildren.addAll(((GroupActor) childs[i]).flattenChildren());
        }
        children.end();
        return this.flatChildren;
    }


    public final Array<EditorActor> getFlatChildren()
    {
        return this.flatChildren;
    }

    /**
     * Add an actor into the group
     *
     * @param actor
     */
    public final void addActor(EditorActor actor)
    {
        // Detaching first keeps an actor in one group only. An actor already here moves to the
        // end.
        actor.remove(); //Unparent from previous parent group actor
        children.add(actor);
        actor.setParent(this);
        actor.setStage(getStage());
        childrenChanged();
    }

    /**
     * Insert Actor in list at index position
     * @param index expected index
     * @param actor inserted actor
     */
    public final void insertActor(int index, EditorActor actor)
    {
        actor.remove(); //Unparent from previous parent group actor

        // Any index at or past the size appends. For an actor already here, its removal shifts
        // later indices first.
        if (index >= children.size)
            children.add(actor); // If index is last or greater then size, just add it last.
        else
            children.insert(index, actor);

        actor.setParent(this);
        actor.setStage(getStage());
        childrenChanged();
    }


    /**
     * Remove the actor from this  Group
     *
     * @param actor The actor to remove
     * @return true if the actor was removed from this group
     */
    public final boolean removeActor(EditorActor actor)
    {
        // Uses identity comparison. An actor that is not a direct child is left untouched.
        if (!children.removeValue(actor, true))
            return false;

        ActorRootHolder holder = getStage();

        // Focus is dropped while the stage is still reachable, before the stage is cleared.
        if (holder != null)
            holder.unfocus(actor);

        actor.setParent(null);
        actor.setStage(null);
        childrenChanged();
        return true;
    }

    /**
     * Remove all actors from the group
     */
    @Override
    public void clear()
    {
        super.clear();

        EditorActor[] actors = children.begin();
        for (int i = 0, n = children.size; i < n; ++i)
        {
            EditorActor actor = actors[i];
            actor.setStage(null);
            actor.setParent(null);
        }
        // The snapshot ends before clear, so the loop iterated a stable copy.
        children.end();
        children.clear();
        childrenChanged();
    }

    /**
     * Dive recursively in the group and search for an actor matching the name. The current Group actor is not tested. Can return null
     *
     * @param name Actor name
     * @return Actor matching name or Null
     */
    public final EditorActor findActor(String name)
    {
        // Direct children are checked before any subgroup, so the first match at the shallowest
        // level here wins. name must be non-null.
        Array<EditorActor> children = this.children;

        // Search actor list items names
        for (int i = 0, n = children.size; i < n; ++i)
            if (name.equals(children.get(i).getName()))
                return children.get(i);

        // Search for deeper set
        for (int i = 0, n = children.size; i < n; i++)
        {
            EditorActor child = children.get(i);

            if (child instanceof GroupActor)
            {
                EditorActor actor = ((GroupActor) child).findActor(name);
                if (actor != null)
                    return actor;
            }
        }

        return null;
    }

    /**
     * Find Actor By TAG within the GroupActor, searching sub-groups recursively
     * @param tag String tag of the actor
     * @return Null or actor
     */
    public final EditorActor findActorByTag(String tag)
    {
        Array<EditorActor> children = this.children;

        // Search actor list items tags
        for (int i = 0, n = children.size; i < n; ++i)
            if (tag.equals(children.get(i).getTAG()))
                return children.get(i);

        // Search for deeper set
        for (int i = 0, n = children.size; i < n; i++)
        {
            EditorActor child = children.get(i);

            if (child instanceof GroupActor)
            {
                EditorActor actor = ((GroupActor) child).findActorByTag(tag);
                if (actor != null)
                    return actor;
            }
        }

        return null;
    }

    /**
     * Find the first actor whose parent UUID, or else own UUID, matches
     * @param mActorParentUUID UUID to look for
     * @return Null or actor
     */
    public final EditorActor findActorByUuid(String mActorParentUUID)
    {
        // Order: a direct child's actorParentUUID_tmp first, then each subgroup recursively, then
        // a direct child's own UUID. Every child needs a non-null mExplosionSaveable, and the
        // argument must be non-null.
        Array<EditorActor> childsChildren = this.children;

        // Search direct children by parent UUID
        for (int i = 0, n = childsChildren.size; i < n; ++i)
            if (mActorParentUUID.equals(childsChildren.get(i).mExplosionSaveable.actorParentUUID_tmp))
                return childsChildren.get(i);

        // Search for deeper set
        for (int i = 0, n = childsChildren.size; i < n; i++)
        {
            EditorActor child = childsChildren.get(i);

            if (child instanceof GroupActor)
            {
                EditorActor actor = ((GroupActor) child).findActorByUuid(mActorParentUUID);
                if (actor != null)
                    return actor;
            }
        }

        // Search direct children by own UUID
        for (int i = 0, n = childsChildren.size; i < n; i++)
            if ( mActorParentUUID.equals(this.children.get(i).mExplosionSaveable.getUUID()))
                return childsChildren.get(i);

        return null;
    }


    /**
     * Collect all actors whose parent UUID or own UUID matches
     * @param mActorParentUUID Parent UUID tag
     * @param out Actor group where to append results
     * @return Actors of the set
     */
    public final Array<EditorActor> findActorsByUuid(String mActorParentUUID, Array<EditorActor> out)
    {
        // Same order as findActorByUuid. An actor matching both its parent UUID and its own UUID
        // is added twice.
        Array<EditorActor> childsChildren = this.children;

        // Search direct children by parent UUID
        for (int i = 0, n = childsChildren.size; i < n; ++i)
            if (mActorParentUUID.equals(childsChildren.get(i).mExplosionSaveable.actorParentUUID_tmp))
                out.add(childsChildren.get(i));

        // Search for deeper set
        for (int i = 0, n = childsChildren.size; i < n; i++)
        {
            EditorActor child = childsChildren.get(i);

            if (child instanceof GroupActor)
                ((GroupActor) child).findActorsByUuid(mActorParentUUID, out);
        }

        // Search direct children by own UUID and add results to out array
        for (int i = 0, n = childsChildren.size; i < n; i++)
            if ( mActorParentUUID.equals(this.children.get(i).mExplosionSaveable.getUUID()))
                out.add(childsChildren.get(i));

        return out;
    }


    /** Set the stage of this group and all its children */
    @Override
    protected void setStage(DestructibleStage stage)
    {
        // Propagates to all descendants because child groups override this too.
        super.setStage(stage);
        Array<EditorActor> children = this.children;

        for (int i = 0, n = children.size; i < n; i++)
            children.get(i).setStage(stage);
    }


    /**
     * Allow for correct ordering of position within the group
     *
     * @param first  Position1
     * @param second Position2
     * @return boolean result
     */
    public final boolean swapActors(EditorActor first, EditorActor second)
    {
        // Identity comparison. flatChildren is not rebuilt, so its order stays as before.
        int firstIndex = children.indexOf(first, true);
        int secondIndex = children.indexOf(second, true);

        if (firstIndex == -1 || secondIndex == -1)
            return false;

        children.swap(firstIndex, secondIndex);
        return true;
    }

    /**
     * @return The children of this group, direct child only
     */
    public final SnapshotArray<EditorActor> getChildren()
    {
        // This is the live array, so changes made through it skip setParent, setStage and
        // childrenChanged.
        return children;
    }
}
