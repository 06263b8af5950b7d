/*
 * Rebuilds a Record from the ten-slot list that RecordToList produces, casting each slot by its
 * position.
 */
package app.converters

import java.math.BigInteger

/**
 * List-to-object converter for the [Record] list representation.
 */
internal class RecordFromList private constructor() : (List<*>) -> Record {

    /**
     * Slots 3 and 5 are tag-to-list pairs, and only the list is kept; a mistyped slot throws
     * ClassCastException, but the element types inside those lists go unchecked.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(
        list: List<*>
    ) = Record(
        serial = list[0] as Long,
        modulus = list[1] as BigInteger,
        subject = list[2] as NamedPair,
        groups = (list[3] as Pair<*, *>).second as List<List<LabeledPair>>,
        key = list[4] as Span,
        others = (list[5] as Pair<*, *>).second as List<List<LabeledPair>>,
        header = list[6] as Header,
        first = list[7] as Context?,
        second = list[8] as Context?,
        items = list[9] as List<Item>
    )

    companion object {
        val instance = RecordFromList()
    }
}
