/*
 * Extends the text component so its string comes from an i18n bundle: after the base load it looks
 * up the linked key in the project's editor bundle and feeds the result to setText. The editor UI
 * adds a key selector in a three-column row under the base widgets.
 */
package axl.components;

import axl.actors.EditorActor;
import app.editor.PropertyTable;
import axl.editor.brushes._BrushItem;
import axl.editor.io.DefinitionComponent;
import axl.editor.io.DefinitionProject;
import axl.editor.io.ExplosionSaveable;
import axl.editor.io.I18nBundleLink;
import axl.editor.io.Savefile;
import game.stages.DestructibleStage;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;

public class Component_TextI18n extends Component_Text {

    /**
     * Holds the bundle key; its k field is the key looked up on load.
     */
    public I18nBundleLink nameKey = new I18nBundleLink();

    @Override
    public void onCreateComponentUI(PropertyTable table, Skin skin, EditorActor owner) {
        super.onCreateComponentUI(table, skin, owner);

        final Table tmp = new Table(skin);
        // The selector goes in its own table so it can span all three columns of the property
        // table.
        nameKey.onCreateUI("Text", tmp, skin, false);

        table.row();
        table.add(tmp).colspan(3);
        table.row();
    }

    @Override
    public boolean onLoadComponent(EditorActor owner, DestructibleStage stage, boolean reload, ExplosionSaveable saveable, _BrushItem brush, Savefile savefile) {
        boolean r = super.onLoadComponent(owner, stage, reload, saveable, brush, savefile);

        // The bundle is read only when the base load reports success.
        if (r) {
            final String t = DefinitionProject.i18nBundlePropertiesEditor.get(nameKey.k);
            // This compares references, so equal text still reaches setText, which drops it when
            // it matches ignoring case.
            if (text.getCurrentValue() != t) {
                setText(t, true);
            }
        }

        return r;
    }

    @Override
    public Array<Class<? extends DefinitionComponent>> checkRequirements() {
        return null;
    }

    @Override
    public void onPostLoadAllComponents(ExplosionSaveable mSaveable, DestructibleStage newStateReference) {
        super.onPostLoadAllComponents(mSaveable, newStateReference);
    }

    @Override
    public void draw(float parentAlpha, ShapeRenderer w, Camera newStateCameraReference) {
        super.draw(parentAlpha, w, newStateCameraReference);
    }
}
