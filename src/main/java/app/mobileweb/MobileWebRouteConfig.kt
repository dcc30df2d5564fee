package app.mobileweb

import io.ktor.server.routing.Route
import java.io.File

// Serves the "mobile_web" folder below the given base directory.
class MobileWebRouteConfig(private val baseDir: String): (Route) -> Unit {
    /**
     * The folder is registered first, then three more route setups on the same route.
     */
    override fun invoke(route: Route) {
        ee.j_2.h(route, File(baseDir, "mobile_web"))
        ee.j_2.d(route)
        ee.j_2.c(route)
        ee.j_2.e(route)
    }
}
