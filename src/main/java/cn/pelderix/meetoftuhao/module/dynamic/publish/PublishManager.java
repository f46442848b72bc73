/*
 * Keeps a static, newest-first list of posts still being published, and starts a PublishTask for
 * each submitted post. PublishTask removes a post from the list only when it succeeds.
 */
package cn.pelderix.meetoftuhao.module.dynamic.publish;

import cn.pelderix.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.module.dynamic.bean.PublishStateBean;

import java.util.ArrayList;
import java.util.List;

public class PublishManager {
	public static final String tag = StringHelper.decode("");

	public static List<PublishStateBean> pendingPublishes = new ArrayList<>();

	/**
	 * 开始发布，会把state对象存到PublishManager内管理
	 */
	public static void submit(PublishStateBean state) {
		pendingPublishes.add(0, state);
		new PublishTask(state).run();
	}
}
