package com.zalvono.dscloud.model.data

import com.f2prateek.rx.preferences2.Preference
import com.google.firebase.analytics.FirebaseAnalytics
import com.zalvono.dscloud.jni.ConnectionInfo
import com.zalvono.dscloud.jni.SessionInfo
import com.zalvono.dscloud.model.room.Converters

import io.reactivex.Completable

import java.util.Date
import java.util.concurrent.TimeUnit

import javax.inject.Inject
import javax.inject.Provider

class UserDataAssistant @Inject constructor() {

    companion object {
        private var EFFECTIVE_THREASHOLD = 14 // Days within which a connection counts as active.

        private var SECONDS_PER_DAY = 86400 // Seconds per day.
        private var ADD_CONNECTION = "add_connection"
        private var ADD_TASK = "add_task"
    }

    @set:Inject
    lateinit var mFirebaseAnalytics: FirebaseAnalytics

    @set:Inject
    lateinit var mUserDataGenerator: UserDataGenerator

    @set:Inject
    lateinit var mConnectionManagerProvider: Provider<ConnectionManager>

    @set:Inject
    lateinit var mSessionManagerProvider: Provider<SessionManager>

    @set:Inject
    lateinit var mUserDataManager: UserDataManager

    /**
     * Waits 20 seconds, then runs checkAndDoLog on the Rx timer thread; the subscription is not
     * kept, so it cannot be cancelled.
     */
    fun triggerLog() {
        Completable.complete()
                .delay(20, TimeUnit.SECONDS)
                .subscribe {
                    checkAndDoLog()

                }
    }

    /**
     * Check if the logging should be executed or not.
     */
    fun checkAndDoLog() {

        val timeCurrent = getCurrent()
        val preTimeTrigger = loadUserDataRecordDate()

        if (preTimeTrigger != null) {
            // Logs at most once per 7 days. The stored time is rounded down to whole days, so a
            // record at day 100, 15:00 allows the next log from day 107, 00:00. The day product is
            // Int arithmetic (604,800,000 ms).
            if (timeCurrent.time < preTimeTrigger.time + SECONDS_PER_DAY * 7 * 1000) {
                return
            }
        }

        // The date is saved only after doLog returns, so if doLog throws, the next trigger tries
        // again.
        doLog()
        saveUserDataRecordDate(timeCurrent)
    }

    private fun doLog() {
        val connectionMgr = mConnectionManagerProvider.get()
        val sessionMgr = mSessionManagerProvider.get()

        connectionMgr.connectionList.forEach { conn ->
            val currentTime = getCurrent()
            val preTimeAddConnection = conn.latestConnectedDate

            // 86400 * 14 * 1000 = 1,209,600,000 is computed as an Int. A threshold above 24 days
            // overflows Int before it is added to the Long.
            val effectiveDateOfAddConnectionTime = Date(preTimeAddConnection.time + SECONDS_PER_DAY * EFFECTIVE_THREASHOLD * 1000)

            // Log the connection and its sessions if it was connected within the last
            // EFFECTIVE_THREASHOLD days, or if the effective date is zero.
            if (effectiveDateOfAddConnectionTime.time == 0L ||
                    effectiveDateOfAddConnectionTime.after(currentTime)) {

                val listSession = sessionMgr.getSessionsOfConnectionId(conn.connectionId)
                // The task count sent is the number of sessions found for this connection.
                handleAddConnection(conn, listSession.size)
                listSession.forEach { session ->
                    handleAddSession(session!!)
                }
            }
        }
    }

    /**
     * Generate the UserData of the Connection.
     *
     * @param connectionInfo input info
     * @param taskCount  count of tasks
     */
    private fun handleAddConnection(connectionInfo: ConnectionInfo, taskCount: Int) {

        val bundle = mUserDataGenerator.generateForConnection(connectionInfo, taskCount)
        mFirebaseAnalytics.logEvent(ADD_CONNECTION, bundle)
    }

    /**
     * Generate the UserData of the Session.
     *
     * @param sessionInfo input info
     */
    private fun handleAddSession(sessionInfo: SessionInfo) {

        val bundle = mUserDataGenerator.generateForSession(sessionInfo)
        mFirebaseAnalytics.logEvent(ADD_TASK, bundle)
    }

    private fun getCurrent(): Date {
        return Date()
    }

    private fun getPreferenceUserDataRecordDate(): Preference<Long> {
        return mUserDataManager.preferenceLatestRecordDate
    }

    /**
     * Save the date that the analytics triggered in UserData.
     *
     * @param date the date want to save.
     */
    private fun saveUserDataRecordDate(date: Date) {
        val roundedCurrentMillis = Converters().dateToTimestamp(date)!!

        val pref = getPreferenceUserDataRecordDate()
        pref.set(roundedCurrentMillis)
    }

    /**
     * Retrieve the date the analytics triggered from UserData.
     *
     * @return the date was triggered, or null if it was never triggered.
     */
    private fun loadUserDataRecordDate(): Date? {
        // Stays 0 if the read or cast fails, which makes this return null, so a log runs.
        var lastRecordDateMillis: Long = 0

        try {
            val any = getPreferenceUserDataRecordDate().get()
            lastRecordDateMillis = (any as Number).toLong()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Rounds down to a multiple of 86,400,000 ms, so 1,000,090,000 becomes 950,400,000.
        lastRecordDateMillis = lastRecordDateMillis / (SECONDS_PER_DAY * 1000) * (SECONDS_PER_DAY * 1000)

        if (lastRecordDateMillis <= 0) {
            return null
        }

        return Converters().fromTimestamp(lastRecordDateMillis)
    }
}
