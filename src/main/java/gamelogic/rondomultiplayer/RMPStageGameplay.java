/*
 * Multiplayer stage where a touch that no actor handles becomes a terrain cut that every player
 * sees. The client sends a CutAt with integer stage coordinates over TCP. The server cuts its
 * first destructible layer and sends the message on to every client, and each client makes the
 * same cut when it arrives. Cuts are posted to the render thread rather than made on the network
 * thread, and both sides must register RMPNetwork and CutAt with Kryo before sending.
 */
package gamelogic.rondomultiplayer;

import game.core.GameApplication;
import axl.editor.io.DefinitionScenarioStageOptions;
import axl.editor.io.Savefile;
import axl.multiplayer.MultiplayerStage;
import axl.multiplayer.PlayerCharacter;
import game.render.RenderContext;
import axl.utils.GeneralUtils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.esotericsoftware.kryonet.Connection;
import com.esotericsoftware.kryonet.EndPoint;

public class RMPStageGameplay extends MultiplayerStage {
	Array<PlayerCharacter> usersSeenAsClient = new Array<PlayerCharacter>();
	public RMPStageGameplay(Savefile savefile, DefinitionScenarioStageOptions selectedStage) {
		super(savefile, selectedStage);
	}

	public RMPStageGameplay(Savefile savefile, Viewport viewport, GameApplication application, RenderContext context, ShapeRenderer segmentRenderer, DefinitionScenarioStageOptions o) {
		super(savefile, viewport, application, context, segmentRenderer, o);
	}

	@Override
	public void applyFromSaveFile(Savefile savefile) {
		super.applyFromSaveFile(savefile);
	}


	@Override
	public void onKryoRegister(EndPoint endPoint) {
		super.onKryoRegister(endPoint);
		// Kryo assigns class ids in registration order, so client and server must register the
		// same classes in the same order.
		endPoint.getKryo().register(RMPNetwork.class);
		endPoint.getKryo().register(RMPNetwork.CutAt.class);
	}


	@Override
	public boolean onClientReceived(final Connection connection, Object object) {
		super.onClientReceived(connection, object);
		// The values 32 and 48 match the server's cut, so both sides carve the same shape at the
		// same point.
		if (object instanceof RMPNetwork.CutAt) {
			final RMPNetwork.CutAt at = (RMPNetwork.CutAt) object;
			final float radius = 32;
			GeneralUtils.circlePoints(32, new Vector2(0, 0), radius);
			System.out.println("(CLIENT) recevied CutAt , stage position " + at.x + "," + at.y);
			Gdx.app.postRunnable(new Runnable() {
				@Override
				public void run() {
					mDestructibleLayers.get(0).cutShape(32, 48f, at.x, at.y, getWorld(), RMPStageGameplay.this, false);
				}
			});
		}
		// Returns false whether or not the message was a CutAt.
		return false;
	}

	@Override
	public void onServerReceived(final Connection connection, Object object, PlayerCharacter user) {
		super.onServerReceived(connection, object, user);
		if (object instanceof RMPNetwork.CutAt) {
			final RMPNetwork.CutAt at = (RMPNetwork.CutAt) object;
			final float radius = 32;

			// With no destructible layer on the server, nothing is cut and the message is not sent
			// on.
			if (mDestructibleLayers != null && mDestructibleLayers.size > 0) {
				GeneralUtils.circlePoints(32, new Vector2(0, 0), radius);
				System.out.println("(SERVER) recevied CutAt , stage position " + at.x + "," + at.y);
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						mDestructibleLayers.get(0).cutShape(32, 48f, at.x, at.y, getWorld(), RMPStageGameplay.this, false);
					}
				});
				// Goes to every connection, the sender included, which is how the touching client
				// gets its own cut.
				localServer.server.sendToAllTCP(at);
			}
		}
	}

	@Override
	public void onServerStart() {
		super.onServerStart();
	}

	@Override
	public void act(float delta) {
		super.act(delta);
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		boolean stageTouched = super.touchDown(screenX, screenY, pointer, button);
		// Only touches the stage did not use become cuts, and only while connected; the local
		// terrain is cut later, when the server sends the message back.
		if (!stageTouched) {
			if (mClientUser != null && mClientUser.client != null && mClientUser.client.isConnected()) {
				RMPNetwork.CutAt at = new RMPNetwork.CutAt();
				// Screen pixels become stage coordinates, and the cast truncates toward zero, so
				// (10.7, -3.2) is sent as (10, -3).
				Vector2 stagePosition = screenToStageCoordinates(new Vector2(screenX, screenY));
				at.x = (int) stagePosition.x;
				at.y = (int) stagePosition.y;
				mClientUser.client.sendTCP(at);
			}
		}
		return stageTouched;
	}

	@Override
	public void draw(SpriteBatch batch, PolygonSpriteBatch polyBatch) {
		super.draw(batch, polyBatch);
		if (mClientUser != null && mClientUser.client != null) {
			mClientUser.client.isConnected();
		}
	}

	@Override
	public void dispose() {
		super.dispose();
	}
}
