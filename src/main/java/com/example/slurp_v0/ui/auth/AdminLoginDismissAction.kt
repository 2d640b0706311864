/*
 * Closes the admin login dialog and clears the username, password and error, so the dialog opens
 * empty with no old message next time.
 */
package com.example.slurp_v0.ui.auth

import androidx.compose.runtime.MutableState

internal class AdminLoginDismissAction(
    private val showAdminLoginDialog: MutableState<Boolean>,
    private val adminUsername: MutableState<String>,
    private val adminPassword: MutableState<String>,
    private val adminError: MutableState<String?>
) : () -> Unit {
    override fun invoke() {
        showAdminLoginDialog.value = false
        adminUsername.value = ""
        adminPassword.value = ""
        adminError.value = null
    }
}
