/*
 * Shared definition with one flag, makeChain, which createUI shows as a "Make chain" checkbox
 * after the base UI.
 */
package gamelogic.santa;

import axl.actors.EditorActor;
import axl.actors.mesh.EditorContext;
import axl.editor.io._SharedDefinition;
import app.editor.CheckBoxProperty;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class SANTADefinitionAttachable extends _SharedDefinition {

    /**
     * Off by default; the checkbox reads and writes it directly.
     */
    public boolean makeChain = false;

    @Override
    public void createUI(Table panel, Skin skin, EditorActor selected, EditorContext savefile) {
        super.createUI(panel, skin, selected, savefile);
        new CheckBoxProperty(panel, skin, "Make chain") {
            @Override
            public void onSetValue(boolean value) {
                super.onSetValue(value);
                makeChain = value;
            }

            @Override
            public boolean getValue() {
                return makeChain;
            }
        };
    }
}
