/*
 * Reacts to auth events taken from a flow. A verification event opens the verification dialog, and
 * an error event shows its message in a snackbar. Every other event is ignored.
 */
package com.example.slurp_v0.ui.auth

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

internal class AuthEventCollector(
    private val scope: CoroutineScope,
    private val showVerificationDialog: MutableState<Boolean>,
    private val snackbarHostState: SnackbarHostState
) : FlowCollector<AuthEvent> {
    override suspend fun emit(event: AuthEvent) {
        when (event) {
            is AuthEvent.ShowVerificationDialog -> {
                showVerificationDialog.value = true
            }
            is AuthEvent.ShowError -> {
                // showSnackbar suspends until the snackbar goes away, so it runs in its own
                // coroutine and emit returns at once for the next event.
                scope.launch {
                    snackbarHostState.showSnackbar(event.message)
                }
            }
            else -> Unit
        }
    }
}
