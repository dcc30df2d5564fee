package icool.room.karaoke.managers.nearby.model

/** A box found nearby, by its serial number (or its room's cluster and code). */
data class ServerInfo(val serverSN: String)
