/*
 * Adapts the view model's QR code update to a two-string function, passing both URLs through
 * unchanged.
 */
package app.karaoke.tasks

import icool.room.karaoke.ui.component.karaoke.KaraokeViewModel
import kotlin.jvm.functions.Function2

class QrCodeUpdater(private val viewModel: KaraokeViewModel) :
    Function2<String, String, Unit> {
    override fun invoke(url: String, secondUrl: String) = viewModel.updateQRCode(
        url,
        secondUrl
    )
}
