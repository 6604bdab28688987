/*
 * Keeps the user-data settings in a private SharedPreferences file named user_data and exposes
 * each one as a reactive Preference. INSTANCE stays null until initContext has been called.
 */
package com.zalvono.dscloud.model.data

import android.content.Context
import android.content.SharedPreferences

import com.f2prateek.rx.preferences2.Preference
import com.f2prateek.rx.preferences2.RxSharedPreferences

class UserDataManager private constructor(context: Context) {

    companion object {
        private var DEFAULT_VALUE__ENABLE_ANALYTICS = true
        private var DEFAULT_VALUE__LATEST_RECORD_DATE = 0L

        private var KEY__ENABLE_ANALYTICS = "enable_analytics"
        private var KEY__LATEST_RECORD_DATE = "latest_record_date"

        /**
         * Each initContext call replaces the instance with a new one built from the given context.
         */
        var INSTANCE: UserDataManager? = null
            private set

        fun initContext(context: Context) {
            INSTANCE = UserDataManager(context)
        }
    }

    var sharedPreferences: SharedPreferences
    var rxSharedPreferences: RxSharedPreferences

    var preferenceToEnableAnalytics: Preference<Boolean>
        private set
    var preferenceLatestRecordDate: Preference<Long>
        private set

    init {
        this.sharedPreferences = context.getSharedPreferences("user_data", Context.MODE_PRIVATE)

        this.rxSharedPreferences = RxSharedPreferences.create(this.sharedPreferences)

        // Analytics counts as enabled when no value is stored.
        this.preferenceToEnableAnalytics = this.rxSharedPreferences.getBoolean(KEY__ENABLE_ANALYTICS,
                DEFAULT_VALUE__ENABLE_ANALYTICS)
        // The default of 0 means no record yet, and UserDataAssistant treats any non-positive date
        // as never logged.
        this.preferenceLatestRecordDate = this.rxSharedPreferences.getLong(KEY__LATEST_RECORD_DATE,
                DEFAULT_VALUE__LATEST_RECORD_DATE)
    }
}
