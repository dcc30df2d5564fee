package icool.room.karaoke.models

/**
 * A group of rooms on the CMS; a room's code is only unique within its cluster.
 */
data class Cluster(
    val idCluster: String,
    val clusterName: String
)
