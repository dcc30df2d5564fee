/*
 * Two QR code kinds, each tied to an integer code.
 */
package icool.room.karaoke.models

enum class QRCodeType(val value: Int) {
    NORMAL(0),
    PEDESTAL(1);
    /**
     * Gives the same text as the built-in name.
     */
    val source: String
        get() {
            return when (this) {
                NORMAL -> "NORMAL"
                PEDESTAL -> "PEDESTAL"
            }
        }
}
