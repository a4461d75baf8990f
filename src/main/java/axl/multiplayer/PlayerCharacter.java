package axl.multiplayer;

/**
 * A user known to the server: sent to the clients in CharacterAdded and UserList, and saved by
 * the server under characters/<lowercase name>.
 */
public class PlayerCharacter {
    public int id;
    public String name;
    public String otherStuff;

    /**
     * Shown in the client's user list.
     */
    @Override
    public String toString() {
        return name + " (" + id + ")";
    }
}
