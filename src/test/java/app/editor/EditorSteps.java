package app.editor;

import static game.core.HeadlessStart.onGdx;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import game.core.HeadlessStart;
import game.core.UserInput;
import game.stages.StageEditor;

/**
 * A user's steps in the editor's windows (UserInput installed): each step runs on the
 * application's thread, then waits until what it scheduled has run and the windows it opened or
 * closed have faded in or out, as a user waits before the next click. Finders for the widgets.
 */
final class EditorSteps {

    static void step(Runnable action) {
        onGdx(action);
        HeadlessStart.frames(10); // Timer tasks and dialog results have run
        boolean[] fading = {true};
        for (int frame = 0; frame < 200 && fading[0]; frame++) {
            HeadlessStart.frames(2);
            onGdx(() -> {
                fading[0] = false;
                for (int i = 0; i < root().getChildren().size; i++) {
                    fading[0] |= root().getChildren().get(i).hasActions();
                }
            });
        }
    }

    static UserInput input() {
        return (UserInput) Gdx.input;
    }

    static Group root() {
        return StageEditor.instance.getRoot();
    }

    /** The window opened last. */
    static Group top() {
        return (Group) root().getChildren().peek();
    }

    /** Clicks the field, selects its text and types the new one over it. */
    static void replace(Actor field, String text) {
        UserInput input = input();
        input.click(field);
        input.press(Keys.CONTROL_LEFT);
        input.type(Keys.A);
        input.release(Keys.CONTROL_LEFT);
        input.write(text);
    }

    /** The field right after the label with the given text, in the table holding both. */
    static Actor after(Group group, String label) {
        Group row = row(group, label);
        Actor found = null;
        for (int i = 0; i < row.getChildren().size && found == null; i++) {
            if (row.getChildren().get(i) instanceof Label && ((Label) row.getChildren().get(i)).getText().toString().equals(label)) found = row.getChildren().get(i);
        }
        Table table = (Table) row;
        return table.getCells().get(table.getCells().indexOf(table.getCell(found), true) + 1).getActor();
    }

    /** The first label below the group whose text starts with the given one. */
    static Label label(Group group, String start) {
        for (int i = 0; i < group.getChildren().size; i++) {
            Actor child = group.getChildren().get(i);
            if (child instanceof Label && ((Label) child).getText().toString().startsWith(start)) return (Label) child;
            Label found = child instanceof Group ? label((Group) child, start) : null;
            if (found != null) return found;
        }
        return null;
    }

    /** The row (of a file browser) holding the label with exactly the given text. */
    static Group row(Group group, String text) {
        for (int i = 0; i < group.getChildren().size; i++) {
            Actor child = group.getChildren().get(i);
            if (child instanceof Label && ((Label) child).getText().toString().equals(text)) return group;
            Group found = child instanceof Group ? row((Group) child, text) : null;
            if (found != null) return found;
        }
        return null;
    }
}
