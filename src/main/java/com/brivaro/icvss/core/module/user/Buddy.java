/*
 * Holds one contact device's identity, upgrade flags, status, LAN address and two connection
 * handles. clone copies the record with a role-dependent nid, and merge overlays another Buddy's
 * non-empty fields onto this one in place. Connectivity is judged from which sockets are set:
 * isInternet from webSocket, isWLan from lanSocket, while isWebOnLine looks only at status.
 */
package com.brivaro.icvss.core.module.user;

import com.brivaro.icvss.core.iface.ICVSSRoleType;
import com.brivaro.icvss.nio.base.SimpleWebSocket;
import com.brivaro.icvss.utils.ELog;

@SuppressWarnings("unused")
public class Buddy {
	private static final String TAG = "Buddy";

	private String nid;
	private String bid;
	private String name;
	private String nickname;
	private String uid;
	private int type;
	private BuddyStatus status; // replace online status
	private int remoteupg; // 远程升级完成标志
	private int dupg; // 需要推送通知升级标志
	private int ver; // 升级包版本
	private int fup; // 是否强制升级 1强制升级 0普通升级
	private int version; // 盒子当前版本
	private String pt; // 设备型号
	private String lanIP = null;
	private int lanPort;

	/**
	 * Both sockets are plain references; a non-null value is what makes isInternet or isWLan true.
	 */
	private SimpleWebSocket webSocket;
	private SimpleWebSocket lanSocket;

	/**
	 * Makes a shallow copy: status and both sockets are shared with the original rather than
	 * duplicated.
	 */
	protected Buddy clone(ICVSSRoleType roleType) {
		Buddy buddy = new Buddy();
		if (roleType == ICVSSRoleType.CLIENT) {
			if (nid != null)
				buddy.nid = nid;
			else
				buddy.nid = name; // fall back to name when nid is missing

		} else {
			// Non-client roles copy nid as is, even when it is null.
			buddy.nid = nid;
		}
		buddy.bid = bid;
		buddy.name = name;
		buddy.nickname = nickname;
		buddy.uid = uid;

		buddy.type = type;
		buddy.status = status;
		buddy.remoteupg = remoteupg;

		buddy.ver = ver;
		buddy.fup = fup;
		buddy.version = version;
		buddy.pt = pt;
		buddy.lanIP = lanIP;
		buddy.lanPort = lanPort;
		buddy.webSocket = webSocket;
		buddy.lanSocket = lanSocket;

		return buddy;
	}

	public boolean isInternet() {
		return (null != webSocket);
	}

	public boolean isWLan() {
		return (null != lanSocket);
	}

	/**
	 * True only for ONLINE; CALLING, DOWNLOADING and UPGRADING give false here although
	 * BuddyStatus.isOnline counts codes 1 to 4 as online.
	 */
	public boolean isWebOnLine() {
		return (BuddyStatus.ONLINE == status);
	}

	public SimpleWebSocket getWebSocket() {
		return webSocket;
	}

	public void setWebSocket(SimpleWebSocket webSocket) {
		this.webSocket = webSocket;
	}

	public SimpleWebSocket getLanSocket() {
		return lanSocket;
	}

	public void setLanSocket(SimpleWebSocket lanSocket) {
		this.lanSocket = lanSocket;
	}

	/**
	 * Updates this instance and returns it. Two different non-null bids abort the merge; a null
	 * bid on either side lets it proceed. Strings replace only when non-empty, so merging nickname
	 * "" into "Door" keeps "Door".
	 */
	protected Buddy merge(Buddy buddy) {
		if (this.bid != null && buddy.bid != null && !this.bid.equals(buddy.bid)) {
			ELog.e(TAG, "can not merge, bid different");
			return this;
		}

		if (buddy.nid != null && buddy.nid.length() > 0) {
			this.nid = buddy.nid;
		}

		if (buddy.uid != null && buddy.uid.length() > 0) {
			this.uid = buddy.uid;
		}

		if (buddy.bid != null && buddy.bid.length() > 0) {
			this.bid = buddy.bid;
		}

		if (buddy.nickname != null && buddy.nickname.length() > 0) {
			this.nickname = buddy.nickname;
		}

		if (buddy.name != null && buddy.name.length() > 0) {
			this.name = buddy.name;
		}

		// A null incoming status keeps the current one.
		if (buddy.status != null && this.status != buddy.status) {
			this.status = buddy.status;
		}

		// Unlike the other fields, remoteupg is copied even when the incoming value is 0, so a
		// Buddy built without it resets the flag; type, version, pt, lanIP and lanPort are not
		// merged at all.
		this.remoteupg = buddy.remoteupg;

		// Sockets can be replaced but never cleared through merge, since null is ignored.
		if (buddy.webSocket != null) {
			this.webSocket = buddy.webSocket;
		}

		if (buddy.lanSocket != null) {
			this.lanSocket = buddy.lanSocket;
		}

		return this;
	}

	/**
	 * Overloads rather than overrides Object.equals, so collections and hashing do not use it. It
	 * compares nid, uid, nickname and status, ignoring bid and name, and needs this instance's
	 * nid, uid and nickname to be non-null.
	 */
	protected boolean equals(Buddy buddy) {
		if (buddy == null) {
			return false;
		} else if (!this.nid.equals(buddy.nid)) {
			return false;
		} else if (!this.uid.equals(buddy.uid)) {
			return false;
		} else if (!this.nickname.equals(buddy.nickname)) {
			return false;
		} else if (this.status != buddy.status) {
			return false;
		}

		return true;
	}

	public String getNid() {
		return nid;
	}

	protected void setNid(String nid) {
		this.nid = nid;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public BuddyStatus getStatus() {
		return status;
	}

	public void setStatus(BuddyStatus status) {
		this.status = status;
	}

	public String getLanIP() {
		return lanIP;
	}

	public void setLanIP(String lanIP) {
		this.lanIP = lanIP;
	}

	public int getLanPort() {
		return lanPort;
	}

	public void setLanPort(int lanPort) {
		this.lanPort = lanPort;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getFup() {
		return fup;
	}

	public void setFup(int fup) {
		this.fup = fup;
	}

	public int getVer() {
		return ver;
	}

	protected void setVer(int ver) {
		this.ver = ver;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public String getPt() {
		return pt;
	}

	public void setPt(String pt) {
		this.pt = pt;
	}

	public int getRemoteupg() {
		return remoteupg;
	}

	public void setRemoteupg(int remoteupg) {
		this.remoteupg = remoteupg;
	}

	public int getDupg() {
		return dupg;
	}

	protected void setDupg(int dupg) {
		this.dupg = dupg;
	}

	public String getBid() {
		return bid;
	}

	public void setBid(String bid) {
		this.bid = bid;
	}

	@Override
	public String toString() {
		return "Buddy [nid=" + nid + ", bid=" + bid + ", name=" + name + ", nickname=" + nickname + ", uid=" + uid
				+ ", type=" + type + ", status=" + status + ", remoteupg=" + remoteupg + ", dupg=" + dupg + ", ver="
				+ ver + ", fup=" + fup + ", version=" + version + ", pt=" + pt + ", lanIP=" + lanIP + ", lanPort="
				+ lanPort + ", webSocket=" + webSocket + ", lanSocket=" + lanSocket + "]";
	}

}
