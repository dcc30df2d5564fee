/*
 * Serves the tracked issue list as JSON when the request's sessionId parameter matches the
 * manager's session suffix, and answers 401 with a message otherwise. Any exception, including one
 * from writing the response, is logged and not rethrown.
 */
package app.mobileweb

import app.tracking.TrackingManager
import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.server.application.ApplicationCall
import io.ktor.server.response.respond
import io.ktor.server.response.respondText
import logging.ErrorLogger

suspend fun MobileWebManager.getIssues2(call: ApplicationCall) {

  runCatching {
    // A missing sessionId parameter is null, so it fails this check unless getSessionSuffix() also
    // returns null.
    if (call.parameters["sessionId"] == getSessionSuffix()) {
      val shard = TrackingManager.instance
      // Checking isInitialized() first means a box that was never created is not created just to
      // be read; in that case the body is an empty JSON array.
      val issues = gson.toJson(
        if (shard.issueBox.isInitialized()) shard.issueBox.value.all else emptyList()
      )
      call.respondText(issues, ContentType.Application.Json, HttpStatusCode.OK)
    }
    else {
      val message = "SessionId is not correct!"
      call.respond(HttpStatusCode.Unauthorized, message)
    }
  }.onFailure {
    ErrorLogger.error(it, "getIssues()")
  }
}
