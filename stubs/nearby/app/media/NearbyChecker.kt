// Stand-in for the link to nearby phones (Google Nearby Connections is not served here): it only
// logs that the room is not announced nearby; the rest of the party screen goes on.
package app.media

import app.tracking.TrackingProvider
import icool.room.karaoke.managers.nearby.model.ServerInfo
import logging.ErrorLogger

class NearbyChecker(
    private val provider: TrackingProvider,
    private val matcher: (ServerInfo) -> String?,
    private val retries: Int
) : Runnable {
    override fun run() {
        ErrorLogger.log("NearbyChecker: nearby connections are not available on this box")
    }
}
