// Stand-in for the outside core library's JSON value: kept as its text, equal by content.
package core

data class JsonValue(val text: String)
