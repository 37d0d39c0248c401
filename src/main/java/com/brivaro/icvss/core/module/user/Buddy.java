/*
 * Holds one contact's identifiers, display names, status, upgrade and version numbers, LAN address
 * and its web and LAN connections. copyFor builds a field-by-field copy for a given role, and
 * merge folds another record into this one, keeping current values wherever the incoming field is
 * empty. The copy refers to the same status and Connection objects as the source rather than new
 * ones, so a socket reached through either record is the same object.
 */
package com.brivaro.icvss.core.module.user;

import com.brivaro.icvss.core.iface.ICVSSRoleType;
import com.brivaro.icvss.socket.Connection;
import com.brivaro.icvss.util.DebugLog;

public class Buddy {
	private String nid;
    private String bid;
    private String name;
    private String nickname;
    private String uid;
    private int type;
    private BuddyStatus status;
    private int remoteUpg;
    private int deviceUpg;
    private int ver;
    private int fileUpg;
    private int version;
    private String pushType;
    private String lanIp = null;
    private int lanPort;
    private Connection webSocket;
    private Connection lanSocket;
          
    /**
     * For example, a buddy with nid null and name "cam1" copied for CLIENT gets nid "cam1", while
     * a copy made for any other role keeps nid null.
     */
    protected Buddy copyFor(ICVSSRoleType whichRole){
		Buddy newBuddy = new Buddy();
		
			if (whichRole == ICVSSRoleType.CLIENT) {
				// clients fall back to the name when no nid is known
				if (nid != null)
					newBuddy.nid = nid;
				else
					newBuddy.nid = name;
			} else
				newBuddy.nid = nid;
			
			newBuddy.bid = bid;
        newBuddy.name = name;
        newBuddy.nickname = nickname;
        newBuddy.uid = uid;
        newBuddy.type = type;
        newBuddy.status = status;
        newBuddy.remoteUpg = remoteUpg;
        newBuddy.ver = ver;
        newBuddy.fileUpg = fileUpg;
        newBuddy.version = version;
        newBuddy.pushType = pushType;
        newBuddy.lanIp = lanIp;
        newBuddy.lanPort = lanPort;
        newBuddy.webSocket = webSocket;
        newBuddy.lanSocket = lanSocket;
        
        return newBuddy;
	}
        
    
    public boolean hasLanSocket() {
		if(lanSocket != null) return true;
		return false;
	}

	public Connection getWebSocket() {
		return webSocket;
	}

	public void setWebSocket(Connection webSocket) {
		this.webSocket = webSocket;
	}

	public Connection getLanSocket() {
		return lanSocket;
	}
	
	/**
	 * Refuses only when both bids are set and differ, logging and returning this unchanged; a null
	 * bid on either side lets the merge go ahead.
	 */
	protected Buddy merge(Buddy otherBid){
		
		if(this.bid != null && otherBid.bid != null){
			if(!this.bid.equals(otherBid.bid)) {
				DebugLog.logError("Buddy", "can not merge, bid different");
				return this;
			}
		}
		
		// String fields are overwritten only by non-null, non-empty incoming values, so a partial
		// update, say one carrying only a nickname, leaves the other fields intact.
		if(otherBid.nid != null && otherBid.nid.length() > 0){
			this.nid = otherBid.nid;
        }
        
        if(otherBid.uid != null && otherBid.uid.length() > 0){
			this.uid = otherBid.uid;
        }
		
		if(otherBid.bid != null && otherBid.bid.length() > 0){
			this.bid = otherBid.bid;
        }
        
        
        if(otherBid.nickname != null && otherBid.nickname.length() > 0){
			this.nickname = otherBid.nickname;
        }
        
        if(otherBid.name != null && otherBid.name.length() > 0){
			this.name = otherBid.name;
        }  
                
        // A null incoming status never clears the current one; the inequality test only skips an
        // assignment that would change nothing.
        if(otherBid.status != null && this.status != otherBid.status){
			this.status = otherBid.status;
        }
        
        // remoteUpg is copied without any check, so an incoming record holding 0 resets it to 0.
        this.remoteUpg = otherBid.remoteUpg;
		
		// Connections are replaced only by non-null ones, so merging never drops an existing
		// socket.
		if(otherBid.webSocket != null){
			this.webSocket = otherBid.webSocket;			
		}
		if(otherBid.lanSocket != null){
			this.lanSocket = otherBid.lanSocket;			
		}
		
		return this;
	}
	
	protected void setNickname(String nickname) {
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

	protected void setStatus(BuddyStatus status) {
		this.status = status;
	}
	protected void setName(String name) {
		this.name = name;
	}

	protected void setType(int type1) {
		this.type = type1;
	}

	public int getRemoteUpg() {
		return remoteUpg;
	}

	protected void setRemoteUpg(int remoteUpg1) {
		this.remoteUpg = remoteUpg1;
	}

	protected void setDeviceUpg(int deviceUpg) {
		this.deviceUpg = deviceUpg;
	}

	public String getBid() {
		return bid;
	}

	protected void setBid(String bid) {
		this.bid = bid;
	}

	/**
	 * Prints every field under short labels for logging, with each connection shown through its
	 * own toString.
	 */
	@Override
	  public String toString() {
		return "Buddy [nid=" + nid + ", bid=" + bid + ", name=" + name
				+ ", nickname=" + nickname + ", uid=" + uid + ", type=" + type
				+ ", status=" + status + ", remoteupg=" + remoteUpg
				+ ", dupg=" + deviceUpg + ", ver=" + ver
				+ ", fup=" + fileUpg + ", version=" + version
				+ ", pt=" + pushType + ", lanIP=" + lanIp
				+ ", lanPort=" + lanPort + ", webSocket=" + webSocket
				+ ", lanSocket=" + lanSocket + "]";
	}	
}
