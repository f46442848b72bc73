/*
 * Binds a paged list of AppointmentInfo items into a two-column list, where row n shows the item
 * at index 2n on the left and index 2n+1 on the right. getView reuses a ListItemHolder kept in the
 * row view's tag. For each slot it picks background, status icon position, status text, button and
 * message badge by the item's getSequence() value, then fills the time, address and theme text
 * from the item's message. No action is handled here: each click, button press or accepted long
 * press posts a Message to the constructor's Handler, carrying a numeric code and the item. The
 * left and right slots run the same logic on separate views, so a change to one side usually has
 * to be copied to the other.
 */
package cn.pelderix.meetoftuhao.module.date.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.bean.AppointmentInfo;
import cn.pelderix.meetoftuhao.utils.DateUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.PageAdapter;
import frame.base.bean.PageList;

/**
 * Positions passed to this adapter by the list view are row numbers, not item indexes; getView
 * turns each row number into two item indexes.
 */
public class DateListAdapter2 extends PageAdapter<AppointmentInfo> {
    /**
     * Raw display width in pixels, taken from the WindowManager at construction; used only to cap
     * the width of the theme text in both slots.
     */
    int screenWidth;
    /**
     * Kept so getView can resolve color resources for the yellow status text and the sequence-3
     * button text.
     */
    private Context context2;
    /**
     * Width of one column: the device screen width minus 20dp, halved. For example, if the width
     * is 1080 and dpToPx(20) gives 60, this is (1080 - 60) / 2 = 510.
     */
    private int itemWidth;

    public DateListAdapter2(Handler handler, Context context, PageList<AppointmentInfo> list) {
        super(context, list);
        this.handler = handler;
        this.context2 = context;
        this.inflater = LayoutInflater.from(context);
        // The service name comes from StringHelper; the cast to WindowManager fails at
        // construction if that lookup returns any other service.
        this.screenWidth = ((WindowManager) context.getSystemService(StringHelper.lookup(""))).getDefaultDisplay().getWidth();
        itemWidth = (MyApplication.deviceInfo.screenWidth - MyApplication.deviceInfo.dpToPx(20)) / 2;
    }

    /**
     * Receives every user action from the rows as a Message whose obj is the AppointmentInfo. The
     * codes are 33, 36, 37, 50, 51 and 52, and only 52 also fills arg1.
     */
    private Handler handler;

    // each row shows two items
    public int getCount() {
        // Rounds up so that an odd last item still gets a row. For example, 5 items give (5 + 1) /
        // 2 = 3 rows, 4 items give 2, and an empty list gives 0.
        return (pageList.size() + 1) / 2;
    }

    /**
     * Storage is keyed by the page list's own key, so adapters built on the same PageList share
     * it.
     */
    public String getStorageKey() {
        return getPageList().key;
    }

    public String getListName() {
        return StringHelper.lookup("");
    }

    /**
     * Returns null for every item, so no item has its own key.
     */
    public String getItemKey(AppointmentInfo item) {
        return null;
    }

    private LayoutInflater inflater;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ListItemHolder holder;
        int firstIndex;

