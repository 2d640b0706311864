package com.example.slurp_v0

import com.example.slurp_v0.ui.profile.ProfileViewModel
import com.google.firebase.auth.FirebaseAuth

/** Provides the view models that outlive a single screen. */
class AppContainer {

    private var profileViewModel: ProfileViewModel? = null
    private var profileUserId: String? = null

    /** The same view model while the signed-in user stays the same; a new one after another user signs in. */
    fun provideProfileViewModel(): ProfileViewModel {
        val uid = FirebaseAuth.getInstance().currentUser?.uid
        val current = profileViewModel
        if (current != null && uid == profileUserId) return current
        profileUserId = uid
        return ProfileViewModel().also { profileViewModel = it }
    }
}
