/*
 * Hosts the app's screens in a Compose navigation graph that starts at sign-in, maps each Screen
 * route to its composable, and turns each screen's callbacks into back-stack operations. Once
 * sign-in succeeds, its entry is removed from the stack, and logging out pops every entry before
 * returning to it.
 */
package com.example.slurp_v0.ui.navigation

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import com.example.slurp_v0.BuildConfig
import com.example.slurp_v0.ui.auth.AdminScreen
import com.example.slurp_v0.ui.auth.AuthScreen
import com.example.slurp_v0.ui.business.BusinessInfoScreen
import com.example.slurp_v0.ui.dashboard.DashboardScreen
import com.example.slurp_v0.ui.explore.ExploreDataScreen
import com.example.slurp_v0.ui.profile.ProfileScreen
import com.example.slurp_v0.ui.submit.SubmitRatingScreen

@Composable
fun NavGraph(
    navController: NavHostController,
    modifier: Modifier = Modifier
) {
    NavHost(
        navController = navController,
        startDestination = Screen.Auth.route,
        modifier = modifier
    ) {
        composable(Screen.Dashboard.route) {
            DashboardScreen()
        }
        composable(Screen.SubmitRating.route) {
            SubmitRatingScreen(onBack = {
                if (!navController.popBackStack()) {
                    navController.navigate(Screen.Dashboard.route) { launchSingleTop = true }
                }
            })
        }
        composable(Screen.ExploreData.route) {
            ExploreDataScreen()
        }
        composable(Screen.Profile.route) {
            ProfileScreen(onBack = {
                navController.navigate(Screen.Dashboard.route) { popUpTo(Screen.Dashboard.route) { inclusive = true } }
            }, onLogout = { navController.navigate(Screen.Auth.route) { popUpTo(0) { inclusive = true } } })
        }
        composable(Screen.Auth.route) {
            AuthScreen(
                onFirstAction = { navController.navigate(Screen.Dashboard.route) { popUpTo(Screen.Auth.route) { inclusive = true } } },
                onSecondAction = { if (BuildConfig.DEBUG) navController.navigate(Screen.Admin.route) },
                onBusinessInfoRequired = { navController.navigate(Screen.BusinessInfo.route) { popUpTo(Screen.Auth.route) { inclusive = true } } }
            )
        }
        composable(Screen.BusinessInfo.route) {
            BusinessInfoScreen(onBack = {
                if (!navController.popBackStack()) {
                    navController.navigate(Screen.Dashboard.route) { launchSingleTop = true }
                }
            })
        }
        composable(Screen.Admin.route) {
            // Leaving the admin screen clears the whole back stack and returns to sign-in
            AdminScreen(onBack = { navController.navigate(Screen.Auth.route) { popUpTo(0) { inclusive = true } } })
        }
    }
}
