/*
 * Serves a mobile web video search: a sessionId path parameter that differs from the manager's
 * session suffix gets a 404 with a text message. Otherwise the UTF-8 query is Base64-encoded,
 * passed to the local server provider's search, and the result is sent back as JSON through the
 * manager's Gson. Errors are logged, not rethrown.
 */
package app.mobileweb

import android.util.Base64
import app.karaoke.server.LocalServerProvider
import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.server.application.ApplicationCall
import io.ktor.server.application.call
import logging.ErrorLogger
import io.ktor.server.response.respondText
import io.ktor.util.pipeline.PipelineContext

suspend fun PipelineContext<Unit, ApplicationCall>.searchYoutube(manager:MobileWebManager, searchApi: LocalServerProvider) {
    try {
        val sessionId = call.parameters["sessionId"]
        if (sessionId != manager.getSessionSuffix()) {
            val statusCode = HttpStatusCode.NotFound
            call.response.status(statusCode)
            call.response.pipeline.execute(call, "SessionId is not correct!")
            return
        }
        val param = call.parameters["query"] as String
        // Base64.DEFAULT breaks long output into lines and ends it with a newline, and search
        // receives that text unchanged.
        val encodedQuery = Base64.encodeToString(param.toByteArray(charset("UTF-8")), Base64.DEFAULT)

        val videoResponse = searchApi.search(encodedQuery)
        val json = manager.gson.toJson(videoResponse)
        call.respondText(json, ContentType.Application.Json)
    } catch (e: Throwable) {
        ErrorLogger.d(e, "searchYoutube()")
    }
}
