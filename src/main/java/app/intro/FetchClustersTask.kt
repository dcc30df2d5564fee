/*
 * Replaces the view model's cluster list with clusters fetched from the CMS provider, then passes
 * that list to the callback on the main thread.
 */
package app.intro

import icool.room.karaoke.models.Cluster
import icool.room.karaoke.ui.component.setting.SettingViewModel
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers

class FetchClustersTask(
    private val viewModel: SettingViewModel,
    private val onResult: (List<Cluster>) -> Unit
) {
    suspend fun run() {
        // Clearing first makes a repeated run replace the list instead of appending to it.
        viewModel.clusters.clear()
        viewModel.clusters.addAll(
            viewModel.cmsProvider.getClusters(viewModel.jsonMapper)
        )

        withContext(Dispatchers.Main) {
            onResult(viewModel.clusters)
        }
    }
}
