/*
 * Hides the password reset dialog, then calls clearPasswordResetSent on the view model so
 * reopening starts fresh.
 */
package com.example.slurp_v0.ui.auth

import androidx.compose.runtime.MutableState

internal class PasswordResetDismissAction(
    private val viewModel: AuthViewModel,
    private val showResetPassword: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showResetPassword.value = false
        viewModel.clearPasswordResetSent()
    }
}
