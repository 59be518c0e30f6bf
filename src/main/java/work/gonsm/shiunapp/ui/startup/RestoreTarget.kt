package work.gonsm.shiunapp.ui.startup

/**
 * A screen to reopen after start-up. [route] is the route template, such as
 * "player/{videoUrl}", as a destination reports it; [destination] is that route with its
 * argument filled in, ready to navigate to.
 */
data class RestoreTarget(val route: String, val destination: String)
