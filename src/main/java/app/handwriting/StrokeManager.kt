package app.handwriting

import android.util.Log

class StrokeManager {


    var repository = StrokeStore()
    var stroke: u9.e_2.c_2.a_2 = u9.e_2.c_2.a()

    var recognizer = u9.e_2.a_2()
    val listeners = hg.a_2<u9.e_2>()

    /**
     * Replaces the recognizer and current stroke with fresh instances; listeners are kept.
     */
    fun reset() {
        Log.i("StrokeManager", "reset")
        recognizer = u9.e_2.a_2()
        stroke = u9.e_2.c_2.a()
    }
}
