/*
 * Drives an admin screen: it gates access behind a login dialog, reads the Firestore users and
 * ratings collections to build counts and a user list, and writes permission and account-type
 * changes back to user documents. All data the UI sees lives in one immutable AdminState inside a
 * MutableStateFlow, and each method replaces it with a copy through update, so observers of state
 * see every step. loadAdminData runs only after authenticateAdmin succeeds, and the write methods
 * work from the allUsers list it loaded. initializeEconomicPermissions and setUserAccountType call
 * loadAdminData again after writing, while toggleEconomicPermission patches the loaded list in
 * place. Network work runs in viewModelScope, so it is cancelled when the ViewModel is cleared.
 */
package com.example.slurp_v0.ui.auth

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.slurp_v0.data.RatingRepository
import com.example.slurp_v0.data.model.UserProfile
import com.google.firebase.Timestamp
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import java.util.Date

class AdminViewModel : ViewModel() {

    /**
     * Its string form is logged by loadAdminData, but the Firestore reads and writes below all go
     * through FirebaseFirestore.getInstance directly.
     */
    private val ratingRepository = RatingRepository()
    
    /**
     * The mutable flow stays private and the UI gets only the read-only view, so every change must
     * go through the methods here.
     */
    private val _state = MutableStateFlow(AdminState())
    val state: StateFlow<AdminState> = _state.asStateFlow()

    fun showLoginDialog() {
        // Clears any error left from an earlier failed attempt so a reopened dialog does not show
        // a stale message.
        _state.update { it.copy(showLoginDialog = true, error = null) }
    }

    fun hideLoginDialog() {
        // Wipes the typed credentials along with the error, so reopening the dialog starts blank.
        _state.update { 
            it.copy(
                showLoginDialog = false, 
                username = "", 
                password = "", 
                error = null
            ) 
        }
    }

    fun updateUsername(username: String) {
        _state.update { it.copy(username = username) }
    }

    fun updatePassword(password: String) {
        _state.update { it.copy(password = password) }
    }

    fun authenticateAdmin() {
        // The username is trimmed but the password is not. For example, " admin " is compared as
        // "admin", but a password typed as "pw " stays different from "pw".
        val currentState = _state.value
        val username = currentState.username.trim()
        val password = currentState.password

        // The check runs after trimming, so a username made only of spaces counts as empty.
        if (username.isEmpty() || password.isEmpty()) {
            _state.update { it.copy(error = "Please enter both username and password") }
            return
        }

        // Simple hardcoded authentication
        if (username == "ADMIN_USERNAME_PLACEHOLDER" && password == "ADMIN_PASSWORD_PLACEHOLDER") {
            // On a match the dialog closes and data loads. On a mismatch only error is set, and
            // the dialog and typed values stay as they are.
            _state.update { 
                it.copy(
                    isAuthenticated = true, 
                    showLoginDialog = false,
                    error = null
                )
            }
            loadAdminData()
        } else {
            _state.update { it.copy(error = "Invalid credentials") }
        }
    }

