package cn.pelderix.meetoftuhao;

import android.util.DisplayMetrics;

import cn.pelderix.meetoftuhao.bean.ScreenInfo;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import org.robolectric.RuntimeEnvironment;

/**
 * State that MyApplication.onCreate fills in the app's main process. Under the hidden strings its process-name check
 * fails, so tests that open a screen put that state in place themselves.
 */
public class Fixtures {

    /** The device info initDeviceInfo would compute for the test display. */
    public static ScreenInfo device() {
        DisplayMetrics dm = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
        ScreenInfo info = new ScreenInfo();
        info.density = dm.density;
        info.screenWidth = Math.min(dm.widthPixels, dm.heightPixels);
        info.screenHeight = Math.max(dm.widthPixels, dm.heightPixels);
        MyApplication.deviceInfo = info;
        return info;
    }

    /** A logged-in user as the login reply leaves it: id in phone, nickname in province, IM token in district. */
    public static User login(long id, String nickname) {
        User user = new User();
        user.setPhone(id);
        user.setProvince(nickname);
        user.setDistrict("token-" + id);
        MyApplication.currentUser = user;
        return user;
    }
}
