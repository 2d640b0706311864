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
    override suspend fun emit(it: AuthEvent) {
        when (it) {
            is AuthEvent.ShowVerificationDialog -> {
                showVerificationDialog.value = true
            }
            is AuthEvent.ShowError -> {
                scope.launch {
                    snackbarHostState.showSnackbar(it.message)
                }
            }
            else -> Unit
        }
    }
}
