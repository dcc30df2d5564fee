/*
 * The controller screen's view model, adding nothing to BaseViewModel.
 */
package icool.room.karaoke.ui.component.controller

import app.ui.BaseViewModel

class ControllerViewModel : BaseViewModel()
