package app.model

/**
 * Only thumbnail and the audit fields may be null; the name, ids and duration are required.
 */
class VideoItem(
	var id: Int,
	var videoName: String,
	var videoId: String,
	var duration: Int,
	var thumbnail: String?,
	var createdTime: Long?,
	var createdBy: String?,
	var updatedTime: Long?
)
