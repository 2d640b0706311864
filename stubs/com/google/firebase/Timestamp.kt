// Stand-in for Firebase's com.google.firebase.Timestamp (Firebase is served by no registry reached here).
package com.google.firebase

import java.util.Date

class Timestamp(private val date: Date) {
    fun toDate(): Date = Date(date.time)

    companion object {
        @JvmStatic
        fun now(): Timestamp = Timestamp(Date())
    }
}
