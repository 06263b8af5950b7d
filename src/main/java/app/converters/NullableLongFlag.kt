/*
 * A flag with an optional Long, written as a two-element list.
 */
package app.converters

data class NullableLongFlag(val flag: Boolean, val value: Long?)
