package app.mobileweb

import android.content.Context
import io.ktor.application.Application
import io.ktor.application.install
import io.ktor.routing.routing
import app.player.PlayerInfoProvider
import app.karaoke.server.LocalServerProvider

class ServerModule(
    private val manager: MobileWebManager,
    private val token: String,
    private val store: PlayerInfoProvider,
    private val playerStore: LocalServerProvider,
    private val context: Context,
    private val trends: DatabaseManager
) : Function1<Application, Unit> {
    /**
     * Installs CORS before routing so the configuration is in place before any route is
     * registered.
     */
    override fun invoke(embeddedServer: Application) {
        embeddedServer.install(me.a_2.a_5, CorsConfigurator)
        val routes = WebRoutes(manager, token, store, playerStore,context,trends)
        embeddedServer.routing(routes)
    }
}
