/*
 * Table labelled "UI Tabs", as wide as the editor and as tall as its main menu. Each act re-reads
 * the editor width and places it two menu heights below the top, following resizes.
 */
package app.editor;

import game.stages.StageEditor;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public final class UiTabsTable extends Table {


    public UiTabsTable(Skin skin) {

        super(skin);
        setHeight(StageEditor.instance.mainMenu.getHeight());
        setWidth(StageEditor.instance.getWidth());

        add("UI Tabs");

    }

    @Override
    public final void act(float delta) {
        super.act(delta);

        setWidth(StageEditor.instance.getWidth());

        setBackground("default-rect");
        setPosition(0f, StageEditor.instance.getHeight() - StageEditor.instance.mainMenu.getHeight() - StageEditor.instance.mainMenu.getHeight());
    }

}
