/*
 * Passes String values straight to and from JSON string tokens through the reader and writer.
 */
package app.converters

internal class StringAdapter : JsonAdapter<String> {

    override fun fromJson(reader: JsonReader): String {
        return reader.readString()
    }

    override fun toJson(writer: JsonWriter, value: String) {
        writer.writeString(value)
    }
}
