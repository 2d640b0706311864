/*
 * Hides the verification dialog and saves false under show_verification_dialog in the auth_prefs
 * preferences.
 */
package com.example.slurp_v0.ui.auth

import android.content.Context

import androidx.compose.runtime.MutableState

internal class VerificationDialogDismissAction(
    private val context: Context,
    private val showVerificationDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showVerificationDialog.value = false
        // Mode 0 is private mode, and apply() writes to disk asynchronously.
        val prefs = context.getSharedPreferences("auth_prefs", 0)
        prefs.edit().putBoolean("show_verification_dialog", false).apply()
    }
}
