/*
 * Mutable holder for one node as seen in a view: its name, view id, node id, and directory and
 * read-only flags, with LogInfo printing the name, view id and directory flag.
 */
package com.zalvono.dscloud.jni;

import com.zalvono.dscloud.log.SynoLog;

import java.math.BigInteger;

public class NodeView {
	private String name = "";
	private BigInteger view_id = BigInteger.ZERO;
	/**
	 * Unlike view_id, which starts at zero, this stays null until setNodeId is called.
	 */
	private BigInteger node_id;
	/**
	 * New instances count as directories until setDir(false) is called.
	 */
	private boolean is_dir = true;
	private boolean read_only = false;

	public NodeView() {
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return this.name;
	}

	public void setViewId(BigInteger view_id) {
		this.view_id = view_id;
	}

	public BigInteger getViewId() {
		return this.view_id;
	}

	public void setNodeId(BigInteger node_id) {
		this.node_id = node_id;
	}

	public BigInteger getNodeId() {
		return this.node_id;
	}

	public void setDir(boolean is_dir) {
		this.is_dir = is_dir;
	}

	public boolean isDir() {
		return this.is_dir;
	}
	
	public void setReadOnly(boolean read_only) {
		this.read_only = read_only;
	}

	public boolean isReadOnly() {
		return this.read_only;
	}
	
	public void LogInfo() {
		SynoLog.d("NodeView", "name = " + name + 
				", view_id = " + view_id.toString() + 
				", is dir = " + is_dir );
	}
}
