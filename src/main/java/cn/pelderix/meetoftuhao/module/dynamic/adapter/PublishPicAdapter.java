/*
 * Backs the picture grid of a publish screen: one cell per selected picture path, plus a trailing
 * add cell while fewer than maxCount pictures are chosen. It does not change the list itself. Taps
 * on a picture, on its clear button or on the add cell become messages on the given Handler, with
 * the cell position as both arguments, and the owner of the list handles them.
 */
package cn.pelderix.meetoftuhao.module.dynamic.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.bean.ScreenInfo;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;

import frame.image.FrescoHelper;

import java.util.LinkedList;

public class PublishPicAdapter extends BaseAdapter {

    private Context context;
    private Handler handler;
    private LinkedList<String> pics;// 相册里头所有的图片资源路径
    private int maxCount;
    private int itemSize;

    public PublishPicAdapter(Context context, Handler handler, LinkedList<String> pics, int maxCount) {
        this.context = context;
        this.handler = handler;
        // A null list is replaced by an empty one, which leaves only the add cell as long as
        // maxCount is positive.
        this.pics = pics == null ? new LinkedList<String>() : pics;
        this.maxCount = maxCount;

        ScreenInfo screenInfo = MyApplication.deviceInfo;
        // Four cells per row fill the screen width less 78 dp, e.g. (1080 - 234) / 4 = 211 px at
        // density 3.
        itemSize = (screenInfo.screenWidth - screenInfo.dpToPx(78)) / 4;
    }

    @Override
    public int getCount() {
        // Adds one cell for adding pictures until the limit is reached; e.g. with maxCount 9,
        // three pictures give 4 cells and nine pictures give 9.
        return pics.size() + (pics.size() < maxCount ? 1 : 0);
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PublishPicViewHolder publishPicViewHolder;

        if (convertView == null) {
            publishPicViewHolder = new PublishPicViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.yh_dynamic_publish_pic_item, null);
            publishPicViewHolder.image = (SimpleDraweeView) convertView
                    .findViewById(R.id.dynamic_publish_pic_item_img);
            publishPicViewHolder.clearButton = (ImageView) convertView
                    .findViewById(R.id.dynamic_publish_pic_item_clear);

            publishPicViewHolder.image.getLayoutParams().width = itemSize;
            publishPicViewHolder.image.getLayoutParams().height = itemSize;

            convertView.setTag(publishPicViewHolder);
        } else {
            publishPicViewHolder = (PublishPicViewHolder) convertView.getTag();
        }
        // Any position at or past the list size is the add cell, which shows a fixed resource URI
        // built from the package name.
        if (position >= pics.size())// 添加更多图片
            publishPicViewHolder.image.setImageURI(Uri.parse(StringHelper.lookup("") + context.getPackageName()
                    + StringHelper.lookup("") + ""));
        else {
            Uri uri = Uri.parse(StringHelper.lookup("") + pics.get(position));
            // Thumbnails decode at half the cell size, which keeps memory use down for a grid of
            // local pictures.
            DraweeController controller = FrescoHelper.createController(
                    publishPicViewHolder.image, uri, itemSize / 2, itemSize / 2);
            publishPicViewHolder.image.setController(controller);
        }

        // The clear button is hidden on the add cell because there is no picture there to remove.
        publishPicViewHolder.clearButton.setVisibility(position >= pics.size() ? View.GONE : View.VISIBLE);
        // Listeners are attached again on every bind, so a recycled view reports its current
        // position rather than the one it had before.
        publishPicViewHolder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (position >= pics.size())
                    handler.sendEmptyMessage(1177);
                else
                    handler.obtainMessage(114, position, position).sendToTarget();
            }

        });

        publishPicViewHolder.clearButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only this listener checks for a null handler; the image tap above calls the
                // handler directly.
                if (handler != null)
                    handler.obtainMessage(115, position, position).sendToTarget();
            }
        });

        return convertView;
    }

    class PublishPicViewHolder {
        private SimpleDraweeView image;
        private ImageView clearButton;
    }
}
