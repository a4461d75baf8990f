package axl.multiplayer;

import com.esotericsoftware.kryonet.Client;

/**
 * What a ClientConnection reads from and shows in its user interface.
 */
public interface ClientView {

    String inputName();

    String inputOtherStuff();

    void addCharacter(PlayerCharacter character);

    void updateCharacter(NetworkProtocol.CharacterUpdate update);

    void removeCharacter(int id);

    void UserList(NetworkProtocol.UserList userList);

    void configureClientListeners(Client client);
}
