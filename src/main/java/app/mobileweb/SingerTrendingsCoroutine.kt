/*
 * Answers the mobile web singer trendings request. A sessionId path parameter that differs from
 * the manager's session suffix gets a 404 with a text message. Otherwise the DatabaseManager's
 * singerTrendings result is serialized with the manager's Gson and sent as JSON. Any thrown error
 * is only logged.
 */
package app.mobileweb

import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.server.application.ApplicationCall
import io.ktor.server.application.call
import logging.ErrorLogger
import io.ktor.server.response.respondText
import io.ktor.util.pipeline.PipelineContext

suspend fun PipelineContext<Unit, ApplicationCall>.singerTrendings(manager:MobileWebManager, trendingApi: DatabaseManager) {
    try {
        val sessionId = call.parameters["sessionId"]
        if (sessionId != manager.getSessionSuffix()) {
            val statusCode = HttpStatusCode.NotFound
            call.response.status(statusCode)
            call.response.pipeline.execute(call, "SessionId is not correct!")
            return
        }
        val result = trendingApi.singerTrendings()
        val json = manager.gson.toJson(result)
        call.respondText(json, ContentType.Application.Json)
    } catch (e: Throwable) {
        ErrorLogger.d(e, "singerTrendings()")
    }
}
