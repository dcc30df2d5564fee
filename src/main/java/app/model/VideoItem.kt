package app.model

/**
 * A row of trending_youtube. Only the audit fields may be null; the name, ids and count are required.
 */
class VideoItem(
	@JvmField var id: Int,
	@JvmField var videoName: String,
	@JvmField var videoId: String,
	@JvmField var songCount: Int,
	@JvmField var createdBy: String?,
	@JvmField var createdTime: Long?,
	@JvmField var updatedBy: String?,
	@JvmField var updatedTime: Long?
)
