/*
 * Handles four inbound Socket.IO messages in one class, with the kind given at construction
 * choosing the branch: 0 posts a PlayNowEvent, 1 a SeekEvent, 2 a VolumeEvent with an explicit
 * volume, and any other value a MediaEngineEvent. Every branch parses the raw string into a
 * MessageSocket with the owner's mapper and compares its session id with MobileWebManager's
 * current session suffix. On a match it posts the event to EventBus; otherwise it replies
 * EVENT_INVALID_SESSION_ID to the sender and logs the attempt.
 */
package app.socket;

import kotlin.jvm.internal.Intrinsics;
import com.corundumstudio.socketio.AckRequest;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.listener.DataListener;

import events.SeekEvent;
import events.EventBus;
import events.MediaEngineEvent;
import events.VolumeEvent;
import events.PlayNowEvent;

import icool.room.karaoke.models.Media;
import icool.room.karaoke.models.MessageSocket;
import icool.room.karaoke.models.SocketEngine;
import icool.room.karaoke.models.VolumeInfo;

import java.util.List;

import kotlin.collections.CollectionsKt;

import app.mobileweb.MobileWebManager;

import logging.ErrorLogger;

public final class PlayNowSeekVolumeListener implements DataListener<String>
{
	/**
	 * Fixed per instance: 0, 1 and 2 select play now, seek and volume, and every other value
	 * selects the media branch.
	 */
	public final int kind;

	/**
	 * Supplies the JSON mapper that every branch uses to parse and rebuild payloads.
	 */
	public final SocketBroadcaster owner;

	public PlayNowSeekVolumeListener(SocketBroadcaster ref, int kind)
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

				ErrorLogger.debug("event: EVENT_PLAY_NOW clientId: " + client.getSessionId() + " message: " + messageSocket);

				// Intrinsics.areEqual is null-safe, so a message without a session id passes only
				// when the suffix is also null.
				if (Intrinsics.areEqual(messageSocket.getSessionId(), MobileWebManager.Companion.getInstance().getSessionSuffix()))
					EventBus.post(new PlayNowEvent(messageSocket.getData().toString()));
				else
				{
					client.sendEvent("EVENT_INVALID_SESSION_ID");

					ErrorLogger.log("EVENT_PLAY_NOW -> SESSION ID IS NOT CORRECT! -> clientId: " + client.getSessionId());
				}
			}
			break;

			case 1:
			{
				MessageSocket messageSocket = owner.mapper.fromJson(data, MessageSocket.class);

				ErrorLogger.debug("event: EVENT_PLAYER_SEEK clientId: " + client.getSessionId() + " message: " + messageSocket);

				// The payload must parse as a Double or the cast throws ClassCastException; the
				// int cast truncates toward zero, so 42.9 seeks to 42.
				if (Intrinsics.areEqual(messageSocket.getSessionId(), MobileWebManager.Companion.getInstance().getSessionSuffix()))
					EventBus.post(new SeekEvent((int) ((Double) messageSocket.getData()).doubleValue()));
				else
				{
					client.sendEvent("EVENT_INVALID_SESSION_ID");

					ErrorLogger.log("EVENT_PLAYER_SEEK -> SESSION ID IS NOT CORRECT! -> clientId: " + client.getSessionId());
				}
			}
			break;

			case 2:
			{
				MessageSocket messageSocket = owner.mapper.fromJson(data, MessageSocket.class);

				ErrorLogger.debug("event: EVENT_UPDATE_VOLUME clientId: " + client.getSessionId() + " message: " + messageSocket);

				if (Intrinsics.areEqual(messageSocket.getSessionId(), MobileWebManager.Companion.getInstance().getSessionSuffix()))
				{
					// Serializing the untyped payload back to JSON and parsing it again binds it
					// to VolumeInfo; only its volume is forwarded, whereas the increase and
					// decrease listeners pass null.
					VolumeInfo volumeInfo = owner.mapper.fromJson(owner.mapper.toJson(messageSocket.getData()), VolumeInfo.class);

					EventBus.post(new VolumeEvent(false, volumeInfo.getVolume()));
				}
				else
				{
					client.sendEvent("EVENT_INVALID_SESSION_ID");

					ErrorLogger.log("EVENT_INCREASE_VOLUME -> SESSION ID IS NOT CORRECT! -> clientId: " + client.getSessionId());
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
					// first value is used, so ?engine=X&engine=Y picks X.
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

					// valueOf throws IllegalArgumentException for a name matching no SocketEngine
					// constant, which ends this handler before the session check runs.
					socketEngine = SocketEngine.valueOf(name);
				}

				ErrorLogger.debug("event: EVENT_INSERT_FIRST_ORDER_TO_PLAYLIST clientId: " + client.getSessionId() + " message: " + messageSocket + " engine:" + socketEngine.name());

				if (Intrinsics.areEqual(messageSocket.getSessionId(), MobileWebManager.Companion.getInstance().getSessionSuffix()))
				{
					// Uses the same JSON round trip to build a Media, then the two-argument
					// MediaEngineEvent, unlike the append path that passes false.
					Media media = owner.mapper.fromJson(owner.mapper.toJson(messageSocket.getData()), Media.class);

					EventBus.post(new MediaEngineEvent(media, socketEngine));
				}
				else
				{
					client.sendEvent("EVENT_INVALID_SESSION_ID");
					
					ErrorLogger.log("EVENT_INSERT_FIRST_ORDER_TO_PLAYLIST -> SESSION ID IS NOT CORRECT! -> clientId: " + client.getSessionId());
				}
			}
		}
	}
}
