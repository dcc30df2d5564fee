/*
 * Turns sync progress values into UI updates on a SyncDatabaseFragment: every value moves the pie
 * view, and -1 or 100 re-enable the button and end the run.
 */
package app.ui.karaoke

class SyncProgressHandler(private val fragment: SyncDatabaseFragment) : (Int) -> Unit {
    override fun invoke(progress: Int) {
        // binding is lateinit, so this must only be invoked after the fragment's onCreateView.
        fragment.binding.apply {
            pieViewProcessing.setPercentage(progress)
            when (progress) {
                -1 -> {
                    btnSyncDatabase.isEnabled = true
                    tvTimeSyncData.text = "Đồng bộ bị lỗi vui lòng kiểm tra lại!"
                }

                100 -> {
                    btnSyncDatabase.isEnabled = true
                    fragment.viewModel.getLastSyncTime {
                        fragment.binding.tvTimeSyncData.text = "Đã được đồng bộ: ${it?.toString() ?: "Unknown"}"
                    }
                }
            }
        }
    }
}
