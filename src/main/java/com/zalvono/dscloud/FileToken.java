/*
 * Holds one listed name together with the folder it was found in, and computes the full local path
 * up front as folder, slash, name. Tokens made with genRemoteInstance also record a remote folder
 * and reuse the name as the remote path. genLocalTopInstance uses an empty folder, so its full
 * path is the name preceded by a slash.
 */
package com.zalvono.dscloud;

public class FileToken {
	private String path;
	private String localFolder;
	private String fullPath;
	private boolean isWithRemote = false;
	private String remoteFolder;
	private String remotePath;
	
	private FileToken(String folder, String path) {
		this.path = path;
		this.localFolder = folder;
		// Example: folder /a and path b give /a/b, while an empty folder gives /b.
		this.fullPath = folder + '/' + path;
	}
	
	public static FileToken genLocalInstance(String folder, String path) {
		return new FileToken(folder, path);
	}

	public static FileToken genLocalTopInstance(String path) {
		return new FileToken("", path);
	}
	
	public static FileToken genRemoteInstance(String folder, String path, String remoteFolder) {
		FileToken instance = new FileToken(folder, path);
		instance.setRemote(remoteFolder, path);
		return instance;
	}
	
	private void setRemote(String remoteFolder, String remotePath) {
		this.isWithRemote = true;
		this.remoteFolder = remoteFolder;
		this.remotePath = remotePath;
	}
	
	public boolean isWithRemote() {
		return this.isWithRemote;
	}
	
	public String getFullLocalPath() {
		return this.fullPath;
	}

	public String getFolder() {
		return this.localFolder;
	}
	
	public String getRemoteFolder() {
		return this.remoteFolder;
	}

	public String getPath() {
		return this.path;
	}
}
