/*
 * Keeps an in-memory list of sync sessions that mirrors the database behind DatabaseAccesser. Each
 * write goes to the database first and then patches the list: additions append, deletions remove,
 * and field updates re-read the single row through reloadSession, while reloadSessions replaces
 * and re-sorts the whole list. The constructor starts a background reload, so queries made before
 * that finishes see an empty list. Every access to the list synchronizes on the list itself, and
 * list-returning methods hand out new collections rather than the shared list.
 */
package com.zalvono.dscloud.model.data;

import com.zalvono.dscloud.jni.ReportStatus;
import com.zalvono.dscloud.jni.SessionInfo;
import com.zalvono.dscloud.util.Util;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Manage an in-memory representation of sessions
 */
public class SessionManager {

    /**
     * Database gateway taken from the store; persisted changes go through it before the in-memory
     * list is touched.
     */
    private DatabaseAccesser mDatabaseAccesser;
    private SessionDatabaseStore mSessionDatabaseStore;
    /**
     * Shared cache of sessions that also serves as the lock for every access, so replacing this
     * reference would break the synchronization.
     */
    private List<SessionInfo> mSessionList = new ArrayList<>();

    SessionManager(SessionDatabaseStore sessionDatabaseStore) {
        mSessionDatabaseStore = sessionDatabaseStore;
        mDatabaseAccesser = mSessionDatabaseStore.getDatabaseAccesser();
        // Loads from the database off the caller's thread, so the constructor returns before the
        // list is filled.
        new Thread(this::init).start();
    }

    private void init() {
        reloadSessions();
    }

    public long addSession(SessionInfo sessionInfo) {
        // A returned id of 0 is treated as failure, and the list is then left unchanged.
        long sessionId = mDatabaseAccesser.addSession(sessionInfo);
        if (sessionId != 0) {
            synchronized (mSessionList) {
                mSessionList.add(sessionInfo);
            }
        }
        return sessionId;
    }

    public SessionInfo querySessionByPath(String pathInPath) {
        SessionInfo sessionInfo = null;
        synchronized (mSessionList) {
            // The loop does not stop at the first hit, so if several sessions share the path, the
            // last one in list order is returned; null means no match.
            for (SessionInfo session : mSessionList) {
                if (session.getLocalPath().equals(pathInPath)) sessionInfo = session;
            }
        }
        return sessionInfo;
    }

    public SessionInfo querySessionByVirtualPath(int connectionId, String virtualPath) {
        SessionInfo sessionInfo = null;
        synchronized (mSessionList) {
            for (SessionInfo session : mSessionList) {
                if (session.getConnectionId() == connectionId
                        && session.getVirtualPath().equals(virtualPath)) {
                    sessionInfo = session;
                }
            }
        }
        return sessionInfo;
    }

    /**
     * @return the session whose local path is the prefix of given local path
     */
    public SessionInfo querySessionByPathPrefix(String pathInPath) {
        SessionInfo sessionInfo = null;
        synchronized (mSessionList) {
            for (SessionInfo session : mSessionList) {
                String localPath = session.getLocalPath();
                // Util.isAncestorPath decides the prefix test; when several nested sessions match,
                // the one latest in list order wins, not necessarily the deepest.
                if (Util.isAncestorPath(localPath, pathInPath)) {
                    sessionInfo = session;
                }
            }
        }
        return sessionInfo;
    }

    public List<SessionInfo> querySessionListByConnectionId(int connectionId) {
        List<SessionInfo> sessionList = new ArrayList<>();
        synchronized (mSessionList) {
            for (SessionInfo session : mSessionList) {
                if (session.getConnectionId() == connectionId) {
                    sessionList.add(session);
                }
            }
        }
        return sessionList;
    }

    public Collection<SessionInfo> querySessionListByViewId(int connectionId, BigInteger viewId) {
        Collection<SessionInfo> sessionList = new ArrayList<>();
        synchronized (mSessionList) {
            for (SessionInfo session : mSessionList) {
                // Both connection and view id must match; view ids are compared with equals
                // because BigInteger values are objects.
                if (session.getConnectionId() == connectionId && session.getViewId().equals(viewId))
                    sessionList.add(session);
            }
        }
        return sessionList;
    }

    public SessionInfo getSessionById(BigInteger sessionId) {
        SessionInfo sessionInfo = null;
        synchronized (mSessionList) {
            for (SessionInfo session : mSessionList) {
                if (session.getSessionId().equals(sessionId)) sessionInfo = session;
            }
        }
        return sessionInfo;
    }

    public SessionInfo getSessionById(String sessionId) {
        // new BigInteger throws NumberFormatException for a non-numeric string.
        return getSessionById(new BigInteger(sessionId));
    }

    public void deleteSession(BigInteger sessionId) {
        // The row is deleted before the lookup, which reads only the in-memory list, so the entry
        // to remove is still found.
        mDatabaseAccesser.deleteSession(sessionId);
        SessionInfo sessionInfo = getSessionById(sessionId);
        synchronized (mSessionList) {
            mSessionList.remove(sessionInfo);
        }
    }

    public void deleteAll() {
        mDatabaseAccesser.deleteAll();
        synchronized (mSessionList) {
            mSessionList.clear();
        }
    }

    public List<SessionInfo> getSessionList() {
        synchronized (mSessionList) {
            // Returns a copy so callers can iterate without holding the lock while other threads
            // change the list.
            return new ArrayList<>(mSessionList);
        }
    }

    public List<SessionInfo> loadAndGetSessionList() {
        reloadSessions();
        return getSessionList();
    }

