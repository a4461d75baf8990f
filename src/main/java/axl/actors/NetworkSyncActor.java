/*
 * Syncs an actor's position over the network. On a host it periodically sends its position to
 * every client; on a client it removes its physics body and applies the positions received for its
 * own id. Both sides bind in act once the shared server or client on MultiplayerStage becomes
 * available, and each stores its binding so the setup runs once. The send timer grows every frame
 * and is reset after each send.
 */
package axl.actors;

import axl.editor.io.ExplosionSaveable;
import axl.multiplayer.ClientConnection;
import axl.multiplayer.MultiplayerStage;
import axl.multiplayer.NetworkProtocol;
import axl.multiplayer.ServerHost;

import com.badlogic.gdx.Gdx;
import com.esotericsoftware.kryonet.Connection;
import com.esotericsoftware.kryonet.Listener;

public final class NetworkSyncActor extends ExplosionActor {

        private ServerHost localServer;
        private ClientConnection clientUser;
        private Listener clientListener;
       /**
        * Seconds that must pass between position messages; 0.02 allows at most about fifty sends
        * per second.
        */
       float sendInterval=0.02f;
    float sendTimer=0;
        MultiplayerStage network;

        public NetworkSyncActor(float posx, float posy, ExplosionSaveable prop, MultiplayerStage stage) {
            super(posx, posy, prop, stage);
            network = stage;
        }

        @Override
        public final void dispose() {
            super.dispose();
            localServer = null;
            // Removing the listener stops network callbacks from reaching a disposed actor.
            if (clientUser != null) clientUser.client.removeListener(clientListener);
        }

        @Override
        public final void act(float delta) {
            super.act(delta);
            if (MultiplayerStage.localServer != null && MultiplayerStage.localServer.running) {
                if (localServer == null) {
                    localServer = MultiplayerStage.localServer;
                    // The first frame with a running server only stores the server and registers
                    // an empty listener; sending starts on a later frame.
                    localServer.server.addListener(new Listener.ThreadedListener(new Listener() {}));
                } else {

                    if (sendTimer>sendInterval) {
                        NetworkProtocol.CharacterData data = new NetworkProtocol.CharacterData();
                        // The position travels in CharacterData fields truncated to int, so x=12.7
                        // arrives as 12.
                        data.name = mExplosionSaveable.actorUIDI;
                        data.otherStuff = (int) getX();
                        data.id = (int) getY();
                        localServer.server.sendToAllTCP(data);
                        sendTimer = 0;
                    }
                }
            }
            if (MultiplayerStage.mClientUser != null && MultiplayerStage.mClientUser.client != null && MultiplayerStage.mClientUser.client.isConnected() && clientUser == null) {
                clientUser = MultiplayerStage.mClientUser;
                if (getBody()!=null)
                {
                    // A client stops simulating the body and follows received positions instead;
                    // removeOnBodyRemove is cleared before the removal is scheduled.
                    removeOnBodyRemove = false;
                    network.box2dworld.scheduleBodyRemoval(getBody());
                }
                // ThreadedListener delivers received on a separate thread, so setX and setY are
                // handed to the render thread.
                clientUser.client.addListener(clientListener = new Listener.ThreadedListener(new Listener() {
                    @Override
                    public void received (Connection connection, Object object) {
                        super.received(connection, object);
                        if (object instanceof NetworkProtocol.CharacterData) {
                            NetworkProtocol.CharacterData data = (NetworkProtocol.CharacterData) object;
                            // Only messages whose name matches this actor's actorUIDI are applied.
                            if (mExplosionSaveable != null && data != null && data.name == mExplosionSaveable.actorUIDI) {
                                Gdx.app.postRunnable(() -> {
                                    setX(data.otherStuff);
                                    setY(data.id);
                                });

                            }
                        }
                    }
                }));

            }
            // The timer accumulates on every frame, whether or not a server is bound.
            sendTimer+=delta;


        }

}
