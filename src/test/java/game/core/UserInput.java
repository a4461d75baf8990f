package game.core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.scenes.scene2d.ui.List;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.utils.IntSet;

/**
 * A user's mouse and keyboard at the headless application: each event goes to the input processor
 * the application set (its InputRouter), and the keys and buttons held are what the code reads when
 * it polls Gdx.input. Call its methods on the application's thread (inside HeadlessStart.onGdx).
 */
public final class UserInput extends MockInput {

    private InputProcessor processor;
    private final IntSet keys = new IntSet();
    private final IntSet buttons = new IntSet();
    private final IntSet justPressed = new IntSet();
    private int x;
    private int y;

    /** Replaces the backend's input with a user's; the application's router keeps receiving the events. */
    public static UserInput install() {
        UserInput input = new UserInput();
        input.processor = GameApplication.instance.inputRouter;
        Gdx.input = input;
        return input;
    }

    @Override public void setInputProcessor(InputProcessor processor) { this.processor = processor; }
    @Override public InputProcessor getInputProcessor() { return processor; }
    @Override public boolean isKeyPressed(int key) { return keys.contains(key); }
    @Override public boolean isButtonPressed(int button) { return buttons.contains(button); }
    /** A key pressed counts as just pressed during the frame that follows the press. */
    @Override public boolean isKeyJustPressed(int key) { return justPressed.contains(key); }
    @Override public boolean isTouched() { return buttons.size > 0; }
    @Override public int getX() { return x; }
    @Override public int getY() { return y; }

    /** Holds a key down. */
    public void press(int key) {
        keys.add(key);
        justPressed.add(key);
        Gdx.app.postRunnable(() -> justPressed.remove(key));
        processor.keyDown(key);
    }

    public void release(int key) {
        keys.remove(key);
        processor.keyUp(key);
    }

    /** Presses and releases a key. */
    public void type(int key) {
        press(key);
        release(key);
    }

    /** Presses a mouse button at the screen point (y down, as the backend reports it). */
    public void down(int screenX, int screenY, int button) {
        x = screenX;
        y = screenY;
        buttons.add(button);
        processor.touchDown(screenX, screenY, 0, button);
    }

    /** Moves the mouse: a drag while a button is held, else a hover. */
    public void move(int screenX, int screenY) {
        x = screenX;
        y = screenY;
        if (buttons.size > 0) {
            processor.touchDragged(screenX, screenY, 0);
        } else {
            processor.mouseMoved(screenX, screenY);
        }
    }

    public void up(int screenX, int screenY, int button) {
        x = screenX;
        y = screenY;
        buttons.remove(button);
        processor.touchUp(screenX, screenY, 0, button);
    }

    /** A left click at the screen point. */
    public void click(int screenX, int screenY) {
        move(screenX, screenY);
        down(screenX, screenY, 0);
        up(screenX, screenY, 0);
    }

    /** A left click on the middle of a widget, scrolled into view first as the user would. */
    public void click(Actor widget) {
        for (Actor pane = widget.getParent(); pane != null; pane = pane.getParent()) {
            if (pane instanceof ScrollPane) {
                Vector2 at = widget.localToActorCoordinates(((ScrollPane) pane).getActor(), new Vector2());
                ((ScrollPane) pane).layout();
                ((ScrollPane) pane).scrollTo(at.x, at.y, widget.getWidth(), widget.getHeight());
                ((ScrollPane) pane).updateVisualScroll();
                ((ScrollPane) pane).layout();
            }
        }
        Vector2 screen = widget.getStage().stageToScreenCoordinates(widget.localToStageCoordinates(new Vector2(widget.getWidth() / 2, widget.getHeight() / 2)));
        click((int) screen.x, (int) screen.y);
    }

    /** Types the text into the widget that has the keyboard focus; '\r' is the Enter key. */
    public void write(String text) {
        for (char c : text.toCharArray()) processor.keyTyped(c);
    }

