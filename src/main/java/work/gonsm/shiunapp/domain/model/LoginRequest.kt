package work.gonsm.shiunapp.domain.model

/** ログインフォームの入力値。 */
data class LoginRequest(
    val email: String,
    val password: String,
)
