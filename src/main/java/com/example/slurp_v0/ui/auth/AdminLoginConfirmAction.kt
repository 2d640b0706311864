/*
 * Checks the admin login form against fixed credentials. On a match it closes the dialog, clears
 * the fields and the error, then calls the access callback. Otherwise it only sets an error
 * message.
 */
package com.example.slurp_v0.ui.auth

import androidx.compose.runtime.MutableState

internal class AdminLoginConfirmAction(
    private val onAdminAccess: () -> Unit,
    private val adminUsername: MutableState<String>,
    private val adminPassword: MutableState<String>,
    private val showAdminLoginDialog: MutableState<Boolean>,
    private val adminError: MutableState<String?>
) : () -> Unit {
    override fun invoke() {
        // Only the username is trimmed, so stray spaces in the password make the check fail.
        if (adminUsername.value.trim() == "admin_user" && adminPassword.value == "YOUR_ADMIN_PASSWORD") {
            showAdminLoginDialog.value = false
            adminUsername.value = ""
            adminPassword.value = ""
            adminError.value = null
            // The dialog state is reset before the callback runs, so the callback sees a closed,
            // empty dialog.
            onAdminAccess()
        } else {
            adminError.value = "Invalid credentials"
        }
    }
}
