package icool.room.karaoke

import icool.room.karaoke.models.RoomInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test

/** Home reloads config and resources only when the stored room differs from the current one. */
class RoomInfoTest {
    @Test
    fun roomsDifferWhenAnyStoredFieldDiffers() {
        val current = RoomInfo(code = "05", cluster = "A", createdTime = 1)
        assertEquals(current, RoomInfo(code = "05", cluster = "A", createdTime = 1))
        assertNotEquals(current, RoomInfo(code = "06", cluster = "A", createdTime = 1))
        // karaokeVersion is not given to the constructor above, yet a copy that changes only it
        // must still count as another room.
        assertNotEquals(current, current.copy(karaokeVersion = 2.0))
    }
}
