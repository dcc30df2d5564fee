package app.ui.karaoke

import app.session.RoomState
import icool.room.karaoke.models.Cluster
import kotlin.jvm.internal.Lambda

/**
 * Replaces the spinner's items with the cluster names, keeping the list order.
 */
class ClusterListUpdater(private val fragment: InfoFragment) : Lambda<Unit>(1), Function1<List<Cluster>, Unit> {
    override fun invoke(clusters: List<Cluster>) {
        val spinner = fragment.binding.clusterSpinner
        val clusterNames = clusters.map { it.clusterName }
        spinner.setItems(clusterNames)
        // On an empty list no index is set, because index 0 would not exist.
        if (clusters.isNotEmpty()) {
            // Select the room's current cluster, or the first one if it is not in the list
            val selectedCluster = clusters.indexOfFirst { it.idCluster == RoomState.roomInfo.cluster }
            spinner.selectedIndex = if (selectedCluster != -1) selectedCluster else 0
        }
    }
}
