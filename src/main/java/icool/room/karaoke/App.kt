package icool.room.karaoke

import app.di.GeneratedApplication
import app.karaoke.server.CMSProvider
import app.karaoke.server.LocalServerProvider
import app.karaoke.server.PosProvider
import app.karaoke.server.QRCodeProvider
import app.karaoke.server.RatingProvider
import app.mobileweb.LocalPreferences
import app.mobileweb.RemoteAppConfig
import app.session.TimeZoneSync
import app.tracking.TrackingManager

/** The application: its component injects the app-wide singletons below when it is created. */
class App : GeneratedApplication() {
    /**
     * Reading any of these before injection throws UninitializedPropertyAccessException.
     */
    lateinit var preferenceManager: LocalPreferences
    lateinit var localServerProvider: LocalServerProvider
    lateinit var cmsProvider: CMSProvider
    lateinit var posProvider: PosProvider
    lateinit var qrCodeProvider: QRCodeProvider
    lateinit var ratingProvider: RatingProvider

    override fun onCreate() {
        // Runs first because the component built here sets the lateinit fields, and
        // preferenceManager is read below.
        super.onCreate()
        // The box keeps the venue's time zone.
        TimeZoneSync.updateTimeZone(this)
        // Home reads the remote config as it is created, before its first resume loads the room's.
        val room = preferenceManager.getCodeRoom()
        RemoteAppConfig.instance.initialize(this, room.cluster, room.code)
        // The tracking store opens with the app; where it cannot, recording is logged and skipped.
        TrackingManager.instance.initialize(this)
    }
}
