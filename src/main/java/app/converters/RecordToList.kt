package app.converters

/**
 * Object-to-list converter for the [Record] list representation.
 */
internal class RecordToList private constructor() : (Record) -> List<*> {

    // Nested lists are stored paired with a tag.
    override fun invoke(
        argument: Record
    ) = listOf(
        argument.serial,
        argument.modulus,
        argument.subject,
        ListTags.shared.tag() to argument.groups,
        argument.key,
        ListTags.shared.tag() to argument.others,
        argument.header,
        argument.first,
        argument.second,
        argument.items
    )

    companion object {
        val instance = RecordToList()
    }
}
