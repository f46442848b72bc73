/*
 * Serializable pair of a user list and one ReplyMessage; both setters store the given references
 * unchanged, so later changes to the list show through here.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.List;

public class ReplyData implements Serializable {
	private static final long serialVersionUID = 1L;
	private List<User> users;
	private ReplyMessage message;
	public void setUsers(List<User> users) {
		this.users = users;
	}
	public void setMessage(ReplyMessage message) {
		this.message = message;
	}
}
