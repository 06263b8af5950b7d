/*
 * Rebuilds a Packet from a list in the order PacketToList writes it: index 0 a Long id, 1 a
 * NamedPair, 2 a JsonValue. A null element throws a NullPointerException with a message from a
 * four-slot table decoded at class load. A wrong type throws ClassCastException. The table is
 * filled from two length-prefixed blocks read one after the other, each decoded with a separate
 * key.
 */
package app.converters

import core.JsonValue

class ListToPacket : (List<*>) -> Packet {

    override fun invoke(src: List<*>): Packet {
        // Checking for null before each cast lets a missing element report its own message, not a
        // generic cast error.
        val id = (src[0] ?: throw NullPointerException(stringTable[1])) as Long
        val pair = (src[1] ?: throw NullPointerException(stringTable[2])) as NamedPair
        val json = (src[2] ?: throw NullPointerException(stringTable[0])) as JsonValue
        return Packet(id, pair, json)
    }

    private companion object {
        val stringTable = arrayOfNulls<String>(4)

        // Unpacks two length-prefixed, XOR-encoded blocks, each with its own key.
        init {
            // tableIndex runs on across both blocks, so their chunk counts together must not
            // exceed four.
            var tableIndex = 0
            var cursor = ""
            var end = cursor.length
            var chunkLen: Char = '4'
            var i = -1
            // The outer loop starts each first-block chunk with key 96 and j at -1. The inner loop
            // then decodes it and handles second-block chunks in place with key 50 and j at 0.
            l1@ while (true) {
                var key = 96
                i++
                var start = i
                var until = start
                var substring = cursor.substring(start, until + chunkLen.code)
                var j = -1
                while (true) {
                    val chars = substring.toCharArray()
                    if (chars.size < 2) {
                        chars[0] = chars[0].toInt().xor(0x78).toChar()
                    }
                    var pos = 0
                    while (pos < chars.size) {
                        chars[pos] = chars[pos].toInt().xor(
                        key.xor(when(pos % 7) { 0 -> 45; 1 -> 50; 2 -> 11; 3 -> 123; 4 -> 5; 5 -> 36; else -> 120 }) ).toChar()
                        pos++
                    }
                    val decoded = String(chars).intern()

                    // When j is 0 the chunk came from the second block; reaching its end stops the
                    // walk.
                    when (j) {
                        0 -> {
                            stringTable[tableIndex++] = decoded
                            i = i.plus(chunkLen.code)
                            if (i >= end) {
                                break@l1
                            }
                            chunkLen = cursor[i]
                        }
                        else -> {
                            // For a first-block chunk, the outer loop continues while cursor has
                            // more. At its end, cursor is replaced by the second block, its
                            // starting length is set, and i goes back to -1 so the increment below
                            // lands on index 0.
                            stringTable[tableIndex++] = decoded

                            i = i.plus(chunkLen.code)
                            if (i < end) {
                                chunkLen = cursor[i]
                                continue@l1
                            }
                            cursor = ""

                            end = cursor.length
                            chunkLen = 'Q'
                            i = -1
                        }
                    }
                    // Advances past the length char to the next second-block chunk and marks it
                    // with j = 0.
                    key = 50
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
