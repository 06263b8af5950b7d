// Stand-in for the outside stream library's in-memory byte buffer: only the members this project calls.
package stream

class SinkBuffer : InputSource {

    private val bytes = ArrayDeque<Byte>()

    fun writeUtf8(string: String): SinkBuffer {
        bytes.addAll(string.encodeToByteArray().asList())
        return this
    }

    fun readByte(): Byte = bytes.removeFirstOrNull() ?: throw java.io.EOFException()

    /** Removes and decodes every byte held. */
    fun readUtf8(): String {
        val text = bytes.toByteArray().decodeToString()
        bytes.clear()
        return text
    }

    override fun read(sink: SinkBuffer, byteCount: Long): Long {
        if (bytes.isEmpty()) return -1L
        val count = minOf(byteCount, bytes.size.toLong())
        repeat(count.toInt()) { sink.bytes.addLast(bytes.removeFirst()) }
        return count
    }
}
