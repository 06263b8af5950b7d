package app.converters

/**
 * The header of a JSON value: which kind of value comes next.
 */
enum class JsonToken { LIST, STRING, NUMBER, BOOLEAN, NULL }
