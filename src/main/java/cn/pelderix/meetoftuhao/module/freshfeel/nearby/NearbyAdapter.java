/*
 * Fills list rows with User records from a PageList and reuses each row's child views through a
 * ViewHolder kept in the view's tag. getView reads every shown value through
 * getPageItem(position). It resets each optional view's visibility on every bind, because a
 * recycled row keeps its previous state. A row click writes the user's phone to preferences and
 * then opens the own home, another user's home, or the home screen, depending on
 * MyApplication.currentUser. The three key methods give the base PageAdapter the page list key, a
 * looked-up list name and a per-item key.
 */
package cn.pelderix.meetoftuhao.module.freshfeel.nearby;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.base.activity.HomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.utils.ActivityNavigator;
import cn.pelderix.meetoftuhao.utils.MiscUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.base.PageAdapter;
import frame.base.bean.PageList;
import frame.storage.PrefsUtil;

import java.text.DecimalFormat;

/**
 * 列表的适配器
 */
public class NearbyAdapter extends PageAdapter<User> {

    /**
     * Created once in the constructor from the same context, so every row inflation reuses it.
     */
    private LayoutInflater inflater;

    /**
     * Caches a row's child views so findViewById runs only when a new row is inflated; it is
     * attached with setTag and read back with getTag.
     */
    public static class ViewHolder {
        public LinearLayout itemLayout;
        public SimpleDraweeView headImage;
        public TextView nameText;
        public ImageView vipImage;
        public RelativeLayout womanAgeLayout;
        public TextView womanAgeText;
        public RelativeLayout manageLayout;
        public TextView manageText;
        public TextView pointText;
        public TextView signatureText;
        public TextView distanceText;
        public TextView timeText;
    }

    public NearbyAdapter(Context context, PageList<User> pageList) {
        super(context, pageList);
        this.inflater = LayoutInflater.from(context);
        // Stores the context in the inherited context field, which the row click listener uses to
        // start activities and to navigate.
        this.context = context;
    }

