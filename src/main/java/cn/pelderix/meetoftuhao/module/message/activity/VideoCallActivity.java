/*
 * Shows an incoming video call screen for one peer. It rings from a bundled asset and can switch
 * to a video clip after five seconds. The call ends on timeout, decline, an answer from a premium
 * user, or a broadcast. onCreate reads the launch extras, binds the views, shows the caller,
 * starts ringing and starts a one-second timer whose ticks reach timeoutHandler on the main
 * thread. Every ending goes through hangUp, which cancels pending handler work, stops the clip,
 * plays a hangup sound that finishes the activity when it completes, stops the timer, shows a
 * toast and inserts a text message into the private conversation with the peer. ringtonePlayer is
 * shared by the ring and the hangup sound, so starting one releases the other.
 */
package cn.pelderix.meetoftuhao.module.message.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.message.view.CVideoView;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.MiscUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.analytics.ActionEvents;
import frame.listener.ThrottledClickListener;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoCallActivity extends BaseActivity implements View.OnClickListener {

    private SimpleDraweeView headerImage, headerBgImage;
    private CVideoView videoView;
    private TextView titleText, tipsText, refuseText, receiveText;
    /**
     * Filled from the launching intent in parseIntent; peerId is used as the target of the hangup
     * request and of the inserted messages.
     */
    private String avatarUrl, displayName, peerId;
    /**
     * Seconds of ringing before a timer tick hangs up; 45 when the intent lacks the extra.
     */
    private int maxRingSeconds;
    /**
     * Holds whichever asset sound is playing, ring or hangup, and is null when none is; only
     * playAsset and stopRingtone assign it.
     */
    private MediaPlayer ringtonePlayer;

    /**
     * Created in startTimer, then cancelled and nulled in stopTimer.
     */
    private Timer timer;
    private TimerTask timerTask;
    /**
     * startTime is set once when the timer starts; nowTime is refreshed on each tick.
     */
    private long startTime, nowTime;

    /**
     * Asset paths resolved once at class load through StringHelper.lookup and opened with
     * getAssets().openFd in playAsset.
     */
    private static final String ringtoneAsset = StringHelper.lookup("");
    private static final String hangupAsset = StringHelper.lookup("");
    /**
     * Wall-clock milliseconds at which onPause saw a playing or pausable clip; read in onResume.
     */
    private long pauseTime;

    /**
     * Only the value 2 enables the clip; any other value just rings. Defaults to 1.
     */
    private int callType;
    private String extraData, videoPath;
    /**
     * Clip position in milliseconds saved by onPause; a value above 0 makes onResume reposition
     * the clip, and it is reset to 0 once that seek completes.
     */
    private int seekPosition;

    // Ticks every second; hangs up once the ring time is over and no video is playing.
    private Handler timeoutHandler = new Handler() {
        // Runs on the main thread, so the check and hangUp can touch views; only message 444 is
        // handled, the id sent by startTimer's task.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 444:
                    nowTime = System.currentTimeMillis();
                    // Integer division truncates: with the default 45, an elapsed 44,999 ms gives
                    // 44 and it keeps ringing, while 45,000 ms gives 45 and it hangs up. While the
                    // clip plays the timeout is held off, and the first tick after the clip stops
                    // ends the call once the limit has passed.
                    if ((nowTime - startTime) / 1000 >= maxRingSeconds && !videoView.isPlaying()) {
                        // A timeout sends the peer request like a decline but uses the no-pay
                        // toast and message.
                        hangUp(false, true);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_conversation_video_call);

        // Order matters: parseIntent fills the fields the later steps read, and checkDateChanged
        // binds the views that showCallerInfo and startCall use.
        parseIntent(getIntent());
        checkDateChanged();
        showCallerInfo();
        startCall(callType, videoPath);
        startTimer();

        // Paired with unregisterReceiver in onDestroy.
        registerHangupReceiver();
    }

    private void parseIntent(Intent intent) {
        avatarUrl = intent.getStringExtra(StringHelper.lookup(""));
        displayName = intent.getStringExtra(StringHelper.lookup(""));
        peerId = intent.getStringExtra(StringHelper.lookup(""));
        maxRingSeconds = intent.getIntExtra(StringHelper.lookup(""), 45);
        callType = intent.getIntExtra(StringHelper.lookup(""), 1);
        extraData = intent.getStringExtra(StringHelper.lookup(""));
        videoPath = intent.getStringExtra(StringHelper.lookup(""));
    }

    private void checkDateChanged() {
        // Binds every view field and both click listeners; it must run before anything touches the
        // views.
        headerImage = (SimpleDraweeView) findViewById(R.id.yh_message_video_call_header_img);
        headerBgImage = (SimpleDraweeView) findViewById(R.id.yh_message_video_call_header_bg_img);
        videoView = (CVideoView) findViewById(R.id.yh_message_video_call_header_bg_video);
        titleText = (TextView) findViewById(R.id.yh_message_video_call_header_title);
        tipsText = (TextView) findViewById(R.id.yh_message_video_call_video_tips_tv);
        refuseText = (TextView) findViewById(R.id.yh_conversation_video_call_refuse_tv);
        receiveText = (TextView) findViewById(R.id.yh_conversation_video_call_receive_tv);

        // Decline goes through ThrottledClickListener, built with this activity and 1500, while
        // answer calls onClick directly.
        refuseText.setOnClickListener(new ThrottledClickListener(this, 1500));
        receiveText.setOnClickListener(this);
    }

    private void showCallerInfo() {
        // The same sanitized avatar URL fills both the foreground and the background image.
        headerImage.setImageURI(Uri.parse(MiscUtils.sanitizeUrl(avatarUrl)));
        headerBgImage.setImageURI(Uri.parse(MiscUtils.sanitizeUrl(avatarUrl)));
        titleText.setText(displayName);

    }

    /**
     * Always starts the looping ring. Only callType 2 with a non-empty videoPath on API level 14
     * or higher also schedules the clip. The clip is posted on timeoutHandler, so hangUp's
     * removeCallbacksAndMessages cancels it if the call ends within the first five seconds.
     */
    private void startCall(int callType, String videoPath) {
        ActionEvents.onVideoCallRinging();
        tipsText.setVisibility(View.GONE);
        playAsset(ringtoneAsset, true, null);
        if (callType == 2) {
            if (!TextUtils.isEmpty(videoPath) && Build.VERSION.SDK_INT >= 14) {
                ActionEvents.onVideoCallClipRinging();
                timeoutHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        videoView.setVisibility(View.VISIBLE);
                        tipsText.setVisibility(View.VISIBLE);
                        startVideo();
                    }
                }, 5 * 1000);
            }
        }
    }

    /**
     * Stops the ring before the clip so the two don't overlap. On a playback error the clip is
     * stopped, and startCall(1, null) resumes plain ringing without scheduling another clip.
     */
    private void startVideo() {
        stopRingtone();
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                stopVideo();
                startCall(1, null);
                return false;
            }
        });
        videoView.setVideoPath(videoPath);
        videoView.requestFocus();
        videoView.start();
    }

    private void stopVideo() {
        // The check skips a view that was never started, so hangUp and the error path can call
        // this at any point.
        if (videoView.isPlaying() || videoView.canPause()) {
            videoView.stopPlayback();
            videoView.suspend();
        }
    }

    /**
     * Releases any current player first, then prepares synchronously and plays the asset from its
     * offset and length. A failed open is only printed, and nothing plays.
     */
    private void playAsset(String path, boolean loop, MediaPlayer.OnCompletionListener listener) {
        stopRingtone();
        ringtonePlayer = new MediaPlayer();

        try {
            AssetFileDescriptor afd = getAssets().openFd(path);
            ringtonePlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
                    afd.getLength());
            ringtonePlayer.setLooping(loop);
            ringtonePlayer.setOnCompletionListener(listener);
            ringtonePlayer.prepare();
            ringtonePlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Nulling the field makes repeated calls, such as from playAsset and then onDestroy, do
     * nothing.
     */
    private void stopRingtone() {
        if (ringtonePlayer != null) {
            ringtonePlayer.stop();
            ringtonePlayer.release();
            ringtonePlayer = null;
        }
    }

    /**
     * Ticks at once and then every 1000 ms on the Timer's own thread; the task only sends message
     * 444, so the timeout check runs on the main thread.
     */
    private void startTimer() {
        startTime = System.currentTimeMillis();
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                timeoutHandler.sendEmptyMessage(444);
            }
        };
        timer.schedule(timerTask, 0, 1000);
    }

    /**
     * Both fields are nulled, so the second call from onDestroy after hangUp has no effect.
     */
    private void stopTimer() {
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.yh_conversation_video_call_refuse_tv:
                // Decline shows the pay toast, inserts the pay message and sends the peer request.
                hangUp(true, true);

                ActionEvents.onVideoCallDeclined();
                // Same clip condition as startCall, so the clip event is logged only when a clip
                // was scheduled.
                if (callType == 2) {
                    if (!TextUtils.isEmpty(videoPath) && Build.VERSION.SDK_INT >= 14) {
                        ActionEvents.onVideoCallClipDeclined();
                    }
                }
                break;
            case R.id.yh_conversation_video_call_receive_tv:
                // A premium answer ends the screen with no peer request and with the no-pay toast
                // and message. Otherwise the VIP screen opens while this call keeps ringing and
                // the timer keeps running.
                if (MyApplication.isPremium()) {
                    hangUp(false, false);
                } else {
                    startActivityByClass(VipActivity.class);
                    ActionEvents.onVideoCallAnswerNeedsVip();
                    if (callType == 2) {
                        if (!TextUtils.isEmpty(videoPath) && Build.VERSION.SDK_INT >= 14) {
                            ActionEvents.onVideoCallClipAnswerNeedsVip();
                        }
                    }
                    showToast(StringHelper.lookup(""));
                }
                break;
        }
    }

    private void hangUp(boolean requirePay, boolean notifyCaller) {
        // Clears the pending clip runnable and any queued ticks first, so neither acts on a call
        // that is ending.
        timeoutHandler.removeCallbacksAndMessages(null);
        stopVideo();
        if (notifyCaller) {
            RequestFactory.setCover(peerId).send(this, 0, StringHelper.lookup(""));
        }
        // The activity finishes only when the hangup sound completes, not when hangUp returns.
        playAsset(hangupAsset, false, new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                finish();
            }
        });
        stopTimer();
        // requirePay picks one of two toast texts here and one of two message texts in
        // sendCallMessage.
        String tpos = requirePay ? StringHelper.lookup("") : StringHelper.lookup("");
        showToastCentered(tpos);
        sendCallMessage(requirePay);
    }

    /**
     * Builds a one-pair JSON extra; if the put fails, extra stays null and the message is inserted
     * without it. Both branches insert a TextMessage into the private conversation with peerId as
     * both target and sender, and differ only in the text.
     */
    private void sendCallMessage(boolean requirePay) {
        String extra = null;
        try {
            JSONObject jsonObject = new JSONObject()
                    .put(StringHelper.lookup(""), StringHelper.lookup(""));
            extra = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();

        }
        if (requirePay) {
            String text = StringHelper.lookup("");
            TextMessage message = TextMessage.obtain(text);
            message.setExtra(extra);

            RongIM.getInstance().insertMessage(Conversation.ConversationType.PRIVATE, peerId,
                    peerId, message, null);
        } else {
            String text = StringHelper.lookup("");
            TextMessage message = TextMessage.obtain(text);
            message.setExtra(extra);
            RongIM.getInstance().insertMessage(Conversation.ConversationType.PRIVATE, peerId,
                    peerId, message, null);
        }
    }

    /**
     * Ends the call like a premium answer: no peer request, with the no-pay toast and message.
     */
    private BroadcastReceiver hangupReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(StringHelper.lookup(""))) {
                hangUp(false, false);
            }
        }
    };

    private void registerHangupReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(StringHelper.lookup(""));
        registerReceiver(hangupReceiver, intentFilter);
    }

    /**
     * Consumes the back key so the screen can only be left through hangUp; other keys get the
     * default handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {

            case KeyEvent.KEYCODE_BACK:

                return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Position and pause time are recorded only when the clip is playing or can pause.
        if (videoView.isPlaying() || videoView.canPause()) {
            seekPosition = videoView.getCurrentPosition();
            pauseTime = System.currentTimeMillis();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Continue the video where it would be now, as if it had kept playing while paused.
        if (seekPosition > 0) {
            // Worked example: a clip paused at 12,000 ms and resumed 3,000 ms later seeks to
            // 16,000 ms, which is the elapsed pause plus 1000 ms more.
            videoView.seekTo(seekPosition + (int) (System.currentTimeMillis() - pauseTime) + 1000);
            // The clip restarts only after the player is prepared and the seek finishes.
            // seekPosition goes back to 0 there, so later resumes don't seek again until onPause
            // records a new position.
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    mediaPlayer.setOnSeekCompleteListener(
                            new MediaPlayer.OnSeekCompleteListener() {
                                @Override
                                public void onSeekComplete(MediaPlayer mediaPlayer) {
                                    videoView.start();
                                    seekPosition = 0;
                                }
                            });
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases whichever player is left and stops the timer in case hangUp never ran.
        stopRingtone();
        stopTimer();
        unregisterReceiver(hangupReceiver);
    }
}
