package com.example.slurp_v0.data

import com.google.firebase.firestore.DocumentSnapshot

// Reads the economic-ratings permission flag; null when the field is absent
internal fun canSubmitEconomicRatingsReader(snapshot: DocumentSnapshot): () -> Boolean? =
    { snapshot.getBoolean("canSubmitEconomicRatings") }
