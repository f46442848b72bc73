/*
 * Shows the hot places of one theme in a SingleThemeFragment and acts on messages that the
 * HotPlaceAdapter posts to the handler. Message 11 opens a place's detail screen for a result and
 * 12 opens SameThemeDatesActivity with the id. Message 13 stores the place's id, name, photo and
 * address in preferences and opens InterestListActivity, and 14 toggles the user's joined state. A
 * joined change is applied to the shared places list through updateParticipants first, then sent
 * as request 201, whose reply onResponse handles. A change made on the detail screen comes back
 * through onActivityResult, which finds the item by the position that case 11 stored.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.HotPlace;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.date.adapter.HotPlaceAdapter;
import cn.pelderix.meetoftuhao.module.date.fragment.SingleThemeFragment;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.ActivityNavigator;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.bean.PageList;
import frame.request.ApiResponse;
import frame.storage.Logger;
import frame.storage.PrefsUtil;

import java.util.List;

import org.json.JSONObject;

public class SingleThemeActivity extends BaseActivity {
    private RelativeLayout listContainer;
    private ImageView backImage;
    private LinearLayout backLayout;
    private BackClickListener backListener = new BackClickListener();
    private String theme;
    private HotPlaceAdapter adapter;
    /**
     * The one list shared by the adapter, the handler and onActivityResult; an item is updated by
     * removing it and inserting it again at the same position.
     */
    private PageList<HotPlace> places = new PageList<HotPlace>();
    private FragmentTransaction fragmentTransaction;
    private SingleThemeFragment fragment;

    private Handler handler = new Handler() {
        // Holder reused by cases 11 to 13 for the id being passed on.
        private String dateID;

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 11:
                    dateID = (String) msg.obj;
                    int dateDetailPoist = msg.arg1;
                    // The position is stored so onActivityResult can tell which item the detail
                    // screen changed; request code 1 matches the case handled there.
                    PrefsUtil.putInt(StringHelper.lookup(""), dateDetailPoist);
                    Intent i = new Intent(getHostActivity(), DateThemeDetailActivity.class);
                    i.putExtra(StringHelper.lookup(""), dateID);
                    startActivityForResult(i, 1);
                    break;
                case 12:
                    dateID = (String) msg.obj;
                    startActivityReorderToFrontWithExtra(SameThemeDatesActivity.class, StringHelper.lookup(""), dateID);
                    break;
                case 13:
                    HotPlace hotPlace = (HotPlace) msg.obj;
                    // The numeric id is turned into text so it can be stored as a string
                    // preference.
                    dateID = "" + hotPlace.getId();
                    PrefsUtil.putString(StringHelper.lookup(""), dateID);
                    PrefsUtil.putString(StringHelper.lookup(""), hotPlace.getName());
                    PrefsUtil.putString(StringHelper.lookup(""), hotPlace.getPhoto());
                    PrefsUtil.putString(StringHelper.lookup(""), hotPlace.getAddress());
                    startActivityReorderToFront(InterestListActivity.class);
                    break;
                case 14:
                    // A user who is not logged in is sent through the login navigation instead,
                    // and the list stays as it was.
                    if (MyApplication.currentUser == null) {
                        ActivityNavigator.navigateIfLoggedInWithFlag(getHostActivity(), SingleThemeActivity.class, StringHelper.lookup(""), true);
                        return;
                    }
                    int position = msg.arg1;
                    String action = null;
                    HotPlace place = (HotPlace) msg.obj;
                    // Flips the flag and picks the matching action; that one action then drives
                    // both the participant update and the request.
                    if (place.isJoined()) {
                        place.setJoined(false);
                        action = StringHelper.lookup("");
                    } else {
                        place.setJoined(true);
                        action = StringHelper.lookup("");
                    }
                    Logger.log(StringHelper.lookup(""), StringHelper.lookup(""));
                    // Puts the updated place back at its position and refreshes the adapter before
                    // the request goes out, so the list changes without waiting for the server.
                    places.removeAt(position);
                    places.getList().add(position, updateParticipants(place, action));
                    adapter.setPageList(places);
                    adapter.notifyDataSetChanged();
                    sendJoinOrQuit(action, place.getId());
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    boolean isJoined = data.getBooleanExtra(StringHelper.lookup(""), false);
                    int mPosition = PrefsUtil.getInt(StringHelper.lookup(""), -1);
                    // Each guard leaves the list unchanged: no stored position (-1), a position
                    // past the end (a stored 3 with only 3 items), or a joined state already equal
                    // to the returned one.
                    if (mPosition == -1)
                        return;
                    if (places.getList().size() <= mPosition)
                        return;
                    HotPlace place = places.getList().get(mPosition);
                    if (isJoined == place.isJoined())
                        return;
                    // The item is taken out, its flag is set, and the place with its participants
                    // adjusted is inserted at the same index.
                    places.removeAt(mPosition);
                    place.setJoined(isJoined);
                    String logData = isJoined + "  " + mPosition;
                    Logger.log(StringHelper.lookup(""), logData);
                    if (isJoined) {
                        Logger.log(StringHelper.lookup(""), StringHelper.lookup(""));
                        places.getList().add(mPosition, updateParticipants(place, StringHelper.lookup("")));
                    } else {
                        Logger.log(StringHelper.lookup(""), StringHelper.lookup(""));
                        places.getList().add(mPosition, updateParticipants(place, StringHelper.lookup("")));
                    }
                    adapter.setPageList(places);
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme comes from the intent, or else from the state written in onSaveInstanceState.
        theme = getIntent().getStringExtra(StringHelper.lookup(""));
        if (theme == null) {
            theme = savedInstanceState.getString(StringHelper.lookup(""));
        }
        setContentView(R.layout.yh_date_single_theme);
        initData();
        checkDateChanged();
        initList(theme);

    }

    /**
     * The first matched action sends RequestFactory.blockUser with the id and 1, the second with
     * the id and 0, both as request 201; any other action sends nothing.
     */
    protected void sendJoinOrQuit(String action, long id) {
        if (StringHelper.lookup("").equals(action)) {
            RequestFactory.blockUser(id, 1).send(getHostActivity(), 201);
        } else if (StringHelper.lookup("").equals(action)) {
            RequestFactory.blockUser(id, 0).send(getHostActivity(), 201);
        }
    }

    /**
     * Changes and returns the same place object. One action drops the first user whose phone
     * equals the current user's and lowers the count by one; the other puts the current user first
     * and raises the count, so a count of 4 becomes 5. When no user matches, removal changes
     * nothing.
     */
    protected HotPlace updateParticipants(HotPlace place, String action) {
        List<User> users = place.getUsers();
        if (StringHelper.lookup("").equals(action)) {
            // Stops at the first match, so only one entry is removed even if the user appears
            // twice.
            for (int i = 0; i < users.size(); i++) {
                //现有用户
                if (MyApplication.currentUser.getPhone().longValue() == users.get(i).getPhone().longValue()) {
                    users.remove(i);
                    place.setCount(place.getCount() - 1);
                    Logger.log(StringHelper.lookup(""), StringHelper.lookup("") + users.size());
                    break;
                }
            }
        } else if (StringHelper.lookup("").equals(action)) {
            users.add(0, MyApplication.currentUser);
            place.setCount(place.getCount()+1);
        }
        place.setUsers(users);
        return place;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the theme so onCreate can restore it when the activity is recreated.
        outState.putString(StringHelper.lookup(""), theme);
    }

    private void initList(String name) {
        // The adapter receives the handler, which is how its messages reach this activity;
        // commitAllowingStateLoss lets the transaction run even after state has been saved.
        adapter = new HotPlaceAdapter(getHostActivity(), places, handler, StringHelper.lookup("") + theme);
        fragment = new SingleThemeFragment(adapter, name, StringHelper.lookup("") + theme);
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.yh_date_theme_single_lv_rl, fragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    private void checkDateChanged() {
        listContainer = (RelativeLayout) findViewById(R.id.yh_date_theme_single_lv_rl);
        backImage = (ImageView) findViewById(R.id.yh_date_theme_single_back_img);
        backLayout = (LinearLayout) findViewById(R.id.yh_date_theme_single_back_ll);
        // Only the back layout gets a listener.
        backLayout.setOnClickListener(backListener);
    }

    private void initData() {
    }

    /**
     * Finishes the activity when the back layout is tapped and ignores clicks from any other view.
     */
    class BackClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.yh_date_theme_single_back_ll:
                    finish();
                    break;
            }

        }

    }

    @Override
    public void onResponse(ApiResponse response, int requestCode) {
        JSONObject object = response.getJsonObject();
        switch (requestCode) {
            case 201:
                dismissDialog();
                int status = object.optInt(StringHelper.lookup(""));
                if (status == 0) {
                    Logger.log(StringHelper.lookup(""), StringHelper.lookup(""));
                } else {
                    String msg = object.optString(StringHelper.lookup(""));
                    showToast(msg);
                }
                break;
        }
    }

}
