/*
 * One read method and one write method for values of a single type.
 */
package app.converters

interface JsonAdapter<T> {

    fun fromJson(reader: JsonReader): T

    fun toJson(writer: JsonWriter, value: T)
}
