/*
 * Writes each new username text into the shared state as typed; it is trimmed only when the login
 * is confirmed.
 */
package com.example.slurp_v0.ui.auth

import androidx.compose.runtime.MutableState

internal class AdminUsernameChangeHandler(
    private val adminUsername: MutableState<String>
) : (String) -> Unit {
    override fun invoke(value: String) {
        adminUsername.value = value
    }
}
