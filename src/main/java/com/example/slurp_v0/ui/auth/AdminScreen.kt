/*
 * Renders the admin console from AdminViewModel's state. Until that state reports an authenticated
 * admin, the screen renders only a login dialog; after that, a scrollable list shows statistics,
 * bulk actions, optional debug logs, messages and one card per user. Every button forwards to a
 * view model method, and the screen keeps no state of its own, so any result appears only when the
 * view model publishes new state and the list recomposes. Leaving the dialog or signing out also
 * calls onBack, handing navigation back to the caller.
 */
package com.example.slurp_v0.ui.auth

import androidx.compose.foundation.layout.*
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ExitToApp
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.*
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel

/**
 * viewModel() scopes the AdminViewModel to the current ViewModelStoreOwner, so its state,
 * including a completed login, survives recomposition and configuration changes.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AdminScreen(onBack: () -> Unit, viewModel: AdminViewModel = viewModel()) {
    val state by viewModel.state.collectAsState()

    // Runs once on entry; an admin already signed in within this view model skips the dialog.
    LaunchedEffect(Unit) {
        if (!state.isAuthenticated) viewModel.showLoginDialog()
    }

    // While not authenticated nothing else is drawn; if showLoginDialog is false, as in the frame
    // before the effect runs, the screen is empty.
    if (!state.isAuthenticated) {
        if (state.showLoginDialog) {
            // Dismissing by tapping outside or pressing back behaves like Cancel: the dialog is
            // hidden and the caller navigates away, so an unauthenticated user cannot stay on this
            // screen.
            AlertDialog(
                onDismissRequest = { viewModel.hideLoginDialog(); onBack() },
                title = { Text("Admin Login") },
                text = {
                    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                        OutlinedTextField(
                            value = state.username,
                            onValueChange = viewModel::updateUsername,
                            label = { Text("Username") },
                            singleLine = true
                        )
                        OutlinedTextField(
                            value = state.password,
                            onValueChange = viewModel::updatePassword,
                            label = { Text("Password") },
                            singleLine = true,
                            visualTransformation = PasswordVisualTransformation()
                        )
                        // Smart casts do not work through the delegated state, hence the !! after
                        // this check.
                        if (!state.error.isNullOrBlank()) {
                            Text(state.error!!, color = MaterialTheme.colorScheme.error)
                        }
                    }
                },
                confirmButton = { TextButton(onClick = viewModel::authenticateAdmin) { Text("Login") } },
                dismissButton = {
                    TextButton(onClick = { viewModel.hideLoginDialog(); onBack() }) { Text("Cancel") }
                }
            )
        }
        // Returning here keeps the Scaffold out of composition until authentication succeeds.
        return
    }

    Scaffold(
        topBar = {
            CenterAlignedTopAppBar(
                title = { Text("Admin Console") },
                actions = {
                    IconButton(onClick = viewModel::refreshData) {
                        Icon(imageVector = Icons.Default.Refresh, contentDescription = "Refresh")
                    }
                    IconButton(onClick = { viewModel.signOut(); onBack() }) {
                        Icon(imageVector = Icons.AutoMirrored.Filled.ExitToApp, contentDescription = "Sign Out")
                    }
                }
            )
        }
    ) { padding ->
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            item {
                Card(modifier = Modifier.fillMaxWidth()) {
                    Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                        Text("Statistics", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
                        Text("Free users: ${state.totalFreeUsers}")
                        Text("Business users: ${state.totalBusinessUsers}")
                        Text("Ratings: ${state.totalRatings}")
                        Text("Economic permission: ${state.usersWithEconomicPermission}")
                    }
                }
            }
            item {
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Both buttons only call the view model; any change they cause shows up only
                    // once it publishes new state.
                    Button(onClick = viewModel::initializeEconomicPermissions) { Text("Initialize Permissions") }
                    OutlinedButton(onClick = viewModel::toggleDebugLogs) {
                        Text(if (state.showDebugLogs) "Hide Debug Logs" else "Show Debug Logs")
                    }
                }
            }
            // Each log string becomes its own lazy item, placed between the action row and the
            // messages.
            if (state.showDebugLogs) {
                items(state.debugLogs) { log -> Text(log, style = MaterialTheme.typography.bodySmall) }
            }
            // clearError and clearSuccess set "" rather than null, so blank means nothing to show.
            if (!state.error.isNullOrBlank()) {
                item {
                    MessageRow(state.error!!, MaterialTheme.colorScheme.error, viewModel::clearError)
                }
            }
            if (!state.successMessage.isNullOrBlank()) {
                item {
                    MessageRow(state.successMessage!!, MaterialTheme.colorScheme.primary, viewModel::clearSuccess)
                }
            }
            // The spinner is a separate list item above the user cards, so users already loaded
            // stay visible while loading.
            if (state.isLoading) {
                item {
                    Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                        CircularProgressIndicator()
                    }
                }
            }
            // Keying by uid lets the lazy list keep each card's identity when users are reordered
            // or replaced; two users with the same uid would make LazyColumn throw.
            items(state.allUsers, key = { it.uid }) { user ->
                Card(modifier = Modifier.fillMaxWidth()) {
                    Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                        Text(user.email, fontWeight = FontWeight.Bold)
                        Text("Account type: ${user.accountType}", style = MaterialTheme.typography.bodySmall)
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Text("Economic ratings")
                            // The switch shows the stored flag and asks the view model to invert
                            // it; it is disabled while the uid is listed in
                            // updatingUserPermissions, which blocks repeated taps for that user
                            // meanwhile, and the permission_ plus uid tag lets UI tests find each
                            // user's switch.
                            Switch(
                                checked = user.canSubmitEconomicRatings,
                                onCheckedChange = { viewModel.toggleEconomicPermission(user.uid) },
                                enabled = user.uid !in state.updatingUserPermissions,
                                modifier = Modifier.testTag("permission_" + user.uid)
                            )
                        }
                        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                            // Selection is derived from accountType, so a value other than
                            // FREE_USER or BUSINESS_USER leaves both chips unselected; tapping the
                            // selected chip sends the same type again.
                            FilterChip(
                                selected = user.accountType == "FREE_USER",
                                onClick = { viewModel.setUserAccountType(user.uid, "FREE_USER") },
                                label = { Text("Free") }
                            )
                            FilterChip(
                                selected = user.accountType == "BUSINESS_USER",
                                onClick = { viewModel.setUserAccountType(user.uid, "BUSINESS_USER") },
                                label = { Text("Business") }
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * weight(1f) gives the text the remaining width, so a long message wraps instead of pushing the
 * Dismiss button off the row.
 */
@Composable
private fun MessageRow(message: String, color: Color, onDismiss: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(message, color = color, modifier = Modifier.weight(1f))
        TextButton(onClick = onDismiss) { Text("Dismiss") }
    }
}
