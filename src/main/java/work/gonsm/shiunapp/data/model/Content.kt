/*
 * Describes one content record decoded from JSON by kotlinx.serialization, with snake_case keys
 * mapped to properties through SerialName.
 */
package work.gonsm.shiunapp.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only url, vr_projection, thumbnail and description may be null; every other key must be present
 * and non-null to decode.
 */
@Serializable
data class Content(
    val id: Int,
    @SerialName("content_category_id") val contentCategoryId: Int,
    val title: String,
    val url: String?,
    @SerialName("vr_projection") val vrProjection: String?,
    @SerialName("is_new") val isNew: Boolean,
    val thumbnail: String?,
    val description: String?,
    val sort: Int
)
