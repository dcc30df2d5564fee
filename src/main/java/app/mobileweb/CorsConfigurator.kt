/*
 * Configures Ktor CORS to accept cross-origin GET, POST and OPTIONS requests from any host, with
 * Authorization and Content-Type headers and non-simple content types such as JSON.
 */
package app.mobileweb

import io.ktor.http.HttpMethod
import io.ktor.server.plugins.cors.CORSConfig

object CorsConfigurator : (CORSConfig) -> Unit {

  override fun invoke(config: CORSConfig) {

    config.allowMethod(HttpMethod.Get)
    config.allowMethod(HttpMethod.Post)
    config.allowMethod(HttpMethod.Options)

    config.allowHeader("Authorization")
    config.allowHeader("Content-Type")
    config.anyHost()
    config.allowSameOrigin = true
    config.allowNonSimpleContentTypes = true
  }
}
