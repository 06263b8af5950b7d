package app.converters

/**
 * List-to-object converter for the [Span] list representation.
 */
internal class SpanFromList private constructor() : (List<*>) -> Span {

    override fun invoke(
        list: List<*>
    ) = Span(
        start = list[0] as Long,
        end = list[1] as Long
    )

    companion object {
        val instance = SpanFromList()
    }
}
