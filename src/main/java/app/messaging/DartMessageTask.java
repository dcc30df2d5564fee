/*
 * Runs one incoming message on the dispatcher for a given channel inside a named trace section,
 * then frees the native data for that message. After a handler returns normally, a direct buffer's
 * limit is cut to zero so it exposes no more readable bytes. The cleanup and the end of the trace
 * section sit in finally, so they happen even when the handler throws.
 */
package app.messaging;

import android.os.Trace;

import java.nio.ByteBuffer;

public final class DartMessageTask implements Runnable {
    public final /* synthetic */ MessageDispatcher messenger;
    public final /* synthetic */ String channel;
    public final /* synthetic */ MessageDispatcher.DartMessage dartMessage;
    public final /* synthetic */ ByteBuffer buffer;
    public final /* synthetic */ int replyId;
    public final /* synthetic */ long messageData;

    public DartMessageTask(MessageDispatcher messageDispatcher, String str, MessageDispatcher.DartMessage message, ByteBuffer byteBuffer, int i, long j) {
        this.messenger = messageDispatcher;
        this.channel = str;
        this.dartMessage = message;
        this.buffer = byteBuffer;
        this.replyId = i;
        this.messageData = j;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Trace.beginSection("DartMessenger#handleMessageFromDart on " + this.channel);
        try {
            this.messenger.handleMessage(this.dartMessage, this.buffer, this.replyId);
            // Skipped when the handler throws; only the finally block runs then.
            if (this.buffer != null && this.buffer.isDirect()) {
                this.buffer.limit(0);
            }
        } finally {
            // Free the native message data whether or not the handler succeeded.
            this.messenger.flutterJni.cleanupMessageData(this.messageData);
            Trace.endSection();
        }
    }
}
