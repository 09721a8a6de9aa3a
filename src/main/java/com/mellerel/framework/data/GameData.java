/*
 * Mutable holder of the player's account, server and role, all strings that stay null until set.
 * The game fills one in and passes it to each MelleRelOpenApi call, which hands it on to the
 * plug-in. Server name, role creation time, role name and level have setters but no getters.
 */
package com.mellerel.framework.data;

/** What the game tells the SDK about its player: account, server and role. */
public class GameData {

	private String mAccountId;
	private String mServerId;
	private String mServerName;
	private String mRoleId;
	private String mRoleCreateTime;
	private String mRoleName;
	private String mRoleLevel;

	public String getAccountId() {
		return mAccountId;
	}

	public void setAccountId(String accountId) {
		mAccountId = accountId;
	}

	public String getServerId() {
		return mServerId;
	}

	public void setServerId(String serverId) {
		mServerId = serverId;
	}

	public void setServerName(String serverName) {
		mServerName = serverName;
	}

	public String getRoleId() {
		return mRoleId;
	}

	public void setRoleId(String roleId) {
		mRoleId = roleId;
	}

	public void setRoleCreateTime(String roleCreateTime) {
		mRoleCreateTime = roleCreateTime;
	}

	public void setRoleName(String roleName) {
		mRoleName = roleName;
	}

	public void setRoleLevel(String roleLevel) {
		mRoleLevel = roleLevel;
	}
}
