// Stand-in for the outside stream library's forwarding source: only the member this project calls.
package stream

abstract class DelegatingSource(private val source: InputSource) : InputSource {

    fun delegate(): InputSource = source
}