    fun loadAdminData() {
        viewModelScope.launch {
            try {
                // Create a local list to collect logs
                val localLogs = mutableListOf<String>()
                
                // Resets loading, error and logs at the start, so logs from any earlier run,
                // including ones added with addLog, are dropped here.
                _state.update { it.copy(isLoading = true, error = null, debugLogs = emptyList()) }
                
                // Collects into the local list and prints to stdout
                fun appendLog(message: String) {
                    localLogs.add(message)
                    println("AdminViewModel: $message")
                }
                
                // appendLog writes only to localLogs and stdout. The lines reach state in one step
                // at the final update, so the UI shows no logs while loading runs.
                appendLog("Starting loadAdminData")
                appendLog("RatingRepository instance: $ratingRepository")
                
                // Check authentication status
                val auth = com.google.firebase.auth.FirebaseAuth.getInstance()
                // currentUser is null when nobody is signed in. It is only logged, and the reads
                // below go ahead either way.
                val currentUser = auth.currentUser
                appendLog("Firebase Auth current user: ${currentUser?.uid ?: "null"}")
                appendLog("Firebase Auth is signed in: ${currentUser != null}")
                
                val db = com.google.firebase.firestore.FirebaseFirestore.getInstance()
                
                try {
                    // Read the users collection
                    appendLog("Reading users from Firestore users collection...")
                    // Fetches the whole users collection. await suspends until the Task completes
                    // and throws on failure, which lands in the inner catch.
                    val usersSnapshot = db.collection("users").get().await()
                    appendLog("Found ${usersSnapshot.size()} users in users collection")
                    
                    // Check if we can read ANY document from users collection
                    if (usersSnapshot.size() > 0) {
                        val firstUser = usersSnapshot.documents.first()
                        appendLog("First user document ID: ${firstUser.id}")
                        appendLog("First user document data: ${firstUser.data}")
                    } else {
                        // When users is empty, each name is probed with limit(1), so each probe
                        // reads at most one document. Each probe has its own try, so a failing
                        // collection is logged and the loop moves on.
                        appendLog("No users found in 'users' collection")
                        
                        // Try reading from other possible collections
                        val collections = listOf("users", "ratings", "admins", "user", "rating", "admin")
                        collections.forEach { collectionName ->
                            try {
                                val snapshot = db.collection(collectionName).limit(1).get().await()
                                appendLog("Collection '$collectionName' has ${snapshot.size()} documents")
                                if (snapshot.size() > 0) {
                                    val doc = snapshot.documents.first()
                                    appendLog("Sample document from '$collectionName': ${doc.data}")
                                }
                            } catch (e: Exception) {
                                appendLog("Error reading collection '$collectionName': ${e.message}")
                            }
                        }
                    }
                    
                    // Process users
                    val allUsers = usersSnapshot.documents.mapNotNull { userDoc ->
                        try {
                            // Missing fields fall back to defaults: email becomes "", accountType
                            // becomes FREE_USER and the flag becomes false. If reading a document
                            // throws, it is logged and dropped through null, and the others are
                            // kept.
                            val uid = userDoc.id
                            val email = userDoc.getString("email") ?: ""
                            val accountType = userDoc.getString("accountType") ?: "FREE_USER" // Default to FREE_USER
                            val canSubmitEconomicRatings = userDoc.getBoolean("canSubmitEconomicRatings") ?: false
                            // The date is read first as a Timestamp, then as epoch milliseconds if
                            // that throws, and otherwise set to the current time. For example, a
                            // stored 1000L makes getTimestamp throw, and getLong then gives
                            // Date(1000).
                            val registrationDate = try {
                                userDoc.getTimestamp("registrationDate")?.toDate() ?: Date()
                            } catch (e: Exception) {
                                try {
                                    userDoc.getLong("registrationDate")?.let { Date(it) } ?: Date()
                                } catch (e2: Exception) {
                                    Date()
                                }
                            }
                            
                            appendLog("User: $email (ID: $uid) - accountType: $accountType, canSubmitEconomicRatings: $canSubmitEconomicRatings")
                            
                            // accountType is uppercased here, so a stored "free_user" counts in
                            // the FREE_USER tally below. The log line above still shows the raw
                            // value.
                            UserProfile(
                                uid = uid,
                                email = email,
                                registrationDate = registrationDate,
                                accountType = accountType.uppercase(),
                                canSubmitEconomicRatings = canSubmitEconomicRatings
                            )
                        } catch (e: Exception) {
                            appendLog("Error processing user document ${userDoc.id}: ${e.message}")
                            null
                        }
                    }
                    
                    // Get stats directly from database
                    val ratingsSnapshot = db.collection("ratings").get().await()
                    // The count comes from fetching every rating document and taking the snapshot
                    // size.
                    val totalRatings = ratingsSnapshot.size()
                    
                    // These compare against the uppercased types. Any other type counts in neither
                    // tally, so Free plus Business can be lower than allUsers.size.
                    val totalFreeUsers = allUsers.count { it.accountType == "FREE_USER" }
                    val totalBusinessUsers = allUsers.count { it.accountType == "BUSINESS_USER" }
                    val usersWithEconomicPermission = allUsers.count { it.canSubmitEconomicRatings }
                    
                    appendLog("Final stats - Ratings: $totalRatings, Users: ${allUsers.size}, Free: $totalFreeUsers, Business: $totalBusinessUsers")
                    
                    _state.update { 
                        it.copy(
                            isLoading = false,
                            totalRatings = totalRatings,
                            totalFreeUsers = totalFreeUsers,
                            totalBusinessUsers = totalBusinessUsers,
                            usersWithEconomicPermission = usersWithEconomicPermission,
                            allUsers = allUsers,
                            debugLogs = localLogs.toList() // Set all collected logs at once
                        )
                    }
                    
                } catch (firestoreException: Exception) {
                    appendLog("Error reading from Firestore: ${firestoreException.message}")
                    firestoreException.printStackTrace()
                    // Rethrowing sends control to the outer catch, which replaces debugLogs with
                    // just the fatal line. Lines gathered before the failure then appear only on
                    // stdout.
                    throw firestoreException
                }
                
            } catch (e: Exception) {
                val errorLog = "Fatal error: ${e.message}"
                val localErrorLogs = mutableListOf(errorLog)
                
                println("AdminViewModel: Fatal error: ${e.message}")
                e.printStackTrace()
                
                _state.update { 
                    it.copy(
                        isLoading = false,
                        error = e.message,
                        debugLogs = localErrorLogs.toList()
                    )
                }
            }
        }
    }
    
