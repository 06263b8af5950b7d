/*
 * Passes whole numbers of any size straight to the reader's and writer's number calls.
 */
package app.converters

import java.math.BigInteger

internal class BigIntegerAdapter : JsonAdapter<BigInteger> {

    override fun fromJson(reader: JsonReader): BigInteger {
        return reader.readNumber()
    }

    override fun toJson(writer: JsonWriter, value: BigInteger) {
        writer.writeNumber(value)
    }
}
