package axl.values;

/**
 * A coin counter stored in the game config under its key. The owner reads it from and writes it
 * to the config; this class only holds the current amount.
 */
public class Coins {

    public String key;
    private int value = 0;

    public Coins(String key) {
        this.key = key;
    }

    public int get() {
        return value;
    }

    public void set(int value) {
        this.value = value;
    }

    /**
     * A negative amount subtracts.
     */
    public void add(int amount) {
        value += amount;
    }
}
