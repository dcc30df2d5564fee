/*
 * Accepts every startup processor: returns true whatever processor and config.
 */
package app.report2

import app.config.ReportConfig
import org.acra.startup.StartupProcessor

object ReportStartupCheck {
    fun accept(processor: StartupProcessor, config: ReportConfig): Boolean {
        return true
    }
}
