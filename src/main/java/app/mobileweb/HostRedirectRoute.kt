/*
 * Installs a handler on the given route that redirects every request to the current session path.
 */
package app.mobileweb

import io.ktor.server.application.call
import io.ktor.server.response.respondRedirect
import io.ktor.server.routing.Route

class HostRedirectRoute(private val manager: MobileWebManager): (Route) -> Unit {
    override fun invoke(route: Route) {
        route.handle { call.respondRedirect("/" + manager.getSessionSuffix()) }
    }
}
