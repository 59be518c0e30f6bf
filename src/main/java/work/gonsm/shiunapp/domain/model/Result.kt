package work.gonsm.shiunapp.domain.model

/**
 * The outcome of a repository call. Importing this shadows [kotlin.Result] in the importing file.
 */
sealed class Result<out T> {
    data class Success<out T>(val data: T) : Result<T>()

    /** The failure is carried as a value instead of being thrown. */
    data class Error(val exception: Exception) : Result<Nothing>()

    data object Loading : Result<Nothing>()
}
