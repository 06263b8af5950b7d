/*
 * Reads all of standard input as UTF-8 and reads one Header from its start, leaving any later text
 * unread. It prints the Header, then prints it rewritten without spaces. A ProtocolException
 * prints its message and exits with status 1.
 */
package example

import app.converters.JsonReader
import app.converters.JsonWriter
import app.converters.Settings
import java.net.ProtocolException
import kotlin.system.exitProcess
import okio.Buffer

/**
 * Reads a header document such as `[["alg"],["ctx"]]` from standard input, prints the Header, then writes it back.
 */
fun main() {
    val handler = Settings.shared.header
    val input = Buffer().writeUtf8(System.`in`.readBytes().decodeToString())
    try {
        val header = handler.fromJson(JsonReader(input))
        println(header)
        val output = Buffer()
        handler.toJson(JsonWriter(output), header)
        println(output.readUtf8())
    } catch (e: ProtocolException) {
        System.err.println(e.message)
        exitProcess(1)
    }
}
