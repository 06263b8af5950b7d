// Stand-in for the outside stream library's source type: only the member this project calls.
package stream

interface InputSource {

    /** Moves up to [byteCount] bytes into [sink]; returns how many, or -1 when none are left. */
    fun read(sink: SinkBuffer, byteCount: Long): Long
}
