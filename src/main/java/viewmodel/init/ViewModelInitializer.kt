package viewmodel.init

import androidx.lifecycle.ViewModel
import androidx.lifecycle.b0_2

/**
 * A typed wrapper around an initializer lambda.
 */
class ViewModelInitializer<T : ViewModel>(val viewModelClass: Class<T>) {

    /**
     * Every instance returns the same shared lambda whatever viewModelClass is; the cast is
     * unchecked.
     */
    @Suppress("UNCHECKED_CAST")
    val initializer: (CreationExtras) -> T = b0_2.d.c as (CreationExtras) -> T

}
