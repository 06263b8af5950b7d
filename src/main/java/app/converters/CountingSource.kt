package app.converters

import okio.Buffer
import okio.ForwardingSource
import okio.Source

/**
 * Source wrapper that tracks the number of bytes read.
 *
 * @property bytesRead The total number of bytes read from the [source].
 */
internal class CountingSource(
    source: Source,
) : ForwardingSource(source) {

    /** Total bytes read so far through this source. */
    var bytesRead: Long = 0L
        private set

    override fun read(sink: Buffer, byteCount: Long): Long {
        val bytes = delegate.read(sink, byteCount)

        if (bytes == -1L) {
            return -1L
        }

        bytesRead += bytes

        return bytes
    }
}
