package app.mobileweb

import logging.ErrorLogger

/**
 * Runs once a fetched config is stored: it is now the holder's config.
 */
class RemoteConfigFetcher(
  private val remoteAppConfig: RemoteAppConfig,
  private val callback: (Boolean) -> Unit
) : () -> Unit {

  /**
   * Logs the data that is now current, then reports success to the caller.
   */
  override fun invoke() {

    ErrorLogger.log("remoteAppConfig.fetch ${remoteAppConfig.getConfigHolder().data}")

    callback(true)
  }
}
