package icool.room.karaoke.models

/**
 * How the karaoke screen runs, from the remote config's karaokeSetting.mode.
 */
enum class KaraokeMode {
    /**
     * NORMAL is the only constant, so every mode is NORMAL.
     */
    NORMAL
}
