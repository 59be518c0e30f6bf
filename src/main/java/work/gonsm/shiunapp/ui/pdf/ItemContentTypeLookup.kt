/*
 * Adapts a per-item content-type function into an index-based lookup over a fixed list, so callers
 * can ask by position.
 */
package work.gonsm.shiunapp.ui.pdf

internal class ItemContentTypeLookup(
    private val items: List<Any?>,
    private val contentType: (Any?) -> Any?,
) : (Int) -> Any? {
    /**
     * An index outside the list throws from the list access before contentType is called.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
