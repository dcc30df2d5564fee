// Stand-in for the Ureka ad SDK's ad models (see UrekaSdk): "video" or "banner", and its address.
package welnetec.com.usdk.model

class adInSong(val type_ads: String, val banner_url: String)

class adDefaultScreen(val type_ads: String, val banner_url: String)
