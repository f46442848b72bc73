/*
 * Search screen that hands off to ActivityNavigator and finishes when no user is signed in.
 * Tapping the search bar swaps the root view for the search page and forces the keyboard open.
 * Confirming a non-empty keyword builds a fresh PageList and a NearbyUserList fragment from the
 * adapter, page size, page number, keyword and empty-state listener, puts that fragment in the
 * list container, then hides the keyboard. Cancel only clears the text field.
 */
package cn.pelderix.meetoftuhao.module.find.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.find.nearby.NearbyUserList;
import cn.pelderix.meetoftuhao.module.freshfeel.nearby.NearbyAdapter;
import cn.pelderix.meetoftuhao.utils.ActivityNavigator;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.PageAdapter;
import frame.base.bean.PageList;

public class SearchActivity extends BaseActivity {
    private LinearLayout searchLayout;// 点击搜索时监听
    private LinearLayout confirmLayout;// 点击确定时监听
    private LinearLayout returnLayout, cancelLayout;
    private EditText searchEdit;// 搜索框

    private LinearLayout searchPageLayout;// 点击搜索按钮后的搜索页面
    private RelativeLayout searchRoot;
    private RelativeLayout listContainer;// 结果列表容器

    /**
     * Both values are passed unchanged to every NearbyUserList created here. Nothing in this class
     * changes them.
     */
    private int pageSize = 2;
    private int pageNum = 0;
    private NearbyUserList listFragment;
    private String keyword;

    /**
     * Assigned only when the search bar is tapped. The confirm branch fetches its own local
     * instance.
     */
    private InputMethodManager inputMethodManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (MyApplication.currentUser == null) {
            ActivityNavigator.navigateIfLoggedIn(getHostActivity(), SearchActivity.class);
            finish();
        } else {
            setContentView(R.layout.yh_find_search);
            initViews();
        }
    }

    private void initViews() {
        searchLayout = (LinearLayout) findViewById(R.id.find_search_search_ly);
        searchLayout.setOnClickListener(clickListener);

        confirmLayout = (LinearLayout) findViewById(R.id.find_search_searchpage_confirm_ly);
        confirmLayout.setOnClickListener(clickListener);
        searchEdit = (EditText) findViewById(R.id.find_search_searchpage_et);
        searchPageLayout = (LinearLayout) findViewById(R.id.find_search_searchpage_ly);
        searchRoot = (RelativeLayout) findViewById(R.id.find_search_rl);

        cancelLayout = (LinearLayout) findViewById(R.id.find_search_searchpage_cancel_ly);
        cancelLayout.setOnClickListener(clickListener);

        listContainer = (RelativeLayout) findViewById(R.id.find_search_listview_rl);

        returnLayout = (LinearLayout) findViewById(R.id.find_search_return_ll);
        returnLayout.setOnClickListener(clickListener);
    }

    /**
     * initViews attaches this listener to the return, search-bar, cancel and confirm views.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.find_search_return_ll:
                    finish();
                    break;
                case R.id.find_search_search_ly:
                    searchRoot.setVisibility(View.GONE);
                    searchPageLayout.setVisibility(View.VISIBLE);
                    // The field is made focusable first, because requestFocus returns false for a
                    // view that cannot take focus.
                    searchEdit.setFocusable(true);
                    searchEdit.setFocusableInTouchMode(true);
                    searchEdit.requestFocus();
                    inputMethodManager = (InputMethodManager) getSystemService(StringHelper.lookup(""));
                    // With SHOW_FORCED the keyboard stays open until it is hidden explicitly,
                    // which the confirm branch does.
                    inputMethodManager.toggleSoftInput(0,
                            InputMethodManager.SHOW_FORCED);
                    break;
                case R.id.find_search_searchpage_cancel_ly:
                    searchEdit.setText("");
                    break;
                case R.id.find_search_searchpage_confirm_ly:// 点确定
                    keyword = searchEdit.getText().toString();
                    // Only an exactly empty string is rejected. The text is not trimmed, so a
                    // keyword of spaces is searched.
                    if (keyword.equals("")) {
                        showEmptyKeywordToast();
                    } else {// 有关键词
                        listContainer.setVisibility(View.VISIBLE);
                        // Each confirm starts a new list, so results for an earlier keyword are
                        // not carried into the new adapter.
                        users = new PageList<User>();
                        listFragment = new NearbyUserList(createAdapter(users), pageSize, pageNum, keyword, listListener);
                        FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
                        // replace removes whatever fragment the container holds, so only the
                        // latest search's list stays on screen.
                        fm.replace(R.id.find_search_listview_rl, listFragment);
                        fm.commit();

                        // Any exception while hiding the keyboard is swallowed, so a failure there
                        // does not undo the search already committed.
                        try {
                            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(
                                    StringHelper.lookup(""));
                            inputMethodManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
                        } catch (Exception e) {
                        }

                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The adapter wraps the same PageList that the caller keeps in users.
     */
    private PageAdapter<User> createAdapter(PageList<User> users) {
        return new NearbyAdapter(getHostActivity(), users);
    }

    PageList<User> users = new PageList<User>();

    private void showEmptyKeywordToast() {
        Toast.makeText(this, StringHelper.lookup(""), Toast.LENGTH_LONG).show();
    }

    /**
     * Both callbacks are empty, so the list becoming empty or non-empty changes nothing on this
     * screen.
     */
    private NearbyUserList.EmptyStateListener listListener = new NearbyUserList.EmptyStateListener() {

        @Override
        public void showEmpty() {
        }

        @Override
        public void hideEmpty() {
        }
    };


    /**
     * Only passes the result on to the base class.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

}
