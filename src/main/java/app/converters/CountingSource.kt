package app.converters

import stream.DelegatingSource
import stream.InputSource
import stream.SinkBuffer

/**
 * Source wrapper that tracks the number of bytes read.
 *
 * @property bytesRead The total number of bytes read from the [source].
 */
internal class CountingSource(
    source: InputSource,
) : DelegatingSource(source) {

    /** Total bytes read so far through this source. */
    var bytesRead: Long = 0L
        private set

    override fun read(sink: SinkBuffer, byteCount: Long): Long {
        val bytes = delegate().read(sink, byteCount)

        if (bytes == -1L) {
            return -1L
        }

        bytesRead += bytes

        return bytes
    }
}
