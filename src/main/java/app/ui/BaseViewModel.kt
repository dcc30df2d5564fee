/*
 * Base for view models whose services are lateinit fields assigned from outside after
 * construction. Reading one before it is set throws UninitializedPropertyAccessException.
 * loadingState starts false, and LoadingController pushes each loading change into it through its
 * lambda.
 */
package app.ui

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.karaoke.server.CMSProvider
import app.karaoke.server.KaraokeGateway
import app.karaoke.server.LocalServerProvider
import app.karaoke.server.PosProvider
import app.karaoke.server.QRCodeProvider
import app.loading.LoadingController
import app.mobileweb.DatabaseManager
import app.mobileweb.LocalPreferences
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope

abstract class BaseViewModel : ViewModel() {
    lateinit var localServerProvider: LocalServerProvider
    lateinit var cmsProvider: CMSProvider

    lateinit var posProvider: PosProvider
    lateinit var qrCodeProvider: QRCodeProvider

    lateinit var gateway: KaraokeGateway
    lateinit var databaseManager: DatabaseManager

    lateinit var localPreferences: LocalPreferences

    lateinit var jsonMapper : Gson

    /** Work started by this view model, cancelled when it is cleared. */
    val uiScope: CoroutineScope get() = viewModelScope

    val loadingState = MutableLiveData(false)
    val loadingController = LoadingController {
        // Assigning LiveData.value must happen on the main thread, so the controller has to invoke
        // this there.
        loadingState.value = it
    }
}
