/*
 * Shows a full-screen dialog whose image, name and price views are public for the caller to fill.
 * Clicking the content or touching outside dismisses it.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 礼物信息弹窗：礼物图片、名称和价格，点击任意处关闭
 */
public class GoodsDialog extends Dialog {

	private View contentView;// 内容布局

	public SimpleDraweeView goodsImage;// 礼物图片
	public TextView goodsName;// 礼物名称
	public TextView goodsPrice;// 礼物价格

	public GoodsDialog(Context context, int theme) {
		super(context, theme);
		this.setCanceledOnTouchOutside(true);
		contentView = LayoutInflater.from(context).inflate(R.layout.yh_date_goods_dialog, null);
		setContentView(contentView);
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		goodsImage = (SimpleDraweeView) contentView.findViewById(R.id.date_goods_img);
		goodsName = (TextView) contentView.findViewById(R.id.date_goods_name_tx);
		goodsPrice = (TextView) contentView.findViewById(R.id.date_goods_price_tx);
		// The listener is on the root content view, so a click anywhere on it closes the dialog.
		contentView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

}
