/*
 * Shows interests as a grid of three cells per row, each cell bound from one Interest bean by
 * bindItem. The row count, the cell index (row times three plus column) and the square cell size
 * all come from the flat list size and the screen width. Avatar taps send message 11 with the
 * user. A bean with a positive id gets a button that stores ids in preferences and opens
 * DetailTestActivitiy. Other beans get a button that sends message 12 with the user. The host
 * reacts to both messages.
 */
package cn.pelderix.meetoftuhao.module.date.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.bean.Interest;
import cn.pelderix.meetoftuhao.bean.ScreenInfo;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.date.activity.DetailTestActivitiy;
import cn.pelderix.meetoftuhao.utils.MiscUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.image.FrescoHelper;
import frame.storage.PrefsUtil;

import java.util.ArrayList;
import java.util.List;

public class InterestAdapter extends BaseAdapter {

    private Context context;
    /**
     * Never null after construction, because the constructor replaces a null argument with an
     * empty list.
     */
    private List<Interest> interests = new ArrayList<>();
    private Handler handler;
    /**
     * Side length in pixels of each cell's width and avatar height, fixed at construction.
     */
    private int itemWidth;

    public InterestAdapter(Context context, List<Interest> interests,
                           Handler handler) {
        this.context = context;
        this.handler = handler;
        if (interests != null)
            this.interests = interests;
        else
            this.interests = new ArrayList<Interest>();
        ScreenInfo displayInfo = MyApplication.deviceInfo;
        // Three columns share the screen width minus 36dp. For example, 1080px at density 3 gives
        // (1080 - 108) / 3 = 324px per cell.
        itemWidth = ((displayInfo.screenWidth) - displayInfo.dpToPx(36)) / 3;
    }

    @Override
    public int getCount() {
        // Rounds up so a partial last row still appears: 7 interests give (7 + 2) / 3 = 3 rows,
        // and 0 give 0.
        return (interests.size() + 2) / 3;
    }

    @Override
    public Object getItem(int position) {
        return interests.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        InterestViewHolder holder = null;
        // Sizing is applied only when a row is inflated; reused rows keep the size set then.
        if (null == convertView) {
            holder = new InterestViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.yh_date_theme_interest_item, null);
            holder.leftLayout = (LinearLayout) convertView.findViewById(R.id.yh_interest_gird_leftLy);
            holder.leftImage = (SimpleDraweeView) convertView.findViewById(R.id.yh_interest_gird_left_Img);
            holder.leftButton1 = (Button) convertView.findViewById(R.id.yh_interest_gird_left_btn1);
            holder.leftButton2 = (Button) convertView.findViewById(R.id.yh_interest_gird_left_btn2);
            holder.leftVipImage = (ImageView) convertView.findViewById(R.id.yh_interest_vip_left_Img);

            holder.centerLayout = (LinearLayout) convertView.findViewById(R.id.yh_interest_gird_centerLy);
            holder.centerImage = (SimpleDraweeView) convertView.findViewById(R.id.yh_interest_gird_center_Img);
            holder.centerButton1 = (Button) convertView.findViewById(R.id.yh_interest_gird_center_btn1);
            holder.centerButton2 = (Button) convertView.findViewById(R.id.yh_interest_gird_center_btn2);
            holder.centerVipImage = (ImageView) convertView.findViewById(R.id.yh_interest_vip_center_Img);

            holder.rightLayout = (LinearLayout) convertView.findViewById(R.id.yh_interest_gird_rightLy);
            holder.rightImage = (SimpleDraweeView) convertView.findViewById(R.id.yh_interest_gird_right_Img);
            holder.rightButton1 = (Button) convertView.findViewById(R.id.yh_interest_gird_right_btn1);
            holder.rightButton2 = (Button) convertView.findViewById(R.id.yh_interest_gird_right_btn2);
            holder.rightVipImage = (ImageView) convertView.findViewById(R.id.yh_interest_vip_right_Img);

            holder.leftLayout.getLayoutParams().width = itemWidth;
            holder.centerLayout.getLayoutParams().width = itemWidth;
            holder.rightLayout.getLayoutParams().width = itemWidth;

            // Setting each image's height to the cell width makes every avatar square.
            holder.leftImage.getLayoutParams().height = itemWidth;
            holder.centerImage.getLayoutParams().height = itemWidth;
            holder.rightImage.getLayoutParams().height = itemWidth;
            convertView.setTag(holder);
        } else {
            holder = (InterestViewHolder) convertView.getTag();
        }

