package icool.room.karaoke.ui.component.singer

import app.ui.BaseViewModel

/**
 * The singers page's state; the app-wide providers come from BaseViewModel.
 */
class SingerViewModel : BaseViewModel()
