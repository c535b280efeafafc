/*
 * Plain mutable holder for one game role, in which every field, levels and currency counts
 * included, is a String, so numbers pass through as text. The game fills it with setters and hands
 * it to setGameRole and upDataRole; SdkTest reuses one instance between calls, and with a null
 * server id the server still receives the role while the channel report is skipped.
 */
package com.calribex.model;

/** The game's role, as the game sets it for setGameRole and upDataRole. */
public class GameRoleInfo {
	private String accountid, serverid, servername, rolename, rolelv, rolevip, gold, diamond, profession;

	public String getAccountid() { return accountid; }
	public void setAccountid(String accountid) { this.accountid = accountid; }
	public String getServerid() { return serverid; }
	public void setServerid(String serverid) { this.serverid = serverid; }
	public String getServername() { return servername; }
	public void setServername(String servername) { this.servername = servername; }
	public String getRolename() { return rolename; }
	public void setRolename(String rolename) { this.rolename = rolename; }
	public String getRolelv() { return rolelv; }
	public void setRolelv(String rolelv) { this.rolelv = rolelv; }
	public String getRolevip() { return rolevip; }
	public void setRolevip(String rolevip) { this.rolevip = rolevip; }
	public String getGold() { return gold; }
	public void setGold(String gold) { this.gold = gold; }
	public String getDiamond() { return diamond; }
	public void setDiamond(String diamond) { this.diamond = diamond; }
	public String getProfession() { return profession; }
	public void setProfession(String profession) { this.profession = profession; }
}
