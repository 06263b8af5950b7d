package app.converters

/**
 * Object-to-list converter for the [Span] list representation.
 */
internal class SpanToList private constructor() : (Span) -> List<*> {

    override fun invoke(
        argument: Span
    ) = listOf(
        argument.start,
        argument.end
    )

    companion object {
        val instance = SpanToList()
    }
}
