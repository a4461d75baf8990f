/*
 * Wraps a KryoNet server whose connections are ServerConnection objects that carry the logged-in
 * character. A threaded listener handles login. A name with a saved file logs in directly. An
 * unknown name gets RegistrationRequired, and the RegistrationRequest that follows creates and
 * saves a new character. loginUser records the character and broadcasts CharacterAdded and the
 * full UserList, and a disconnect broadcasts CharacterRemoval. Characters are stored as one file
 * per lowercased name under a "characters" directory. Binding, starting and setting running are
 * left to the caller.
 */
package axl.multiplayer;

import com.esotericsoftware.kryonet.Connection;
import com.esotericsoftware.kryonet.Listener;
import com.esotericsoftware.kryonet.Server;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;

public final class ServerHost {
	/**
	 * Changed on the listener's threads and read by MultiplayerStage's act and draw.
	 */
	HashSet<PlayerCharacter> connectedUsers=new HashSet();
    /**
     * Set by the caller after bind and start succeed, and cleared by stop.
     */
    public boolean running=false;
  public  Server server;
	MultiplayerStage handler;
	public ServerHost(final MultiplayerStage handler) throws IOException {
		this.handler = handler;




		// newConnection is overridden so each accepted connection can hold its character directly.
		server=new Server(){
			@Override
			protected Connection newConnection() {
				// Custom connection type so per-connection state can be stored without an ID lookup.
				return new ServerConnection();
			}
		};


		NetworkProtocol.register(server);
		handler.onKryoRegister(server);
		// ThreadedListener runs these callbacks on a separate thread pool, so file access and
		// handling do not block the network update thread.
		server.addListener(new Listener.ThreadedListener(new Listener() {
			@Override
			public void connected(Connection connection) {
				super.connected(connection);
			}

			@Override
			public void received(Connection connection, Object object) {
				super.received(connection, object);
				ServerConnection serverConnection=(ServerConnection)connection;
				PlayerCharacter character =serverConnection.character;
				// The stage sees each message first, including before login, when character is
				// null.
				handler.onServerReceived(connection,object,character);
				if( object instanceof NetworkProtocol.DisconnectRequest) {
					connection.close();
				}else

				if( object instanceof NetworkProtocol.LoginRequest ) {
					// A connection that has already logged in ignores further login requests.
					if(character!=null) {
						return;
						}
					 String name=((NetworkProtocol.LoginRequest) object).name;

					if(!isValidName(name)) {connection.close( );return;}

					// Names are compared case-insensitively against online users. For example, a
					// second login as "bob" while "Bob" is online closes the new connection.
					for(PlayerCharacter character2:connectedUsers){
						if(character2.name.toLowerCase().equals(name.toLowerCase())){
							connection.close();
							return;
						}
					}
                      PlayerCharacter c=loadCharacter(name);
                      if(c==null){// no saved character: ask the client to register
                          connection.sendTCP(new NetworkProtocol.RegistrationRequired());
						  return;
                      }

					loginUser(serverConnection,c);
				} else
				if( object instanceof NetworkProtocol.RegistrationRequest) {
					if(character!=null) return;
					NetworkProtocol.RegistrationRequest registrationRequest=(NetworkProtocol.RegistrationRequest)object;

					if(!isValidName(registrationRequest.name)) {connection.close();return;}
					if(!isValidName(registrationRequest.otherStuff)) {connection.close();return;}

					// A name that already has a saved file cannot register again, so registration
					// never overwrites an existing character.
					if(loadCharacter(registrationRequest.name)!=null) {connection.close();return;}


					PlayerCharacter c=new PlayerCharacter();


					c.name=registrationRequest.name;
					c.otherStuff=registrationRequest.otherStuff;
					// If the save fails, the character is not logged in.
					if(!saveCharacter(c)) {connection.close();return;}


					loginUser(serverConnection,c);
			}

			}

			@Override
			public void idle(Connection connection) {
				super.idle(connection);
			}


			// Rejects null names and names that are empty or only whitespace.
			private boolean isValidName(String name) {
				if(name==null) return false;
				if(name.trim().length()==0) return false;
				return true;
			}

			@Override
			public void disconnected(Connection connection) {
				ServerConnection serverConnection=(ServerConnection)connection;

				// Only logged-in connections cause a removal broadcast. A connection closed during
				// login leaves the set and the clients unchanged.
				if(serverConnection.character!=null) {
					connectedUsers.remove(serverConnection.character);

					NetworkProtocol.CharacterRemoval removal = new NetworkProtocol.CharacterRemoval();
					removal.id = serverConnection.character.id;
					server.sendToAllTCP(removal);
				}

				super.disconnected(connection);
			}
		}));
		handler.configureServerListeners(server);



	}

