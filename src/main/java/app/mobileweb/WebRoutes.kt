/*
 * Registers the local server's HTTP endpoints: static files, session-scoped pages and QR routes,
 * room and player state as JSON, the database download, issue reporting, and search or trending
 * queries. Session paths embed manager.getSessionSuffix(), which is read once here, so they stay
 * fixed for this routing tree.
 */
package app.mobileweb

import android.content.Context
import icool.room.karaoke.models.QRCodeType
import io.ktor.http.ContentType
import io.ktor.server.application.call
import io.ktor.server.response.respondText
import io.ktor.server.routing.Routing
import io.ktor.server.routing.get
import io.ktor.server.routing.post
import io.ktor.server.routing.route
import app.session.RoomState
import app.player.PlayerInfoProvider
import app.karaoke.server.LocalServerProvider

class WebRoutes(
    private val manager: MobileWebManager,
    private val token: String,
    private val store: PlayerInfoProvider,
    private val playerStore: LocalServerProvider,
    private val context: Context,
    private val trends: DatabaseManager,
) : Function1<Routing, Unit> {
    override fun invoke(routing: Routing) {
        // Static files
        StaticRouteConfig(token).invoke(routing)

        // Session wise routes
        routing.route(manager.getSessionSuffix(), StaticRouteConfig(token))
        // The single-segment wildcard sends any one path level below the session prefix to
        // HostRedirectRoute.
        routing.route(manager.getSessionSuffix() + "/*", HostRedirectRoute(manager))
        routing.route("${QRCodeType.NORMAL.value}/" + manager.getSessionSuffix(), QrCodeRoute(manager))
        routing.route("${QRCodeType.PEDESTAL.value}/" + manager.getSessionSuffix(), QrCodeRoute(manager, QRCodeType.PEDESTAL))

        routing.post("alertService") { manager.alertService(call) }

        // room related data
        routing.get("getInfo") { call.respondText(manager.gson.toJson(RoomState.roomInfo), ContentType.Application.Json) }
        // The state is serialised with the manager's Gson on every request, so replies reflect the
        // current state.
        routing.get("getPlayerInfo") { call.respondText(manager.gson.toJson(store.playerInfo), ContentType.Application.Json) }
        routing.get("fetchDatabase", FetchDatabaseRoute(manager, context))


        // For repairing (issues)
        routing.post("reportIssue") { manager.reportIssue2(this@WebRoutes.context, call) }
        routing.get("getIssues") { manager.getIssues2(call) }


        // web search related api
        routing.get("searchYoutube") { searchYoutube(manager, playerStore) }
        routing.get("songTrendings") { songTrendings(manager, trends) }
        routing.get("singerTrendings") { singerTrendings(manager, trends) }
        routing.get("youtubeTrendings") { youtubeTrendings(manager, trends) }

        routing.get("getSuggestions") { suggestionsHandler(manager, trends) }
        routing.get("doSearch") { searchHandler(manager, trends) }

    }
}
