/*
 * Rebuilds an Envelope from a list laid out as EnvelopeToList produces it: index 0 a Record, 1 a
 * NamedPair, 2 a Context. A null element throws a NullPointerException whose message comes from a
 * four-slot table decoded at class load. A wrong type fails the cast with ClassCastException, and
 * a list shorter than three fails on get. The table is filled by walking two length-prefixed
 * blocks in turn, each decoded with its own key.
 */
package app.converters

class ListToEnvelope : (List<*>) -> Envelope {

    override fun invoke(src: List<*>): Envelope {
        // Each element is null-checked before the cast so a null reports a chosen message from the
        // table.
        val record = (src[0] ?: throw NullPointerException(stringTable[1])) as Record
        val pair = (src[1] ?: throw NullPointerException(stringTable[3])) as NamedPair
        val context = (src[2] ?: throw NullPointerException(stringTable[2])) as Context
        return Envelope(record, pair, context)
    }

    private companion object {
        val stringTable = arrayOfNulls<String>(4)

        // Unpacks two length-prefixed, XOR-encoded blocks, each with its own key.
        init {
            // tableIndex counts chunks across both blocks, and a fifth chunk would overflow the
            // four-slot table.
            var tableIndex = 0
            var cursor = ""
            var end = cursor.length
            var chunkLen: Char = '\u0002'
            var i = -1
            // Each outer pass reads one chunk and the inner loop decodes it. j is -1 for
            // first-block chunks, which use key 80, and 0 for second-block chunks, which use key
            // 44.
            l1@ while (true) {
                var key = 80
                i++
                var start = i
                var until = start
                var substring = cursor.substring(start, until + chunkLen.code)
                var j = -1
                while (true) {
                    val chars = substring.toCharArray()
                    if (chars.size < 2) {
                        chars[0] = chars[0].toInt().xor(0x7b).toChar()
                    }
                    var pos = 0
                    while (pos < chars.size) {
                        chars[pos] = chars[pos].toInt().xor(
                        key.xor(when(pos % 7) { 0 -> 33; 1 -> 19; 2 -> 34; 3 -> 74; 4 -> 88; 5 -> 79; else -> 123 }) ).toChar()
                        pos++
                    }
                    val decoded = String(chars).intern()

                    when (j) {
                        // Second-block chunks stay in the inner loop, and the whole walk ends once
                        // the position reaches that block's end.
                        0 -> {
                            stringTable[tableIndex++] = decoded
                            i = i.plus(chunkLen.code)
                            if (i >= end) {
                                break@l1
                            }
                            chunkLen = cursor[i]
                        }
                        else -> {
                            // For a first-block chunk, if cursor has more, the next length is read
                            // and the outer loop restarts with key 80. Otherwise cursor switches
                            // to the second block with its own starting length and the position is
                            // reset to -1.
                            stringTable[tableIndex++] = decoded

                            i = i.plus(chunkLen.code)
                            if (i < end) {
                                chunkLen = cursor[i]
                                continue@l1
                            }
                            cursor = ""

                            end = cursor.length
                            chunkLen = 'G'
                            i = -1
                        }
                    }
                    // Sets up the next second-block chunk: key 44, position one past the length
                    // char, and j set to 0 so the result lands in the second-block branch.
                    key = 44
                    i = i.inc()
                    start = i
                    until = start
                    substring = cursor.substring(start, until + chunkLen.code)
                    j = 0
                }
            }
        }
    }
}
