/*
 * Runs reportIssue for a request so that any exception it throws is logged under reportIssue() and
 * does not reach the caller.
 */
package app.mobileweb

import android.content.Context
import io.ktor.server.application.ApplicationCall
import logging.ErrorLogger

suspend fun MobileWebManager.reportIssue2(context: Context, call: ApplicationCall) {

  runCatching {
    reportIssue(context, call)
  }.onFailure {
    ErrorLogger.error(it, "reportIssue()")
  }
}
