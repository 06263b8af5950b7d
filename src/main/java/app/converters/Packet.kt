/*
 * An id, a named pair and a JSON value, handled by secondaryFactory.
 */
package app.converters

import core.JsonValue

data class Packet(val id: Long, val pair: NamedPair, val json: JsonValue)
