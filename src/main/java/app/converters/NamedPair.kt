/*
 * One name, written as a one-string list such as `["alg"]`.
 */
package app.converters

data class NamedPair(val name: String)
