/*
 * A list adapter for a question's options, where each row shows the option text. Tapping a row
 * goes through ThrottledClickListener and then sends message 10, with the QuestionOption as its
 * object, to the Handler given at construction.
 */
package cn.pelderix.meetoftuhao.module.message.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.QuestionOption;

import frame.listener.ThrottledClickListener;

import java.util.List;

/**
 * 选择题的选项，点击后把选项交给聊天页(msg 10)作答
 */
public class OptionListAdapter extends BaseAdapter {

	private Context context;
	private Handler handler;
	private List<QuestionOption> options;

	public OptionListAdapter(Context context, Handler handler, List<QuestionOption> options) {
		this.context = context;
		this.handler = handler;
		this.options = options;
	}

	@Override
	public int getCount() {
		return options.size();
	}

	@Override
	public Object getItem(int position) {
		return options.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Returns the option's own id instead of the position, so AdapterView callbacks report
		// option ids.
		return options.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated against the parent but not attached, so the row's layout params from the
			// XML apply.
			convertView = LayoutInflater.from(context).inflate(R.layout.jm_conversation_option_item, parent, false);
		}
		final QuestionOption option = options.get(position);
		TextView optionText = (TextView) convertView.findViewById(R.id.jm_conversation_option_item_tx);
		optionText.setText(option.getText());
		// A new listener is set on each bind so a reused row reports the option it now shows.
		convertView.setOnClickListener(new ThrottledClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.obtainMessage(10, option).sendToTarget();
			}
		}));
		return convertView;
	}
}
