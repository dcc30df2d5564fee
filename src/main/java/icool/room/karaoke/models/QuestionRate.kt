package icool.room.karaoke.models

import h9.b_2

/**
 * Every field has a default, so a no-argument instance is valid, with stars 0, flags false and all
 * strings empty.
 */
class QuestionRate {
    @b_2("active")
    var active: Boolean = false

    @b_2("delete_flag")
    var deleteFlag: Boolean = false

    @b_2("no_expired")
    var noExpired: Boolean = false

    @b_2("stars")
    var stars : Int = 0

    @b_2("question_id")
    var questionId: String = ""

    @b_2("category_id")
    var categoryId : String = ""

    @b_2("content")
    var content : String = ""

    @b_2("from")
    var from : String = ""
    
    
    @b_2("to")
    var to : String = ""
}
