/*
 * Holds a start and end pair of longs with value-based equality, hashing and a text form. The two
 * labels for that text form come from a two-entry table that the companion object XOR-decodes
 * once.
 */
package app.converters

class Span(
    val start: Long,
    val end: Long
) {
    companion object {
        // One packed block of length-prefixed entries, decoded with key 107
        @Suppress("UNCHECKED_CAST")
        private val strings: Array<String> = run {
            val decoded = arrayOfNulls<String>(2)
            var count = 0
            val packed = ""
            val length = packed.length
            var chunk = 19
            var pos = -1
            while (true) {
                // Each entry begins after its one-char length prefix. The char after the entry
                // gives the next length, and the loop ends once pos reaches the packed length.
                pos++
                decoded[count++] = decode(107, toXorChars(packed.substring(pos, pos + chunk)))
                pos += chunk
                if (pos >= length) break
                chunk = packed[pos].code
            }
            decoded as Array<String>
        }

        private fun toXorChars(s: String): CharArray {
            val cs = s.toCharArray()
            // A one-char entry gets an extra XOR with 34 before decode.
            if (cs.size < 2) cs[0] = (cs[0].code xor 34).toChar()
            return cs
        }

        private fun decode(
            i: Int,
            cs: CharArray
        ): String {
            for (ix in cs.indices) {
                val j = ix % 7
                // The mask is the key 107 xor a value chosen by index mod 7. For example, index 3
                // uses 102, giving 107 xor 102 = 13.
                val k = when (j) { 0 -> 89; 1 -> 68; 2 -> 85; 3 -> 102
                    4 -> 55; 5 -> 75
                    else -> 34
                }
                cs[ix] = (cs[ix].code xor (i xor k)).toChar()
            }
            return String(cs).intern()
        }
    }
    override fun toString(): String {
        return strings[0]+start+strings[1]+end
    }

    /**
     * Both longs are cut to their low 32 bits before the 31-based fold.
     */
    override fun hashCode(): Int {
        var result = 0
        result = 31 * result + start.toInt()
        result = 31 * result + end.toInt()
        return result
    }

    /**
     * Two spans are equal only when both start and end match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Span) return false

        if (start != other.start) return false
        if (end != other.end) return false

        return true
    }
}
