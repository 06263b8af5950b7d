/*
 * A label and a text, written as a two-string list `["a","b"]`.
 */
package app.converters

data class LabeledPair(val label: String, val text: String)
