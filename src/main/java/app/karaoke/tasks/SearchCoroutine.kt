/*
 * Runs a search for the query in whichever section the view model has selected, doing the lookups
 * on the default dispatcher and publishing the results over the event bus. The song and singer
 * sections query the database. The YouTube section also queries the local server and appends its
 * hits. Each result list is cut to the remotely configured maximum. The callback brackets the
 * work: it gets true before the search, and false after the view model's current job is cancelled
 * and its suggestions are cleared.
 */
package app.karaoke.tasks

import android.util.Base64
import events.EventBus
import events.SingerMediaEvent
import events.SongMediaEvent
import events.YoutubeMediaEvent
import app.mobileweb.Analytics
import app.mobileweb.RemoteAppConfig
import icool.room.karaoke.models.NavigationItem
import icool.room.karaoke.models.SearchType
import icool.room.karaoke.ui.component.karaoke.KaraokeViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SearchCoroutine(
    private val callback: (Boolean) -> Unit,
    private val viewModel: KaraokeViewModel,
    private val query: String
) {
    suspend fun run() {
        callback(true)
        when (viewModel.navigationItem) {
            NavigationItem.ICOOL, NavigationItem.Playlist -> {
                withContext(Dispatchers.Default) {
                    viewModel.run {
                        databaseManager.doSearch(
                            this@SearchCoroutine.query,
                            SearchType.SEARCH_SONG,
                            mediaSource
                        )
                    }
                }.let { medias ->
                    (if (medias.size > RemoteAppConfig.Holder.instance.maxMedia) medias.subList(
                        0,
                        RemoteAppConfig.Holder.instance.maxMedia
                    ) else medias).also {
                        // Song and playlist results go out as one event holding at most the
                        // configured maximum; for example, 80 hits with a maximum of 50 post only
                        // the first 50.
                        EventBus.post(SongMediaEvent(it))
                    }
                    // The analytics event reports the full result count, not the shown one
                    mapOf("keySearch" to query, "mediaSource" to "ICOOL", "results" to medias.size)
                }.let { Analytics.Holder.instance.logEvent("event_search", it) }
            }
            NavigationItem.Youtube -> {
                withContext(Dispatchers.Default) {
                    viewModel.run {
                        databaseManager.doSearch(
                            this@SearchCoroutine.query,
                            SearchType.SEARCH_SONG,
                            mediaSource
                        )
                    }
                }.toMutableList().let {
                    // The mutable copy lets the server hits be appended below, and the sublist
                    // keeps only the first maxMedia database hits.
                    if (it.size > RemoteAppConfig.Holder.instance.maxMedia) it.subList(
                        0,
                        RemoteAppConfig.Holder.instance.maxMedia
                    ) else it
                }.also { localResult ->
                    withContext(Dispatchers.Default) {
                        // The query is sent to the server as Base64 of its UTF-8 bytes, using the
                        // DEFAULT flag.
                        viewModel.localServerProvider.search(
                            Base64.encodeToString(query.toByteArray(), Base64.DEFAULT)
                        )
                    }.toMutableList().let {
                        if (it.size > RemoteAppConfig.Holder.instance.maxMedia) it.subList(
                            0,
                            RemoteAppConfig.Holder.instance.maxMedia
                        ) else it
                    }.also { localServerResult ->
                        mapOf(
                            "keySearch" to query,
                            "mediaSource" to "Youtube",
                            "results" to localResult.size
                        ).let { Analytics.Holder.instance.logEvent("event_search", it) }
                        // Database hits come first and server hits follow, so the posted list can
                        // hold up to twice the maximum; the analytics above counted only the
                        // database hits.
                        localResult.addAll(localServerResult)
                        EventBus.post(YoutubeMediaEvent(localResult))
                    }
                }
            }
            NavigationItem.Singer -> {
                withContext(Dispatchers.Default) {
                    viewModel.run {
                        databaseManager.doSearch(
                            this@SearchCoroutine.query,
                            SearchType.SEARCH_SINGER,
                            mediaSource
                        )
                    }
                }.let { medias ->
                    if (medias.size > RemoteAppConfig.Holder.instance.maxMedia) medias.subList(
                        0,
                        RemoteAppConfig.Holder.instance.maxMedia
                    ) else medias
                }.also {
                    // Singer searches post a singer event and log no analytics.
                    EventBus.post(SingerMediaEvent(it))
                }
            }
            else -> {}
        }
        // This cleanup runs for every section, including sections that search nothing.
        viewModel.apply {
            currentJob?.cancel()
            suggestions.value = emptyList()
        }
        callback(false)
    }
}
