/*
 * Hosts a DynamicDetailFragment for the first Dynamic of a serialized list passed in the intent,
 * along with a list position, and hands the fragment a Handler. Message 1 sets the result to
 * RESULT_OK; other codes are ignored.
 */
package cn.pelderix.meetoftuhao.module.dynamic.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.module.dynamic.detail.DynamicDetailFragment;

import java.util.List;

/**
 * 动态详情: 显示传入列表中的动态(评论、赞、打招呼等在DynamicDetailFragment中)
 */
public class DynamicDetailActivity extends BaseActivity {
	private DynamicDetailFragment detailFragment;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:// 打招呼成功，通知列表页更新
				// Only the result is set; the activity stays open until the user leaves it.
				setResult(Activity.RESULT_OK);
				break;
			default:
				break;
			}
		}
	};

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_dynamic_detail_activity);
		List<Dynamic> dynamics = (List<Dynamic>) getIntent().getSerializableExtra(StringHelper.lookup(""));
		// The position defaults to 0 when the extra is absent.
		int position = getIntent().getIntExtra(StringHelper.lookup(""), 0);

		// Only the list's first element is shown, whatever the list holds after it.
		detailFragment = new DynamicDetailFragment(dynamics.get(0), handler);
		detailFragment.setListPosition(position);
		// commitAllowingStateLoss lets the replace go through even after state was saved; such a
		// commit can be lost if the activity is restored.
		getSupportFragmentManager().beginTransaction().replace(R.id.dynamic_detail_fl, detailFragment)
				.commitAllowingStateLoss();
	}
}
