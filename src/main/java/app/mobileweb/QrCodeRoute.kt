/*
 * Redirects requests on a route to the current session path and reports its QR code type to the
 * manager.
 */
package app.mobileweb

import icool.room.karaoke.models.QRCodeType
import io.ktor.server.application.call
import io.ktor.server.response.respondRedirect
import io.ktor.server.routing.Route

class QrCodeRoute(private val manager: MobileWebManager, private val type: QRCodeType = QRCodeType.NORMAL): (Route) -> Unit {
    override fun invoke(route: Route) {
        route.handle { call.respondRedirect("/" + manager.getSessionSuffix()) }
        // Runs once when the route is built, not on each request.
        manager.reportQrCodeType(type)
    }
}
