/*
 * Shows a full-screen dialog with a place image, loaded from imageUrl through
 * MiscUtils.sanitizeUrl, a description and a message input. Its cancel and send buttons, extra
 * area and input are public fields with no listeners set here, so callers wire every action.
 * Touching outside does not close it.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.utils.MiscUtils;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 邀请去想去的地方：显示地点图片和介绍，可输入附言，按钮事件由调用者设置
 */
public class InterestShareDialog extends Dialog {

	private View contentView;// 内容布局

	public Button cancelButton;// 取消
	public Button confirmButton;// 发送
	public View extraView;// 附加内容
	public EditText messageEdit;// 附言

	public InterestShareDialog(Context context, int theme, String imageUrl, String description) {
		super(context, theme);
		this.setCanceledOnTouchOutside(false);
		contentView = LayoutInflater.from(context).inflate(R.layout.yh_invite_share_msg, null);
		setContentView(contentView);
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		cancelButton = (Button) contentView.findViewById(R.id.yh_invite_share_msg_cancle_btn);
		confirmButton = (Button) contentView.findViewById(R.id.yh_invite_share_msg_confirm_btn);
		extraView = contentView.findViewById(R.id.yh_invite_share_msg_extra_ll);
		messageEdit = (EditText) contentView.findViewById(R.id.yh_invite_share_msg_et);
		SimpleDraweeView image = (SimpleDraweeView) contentView.findViewById(R.id.yh_invite_share_msg_img);
		// The image and description are set once here; no method changes them afterwards.
		image.setImageURI(Uri.parse(MiscUtils.sanitizeUrl(imageUrl)));
		((TextView) contentView.findViewById(R.id.yh_invite_share_msg_desc_tx)).setText(description);
	}

}
