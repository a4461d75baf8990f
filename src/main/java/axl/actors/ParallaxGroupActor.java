/*
 * Group actor that shifts its children by an amount proportional to the group's distance from the
 * camera, and keeps its clipped bounds grown to cover all children. The parallax settings live in
 * the saveable's properties under parallaxEffect. On scene load they are created with defaults if
 * missing, then cached in parallaxConfig, which drawChildren reads. The offset is applied by
 * moving the group, drawing the children and moving it back, so the stored position is the same
 * after each frame.
 */
package axl.actors;

import game.core.ClippedApplication;
import axl.editor.io.DefinitionParallaxGroupOffset;
import axl.editor.io.ExplosionSaveable;
import axl.properties.PropertyHolder;
import game.stages.DestructibleStage;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;

import toxi.geom.Rect;

public final class ParallaxGroupActor extends GroupActor {

    transient DefinitionParallaxGroupOffset parallaxConfig;

    public ParallaxGroupActor() {
        super();

    }

    public ParallaxGroupActor(ExplosionSaveable prop, float x, float y) {
        super(prop, x, y);
    }


    @Override
    public final void onLoadCompleteSceneFile(DestructibleStage stage) {

        // A saveable without properties or without a parallaxEffect entry gets default ones, so
        // parallaxConfig is set before super runs and before any draw.
        if (mExplosionSaveable.getProperties() == null) mExplosionSaveable.setProperties(new PropertyHolder());
            PropertyHolder props = mExplosionSaveable.getProperties();
            if (!props.containsKey("parallaxEffect"))
                props.setDefinition("parallaxEffect", new DefinitionParallaxGroupOffset());

            parallaxConfig = (DefinitionParallaxGroupOffset) props.getDefinition("parallaxEffect");
        super.onLoadCompleteSceneFile(stage);

        setBoundsClippedLocal(getBoundsClipped(), true);

    }


    @Override
    public final void setBoundsClippedLocal(Rect bounds, boolean update) {
        // The union starts from the existing bounds and only grows to include each child offset by
        // its position, e.g. a child at x=20 with bounds width 5 stretches the right edge to at
        // least 25.
        super.setBoundsClippedLocal(bounds, update);


        float minX = getBoundsClipped().x;
        float minY = getBoundsClipped().y;
        float maxX = minX+getBoundsClipped().width;
        float maxY = minY+getBoundsClipped().height;


        final Array<EditorActor> children = getChildren();

        for (EditorActor actor : children) {
            minX = Math.min(minX, actor.getBoundsClipped().x+actor.getX());
            minY = Math.min(minY, actor.getBoundsClipped().y+actor.getY());
            maxX = Math.max(maxX, (actor.getBoundsClipped().x+actor.getX()+actor.getBoundsClipped().width));
            maxY = Math.max(maxY, (actor.getBoundsClipped().y+actor.getY()+actor.getBoundsClipped().height));
        }
        Rect newClipped=getBoundsClipped();
        newClipped.x = minX;
        newClipped.y = minY;
        newClipped.width = maxX - minX;
        newClipped.height = maxY - minY;

    }



    @Override
    public final void act(float delta) {
            super.act(delta);
    }


    @Override
    public final void createEditorUI(Table table, final Skin skin) {
        super.createEditorUI(table, skin);


    }


    @Override
    public final void draw(float parentAlpha,ShapeRenderer renderer) {
        // With transformChildren set, the group's transform is applied before drawing and restored
        // afterwards.
        if (transformChildren) drawWithTransform(ClippedApplication.instance.renderContext, computeTransform());
        super.draw(parentAlpha,renderer);
        if (transformChildren) applyTransform(ClippedApplication.instance.renderContext);
    }

    @Override
    protected final void drawChildren(float parentAlpha , ShapeRenderer renderer) {
        // shifts the children by the camera distance scaled with the parallax ratio
        if (parallaxConfig.parallaxEnabled) {
            // The parallax offset is measured against the viewport camera's current centre.
            float cx = this.getStage().getViewport().getCamera().position.x;
            float cy = this.getStage().getViewport().getCamera().position.y;


            float dx = (getX()) - cx;
            float dy = (getY()) - cy;
            // The offset is the distance scaled by ratio over maxDst, so maxDstX and maxDstY must
            // be non-zero. Example: group x 500, camera x 300, maxDstX 1000 and ratioX 50 give dx
            // 200 and tx 10, so the children are drawn 10 units to the left.
            float tx = (dx / parallaxConfig.maxDstX) * parallaxConfig.ratioX;
            float ty = (dy / parallaxConfig.maxDstY) * parallaxConfig.ratioY;


            translate(-tx , -ty);

                if (transformChildren) drawWithTransform(ClippedApplication.instance.renderContext, computeTransform());
                getChildren().begin();
                    super.drawChildren(parentAlpha, renderer);
                if (transformChildren) applyTransform(ClippedApplication.instance.renderContext);


            // Reversing the translation restores the real position, so the next frame computes
            // from the same origin.
            translate(+tx , +ty);
        } else {
            if (transformChildren) drawWithTransform(ClippedApplication.instance.renderContext, computeTransform());
            super.drawChildren(parentAlpha,renderer);
            if (transformChildren) applyTransform(ClippedApplication.instance.renderContext);
        }
    }

    @Override
    public final void drawEditorOutline(ShapeRenderer shapeRenderer, DestructibleStage stage) {
            super.drawEditorOutline(shapeRenderer, stage);
    }

}