        // View-holder pattern: the layout is inflated and its child views looked up only for a new
        // row. A recycled row gets its holder back from the tag, so every field set below must be
        // reset on each bind or it keeps the previous item's state.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.yh_date_createdatelist_item, (ViewGroup) null, false);
            holder = new ListItemHolder();
            holder.leftLayout = (RelativeLayout) convertView.findViewById(R.id.createDateList_item_outer_rl);
            holder.leftStatusLayout = (LinearLayout) convertView.findViewById(R.id.yh_createDateList_item_date_status_Ly);
            holder.leftStatusImage = (ImageView) convertView.findViewById(R.id.yh_createDateList_item_date_status_img);
            holder.leftStatusText = (TextView) convertView.findViewById(R.id.yh_createDateList_item_date_status_tx);
            holder.leftThemeText = (TextView) convertView.findViewById(R.id.createDateList_item_theme_tx);
            holder.leftTimeText = (TextView) convertView.findViewById(R.id.createDateList_item_time_tx);
            holder.leftAddressText = (TextView) convertView.findViewById(R.id.createDateList_item_address_tx);
            holder.leftButtonText = (TextView) convertView.findViewById(R.id.createDateList_item_btn_Tx);
            holder.leftButtonLayout = (RelativeLayout) convertView.findViewById(R.id.createDateList_item_btn_rl);
            holder.leftMessageText = (TextView) convertView.findViewById(R.id.createDateList_item_msg_Tx);
            holder.leftDateTypeText = (TextView) convertView.findViewById(R.id.yh_createDateList_item_date_type);
            holder.rightLayout = (RelativeLayout) convertView.findViewById(R.id.createDateList_item_right_rl);
            holder.rightStatusLayout = (LinearLayout) convertView.findViewById(R.id.yh_createDateList_item_right_date_status_Ly);
            holder.rightStatusImage = (ImageView) convertView.findViewById(R.id.yh_createDateList_item_right_date_status_img);
            holder.rightStatusText = (TextView) convertView.findViewById(R.id.yh_createDateList_item_right_date_status_tx);
            holder.rightThemeText = (TextView) convertView.findViewById(R.id.createDateList_item_right_theme_tx);
            holder.rightTimeText = (TextView) convertView.findViewById(R.id.createDateList_item_right_time_tx);
            holder.rightAddressText = (TextView) convertView.findViewById(R.id.createDateList_item_right_address_tx);
            holder.rightButtonText = (TextView) convertView.findViewById(R.id.createDateList_item_right_btn_Tx);
            holder.rightButtonLayout = (RelativeLayout) convertView.findViewById(R.id.createDateList_item_right_btn_rl);
            holder.rightMessageText = (TextView) convertView.findViewById(R.id.createDateList_item_right_msg_Tx);
            holder.rightDateTypeText = (TextView) convertView.findViewById(R.id.yh_createDateList_item_right_date_type);
            convertView.setTag(holder);
        } else {
            holder = (ListItemHolder) convertView.getTag();
        }