    /**
     * Unlike appendLog, each call emits a new state right away. These lines last only until the
     * next loadAdminData clears debugLogs.
     */
    private fun addLog(message: String) {
        // Appends a message to the debug logs held in state
        _state.update { 
            it.copy(debugLogs = it.debugLogs + message) 
        }
    }

    fun toggleEconomicPermission(userId: String) {
        viewModelScope.launch {
            try {
                val currentState = _state.value
                // An unknown userId ends the coroutine silently, before anything is marked as
                // updating.
                val user = currentState.allUsers.find { it.uid == userId } ?: return@launch
                
                // Prevent multiple rapid calls
                if (currentState.updatingUserPermissions.contains(userId)) {
                    return@launch
                }
                
                // The new value comes from the snapshot at call time. For example, a user whose
                // flag is false gets true.
                val newPermission = !user.canSubmitEconomicRatings
                
                // Mark this user as being updated
                _state.update { 
                    it.copy(updatingUserPermissions = it.updatingUserPermissions + userId)
                }
                
                // Small delay before writing to Firestore
                kotlinx.coroutines.delay(100)
                
                try {
                    // Update in Firestore
                    val db = com.google.firebase.firestore.FirebaseFirestore.getInstance()
                    // Writes the flag and an updatedAt timestamp together. Firestore update fails
                    // if the document does not exist.
                    db.collection("users").document(userId).update(
                        mapOf(
                            "canSubmitEconomicRatings" to newPermission,
                            "updatedAt" to Timestamp.now()
                        )
                    ).await()
                    
                    // Update local state, on the latest user list
                    _state.update { 
                        // The list is rebuilt from the latest state, not from the earlier
                        // snapshot, so a reload that finished in between is not overwritten. For
                        // example, if three users had the flag and one is switched off, the count
                        // becomes 2.
                        val updatedUsers = it.allUsers.map { u -> 
                            if (u.uid == userId) u.copy(canSubmitEconomicRatings = newPermission) else u 
                        }
                        val newCount = updatedUsers.count { u -> u.canSubmitEconomicRatings }
                        it.copy(
                            allUsers = updatedUsers,
                            usersWithEconomicPermission = newCount,
                            successMessage = "Permission updated successfully for ${user.email}",
                            error = null,
                            updatingUserPermissions = it.updatingUserPermissions - userId
                        )
                    }
                    
                    addLog("✓ Successfully updated economic permission for ${user.email} to $newPermission")
                } catch (e: Exception) {
                    // The message is chosen by case-sensitive substring tests on the exception
                    // text. "permission" is tested first, so a message containing both words gets
                    // the first text.
                    val errorMessage = if (e.message?.contains("permission") == true) {
                        "Admin doesn't have permission to update user permissions. This feature requires proper Firestore security rules."
                    } else if (e.message?.contains("insufficient") == true) {
                        "Insufficient permissions. Admin access to user management requires elevated privileges."
                    } else {
                        "Failed to update permission: ${e.message}"
                    }
                    
                    addLog("✗ Failed to update permission for ${user.email}: ${e.message}")
                    
                    _state.update { 
                        it.copy(
                            error = errorMessage,
                            successMessage = null,
                            updatingUserPermissions = it.updatingUserPermissions - userId
                        )
                    }
                }
            } catch (e: Exception) {
                // This outer catch also removes the id, so the user is not left stuck in
                // updatingUserPermissions.
                _state.update { 
                    it.copy(
                        error = "Failed to update permission: ${e.message}",
                        successMessage = null,
                        updatingUserPermissions = it.updatingUserPermissions - userId
                    )
                }
            }
        }
    }

