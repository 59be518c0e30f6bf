/*
 * Groups Content items under an id and name, with optional image, content-type and layout strings;
 * items default to empty.
 */
package work.gonsm.shiunapp.ui.home

import work.gonsm.shiunapp.data.model.Content

data class ContentSection(
    val id: Int,
    val name: String,
    val categoryImage: String?,
    val contentType: String?,
    val layoutType: String?,
    val withTitle: Boolean,
    val items: List<Content> = emptyList()
)
