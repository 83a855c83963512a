package com.zenrilor.orc.john.account.login;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.zenrilor.orc.util.JSONUtil;

/**
 * Login promise return parameter. Login related information.
 * <p>Actually, it's just a simplified return message displays on screen, 
 * different with {@link com.zenrilor.orc.john.model.JohnUser} UserInfo.</p>
 */
@JsonAutoDetect
public class LoginInfo {
	
	private LoginMode loginMode;
	private String id;
	private String avatarUri;
	
	public LoginInfo(LoginMode loginMode, String id, String avatarUri) {
		super();
		this.loginMode = loginMode;
		this.id = id;
		this.avatarUri = avatarUri;
	}
	/**
	 * Jackson by default builds instances through a no-arg constructor when reading JSON.
	 */
	public LoginInfo() {
		super();
	}
	
	/**
	 * This nested enum shadows the abstract LoginMode class inside this file. Outside it, callers
	 * reach it as LoginInfo.LoginMode.phone.
	 */
	public static enum LoginMode{
		phone,
		weibo,
		weixin
	}
	@Override
	public String toString() {
		return JSONUtil.toString(this);
	}
	/**
	 * @return the loginMode
	 */
	public LoginMode getLoginMode() {
		return loginMode;
	}
	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}
	/**
	 * @return the avatarUri
	 */
	public String getAvatarUri() {
		return avatarUri;
	}
	/**
	 * @param loginMode the loginMode to set
	 */
	public void setLoginMode(LoginMode loginMode) {
		this.loginMode = loginMode;
	}
	/**
	 * @param id the id to set
	 */
	public void setId(String id) {
		this.id = id;
	}
	/**
	 * @param avatarUri the avatarUri to set
	 */
	public void setAvatarUri(String avatarUri) {
		this.avatarUri = avatarUri;
	}
	
	
	
}
