/*
 * Maps a key to an AdapterFactory. The key is compared with two strings that the companion decodes
 * into a table at class load. A match yields a factory built from Settings.shared, and any other
 * key yields null. Companion initialization completes before invoke can read the table.
 */
package app.converters

class HandlerLookup : (Any?) -> AdapterFactory<*>? {

    override fun invoke(key: Any?): AdapterFactory<*>? {
        return when (key) {
            // Matching uses equals against the decoded entries, and entry 1 is tried before entry
            // 0.
            stringTable[1] -> Settings.primaryFactory(Settings.shared)
            stringTable[0] -> Settings.secondaryFactory(Settings.shared)
            else -> null
        }
    }

    private companion object {
        val stringTable = arrayOfNulls<String>(2)

        // Unpacks the length-prefixed, XOR-encoded lookup keys.
        init {
            // Walks cursor as chunks. chunkLen is the length of the current chunk, and after each
            // chunk the char at the advanced position gives the next length. For example, an
            // initial length of 3 decodes indices 0 to 2, reads the next length at index 3 and
            // starts the next chunk at 4.
            var tableIndex = 0
            var cursor = ""
            var end = cursor.length
            var chunkLen: Char = '\t'
            var i = -1
            while (true) {
                i++
                val start = i
                val until = start
                val substring = cursor.substring(start, until + chunkLen.code)

                val chars = substring.toCharArray()
                if (chars.size < 2) {
                    chars[0] = chars[0].toInt().xor(0x48).toChar()
                }
                val key = 83
                var j = 0
                // Each char is XORed with key XOR one of seven values chosen by position modulo 7,
                // so the pattern repeats every seven chars.
                while (j < chars.size) {
                    chars[j] = chars[j].toInt().xor(
                    key.xor(when(j % 7) { 0 -> 5; 1 -> 17; 2 -> 48; 3 -> 70; 4 -> 74; 5 -> 43; else -> 72 }) ).toChar()
                    j++
                }
                val decoded = String(chars).intern()

                // Each decoded chunk fills the next slot, so more than two chunks would overflow
                // the table.
                stringTable[tableIndex++] = decoded

                i = i.plus(chunkLen.code)
                if (i >= end) break
                chunkLen = cursor[i]
            }
        }
    }
}
