/*
 * Passes true and false straight to the reader's and writer's boolean calls.
 */
package app.converters

internal class BooleanAdapter : JsonAdapter<Boolean> {

    override fun fromJson(reader: JsonReader): Boolean {
        return reader.readBoolean()
    }

    override fun toJson(writer: JsonWriter, value: Boolean) {
        writer.writeBoolean(value)
    }
}
