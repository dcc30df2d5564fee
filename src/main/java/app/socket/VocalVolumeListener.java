/*
 * Handles two inbound Socket.IO messages by kind: 0 posts a VocalEvent carrying the payload's
 * Boolean, and any other value posts a volume decrease. Both branches parse the message with the
 * owner's mapper and act only when its session id matches MobileWebManager's suffix. Otherwise
 * they reply EVENT_INVALID_SESSION_ID to the sender and log the attempt.
 */
package app.socket;

import kotlin.jvm.internal.Intrinsics;
import com.corundumstudio.socketio.AckRequest;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.listener.DataListener;

import events.EventBus;
import events.VocalEvent;
import events.VolumeEvent;

import icool.room.karaoke.models.MessageSocket;

import app.mobileweb.MobileWebManager;

import logging.ErrorLogger;

public final class VocalVolumeListener implements DataListener<String>
{
	/**
	 * 0 selects the vocal toggle; every other value selects the volume decrease.
	 */
	public final int kind;

	public final SocketBroadcaster owner;

	public VocalVolumeListener(SocketBroadcaster ref, int kind)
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

				ErrorLogger.debug("event: EVENT_TOGGLE_VOCAL clientId: " + client.getSessionId() + " message: " + messageSocket);

				// The cast needs a Boolean payload; any other type throws ClassCastException
				// before an event is posted.
				if (Intrinsics.areEqual(messageSocket.getSessionId(), MobileWebManager.Companion.getInstance().getSessionSuffix()))
					EventBus.post(new VocalEvent((Boolean) messageSocket.getData()));
				else
				{
					client.sendEvent("EVENT_INVALID_SESSION_ID");

					ErrorLogger.log("EVENT_TOGGLE_VOCAL -> SESSION ID IS NOT CORRECT! -> clientId: " + client.getSessionId());
				}
			}
			break;

			default:
			{
				MessageSocket messageSocket = owner.mapper.fromJson(data, MessageSocket.class);

				ErrorLogger.debug("event: EVENT_DECREASE_VOLUME clientId: " + client.getSessionId() + " message: " + messageSocket);

				// Passes false with a null volume, the counterpart of the increase listener's
				// true.
				if (Intrinsics.areEqual(messageSocket.getSessionId(), MobileWebManager.Companion.getInstance().getSessionSuffix()))
					EventBus.post(new VolumeEvent(false, null));
				else
				{
					client.sendEvent("EVENT_INVALID_SESSION_ID");

					ErrorLogger.log("EVENT_DECREASE_VOLUME -> SESSION ID IS NOT CORRECT! -> clientId: " + client.getSessionId());
				}
			}
		}
	}
}
