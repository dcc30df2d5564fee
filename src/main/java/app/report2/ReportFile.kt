/*
 * Pairs a report file and its compressed flag with sent and processed markers.
 */
package app.report2

import java.io.File

class ReportFile(val file: File, val compressed: Boolean) {
    var sent = false
    var processed = false
}
