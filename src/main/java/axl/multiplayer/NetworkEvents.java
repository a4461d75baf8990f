package axl.multiplayer;

import com.esotericsoftware.kryonet.Connection;
import com.esotericsoftware.kryonet.EndPoint;

/**
 * Hooks the application gets from the network end points.
 */
public interface NetworkEvents {

    /**
     * Registers the application's own message classes, after NetworkProtocol.register, in the
     * same order on client and server.
     */
    void onKryoRegister(EndPoint endPoint);

    /**
     * Called first for every object the client receives; returning true stops the default
     * handling.
     */
    boolean onClientReceived(Connection connection, Object object);

    void onClientDisconnected(Connection connection);
}
