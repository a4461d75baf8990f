/*
 * Adds a multiplayer overlay to a scenario stage, with a client window (host, name, connect,
 * disconnect, user list) and a server window (guessed LAN addresses, status, start and stop). One
 * ServerHost and one ClientConnection are held in static fields shared by every instance. The
 * stage also implements the NetworkEvents and ClientView callbacks. The client callbacks keep a
 * map of known characters by id and mirror it into the list widget. applyFromSaveFile builds the
 * UI, unless the app is headless, and creates the server once; act, draw, resize and input routing
 * forward to the overlay.
 */
package axl.multiplayer;

import axl.actors.EditorActor;
import axl.actors.EventSignalInt;
import game.core.ClippedApplication;
import game.core.GameApplication;
import game.core.InputRouter;
import axl.editor.brushes.MultiplayerSyncBrush;
import axl.editor.io.DefinitionScenarioStageOptions;
import axl.editor.io.Savefile;
import game.render.RenderBatch;
import game.render.RenderContext;
import game.stages.DestructibleStage;
import game.stages.ScenarioStage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.List;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.esotericsoftware.kryonet.Client;
import com.esotericsoftware.kryonet.Connection;
import com.esotericsoftware.kryonet.EndPoint;
import com.esotericsoftware.kryonet.Listener;
import com.esotericsoftware.kryonet.Server;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Iterator;

public class MultiplayerStage extends DestructibleStage implements NetworkEvents,ClientView ,ScenarioStage {

   private Skin skin;

    private TextField inputHostTextField;
    private TextField inputNameTextField;
    private TextField inputOtherStuffTextField;

    public Window UIclientWindow;
    public Window UIserverWindow;

    /**
     * This overlay Stage is separate from this stage's own actors. It stays null when headless, so
     * each use checks it first.
     */
    public Stage stage;
    private TextField serverStatusTextField;


     /**
      * These are static, so they outlive a reload. The server is created only while this is null,
      * and a connection is created only while that is null.
      */
     static public transient ServerHost localServer;
     static public transient ClientConnection mClientUser;
    private List<PlayerCharacter> listUsers;
    /**
     * Keyed by character id and changed only inside postRunnable callbacks, which run on the
     * render thread.
     */
    ObjectMap<Integer, PlayerCharacter> clientCharacters=new ObjectMap();
    /**
     * This mirror of the map's values is the backing Array for listUsers. onChange rebuilds it.
     */
    Array<PlayerCharacter> clientUsersShadowForSelect=new Array<PlayerCharacter>();

    @Override
	public void onConfigureBrushes() {
		super.onConfigureBrushes();
		getBrushes().put("BrushActorMS", new MultiplayerSyncBrush());
	}

