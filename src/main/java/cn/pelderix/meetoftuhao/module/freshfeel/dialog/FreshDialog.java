/*
 * A preview dialog for a nearby date listing. The constructor looks up every field view and
 * exposes it publicly, so the calling page fills the views before show. All clicks go through one
 * onClick: the action button posts message 789 and the content area posts 456 to the Handler
 * supplied at construction. The close image posts nothing. Each of these clicks then dismisses the
 * dialog.
 */
package cn.pelderix.meetoftuhao.module.freshfeel.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 附近的人的新鲜约会预览：内容由页面填入；
 * 点击内容发456(查看约会详情)，点击报名按钮发789(报名)，点击关闭或外部关闭
 */
public class FreshDialog extends Dialog implements View.OnClickListener {

    private View contentView;
    /**
     * Target of the 789 and 456 messages. Only the what code is set, with no arguments and no
     * object attached.
     */
    private Handler handler;

    public Button actionButton;// 报名
    public SimpleDraweeView avatarImage;// 头像
    public TextView nicknameText;// 昵称
    public ImageView vipIcon;// VIP标识
    public LinearLayout sexLayout;// 性别背景
    public ImageView sexIcon;// 性别图标
    public TextView ageText;// 年龄
    public TextView distanceText;// 距离
    public TextView titleText;// 约会主题
    public TextView addressText;// 地点
    public TextView timeText;// 时间
    public TextView descriptionText;// 说明

    public FreshDialog(Context context, int theme, Handler handler) {
        super(context, theme);
        this.handler = handler;
        this.setCanceledOnTouchOutside(true);
        contentView = LayoutInflater.from(context).inflate(R.layout.yh_fresh_dialog, null);
        setContentView(contentView);
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        // All lookups go through contentView, so every public field is ready once the constructor
        // returns.
        actionButton = (Button) contentView.findViewById(R.id.fresh_dialog_action_btn);
        avatarImage = (SimpleDraweeView) contentView.findViewById(R.id.fresh_dialog_avatar_img);
        nicknameText = (TextView) contentView.findViewById(R.id.fresh_dialog_nickname_tx);
        vipIcon = (ImageView) contentView.findViewById(R.id.fresh_dialog_vip_img);
        sexLayout = (LinearLayout) contentView.findViewById(R.id.fresh_dialog_sex_ll);
        sexIcon = (ImageView) contentView.findViewById(R.id.fresh_dialog_sex_img);
        ageText = (TextView) contentView.findViewById(R.id.fresh_dialog_age_tx);
        distanceText = (TextView) contentView.findViewById(R.id.fresh_dialog_distance_tx);
        titleText = (TextView) contentView.findViewById(R.id.fresh_dialog_title_tx);
        addressText = (TextView) contentView.findViewById(R.id.fresh_dialog_address_tx);
        timeText = (TextView) contentView.findViewById(R.id.fresh_dialog_time_tx);
        descriptionText = (TextView) contentView.findViewById(R.id.fresh_dialog_description_tx);

        actionButton.setOnClickListener(this);
        // The whole content area is clickable too, separately from the action button, and it sends
        // a different code.
        contentView.findViewById(R.id.fresh_dialog_content_ll).setOnClickListener(this);
        contentView.findViewById(R.id.fresh_dialog_close_img).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The close image has no case here, so a click on it only reaches the dismiss below.
        switch (v.getId()) {
            case R.id.fresh_dialog_action_btn:
                handler.obtainMessage(789).sendToTarget();
                break;
            case R.id.fresh_dialog_content_ll:
                handler.obtainMessage(456).sendToTarget();
                break;
        }
        // Runs for every click, after any message has been queued, so a main-thread handler
        // processes the message once the dialog is already closing.
        dismiss();
    }
}
