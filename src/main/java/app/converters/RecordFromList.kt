package app.converters

import java.math.BigInteger

/**
 * List-to-object converter for the [Record] list representation.
 */
internal class RecordFromList private constructor() : (List<*>) -> Record {

    override fun invoke(
        list: List<*>
    ) = Record(
        modulus = list[0] as Long,
        subject = list[1] as BigInteger,
        groups = list[2] as NamedPair,
        others = (list[3] as Pair<*, *>).second as List<*>,
        key = list[4] as Span,
        items = (list[5] as Pair<*, *>).second as List<*>,
        header = list[6] as Header,
        first = list[7] as Context?,
        second = list[8] as Context?,
        strings = list[9] as List<*>
    )

    companion object {
        val instance = RecordFromList()
    }
}
