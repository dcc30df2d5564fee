package app.mobileweb

import logging.ErrorLogger

class RemoteConfigFetcher(
  private val remoteAppConfig: RemoteAppConfig,
  private val callback: (Boolean) -> Unit
) : () -> Unit {

  override fun invoke() {

    remoteAppConfig
      .getConfigHolder()
      .storage
      .clear()

    ErrorLogger.log("remoteAppConfig.fetch ${remoteAppConfig.getConfigHolder().data}")

    callback(true)
  }
}
