/*
 * Requests a reset email for the email text as it is at click time, with no trimming or checks
 * here.
 */
package com.example.slurp_v0.ui.auth

import androidx.compose.runtime.MutableState

internal class PasswordResetRequestAction(
    private val viewModel: AuthViewModel,
    private val email: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        viewModel.sendPasswordResetEmail(email.value)
    }
}
