/*
 * Declares the message classes that ClientConnection and ServerHost exchange, and the port both
 * use. register must run on each end point before it connects, and it is called for both the
 * client and the server. The login exchange goes LoginRequest, then RegistrationRequired if no
 * saved character exists, then RegistrationRequest, ending in CharacterAdded and UserList
 * broadcasts. CharacterRemoval follows a disconnect.
 */
package axl.multiplayer;

import axl.actors.ClippedMultiplayerEvent;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryonet.EndPoint;

import java.util.ArrayList;

public abstract class NetworkProtocol {
    public static void register( EndPoint endPoint) {
        // Every class sent over the network must be registered.
               Kryo kryo=endPoint.getKryo();
               // Kryo gives ids in the order of these calls, so both ends must run this exact list
               // in this order.
               kryo.register(ClippedMultiplayerEvent.class);
               kryo.register(SignalMessage.class);
               kryo.register(Integer.class);
               kryo.register(Integer[].class);
           kryo.register( LoginRequest.class);
           kryo.register( RegistrationRequired.class);
           kryo.register( RegistrationRequest.class);
           kryo.register( CharacterAdded.class);
           kryo.register( CharacterUpdate.class);
           kryo.register( CharacterRemoval.class);
           kryo.register( UserList.class);
           // ArrayList is registered because UserList sends its characters in one.
           kryo.register( ArrayList.class);
           kryo.register( DisconnectRequest.class);

           kryo.register( PlayerCharacter.class);
           kryo.register( CharacterData.class);
    }


    public static class CharacterData {
        public int id;
        public int name;
        public int otherStuff;
    }

    /**
     * The server binds this port and the client connects to it.
     */
    public static final int port=54555;

    public static class LoginRequest {
        public String name;
    }

    public static class RegistrationRequired {
    }

    public static class RegistrationRequest {
        public String name;
        public String otherStuff;
    }


    public static class CharacterAdded {
        public PlayerCharacter character;
    }

    /**
     * Only the id is sent, so receivers can look up the character but get no new field values.
     */
    public static class CharacterUpdate {
        public int id;
    }

    public static class CharacterRemoval {
        public int id;
    }

    public static class UserList {
        public ArrayList<PlayerCharacter> characters;
    }

    /**
     * The server closes the sender's connection when this arrives.
     */
    public static class DisconnectRequest {
        public  int value;
        public DisconnectRequest() {
            value=0;
        }

    }
}
