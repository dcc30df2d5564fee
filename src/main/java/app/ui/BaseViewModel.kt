package app.ui

import androidx.lifecycle.h0_2
import androidx.lifecycle.u_2
import app.karaoke.server.CMSProvider
import app.karaoke.server.KaraokeGateway
import app.karaoke.server.LocalServerProvider
import app.karaoke.server.PosProvider
import app.loading.LoadingController
import app.mobileweb.DatabaseManager
import app.mobileweb.LocalPreferences
import g9.i_2

abstract class BaseViewModel : h0_2() {
    /**
     * Every lateinit field must be assigned before first read, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var localServerProvider: LocalServerProvider
    lateinit var cmsProvider: CMSProvider

    lateinit var repository: PosProvider

    lateinit var gateway: KaraokeGateway
    lateinit var databaseManager: DatabaseManager

    lateinit var sharePreferenceManager: LocalPreferences

    lateinit var provideJson : i_2

    /**
     * Loading starts as false.
     */
    val loadingState = u_2(false)
    /**
     * Each value the controller reports is pushed into loadingState for observers.
     */
    val loadingController = LoadingController {
        loadingState.l(it)
    }
}
