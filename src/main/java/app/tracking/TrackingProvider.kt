package app.tracking

import com.google.gson.Gson

/** The karaoke screen's link to nearby phones, started when the remote config enables it. */
class TrackingProvider(val json: Gson)
