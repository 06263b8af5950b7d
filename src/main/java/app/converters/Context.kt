/*
 * One text value, which Settings writes as a one-string list.
 */
package app.converters

data class Context(val text: String)
