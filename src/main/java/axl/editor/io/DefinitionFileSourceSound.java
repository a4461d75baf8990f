/*
 * Sound-effect file source. The path constructor fixes the base type to ClippedFileType.sfx, while
 * the no-argument constructor leaves the type to the base class.
 */
package axl.editor.io;

import app.editor.ClippedFileType;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public final class DefinitionFileSourceSound extends DefinitionFileSourceBase {


    public DefinitionFileSourceSound(String path) {
        super(path, ClippedFileType.sfx);
    }

    public DefinitionFileSourceSound() {
        super();
    }


    @Override
    public final void onCreateUI(Table table, Skin skin, boolean header) {
        super.onCreateUI(table, skin, header);
    }

}
