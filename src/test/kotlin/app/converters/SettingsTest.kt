/*
 * Round-trips a Header and groups of LabeledPair through the shared handlers and checks the exact
 * text written.
 */
package app.converters

import java.net.ProtocolException
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import okio.Buffer

class SettingsTest {

    @Test
    fun headerWrittenThroughSettingsReadsBack() {
        val header = Header(NamedPair("alg"), Context("ctx"))
        val sink = Buffer()
        Settings.shared.header.toJson(JsonWriter(sink), header)

        assertEquals(header, Settings.shared.header.fromJson(JsonReader(sink)))
        assertFailsWith<ProtocolException> {
            // The context element is missing, so reading must fail with ProtocolException.
            Settings.shared.header.fromJson(JsonReader(Buffer().writeUtf8("[[\"alg\"]]")))
        }
    }

    @Test
    fun listTagReadsListsOfLabeledPairs() {
        val groups = listOf(listOf(LabeledPair("a", "b"), LabeledPair("c", "d")), emptyList())
        val sink = Buffer()
        ListTags.shared.tag().toJson(JsonWriter(sink), groups)

        // The empty group is written as [] and read back as an empty list.
        assertEquals("[[[\"a\",\"b\"],[\"c\",\"d\"]],[]]", sink.readUtf8())
        assertEquals(groups, ListTags.shared.tag().fromJson(JsonReader(Buffer().writeUtf8("[[[\"a\",\"b\"],[\"c\",\"d\"]],[]]"))))
    }
}
