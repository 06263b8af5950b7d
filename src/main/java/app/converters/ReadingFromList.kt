/*
 * Builds a NullableLongFlag from a two-element list. Index 0 must be a non-null Boolean, and index
 * 1 is a Long or null. A null first element throws a NullPointerException whose message is entry 0
 * of a two-slot table decoded at class load from length-prefixed chunks.
 */
package app.converters

class ReadingFromList : (List<*>) -> NullableLongFlag {

    override fun invoke(src: List<*>): NullableLongFlag {
        val first = src[0] ?: throw NullPointerException(stringTable[0])
        // The nullable cast lets a null second element through. A non-Long value throws
        // ClassCastException, and a list shorter than two fails on get.
        return NullableLongFlag(first as Boolean, src[1] as Long?)
    }

    private companion object {
        val stringTable = arrayOfNulls<String>(2)

        // Unpacks the length-prefixed, XOR-encoded message table.
        init {
            // Each pass decodes chunkLen chars starting at i and stores them. It then reads the
            // next length at the advanced position, stopping once that position reaches end.
            var tableIndex = 0
            var cursor = ""
            var end = cursor.length
            var chunkLen: Char = '3'
            var i = -1
            while (true) {
                i++
                val start = i
                val until = start
                val substring = cursor.substring(start, until + chunkLen.code)

                val chars = substring.toCharArray()
                if (chars.size < 2) {
                    chars[0] = chars[0].toInt().xor(0x7f).toChar()
                }
                val key = 111
                var j = 0
                while (j < chars.size) {
                    chars[j] = chars[j].toInt().xor(
                    key.xor(when(j % 7) { 0 -> 1; 1 -> 122; 2 -> 11; 3 -> 69; 4 -> 125; 5 -> 92; else -> 127 }) ).toChar()
                    j++
                }
                val decoded = String(chars).intern()

                // More than two chunks would overflow the two-slot table.
                stringTable[tableIndex++] = decoded

                i = i.plus(chunkLen.code)
                if (i >= end) break
                chunkLen = cursor[i]
            }
        }
    }
}
