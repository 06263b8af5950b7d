/*
 * Checks reading against JsonWriter output, the byte count behind error messages, lists of mixed
 * and zero length, and the message for each kind of malformed text.
 */
package app.converters

import java.math.BigInteger
import java.net.ProtocolException
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertNull
import okio.Buffer

class JsonReaderTest {

    @Test
    fun stringWrittenByStringAdapterReadsBack() {
        val sink = Buffer()
        StringAdapter().toJson(JsonWriter(sink), "say \"hi\" \\ é")

        // The UTF-8 é and both escapes survive the round trip.
        assertEquals("say \"hi\" \\ é", StringAdapter().fromJson(JsonReader(sink)))
    }

    @Test
    fun positionIsTheCountOfBytesRead() {
        val reader = JsonReader(Buffer().writeUtf8("  \"ab\" ,"))
        reader.readString()

        // Two spaces, two quotes and two letters make six bytes; nothing past the closing quote is
        // read.
        assertEquals("6", reader.toString())
    }

    @Test
    fun numbersBooleansAndNullsInListsOfAnyLength() {
        val settings = Settings.shared
        // 2^70 is beyond the Long range, so only the BigInteger handler can carry it.
        val numbers = listOf(BigInteger.ZERO, BigInteger.TWO.pow(70).negate())
        val sink = Buffer()
        settings.bigInteger.list().toJson(JsonWriter(sink), numbers)
        assertEquals(numbers, settings.bigInteger.list().fromJson(JsonReader(sink)))

        val reader = JsonReader(Buffer().writeUtf8("[ true, false ,null, 7 ]"))
        reader.readList {
            assertEquals(true, settings.boolean.fromJson(reader))
            assertEquals(false, settings.boolean.fromJson(reader))
            assertNull(settings.nullValue.fromJson(reader))
            assertEquals(7L, settings.long.fromJson(reader))
        }
        assertEquals(emptyList(), settings.long.list().fromJson(JsonReader(Buffer().writeUtf8("[]"))))
    }

    @Test
    fun malformedTextFailsWithItsPosition() {
        val cases = listOf(
            Triple("[\"a\" \"b\"]", JsonReader::readString, "Expected ',' at byte 6"),
            Triple("[\"a\", \"b\"", JsonReader::readString, "Expected ']' at byte 9"),
            Triple("[\"a\", \"b\", \"c\"]", JsonReader::readString, "Expected ']' at byte 10"),
            Triple("[\"a\", \"b", JsonReader::readString, "Unterminated string at byte 8"),
            Triple("[\"a\", 5]", JsonReader::readString, "Expected STRING but was NUMBER at byte 7"),
            Triple("[\"a\"]", JsonReader::readString, "Expected STRING but was the end at byte 5"),
            Triple("[\"a\", -]", JsonReader::readNumber, "Malformed number at byte 8"),
            Triple("[\"a\", nul]", JsonReader::readNull, "Expected null at byte 10"),
        )
        // Each case reads "a" and then one more value inside a list. Positions count the byte
        // peeked when the error was raised: `["a", 5]` fails at byte 7, the 5, and `["a"]` fails
        // at byte 5, where ']' reads as the end.
        for ((text, readSecond, message) in cases) {
            val reader = JsonReader(Buffer().writeUtf8(text))
            val error = assertFailsWith<ProtocolException>(text) {
                reader.readList { listOf(reader.readString(), readSecond(reader)) }
            }
            assertEquals(message, error.message, text)
        }
    }
}
