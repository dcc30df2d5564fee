/*
 * Upload-finished callback that casts its argument to Boolean and logs the stored report flag.
 */
package app.mobileweb

import logging.ErrorLogger

class ReportIssueCallback(val isSuccess: Boolean): (Any?) -> Unit {

    override fun invoke(uploaded: Any?) {
        uploaded as Boolean

        ErrorLogger.log("reportIssue() isSuccess: $isSuccess")
    }
}