    public boolean hasSession() {
        synchronized (mSessionList) {
            return !mSessionList.isEmpty();
        }
    }

    /**
     * Groups the connection's sessions by view id; for example sessions A and B on view 7 and C on
     * view 9 give {7: [A, B], 9: [C]}.
     */
    public Map<BigInteger, Collection<SessionInfo>> getSessionMapByConnectionId(int connectionId) {
        Map<BigInteger, Collection<SessionInfo>> sessionMap = new HashMap<>();
        synchronized (mSessionList) {
            for (SessionInfo session : mSessionList) {
                if (session.getConnectionId() == connectionId) {
                    BigInteger viewId = session.getViewId();
                    Collection<SessionInfo> viewIdInSessions;
                    if (sessionMap.containsKey(viewId)) {
                        viewIdInSessions = sessionMap.get(viewId);
                    } else {
                        viewIdInSessions = new ArrayList<>();
                    }
                    viewIdInSessions.add(session);
                    sessionMap.put(viewId, viewIdInSessions);
                }
            }
        }
        return sessionMap;
    }

    public Collection<SessionInfo> getSessionsOfConnectionId(int connectionId) {
        Collection<SessionInfo> sessions = new ArrayList<>();
        synchronized (mSessionList) {
            for (SessionInfo session : mSessionList) {
                if (session.getConnectionId() == connectionId) {
                    sessions.add(session);
                }
            }
        }
        return sessions;
    }

    public boolean checkSubFolderExist(int connectionId, String parentVirtualPath) {
        // Appending the slash makes the test match whole path segments: for parent "/photos",
        // "/photos/2020" counts, "/photos2" does not, and "/photos/" itself fails the length
        // check.
        parentVirtualPath += "/";
        synchronized (mSessionList) {
            for (SessionInfo session : mSessionList) {
                if (session.getConnectionId() != connectionId) continue;
                String virtualPath = session.getVirtualPath();
                if (virtualPath.length() > parentVirtualPath.length() &&
                        virtualPath.startsWith(parentVirtualPath)) {
                    return true;
                }
            }
        }
        return false;
    }

    public void reloadSessions() {
        // The database read happens outside the lock so other threads are not blocked during the
        // load; clear and addAll run under the lock so readers never see a half-filled list.
        Collection<SessionInfo> sessionInfoList = mDatabaseAccesser.loadSessions();
        synchronized (mSessionList) {
            mSessionList.clear();
            mSessionList.addAll(sessionInfoList);
            // Orders sessions by the last name of their virtual path using String.compareTo, so
            // ordering is case-sensitive, and sessions with equal names keep their loaded order
            // because Collections.sort is stable.
            Collections.sort(mSessionList, new Comparator<SessionInfo>() {
                @Override
                public int compare(SessionInfo sessionInfo, SessionInfo sessionInfo2) {
                    return Util.getNameFromPath(sessionInfo.getVirtualPath()).compareTo(
                            Util.getNameFromPath(sessionInfo2.getVirtualPath()));
                }
            });
        }
    }

    public void updateSessionConnectionId(BigInteger sessionId, int connectionId) {
        mDatabaseAccesser.updateSessionConnectionId(sessionId, connectionId);
        // Refreshes only this session's entry from the database instead of reloading every
        // session.
        reloadSession(sessionId);
    }

    public void updateSessionStatus(BigInteger sessionId, ReportStatus.SyncType newStatus) {
        updateSessionStatus(sessionId, newStatus.getId());
    }

    private void updateSessionStatus(BigInteger sessionId, int status) {
        mDatabaseAccesser.updateSessionStatus(sessionId, status);
        reloadSession(sessionId);
    }

    public void updateSessionLocalStorage(
            BigInteger sessionId, String localStoragePath, String localPath) {
        mDatabaseAccesser.updateSessionLocalStorage(sessionId, localStoragePath, localPath);
        reloadSession(sessionId);
    }

    public void updateSessionReadOnly(BigInteger sessionId, boolean readOnly) {
        mDatabaseAccesser.updateSessionReadOnly(sessionId, readOnly);
        reloadSession(sessionId);
    }

    public void updateSessionShareName(
            BigInteger sessionId, String newShareName, String newVirtualPath) {
        mDatabaseAccesser.updateSessionShareName(sessionId, newShareName, newVirtualPath);
        reloadSession(sessionId);
    }

    public void updateSessionOption(BigInteger sessionId, SessionOptions sessionOptions) {
        mDatabaseAccesser.updateSessionOption(sessionId, sessionOptions);
        reloadSession(sessionId);
        SessionInfo session = getSessionById(sessionId);
        // updateNoMedia runs on the freshly loaded object, since reloadSession has replaced the
        // old entry in the list.
        if (session != null) session.updateNoMedia();
    }

    private void reloadSession(BigInteger sessionId) {
        // Fetched before taking the lock, as in reloadSessions.
        SessionInfo sessionInfo = mDatabaseAccesser.querySessionById(sessionId);
        ArrayList<SessionInfo> sessionList = new ArrayList<>();
        synchronized (mSessionList) {
            // Rebuilds the list in its existing order, swapping the matching entry for the fresh
            // copy; if the id is not in the list, nothing is added.
            for (SessionInfo sessionItem : mSessionList) {
                if (sessionItem.getSessionId().equals(sessionId)) {
                    sessionList.add(sessionInfo);
                } else {
                    sessionList.add(sessionItem);
                }
            }
            // Callers still holding the old SessionInfo object keep the unchanged old copy, since
            // the entry is replaced rather than modified.
            mSessionList.clear();
            mSessionList.addAll(sessionList);
        }
    }
}
