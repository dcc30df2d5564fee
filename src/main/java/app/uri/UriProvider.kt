/*
 * Contract for turning a configuration into a list of Uris.
 */
package app.uri

import android.content.Context
import android.net.Uri
import xk.d_2

interface UriProvider {
    fun parseUris(context: Context, configuration: d_2): List<Uri>
}
