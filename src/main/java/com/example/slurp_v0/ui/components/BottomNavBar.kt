package com.example.slurp_v0.ui.components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Business
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Map
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.navigation.NavHostController
import androidx.navigation.compose.currentBackStackEntryAsState
import com.example.slurp_v0.ui.navigation.Screen

private class BottomNavItem(val screen: Screen, val label: String, val icon: ImageVector)

/**
 * Moves between the signed-in screens on the shared back stack; hidden on sign-in and admin screens.
 */
@Composable
fun BottomNavBar(navController: NavHostController, isBusinessUser: Boolean) {
    val backStackEntry by navController.currentBackStackEntryAsState()
    val currentRoute = backStackEntry?.destination?.route
    if (currentRoute == null || currentRoute == Screen.Auth.route || currentRoute == Screen.Admin.route) return

    val items = listOf(
        BottomNavItem(Screen.Dashboard, "Dashboard", Icons.Filled.Home),
        BottomNavItem(Screen.SubmitRating, "Submit Rating", Icons.Filled.Star),
        BottomNavItem(Screen.ExploreData, "Explore Data", Icons.Filled.Map),
        BottomNavItem(Screen.Profile, "Profile", Icons.Filled.Person)
    ) + if (isBusinessUser) listOf(BottomNavItem(Screen.BusinessInfo, "Business Info", Icons.Filled.Business)) else emptyList()

    NavigationBar {
        items.forEach { item ->
            NavigationBarItem(
                selected = currentRoute == item.screen.route,
                onClick = {
                    // Dashboard stays the base of the stack; re-selecting a tab does not stack a copy.
                    navController.navigate(item.screen.route) {
                        popUpTo(Screen.Dashboard.route)
                        launchSingleTop = true
                    }
                },
                icon = { Icon(imageVector = item.icon, contentDescription = null) },
                label = { Text(item.label) }
            )
        }
    }
}
