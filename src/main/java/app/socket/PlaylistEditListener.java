/*
 * Handles four inbound Socket.IO messages by kind: 0 prioritizes a playlist entry, 1 handles a
 * rating message, 2 requests a replay, and any other value appends the song in the payload to the
 * playlist. Each branch parses the message with the owner's mapper and compares its session id
 * with MobileWebManager's suffix, and on a mismatch the client gets EVENT_INVALID_SESSION_ID. The
 * append branch also reads the engine from the client's handshake URL, as the insert-first branch
 * of PlayNowSeekVolumeListener does.
 */
package app.socket;

import kotlin.jvm.internal.Intrinsics;
import com.corundumstudio.socketio.AckRequest;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.listener.DataListener;

import events.ReplayEvent;
import events.EventBus;
import events.MediaEngineEvent;
import events.PriorityEvent;

import icool.room.karaoke.models.Media;
import icool.room.karaoke.models.MessageSocket;
import icool.room.karaoke.models.SocketEngine;

import java.util.List;

import kotlin.collections.CollectionsKt;

import app.mobileweb.MobileWebManager;

import logging.ErrorLogger;

public final class PlaylistEditListener implements DataListener<String>
{
	/**
	 * 0 prioritize, 1 rating, 2 replay, and every other value append.
	 */
	public final int kind;

	public final SocketBroadcaster owner;

	public PlaylistEditListener(SocketBroadcaster ref, int kind)
	{
		super();

		this.kind = kind;
		this.owner = ref;
	}



	@Override
	public final void onData(SocketIOClient client, String data, AckRequest ackRequest)
	{
		switch (this.kind)
		{
			case 0:
			{
				MessageSocket messageSocket = owner.mapper.fromJson(data, MessageSocket.class);

				ErrorLogger.debug("event: EVENT_PRIORITIZE_IN_PLAYLIST clientId: " + client.getSessionId() + " message: " + messageSocket);

				// The payload's toString becomes the PriorityEvent argument; a message with no
				// data throws NullPointerException here.
				if (Intrinsics.areEqual(messageSocket.getSessionId(), MobileWebManager.Companion.getInstance().getSessionSuffix()))
					EventBus.post(new PriorityEvent(messageSocket.getData().toString()));
				else
				{
					client.sendEvent("EVENT_INVALID_SESSION_ID");

					ErrorLogger.log("EVENT_PRIORITIZE_IN_PLAYLIST -> SESSION ID IS NOT CORRECT! -> clientId: " + client.getSessionId());
				}

			}
			break;

			case 1:
			{
				MessageSocket messageSocket = owner.mapper.fromJson(data, MessageSocket.class);

				ErrorLogger.debug("event: EVENT_SAVE_RATING clientId: " + client.getSessionId() + " message: " + messageSocket);

				if (! Intrinsics.areEqual(messageSocket.getSessionId(), MobileWebManager.Companion.getInstance().getSessionSuffix()))
				{
					client.sendEvent("EVENT_INVALID_SESSION_ID");

					ErrorLogger.log("EVENT_SAVE_RATING -> SESSION ID IS NOT CORRECT! -> clientId: " + client.getSessionId());
				}
			}
			break;

			case 2:
			{
				MessageSocket messageSocket = owner.mapper.fromJson(data, MessageSocket.class);

				ErrorLogger.debug("event: EVENT_REPLAY clientId: " + client.getSessionId() + " message: " + messageSocket);

				if (Intrinsics.areEqual(messageSocket.getSessionId(), MobileWebManager.Companion.getInstance().getSessionSuffix()))
					EventBus.post(new ReplayEvent());
				else
				{
					client.sendEvent("EVENT_INVALID_SESSION_ID");

					ErrorLogger.log("EVENT_UPDATE_VOLUME -> SESSION ID IS NOT CORRECT! -> clientId: " + client.getSessionId());

				}
			}
			break;

			default:
			{
				MessageSocket messageSocket = owner.mapper.fromJson(data, MessageSocket.class);

				// Engine named in the handshake URL, tablet when absent
				SocketEngine socketEngine;
				{
					// A missing or empty engine parameter falls back to tablet; otherwise only the
					// first value is taken.
					List<String> engineParams = client.getHandshakeData().getUrlParams().get("engine");

					String name;

					if (engineParams != null && !engineParams.isEmpty())
					{
						List<String> params = client.getHandshakeData().getUrlParams().get("engine");

						Intrinsics.checkNotNull(params);
						name = (String) CollectionsKt.first(params);
					}
					else
						name = SocketEngine.tablet.name();

					// valueOf throws IllegalArgumentException when the name matches no
					// SocketEngine constant, ending the handler before the session check.
					socketEngine = SocketEngine.valueOf(name);
				}

				ErrorLogger.debug("event: EVENT_INSERT_TO_PLAYLIST clientId: " + client.getSessionId() + " message: " + messageSocket + " engine: " + socketEngine.name());

				if (Intrinsics.areEqual(messageSocket.getSessionId(), MobileWebManager.Companion.getInstance().getSessionSuffix()))
				{
					// Serializing the untyped payload back to JSON and parsing it again binds it
					// to Media.
					Media media = owner.mapper.fromJson(owner.mapper.toJson(messageSocket.getData()), Media.class);

					// Unlike insert first, the song goes to the end of the playlist (false).
					EventBus.post(new MediaEngineEvent(media, false, socketEngine));
				}
				else
				{
					client.sendEvent("EVENT_INVALID_SESSION_ID");
					
					ErrorLogger.log("EVENT_INSERT_TO_PLAYLIST -> SESSION ID IS NOT CORRECT! -> clientId: " + client.getSessionId());
				}
			}
		}
	}
}
