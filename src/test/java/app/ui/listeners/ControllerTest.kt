package app.ui.listeners

import android.widget.EditText
import app.dialogs.RestartDialog
import events.EventBus
import events.MediaEngineEvent
import icool.room.karaoke.R
import icool.room.karaoke.withPartyScreen
import icool.room.karaoke.idleUntil
import icool.room.karaoke.models.Media
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import icool.room.karaoke.VenueStandIn
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The karaoke screen's controller over the song playing: pause and play, volume, and the reset password. */
@RunWith(RobolectricTestRunner::class)
class ControllerTest {
    @get:Rule
    val venueStandIn = VenueStandIn()
    private val venue get() = venueStandIn.server


    @Test
    fun theControllerPausesAndPlaysChangesTheVolumeAndRefusesAWrongResetPassword() {
        withPartyScreen(venue) { screen, service ->
            val controller = screen.supportFragmentManager.fragments.first { it is ControllerFragment } as ControllerFragment
            // Posting the event plays the song at once, without the queue.
            EventBus.post(MediaEngineEvent(Media("12", "Hẹn Ước Từ Hư Vô", 1, "Mỹ Tâm", "", "12.mp4")))
            idleUntil { service.mediaPlayer?.isPlaying == true && controller.binding.tvPlayPause.text == screen.getString(R.string.btn_pause) }
            // The text goes on after the song and singer names.
            assertTrue(controller.binding.tvSongNameMedia.text.startsWith("Hẹn Ước Từ Hư Vô - Mỹ Tâm"))

            val player = screen.viewModel.songRepository!!
            // The same button pauses and plays.
            controller.binding.btnPlaySong.performClick()
            idleUntil { service.mediaPlayer?.isPlaying == false && controller.binding.tvPlayPause.text == screen.getString(R.string.btn_play) }
            assertFalse(player.playerInfo.isPlaying)
            controller.binding.btnPlaySong.performClick()
            idleUntil { service.mediaPlayer?.isPlaying == true && player.playerInfo.isPlaying }

            // Vocal on: the button then offers vocal off, and its next click asks for that.
            controller.binding.btnChangeAudioTrack.performClick()
            idleUntil { player.playerInfo.isVocalOn && controller.binding.tvChangeVocal.text == screen.getString(R.string.btn_vocal_off) }
            controller.binding.btnChangeAudioTrack.performClick()
            idleUntil { !player.playerInfo.isVocalOn && controller.binding.tvChangeVocal.text == screen.getString(R.string.btn_vocal_on) }

            val volume = screen.viewModel.songRepository!!.volume.volume
            controller.binding.btnVolumeUp.performClick()
            idleUntil { screen.viewModel.songRepository!!.volume.volume > volume }

            // A long click on the service button opens the reset dialog.
            controller.binding.btnService.performLongClick()
            val dialog = ShadowDialog.getLatestDialog() as RestartDialog
            (dialog.binding.edtPassReset as EditText).setText("00000000")
            dialog.findViewById<android.view.View>(R.id.btnOK)!!.performClick()
            // A wrong password only shows a toast; the screen stays.
            assertEquals("Mật khẩu sai, vui lòng thử lại!!!", ShadowToast.getTextOfLatestToast())
            assertFalse(screen.isFinishing)
            controller.binding.btnService.performLongClick()
            val again = ShadowDialog.getLatestDialog() as RestartDialog
            (again.binding.edtPassReset as EditText).setText(SimpleDateFormat("yyMMddHH", Locale.US).format(Date()))
            again.findViewById<android.view.View>(R.id.btnOK)!!.performClick()
            assertEquals("Đang reset ứng dụng, vui lòng đợi trong giây lát!!!", ShadowToast.getTextOfLatestToast())
            // A right password finishes the screen for the reset.
            assertTrue(screen.isFinishing)
        }
    }
}
