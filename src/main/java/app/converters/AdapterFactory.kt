/*
 * Wraps a plain adapter with the one header it accepts, so a caller can check a header through
 * matches before reading, and builds list handlers from any element handler.
 */
package app.converters

/**
 * Joins a [JsonAdapter] to the one [JsonToken] it reads.
 */
class AdapterFactory<T>(
    private val adapter: JsonAdapter<T>,
    private val token: JsonToken
) : Handler<T> {

    override fun matches(header: JsonToken) = header == token

    override fun fromJson(reader: JsonReader) = adapter.fromJson(reader)

    override fun toJson(writer: JsonWriter, value: T) = adapter.toJson(writer, value)

    /** The handler for a list of any length of this handler's values. */
    fun list(): AdapterFactory<List<T>> = AdapterFactory(object : JsonAdapter<List<T>> {

        // Reads elements until hasValue sees ']' or the end, so "[]" gives an empty list.
        override fun fromJson(reader: JsonReader) = reader.readList {
            buildList { while (reader.hasValue()) add(this@AdapterFactory.fromJson(reader)) }
        }

        override fun toJson(writer: JsonWriter, value: List<T>) = writer.writeList {
            value.forEach { this@AdapterFactory.toJson(writer, it) }
        }
    }, JsonToken.LIST)
}
