/*
 * Writes JSON with no spaces. afterValue puts a ',' before every value in a list except the first.
 */
package app.converters

import java.math.BigInteger
import okio.Buffer

/**
 * Writes JSON lists, strings, integers, booleans and nulls to a sink, as [JsonReader] reads them.
 */
class JsonWriter(private val sink: Buffer) {

    /** Whether the next value in the current list needs a ',' before it. */
    private var afterValue = false

    fun writeList(block: () -> Unit) {
        write("[")
        afterValue = false
        block()
        // This bypasses write, so no comma goes before ']'.
        sink.writeUtf8("]")
        afterValue = true
    }

    /**
     * Backslashes are doubled before quotes are escaped; otherwise the backslash added before each
     * quote would be doubled too.
     */
    fun writeString(value: String) = write("\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"")

    fun writeNumber(value: BigInteger) = write(value.toString())

    fun writeBoolean(value: Boolean) = write(value.toString())

    fun writeNull() = write("null")

    private fun write(text: String) {
        if (afterValue) sink.writeUtf8(",")
        sink.writeUtf8(text)
        afterValue = true
    }
}
