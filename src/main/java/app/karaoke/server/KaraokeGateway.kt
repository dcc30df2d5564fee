package app.karaoke.server

/** The karaoke screen's access to the venue, held by every view model. */
interface KaraokeGateway
