/*
 * Adapts a per-item key function into an index-based key lookup over a fixed list.
 */
package work.gonsm.shiunapp.ui.pdf

internal class ItemKeyLookup(
    private val items: List<Any?>,
    private val key: (Any?) -> Any,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
