/*
 * Serves files below the folder by their relative path, with index.html answering requests to the
 * route itself.
 */
package app.mobileweb

import io.ktor.server.http.content.default
import io.ktor.server.http.content.files
import io.ktor.server.http.content.staticRootFolder
import io.ktor.server.routing.Route
import java.io.File

// Serves the "mobile_web" folder below the given base directory.
class StaticRouteConfig(private val baseDir: String): (Route) -> Unit {
    override fun invoke(route: Route) {
        // Set before files and default, which resolve their paths against this root.
        route.staticRootFolder = File(baseDir, "mobile_web")
        route.files(".")
        route.default("index.html")
    }
}
