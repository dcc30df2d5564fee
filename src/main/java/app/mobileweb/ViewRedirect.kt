/*
 * Redirects the call to the root path plus the manager's current session suffix.
 */
package app.mobileweb

import io.ktor.server.application.ApplicationCall
import io.ktor.server.application.call
import io.ktor.server.response.respondRedirect
import io.ktor.util.pipeline.PipelineContext

suspend fun PipelineContext<Unit, ApplicationCall>.viewRedirect(manager: MobileWebManager) {
    call.respondRedirect("/" + manager.getSessionSuffix())
}
