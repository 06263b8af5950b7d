/*
 * Reads only a null literal; writing ignores the value and always writes null.
 */
package app.converters

internal class NullAdapter : JsonAdapter<Any?> {

    override fun fromJson(reader: JsonReader): Any? {
        return reader.readNull()
    }

    override fun toJson(writer: JsonWriter, value: Any?) {
        writer.writeNull()
    }
}
