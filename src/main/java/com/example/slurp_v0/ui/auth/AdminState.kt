/*
 * Holds one immutable snapshot of the admin screen's state: the login form, loading and feedback
 * messages, user and rating counts, the user list, debug log lines, and which users have
 * permission updates in progress.
 */
package com.example.slurp_v0.ui.auth

import com.example.slurp_v0.data.model.UserProfile

/**
 * The defaults describe an idle, unauthenticated screen with zero counts and empty collections, so
 * `AdminState()` is a valid starting state.
 */
data class AdminState(
    val isLoading: Boolean = false,
    val error: String? = null,
    val successMessage: String? = null,
    val isAuthenticated: Boolean = false,
    val showLoginDialog: Boolean = false,
    val username: String = "",
    val password: String = "",

    val totalFreeUsers: Int = 0,
    val totalBusinessUsers: Int = 0,
    val totalRatings: Int = 0,
    val usersWithEconomicPermission: Int = 0,
    val allUsers: List<UserProfile> = emptyList(),
    val debugLogs: List<String> = emptyList(),
    val showDebugLogs: Boolean = false,
    val updatingUserPermissions: Set<String> = emptySet() // traccia quali utenti sono in aggiornamento
)
