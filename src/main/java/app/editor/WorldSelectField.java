/*
 * Adds a "World Context" row with a select box listing the project's worlds, followed by a
 * placeholder item named "null" whose UUID is also "null". The box preselects the world from
 * getWorld, or the placeholder when that is null, and forwards each later change to setWorld.
 * Choosing the placeholder passes the placeholder object, not null. Subclasses override getWorld
 * and setWorld.
 */
package app.editor;

import game.core.ProjectManager;
import axl.editor.io.DefinitionProjectWorldItem;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

public class WorldSelectField {

    Label worldLabel;

    public WorldSelectField(Table table, final Skin skin) {
        worldLabel = new Label("World Context", skin);

        // The worlds are copied into a libGDX Array, the type SelectBox.setItems takes, so the
        // placeholder can be added without touching the project's list.
        Array<DefinitionProjectWorldItem> items = new Array<DefinitionProjectWorldItem>();
        for (DefinitionProjectWorldItem worldItem : ProjectManager.getProject().mWorlds) {
            items.add(worldItem);
        }
        DefinitionProjectWorldItem mWorld = new DefinitionProjectWorldItem("null");
        mWorld.setUUID("null");
        items.add(mWorld);

        final SelectBox<DefinitionProjectWorldItem> selectWorld = new SelectBox<DefinitionProjectWorldItem>(skin);
        selectWorld.setItems((items));
        // libGDX's SelectBox picks the first item when the given one is not in its list, so a
        // world from getWorld that matches no entry shows the first project world.
        if (getWorld() != null) {
            selectWorld.setSelected(getWorld());
        } 
        else 
        {
            selectWorld.setSelected(mWorld);
        }

        // Added after the initial selection, so building the row does not call setWorld.
        selectWorld.addListener(new ChangeListener() {

            @Override
            public void changed(ChangeEvent event, Actor actor) {

                setWorld(selectWorld.getSelected());
            }

        });

        table.add(worldLabel).align(Align.left);
        table.add(new Label("", skin));
        // The select box has a fixed width of 150 in the third column, after a blank middle cell.
        table.add(selectWorld).width(150).align(Align.left);

        table.row().fillX();
    }

    public void setWorld(DefinitionProjectWorldItem selected) {
    }

    public DefinitionProjectWorldItem getWorld() {
        return null;
    }

}
