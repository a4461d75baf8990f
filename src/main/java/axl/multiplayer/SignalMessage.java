package axl.multiplayer;

/**
 * An integer signal a client sends to the server, which fires it as an EventSignalInt on the
 * stage.
 */
public class SignalMessage {
    public int value;

    /**
     * For Kryo.
     */
    public SignalMessage() {
    }

    public SignalMessage(int value) {
        this.value = value;
    }
}
