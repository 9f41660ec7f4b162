package extras

/**
 * Extras whose entries can be changed.
 *
 * @constructor Creates an instance holding a copy of the entries of [initialExtras].
 */
public class MutableExtras(initialExtras: Extras) : Extras() {
    /**
     * Creates an instance starting from [EmptyExtras].
     */
    public constructor() : this(EmptyExtras.INSTANCE)

    init {
        // Runs after the Extras constructor, so map exists by the time entries are added.
        map.putAll(initialExtras.map)
    }
}
