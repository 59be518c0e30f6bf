package work.gonsm.shiunapp.data.local

/** 直近に表示していた画面。 */
data class LastScreen(
    val route: String,
    val contentUrl: String?,
)
