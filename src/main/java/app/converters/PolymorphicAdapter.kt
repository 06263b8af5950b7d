/*
 * Encodes a value with the handler of the first entry whose class it belongs to, and decodes by
 * handing the token to the first entry handler whose matches accepts its header. When useDefault
 * is set, a value equal to defaultValue is written as nothing and a missing value is read back as
 * defaultValue, so the two directions mirror each other. Entry order decides which handler wins
 * when several fit.
 */
package app.converters

import java.net.ProtocolException
import kotlin.reflect.KClass

internal class PolymorphicAdapter(
  private val useDefault: Boolean,
  private val defaultValue: Any?,
  private val entries: Array<Pair<KClass<*>, Handler<Any?>>>
) : Handler<Any?> {

  override fun matches(header: JsonToken): Boolean {
    return true
  }

  override fun toJson(writer: JsonWriter, value: Any?) {
    if (useDefault && value == defaultValue) return

    // If no entry matches the value, nothing is written and no exception is raised.
    for ((classDef, adapter) in entries) {
      // KClass.isInstance is false for null, so a null value is routed only to an entry keyed by
      // Nothing::class.
      if (classDef.isInstance(value) || (value == null && classDef == Nothing::class)) {
        adapter.toJson(writer, value)
        return
      }
    }
  }

  override fun fromJson(reader: JsonReader): Any? {
    // A token is read unless useDefault is set and reader.hasValue() is false; in that case
    // defaultValue is returned without touching the reader.
    if (!(useDefault && !reader.hasValue())) {
      val header = reader.peekHeader() ?: throw ProtocolException("${strings[0]}$reader")

      for ((_, handler) in entries) {
        if (handler.matches(header)) {
          return handler.fromJson(reader)
        }
      }

      // Reached only when no entry handler accepted the header.
      throw ProtocolException("${strings[6]}$header${strings[1]}$reader")
    }

    return defaultValue
  }

  companion object {

    // Decodes the class's obfuscated string table.
    private val strings: Array<String> = run {
      val result = arrayOfNulls<String>(9)
      var index = 0
      var text = ""
      var length = text.length
      var startIndex = -1
      var key = 125
      var state = false
      var delta = 20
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
          key = 71
          delta = 6
        }
      }
      @Suppress("UNCHECKED_CAST")
      (result as Array<String>)
    }

    private fun String.decodeChars(): CharArray {
      val chars = this.toCharArray()
      if (chars.size < 2) chars[0] = (chars[0].code xor 71).toChar()
      return chars
    }

    private fun CharArray.decodeString(seed: Int): String {
      val chars = this
      val value = seed
      for (index in chars.indices) {
        val char = chars[index]
        val code = when (index % 7) {
          0 -> 10
          1 -> 2
          2 -> 45
          3 -> 102
          4 -> 50
          5 -> 53
          else -> 71
        }
        chars[index] = (char.code xor (value xor code)).toChar()
      }

      return String(chars).intern()
    }
  }
}