    fun signOut() {
        _state.update { 
            // Returns everything to defaults, including isAuthenticated and the loaded data. No
            // Firebase sign-out call is made here.
            AdminState() // Reset to initial state
        }
    }

    fun clearError() {
        _state.update { it.copy(error = "") }
    }

    fun clearSuccess() {
        _state.update { it.copy(successMessage = "") }
    }

    fun toggleDebugLogs() {
        // Flips only the visibility flag and leaves the collected logs untouched.
        _state.update { it.copy(showDebugLogs = !it.showDebugLogs) }
    }
    
    fun refreshData() {
        viewModelScope.launch {
            // loadAdminData starts its own coroutine and manages isLoading itself, so this launch
            // returns as soon as that coroutine is started.
            _state.update { it.copy(isLoading = true, error = null, successMessage = null) }
            loadAdminData()
        }
    }
    
    fun initializeEconomicPermissions() {
        viewModelScope.launch {
            try {
                addLog("Initializing economic permissions for all users...")
                val currentState = _state.value
                // Works from the users already loaded, not a fresh read, and picks only FREE_USER
                // accounts. It sets their flag to false.
                val usersToUpdate = currentState.allUsers.filter { 
                    it.accountType == "FREE_USER" // Initialize permissions for free users by default
                }
                
                addLog("Found ${usersToUpdate.size} free users to initialize")
                
                var successCount = 0
                var errorCount = 0
                
                // Writes run one at a time, each awaited, and each in its own try so one failure
                // does not stop the loop. For example, five free users with one failed write log
                // "4 success, 1 errors".
                for (user in usersToUpdate) {
                    try {
                        val db = com.google.firebase.firestore.FirebaseFirestore.getInstance()
                        db.collection("users").document(user.uid).update(
                            mapOf(
                                "canSubmitEconomicRatings" to false,
                                "updatedAt" to Timestamp.now()
                            )
                        ).await()
                        successCount++
                        addLog("✓ Initialized permissions for ${user.email}")
                    } catch (e: Exception) {
                        errorCount++
                        addLog("✗ Failed to initialize permissions for ${user.email}: ${e.message}")
                    }
                }
                
                // The reload that follows clears debugLogs when it starts, so these addLog lines
                // leave state soon after they appear.
                addLog("Initialization complete: $successCount success, $errorCount errors")
                
                // Refresh data to reflect changes
                loadAdminData()
                
            } catch (e: Exception) {
                addLog("Error during initialization: ${e.message}")
                _state.update { 
                    it.copy(error = "Failed to initialize permissions: ${e.message}")
                }
            }
        }
    }
    
    fun setUserAccountType(userId: String, accountType: String) {
        viewModelScope.launch {
            try {
                // The value is written as given. loadAdminData uppercases it on read, so
                // "business_user" counts as BUSINESS_USER after the reload.
                addLog("Setting account type for user $userId to $accountType")
                
                val db = com.google.firebase.firestore.FirebaseFirestore.getInstance()
                db.collection("users").document(userId).update(
                    mapOf(
                        "accountType" to accountType,
                        "updatedAt" to Timestamp.now()
                    )
                ).await()
                
                addLog("✓ Successfully set account type for user $userId to $accountType")
                
                // Refresh data to reflect changes
                loadAdminData()
                
            } catch (e: Exception) {
                // On failure no reload happens, so the list keeps the account type it had before.
                addLog("✗ Failed to set account type for user $userId: ${e.message}")
                _state.update { 
                    it.copy(error = "Failed to set account type: ${e.message}")
                }
            }
        }
    }
}
