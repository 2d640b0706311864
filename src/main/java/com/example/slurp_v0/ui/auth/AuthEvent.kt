package com.example.slurp_v0.ui.auth

/** One-off messages from AuthViewModel to the screen, handled by AuthEventCollector. */
sealed class AuthEvent {
    object ShowVerificationDialog : AuthEvent()
    data class ShowError(val message: String) : AuthEvent()
}