        // Each row shows up to three interests: left, center, right
        int idx = position * 3;
        // The left cell is bound without a check because the rounded-up row count ensures position
        // * 3 < size. With 7 items, row 2 binds index 6, and index 7 hides the center and right
        // cells.
        bindItem(idx, holder.leftImage, holder.leftButton1, holder.leftButton2, holder.leftVipImage);
        idx = idx + 1;
        if (idx >= interests.size())
            holder.centerLayout.setVisibility(View.GONE);
        else {
            // Visibility is set on both paths because a recycled row may have hidden this cell for
            // a shorter last row.
            holder.centerLayout.setVisibility(View.VISIBLE);
            bindItem(idx, holder.centerImage, holder.centerButton1, holder.centerButton2, holder.centerVipImage);
        }
        idx = idx + 1;
        if (idx >= interests.size()) {
            holder.rightLayout.setVisibility(View.GONE);
        } else {
            holder.rightLayout.setVisibility(View.VISIBLE);
            bindItem(idx, holder.rightImage, holder.rightButton1, holder.rightButton2, holder.rightVipImage);
        }
        return convertView;
    }

    /**
     * Shared by all three columns despite the parameter names. It fills one cell from the interest
     * at the given flat index and reassigns every listener so that recycled cells never keep an
     * old target.
     */
    private void bindItem(int position, final SimpleDraweeView rightimage,
                                final Button rightbutton1, Button rightbutton2, ImageView vipImage) {

        final User user = interests.get(position).getUser();

        // The controller requests the image at the cell size in both dimensions, which matches the
        // square layout set on inflate.
        rightimage.setController(FrescoHelper.createController(rightimage, Uri.parse(MiscUtils.sanitizeUrl(user
                .getCountry())), itemWidth, itemWidth));

        rightimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.obtainMessage(11, user).sendToTarget();
            }
        });

        // The VIP label appears only when getAge() is non-null and positive; null, zero and
        // negative values hide it.
        if (user.getAge() == null || user.getAge() <= 0) {
            vipImage.setVisibility(View.GONE);
        } else {
            vipImage.setVisibility(View.VISIBLE);
            vipImage.setBackgroundResource(R.drawable.vip_label_vip);
        }

        // A positive interest id shows the second button, which opens the detail screen; otherwise
        // the first button, which sends message 12, is shown.
        if (interests.get(position).getId() > 0) {
            rightbutton1.setVisibility(View.GONE);
            rightbutton2.setVisibility(View.VISIBLE);
            rightbutton2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(context, DetailTestActivitiy.class);
                    // The interest is read from the list at click time, so if setInterests has
                    // replaced the list since binding, the current list at that index is used.
                    PrefsUtil.putLong(StringHelper.lookup(""),
                            interests.get(position).getId());
                    PrefsUtil.putLong(StringHelper.lookup(""),
                            user.getPhone());
                    PrefsUtil.putString(StringHelper.lookup(""), StringHelper.lookup(""));
                    // The detail screen gets its ids from preferences written just before it
                    // starts, and the intent carries no extras.
                    context.startActivity(intent);
                }
            });
        } else {
            rightbutton1.setVisibility(View.VISIBLE);
            rightbutton2.setVisibility(View.GONE);
            rightbutton1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Message 12 carries only the user; the Handler decides what to do with it.
                    handler.obtainMessage(12, user).sendToTarget();
                }
            });
        }
    }

    /**
     * Unlike the constructor, this does not replace null, so a null list would fail in getCount on
     * the next layout pass.
     */
    public void setInterests(List<Interest> interests) {
        this.interests = interests;
        notifyDataSetChanged();
    }

    /**
     * Static holder for the three cells' layouts, images, buttons and VIP labels, cached in the
     * row tag.
     */
    public static class InterestViewHolder {
        public LinearLayout leftLayout;
        public SimpleDraweeView leftImage;
        public LinearLayout centerLayout;
        public SimpleDraweeView centerImage;
        public LinearLayout rightLayout;
        public SimpleDraweeView rightImage;
        private Button leftButton1, leftButton2, centerButton1, centerButton2,
                rightButton1, rightButton2;
        private ImageView leftVipImage, centerVipImage, rightVipImage;
    }
}