    /** The first widget of the given type under the group, or null. */
    public static <T extends Actor> T first(Group group, Class<T> type) {
        for (Actor child : group.getChildren()) {
            if (type.isInstance(child)) return type.cast(child);
            T found = child instanceof Group ? first((Group) child, type) : null;
            if (found != null) return found;
        }
        return null;
    }

    /** The first widget of the given type that comes after the label with the given text, or null. */
    public static <T extends Actor> T after(Group group, String label, Class<T> type) {
        boolean seen = false;
        for (Actor actor : descendants(group, new com.badlogic.gdx.utils.Array<Actor>())) {
            if (seen && type.isInstance(actor)) return type.cast(actor);
            seen |= actor instanceof Label && label.equals(((Label) actor).getText().toString());
        }
        return null;
    }

    /** Every widget of the given type under the group, in order. */
    public static <T extends Actor> com.badlogic.gdx.utils.Array<T> all(Group group, Class<T> type) {
        com.badlogic.gdx.utils.Array<T> found = new com.badlogic.gdx.utils.Array<T>();
        for (Actor actor : descendants(group, new com.badlogic.gdx.utils.Array<Actor>())) {
            if (type.isInstance(actor)) found.add(type.cast(actor));
        }
        return found;
    }

    private static com.badlogic.gdx.utils.Array<Actor> descendants(Group group, com.badlogic.gdx.utils.Array<Actor> all) {
        for (Actor child : group.getChildren()) {
            all.add(child);
            if (child instanceof Group) descendants((Group) child, all);
        }
        return all;
    }

    /** The button under the group whose text is the given one (markup included), or null. */
    public static TextButton button(Group group, String text) {
        for (Actor child : group.getChildren()) {
            if (child instanceof TextButton && text.equals(((TextButton) child).getText().toString())) return (TextButton) child;
            TextButton found = child instanceof Group ? button((Group) child, text) : null;
            if (found != null) return found;
        }
        return null;
    }

    /** The select box under the group that offers the given item (a top bar menu by one of its entries), or null. */
    @SuppressWarnings("unchecked")
    public static <T> SelectBox<T> selectBox(Group group, T item) {
        for (Actor child : group.getChildren()) {
            if (child instanceof SelectBox && ((SelectBox<T>) child).getItems().contains(item, false)) return (SelectBox<T>) child;
            SelectBox<T> found = child instanceof Group ? selectBox((Group) child, item) : null;
            if (found != null) return found;
        }
        return null;
    }

    /** A left-button drag between two screen points, in steps. */
    public void drag(int fromX, int fromY, int toX, int toY) {
        move(fromX, fromY);
        down(fromX, fromY, 0);
        for (int i = 1; i <= 4; i++) {
            move(fromX + (toX - fromX) * i / 4, fromY + (toY - fromY) * i / 4);
        }
        up(toX, toY, 0);
    }

    public void scroll(float amount) {
        processor.scrolled(0, amount);
    }

    /** Opens a select box with a click, then clicks the item in the list it drops down. */
    public <T> void pick(SelectBox<T> box, T item) {
        click(box);
        box.getScrollPane().validate();
        choose(box.getList(), item);
    }

    /** Clicks the item of a list where it is shown. */
    public <T> void choose(List<T> list, T item) {
        int index = list.getItems().indexOf(item, false);
        float y = list.getHeight();
        while (y > 0 && list.getItemIndexAt(y) != index) {
            y--;
        }
        if (list.getParent() instanceof ScrollPane) {
            ((ScrollPane) list.getParent()).scrollTo(0, y - list.getItemHeight(), list.getWidth(), list.getItemHeight());
            ((ScrollPane) list.getParent()).updateVisualScroll();
            ((ScrollPane) list.getParent()).layout();
        }
        Vector2 point = list.localToStageCoordinates(new Vector2(list.getWidth() / 2, y - list.getItemHeight() / 2));
        list.getStage().stageToScreenCoordinates(point);
        click((int) point.x, (int) point.y);
    }
}
