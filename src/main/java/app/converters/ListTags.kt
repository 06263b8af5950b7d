/*
 * Builds the list-of-lists-of-LabeledPair handler once from Settings.shared and hands out that
 * single instance.
 */
package app.converters

/**
 * Gives the handler that a [Record]'s nested lists are paired with.
 */
class ListTags {

    @Suppress("UNCHECKED_CAST")
    private val tag = Settings.shared.labeledPair.list().list() as Handler<Any?>

    /** The handler for a list of lists of [LabeledPair]. */
    fun tag() = tag

    companion object {
        val shared = ListTags()
    }
}
