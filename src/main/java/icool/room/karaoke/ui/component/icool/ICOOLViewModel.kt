package icool.room.karaoke.ui.component.icool

import androidx.lifecycle.MutableLiveData
import app.ui.BaseViewModel

/**
 * The ICOOL page's state; the app-wide providers come from BaseViewModel.
 */
class ICOOLViewModel : BaseViewModel() {

    /** True when the last results were empty: the page offers the YouTube search instead. */
    val uiState = MutableLiveData(false)
}
