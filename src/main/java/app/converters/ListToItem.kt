/*
 * Turns a three-element list back into an Item, with the text at index 0, the flag at 1 and the
 * value at 2, the order ItemToList writes.
 */
package app.converters

class ListToItem : (List<*>) -> Item {

    override fun invoke(src: List<*>): Item {
        // A null text or flag throws NullPointerException with a message from stringTable. A wrong
        // type throws ClassCastException, and a list shorter than three elements throws
        // IndexOutOfBoundsException.
        val text = (src[0] ?: throw NullPointerException(stringTable[1])) as String
        val flag = (src[1] ?: throw NullPointerException(stringTable[0])) as Boolean
        return Item(text, flag, src[2])
    }

    private companion object {
        val stringTable = arrayOfNulls<String>(3)

        // Unpacks the length-prefixed, XOR-encoded message table.
        init {
            var tableIndex = 0
            var cursor = ""
            var end = cursor.length
            var chunkLen: Char = '3'
            var i = -1
            while (true) {
                i++
                val start = i
                val until = start
                // Each chunk is chunkLen's char code long. After the chunk, the char at i gives
                // the next length. Chunks fill stringTable's three slots in order until i reaches
                // end.
                val substring = cursor.substring(start, until + chunkLen.code)

                val chars = substring.toCharArray()
                if (chars.size < 2) {
                    chars[0] = chars[0].toInt().xor(0x64).toChar()
                }
                val key = 13
                var j = 0
                while (j < chars.size) {
                    chars[j] = chars[j].toInt().xor(
                    key.xor(when(j % 7) { 0 -> 81; 1 -> 11; 2 -> 80; 3 -> 110; 4 -> 123; 5 -> 53; else -> 100 }) ).toChar()
                    j++
                }
                val decoded = String(chars).intern()

                stringTable[tableIndex++] = decoded

                i = i.plus(chunkLen.code)
                if (i >= end) break
                chunkLen = cursor[i]
            }
        }
    }
}