	public void stop() {
        server.stop();
        running=false;
        }

	/**
	 * The character is stored on the connection first, so later messages from it are treated as
	 * logged in. CharacterAdded goes to every client, including the new one, and then the full
	 * UserList goes to every client too.
	 */
	final void loginUser(ServerConnection serverConnection, PlayerCharacter character) {
		serverConnection.character = character;
		connectedUsers.add(character);

		System.out.println("(SERVER)user \""+character.name+"\" logged in");

		NetworkProtocol.CharacterAdded characterAdded =new NetworkProtocol.CharacterAdded();
		characterAdded.character= character;
		System.out.println("(SERVER)notify all clients abount new player name=\""+character.name+"\"  ");

		server.sendToAllTCP(characterAdded);
		NetworkProtocol.UserList userList=new NetworkProtocol.UserList();
		userList.characters=new ArrayList();

		for(PlayerCharacter character1:connectedUsers){
			userList.characters.add(character1);
		}
		System.out.println("(SERVER)notify only client ID "+character.id+" ("+character.name+") ");
		server.sendToAllTCP( userList);
	}

	/**
	 * Maps a name to its lowercased file under "characters", relative to the working directory. It
	 * returns null when the canonical parent is not that directory. For example, "a/b" resolves
	 * under "characters/a", and "../x" resolves outside it, so both are rejected. It also returns
	 * null if the path cannot be resolved.
	 */
	private static File characterFile( String name) {
		File base = new File("characters");
		File file = new File(base, name.toLowerCase());
		try {
			File parent = file.getCanonicalFile().getParentFile();
			if( parent == null || !parent.equals(base.getCanonicalFile()) ) return null;
		} catch( IOException e ) {
			return null;
		}
		return file;
	}

	/**
	 * Reads the int id and then the UTF text, in the order saveCharacter writes them. The name
	 * comes from the argument, not from the file. It returns null when the file is missing, the
	 * name is rejected or a read fails.
	 */
	static PlayerCharacter loadCharacter( String name) {
		File file = characterFile(name);
		if( file != null && file.exists() ) {
			DataInputStream input = null;
			try {
				input = new DataInputStream(new FileInputStream(file));
				PlayerCharacter character = new PlayerCharacter();
				character.id = input.readInt();
				character.name = name;
				character.otherStuff = input.readUTF();
				input.close();
				System.out.println("(SERVER)user \""+name+"\" loaded");
				return character;

		} catch( IOException e ) {
			e.printStackTrace();
		} finally {
				if( input != null ) {
					try {
						input.close();
					} catch( IOException ignored ) {}
				}
			}
		}
		return null;
	}
	static boolean saveCharacter( PlayerCharacter character ) {
		File file = characterFile(character.name);
		if( file == null ) return false;
		// The directory is created on the first save.
		file.getParentFile().mkdirs();

		// A new character gets an id from the directory's entry count plus one, counted before its
		// own file is written. For example, with 3 saved files the new id is 4.
		if( character.id == 0 ) {
			String[] files = file.getParentFile().list();
			if( files == null ) return false;
			character.id = files.length + 1;
		}

		DataOutputStream output = null;
		try {
			output = new DataOutputStream(new FileOutputStream(file));
			output.writeInt(character.id);
			output.writeUTF(character.otherStuff);
			System.out.println("(SERVER)user \""+character.name+"\" saved");
			return true;

		} catch( IOException e ) {
			e.printStackTrace();
		} finally {
			if( output != null ) {
				try {
					output.close();
				} catch( IOException ignored ) {}
			}
		}
		return false;
	}




	/**
	 * The per-connection character is null until loginUser sets it.
	 */
	static final class ServerConnection extends Connection {
		public PlayerCharacter character;
	}
}
