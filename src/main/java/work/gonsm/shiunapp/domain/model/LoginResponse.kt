package work.gonsm.shiunapp.domain.model

/**
 * The session that a successful login returned. [expiresIn] is in seconds; [refreshToken] is
 * null when the server sent none.
 */
data class LoginResponse(
    val accessToken: String,
    val tokenType: String,
    val expiresIn: Long,
    val refreshToken: String?,
)
