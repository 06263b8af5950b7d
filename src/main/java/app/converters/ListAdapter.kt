/*
 * Maps a fixed-length JSON list to one value: element i is read and written by adapters[i], and
 * fromList/toList convert between that list and the combined value.
 */
package app.converters

internal class ListAdapter(
  private val adapters: Array<Handler<Any?>>,
  private val fromList: (List<Any?>) -> Any?,
  private val toList: (Any?) -> List<Any?>
) : JsonAdapter<Any?> {

  override fun fromJson(reader: JsonReader): Any? {
    return reader.readList {
      val list = adapters.map { it.fromJson(reader) }

      fromList(list)
    }
  }

  override fun toJson(writer: JsonWriter, value: Any?) {
    val list = toList(value)

    writer.writeList {
      list.forEachIndexed { index, item ->
        adapters[index].toJson(writer, item)
      }
    }
  }
}
