/*
 * Opens a KryoNet client to a host and drives the login handshake from the client side. The
 * constructor registers the protocol classes, installs a listener, connects, reads the user name
 * from the view and sends a LoginRequest. If the server answers RegistrationRequired, the listener
 * replies with a RegistrationRequest carrying that name and the view's extra text. User-list and
 * character messages are passed to the view on the libGDX render thread. The application hook sees
 * every message first and can consume it.
 */
package axl.multiplayer;

import com.badlogic.gdx.Gdx;
import com.esotericsoftware.kryonet.Client;
import com.esotericsoftware.kryonet.Connection;
import com.esotericsoftware.kryonet.Listener;

import java.io.IOException;

public final  class ClientConnection {
	public Client client;
	public ClientView view;
	public String userName;
	public ClientConnection(final NetworkEvents application, ClientView inView, String IP) {
		super();
		this.view = inView;
		client = new Client() {
			@Override
			public int sendTCP(Object object) {
				return super.sendTCP(object);
			};
		};

		client.start();
		// Kryo numbers classes in registration order, so this call and onKryoRegister must run in
		// the same order as on the server, which calls the same pair.
		NetworkProtocol.register(client);
		application.onKryoRegister(client);
		client.addListener(new Listener() {
			@Override
			public void connected(Connection connection) {
				super.connected(connection);
			}
			@Override
			public void received(Connection connection, Object object) {
				super.received(connection, object);
				// Returning true from the hook stops the built-in handling below for this message.
				if(application.onClientReceived(connection,object)){return;}

			if( object instanceof NetworkProtocol.RegistrationRequired ) {
				System.out.println("(CLIENT)RegistrationRequired");
				NetworkProtocol.RegistrationRequest request = new NetworkProtocol.RegistrationRequest();
				// userName is already set here, because the server only sends RegistrationRequired
				// in reply to the LoginRequest, and that request is sent after userName is read.
				request.name = userName;
				request.otherStuff=view.inputOtherStuff();
				System.out.println("(CLIENT)Registering with name:"+request.name);
				client.sendTCP(request);
				return;
			}


			    if( object instanceof NetworkProtocol.UserList){
					NetworkProtocol.UserList userList=(NetworkProtocol.UserList) object;
					// Listener callbacks run on the client's update thread, so view changes that
					// touch scene2d widgets are queued to the render thread.
					Gdx.app.postRunnable(() -> view.UserList(userList));
				}else
				if( object instanceof NetworkProtocol.CharacterAdded) {
					NetworkProtocol.CharacterAdded characterAdded=(NetworkProtocol.CharacterAdded)object;

					Gdx.app.postRunnable(() -> view.addCharacter(characterAdded.character));
					System.out.println("(CLIENT)AddUser:"+characterAdded.character.name);
				} else
			     if( object instanceof NetworkProtocol.CharacterUpdate) {
				NetworkProtocol.CharacterUpdate update = (NetworkProtocol.CharacterUpdate)object;
					Gdx.app.postRunnable(() -> view.updateCharacter(update));
				System.out.println("(CLIENT)updateCharacter");
				}
			    		else if( object instanceof NetworkProtocol.CharacterRemoval ) {
						NetworkProtocol.CharacterRemoval removal = (NetworkProtocol.CharacterRemoval)object;
						System.out.println("(CLIENT)RemoveCharacter:"+removal);
						Gdx.app.postRunnable(() -> view.removeCharacter(removal.id));
			}



			}

			@Override
			public void disconnected(Connection connection) {
				super.disconnected(connection);
				application.onClientDisconnected(connection);
				    System.out.println("disconnected from host");
			}
		});
		// The view can add its own listeners before connecting, so they see the first messages.
		view.configureClientListeners(client);

		try {
			// This blocks for up to 5000 ms. On failure the client is stopped and the caller sees
			// isConnected() return false.
			client.connect(5000, IP, NetworkProtocol.port);
			userName= view.inputName();

			NetworkProtocol.LoginRequest request=new NetworkProtocol.LoginRequest();
			request.name = userName;
			client.sendTCP( request);

		} catch ( IOException e ) {
			e.printStackTrace();
			client.stop();
		}


	}
}
