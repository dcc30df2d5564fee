package app.mobileweb

import android.content.Context
import app.karaoke.server.LocalServerProvider
import app.player.PlayerInfoProvider
import io.ktor.server.cio.CIO
import io.ktor.server.engine.embeddedServer

/**
 * Starts the phones' web server (the pages unpacked in filesDir/mobile_web and their API) on the
 * given port, on its own thread, and leaves it in the manager.
 */
class MobileWebServerTask(
    private val manager: MobileWebManager,
    private val port: Int,
    private val filesDir: String,
    private val player: PlayerInfoProvider,
    private val localServerProvider: LocalServerProvider,
    private val context: Context,
    private val databaseManager: DatabaseManager
) : Runnable {
    override fun run() {
        // The server is stored before startServer so the manager holds this instance when it
        // starts it.
        manager.server = embeddedServer(CIO, port = port, module = ServerModule(manager, filesDir, player, localServerProvider, context, databaseManager))
        manager.startServer()
    }
}
