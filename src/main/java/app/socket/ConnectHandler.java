/*
 * On each new Socket.IO connection, logs the client's session id and sends that client an
 * EVENT_DATABASE event with no payload.
 */
package app.socket;

import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.listener.ConnectListener;

import logging.ErrorLogger;

public final class ConnectHandler implements ConnectListener
{
	public static final ConnectHandler INSTANCE = new ConnectHandler();



	@Override
	public final void onConnect(final SocketIOClient client)
	{
		ErrorLogger.log("SocketProvider.onConnect() clientId: " + client.getSessionId());

		client.sendEvent("EVENT_DATABASE");
	}
}