    @Override
	public void applyFromSaveFile(Savefile savefile) {
		super.applyFromSaveFile(savefile);
		// Clearing on each load drops characters left over from an earlier load of this instance.
		if(clientCharacters!=null) clientCharacters.clear();

		// When headless, both windows stay null, so the two UI blocks below are skipped.
		if(!ClippedApplication.headless) {

			  skin = GameApplication.createEditorSkin();

			  stage = new Stage(new ScreenViewport());
			  stage.getViewport().update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
			  UIclientWindow = new Window("Multiplayer UI", skin);
			  UIserverWindow = new Window("Server window", skin);
		  }

		  // The host is only built here. Binding and starting wait for the Start server button.
		  if(localServer==null) {
				try {
					localServer = new ServerHost(this);
				} catch (IOException e) {
					e.printStackTrace();
				}
		  }
		if(UIclientWindow!=null) {
			inputHostTextField = new TextField("localhost", skin);
			inputNameTextField = new TextField("name", skin);
			inputOtherStuffTextField = new TextField("other stuff", skin);
			listUsers = new List<PlayerCharacter>(skin);

			clientUsersShadowForSelect = new Array<PlayerCharacter>();

			if(clientCharacters==null){
				clientCharacters=new ObjectMap<>();
			}

			TextButton buttonConnect = new TextButton("Connect to host", skin);
			buttonConnect.addListener(new ChangeListener() {
				@Override
				public void changed(ChangeListener.ChangeEvent event, Actor actor) {
					// The constructor blocks while it connects. If the connection fails, the
					// reference is dropped so the button can try again.
					if (mClientUser == null) {
						mClientUser = new ClientConnection(MultiplayerStage.this, MultiplayerStage.this, inputHost());
						if (!mClientUser.client.isConnected())
							mClientUser = null;
					}
				}
			});

			TextButton buttonDisconect = new TextButton("Disconnect", skin);
			buttonDisconect.addListener(new ChangeListener() {
				@Override
				public void changed(ChangeListener.ChangeEvent event, Actor actor) {
					 if(mClientUser!=null) {
					 	System.out.println("disconnecting by button ");
						 // The server closes the connection when it gets this request. The local
						 // reference is cleared at once, without waiting for the disconnect.
						 mClientUser.client.sendTCP(new NetworkProtocol.DisconnectRequest());
						 mClientUser = null;
					 }

				}
			});

			listUsers.setItems(clientUsersShadowForSelect);
			UIclientWindow.add(inputHostTextField);
			UIclientWindow.row();
			UIclientWindow.add(inputNameTextField);
			UIclientWindow.add(buttonConnect);
			UIclientWindow.row();
			UIclientWindow.add(buttonDisconect);
			UIclientWindow.row();
			UIclientWindow.add(listUsers).height(200);
			UIclientWindow.row();
			UIclientWindow.add(inputOtherStuffTextField);
			UIclientWindow.row();

			UIclientWindow.pack();
			stage.addActor(UIclientWindow);

			stage.getViewport().update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
			stage.getViewport().getCamera().update();
		}



		  if(UIserverWindow!=null) {
			  TextButton buttonStartServer = new TextButton("Start server", skin);
			  buttonStartServer.addListener(new ChangeListener() {
				  @Override
				  public void changed(ChangeListener.ChangeEvent event, Actor actor) {
					  try {
						  // bind must come before start. running is set only after both succeed,
						  // so an IOException from bind leaves it false and skips onServerStart.
						  if(localServer.running==false) {
							  if(!localServer.running) {
								  localServer.server.bind(NetworkProtocol.port);
								  localServer.server.start();
								  localServer.running=true;
							  }

							  MultiplayerStage.this.onServerStart();
						  }
					  } catch (IOException e) {
						  e.printStackTrace();
					  }
				  }
			  });

			  TextButton buttonStopServer = new TextButton("Stop server", skin);
			  buttonStopServer.addListener(new ChangeListener() {
				  @Override
				  public void changed(ChangeListener.ChangeEvent event, Actor actor) {
					  MultiplayerStage.localServer.stop();
				  }
			  });
			  serverStatusTextField = new TextField("status", skin);
			  // One label is added for each address guessLocalIP returns. If none is found, no
			  // label is added.
			  for (String ip : MultiplayerStage.guessLocalIP()) {

				  Label textItem = new Label("Server IP is[YELLOW] "+ip,skin);
				  UIserverWindow.add(textItem);
				  UIserverWindow.row();
			  }

			  UIserverWindow.add(serverStatusTextField);
			  UIserverWindow.add(buttonStartServer);
			  UIserverWindow.add(buttonStopServer);
			  UIserverWindow.pack();
			  stage.addActor(UIserverWindow);


		  }
	}

	/**
	 * An empty hook, called after the server starts from the button.
	 */
	public void onServerStart() {
	}

	@Override
	public void act(float delta, SpriteBatch batch, RenderContext renderingContext, ShapeRenderer shaper, BitmapFont font, RenderBatch renderer) {
		super.act(delta,batch,renderingContext,shaper,font,renderer);
		if(stage!=null)
		stage.act(delta);

		// The status is rebuilt every frame. For example, with two logged-in users it reads "
		// running ( 2 clients )".
		if(UIserverWindow!=null){
			String startStop="not running";
			if( localServer.running){
				startStop=" running" +
						" ( "+localServer.connectedUsers.size()+" clients )";
			}
			serverStatusTextField.setText(startStop);
		}
	}


	public MultiplayerStage(Savefile savefile, DefinitionScenarioStageOptions stageOptionsType) {
		super(savefile,stageOptionsType);

	}

	public MultiplayerStage(Savefile savefile, Viewport viewport, GameApplication application, RenderContext renderContext,
			ShapeRenderer renderer, DefinitionScenarioStageOptions stageOptionsType) {
		super(savefile, viewport, application, renderContext, renderer, stageOptionsType);
	}


	@Override
	public void resize(int width, int height) {
		super.resize(width, height);
		if(stage!=null)
		stage.getViewport().update(width,height);
	}

	@Override
	public void dispose() {
		super.dispose();
		if(stage!=null)
		stage.dispose();
		stage=null;
		clientCharacters.clear();
		// This stops the shared server if it is running. The static client connection is not
		// touched here.
		if(localServer.running)
		localServer.stop();
	}

	@Override
	public void draw(SpriteBatch batch, PolygonSpriteBatch g) {
		super.draw(batch,g);
		if(stage!=null)
		stage.draw();



			if (localServer != null) {

				if (localServer.running) {
					Iterator iterator = localServer.connectedUsers.iterator();
					while (iterator.hasNext()) {
						 PlayerCharacter player = (PlayerCharacter)iterator.next();
					}
				}
			}

	}

	@Override
	public void onConfigureInputMultiplexer(InputRouter inputRouter) {
		super.onConfigureInputMultiplexer(inputRouter);
		// The overlay gets input only when it exists, that is, when not headless.
		if(stage!=null)
           inputRouter.addProcessor(stage);
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		return super.touchUp(screenX, screenY, pointer, button);
	}

