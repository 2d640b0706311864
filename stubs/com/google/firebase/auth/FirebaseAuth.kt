// Stand-in for Firebase Authentication (Firebase is served by no registry reached here): accounts are kept in
// memory for the life of the process; no mail is really sent.
package com.google.firebase.auth

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID

class FirebaseUser internal constructor(val uid: String) {
    // No mail is sent, so no address is ever verified here.
    val isEmailVerified: Boolean = false

    fun sendEmailVerification(): Task<Void> = Tasks.forResult(null)
}

class AuthResult internal constructor(val user: FirebaseUser?)

class FirebaseAuth private constructor() {

    fun interface AuthStateListener {
        fun onAuthStateChanged(auth: FirebaseAuth)
    }

    private class Account(val user: FirebaseUser, val password: String)

    private val accounts = mutableMapOf<String, Account>()
    private val listeners = mutableListOf<AuthStateListener>()

    var currentUser: FirebaseUser? = null
        private set(value) {
            field = value
            listeners.toList().forEach { it.onAuthStateChanged(this) }
        }

    /**
     * Returned tasks are already complete, so result can be read at once, unlike Firebase
     * Authentication, whose tasks finish later; failures are plain IllegalArgument or IllegalState
     * exceptions, not FirebaseAuthException subclasses.
     */
    fun createUserWithEmailAndPassword(email: String, password: String): Task<AuthResult> {
        val key = email.trim().lowercase()
        return when {
            !key.matches(Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) ->
                Tasks.forException(IllegalArgumentException("The email address is badly formatted."))
            accounts.containsKey(key) ->
                Tasks.forException(IllegalStateException("The email address is already in use by another account."))
            password.length < 6 ->
                Tasks.forException(IllegalArgumentException("The given password is invalid. [ Password should be at least 6 characters ]"))
            else -> {
                val user = FirebaseUser(UUID.randomUUID().toString().replace("-", "").take(28))
                accounts[key] = Account(user, password)
                currentUser = user
                Tasks.forResult(AuthResult(user))
            }
        }
    }

    fun signInWithEmailAndPassword(email: String, password: String): Task<AuthResult> {
        val account = accounts[email.trim().lowercase()]
        if (account == null || account.password != password) {
            return Tasks.forException(IllegalArgumentException("The supplied auth credential is incorrect, malformed or has expired."))
        }
        currentUser = account.user
        return Tasks.forResult(AuthResult(account.user))
    }

    fun sendPasswordResetEmail(email: String): Task<Void> =
        if (accounts.containsKey(email.trim().lowercase())) {
            Tasks.forResult(null)
        } else {
            Tasks.forException(IllegalArgumentException("There is no user record corresponding to this identifier."))
        }

    fun signOut() {
        currentUser = null
    }

    fun addAuthStateListener(listener: AuthStateListener) {
        listeners.add(listener)
        // The new listener is called at once on the caller's thread here; Firebase calls it later
        // on the main thread.
        listener.onAuthStateChanged(this)
    }

    fun removeAuthStateListener(listener: AuthStateListener) {
        listeners.remove(listener)
    }

    companion object {
        private var instance: FirebaseAuth? = null

        @JvmStatic
        @Synchronized
        fun getInstance(): FirebaseAuth = instance ?: FirebaseAuth().also { instance = it }
    }
}
