/*
 * Reads a value by choosing the first handler whose matches accepts the next token header, and
 * returns that handler paired with what it decoded so writing can reuse the same handler. Handlers
 * are tried in array order, so an earlier entry wins when several match. Error messages come from
 * a string table built once in the companion object.
 */
package app.converters

import java.net.ProtocolException

internal class PairAdapter(
  private val adapters: Array<Handler<Any?>>
) : Handler<Pair<Handler<Any?>, Any?>> {

  /**
   * Returns true for every header, so as an entry among other handlers this one accepts any token.
   */
  override fun matches(header: JsonToken): Boolean {
    return true
  }

  override fun fromJson(reader: JsonReader): Pair<Handler<Any?>, Any?> {
    // A null header ends the read with ProtocolException before any handler is tried.
    val header = reader.peekHeader()
      ?: throw ProtocolException("${strings[10]}$reader")

    val adapter = adapters.firstOrNull {
      it.matches(header)
    }

    if (adapter != null ) {
      return adapter to adapter.fromJson(reader)
    } else {
      throw ProtocolException("${strings[5]}$header${strings[1]}$reader")
    }
  }

  override fun toJson(writer: JsonWriter, value: Pair<Handler<Any?>, Any?>) {
    // Writes with the handler stored in the pair instead of searching adapters again, so the
    // pair's handler need not be one of adapters.
    val (adapter, data) = value
    adapter.toJson(writer, data)
  }

  override fun toString(): String {
    return adapters.joinToString(strings[6])
  }

  companion object {

    // Decodes the class's obfuscated string table.
    private val strings: Array<String> = run {
      val result = arrayOfNulls<String>(12)
      var index = 0
      var text = ""
      var length = text.length
      var startIndex = -1
      var key = 118
      var state = false
      var delta = 4
      while (true) {
        startIndex++
        val string = text.substring(startIndex, startIndex + delta).decodeChars().decodeString(key)

        result[index++] = string
        startIndex += delta
        if (startIndex < length) {
          delta = text[startIndex].code
        } else {
          if (state) break
          state = true
          text = ""
          length = text.length
          startIndex = -1
          key = 21
          delta = 20
        }
      }
      @Suppress("UNCHECKED_CAST")
      (result as Array<String>)
    }

    private fun String.decodeChars(): CharArray {
      val chars = this.toCharArray()
      if (chars.size < 2) chars[0] = (chars[0].code xor 43).toChar()
      return chars
    }

    /**
     * Each char is XORed with the seed XORed with a per-position constant that repeats every 7
     * positions, and the result is interned.
     */
    private fun CharArray.decodeString(seed: Int): String {
      val chars = this
      val value = seed
      for (index in chars.indices) {
        val char = chars[index]
        val code = when (index % 7) {
          0 -> 107
          1 -> 104
          2 -> 90
          3 -> 92
          4 -> 117
          5 -> 117
          else -> 43
        }
        chars[index] = (char.code xor (value xor code)).toChar()
      }

      return String(chars).intern()
    }
  }
}
