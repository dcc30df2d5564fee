package app.mobileweb

import android.content.Context
import icool.room.karaoke.models.QRCodeType
import io.ktor.routing.Routing
import io.ktor.routing.get
import io.ktor.routing.post
import io.ktor.routing.route
import app.player.PlayerInfoProvider
import app.karaoke.server.LocalServerProvider

/**
 * Registers every HTTP route on the embedded server; token and trends are passed through to the
 * handlers that need them.
 */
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
        staticConfig(token).invoke(routing)

        // Session wise routes
        routing.route(manager.sessionSuffix, MobileWebRouteConfig(token))
        // The wildcard route under the session suffix catches any deeper path and hands it to
        // HostRedirectRoute.
        routing.route(manager.sessionSuffix + "/*", HostRedirectRoute(manager))
        // QR code routes combine the QR type value with the session suffix, so a new session
        // changes these paths too.
        routing.route(QRCodeType.NORMAL.value + "/" + manager.sessionSuffix, QrCodeRoute(manager))
        routing.route(QRCodeType.PEDESTAL.value + "/" + manager.sessionSuffix, PedestalQrCodeRoute(manager))

        routing.post("alertService", AlertServiceCoroutine(manager))

        // room related data
        routing.get("getInfo", GetInfoCoroutine(manager))
        routing.get("getPlayerInfo", PlayerInfoCoroutine(manager, store, playerStore))
        // fetchDatabase checks its own sessionId query parameter against the session suffix.
        routing.get("fetchDatabase", FetchDatabaseRoute(manager, context))


        // For repairing (issues)
        routing.post("reportIssue", IssueReportCoroutine(manager, context))
        routing.get("getIssues", IssuesCoroutine(manager))


        // web search related api
        routing.get("searchYoutube", SearchYoutubeCoroutine(manager, playerStore))
        routing.get("songTrendings", SongTrendingsCoroutine(manager, trends))
        routing.get("singerTrendings", SingerTrendingsCoroutine(manager, trends))
        routing.get("youtubeTrendings", YoutubeTrendingsCoroutine(manager, trends))

        routing.get("getSuggestions", SuggestionsHandler(manager, trends))
        routing.get("doSearch", SearchHandler(manager, trends))

    }
}
