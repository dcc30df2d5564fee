package viewmodel.init

/**
 * A [CreationExtras] that starts with a copy of the given extras.
 */
class MutableCreationExtras(initialExtras: CreationExtras) : CreationExtras() {

    constructor() : this(CreationExtras.Empty)

    init {
        // Entries are copied once at construction, so later changes to the source extras are not
        // seen here.
        map.putAll(initialExtras.map)
    }
}
