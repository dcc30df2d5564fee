/*
 * Sends the QR content to the view model's QR code provider, tagged with the current room's
 * cluster and code.
 */
package app.karaoke.tasks

import icool.room.karaoke.ui.component.karaoke.KaraokeViewModel
import app.session.RoomState

class QrCodeSender(private val viewModel: KaraokeViewModel, private val qrContent: String) {

    suspend fun update() {
        val cluster = RoomState.roomInfo.cluster
        val code = RoomState.roomInfo.code
        viewModel.qrCodeProvider.sendQRCode(cluster, code, qrContent)
    }
}
