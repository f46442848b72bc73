package frame.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import cn.pelderix.meetoftuhao.AppStart;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.Topics;
import cn.pelderix.meetoftuhao.module.dynamic.activity.TopicsActivity;
import cn.pelderix.meetoftuhao.parser.BeanJsonParser;

import frame.base.PageAdapter;
import frame.request.ApiResponse;
import frame.storage.CacheStore;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * On the topics screen: the cached page shows first and the first request's failure is reported; then a first page
 * and a pull-to-refresh go before the items held, load-more after them, without duplicates, and a refresh replaces the
 * list (all JSON keys are hidden, so replies use "").
 */
@RunWith(RobolectricTestRunner.class)
public class PageListFragmentTest {

	private static String reply(long... ids) {
		StringBuilder items = new StringBuilder();
		for (long id : ids) {
			items.append(items.length() == 0 ? "" : ",").append("{\"\":").append(id).append('}');
		}
		return "{\"\":[" + items + "]}";
	}

	private static String ids(PageAdapter<Topics> adapter) {
		StringBuilder s = new StringBuilder();
		for (Topics t : adapter.getPageList().getItems()) {
			s.append(t.getId()).append(' ');
		}
		return s.toString().trim();
	}

	@Test
	public void cacheThenPagesWithoutDuplicatesThenRefresh() throws Exception {
		CacheStore.put("", BeanJsonParser.parseTopicPage(new JSONObject(reply(1, 2, 3))));
		Application app = RuntimeEnvironment.getApplication();
		TopicsActivity screen = (TopicsActivity) AppStart.launch(app, new Intent(app, TopicsActivity.class));
		for (int i = 0; i < 200 && ShadowToast.shownToastCount() == 0; i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		PageListFragment<Topics> list = (PageListFragment<Topics>) screen.getSupportFragmentManager().findFragmentById(R.id.topics_rl);
		assertEquals("1 2 3", ids(list.getAdapter())); // the cached page
		assertEquals(1, ShadowToast.shownToastCount()); // its request (hidden URL) failed: onError4 → onError

		list.onResponse(new ApiResponse(reply(0, 1, 2)), 1); // the first page over the cache
		assertEquals("0 1 2 3", ids(list.getAdapter()));
		list.onResponse(new ApiResponse(reply(3, 4)), 3); // load-more
		assertEquals("0 1 2 3 4", ids(list.getAdapter()));
		list.onResponse(new ApiResponse(reply(9, 0)), 2); // pull-to-refresh
		assertEquals("9 0 1 2 3 4", ids(list.getAdapter()));
		assertSame(list.getAdapter().getPageList(), new CacheStore<Object>().get("")); // saved under the adapter's key

		list.onResponse(new ApiResponse(reply()), 5);
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(View.VISIBLE, list.headerText.getVisibility()); // the empty-list text

		list.onResponse(new ApiResponse(reply(9)), 1);
		assertEquals("9", ids(list.getAdapter()));
		assertEquals(View.GONE, list.headerText.getVisibility());
	}

	@Test
	public void aRefusedRefreshOrReplacingPageClosesTheRefreshHeader() throws Exception {
		CacheStore.put("", BeanJsonParser.parseTopicPage(new JSONObject(reply(1))));
		Application app = RuntimeEnvironment.getApplication();
		TopicsActivity screen = (TopicsActivity) AppStart.launch(app, new Intent(app, TopicsActivity.class));
		PageListFragment<Topics> list = (PageListFragment<Topics>) screen.getSupportFragmentManager().findFragmentById(R.id.topics_rl);
		View spinner = list.listView.getAdapter().getView(list.listView.getHeaderViewsCount() - 1, null, list.listView)
				.findViewById(R.id.f5);
		for (int action : new int[] {2, 5}) { // pull-to-refresh, then a page that replaces the list
			list.listView.showRefreshing();
			assertEquals(View.VISIBLE, spinner.getVisibility());
			list.onResponse(new ApiResponse("{\"\":1}"), action); // the server refuses
			assertEquals(View.GONE, spinner.getVisibility());
		}
	}
}