	/**
	 * Collects the IPv4 addresses of interfaces that are up, not loopback and not virtual, keeping
	 * only those whose text contains the fixed substring tested below. It returns an empty Array
	 * if nothing matches or if listing the interfaces throws SocketException.
	 */
	static Array<String> guessLocalIP() {
		Array<String> ips=new Array<String>();

		try {
			Enumeration<NetworkInterface> enumeration = NetworkInterface.getNetworkInterfaces();
			while (enumeration.hasMoreElements()) {
				NetworkInterface networkInterface = enumeration.nextElement();

				if (networkInterface.isUp() && !networkInterface.isLoopback() && !networkInterface.isVirtual()) {

					Enumeration<InetAddress> enumeration2 = networkInterface.getInetAddresses();
					while (enumeration2.hasMoreElements()) {
						InetAddress inetAddress = enumeration2.nextElement();

						if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {

							String ip=""+inetAddress.getHostAddress();
							if(ip.contains("192.")) {

								ips.add(ip);
							}
						}
					}
				}
			}
		} catch (SocketException e) {
			e.printStackTrace();
		}
					return ips;

	}

	/**
	 * ServerHost calls this for every message before its own handling, on its threaded-listener
	 * thread. character is null until the connection logs in, and the call cannot stop the
	 * built-in handling.
	 */
	public void onServerReceived( Connection connection, Object object,PlayerCharacter character) {

	}

	@Override
	public void onClientDisconnected(Connection connection) {
	}

	/**
	 * Returning true tells ClientConnection to skip its built-in handling of the message.
	 */
	@Override
	public boolean onClientReceived(Connection connection,Object object) {
			return false;
	}

	/**
	 * Called right after NetworkProtocol.register on both the client and the server, so classes
	 * added here get matching ids on both ends.
	 */
	@Override
	public void onKryoRegister(EndPoint endPoint) {
	}

	@Override
	public void configureClientListeners( Client client) {
	}
	/**
	 * Turns each SignalMessage into an EventSignalInt fired at the first entry of the root's
	 * flattened children. The root must have at least one child, because first() on an empty Array
	 * throws. The listener is not threaded, so it fires on the server's update thread, not the
	 * render thread.
	 */
	public void configureServerListeners( Server server) {
		server.addListener(new  Listener() {
			@Override
			public void received(Connection connection, Object object) {
				super.received(connection, object);
				if(object instanceof SignalMessage){
                    MultiplayerStage thisOne = MultiplayerStage.this;
					EventSignalInt event=new EventSignalInt();
					event.signalValue=((SignalMessage) object).value;
					event.setStage(thisOne);
					event.setTarget(thisOne.getRoot().getFlatChildren().first());
                    thisOne.getRoot().getFlatChildren().first().fire(event);

					System.out.println("senging signal integer message as event:"+event+" at "+event.getTarget());
				}
			}
		});
	}




	public String inputHost() {
		// "host" picks the first guessed LAN address
		if(inputHostTextField.getText().equalsIgnoreCase("host")) {
			Array<String> ips=guessLocalIP();
			if(ips.size>0)
			  return ips.first();
		}

		// If no LAN address is found, the literal field text is returned, including the word
		// "host".
		return inputHostTextField.getText();
	}
	@Override
	public String inputName() {
		return inputNameTextField.getText();
	}
	@Override
	public String inputOtherStuff() {
		return inputOtherStuffTextField.getText();
	}

	/**
	 * Rebuilds the mirror from the map's values, so the list follows ObjectMap iteration order,
	 * not the order characters arrived. The items are set again so the List widget refreshes.
	 */
	void onChange(){
		clientUsersShadowForSelect.clear();
		 clientUsersShadowForSelect.addAll(clientCharacters.values().toArray());


        listUsers.setItems(clientUsersShadowForSelect);
	}
	@Override
	public void UserList( NetworkProtocol.UserList update) {
		clientCharacters.clear();

		for(PlayerCharacter character: update.characters){
			clientCharacters.put( character.id,character);
		}
		onChange();
	}
	@Override
	public void addCharacter( PlayerCharacter character) {
		// A character with an id already in the map replaces the old entry.
		clientCharacters.put( character.id,character);
		System.out.println(character.name+" added ");
		onChange();
	}
	@Override
	public void updateCharacter( NetworkProtocol.CharacterUpdate update) {
		// An update carries only an id, so the only effect is to refresh the list when that id is
		// known.
		PlayerCharacter character =clientCharacters.get(update.id);
		if( character != null ) {
			onChange();
		}
	}
	@Override
	public void removeCharacter( int id) {
		// Removing an unknown id leaves the map unchanged, but the list is still refreshed.
		final PlayerCharacter character = clientCharacters.remove(id);
			if( character != null ) {
				System.out.println(character.name+" removed");
			}
			onChange();
	}



}
