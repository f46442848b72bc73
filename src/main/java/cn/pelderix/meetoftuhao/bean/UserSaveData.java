/*
 * Serializable holder that keeps a user and a data config together.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class UserSaveData implements Serializable {
	private static final long serialVersionUID = 1L;
	public User user;
	public UserDataConfig config;
}
