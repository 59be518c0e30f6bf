/*
 * Decodes one JSON response with kotlinx.serialization into a category record holding its nested
 * contents list.
 */
package work.gonsm.shiunapp.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Snake_case keys map onto camelCase properties, and only the three nullable fields accept a JSON
 * null.
 */
@Serializable
data class ContentResponse(
    val id: Int,
    val name: String,
    @SerialName("category_image") val categoryImage: String?,
    @SerialName("content_type") val contentType: String?,
    @SerialName("layout_type") val layoutType: String?,
    @SerialName("with_title") val withTitle: Boolean,
    val contents: List<Content>
)