//left
        firstIndex = position * 2;
        // Resets the status color on each bind, because a recycled row may still show the yellow
        // set for a type-1 item.
        holder.leftStatusText.setTextColor(Color.parseColor(StringHelper.lookup("")));
        if (getPageItem(firstIndex).getMessage() != null) {
            holder.leftDateTypeText.setText(getPageItem(firstIndex).getMessage().getDateTypeName());
        }

        // The three handled sequence values differ in background, status block top margin (20, 34
        // or 48dp) and icon set: plain icons for 0, pressed icons for 2 and 3. Any other value
        // leaves the status views, button and badge as the recycled row had them.
        if (getPageItem(firstIndex).getSequence() == 0) {
            holder.leftLayout.setBackgroundColor(Color.parseColor(StringHelper.lookup("")));
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(MyApplication.deviceInfo.dpToPx(13), MyApplication.deviceInfo.dpToPx(20), 0, 0);
            holder.leftStatusLayout.setLayoutParams(layoutParams);
            // The icon resource is looked up in the shared plain-icon collection by the message's
            // getLimit() value. The call throws if getMessage() is null.
            holder.leftStatusImage.setImageResource(MyApplication.categoryIconsPlain.get(getPageItem(firstIndex).getMessage().getLimit()));

            // Only type 1 gets the yellow status color; every other type keeps the color reset
            // above.
            if (getPageItem(firstIndex).getMessage().getType() == 1) {
                holder.leftStatusText.setText(StringHelper.lookup(""));
                holder.leftStatusText.setTextColor(context2.getResources().getColor(R.color.default_yellow));
            } else {
                holder.leftStatusText.setText(StringHelper.lookup(""));
            }
            holder.leftMessageText.setVisibility(View.GONE);
            // A positive getPosition() value is shown as a badge, and the confirm-style button
            // posts code 33. At zero or below, both the badge and the button are hidden.
            if (getPageItem(firstIndex).getPosition() > 0) {
                // A final copy is needed because the anonymous listener must capture a value that
                // does not change, and firstIndex is later incremented for the right slot.
                final int tempPosition = firstIndex;
                holder.leftMessageText.setVisibility(View.VISIBLE);
                holder.leftMessageText.setText( "" +getPageItem(firstIndex).getPosition());
                holder.leftButtonLayout.setVisibility(View.VISIBLE);
                holder.leftButtonText.setText(StringHelper.lookup(""));
                holder.leftButtonText.setTextColor(Color.parseColor(StringHelper.lookup("")));
                holder.leftButtonText.setBackgroundResource(R.drawable.initiate_list_button_sure);

                holder.leftButtonLayout.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        handler.obtainMessage(33, getPageItem(tempPosition)).sendToTarget();
                    }
                });
            } else {
                holder.leftButtonLayout.setVisibility(View.GONE);
                holder.leftMessageText.setVisibility(View.GONE);
            }
            final int tempPosition = firstIndex;

            holder.leftLayout.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {

                    handler.obtainMessage(37, getPageItem(tempPosition)).sendToTarget();
                    return true;
                }
            });
        } else if (getPageItem(firstIndex).getSequence() == 2) {
            holder.leftLayout.setBackgroundColor(Color.parseColor(StringHelper.lookup("")));
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(MyApplication.deviceInfo.dpToPx(13), MyApplication.deviceInfo.dpToPx(34), 0, 0);
            holder.leftStatusLayout.setLayoutParams(layoutParams);
            holder.leftStatusImage.setImageResource(MyApplication.categoryIconsPressed.get(getPageItem(firstIndex).getMessage().getLimit()));

            holder.leftStatusText.setTextColor(Color.parseColor(StringHelper.lookup("")));
            holder.leftStatusText.setText(StringHelper.lookup(""));

            holder.leftButtonLayout.setVisibility(View.VISIBLE);
            holder.leftMessageText.setVisibility(View.GONE);

            if (getPageItem(firstIndex).getRank().intValue() == 1) {
                holder.leftButtonLayout.setVisibility(View.GONE);
            } else {
                holder.leftButtonLayout.setVisibility(View.VISIBLE);
                holder.leftButtonText.setText(StringHelper.lookup(""));
                holder.leftButtonText.setBackgroundResource(R.drawable.initiate_list_button_right);
                // The captured index lets the button post code 51 with the item at this slot.
                final int tempPosition = firstIndex;
                holder.leftButtonLayout.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        handler.obtainMessage(51, getPageItem(tempPosition)).sendToTarget();
                    }
                });
            }
        } else if (getPageItem(firstIndex).getSequence() == 3) {
            holder.leftLayout.setBackgroundColor(Color.parseColor(StringHelper.lookup("")));
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(MyApplication.deviceInfo.dpToPx(13), MyApplication.deviceInfo.dpToPx(48), 0, 0);
            holder.leftStatusLayout.setLayoutParams(layoutParams);
            holder.leftStatusImage.setImageResource(MyApplication.categoryIconsPressed.get(getPageItem(firstIndex).getMessage().getLimit()));

            holder.leftStatusText.setTextColor(Color.parseColor(StringHelper.lookup("")));
            holder.leftStatusText.setText(StringHelper.lookup(""));
            holder.leftButtonLayout.setVisibility(View.VISIBLE);
            holder.leftButtonText.setText(StringHelper.lookup(""));
            holder.leftButtonText.setTextColor(this.context2.getResources().getColor(R.color.subject_color));
            holder.leftButtonText.setBackgroundResource(R.drawable.initiate_list_button_right);
            final int tempPosition = firstIndex;
            holder.leftButtonLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Log.e(StringHelper.lookup(""), StringHelper.lookup(""));
                    // Unlike the other codes, 52 also passes the item index in arg1 (arg2 is 0),
                    // so the receiver knows which list entry was pressed.
                    handler.obtainMessage(52, tempPosition, 0, getPageItem(tempPosition)).sendToTarget();
                }
            });
            holder.leftMessageText.setVisibility(View.GONE);
        }

        // The base date string comes from the message's getCity() value, formatted with a lookup
        // pattern and no third argument. It is used only for counts 1 to 5, each of which appends
        // its own suffix.
        String adate = DateUtils.formatDateWithWeekday(getPageItem(firstIndex).getMessage().getCity(), StringHelper.lookup(""), null);
        // Count 0 uses a second formatting call instead of a suffix. Any count outside 0 to 5
        // leaves the time text as the recycled row had it.
        if (getPageItem(firstIndex).getMessage().getCount() == 1) {
            holder.leftTimeText.setText(adate + StringHelper.lookup(""));
        } else if (getPageItem(firstIndex).getMessage().getCount() == 2) {
            holder.leftTimeText.setText(adate + StringHelper.lookup(""));
        } else if (getPageItem(firstIndex).getMessage().getCount() == 3) {
            holder.leftTimeText.setText(adate + StringHelper.lookup(""));
        } else if (getPageItem(firstIndex).getMessage().getCount() == 4) {
            holder.leftTimeText.setText(adate + StringHelper.lookup(""));
        } else if (getPageItem(firstIndex).getMessage().getCount() == 5) {
            holder.leftTimeText.setText(adate + StringHelper.lookup(""));
        } else if (getPageItem(firstIndex).getMessage().getCount() == 0) {
            holder.leftTimeText.setText(DateUtils.formatDateWithWeekday(getPageItem(firstIndex).getMessage().getCity(), StringHelper.lookup(""), StringHelper.lookup("")));
        }

        // A non-zero getCreateTime() gives the address text a background drawable and one color.
        // Zero removes the background (resource 0) and applies another color.
        if (getPageItem(firstIndex).getMessage().getCreateTime() != 0) {
            holder.leftAddressText.setBackgroundResource(R.drawable.yh_datelist_item_adress_bg);
            holder.leftAddressText.setTextColor(Color.parseColor(StringHelper.lookup("")));
        } else {
            holder.leftAddressText.setBackgroundResource(0);
            holder.leftAddressText.setTextColor(Color.parseColor(StringHelper.lookup("")));
        }

        holder.leftAddressText.setText(getPageItem(firstIndex).getMessage().getTag());
        holder.leftThemeText.setText(getPageItem(firstIndex).getMessage().getDistrict());
        // Caps the theme text at screen width minus 195dp. For example, 1080 pixels with
        // dpToPx(195) giving 585 allows 495 pixels.
        holder.leftThemeText.setMaxWidth(this.screenWidth - MyApplication.deviceInfo.dpToPx(195));

        // Declared after the branch blocks close, so it does not clash with the same-named copies
        // inside them.
        final int tempPosition = firstIndex;
        // Tapping anywhere on the left card posts code 36 with its item.
        holder.leftLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                handler.obtainMessage(36, getPageItem(tempPosition)).sendToTarget();
            }
        });

        // The sequence is read when the press happens, not when the row is bound. Sequences 0 and
        // 3 post code 50 and consume the press by returning true. Any other sequence returns
        // false, so the press is left for other handlers.
        holder.leftLayout.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                if (getPageItem(tempPosition).getSequence() == 0 || getPageItem(tempPosition).getSequence() == 3) {
                    handler.obtainMessage(50, getPageItem(tempPosition)).sendToTarget();
                    return true;
                }
                return false;
            }
        });

