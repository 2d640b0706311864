/*
 * Keeps a business-user flag in step with Firebase sign-in and shows the Compose UI with it.
 * onCreate registers an auth listener and onDestroy removes it. On each auth change, a coroutine
 * looks up the profile and sets the flag. Because the flag is Compose state, setting it recomposes
 * MainScreen, which hands the flag to the bottom bar while the nav graph fills the scaffold body.
 */
package com.example.slurp_v0

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.lifecycle.lifecycleScope
import androidx.navigation.compose.rememberNavController
import com.example.slurp_v0.data.RatingRepository
import com.example.slurp_v0.ui.components.BottomNavBar
import com.example.slurp_v0.ui.navigation.NavGraph
import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.launch

class MainActivity : ComponentActivity() {

    /**
     * Held in Compose state so the content set in onCreate recomposes when it changes; it stays
     * false until the first profile lookup finishes.
     */
    private var isBusinessUser by mutableStateOf(false)

    // Recomputes isBusinessUser from the profile whenever a user signs in or out.
    private val authStateListener = FirebaseAuth.AuthStateListener { auth ->
        val uid = auth.currentUser?.uid
        lifecycleScope.launch {
            // A signed-out user (null uid) short-circuits to false with no lookup, and a missing
            // profile also gives false through the safe call.
            isBusinessUser = uid != null &&
                RatingRepository().getUserProfile(uid)?.accountType == "BUSINESS_USER"
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        FirebaseAuth.getInstance().addAuthStateListener(authStateListener)
        setContent {
            MaterialTheme {
                MainScreen(isBusinessUser)
            }
        }
    }

    override fun onDestroy() {
        // Pairs with the add in onCreate so auth changes stop reaching this activity.
        FirebaseAuth.getInstance().removeAuthStateListener(authStateListener)
        super.onDestroy()
    }
}

@Composable
    fun MainScreen(isBusinessUser: Boolean) {
        val navController = rememberNavController()

        Scaffold(
            bottomBar = {
                BottomNavBar(navController = navController, isBusinessUser = isBusinessUser)
            }
        ) { paddingValues ->
            NavGraph(navController = navController, modifier = Modifier.padding(paddingValues))
        }
    }
