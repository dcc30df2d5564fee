/*
 * Handles three inbound Socket.IO messages selected by kind: 0 toggles pause, 1 sends the playlist
 * back to the requesting client, and any other value posts a volume increase. Each branch parses
 * the string into a MessageSocket with the owner's mapper and requires its session id to match
 * MobileWebManager's suffix, answering EVENT_INVALID_SESSION_ID otherwise. The playlist branch
 * does its work in a coroutine rather than through EventBus.
 */
package app.socket;

import kotlin.jvm.internal.Intrinsics;
import com.corundumstudio.socketio.AckRequest;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.listener.DataListener;

import events.EventBus;
import events.VolumeEvent;
import events.ToggleEvent;

import icool.room.karaoke.models.MessageSocket;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import app.mobileweb.MobileWebManager;

import logging.ErrorLogger;

public final class PlaybackStateListener implements DataListener<String>
{
	/**
	 * 0 selects pause toggle, 1 playlist refresh, and every other value volume increase.
	 */
	public final int kind;
	
	public final SocketBroadcaster owner;

	public PlaybackStateListener(SocketBroadcaster ref, int kind)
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

				ErrorLogger.debug("event: EVENT_TOGGLE_PAUSE clientId: " + client.getSessionId() + " message: " + messageSocket);

				// The payload must already be a Boolean after parsing; any other type throws
				// ClassCastException before anything is posted.
				if (Intrinsics.areEqual(messageSocket.getSessionId(), MobileWebManager.Companion.getInstance().getSessionSuffix()))
					EventBus.post(new ToggleEvent((Boolean) messageSocket.getData()));
				else
				{
					client.sendEvent("EVENT_INVALID_SESSION_ID");

					ErrorLogger.log("EVENT_TOGGLE_PAUSE -> SESSION ID IS NOT CORRECT! -> clientId: " + client.getSessionId());
				}
			}
			break;

			case 1:
			{
				MessageSocket messageSocket = owner.mapper.fromJson(data, MessageSocket.class);

				ErrorLogger.debug("event: EVENT_UPDATE_PLAYLIST clientId: " + client.getSessionId() + " message: " + messageSocket);

				// The coroutine is launched on the IO dispatcher in the owner's listenerScope, so
				// this call returns at once, while sendPlaylistTo receives this same client and
				// the owner, and its lifetime follows that scope.
				if (Intrinsics.areEqual(messageSocket.getSessionId(), MobileWebManager.Companion.getInstance().getSessionSuffix()))
					BuildersKt.launch(owner.listenerScope, Dispatchers.getIO(), CoroutineStart.DEFAULT, (scope, continuation) -> PlaylistSenderKt.sendPlaylistTo(client, owner, continuation));
				else
				{
					client.sendEvent("EVENT_INVALID_SESSION_ID");
					
					ErrorLogger.log("EVENT_UPDATE_PLAYLIST -> SESSION ID IS NOT CORRECT! -> clientId: " + client.getSessionId());
				}
			}
			break;

			default:
			{
				MessageSocket messageSocket = owner.mapper.fromJson(data, MessageSocket.class);

				ErrorLogger.debug("event: EVENT_INCREASE_VOLUME clientId: " + client.getSessionId() + " message: " + messageSocket);

				// Passes true with a null volume; the decrease listener posts false instead.
				if (Intrinsics.areEqual(messageSocket.getSessionId(), MobileWebManager.Companion.getInstance().getSessionSuffix()))
					EventBus.post(new VolumeEvent(true, null));
				else
				{
					client.sendEvent("EVENT_INVALID_SESSION_ID");
					
					ErrorLogger.log("EVENT_INCREASE_VOLUME -> SESSION ID IS NOT CORRECT! -> clientId: " + client.getSessionId());
				}
			}
		}
	}
}
