/*
 * Holds one shared JsonMapper and the sole instance, behind a private constructor.
 */
package app.singletons

import app.json.JsonMapper

class Singletons private constructor() {

    companion object {
        val helper = JsonMapper()
        val instance = Singletons()
    }
}
