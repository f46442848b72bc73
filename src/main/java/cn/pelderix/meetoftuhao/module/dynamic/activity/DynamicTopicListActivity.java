/*
 * Shows a pull-to-refresh list of topics: the list starts from the cached TopicList, if there is
 * one, and then sends request code 10 for the first page. onResponse replaces the list and
 * re-caches it on code 10, and appends a page on code 11. Load-more stays off until a response
 * reports more pages, and then it is switched on. Tapping a topic sends handler message 100, which
 * saves the topic's id and name to preferences and opens DynamicTopicActivity.
 */
package cn.pelderix.meetoftuhao.module.dynamic.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.Topic;
import cn.pelderix.meetoftuhao.bean.TopicList;
import cn.pelderix.meetoftuhao.module.base.view.TitleBarView;
import cn.pelderix.meetoftuhao.module.dynamic.adapter.TopicListAdapter;
import cn.pelderix.meetoftuhao.net.NetworkUtil;
import cn.pelderix.meetoftuhao.parser.BeanJsonParser;
import cn.pelderix.meetoftuhao.request.RequestFactory;

import frame.request.ApiResponse;
import frame.storage.CacheStore;
import frame.storage.PrefsUtil;
import frame.view.RefreshListView;

import org.json.JSONObject;

public class DynamicTopicListActivity extends BaseActivity {

	private TextView emptyText;
	private RefreshListView listView;
	/**
	 * Starts as an empty TopicList so initViews can give the adapter a list before loadTopics
	 * runs. It is then replaced by the cached value, which may be null, and by each successful
	 * code 10 response.
	 */
	private TopicList topicList = new TopicList();
	private TopicListAdapter adapter;
	private CacheStore<TopicList> topicCache;

	/**
	 * Set true in onCreate just before loadTopics, where it decides whether the first-page request
	 * is sent.
	 */
	private boolean needLoad = false;
	private Topic selectedTopic;

	// topic bar
	private TitleBarView titleBar;
	
