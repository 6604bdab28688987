/*
 * An entry in a listing: a folder plus a name relative to it, with the joined path computed once
 * in the constructor. Session tokens carry a SessionInfo and use the session's local path as the
 * name with an empty folder; remote tokens also record a remote folder and path. isFolder checks
 * the disk on each call.
 */
package com.zalvono.dscloud.model.file;

import com.zalvono.dscloud.jni.SessionInfo;

import java.io.File;

public class FileToken {
	private String localFolder;
	private String remoteFolder;
	private String remotePath;
	private boolean isWithRemote = false;
	private String path;
	private String fullPath;
	private SessionInfo mSessionInfo;
	private File mTargetFile;
	
	private FileToken(String localFolder, String targetPath) {
		this.path = targetPath;
		this.localFolder = localFolder;
		mTargetFile = new File(localFolder, targetPath);
		fullPath = mTargetFile.getPath();
	}

	/**
	 * An empty folder makes the session's whole local path serve as the token's name.
	 */
	private FileToken(SessionInfo sessionInfo) {
		this("", sessionInfo.getLocalPath());
		mSessionInfo = sessionInfo;
	}

	public static FileToken genLocalInstance(String folder, String path) {
		return new FileToken(folder, path);
	}

	public static FileToken genSessionInstance(SessionInfo sessionInfo) {
		return new FileToken(sessionInfo);
	}
	
	/**
	 * The remote path reuses the local name.
	 */
	public static FileToken genRemoteInstance(String localFolder, String path, String remoteFolder) {
		FileToken localFileToken = new FileToken(localFolder, path);
		localFileToken.setRemote(remoteFolder, path);

		return localFileToken;
	}

	private void setRemote(String remoteFolder, String remotePath) {
		this.isWithRemote = true;
		this.remoteFolder = remoteFolder;
		this.remotePath = remotePath;
	}
	
	public boolean isSession() {
		return mSessionInfo != null;
	}
	
	/**
	 * Asks the filesystem on every call, so the result follows later changes on disk.
	 */
	public boolean isFolder() {
		return mTargetFile.isDirectory();
	}
	
	public SessionInfo getSessionInfo() {
		return mSessionInfo;
	}
	
	public String getFileName() {
		return mTargetFile.getName();
	}

	public boolean isWithRemote() {
		return isWithRemote;
	}

	public String getFullLocalPath() {
		return fullPath;
	}

	public String getFolder() {
		return localFolder;
	}

	public String getRemoteFolder() {
		return remoteFolder;
	}

	public String getPath() {
		return path;
	}
}
