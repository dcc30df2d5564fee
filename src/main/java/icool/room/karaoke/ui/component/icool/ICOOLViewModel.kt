package icool.room.karaoke.ui.component.icool

import app.ui.BaseViewModel

/**
 * Holds no state or logic of its own; everything comes from BaseViewModel.
 */
class ICOOLViewModel : BaseViewModel() {


}
