package work.gonsm.shiunapp.ui.startup

/** Where the app starts; the start screen shows nothing until it is [Ready]. */
sealed interface StartupState {
    data object Loading : StartupState

    /**
     * [route] is the start destination. [restore] is a screen to reopen on top of it, or null
     * when there is none or it has been handled.
     */
    data class Ready(val route: String, val restore: RestoreTarget?) : StartupState
}
