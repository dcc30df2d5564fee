package icool.room.karaoke.ui.component.setting

import app.ui.BaseViewModel

/**
 * The settings screen's state; the app-wide providers come from BaseViewModel.
 */
class SettingViewModel : BaseViewModel()
