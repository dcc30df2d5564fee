/*
 * Parses each string in the configuration's u list into a Uri. An entry that throws is logged and
 * dropped, so the result keeps input order without the failures.
 */
package app.uri

import android.content.Context
import android.net.Uri
import xk.d_2

class ConfigUriProvider : UriProvider {
    override fun parseUris(context: Context, configuration: d_2): List<Uri> {
        val uris = arrayListOf<Uri?>()
        configuration.u.forEach {
            uris += try {
                Uri.parse(it)
            } catch (e: Exception) {
                tk.a_2.a.a("Failed to parse Uri $it", e)
                null
            }
        }

        return uris.filterNotNull()
    }

}
