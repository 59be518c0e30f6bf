/*
 * Holds the login form state and signs in through AuthRepository. uiState is Compose mutable state
 * and is replaced by a copy on each change, so screens reading it recompose; only this class can
 * assign it.
 */
package work.gonsm.shiunapp.ui.login

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch
import work.gonsm.shiunapp.domain.model.LoginRequest
import work.gonsm.shiunapp.domain.model.Result
import work.gonsm.shiunapp.domain.repository.AuthRepository

/** errorMessage is null while there is nothing to report. */
data class LoginUiState(
    val email: String = "",
    val password: String = "",
    val isLoading: Boolean = false,
    val errorMessage: String? = null,
)

@HiltViewModel
class LoginViewModel @Inject constructor(
    private val authRepository: AuthRepository,
) : ViewModel() {

    var uiState by mutableStateOf(LoginUiState())
        private set

    fun onEmailChange(email: String) {
        uiState = uiState.copy(email = email)
    }

    fun onPasswordChange(password: String) {
        uiState = uiState.copy(password = password)
    }

    /**
     * Signs in with the entered email and password.
     * [onSuccess] runs in viewModelScope, so it is dropped if the ViewModel is cleared first.
     */
    fun login(onSuccess: () -> Unit) {
        // This is set before the coroutine starts, so the button is disabled and any earlier error
        // disappears in the same frame as the tap.
        uiState = uiState.copy(isLoading = true, errorMessage = null)
        viewModelScope.launch {
            // The email and password are read when the coroutine runs, so the values in uiState at
            // that moment are sent.
            when (authRepository.login(LoginRequest(uiState.email, uiState.password))) {
                is Result.Success -> {
                    uiState = uiState.copy(isLoading = false)
                    onSuccess()
                }

                is Result.Error -> {
                    // Every failure gets the same fixed message; the exception carried by the
                    // error is not shown.
                    uiState = uiState.copy(
                        isLoading = false,
                        errorMessage = "ログインに失敗しました。メールアドレスとパスワードを確認してください。",
                    )
                }

                is Result.Loading -> {}
            }
        }
    }
}
