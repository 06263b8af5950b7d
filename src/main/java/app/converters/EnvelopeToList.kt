/*
 * Flattens an Envelope into a three-element list of record, pair and context. ListToEnvelope reads
 * the elements back by these same indices. The companion holds one string decoded with a
 * per-position XOR when the class loads.
 */
package app.converters

class EnvelopeToList : (Envelope) -> List<*> {

    override fun invoke(envelope: Envelope): List<*> {
        // Changing this order breaks ListToEnvelope, which casts index 0 to Record, 1 to NamedPair
        // and 2 to Context.
        return listOf(envelope.record, envelope.pair, envelope.context)
    }

    private companion object {
        // XOR-encoded string, decoded once on class load.
        val stringTable = run {
            val chars = "".toCharArray()
            if (chars.size < 2) {
                chars[0] = chars[0].toInt().xor(0x11).toChar()
            }
            val key = 58
            var i = 0
            while (i < chars.size) {
                chars[i] = chars[i].toInt().xor(
                key.xor(when(i % 7) { 0 -> 94; 1 -> 42; 2 -> 56; 3 -> 9; 4 -> 70; 5 -> 118; else -> 17 }) ).toChar()
                i++
            }
            String(chars).intern()
        }
    }
}
