package app.converters

/**
 * Object-to-list converter for the [Record] list representation.
 */
internal class RecordToList private constructor() : (Record) -> List<*> {

    // Nested lists are stored paired with a tag.
    override fun invoke(
        argument: Record
    ) = listOf(
        argument.modulus,
        argument.subject,
        argument.groups,
        ListTags.shared.tag() to argument.others,
        argument.key,
        ListTags.shared.tag() to argument.items,
        argument.header,
        argument.first,
        argument.second,
        argument.strings
    )

    companion object {
        val instance = RecordToList()
    }
}
