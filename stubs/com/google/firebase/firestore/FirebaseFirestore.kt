// Stand-in for Cloud Firestore (Firebase is served by no registry reached here): a small document store kept in
// memory for the life of the process. Collections hold documents in insertion order; values are kept as written.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID

class FirebaseFirestore private constructor() {

    internal val collections = mutableMapOf<String, MutableMap<String, Map<String, Any?>>>()

    fun collection(collectionPath: String): CollectionReference = CollectionReference(this, collectionPath)

    companion object {
        private var instance: FirebaseFirestore? = null

        @JvmStatic
        @Synchronized
        fun getInstance(): FirebaseFirestore = instance ?: FirebaseFirestore().also { instance = it }
    }
}

open class Query internal constructor(
    internal val store: FirebaseFirestore,
    internal val path: String,
    private val filters: List<Pair<String, Any?>> = emptyList(),
    private val maxCount: Long = Long.MAX_VALUE
) {
    fun whereEqualTo(field: String, value: Any?): Query = Query(store, path, filters + (field to value), maxCount)

    fun limit(limit: Long): Query = Query(store, path, filters, limit)

    /**
     * Results keep write order here, while Firestore orders by document ID; matching uses Kotlin
     * ==, so 1 and 1.0 differ here though Firestore treats equal numbers as equal.
     */
    fun get(): Task<QuerySnapshot> = synchronized(store) {
        val documents = (store.collections[path] ?: emptyMap<String, Map<String, Any?>>()).entries
            .filter { (_, data) -> filters.all { (field, value) -> data.containsKey(field) && data[field] == value } }
            .take(maxCount.coerceAtMost(Int.MAX_VALUE.toLong()).toInt())
            .map { (id, data) -> DocumentSnapshot(id, data) }
        Tasks.forResult(QuerySnapshot(documents))
    }
}

class CollectionReference internal constructor(store: FirebaseFirestore, path: String) : Query(store, path) {

    fun document(documentPath: String): DocumentReference = DocumentReference(store, path, documentPath)

    fun add(data: Map<String, Any?>): Task<DocumentReference> {
        val reference = document(UUID.randomUUID().toString().replace("-", "").take(20))
        reference.set(data)
        return Tasks.forResult(reference)
    }
}

class DocumentReference internal constructor(
    private val store: FirebaseFirestore,
    private val path: String,
    val id: String
) {
    fun get(): Task<DocumentSnapshot> = synchronized(store) {
        Tasks.forResult(DocumentSnapshot(id, store.collections[path]?.get(id)))
    }

    fun set(data: Map<String, Any?>): Task<Void> = synchronized(store) {
        store.collections.getOrPut(path) { linkedMapOf() }[id] = LinkedHashMap(data)
        Tasks.forResult(null)
    }

    fun update(data: Map<String, Any?>): Task<Void> = synchronized(store) {
        val documents = store.collections[path]
        val existing = documents?.get(id)
            ?: return Tasks.forException(FirebaseFirestoreException("NOT_FOUND: No document to update: $path/$id"))
        documents[id] = LinkedHashMap(existing) + data
        Tasks.forResult(null)
    }
}

class FirebaseFirestoreException internal constructor(message: String) : Exception(message)
