package app.editor;

import static game.core.HeadlessStart.onGdx;

import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.utils.Array;

import axl.actors.EditorActor;
import axl.editor.io.DefinitionComponent;
import game.core.EditorSession;
import game.core.GameApplication;
import game.core.HeadlessStart;
import game.core.UserInput;
import game.stages.DestructibleStage;
import game.stages.StageEditor;

public class ScratchExploreTest {
    static void p(Object o) { System.out.println("XX " + o); }
    @Test
    public void explore() {
        EditorSession.start();
        EditorSession.newProject("demo");
        DestructibleStage view = EditorSession.newScene("scene1");
        onGdx(() -> {
            UserInput in = UserInput.install();
            in.click(UserInput.button(StageEditor.instance.getRoot(), "BRUSH"));
            view.setCurrentBrush(view.getBrushes().get("gameobject"));
            in.click(600, 300);
            in.click(UserInput.button(StageEditor.instance.getRoot(), "OBJECT"));
            in.click(600, 300);
            p("selected " + StageEditor.selectedActor + " panel " + StageEditor.instance.propertiesPanel);
        });
        HeadlessStart.frames(3);
        Array<Class<? extends DefinitionComponent>> classes = GameApplication.instance.componentClasses;
        for (int i = 0; i < classes.size; i++) {
            final int index = i;
            try {
                onGdx(() -> {
                    UserInput in = (UserInput) Gdx.input;
                    SelectBox<String> box = find(StageEditor.instance.propertiesPanel);
                    box.setSelectedIndex(index);
                    in.click(UserInput.button(StageEditor.instance.propertiesPanel, "Add component"));
                    EditorActor a = StageEditor.selectedActor;
                    p("ADDED " + classes.get(index).getSimpleName() + " -> " + a.mExplosionSaveable.mComponents.size());
                });
                HeadlessStart.frames(2);
            } catch (Throwable t) { p("FAIL " + classes.get(index).getSimpleName()); t.printStackTrace(System.out); }
        }
    }
    static SelectBox<String> find(com.badlogic.gdx.scenes.scene2d.Group g) {
        for (com.badlogic.gdx.scenes.scene2d.Actor c : g.getChildren()) {
            if (c instanceof SelectBox && ((SelectBox<?>) c).getItems().size > 20) return (SelectBox<String>) c;
            if (c instanceof com.badlogic.gdx.scenes.scene2d.Group) { SelectBox<String> f = find((com.badlogic.gdx.scenes.scene2d.Group) c); if (f != null) return f; }
        }
        return null;
    }
}
