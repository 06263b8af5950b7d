package app.converters

/**
 * List-to-object converter for the [Header] list representation.
 */
internal class HeaderFromList private constructor() : (List<*>) -> Header {

    override fun invoke(
        list: List<*>
    ) = Header(
        name = list[0] as NamedPair,
        value = list[1] as Context
    )

    companion object {
        val instance = HeaderFromList()
    }
}
