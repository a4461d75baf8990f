package axl.actors;

/**
 * Defines a focus event that records whether focus was gained, which other actor was involved, and
 * whether it concerns keyboard or scroll focus.
 */
public abstract class FocusListener implements EventListener {

    /**
     * An event fired when keyboard or scroll focus changes.
     */
    static public class FocusEvent extends Event {
        private boolean focused;
        private EditorActor relatedActor;
        private Type type;

        @Override
        public void reset() {
            // Only the related actor is cleared, so focused and type keep their old values until
            // they are set again.
            super.reset();
            relatedActor = null;
        }

        public void setFocused(boolean focused) {
            this.focused = focused;
        }

        public void setRelatedActor(EditorActor relatedActor) {
            this.relatedActor = relatedActor;
        }

        public void setType(Type type) {
            this.type = type;
        }

        @Override
        public String toString() {
            return super.toString() + " type=" + type + " | focused=" + focused + " | relatedActor=" + relatedActor + " | target=" + getTarget();
        }

        public enum Type {
            keyboard, scroll
        }
    }
}
