/*
 * getInstance builds the single instance on its first call and loads the sessions from
 * DatabaseAccesser. Each later call reloads the array from the database before returning, so a
 * caller sees the database contents as of that call. The lookups scan the cached array by
 * position, by session id or by virtual path.
 */
package com.zalvono.dscloud;

import android.content.Context;

import com.zalvono.dscloud.jni.SessionInfo;
import com.zalvono.dscloud.util.DatabaseAccesser;

import java.math.BigInteger;

/**
 * Process-wide cache of the sessions stored in the database. Reads lock on a dedicated lock object.
 */
public class SessionManager {


	private DatabaseAccesser mDBHelper;
	private SessionInfo[] mSessions;
	private final Object mLock = new Object();
	private Context mContext;

	/**
	 * Only one instance exists; it keeps the context from the first getInstance call.
	 */
	private static SessionManager instance = null;

	public static SessionManager getInstance(Context context) {
		if (instance == null) {
			instance = new SessionManager(context);
		} else {
			instance.reloadSessions();
		}
		return instance;
	}

	private SessionManager(Context context){
		mContext = context;
		mDBHelper = DatabaseAccesser.getInstance(mContext);
		mSessions = mDBHelper.loadSessions();
	}

	public SessionInfo getSession(int position)
	{
		synchronized ( mLock )
		{
			// A negative position or one at or past the array length returns null instead of
			// throwing.
			return position<mSessions.length&&position>=0?mSessions[position]:null;
		}
	}
	
	public SessionInfo getSession(BigInteger sess_id)
	{
		synchronized ( mLock )
		{
			// Linear scan that returns the first session with an equal id, or null if none
			// matches.
			for ( SessionInfo info : mSessions )
				if (info.getSessionId().equals(sess_id))
					return info;
		}
		return null;
	}
	
	public int getSessionCount()
	{
		synchronized ( mLock )
		{
			return mSessions.length;
		}
	}
	
	public SessionInfo[] getSessions()
	{
		synchronized ( mLock )
		{
			return mSessions;
		}
	}
	
	public boolean checkSubFolderExist(String virtual_path)
	{
		synchronized ( mLock )
		{
			for (SessionInfo s : mSessions)
			{
				String v_path = s.getVirtualPath();
				// Needs a strictly longer path that starts with the argument: "/a/b" counts for
				// "/a", but "/a" itself does not.
				if (v_path.length()>virtual_path.length()&&v_path.startsWith(virtual_path))
					return true;
			}
			return false;
		}
	}
	
	public SessionInfo checkExist(String virtual_path)
	{
		synchronized ( mLock )
		{
			// Returns the first session whose virtual path equals the argument, or null.
			for (int i = 0 ; i<mSessions.length ; i++)
				if (mSessions[i].getVirtualPath().equals(virtual_path))
					return mSessions[i];
			return null;
		}
	}
	
	public boolean isRecursive(String virtual_path)
	{
		synchronized ( mLock )
		{
			for ( SessionInfo s : mSessions )
				if ( s.getVirtualPath().equals(virtual_path) )
					return s.isRecursive();
			// A path that no session has is reported as not recursive.
			return false;
		}
	}
	
	public boolean isRecursive(int position)
	{
		SessionInfo s = getSession(position);
		// A position out of range gives false.
		return s!=null?s.isRecursive():false;
	}
	
	public void reloadSessions()
	{
		if ( mContext != null )
		{
			mDBHelper = DatabaseAccesser.getInstance(mContext);
			// The array reference is swapped under the lock, so readers see either the old array
			// or the new one; the helper is closed afterwards.
			synchronized ( mLock )
			{
				mSessions = mDBHelper.loadSessions();
			}
			mDBHelper.close(mContext);
		}
	}
	

}
