/*
 * Answers a search request with a JSON list from the database, after checking the path's session
 * id against the manager's current suffix.
 */
package app.mobileweb

import icool.room.karaoke.models.MediaSource
import icool.room.karaoke.models.SearchType
import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.server.application.ApplicationCall
import io.ktor.server.response.respond
import io.ktor.server.response.respondText
import io.ktor.util.pipeline.PipelineContext
import logging.ErrorLogger

suspend fun PipelineContext<Unit, ApplicationCall>.searchHandler(
    manager: MobileWebManager, searcher: DatabaseManager
) {
    try {
        val call = context
        val sessionId = call.parameters["sessionId"]
        // A missing or stale session id gets a 404 with a plain message and no search.
        if (sessionId != manager.getSessionSuffix()) {
            call.response.status(HttpStatusCode.NotFound)
            call.respond("SessionId is not correct!")
            return
        }
        val gson = manager.gson
        // A missing query becomes the text "null" here rather than failing.
        val query = call.parameters["query"].toString()
        // An unknown enum name makes valueOf throw, which the catch below only logs.
        val searchType = SearchType.valueOf(call.parameters["searchType"].toString())
        val mediaSource = MediaSource.valueOf(call.parameters["mediaSource"].toString())
        val list = searcher.doSearch(query, searchType, mediaSource)
        val jsonData = gson.toJson(list)
        call.respondText(jsonData, ContentType.Application.Json)
    } catch (ex: Throwable) {
        ErrorLogger.log(ex, "doSearch()")
    }
}
