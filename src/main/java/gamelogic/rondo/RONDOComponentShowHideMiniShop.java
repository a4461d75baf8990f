/*
 * Turns the owner into a toggle. Each touch flips the open flag, flips the owner's horizontal
 * scale between -1 and 1 over 0.1 s, and slides the owner's parent 370 units right when opening or
 * left when closing, over 0.3 s. The touch listener is added in onPostLoadActor, once the owner
 * has a parent. onLoadComponent only resets the flag to closed. There are no editor properties and
 * no required components.
 */
package gamelogic.rondo;

import axl.actors.EditorActor;
import axl.actors.InputEvent;
import axl.actors.TouchDownListener;
import axl.actors.actions.ClippedMoveByAction;
import axl.actors.actions.ClippedScaleToAction;
import axl.actors.actions.ClippedTouchableAction;
import axl.actors.actions.SequenceAction2;
import axl.components.ComponentRenderablePolygon;
import app.editor.PropertyTable;
import axl.editor.brushes._BrushItem;
import axl.editor.io.DefinitionComponent;
import axl.editor.io.ExplosionSaveable;
import axl.editor.io.Savefile;
import game.stages.DestructibleStage;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;

/**
 * Toggles the mini shop open or closed when the owner is touched.
 */
public class RONDOComponentShowHideMiniShop extends DefinitionComponent {

    /**
     * Not saved and reset on load, so the shop always starts closed.
     */
    transient boolean minishopOpened = false;

    @Override
    public boolean onLoadComponent(final EditorActor owner, final DestructibleStage world, boolean entered,
                                   ExplosionSaveable explosionSaveable, _BrushItem brushItem, Savefile savefile) {
        super.onLoadComponent(owner, world, entered, explosionSaveable, brushItem, savefile);

        // Polygons loaded?
        explosionSaveable.findComponents(ComponentRenderablePolygon.class);

        minishopOpened = false;

        return true;
    }

    @Override
    public void onPostLoadAllComponents(ExplosionSaveable explosionSaveable, DestructibleStage world) {
        super.onPostLoadAllComponents(explosionSaveable, world);
    }


    @Override
    public void onPostLoadActor(DestructibleStage world, boolean entered, ExplosionSaveable explosionSaveable,
                                _BrushItem brushItem, Savefile savefile) {
        super.onPostLoadActor(world, entered, explosionSaveable, brushItem, savefile);
        // A scale of -1 mirrors the owner as its closed look, matching the scale the closing
        // branch below returns to.
        getOwner().setScaleX(-1);

        // The parent is captured once here, and every later move is applied to this actor.
        final EditorActor trzymak = getOwner().getParent();

        getOwner().addListener(new TouchDownListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                super.touchDown(event, x, y, pointer, button);

                SequenceAction2 s = new SequenceAction2();
                // Only the owner's flip is cleared. Moves on the parent are never cleared, so a
                // tap within 0.3 s starts a new move alongside the one still running.
                getOwner().clearActions();

                s.addChild(new ClippedTouchableAction(Touchable.disabled));

                // An open shop closes: the owner is mirrored back to -1 and the parent moves 370
                // to the left.
                if (minishopOpened) {
                    minishopOpened = false;
                    s.addChild(new ClippedScaleToAction(0.1f, Interpolation.linear, -1,1));
                    ClippedMoveByAction m = new ClippedMoveByAction(-370, 0, 0.3f);
                    trzymak.addAction(m);

                } else {
                    minishopOpened = true;
                    s.addChild(new ClippedScaleToAction(0.1f, Interpolation.linear, 1,1));
                    ClippedMoveByAction m = new ClippedMoveByAction(370, 0, 0.3f);
                    trzymak.addAction(m);

                }


                // Touch is turned back on after the 0.1 s flip, before the 0.3 s parent move has
                // finished.
                s.addChild(new ClippedTouchableAction(Touchable.enabled));
                getOwner().addAction(s);

                return true;

            }
        });



    }

    @Override
    public void onCreateComponentUI(final PropertyTable propertyTable, final Skin skin, final EditorActor owner) {

    }

    @Override
    public Array<Class<? extends DefinitionComponent>> checkRequirements() {
        return new Array<Class<? extends DefinitionComponent>>();
    }



}
