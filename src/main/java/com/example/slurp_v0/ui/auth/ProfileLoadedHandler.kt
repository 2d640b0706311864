/*
 * Routes a loaded profile document. When all five business fields hold non-blank text, it calls
 * the success callback. Otherwise it calls the callback that asks for business info.
 */
package com.example.slurp_v0.ui.auth

import com.google.firebase.firestore.DocumentSnapshot

internal class ProfileLoadedHandler(
    private val onAuthSuccess: () -> Unit,
    private val onBusinessInfoRequired: () -> Unit
) : (DocumentSnapshot) -> Unit {
    override fun invoke(document: DocumentSnapshot) {
        // Check if essential business information exists
        val companyName = document.getString("companyName") ?: ""
        val macroSector = document.getString("macroSector") ?: ""
        val mesoSector = document.getString("mesoSector") ?: ""
        val governorate = document.getString("governorate") ?: ""
        val delegation = document.getString("delegation") ?: ""

        // All essential business fields are filled
        if (companyName.isNotBlank() &&
            macroSector.isNotBlank() &&
            mesoSector.isNotBlank() &&
            governorate.isNotBlank() &&
            delegation.isNotBlank()
        ) {
            onAuthSuccess()
        } else {
            // Business info is incomplete
            onBusinessInfoRequired()
        }
    }
}
