/*
 * Holds one immutable set of fields and gives it value-based equality, hashing and a text form.
 * These fields are a serial, a modulus, a subject, two nested lists of labeled pairs, a Span key,
 * a header, two optional contexts and items. The labels used by kind and toString come from a
 * string table that the companion object builds once by XOR-decoding packed, length-prefixed
 * entries.
 */
package app.converters

import java.math.BigInteger

class Record(
    val serial: Long,
    val modulus: BigInteger,
    val subject: NamedPair,
    val groups: List<List<LabeledPair>>,
    val key: Span,
    val others: List<List<LabeledPair>>,
    val header: Header,
    val first: Context?,
    val second: Context?,
    val items: List<Item>
) {
    /**
     * Matches subject.name against two table entries and returns the paired entry. Any other name
     * throws IllegalStateException, whose message is a table prefix followed by that name.
     */
    val kind: String
        get() = when (subject.name) {
            strings[4] -> strings[10]
            strings[21] -> strings[16]
            else -> throw IllegalStateException(strings[1]+subject.name)
        }

    companion object {
        // Two packed blocks of length-prefixed entries, decoded with keys 92 and 109
        @Suppress("UNCHECKED_CAST")
        private val strings: Array<String> = run {
            // The table has 22 slots, filled in order across two blocks. The final cast assumes
            // every slot was written.
            val decoded = arrayOfNulls<String>(22)
            var count = 0
            var packed = ""
            var length = packed.length
            var chunk = 13
            var pos = -1
            var key = 92
            var lastBlock = false
            while (true) {
                // The entry starts one char past the previous length prefix and runs for chunk
                // chars. The char right after it holds, as its code, the length of the next entry.
                pos++
                decoded[count++] = decode(key, toXorChars(packed.substring(pos, pos + chunk)))
                pos += chunk
                if (pos < length) {
                    chunk = packed[pos].code
                    continue
                }
                // After the first block ends, the loop loads the second block with its own first
                // length and key 109. After the second block, it stops.
                if (lastBlock) break
                packed = ""
                length = packed.length
                chunk = 18
                pos = -1
                key = 109
                lastBlock = true
            }
            decoded as Array<String>
        }

        private fun toXorChars(s: String): CharArray {
            val cs = s.toCharArray()
            // A one-char entry gets an extra XOR with 45 before decode.
            if (cs.size < 2) cs[0] = (cs[0].code xor 45).toChar()
            return cs
        }

        private fun decode(
            i: Int,
            cs: CharArray
        ): String {
            for (ix in cs.indices) {
                // Each char is XORed with i xor k, where k cycles through seven values by index
                // mod 7. For example, index 9 gives j = 2, so k = 119, and with i = 92 the mask is
                // 92 xor 119 = 43.
                val j = ix % 7
                val k = when (j) { 0 -> 110; 1 -> 22; 2 -> 119; 3 -> 80
                    4 -> 75; 5 -> 66
                    else -> 45
                }
                cs[ix] = (cs[ix].code xor (i xor k)).toChar()
            }
            return String(cs).intern()
        }
    }

    override fun toString(): String {
        return strings[5]+serial+strings[13]+modulus+
            strings[6]+subject+strings[19]+groups+
            strings[2]+key+strings[3]+others+
            strings[11]+header+strings[9]+first+
            strings[20]+second+strings[0]+items
    }

    /**
     * The serial is cut to its low 32 bits, so serials that differ only in their upper bits hash
     * alike, though equals still tells them apart. Null contexts add 0.
     */
    override fun hashCode(): Int {
        var result = 0
        result = 31 * result + serial.toInt()
        result = 31 * result + modulus.hashCode()
        result = 31 * result + subject.hashCode()
        result = 31 * result + groups.hashCode()
        result = 31 * result + key.hashCode()
        result = 31 * result + others.hashCode()
        result = 31 * result + header.hashCode()
        result = 31 * result + (first?.hashCode() ?: 0)
        result = 31 * result + (second?.hashCode() ?: 0)
        result = 31 * result + items.hashCode()
        return result
    }

    /**
     * Compares the same ten fields that hashCode folds, so records that are equal also hash
     * equally.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Record) return false

        if (serial != other.serial) return false
        if (modulus != other.modulus) return false
        if (subject != other.subject) return false
        if (groups != other.groups) return false
        if (key != other.key) return false
        if (others != other.others) return false
        if (header != other.header) return false
        if (first != other.first) return false
        if (second != other.second) return false
        if (items != other.items) return false

        return true
    }
}
