package com.example.slurp_v0.ui.auth

import com.google.firebase.firestore.DocumentSnapshot

/**
 * State of the sign-in / sign-up screen. userDocument is the signed-in user's users/{uid}
 * document; once it is set the screen leaves for the Dashboard or Business Info.
 */
data class AuthState(
    val isLoading: Boolean = false,
    val error: String? = null,
    val isAuthenticated: Boolean = false,
    val isEmailVerified: Boolean = false,
    val rememberMe: Boolean = false,
    val passwordResetSent: Boolean = false,
    val userDocument: DocumentSnapshot? = null
)
