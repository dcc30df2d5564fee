package app.model

/** A row of the song table. */
class Song(
    @JvmField var id: Int,
    @JvmField var singerId: Int,
    @JvmField var name: String?,
    @JvmField var nameAlias: String?,
    @JvmField var nameShort: String?,
    @JvmField var thumbnail: String?,
    @JvmField var fileName: String?,
    @JvmField var beatPath: String?,
    @JvmField var lyrics: String?,
    @JvmField var type: Int?,
    @JvmField var albumType: Int?,
    @JvmField var version: Int,
    @JvmField var createdBy: String?,
    @JvmField var createdTime: Long?,
    @JvmField var updatedBy: String?,
    @JvmField var updatedTime: Long?
)
