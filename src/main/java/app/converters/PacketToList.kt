/*
 * Flattens a Packet into the list of id, pair and json, in the index order ListToPacket casts
 * back. The companion decodes one string at class load with a per-position XOR.
 */
package app.converters

class PacketToList : (Packet) -> List<*> {

    override fun invoke(packet: Packet): List<*> {
        // The id is boxed as Long here, which is the type ListToPacket casts index 0 to.
        return listOf(packet.id, packet.pair, packet.json)
    }

    private companion object {
        // XOR-encoded string, decoded once on class load.
        val stringTable = run {
            val chars = "".toCharArray()
            if (chars.size < 2) {
                chars[0] = chars[0].toInt().xor(0x23).toChar()
            }
            val key = 17
            var i = 0
            while (i < chars.size) {
                chars[i] = chars[i].toInt().xor(
                key.xor(when(i % 7) { 0 -> 60; 1 -> 77; 2 -> 33; 3 -> 121; 4 -> 86; 5 -> 31; else -> 35 }) ).toChar()
                i++
            }
            String(chars).intern()
        }
    }
}
