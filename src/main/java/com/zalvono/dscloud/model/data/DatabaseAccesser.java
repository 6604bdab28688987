/*
 * Wraps a SyncingTaskDao, turning SessionInfo objects into SyncingTaskEntity rows and back.
 * Session ids arrive as BigInteger: updates and deletes pass longValue(), which keeps only the low
 * 64 bits, while querySessionById passes the decimal string. The update and delete methods return
 * the DAO's int result unchanged. addSession refuses a second session with the same local path.
 * Most members are package-private, so only classes in this package can call them.
 */
package com.zalvono.dscloud.model.data;

import com.zalvono.dscloud.jni.SessionInfo;
import com.zalvono.dscloud.log.SynoLog;
import com.zalvono.dscloud.model.room.SyncingTaskDao;
import com.zalvono.dscloud.model.room.SyncingTaskEntity;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.math.BigInteger;
import java.util.Collection;

/**
 * Database access for sessions.
 */
public class DatabaseAccesser {
    private static final String LOG_TAG = DatabaseAccesser.class.getSimpleName();

    private final SyncingTaskDao mSyncingTaskDao;

    public DatabaseAccesser(SyncingTaskDao taskDao) {
        mSyncingTaskDao = taskDao;
    }

    /**
     * Returns 0, with nothing inserted, when a session with the same local path already exists;
     * otherwise it returns the DAO's insert result. The lookup and the insert are two separate DAO
     * calls.
     */
    long addSession(SessionInfo session) {
        SessionInfo sameSession = querySessionByPath(session.getLocalPath());
        if (sameSession != null) {
            return 0;
        } else {
            return mSyncingTaskDao.insert(session.toSessionEntity());
        }
    }

    /**
     * The loaded entity goes straight to fromSessionEntity, so what an unknown id yields depends
     * on that method.
     */
    SessionInfo querySessionById(BigInteger sessionId) {
        return SessionInfo.fromSessionEntity(mSyncingTaskDao.loadById(sessionId.toString()));
    }

    SessionInfo querySessionByPath(String localPath) {
        SyncingTaskEntity entity = mSyncingTaskDao.loadByPath(localPath);
        if (entity != null) {
            return SessionInfo.fromSessionEntity(entity);
        } else {
            return null;
        }
    }

    int updateSessionConnectionId(BigInteger sessionId, int connectionId) {
        return mSyncingTaskDao.updateConnectionId(sessionId.longValue(), connectionId);
    }

    int updateSessionStatus(BigInteger sessionId, int status) {
        return mSyncingTaskDao.updateConnectionStatus(sessionId.longValue(), status);
    }

    int updateSessionLocalStorage(BigInteger sessionId, String localStoragePath, String localPath) {
        return mSyncingTaskDao.updateLocalPath(sessionId.longValue(), localStoragePath, localPath);
    }

    int updateSessionReadOnly(BigInteger sessionId, boolean isReadOnly) {
        return mSyncingTaskDao.updateReadOnly(sessionId.longValue(), isReadOnly);
    }

    int updateSessionShareName(BigInteger sessionId, String shareName, String virtualPath) {
        return mSyncingTaskDao.updateShareFolder(sessionId.longValue(), shareName, virtualPath);
    }

    /**
     * The sync direction is stored as its enum constant's name() string, together with the other
     * option fields.
     */
    int updateSessionOption(BigInteger sessionId, SessionOptions options) {
        SyncDirectionOption syncDirectionOption = options.getSyncDirectionOption();
        return mSyncingTaskDao.updateOptions(sessionId.longValue(),
                options.getSizePos(),
                options.getFormatFlag(),
                options.isRecursive(),
                options.isCreateMediaIndex(),
                syncDirectionOption.getSyncDirection().name(),
                syncDirectionOption.isDontSyncDeleted());
    }

    int deleteSession(BigInteger sessionId) {
        int deletedCount = mSyncingTaskDao.deleteById(sessionId.longValue());
        SynoLog.d(LOG_TAG, "deleteSession row = " + deletedCount);
        return deletedCount;
    }

    void deleteAll() {
        mSyncingTaskDao.deleteAll();
    }

    /**
     * blockingGet makes the caller wait until every row is converted, and an empty table gives an
     * empty list. The converter field is an instance initializer, so it is set before any call.
     */
    Collection<SessionInfo> loadSessions() {
        return Observable.fromIterable(mSyncingTaskDao.loadAll())
                .map(functionSessionEntityToSessionInfo)
                .toList().blockingGet();
    }

    // Below: Convert a SyncingTaskEntity to SessionInfo

    private Function<SyncingTaskEntity, SessionInfo> functionSessionEntityToSessionInfo =
            SessionInfo::fromSessionEntity;
}
