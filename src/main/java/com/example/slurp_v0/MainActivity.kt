package com.example.slurp_v0

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.compose.rememberNavController
import com.example.slurp_v0.ui.components.BottomNavBar
import com.example.slurp_v0.ui.navigation.NavGraph

@Composable
    fun MainScreen(isBusinessUser: Boolean) {
        // One controller serves the bottom bar and NavGraph, so both use the same back stack
        // across recompositions.
        val navController = rememberNavController()

        // The padding keeps screens clear of the bottom bar.
        Scaffold(
            bottomBar = {
                BottomNavBar(navController = navController, isBusinessUser = isBusinessUser)
            }
        ) { paddingValues ->
            NavGraph(navController = navController, modifier = Modifier.padding(paddingValues))
        }
    }
