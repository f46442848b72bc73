/*
 * Lists pending publishes by holding the same list object as PublishManager.pendingPublishes, so
 * changes made here or elsewhere show up in both places. Each onResume registers a broadcast
 * receiver and refreshes the list, and onPause unregisters the receiver, so broadcasts refresh the
 * rows only while the screen is in the foreground. refreshList creates the adapter the first time
 * and afterwards only notifies it, since the adapter wraps that same list. Tapping an entry with
 * status 2 opens a dialog. Its first option opens PublishDynamicActivity with the entry's index,
 * and its second removes the entry from the shared list.
 */
package cn.pelderix.meetoftuhao.module.dynamic.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.base.view.TitleBarView;
import cn.pelderix.meetoftuhao.module.date.view.ListDialog;
import cn.pelderix.meetoftuhao.module.dynamic.bean.PublishImgFileBean;
import cn.pelderix.meetoftuhao.module.dynamic.bean.PublishStateBean;
import cn.pelderix.meetoftuhao.module.dynamic.publish.PublishManager;
import cn.pelderix.meetoftuhao.utils.VideoThumbLoader;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class DynamicUploadStateActivity extends BaseActivity implements AdapterView.OnItemClickListener{
	private ListView listView;
	private TextView emptyText;
	/**
	 * The same reference as PublishManager.pendingPublishes, so a remove here changes the shared
	 * list.
	 */
	private List<PublishStateBean> uploadStates;
	private PublishStateAdapter adapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_dynamic_upload_state_list);

		TitleBarView topBar = new TitleBarView(getHostActivity(), findViewById(R.id.yh_top));
		topBar.init(R.drawable.x_yh_top_back, StringHelper.lookup(""));
		topBar.leftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DynamicUploadStateActivity.this.finish();
			}
		});

		checkDateChanged();
	}

	private void checkDateChanged() {
		// checkDateChanged only binds the list, the empty text and the click listener; it loads no
		// data.
		uploadStates = PublishManager.pendingPublishes;
		emptyText = (TextView) findViewById(R.id.nullTx);
		listView = (ListView) findViewById(R.id.dynamic_upload_state_listview);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
		// Only entries with status 2 react to a tap; taps on other entries do nothing.
		if (uploadStates.get(position).getStatus() != 0
		&& uploadStates.get(position).getStatus() == 2){
			ListDialog dialog = new ListDialog(DynamicUploadStateActivity.this, R.style.Dialog);
			dialog.setFirstText(StringHelper.lookup(""));
			dialog.setFirstTextColor(StringHelper.lookup(""));
			dialog.setSecondText(StringHelper.lookup(""));
			dialog.setFirstListener(new ListDialog.FirstOptionListener() {
				@Override
				public void onFirstClick() {
					Intent intent = new Intent(DynamicUploadStateActivity.this, PublishDynamicActivity.class);
					intent.putExtra(StringHelper.lookup(""), StringHelper.lookup(""));
					// The publish screen receives the entry's index in the shared list, which is
					// also the row position.
					intent.putExtra(StringHelper.lookup(""), position);
					startActivity(intent);
				}
			});

			dialog.setSecondListener(new ListDialog.SecondOptionListener() {
				@Override
				public void onSecondClick() {
					// The entry is removed by index from the shared list, and refreshList then
					// updates the empty text and the adapter.
					uploadStates.remove(position);
					refreshList();
				}
			});

			dialog.show();
		}
	}

	private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Matches the action against the same lookup value that onResume registers in the
			// filter.
			if(intent.getAction().equals(StringHelper.lookup(""))){
				refreshList();
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		IntentFilter filter = new IntentFilter();
		filter.addAction(StringHelper.lookup(""));
		// Registration here pairs with unregisterReceiver in onPause, and refreshList then picks
		// up any changes made while the screen was paused.
		registerReceiver(refreshReceiver,filter);

		refreshList();
	}

	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(refreshReceiver);
	}

	private void refreshList(){
		if (uploadStates.isEmpty()) {
			emptyText.setVisibility(View.VISIBLE);
		} else {
			emptyText.setVisibility(View.GONE);
		}
		// The adapter is created lazily on the first resume; after that it already wraps the same
		// list, so notifyDataSetChanged is enough.
		if (adapter == null) {
			adapter = new PublishStateAdapter(this, uploadStates);
			listView.setAdapter(adapter);
		}else{
			adapter.notifyDataSetChanged();
		}
	}

	class PublishStateAdapter extends BaseAdapter{
		private Context context;
		private List<PublishStateBean> states;

		public PublishStateAdapter(Context context, List<PublishStateBean> states){
			this.context = context;
			// A null list becomes an empty one, so getCount returns 0 instead of failing.
			this.states = states == null ? new ArrayList<PublishStateBean>():states;
		}

		@Override
		public int getCount() {
			return this.states.size();
		}

		@Override
		public Object getItem(int position) {
			return this.states.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Inflated rows keep their child views in a ViewHolder tag, so reused rows skip the
			// findViewById calls.
			if(convertView == null){
				convertView = LayoutInflater.from(context).inflate(R.layout.yh_dynamic_upload_state_item,null);
				holder = new ViewHolder();
				holder.mediaContainer = (LinearLayout) convertView.findViewById(R.id.upload_state_item_pv_ly);
				holder.mediaImage = (SimpleDraweeView) convertView.findViewById(R.id.upload_state_item_pv_img);
				holder.playIcon = (ImageView) convertView.findViewById(R.id.upload_state_item_pv_play);
				holder.mediaCountText = (TextView) convertView.findViewById(R.id.upload_state_item_pv_num_tx);/*图片数量*/
				holder.stateIcon = (ImageView) convertView.findViewById(R.id.upload_state_item_pv_icon);
				holder.stateText = (TextView) convertView.findViewById(R.id.upload_state_item_pv_state_tx);
				holder.textContainer = (RelativeLayout) convertView.findViewById(R.id.upload_state_item_text_rl);
				holder.contentText = (TextView) convertView.findViewById(R.id.upload_state_item_text_tx);
				holder.textStateIcon = (ImageView) convertView.findViewById(R.id.upload_state_item_text_icon);
				holder.textStateText = (TextView) convertView.findViewById(R.id.upload_state_item_text_state_tx);

				convertView.setTag(holder);
			}else{
				holder = (ViewHolder)convertView.getTag();
			}

			PublishStateBean state = states.get(position);
			// Type 0 uses the text layout with the content text. Any other type uses the media
			// layout: type 1 shows the first image and the image count, and type 2 shows a play
			// icon and a video thumbnail.
			if(state.getType() == 0){
				holder.mediaContainer.setVisibility(View.GONE);
				holder.textContainer.setVisibility(View.VISIBLE);
				holder.contentText.setText(StringHelper.lookup("") + state.getContent());
				if (state.getStatus() == 2) {
					holder.textStateIcon.setVisibility(View.VISIBLE);
					holder.textStateText.setText(StringHelper.lookup(""));
				} else {
					holder.textStateIcon.setVisibility(View.GONE);
					holder.textStateText.setText(StringHelper.lookup(""));
				}
			}
			else{
				holder.textContainer.setVisibility(View.GONE);
				holder.mediaContainer.setVisibility(View.VISIBLE);
				if(state.getType() == 1){
					holder.playIcon.setVisibility(View.GONE);
					holder.mediaCountText.setVisibility(View.VISIBLE);
					if(state.getImages() != null && !state.getImages().isEmpty()){
						// The first image's file path is appended to a lookup prefix and parsed as
						// a Uri, and the count is the list size; for example, 3 images shows "3".
						holder.mediaImage.setImageURI(Uri.parse(StringHelper.lookup("") + ((PublishImgFileBean) state.getImages().get(0)).getFilePath()));
						holder.mediaCountText.setText(""+state.getImages().size());
					}
				}
				else if(state.getType() == 2){
					holder.playIcon.setVisibility(View.VISIBLE);
					holder.mediaCountText.setVisibility(View.GONE);
					// The video path is given as both constructor arguments, and -1 as the second
					// argument to load.
					new VideoThumbLoader(state.getVideoPath(),state.getVideoPath()).load(holder.mediaImage,-1);
				}
				// Status 2 shows the state icon with one text; any other status hides the icon and
				// shows another text.
				if (state.getStatus() == 2) {
					holder.stateIcon.setVisibility(View.VISIBLE);
					holder.stateText.setText(StringHelper.lookup(""));
				} else {
					holder.stateIcon.setVisibility(View.GONE);
					holder.stateText.setText(StringHelper.lookup(""));
				}
			}
			return convertView;
		}


		/**
		 * Holds the child views of both row layouts, the media one and the text one; getView shows
		 * one and hides the other.
		 */
		class ViewHolder{

			private LinearLayout mediaContainer;
			private SimpleDraweeView mediaImage;
			private ImageView playIcon;
			private TextView mediaCountText;
			private ImageView stateIcon;
			private TextView stateText;

			private RelativeLayout textContainer;
			private TextView contentText;
			private ImageView textStateIcon;
			private TextView textStateText;
		}
	}
}
