/*
 * Handles two inbound Socket.IO messages chosen by the constructor's kind: 0 posts a NextEvent,
 * and any other value posts a DeleteEvent carrying the payload's string form. Both branches parse
 * the message with the owner's mapper and act only when its session id equals MobileWebManager's
 * session suffix. Otherwise the sender receives EVENT_INVALID_SESSION_ID and the attempt is
 * logged.
 */
package app.socket;

import kotlin.jvm.internal.Intrinsics;
import com.corundumstudio.socketio.AckRequest;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.listener.DataListener;

import events.EventBus;
import events.DeleteEvent;
import events.NextEvent;

import icool.room.karaoke.models.MessageSocket;

import app.mobileweb.MobileWebManager;

import logging.ErrorLogger;

public final class PlaybackControlListener implements DataListener<String>
{
	/**
	 * 0 selects next; every other value selects delete.
	 */
	public final int kind;

	public final SocketBroadcaster owner;

	public PlaybackControlListener(SocketBroadcaster ref, int kind)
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

				ErrorLogger.debug("event: EVENT_ON_PRESS_NEXT clientId: " + client.getSessionId() + " message: " + messageSocket);

				if (Intrinsics.areEqual(messageSocket.getSessionId(), MobileWebManager.Companion.getInstance().getSessionSuffix()))
					EventBus.post(new NextEvent());
				else
				{
					client.sendEvent("EVENT_INVALID_SESSION_ID");

					ErrorLogger.log("EVENT_ON_PRESS_NEXT -> SESSION ID IS NOT CORRECT! -> clientId: " + client.getSessionId());
				}
			}
			break;

			default:
			{
				MessageSocket messageSocket = owner.mapper.fromJson(data, MessageSocket.class);

				ErrorLogger.debug("event: EVENT_DELETE_FROM_PLAYLIST clientId: " + client.getSessionId() + " message: " + messageSocket);

				// getData() is dereferenced for toString, so a message with no data throws
				// NullPointerException here once it passes the session check.
				if (Intrinsics.areEqual(messageSocket.getSessionId(), MobileWebManager.Companion.getInstance().getSessionSuffix()))
					EventBus.post(new DeleteEvent(messageSocket.getData().toString()));
				else
				{
					client.sendEvent("EVENT_INVALID_SESSION_ID");

					ErrorLogger.log("EVENT_DELETE_FROM_PLAYLIST -> SESSION ID IS NOT CORRECT! -> clientId: " + client.getSessionId());
				}
			}
		}
	}
}
