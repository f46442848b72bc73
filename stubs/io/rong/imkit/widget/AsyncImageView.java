/* Stand-in for the RongCloud IM SDK (io.rong.imkit.widget): an ImageView that shows its default picture and local (file, content, resource) pictures; remote ones are not fetched. */
package io.rong.imkit.widget;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

public class AsyncImageView extends ImageView {
    public AsyncImageView(Context context) {
        super(context);
    }

    public AsyncImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setResource(String url, int defaultResId) {
        if (defaultResId != 0) {
            setImageResource(defaultResId);
        }
        if (!TextUtils.isEmpty(url)) {
            String scheme = Uri.parse(url).getScheme();
            if (scheme == null || scheme.equals("file") || scheme.equals("content") || scheme.equals("android.resource")) {
                setImageURI(Uri.parse(url));
            }
        }
    }
}
