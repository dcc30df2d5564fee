/*
 * Mutable holder for an artist's names, thumbnail, rank, optional bio and audit timestamps.
 */
package app.model

class ArtistInfo(
	var artistId: Int,
	var name: String,
	var nameAlias: String,
	var nameShort: String,
	var thumbnail: String,
	var rank: Int,
	var bio: String?,
	var createdTime: Long?,
	var createdBy: String?,
	var updatedTime: Long?
)
