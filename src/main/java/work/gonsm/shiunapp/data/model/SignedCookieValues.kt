/*
 * Serializable CloudFront signed-cookie fields, each read from the snake_case JSON key named in
 * its SerialName.
 */
package work.gonsm.shiunapp.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SignedCookieValues(
    @SerialName("cloudfront_expires")
    val cloudfrontExpires: Long = 0L,
    @SerialName("cloudfront_policy")
    val cloudfrontPolicy: String = "",
    @SerialName("cloudfront_signature")
    val cloudfrontSignature: String = "",
    @SerialName("cloudfront_key_pair_id")
    val cloudfrontKeyPairId: String = ""
)
