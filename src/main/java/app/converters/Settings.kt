/*
 * Builds every handler from five leaf adapters, each tied to one header token, and composes them
 * with list. list wraps element handlers and two converters into a handler matched to a LIST
 * header. Element arrays and converters agree by position: labeledPair reads it[0] as label and
 * it[1] as text, and writes them back in that order. The shared instance backs ListTags and the
 * example program, while each factory function builds its larger handler afresh on every call.
 */
package app.converters

import core.JsonValue

/**
 * The handlers that read and write each value of the list form.
 */
class Settings {

    val string = handler(StringAdapter(), JsonToken.STRING)
    /**
     * long and bigInteger both match a NUMBER header, so matches alone cannot tell them apart.
     */
    val long = handler(LongAdapter(), JsonToken.NUMBER)
    val bigInteger = handler(BigIntegerAdapter(), JsonToken.NUMBER)
    val boolean = handler(BooleanAdapter(), JsonToken.BOOLEAN)
    val nullValue = handler(NullAdapter(), JsonToken.NULL)
    val namedPair = list(arrayOf(string), { NamedPair(it[0] as String) }) { listOf(it.name) }
    val context = list(arrayOf(string), { Context(it[0] as String) }) { listOf(it.text) }
    val labeledPair = list(arrayOf(string, string), { LabeledPair(it[0] as String, it[1] as String) }) {
        listOf(it.label, it.text)
    }
    /**
     * header nests two list handlers, so a Header is written as `[["alg"],["ctx"]]`.
     */
    val header = list(arrayOf(namedPair, context), HeaderFromList.instance) { listOf(it.name, it.value) }

    companion object {
        val shared = Settings()

        /** The [Envelope] handler; built on call, as its converters load only then. */
        @Suppress("UNCHECKED_CAST")
        fun primaryFactory(settings: Settings): AdapterFactory<Any?> = with(settings) {
            // One tagged handler serves both of the record's list-of-lists positions, indexes 3
            // and 5.
            val tagged = PairAdapter(arrayOf(ListTags.shared.tag())) as Handler<Any?>
            val span = list(arrayOf(long, long), SpanFromList.instance, SpanToList.instance)
            val nullableContext = PolymorphicAdapter(false, null, arrayOf(Context::class to context, Nothing::class to nullValue))
            val flag = list(arrayOf(boolean, PolymorphicAdapter(true, null, arrayOf(Long::class to long))), ReadingFromList()) {
                listOf(it.flag, it.value)
            }
            val value = PolymorphicAdapter(
                false, null, arrayOf(String::class to string, NullableLongFlag::class to flag, Nothing::class to nullValue)
            )
            val item = list(arrayOf(string, boolean, value), ListToItem(), ItemToList())
            val record = list(
                arrayOf(long, bigInteger, namedPair, tagged, span, tagged, header, nullableContext, nullableContext, item.list() as Handler<Any?>),
                RecordFromList.instance,
                RecordToList.instance
            )
            list(arrayOf(record, namedPair, context), ListToEnvelope(), EnvelopeToList())
        }

        /** The [Packet] handler; built on call, as its converters load only then. */
        fun secondaryFactory(settings: Settings): AdapterFactory<Any?> = with(settings) {
            val json = list(arrayOf(string), { JsonValue(it[0] as String) }) { listOf(it.text) }
            list(arrayOf(long, namedPair, json), ListToPacket(), PacketToList())
        }

        /**
         * Generics are erased, so this cast always succeeds, and a value of the wrong type fails
         * only inside the adapter.
         */
        @Suppress("UNCHECKED_CAST")
        private fun <T> handler(adapter: JsonAdapter<T>, token: JsonToken) = AdapterFactory(adapter as JsonAdapter<Any?>, token)

        @Suppress("UNCHECKED_CAST")
        private fun <T> list(adapters: Array<Handler<Any?>>, fromList: (List<*>) -> T, toList: (T) -> List<*>) =
            AdapterFactory(ListAdapter(adapters, fromList, toList as (Any?) -> List<Any?>), JsonToken.LIST)
    }
}
