package clipped.desktop;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

import game.core.HeadlessStart;
import game.stages.StageEditor;

public class EditorStartTest {

    @Test
    public void editorOpensItsBarsAndWritesItsSettings() {
        HeadlessStart.launch(false);
        HeadlessStart.frames(3);
        HeadlessStart.onGdx(() -> {
            StageEditor editor = StageEditor.instance;
            assertNotNull(editor.mainMenu.getStage());
            assertNotNull(editor.topBar.getStage());
        });
        assertTrue(new File(HeadlessStart.HOME, "_Clipped/editor.ini").isFile());
    }
}
