package icool.room.karaoke.ui.component.home

import icool.room.karaoke.App
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {

    @Test
    fun homeStartsWithTheViewModelTheAppComponentInjects() {
        val controller = Robolectric.buildActivity(HomeActivity::class.java).setup()
        val activity = controller.get()
        val app = activity.application as App

        // The view model's providers are the app's singletons, so both came from one component.
        assertSame(app.posProvider, activity.viewModel.posProvider)
        assertSame(app.cmsProvider, activity.viewModel.cmsProvider)
        assertSame(app.ratingProvider, activity.viewModel.ratingProvider)
        assertEquals(app.preferenceManager.getCodeRoom().code, activity.binding.tvRoomName.text.toString().substringAfter(app.preferenceManager.getCodeRoom().cluster))
        controller.pause().stop().destroy()
    }
}
