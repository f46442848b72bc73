/*
 * Serializable mall entry. jumpType selects the entry kind (the mall grid adapters pass 1, 2 or
 * 3), name labels it, and jumpValue carries its numeric id.
 */
package cn.pelderix.meetoftuhao.module.mall.bean;

import java.io.Serializable;

public class JumpMall implements Serializable {
	private static final long serialVersionUID = 1L;
	public int jumpType;
	public String name;
	public long jumpValue;

	public JumpMall(int jumpType, String name, long jumpValue) {
		this.jumpType = jumpType;
		this.name = name;
		this.jumpValue = jumpValue;
	}
}
