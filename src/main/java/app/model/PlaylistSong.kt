/*
 * Mutable record tying a song to a playlist, with display details, sort and play order, duration
 * and optional audit values.
 */
package app.model

class PlaylistSong(
	var playlistId: String,
	var songId: String,
	var songName: String,
	var songPath: String,
	var sortOrder: Int,
	var songThumbnail: String,
	var duration: Int,
	var playOrder: Int,
	var singerName: String,
	var songAlbum: String?,
	var addedTime: Long?,
	var addedBy: String?,
	var updatedTime: Long?
)
