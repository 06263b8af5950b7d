/*
 * A name and a context, written as `[["alg"],["ctx"]]` by Settings.header.
 */
package app.converters

data class Header(val name: NamedPair, val value: Context)
