/*
 * Writes each new password text straight into the shared state, with no trimming or checks.
 */
package com.example.slurp_v0.ui.auth

import androidx.compose.runtime.MutableState

internal class AdminPasswordChangeHandler(
    private val adminPassword: MutableState<String>
) : (String) -> Unit {
    override fun invoke(value: String) {
        adminPassword.value = value
    }
}