//right
        firstIndex++;
        // Happens only on the last row when the item count is odd. For example, with 5 items, row
        // 2 would need index 5, which is not below 5. INVISIBLE keeps the slot's space, so the
        // left card keeps its position.
        if (firstIndex >= pageList.size()) {

            holder.rightLayout.setVisibility(View.INVISIBLE);
        } else {
            // Must be set back explicitly, because a recycled row may have been hidden as an odd
            // last row.
            holder.rightLayout.setVisibility(View.VISIBLE);
            // Same reset as on the left side, for the same recycled-row reason.
            holder.rightStatusText.setTextColor(Color.parseColor(StringHelper.lookup("")));
            if (getPageItem(firstIndex).getMessage() != null) {
                holder.rightDateTypeText.setText(getPageItem(firstIndex).getMessage().getDateTypeName());
            }

            // Mirrors the left slot's sequence-0 handling on the right-hand views, with the same
            // 20dp margin, plain icon, type-1 color and code-33 button.
            if (getPageItem(firstIndex).getSequence() == 0) {
                holder.rightLayout.setBackgroundColor(Color.parseColor(StringHelper.lookup("")));
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(MyApplication.deviceInfo.dpToPx(13), MyApplication.deviceInfo.dpToPx(20), 0, 0);
                holder.rightStatusLayout.setLayoutParams(layoutParams);
                holder.rightStatusImage.setImageResource(MyApplication.categoryIconsPlain.get(getPageItem(firstIndex).getMessage().getLimit()));

                if (getPageItem(firstIndex).getMessage().getType() == 1) {
                    holder.rightStatusText.setText(StringHelper.lookup(""));
                    holder.rightStatusText.setTextColor(context2.getResources().getColor(R.color.default_yellow));
                } else {
                    holder.rightStatusText.setText(StringHelper.lookup(""));
                }
                holder.rightMessageText.setVisibility(View.GONE);
                if (getPageItem(firstIndex).getPosition() > 0) {
                    // Captured for the same reason as on the left: firstIndex is not effectively
                    // final.
                    final int rightPosition = firstIndex;
                    holder.rightMessageText.setVisibility(View.VISIBLE);
                    holder.rightMessageText.setText( "" +getPageItem(firstIndex).getPosition());
                    holder.rightButtonLayout.setVisibility(View.VISIBLE);
                    holder.rightButtonText.setText(StringHelper.lookup(""));
                    holder.rightButtonText.setTextColor(Color.parseColor(StringHelper.lookup("")));
                    holder.rightButtonText.setBackgroundResource(R.drawable.initiate_list_button_sure);

                    holder.rightButtonLayout.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            handler.obtainMessage(33, getPageItem(rightPosition)).sendToTarget();
                        }
                    });
                } else {
                    holder.rightButtonLayout.setVisibility(View.GONE);
                    holder.rightMessageText.setVisibility(View.GONE);
                }

                final int rightPosition = firstIndex;
                holder.rightLayout.setOnLongClickListener(new View.OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View v) {
                        handler.obtainMessage(37, getPageItem(rightPosition)).sendToTarget();
                        return true;
                    }

                });

            } else if (getPageItem(firstIndex).getSequence() == 2) {
                holder.rightLayout.setBackgroundColor(Color.parseColor(StringHelper.lookup("")));
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(MyApplication.deviceInfo.dpToPx(13), MyApplication.deviceInfo.dpToPx(34), 0, 0);
                holder.rightStatusLayout.setLayoutParams(layoutParams);
                holder.rightStatusImage.setImageResource(MyApplication.categoryIconsPressed.get(getPageItem(firstIndex).getMessage().getLimit()));

                holder.rightStatusText.setTextColor(Color.parseColor(StringHelper.lookup("")));
                holder.rightStatusText.setText(StringHelper.lookup(""));

                holder.rightButtonLayout.setVisibility(View.VISIBLE);
                holder.rightMessageText.setVisibility(View.GONE);

                if (getPageItem(firstIndex).getRank().intValue() == 1) {
                    holder.rightButtonLayout.setVisibility(View.GONE);
                } else {
                    holder.rightButtonLayout.setVisibility(View.VISIBLE);
                    holder.rightButtonText.setText(StringHelper.lookup(""));
                    holder.rightButtonText.setBackgroundResource(R.drawable.initiate_list_button_right);
                    final int rightPosition = firstIndex;

                    holder.rightButtonLayout.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            handler.obtainMessage(51, getPageItem(rightPosition)).sendToTarget();
                        }
                    });
                }
            } else if (getPageItem(firstIndex).getSequence() == 3) {
                holder.rightLayout.setBackgroundColor(Color.parseColor(StringHelper.lookup("")));
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(MyApplication.deviceInfo.dpToPx(13), MyApplication.deviceInfo.dpToPx(48), 0, 0);
                holder.rightStatusLayout.setLayoutParams(layoutParams);
                holder.rightStatusImage.setImageResource(MyApplication.categoryIconsPressed.get(getPageItem(firstIndex).getMessage().getLimit()));

                holder.rightStatusText.setTextColor(Color.parseColor(StringHelper.lookup("")));
                holder.rightStatusText.setText(StringHelper.lookup(""));
                holder.rightButtonLayout.setVisibility(View.VISIBLE);
                holder.rightButtonText.setText(StringHelper.lookup(""));
                holder.rightButtonText.setTextColor(this.context2.getResources().getColor(R.color.subject_color));
                holder.rightButtonText.setBackgroundResource(R.drawable.initiate_list_button_right);

                final int rightPosition = firstIndex;

                holder.rightButtonLayout.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        Log.e(StringHelper.lookup(""), StringHelper.lookup(""));
                        handler.obtainMessage(52, rightPosition, 0, getPageItem(rightPosition)).sendToTarget();
                    }
                });

                holder.rightMessageText.setVisibility(View.GONE);
            }


            // Same date formatting and count-to-suffix rules as the left slot. Counts outside 0 to
            // 5 leave the text unchanged.
            String rightDate = DateUtils.formatDateWithWeekday(getPageItem(firstIndex).getMessage().getCity(), StringHelper.lookup(""), null);
            if (getPageItem(firstIndex).getMessage().getCount() == 1) {
                holder.rightTimeText.setText(rightDate + StringHelper.lookup(""));
            } else if (getPageItem(firstIndex).getMessage().getCount() == 2) {
                holder.rightTimeText.setText(rightDate + StringHelper.lookup(""));
            } else if (getPageItem(firstIndex).getMessage().getCount() == 3) {
                holder.rightTimeText.setText(rightDate + StringHelper.lookup(""));
            } else if (getPageItem(firstIndex).getMessage().getCount() == 4) {
                holder.rightTimeText.setText(rightDate + StringHelper.lookup(""));
            } else if (getPageItem(firstIndex).getMessage().getCount() == 5) {
                holder.rightTimeText.setText(rightDate + StringHelper.lookup(""));
            } else if (getPageItem(firstIndex).getMessage().getCount() == 0) {
                holder.rightTimeText.setText(DateUtils.formatDateWithWeekday(getPageItem(firstIndex).getMessage().getCity(), StringHelper.lookup(""), StringHelper.lookup("")));
            }

            // Same createTime rule as the left address text: non-zero adds the background
            // drawable, and zero clears it.
            if (getPageItem(firstIndex).getMessage().getCreateTime() != 0) {
                holder.rightAddressText.setBackgroundResource(R.drawable.yh_datelist_item_adress_bg);
                holder.rightAddressText.setTextColor(Color.parseColor(StringHelper.lookup("")));
            } else {
                holder.rightAddressText.setBackgroundResource(0);
                holder.rightAddressText.setTextColor(Color.parseColor(StringHelper.lookup("")));
            }

            holder.rightAddressText.setText(getPageItem(firstIndex).getMessage().getTag());
            holder.rightThemeText.setText(getPageItem(firstIndex).getMessage().getDistrict());
            // Same 195dp cap as on the left, measured from the full screen width, not the column
            // width.
            holder.rightThemeText.setMaxWidth(this.screenWidth - MyApplication.deviceInfo.dpToPx(195));

            // Final copy of the right item index, shared by the click and long-press listeners
            // below.
            final int cur = firstIndex;
            holder.rightLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    handler.obtainMessage(36, getPageItem(cur)).sendToTarget();
                }
            });

            // Same rule as the left long press: only sequences 0 and 3 post code 50 and consume
            // the press.
            holder.rightLayout.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    if (getPageItem(cur).getSequence() == 0 || getPageItem(cur).getSequence() == 3) {
                        handler.obtainMessage(50, getPageItem(cur)).sendToTarget();
                        return true;
                    }
                    return false;
                }
            });

        }

        return convertView;
    }

    /**
     * Caches the child views of both slots for one row, so a recycled row skips the lookups.
     * Fields are package-private and filled only when the row is first inflated.
     */
    public class ListItemHolder {
        RelativeLayout leftLayout;
        LinearLayout leftStatusLayout;
        ImageView leftStatusImage;
        TextView leftStatusText;
        TextView leftThemeText;
        TextView leftTimeText;
        TextView leftAddressText;
        RelativeLayout leftButtonLayout;
        TextView leftButtonText;
        TextView leftMessageText;
        TextView leftDateTypeText;

        RelativeLayout rightLayout;
        LinearLayout rightStatusLayout;
        ImageView rightStatusImage;
        TextView rightStatusText;
        TextView rightThemeText;
        TextView rightTimeText;
        TextView rightAddressText;
        RelativeLayout rightButtonLayout;
        TextView rightButtonText;
        TextView rightMessageText;
        TextView rightDateTypeText;
    }

}
