/*
 * Logs a failed remote config fetch, then reports the failure by passing false to the callback.
 */
package app.mobileweb

import logging.ErrorLogger

class FetchErrorHandler(
  private val callback: (Boolean) -> Unit
) : (Throwable) -> Unit {

  override fun invoke(error: Throwable) {

    ErrorLogger.error(error,"remoteAppConfig.fetch $error")
    callback(false)
  }
}
