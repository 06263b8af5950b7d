/*
 * Text, flag and any value, moved to and from a three-element list.
 */
package app.converters

data class Item(val text: String, val flag: Boolean, val value: Any?)
