// Stand-in for Cloud Firestore's snapshots (see FirebaseFirestore.kt in this folder).
package com.google.firebase.firestore

import com.google.firebase.Timestamp
import java.util.Date

class DocumentSnapshot internal constructor(val id: String, val data: Map<String, Any?>?) {

    fun exists(): Boolean = data != null

    /**
     * Only top-level keys are looked up here; Firestore reads a dotted field name as a path into
     * nested maps.
     */
    fun get(field: String): Any? = data?.get(field)

    fun getString(field: String): String? = get(field)?.let { it as? String ?: throw typeError(field, it, "String") }

    fun getBoolean(field: String): Boolean? = get(field)?.let { it as? Boolean ?: throw typeError(field, it, "Boolean") }

    fun getLong(field: String): Long? = get(field)?.let { (it as? Number ?: throw typeError(field, it, "Number")).toLong() }

    fun getDouble(field: String): Double? = get(field)?.let { (it as? Number ?: throw typeError(field, it, "Number")).toDouble() }

    fun getTimestamp(field: String): Timestamp? = when (val value = get(field)) {
        null -> null
        is Timestamp -> value
        is Date -> Timestamp(value)
        else -> throw typeError(field, value, "Timestamp")
    }

    private fun typeError(field: String, value: Any, type: String) =
        RuntimeException("Field '$field' is not a $type (found ${value::class.java.simpleName})")
}

class QuerySnapshot internal constructor(val documents: List<DocumentSnapshot>) {

    fun size(): Int = documents.size
}
