/*
 * Runs main against a fake standard input and checks the captured output, where the input's spaces
 * are gone from the rewritten header.
 */
package example

import java.io.ByteArrayOutputStream
import java.io.PrintStream
import kotlin.test.Test
import kotlin.test.assertEquals

class HeaderExampleTest {

    @Test
    fun printsTheHeaderAndWritesItBack() {
        val (stdin, stdout) = System.`in` to System.out
        val output = ByteArrayOutputStream()
        try {
            System.setIn("[[\"a\"], [\"b\"]]\n".byteInputStream())
            System.setOut(PrintStream(output))
            main()
        } finally {
            // Restoring in finally keeps later tests on the real streams even if main fails.
            System.setIn(stdin)
            System.setOut(stdout)
        }

        assertEquals("Header(name=NamedPair(name=a), value=Context(text=b))\n[[\"a\"],[\"b\"]]\n", output.toString())
    }
}
