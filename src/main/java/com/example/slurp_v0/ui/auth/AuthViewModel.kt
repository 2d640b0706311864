/*
 * Runs email and password sign-up, sign-in and password reset against FirebaseAuth, and keeps the
 * signed-in user's Firestore users/{uid} document in one state flow. Each action launches in
 * viewModelScope, catches its failures and reports them as an error message in state. Sign-in and
 * a remembered session both end in loadUserDocument, whose userDocument lets the screen move on.
 * Sign-up stops at isAuthenticated plus a ShowVerificationDialog event. The remember_me and
 * show_verification_dialog flags live in the auth_prefs preferences.
 */
package com.example.slurp_v0.ui.auth

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.google.firebase.Timestamp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.firestore.FirebaseFirestore
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await

class AuthViewModel(application: Application) : AndroidViewModel(application) {

    private val auth = FirebaseAuth.getInstance()
    private val db = FirebaseFirestore.getInstance()
    private val prefs = application.getSharedPreferences("auth_prefs", Context.MODE_PRIVATE)

    /**
     * rememberMe is read from prefs here, before the init block below, which depends on it.
     */
    private val _state = MutableStateFlow(AuthState(rememberMe = prefs.getBoolean("remember_me", false)))
    val state: StateFlow<AuthState> = _state.asStateFlow()

    private val _events = MutableSharedFlow<AuthEvent>()
    val events: SharedFlow<AuthEvent> = _events.asSharedFlow()

    init {
        // A remembered session skips the form; otherwise the user has to sign in again.
        auth.currentUser?.let { user ->
            if (_state.value.rememberMe) {
                // isLoading covers the document read; on failure the user stays signed in to
                // FirebaseAuth but userDocument stays null.
                viewModelScope.launch {
                    _state.update { it.copy(isLoading = true) }
                    try {
                        loadUserDocument(user)
                    } catch (e: Exception) {
                        _state.update { it.copy(isLoading = false, error = e.message) }
                    }
                }
            } else {
                auth.signOut()
            }
        }
    }

    fun signUp(email: String, password: String, accountType: String) {
        viewModelScope.launch {
            _state.update { it.copy(isLoading = true, error = null) }
            try {
                // checkNotNull turns a missing user into an IllegalStateException with this
                // message, which the same catch handles as it does Firebase failures.
                val user = checkNotNull(auth.createUserWithEmailAndPassword(email.trim(), password).await().user) {
                    "Sign up failed"
                }
                // set replaces any existing users/{uid} document; the new account always starts
                // with canSubmitEconomicRatings false and the given accountType, which is not
                // checked here.
                db.collection("users").document(user.uid).set(
                    mapOf(
                        "email" to email.trim(),
                        "accountType" to accountType,
                        "registrationDate" to Timestamp.now(),
                        "canSubmitEconomicRatings" to false
                    )
                ).await()
                // Each step awaits the one before; a failure at any step lands in the catch, while
                // earlier steps such as the created account and its document stay in place.
                user.sendEmailVerification().await()
                // The flag is written before the event, so the dialog returns on the next
                // AuthScreen even if no collector receives the event.
                prefs.edit().putBoolean("show_verification_dialog", true).apply()
                _state.update { it.copy(isLoading = false, isAuthenticated = true, isEmailVerified = false) }
                _events.emit(AuthEvent.ShowVerificationDialog)
            } catch (e: Exception) {
                val message = e.message ?: "Sign up failed"
                _state.update { it.copy(isLoading = false, error = message) }
                _events.emit(AuthEvent.ShowError(message))
            }
        }
    }

    fun signIn(email: String, password: String) {
        viewModelScope.launch {
            _state.update { it.copy(isLoading = true, error = null) }
            try {
                val user = checkNotNull(auth.signInWithEmailAndPassword(email.trim(), password).await().user) {
                    "Sign in failed"
                }
                loadUserDocument(user)
            } catch (e: Exception) {
                // Unlike signUp, a sign-in failure emits no event; only state.error carries it.
                _state.update { it.copy(isLoading = false, error = e.message ?: "Sign in failed") }
            }
        }
    }

    fun setRememberMe(rememberMe: Boolean) {
        prefs.edit().putBoolean("remember_me", rememberMe).apply()
        _state.update { it.copy(rememberMe = rememberMe) }
    }

    fun sendPasswordResetEmail(email: String) {
        if (email.isBlank()) {
            _state.update { it.copy(error = "Please enter your email", passwordResetSent = false) }
            return
        }
        viewModelScope.launch {
            _state.update { it.copy(error = null, passwordResetSent = false) }
            try {
                auth.sendPasswordResetEmail(email.trim()).await()
                _state.update { it.copy(passwordResetSent = true) }
            } catch (e: Exception) {
                _state.update { it.copy(error = e.message ?: "Could not send the reset email") }
            }
        }
    }

    fun clearPasswordResetSent() {
        _state.update { it.copy(passwordResetSent = false, error = null) }
    }

    /** Setting userDocument lets the screen route the user on. */
    private suspend fun loadUserDocument(user: FirebaseUser) {
        // The snapshot is stored even when the document does not exist, so a non-null userDocument
        // does not mean users/{uid} exists; in that case the screen reads a null accountType.
        val document = db.collection("users").document(user.uid).get().await()
        _state.update {
            it.copy(
                isLoading = false,
                isAuthenticated = true,
                isEmailVerified = user.isEmailVerified,
                userDocument = document
            )
        }
    }
}
