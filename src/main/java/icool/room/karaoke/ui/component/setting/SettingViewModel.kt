package icool.room.karaoke.ui.component.setting

import androidx.lifecycle.viewModelScope
import app.intro.FetchClustersTask
import app.intro.FetchScoresTask
import app.intro.FetchSongVersionTask
import app.intro.fetchAppVersion
import app.mobileweb.RemoteAppConfig
import app.model.SongScore
import app.ui.BaseViewModel
import icool.room.karaoke.models.Cluster
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The settings screen's state; the app-wide providers come from BaseViewModel.
 */
class SettingViewModel : BaseViewModel() {
    /** The venue's clusters, from the CMS. */
    @JvmField val clusters = ArrayList<Cluster>()

    /** The newest app version on the update server, -1 when the installed one is current. */
    @JvmField var newAppVersion = -1

    /** The newest song database version on the song server, -1 when the room's is current. */
    @JvmField var newSongVersion = -1

    /**
     * Every fetch runs in viewModelScope and is cancelled when the ViewModel is cleared.
     */
    fun fetchClusters(onResult: (List<Cluster>) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) { FetchClustersTask(this@SettingViewModel, onResult).run() }
    }

    fun fetchAppVersion(onResult: (Int) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            fetchAppVersion(RemoteAppConfig.Holder.instance.getUpdateAppInfo(), this@SettingViewModel, onResult)
        }
    }

    fun fetchSongVersion(onResult: (Int) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) { FetchSongVersionTask(this@SettingViewModel, onResult).run() }
    }

    fun fetchScores(onResult: (List<SongScore>) -> Unit) {
        // Unlike the other fetches, this one launches on viewModelScope's main dispatcher.
        viewModelScope.launch { FetchScoresTask(onResult, this@SettingViewModel).run() }
    }

    /** When the song database was last synced, or null before the first sync. */
    fun getLastSyncTime(onResult: (Date?) -> Unit) {
        viewModelScope.launch {
            // The stored time is in epoch milliseconds, as Date(Long) takes it. A null from the
            // DAO stays null.
            onResult(databaseManager.songInfoDao.getFirstCreatedTime()?.let { Date(it) })
        }
    }
}
