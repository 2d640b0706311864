/*
 * Drives the auth screen from two sources: AuthViewModel's state flow, read for errors, the reset
 * flag and the loaded user document, and its event flow, which goes to AuthEventCollector together
 * with the verification flag and the snackbar host. Form fields and dialog visibility live in
 * remembered MutableState holders owned here and passed to AuthScreenContent and to action objects
 * such as PasswordResetDismissAction. The verification flag starts from the auth_prefs
 * preferences, so the dialog can reappear after the screen is recreated.
 */
package com.example.slurp_v0.ui.auth

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel

/**
 * Sign-in / sign-up screen: AuthScreenContent inside a Scaffold with a snackbar host, plus the
 * password reset, email verification and admin login dialogs. Once the view model has loaded the
 * signed-in user's document, a business user goes through ProfileLoadedHandler and anyone else
 * straight to onFirstAction.
 */
@Composable
fun AuthScreen(
    onFirstAction: () -> Unit,
    onSecondAction: () -> Unit,
    onBusinessInfoRequired: () -> Unit,
    viewModel: AuthViewModel = viewModel()
) {
    val context = LocalContext.current
    // Kept as the State holder rather than unwrapped with by, so the remembered AuthScreenContent
    // below gets a reference it can read current values through.
    val state = viewModel.state.collectAsState()
    val isSignUp = remember { mutableStateOf(false) }
    val email = remember { mutableStateOf("") }
    val password = remember { mutableStateOf("") }
    val isPasswordVisible = remember { mutableStateOf(false) }
    val accountType = remember { mutableStateOf("FREE_USER") }
    val showResetPassword = remember { mutableStateOf(false) }
    val resetEmail = remember { mutableStateOf("") }
    val showAdminLoginDialog = remember { mutableStateOf(false) }
    val adminUsername = remember { mutableStateOf("") }
    val adminPassword = remember { mutableStateOf("") }
    val adminError = remember { mutableStateOf<String?>(null) }
    // Shown again at start for as long as the prefs say the user has not dismissed it.
    val showVerificationDialog = remember {
        // Mode 0 is Context.MODE_PRIVATE, the same file AuthViewModel opens; its signUp writes
        // true under show_verification_dialog.
        mutableStateOf(
            context.getSharedPreferences("auth_prefs", 0).getBoolean("show_verification_dialog", false)
        )
    }
    val snackbarHostState = remember { SnackbarHostState() }
    val scope = rememberCoroutineScope()

    // Keyed on the view model, so collection starts once and restarts only if a different view
    // model is passed; because the shared flow has no replay, events emitted while nothing
    // collects are lost.
    LaunchedEffect(viewModel) {
        viewModel.events.collect(AuthEventCollector(scope, showVerificationDialog, snackbarHostState))
    }
    // Keyed on the snapshot, so routing runs once per loaded document, and a new snapshot from a
    // later sign-in routes again.
    state.value.userDocument?.let { document ->
        LaunchedEffect(document) {
            // A missing accountType field counts as not business and goes straight to
            // onFirstAction.
            if (document.getString("accountType") == "BUSINESS_USER") {
                ProfileLoadedHandler(onFirstAction, onBusinessInfoRequired)(document)
            } else {
                onFirstAction()
            }
        }
    }

    // The holders above are remembered, so the content keeps the same instances (see its docs).
    val content = remember(viewModel) {
        // Since this object is rebuilt only when the view model changes, passing plain values
        // instead of holders here would freeze them at their first values.
        AuthScreenContent(
            state, isSignUp, email, password, isPasswordVisible, viewModel,
            showResetPassword, accountType, showAdminLoginDialog
        )
    }
    Scaffold(snackbarHost = { SnackbarHost(snackbarHostState) }) { paddingValues ->
        content(paddingValues)
    }

    if (showResetPassword.value) {
        val dismiss = PasswordResetDismissAction(viewModel, showResetPassword)
        AlertDialog(
            onDismissRequest = dismiss,
            title = { Text("Reset Password") },
            text = {
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    OutlinedTextField(
                        value = resetEmail.value,
                        onValueChange = { resetEmail.value = it },
                        label = { Text("Email") },
                        singleLine = true
                    )
                    // The dialog shows the screen-wide error, so a sign-in error still in state
                    // appears as soon as it opens, until a Send replaces or clears it.
                    if (state.value.passwordResetSent) {
                        Text("Password reset email sent", color = MaterialTheme.colorScheme.primary)
                    }
                    state.value.error?.let { Text(it, color = MaterialTheme.colorScheme.error) }
                }
            },
            confirmButton = {
                TextButton(onClick = PasswordResetRequestAction(viewModel, resetEmail)) { Text("Send") }
            },
            dismissButton = { TextButton(onClick = dismiss) { Text("Cancel") } }
        )
    }

    // The same holder is passed to AuthEventCollector and to the dismiss action, so this dialog
    // follows whatever either writes to it.
    if (showVerificationDialog.value) {
        val dismiss = VerificationDialogDismissAction(context, showVerificationDialog)
        AlertDialog(
            onDismissRequest = dismiss,
            title = { Text("Verify your email") },
            text = { Text("A verification link has been sent to your address. Open it to verify your account.") },
            confirmButton = { TextButton(onClick = dismiss) { Text("OK") } }
        )
    }

    // AdminLoginConfirmAction gets onSecondAction, the credential holders, the dialog flag and the
    // error holder but no view model, so admin login from this screen never touches
    // AuthViewModel's state.
    if (showAdminLoginDialog.value) {
        val dismiss = AdminLoginDismissAction(showAdminLoginDialog, adminUsername, adminPassword, adminError)
        AlertDialog(
            onDismissRequest = dismiss,
            title = { Text("Admin Login") },
            text = {
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    OutlinedTextField(
                        value = adminUsername.value,
                        onValueChange = AdminUsernameChangeHandler(adminUsername),
                        label = { Text("Username") },
                        singleLine = true
                    )
                    OutlinedTextField(
                        value = adminPassword.value,
                        onValueChange = AdminPasswordChangeHandler(adminPassword),
                        label = { Text("Password") },
                        visualTransformation = PasswordVisualTransformation(),
                        singleLine = true
                    )
                    adminError.value?.let { Text(it, color = MaterialTheme.colorScheme.error) }
                }
            },
            confirmButton = {
                TextButton(
                    onClick = AdminLoginConfirmAction(
                        onSecondAction, adminUsername, adminPassword, showAdminLoginDialog, adminError
                    )
                ) { Text("Login") }
            },
            dismissButton = { TextButton(onClick = dismiss) { Text("Cancel") } }
        )
    }
}
