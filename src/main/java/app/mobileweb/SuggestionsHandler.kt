/*
 * Returns up to 50 search suggestions as JSON for a query, once the request's session id matches
 * the manager's current suffix.
 */
package app.mobileweb

import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.server.application.ApplicationCall
import io.ktor.server.response.respond
import io.ktor.server.response.respondText
import io.ktor.util.pipeline.PipelineContext
import logging.ErrorLogger

suspend fun PipelineContext<Unit, ApplicationCall>.suggestionsHandler(
    manager: MobileWebManager, searcher: DatabaseManager
) {
    try {
        val call = context
        val sessionId = call.parameters["sessionId"]
        // A missing or wrong session id gets a 404 with a plain message and no lookup.
        if (sessionId != manager.getSessionSuffix()) {
            call.response.status(HttpStatusCode.NotFound)
            call.respond("SessionId is not correct!")
            return
        }
        val gson = manager.gson
        // A missing "query" gets no suggestions.
        val list = call.parameters["query"]?.let { searcher.getSuggestions(it, 50) } ?: listOf()
        val jsonData = gson.toJson(list)
        call.respondText(jsonData, ContentType.Application.Json)
    } catch (ex: Throwable) {
        ErrorLogger.log(ex, "getSuggestions()")
    }
}
