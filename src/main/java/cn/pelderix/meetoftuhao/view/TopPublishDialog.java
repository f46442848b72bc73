package cn.pelderix.meetoftuhao.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringHelper;

/**
 * The Class TopPublishDialog.
 */
public class TopPublishDialog extends Dialog {

    /**
     * The window.
     */
    private Window window = null;

    /**
     * The content view.
     */
    private View contentView;

    /**
     * The btn publish.
     */
    public Button btnPublish;

    /**
     * The close img.
     */
    public ImageView closeImg;

    /**
     * Instantiates a new top publish dialog.
     *
     * @param context the context
     * @param themeResId the theme res id
     */
    public TopPublishDialog(Context context, int themeResId) {
        super(context, themeResId);

        setCanceledOnTouchOutside(true);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(StringHelper.lookup(""));
        contentView = inflater.inflate(R.layout.top_publish_dialog, null);

        setContentView(contentView);
        window = getWindow();
        window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        initViews();
    }

    /**
     * Inits the views.
     */
    private void initViews() {
        btnPublish = (Button) contentView.findViewById(R.id.top_publish_btn);
        closeImg = (ImageView) contentView.findViewById(R.id.top_publish_close_img);

        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

}
