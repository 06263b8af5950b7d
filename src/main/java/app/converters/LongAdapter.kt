/*
 * Reads numbers as BigInteger and narrows them with longValueExact, which throws
 * ArithmeticException outside the Long range.
 */
package app.converters

internal class LongAdapter : JsonAdapter<Long> {

    override fun fromJson(reader: JsonReader): Long {
        return reader.readNumber().longValueExact()
    }

    override fun toJson(writer: JsonWriter, value: Long) {
        writer.writeNumber(value.toBigInteger())
    }
}
