/*
 * Turns an Item into the three-element list that the item handler in Settings.primaryFactory
 * writes: text, then flag, then value.
 */
package app.converters

class ItemToList : (Item) -> List<*> {

    override fun invoke(item: Item): List<*> {
        // This order must match ListToItem, which reads the text at index 0 and the flag at index
        // 1.
        return listOf(item.text, item.flag, item.value)
    }

    private companion object {
        // XOR-encoded string, decoded once on class load.
        val stringTable = run {
            val chars = "".toCharArray()
            if (chars.size < 2) {
                chars[0] = chars[0].toInt().xor(0x7e).toChar()
            }
            val key = 25
            var i = 0
            while (i < chars.size) {
                chars[i] = chars[i].toInt().xor(
                key.xor(when(i % 7) { 0 -> 10; 1 -> 62; 2 -> 100; 3 -> 80; 4 -> 76; 5 -> 96; else -> 126 }) ).toChar()
                i++
            }
            String(chars).intern()
        }
    }
}