    /**
     * Builds a new row or reuses one: a null convertView is inflated and given a holder, otherwise
     * the holder comes from the tag. Each bind then overwrites every view, so no value from an
     * earlier user survives recycling.
     */
    @Override
    public View getView(final int position , View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;

        if (convertView == null) {

            convertView = inflater.inflate(R.layout.yh_nearby_list_item , null);
            viewHolder = new ViewHolder();
            viewHolder.itemLayout = (LinearLayout) convertView.findViewById(R.id.nearby_list_item_ll);
            viewHolder.headImage = (SimpleDraweeView) convertView.findViewById(R.id.nearby_listitem_userhead_img);
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.nearby_listitem_name_text);
            viewHolder.vipImage = (ImageView) convertView.findViewById(R.id.nearby_listitem_vip_img);
            viewHolder.womanAgeLayout = (RelativeLayout) convertView.findViewById(R.id.nearby_listitem_womanage_rl);
            viewHolder.womanAgeText = (TextView) convertView.findViewById(R.id.nearby_listitem_womanage_text);
            viewHolder.manageLayout = (RelativeLayout) convertView.findViewById(R.id.nearby_listitem_manage_rl);
            viewHolder.manageText = (TextView) convertView.findViewById(R.id.nearby_listitem_manage_text);
            viewHolder.pointText = (TextView) convertView.findViewById(R.id.nearby_listitem_piont_text);
            viewHolder.signatureText = (TextView) convertView.findViewById(R.id.nearby_listitem_signature_text);
            viewHolder.distanceText = (TextView) convertView.findViewById(R.id.nearby_listitem_distance_text);
            viewHolder.timeText = (TextView) convertView.findViewById(R.id.nearby_listitem_time_text);

            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The listener is set again on each bind, so a recycled row acts on the item at the
        // current position, which is captured as the final parameter.
        viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The phone is written as text before any branch, so it is stored even when nobody
                // is logged in.
                PrefsUtil.putString(StringHelper.lookup(""), "" + getPageItem(position).getPhone());
                // With no current user the click goes to ActivityNavigator.navigateIfLoggedIn for
                // HomeActivity instead of a profile. Phones are Long objects, so they are compared
                // with longValue, because == on the boxed values would compare references. A match
                // means the row is the current user, who gets MeHomeActivity.
                if (MyApplication.currentUser == null) {
                    ActivityNavigator.navigateIfLoggedIn(context, HomeActivity.class);
                } else if (getPageItem(position).getPhone().longValue() == MyApplication.currentUser
                        .getPhone().longValue()) {
                    intent.setClass(context, MeHomeActivity.class);
                    context.startActivity(intent);
                } else {
                    // For another user the phone is also stored as a long under a second looked-up
                    // key before OthersHomeActivity starts.
                    PrefsUtil.putLong(StringHelper.lookup(""), getPageItem(position).getPhone().longValue());
                    intent.setClass(context, OthersHomeActivity.class);
                    context.startActivity(intent);
                }
            }
        });

        // The avatar URI comes from getCountry, goes through MiscUtils.sanitizeUrl, and is parsed
        // for the drawee view.
        viewHolder.headImage.setImageURI(Uri.parse(MiscUtils.sanitizeUrl(getPageItem(position).getCountry())));
        viewHolder.nameText.setText(getPageItem(position).getProvince());
        // The vip label appears only for a non-null age above zero; a null age or 0 hides it.
        if (getPageItem(position).getAge() != null && getPageItem(position).getAge() > 0) {
            viewHolder.vipImage.setVisibility(View.VISIBLE);
            viewHolder.vipImage.setBackgroundResource(R.drawable.vip_label_vip);
        } else {
            viewHolder.vipImage.setVisibility(View.GONE);
        }
        // Gender 0 shows the womanAge block and hides the manage block; any other value does the
        // reverse. Both branches show getSmoking as text, or an empty string when it is null, so
        // stale text is cleared.
        if (getPageItem(position).getGender() == 0) {
            viewHolder.manageLayout.setVisibility(View.GONE);
            viewHolder.womanAgeLayout.setVisibility(View.VISIBLE);
            if (getPageItem(position).getSmoking() != null) {
                viewHolder.womanAgeText.setText(""+ getPageItem(position).getSmoking());
            } else {
                viewHolder.womanAgeText.setText("");
            }
        } else {
            viewHolder.womanAgeLayout.setVisibility(View.GONE);
            viewHolder.manageLayout.setVisibility(View.VISIBLE);
            if (getPageItem(position).getSmoking() != null) {
                viewHolder.manageText.setText(""
                        + getPageItem(position).getSmoking());
            } else {
                viewHolder.manageText.setText("");
            }
        }
        // A non-null, non-zero salary is used as an index into MyApplication.secondLabels, so
        // salary 3 shows secondLabels[3]. Null or 0 hides the text.
        if (getPageItem(position).getSalary() != null && getPageItem(position).getSalary() != 0) {

            viewHolder.pointText.setVisibility(View.VISIBLE);
            viewHolder.pointText.setText(MyApplication.secondLabels[getPageItem(position)
                    .getSalary()]);
        } else {
            viewHolder.pointText.setVisibility(View.GONE);
        }
        viewHolder.signatureText.setText(getPageItem(position).getCompany());
        // The distance is divided by 1000.0 before it is formatted with the looked-up pattern, so
        // 2500 is formatted as 2.5. A looked-up suffix is then appended.
        DecimalFormat format = new DecimalFormat(StringHelper.lookup(""));
        viewHolder.distanceText.setText(format.format(getPageItem(position)
                .getDistance().doubleValue() / 1000.0)+StringHelper.lookup(""));
        // Income 1 and income 2 each pick their own looked-up text, and any other value gets a
        // third; equals compares against boxed Integer values.
        if (getPageItem(position).getIncome().equals(1)) {
            viewHolder.timeText.setText(StringHelper.lookup(""));
        } else if (getPageItem(position).getIncome().equals(2)) {
            viewHolder.timeText.setText(StringHelper.lookup(""));
        } else {
            viewHolder.timeText.setText(StringHelper.lookup(""));
        }
        return convertView;
    }

    @Override
    public String getStorageKey() {
        return getPageList().key;
    }

    @Override
    public String getListName() {
        return StringHelper.lookup("");
    }

    @Override
    public String getItemKey(User item) {
        return "" + item.getPhone();
    }
}
