/*
 * Ktor application module: installs CORS configured by CorsConfigurator, then passes its
 * dependencies to WebRoutes to register the routes.
 */
package app.mobileweb

import android.content.Context
import io.ktor.server.application.Application
import io.ktor.server.application.install
import io.ktor.server.plugins.cors.CORS
import io.ktor.server.routing.routing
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
    override fun invoke(embeddedServer: Application) {
        embeddedServer.install(CORS, CorsConfigurator)
        val routes = WebRoutes(manager, token, store, playerStore,context,trends)
        // routing() gets or installs the Routing plugin and runs WebRoutes as its configuration.
        embeddedServer.routing(routes)
    }
}
