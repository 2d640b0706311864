/*
 * Maps the Firestore users and ratings collections to UserProfile and Rating objects and back.
 * Every method is a suspend function that awaits its Firestore task, so a failed read or write
 * reaches the caller's coroutine as a thrown exception rather than a return value. Readers fill
 * each missing field with a default (empty string, 0.0, the current date, FREE_USER), so a sparse
 * document still maps to a complete object. Writers send plain maps whose keys must match the
 * field names the readers look up.
 */
package com.example.slurp_v0.data

import com.example.slurp_v0.data.model.Rating
import com.example.slurp_v0.data.model.UserProfile
import com.google.firebase.Timestamp
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import kotlinx.coroutines.tasks.await
import java.util.Date

/** Reads and writes the Firestore collections users and ratings. */
class RatingRepository {

    private val db = FirebaseFirestore.getInstance()

    /**
     * Returns null only when users/{uid} does not exist; a present document with missing fields
     * still yields a profile, e.g. a missing registrationDate becomes the time of this call.
     */
    suspend fun getUserProfile(uid: String): UserProfile? {
        val document = db.collection("users").document(uid).get().await()
        if (!document.exists()) return null
        return UserProfile(
            uid = document.id,
            email = document.getString("email") ?: "",
            registrationDate = document.getTimestamp("registrationDate")?.toDate() ?: Date(),
            accountType = document.getString("accountType") ?: "FREE_USER",
            companyName = document.getString("companyName") ?: "",
            macroSector = document.getString("macroSector") ?: "",
            mesoSector = document.getString("mesoSector") ?: "",
            governorate = document.getString("governorate") ?: "",
            delegation = document.getString("delegation") ?: "",
            canSubmitEconomicRatings = canSubmitEconomicRatingsReader(document)() ?: false
        )
    }

    /** Ratings the user gave. */
    suspend fun getUserRatings(uid: String): List<Rating> =
        db.collection("ratings").whereEqualTo("userId", uid).get().await().documents.map { it.toRating() }

    /** Ratings a business received: those naming its company as the actor. */
    suspend fun getBusinessRatings(companyName: String): List<Rating> =
        db.collection("ratings").whereEqualTo("actorName", companyName).get().await().documents.map { it.toRating() }

    /**
     * Reads the whole ratings collection in one query with no limit, so the work grows with every
     * stored rating.
     */
    suspend fun getAllRatings(): List<Rating> =
        db.collection("ratings").get().await().documents.map { it.toRating() }

    /**
     * add lets Firestore assign the document ID, so submitting the same rating twice stores two
     * documents; the Date is wrapped in a Timestamp so toRating can read it back with
     * getTimestamp.
     */
    suspend fun submitRating(rating: Rating) {
        db.collection("ratings").add(
            mapOf(
                "userId" to rating.userId,
                "actorName" to rating.actorName,
                "macroSector" to rating.macroSector,
                "mesoSector" to rating.mesoSector,
                "governorate" to rating.governorate,
                "delegation" to rating.delegation,
                "societalPerformance" to rating.societalPerformance,
                "indicatorCategory" to rating.indicatorCategory,
                "indicatorType" to rating.indicatorType,
                "rating" to rating.rating,
                "comment" to rating.comment,
                "currentValue" to rating.currentValue,
                "potentialValue" to rating.potentialValue,
                "timestamp" to Timestamp(rating.timestamp)
            )
        ).await()
    }

    /**
     * update, unlike set, fails when users/{uid} does not exist yet, and it leaves fields not
     * named here, such as email, accountType and the permission flag, untouched.
     */
    suspend fun saveBusinessInfo(
        uid: String,
        companyName: String,
        macroSector: String,
        mesoSector: String,
        governorate: String,
        delegation: String
    ) {
        db.collection("users").document(uid).update(
            mapOf(
                "companyName" to companyName,
                "macroSector" to macroSector,
                "mesoSector" to mesoSector,
                "governorate" to governorate,
                "delegation" to delegation
            )
        ).await()
    }

    /**
     * currentValue and potentialValue stay null when absent, while rating falls back to 0.0, so
     * callers can tell a missing value from a zero one; getDouble also reads a stored integer as a
     * Double.
     */
    private fun DocumentSnapshot.toRating() = Rating(
        userId = getString("userId") ?: "",
        actorName = getString("actorName") ?: "",
        macroSector = getString("macroSector") ?: "",
        mesoSector = getString("mesoSector") ?: "",
        governorate = getString("governorate") ?: "",
        delegation = getString("delegation") ?: "",
        societalPerformance = getString("societalPerformance") ?: "",
        indicatorCategory = getString("indicatorCategory") ?: "",
        indicatorType = getString("indicatorType") ?: "",
        rating = getDouble("rating") ?: 0.0,
        comment = getString("comment") ?: "",
        currentValue = getDouble("currentValue"),
        potentialValue = getDouble("potentialValue"),
        timestamp = getTimestamp("timestamp")?.toDate() ?: Date()
    )
}
