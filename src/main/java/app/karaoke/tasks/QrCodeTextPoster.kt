/*
 * Shows the text by assigning it to the view model's message value.
 */
package app.karaoke.tasks

import icool.room.karaoke.ui.component.karaoke.KaraokeViewModel

class QrCodeTextPoster(private val viewModel: KaraokeViewModel, private val text: String) {
    fun post() {
        viewModel.message.value = text
    }
}