	/**
	 * Passed to the adapter, which posts message 100 with the tapped Topic in msg.obj.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 100: {/*话题*/
				selectedTopic = (Topic) msg.obj;
				// The id and name are stored in preferences before the topic screen is started.
				PrefsUtil.putLong(StringHelper.lookup(""),
						selectedTopic.getId());
				PrefsUtil.putString(StringHelper.lookup(""),
						selectedTopic.getName());
				 startActivityByClass(DynamicTopicActivity.class);
			}
			default:
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_dynamic_topics_listview);
		// Despite its name, checkDateChanged only builds the title bar, whose left button finishes
		// the activity.
		this.checkDateChanged();
		initViews();
		// initViews must come before loadTopics, because loadTopics calls adapter.setData.
		needLoad = true;
		loadTopics();
	}	
	
	private void checkDateChanged() {
		this.titleBar = new TitleBarView(this,findViewById(R.id.yh_dynamic_topics_list_top));
		titleBar.init(R.drawable.button_back_b, StringHelper.lookup(""));
		titleBar.leftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	private void initViews() {
		this.listView = (RefreshListView) findViewById(R.id.yh_dynamic_topics_list_lv);
		emptyText = (TextView) findViewById(R.id.yh_dynamic_topics_list_lv_nullTx);
		emptyText.setText(StringHelper.lookup(""));

		this.initListView();
		adapter = new TopicListAdapter(this, topicList.getTopics(),handler);
		listView.setAdapter(adapter);
	}
	
	private void initListView() {
		this.listView.init();
		this.listView.setOnRefreshListener(refreshListener);
		this.listView.setCanRefresh(true);
		// Load-more begins disabled with no listener; refreshTopics and appendTopics turn it on
		// only when hasMore is true.
		this.listView.setCanLoadMore(false);
		this.listView.setOnLoadListener(null);
	}
	
	private void loadTopics() {
		topicCache = new CacheStore<TopicList>();
		// When nothing is cached, load returns null and the adapter keeps the empty list from
		// initViews.
		topicList = topicCache.load(StringHelper.lookup(""));
		if (topicList != null) {
			adapter.setData(topicList.getTopics());
		}
		if (needLoad) {
			// Asks for page 1 with request code 10, the same request that pull-to-refresh sends.
			RequestFactory.getTaskReward(1).send(getHostActivity(),
					10, StringHelper.lookup(""));
		}
	}

	@Override
	public void onResponse(ApiResponse rsp, int requestCode) {
		super.onResponse(rsp, requestCode);
		JSONObject jsonObject = rsp.getJson();
		switch (requestCode) {
		case 10:
			// A status of 0 means success; any other value shows the response's message as a toast
			// and stops the refresh indicator.
			if (jsonObject.optInt(StringHelper.lookup("")) == 0) {
				topicList = BeanJsonParser.parseTopicList(rsp.getJson());
				dismissMessage();
				refreshTopics();
				// The freshly parsed first page is saved after the list is shown, so the next
				// launch starts from it.
				CacheStore.save(
						StringHelper.lookup(""),
						topicList);
			}else {
				dismissMessage();
				listView.finishRefresh();
				showToast(jsonObject.optString(StringHelper.lookup("")));
			}
			break;
		case 11:
			if (jsonObject.optInt(StringHelper.lookup("")) == 0) {
				TopicList list = BeanJsonParser.parseTopicList(rsp
						.getJson());
				// The empty text appears only when both the new page and the accumulated list are
				// empty; for example, 0 existing topics plus a page of 0 makes it visible.
				emptyText.setVisibility(list.getTopics().isEmpty() && topicList.getTopics().isEmpty() ? View.VISIBLE: View.GONE);
				// The page is appended in place, and the page number from the response is what the
				// next load-more request sends.
				topicList.getTopics().addAll(list.getTopics());
				topicList.setHasMore(list.hasMore());
				topicList.setPage(list.getPage());
				appendTopics();
			}else {
				dismissMessage();
				listView.finishLoadMore();
				showToast(jsonObject.optString(StringHelper.lookup("")));
			}
			break;
		}
	}
	
	@Override
	public void onError2(int requestCode) {
		super.onError2(requestCode);
		// Both indicators are stopped because the failure may belong to either request code.
		listView.finishRefresh();
		listView.finishLoadMore();
	}
	
	private void appendTopics() {
		adapter.setData(topicList.getTopics());
		listView.finishLoadMore();
		// With more pages the load listener is attached again; otherwise load-more is disabled.
		if (topicList.hasMore()) {
			listView.setOnLoadListener(loadMoreListener);
		} else {
			listView.setCanLoadMore(false);
		}
	}

	private void refreshTopics() {
		adapter.setData(topicList.getTopics());
		listView.finishRefresh();
		if (topicList.hasMore()) {
			listView.setOnLoadListener(loadMoreListener);
			listView.setCanLoadMore(true);
		} else {
			listView.setCanLoadMore(false);
		}
		listView.setCanRefresh(true);
	}
	
	public RefreshListView.RefreshListener refreshListener = new RefreshListView.RefreshListener() {
		@Override
		public void onRefresh() {
			showMessage(StringHelper.lookup(""));
			listView.finishLoadMore();
			if (NetworkUtil.isNetworkAvailable(getHostActivity())) {
				RequestFactory.getTaskReward(1).send(getHostActivity(),
						10, StringHelper.lookup(""));
			} else {
				// When offline, the refresh indicator is stopped 200 ms later by a posted
				// Runnable, and a centered toast is shown.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						listView.finishRefresh();
					}
				}, 200);
				showToastCentered(StringHelper.lookup(""));
			}
		}
	};
	
	RefreshListView.LoadListener loadMoreListener = new RefreshListView.LoadListener() {
		@Override
		public void onLoad() {
			showMessage(StringHelper.lookup(""));
			listView.finishRefresh();
			if (NetworkUtil.isNetworkAvailable(getHostActivity())) {
				// Requests the page number stored from the last code 11 response, using request
				// code 11.
				RequestFactory.getTaskReward(topicList.getPage()).send(getHostActivity(),
						11, StringHelper.lookup(""));
			} else {
				new Handler().postDelayed(new Runnable() {
					public void run() {
						listView.finishLoadMore();
					}
				}, 200);
				showToastCentered(StringHelper.lookup(""));
			}
		}
	};
}
