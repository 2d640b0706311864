package com.example.slurp_v0.ui.navigation

sealed class Screen(val route: String) {
    object Auth : Screen("auth")
    object Dashboard : Screen("dashboard")
    object SubmitRating : Screen("submit_rating")
    object ExploreData : Screen("explore_data")
    object Profile : Screen("profile")
    object BusinessInfo : Screen("business_info")
    object Admin : Screen("admin")
}
