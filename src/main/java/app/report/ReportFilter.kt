/*
 * Returns true for every interaction and config, so nothing is filtered out.
 */
package app.report

import org.acra.interaction.ReportInteraction
import config.ReportConfig

object ReportFilter {

  @JvmStatic
  fun shouldReport(interaction: ReportInteraction?, config: ReportConfig): Boolean {
    return true
  }

}
