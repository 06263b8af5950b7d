/*
 * Lets a caller check a value's header before picking an adapter.
 */
package app.converters

/**
 * A [JsonAdapter] that tells which value headers it reads.
 */
interface Handler<T> : JsonAdapter<T> {

    fun matches(header: JsonToken): Boolean
}
