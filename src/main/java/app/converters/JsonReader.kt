/*
 * Keeps at most one peeked byte in next, and uses afterValue to track whether a ',' must come
 * before the next value. Each read method goes through expect to peekHeader, which skips
 * whitespace, consumes any pending comma and checks the kind of value. It then consumes the value
 * and sets afterValue. readList hands control to a block, which must read exactly the list's
 * elements before the ']'.
 */
package app.converters

import java.io.ByteArrayOutputStream
import java.math.BigInteger
import java.net.ProtocolException
import okio.Buffer
import okio.Source

/**
 * Reads JSON lists, strings, integers, booleans and nulls from a source, one byte at a time.
 */
class JsonReader(source: Source) {

    private val source = CountingSource(source)
    private val buffer = Buffer()
    private var next = UNREAD

    /** Whether the value before the next one needs a ',' after it. */
    private var afterValue = false

    /** The header of the next value, or null where the current list or the text ends. */
    fun peekHeader(): JsonToken? {
        skipSpace()
        // The end check comes before the comma, so a list stops after its last value. Once a comma
        // is consumed, afterValue is false, so a second call does not look for another comma.
        if (peek() == ']'.code || peek() == -1) return null
        if (afterValue) {
            if (take() != ','.code) throw error("Expected ','")
            afterValue = false
            skipSpace()
        }
        return when (peek().toChar()) {
            '[' -> JsonToken.LIST
            '"' -> JsonToken.STRING
            '-', in '0'..'9' -> JsonToken.NUMBER
            't', 'f' -> JsonToken.BOOLEAN
            'n' -> JsonToken.NULL
            else -> throw error("Expected a value")
        }
    }

    fun hasValue() = peekHeader() != null

    fun <T> readList(block: () -> T): T {
        expect(JsonToken.LIST)
        take()
        afterValue = false
        val result = block()
        skipSpace()
        if (take() != ']'.code) throw error("Expected ']'")
        afterValue = true
        return result
    }

    fun readString(): String {
        expect(JsonToken.STRING)
        take()
        val bytes = ByteArrayOutputStream()
        while (true) {
            when (val byte = take()) {
                -1 -> throw error("Unterminated string")
                '"'.code -> break
                '\\'.code -> bytes.write(take().takeIf { it == '"'.code || it == '\\'.code } ?: throw error("Bad escape"))
                else -> bytes.write(byte)
            }
        }
        afterValue = true
        return bytes.toString(Charsets.UTF_8)
    }

    fun readNumber(): BigInteger {
        expect(JsonToken.NUMBER)
        val text = StringBuilder().append(take().toChar())
        while (peek() in '0'.code..'9'.code) text.append(take().toChar())
        afterValue = true
        // Only an optional '-' and digits are taken, so "-" alone fails as a malformed number, and
        // a '.' or exponent is left for the next read.
        return text.toString().toBigIntegerOrNull() ?: throw error("Malformed number")
    }

    fun readBoolean(): Boolean {
        expect(JsonToken.BOOLEAN)
        val value = peek() == 't'.code
        literal(value.toString())
        return value
    }

    fun readNull(): Nothing? {
        expect(JsonToken.NULL)
        literal("null")
        return null
    }

    override fun toString() = source.bytesRead.toString()

    private fun expect(token: JsonToken) {
        val header = peekHeader()
        if (header != token) throw error("Expected $token but was ${header ?: "the end"}")
    }

    private fun literal(word: String) {
        for (char in word) if (take() != char.code) throw error("Expected $word")
        afterValue = true
    }

    private fun skipSpace() {
        while (peek().toChar().isWhitespace()) take()
    }

    private fun peek(): Int {
        // UNREAD (-2) cannot clash with -1 for the end or with a byte masked to 0..255. A peeked
        // byte is already counted by source, so error positions include it: in `["a" "b"]` the
        // stray quote is byte 6.
        if (next == UNREAD) next = if (source.read(buffer, 1L) == -1L) -1 else buffer.readByte().toInt() and 0xff
        return next
    }

    private fun take() = peek().also { next = UNREAD }

    private fun error(message: String) = ProtocolException("$message at byte $this")

    private companion object {
        const val UNREAD = -2
    }
}
