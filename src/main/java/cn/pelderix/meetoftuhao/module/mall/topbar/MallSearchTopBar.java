/*
 * Mall top bar that switches between a title bar and a search bar inside a given root view. The
 * constructor looks up each child view in rootView and registers this bar as the click listener of
 * five of them. onClick routes back taps to goBack and swaps the two layouts for search and
 * cancel, opening or closing the soft keyboard on the search field as it does.
 */
package cn.pelderix.meetoftuhao.module.mall.topbar;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringHelper;

import frame.base.TopBar;

/**
 * Description ：商城顶部搜索栏
 */
public class MallSearchTopBar extends TopBar {

    public View rootView ;


    public LinearLayout backLayout;
    public Button backButton;
    public Button searchButton;
    public Button cancelButton;

    public RelativeLayout baseLayout;
    public RelativeLayout searchLayout;
    public LinearLayout confirmLayout;
    public TextView titleView;
    public EditText searchEdit;

    public Context context;

    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * builds the bar, and the delayed keyboard request runs on that thread.
     */
    private Handler handler = new Handler();

    /**
     * Each id given a listener below must exist in rootView: findViewById returns null for a
     * missing view, and the setOnClickListener call on it would then throw.
     */
    public MallSearchTopBar(Context context, View rootView) {
        super(context);
        this.context= context;
        this.rootView = rootView;
        backLayout = (LinearLayout) this.rootView.findViewById(R.id.mall_top_back_ly);
        backButton = (Button) this.rootView.findViewById(R.id.mall_top_back_btn);
        searchButton = (Button) this.rootView.findViewById(R.id.mall_top_search_btn);
        cancelButton = (Button) this.rootView.findViewById(R.id.mall_top_cancel_btn);
        baseLayout = (RelativeLayout) this.rootView.findViewById(R.id.mall_top_base_rl);
        searchLayout = (RelativeLayout) this.rootView.findViewById(R.id.mall_top_search_rl);
        confirmLayout = (LinearLayout) this.rootView.findViewById(R.id.mall_top_confirm_ly);
        titleView = (TextView) this.rootView.findViewById(R.id.mall_top_title_tx);
        searchEdit = (EditText) this.rootView.findViewById(R.id.mall_top_search_et);

        confirmLayout.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        backLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            case R.id.mall_top_back_ly:
            case R.id.mall_top_back_btn:
                goBack();
                break;
            case R.id.mall_top_search_btn:
                // The search layout is made visible before the keyboard request, so the field that
                // takes focus is on screen.
                searchLayout.setVisibility(View.VISIBLE);
                baseLayout.setVisibility(View.GONE);
                showSearchInput();
                break;
            case R.id.mall_top_cancel_btn:
                hideSearchInput();
                searchLayout.setVisibility(View.GONE);
                baseLayout.setVisibility(View.VISIBLE);
                break;
        }


    }

    /**
     * 弹出输入法
     */
    private void showSearchInput(){
        searchEdit.requestFocus();
        // Waiting 100 ms lets the just-shown search layout be laid out and take focus before the
        // keyboard is requested.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imManager = (InputMethodManager) context.getSystemService(StringHelper.lookup(""));
                imManager.showSoftInput(searchEdit, InputMethodManager.RESULT_SHOWN);
                imManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.RESULT_SHOWN);
            }
        }, 100);
    }

    /**
     * 关闭输入法
     */
    void hideSearchInput() {
        InputMethodManager inputMethodManager =
                (InputMethodManager) context.getSystemService(StringHelper.lookup(""));
        // With flags 0 the keyboard is hidden even though showSearchInput opened it with
        // SHOW_FORCED.
        inputMethodManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
    }

}
