/*
 * Runs a one-to-one voice call screen. It reads the call setup from the launching Intent, plays a
 * looping sound, vibrates and shows either the ringing or the waiting layout. Once a call is
 * accepted it joins an RtcEngine channel, counts seconds against an allowed maximum and tears
 * everything down when either side ends. Clicks and timer ticks become numeric "what" codes for
 * one main-thread Handler, while RTC callbacks (rtcEventHandler) and signaling callbacks
 * (AgoraCallManager.CallListener) post to the UI thread and share the flags joined, endRequested,
 * remoteHungUp, channelLeft and handled. Server requests answer through onResponse and onError2,
 * keyed by request ids 110, 120, 331, 332, 501 and 502.
 */
package cn.pelderix.meetoftuhao.module.agoracall.activity;

import android.app.KeyguardManager;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.Vibrator;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.Agora;
import cn.pelderix.meetoftuhao.bean.Present;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.net.NetworkUtil;
import cn.pelderix.meetoftuhao.module.agoracall.util.AgoraCallManager;
import cn.pelderix.meetoftuhao.module.agoracall.util.AgoraCallUtil;
import cn.pelderix.meetoftuhao.module.agoracall.service.SignalingService;
import cn.pelderix.meetoftuhao.module.agoracall.signing.RequestSigner;
import cn.pelderix.meetoftuhao.module.date.view.HorizontalListView;
import cn.pelderix.meetoftuhao.module.message.adapter.PresentListAdapter;
import cn.pelderix.meetoftuhao.module.pay.activity.QuickPayFcoinActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.RechargeVoiceActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.module.pay.view.RechargeDialog;
import cn.pelderix.meetoftuhao.parser.BeanJsonParser;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.ActivityNavigator;
import cn.pelderix.meetoftuhao.utils.JsonRequestBuilder;
import cn.pelderix.meetoftuhao.utils.MiscUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.NotificationHelper;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.analytics.ActionEvents;
import frame.listener.ThrottledClickListener;
import frame.request.ApiResponse;
import frame.storage.Logger;
import frame.storage.PrefsUtil;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own click listener, present-list item listener and signaling listener, so every
 * button, popup row and signaling event ends up in a method of this class. The boolean fields
 * below record call progress and are read by both callback families, so any new path that ends a
 * call has to set them the same way handleCallEnd does.
 */
public class ChatSingleCallActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AgoraCallManager.CallListener {
    /**
     * Asset path that onCreate passes to playAssetSound with looping on; it keeps sounding until
     * stopSound runs, which happens through releaseCallResources when a call is answered, joined
     * or ended.
     */
    private static final String ringSound = StringHelper.decode("");
    private static final String altSound = StringHelper.decode("");

    private static final String logTag = ChatSingleCallActivity.class.getSimpleName();

    /**
     * Holds at most one player: playAssetSound stops and releases the previous one before creating
     * a new one, and stopSound nulls the field so a second stop does nothing.
     */
    private MediaPlayer mediaPlayer;
    /**
     * startTimer replaces these references without cancelling whatever they held, so the running
     * timer is stopped first (case 105 calls stopTimer; the answer path calls
     * releaseCallResources) to keep a single one-second tick source.
     */
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Taken in onResume and given back in finish; the null checks in acquireWakeLock keep repeated
     * resumes from taking a second lock.
     */
    private PowerManager.WakeLock wakeLock;
    /**
     * Stays null until request 501 returns a non-empty present list; case 108 and
     * updateBalanceText use it, and they are only reached once the popup exists.
     */
    private PopupWindow presentPopup;
    private PresentListAdapter presentAdapter;
    private SimpleDraweeView headerImage;
    private TextView nickNameText;
    private TextView remindInfoText;
    private TextView timeText;
    private TextView incomingTipsText;
    private ImageView muteImage;
    private RelativeLayout muteLayout;
    private TextView hangUpButton;
    private ImageView handFreeImage;
    private RelativeLayout handFreeLayout;
    private RelativeLayout incomingLayout;
    private TextView connectedTipsText;
    private TextView answerButton;
    private TextView refuseButton;
    private RelativeLayout connectedLayout;
    private ImageView presentImage;
    private ListView presentListView;

    /**
     * Intent extra read by handleIntent; the value 1001 or 1002 selects which extras are read, and
     * any other value leaves the call fields unset.
     */
    public static final String callModeExtraKey = StringHelper.decode("");
	private Agora agoraInfo;
	private boolean muted=false;
	private boolean speakerOn=false;
	/**
	 * Set only in onJoinChannelSuccess; handleCallEnd uses it to choose between closing straight
	 * away and leaving the RTC channel first.
	 */
	private boolean joined=false;
	/**
	 * One-shot guard read through checkAndMarkHandled, so whichever end path arrives first shows
	 * its toast and later paths stay silent.
	 */
	private boolean handled=false;
	/**
	 * Set by handleCallEnd. A join that completes afterwards, an answer tap, or a room-closed
	 * callback checks it and ends the call instead of carrying on.
	 */
	private boolean endRequested=false;
	/**
	 * When true, onLeaveChannel reports a duration of 0 and skips inserting the local call record,
	 * and onError reports 0 instead of billedSeconds.
	 */
	private boolean remoteHungUp=false;
	/**
	 * Set in onLeaveChannel; onError then skips its report, and handleCallEnd closes the screen
	 * directly instead of asking the engine to leave again.
	 */
	private boolean channelLeft=false;
	/**
	 * Turned on by the billing tick once billedSeconds reaches 1 in mode 1002 or 3 in mode 1001;
	 * from then on each onRtcStats callback asks signaling for the channel's user count.
	 */
	private boolean queryUserNum=false;
	 /**
	  * Case 444 ends or refuses the invite once (currentTime - startTime) / 1000 reaches this
	  * value; startTime is reset by every startTimer call, so the limit restarts with each timer.
	  */
	 private int timeoutSeconds=30;
	 private boolean isOutgoing=false;
	 /**
	  * Rows for presentListAdapter; sendCallMessage appends one two-key map each time a present
	  * message is sent successfully.
	  */
	 private List<Map<String, String>> presentItems = new LinkedList<>();
	 /**
	  * Built in a field initializer with the application context, so the adapter exists before
	  * onCreate and initViews only has to attach it to presentListView. Each map supplies one
	  * value for the row's text view and one for its image view.
	  */
	 private SimpleAdapter presentListAdapter = new SimpleAdapter(MyApplication.getInstance(),presentItems,R.layout.jm_conversation_present_list_item, new String[]{StringHelper.decode(""), StringHelper.decode("")}, new int[]{R.id.jm_conversation_present_list_item_text,R.id.jm_conversation_present_list_item_img});
	 {
	    // Returning true for every view stops SimpleAdapter from running its own binding.
	    // TextViews receive the string as text, SimpleDraweeViews receive it parsed as a Uri, and
	    // any other view type is left unchanged.
	    presentListAdapter.setViewBinder(new SimpleAdapter.ViewBinder() {
	        @Override
	        public boolean setViewValue(View view, Object data, String textRepresentation) {
	            if(view instanceof TextView){
	                TextView textView=(TextView)view;
	                textView.setText(textRepresentation);
	            }
	            if(view instanceof SimpleDraweeView){
	                SimpleDraweeView draweeView=(SimpleDraweeView)view;
	                draweeView.setImageURI(Uri.parse(textRepresentation));
	            }
	            return true;
	        }
	    });
	 }
	 /**
	  * Counted by case 555, which shows the old value and then increments it; stopTimer puts it
	  * back to 0.
	  */
	 private int elapsedSeconds =0;
	 /**
	  * Countdown shown in incomingTipsText during the last stretch of allowed time; when it
	  * reaches 0 the next billing tick cancels the invite. onResume sets it back to 60 when its
	  * stored flag is set.
	  */
	 private int remainingTips =60;  
	 /**
	  * Copy of elapsedSeconds taken on each billing tick. stopTimer does not reset it, so onError
	  * and case 108 still see the last count after the timer stops.
	  */
	 private int billedSeconds =0;
	 /**
	  * 1 when the Intent marks the call as outgoing, otherwise 0; passed to every reportCallState
	  * and reportBilling request.
	  */
	 private int callSource=0;
	 /**
	  * While true, each 444 tick keeps hang-up disabled and decrements countdownSeconds. Because
	  * the decrement is postfix, the text shows 10, 9, …, 1, and hang-up is enabled again on the
	  * eleventh tick, about ten seconds later.
	  */
	 private boolean awaitingConnect=false;
	 private User callUser;
	 private int countdownSeconds=10;
	 /**
	  * Starts from isConfigOpen, is overwritten by response 501, and is sent as the last field of
	  * the invite JSON that sendInviteInfo builds.
	  */
	 private int videoFlag =MyApplication.isConfigOpen()?1:0;
	 /**
	  * Set to (int)(getLongitude() / getCallPrice()) * 60, with the cast applied before the
	  * multiplication; for example 25 and 10 give 2.5, cast to 2, so 120 seconds. onCreate,
	  * onResume and responses 120 and 502 recompute it.
	  */
	 private int maxCallSeconds;
	 /**
	  * In mode 1001 these come straight from Intent extras. In mode 1002 and response 331 they
	  * take agoraInfo's channel name and channel key, and cancelInvite and the refuse paths send
	  * them back to signaling.
	  */
	 private String channelName;
	 private String inviterId;
	 private int callMode;
	 private KeyguardManager.KeyguardLock keyguardLock;
	 /**
	  * Used only by case 444: currentTime is taken on each tick and compared with startTime, which
	  * startTimer sets.
	  */
	 private long currentTime;
	 private long startTime;
	 /**
	  * setCompoundDrawables draws with the bounds already set on the drawable, so initViews gives
	  * both of these their minimum size before they are swapped onto hangUpButton.
	  */
	 private Drawable dropDisabledDrawable;
	 private Drawable dropEnabledDrawable;
	 private Vibrator vibrator;
	 private Present selectedPresent;
	 private RtcEngine rtcEngine;
	 /**
	  * Measured on the first show only and then reused as a negative y offset, so the popup opens
	  * above presentImage instead of below it.
	  */
	 private int popupHeight;
	 /**
	  * Assigned in an instance initializer, which runs in textual order before the constructor
	  * body, so the handler exists before initRtcEngine passes it to RtcEngine.create. The engine
	  * calls these methods off the main thread, so each one that touches views or flags posts to
	  * runOnUiThread and returns early when the activity is finishing.
	  */
	 private final IRtcEngineEventHandler rtcEventHandler;{
	   rtcEventHandler = new IRtcEngineEventHandler() {
	        // Marks the call joined, tells signaling about the channel and applies the current
	        // muted flag to the new stream. If handleCallEnd ran while the join was in flight, it
	        // marks a remote hang-up and calls handleCallEnd again, which now leaves the channel
	        // because joined is true. Otherwise it records analytics by mode and direction,
	        // switches to the connected layout and starts the billing timer (555 ticks).
	        @Override
	        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
	            Logger.log(StringHelper.decode(""),StringHelper.decode(""));
	            runOnUiThread(new Runnable() {
	                @Override
	                public void run() {
	                    if(isFinishing()) {
	                        return;
	                    }
	                    joined=true;
	                    SignalingService.signaling.channelJoin(channel);
	                    rtcEngine.muteLocalAudioStream(muted);
	                    if(endRequested) {
	                        Logger.log(StringHelper.decode(""),StringHelper.decode(""));
	                        remoteHungUp=true;
	                        handleCallEnd(null);
	                        return;
	                    }
	                    if(callMode==1001) {
	                        ActionEvents.onIncomingCallConnected();
	                    } else if(callMode==1002) {
	                        if(isOutgoing) {
	                            ActionEvents.reportEvent33();
	                        } else {
	                            ActionEvents.reportEvent30();
	                        }
	                    }
	                    Logger.log(StringHelper.decode(""),StringHelper.decode(""));
	                    showConnectedUi();
	                    startTimer(true);
	                    // Reports state 2 for user type 2 with duration 0, stamped with the
	                    // connect time.
	                    reportCallState(2,2, System.currentTimeMillis(), 0,callSource);
	                }
	            });
	        }
	        @Override
	        public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
	        }
	        // Sends a closing report unless onLeaveChannel has already sent one, charging
	        // billedSeconds unless the remote side hung up, then re-enables hang-up and closes the
	        // screen through finishCall.
	        @Override
	        public void onError(final int errorCode) {
	            Logger.log(StringHelper.decode(""),StringHelper.decode("")+errorCode);
	            runOnUiThread(new Runnable() {
	                @Override
	                public void run() {
	                    if(isFinishing()) {
	                        return;
	                    }
	                    if(!channelLeft) {
	                        reportCallState(2,4, System.currentTimeMillis(), !remoteHungUp ? billedSeconds : 0,callSource);
	                    }
	                    hangUpButton.setEnabled(Boolean.TRUE);
	                    finishCall();
	                }
	            });
	        }
	        // Final report for a joined call. It tells signaling the channel is left, sets
	        // channelLeft and stops the billing timer. Without a remote hang-up it sets a stored
	        // flag, inserts a local text message carrying the formatted stats.totalDuration into
	        // the private conversation keyed by callUser's phone, and reports that duration;
	        // otherwise it reports 0. This callback does not close the screen itself.
	        @Override
	        public void onLeaveChannel(final RtcStats stats) {
	            Logger.log(StringHelper.decode(""),StringHelper.decode(""));
	            runOnUiThread(new Runnable() {
	                @Override
	                public void run() {
	                    if(isFinishing()) {
	                        return;
	                    }
	                    SignalingService.signaling.channelLeave(channelName);
	                    channelLeft=true;
	                    stopTimer();
	                    if(!remoteHungUp) {
	                        PrefsUtil.putBoolean(StringHelper.decode(""), true);
	                        // Recipient and sender ids are both callUser's phone, so the record
	                        // appears inside that user's private conversation.
	                        insertCallMessage(StringHelper.decode(""), TextMessage.obtain(StringHelper.decode("")+formatDuration(stats.totalDuration)), callUser.getPhone()+"",callUser.getPhone()+"");
	                        reportCallState(2,4, System.currentTimeMillis(), stats.totalDuration,callSource);
	                    } else {
	                        reportCallState(2,4, System.currentTimeMillis(), 0,callSource);
	                    }
	                }
	            });
	        }
	        @Override
	        public void onUserJoined(int uid, int elapsed) {
	            Logger.log(StringHelper.decode(""),StringHelper.decode(""));
	        }
	        // Only reason 1 cancels the invite; any other reason is just logged.
	        @Override
	        public void onUserOffline(final int uid, final int reason) {
	            Logger.log(StringHelper.decode(""), StringHelper.decode(""));
	            runOnUiThread(new Runnable() {
	                @Override
	                public void run() {
	                    if(isFinishing()) {
	                        return;
	                    }
	                    if(reason==1) {
	                        cancelInvite();
	                    }
	                }
	            });
	        }
	        @Override
	        public void onUserMuteAudio(int uid, final boolean muted) {
	            Logger.log(StringHelper.decode(""),StringHelper.decode(""));
	            runOnUiThread(new Runnable() {
	                @Override
	                public void run() {
	                    if(isFinishing()) {
	                        return;
	                    }
	                }
	            });
	        }
	        // The engine raises this repeatedly while in a channel. Each call sends a state-2
	        // report for user type 1 and, once queryUserNum has been set by the billing tick, a
	        // user-count query for channelName.
	        @Override
	        public void onRtcStats(RtcStats stats) {
	            Logger.log(StringHelper.decode(""),StringHelper.decode("")+stats);
	            runOnUiThread(new Runnable() {
	                @Override
	                public void run() {
	                    if(isFinishing()) {
	                        return;
	                    }
	                    reportCallState(1, 2, System.currentTimeMillis(), 0,callSource);
	                    if(queryUserNum) {
	                    	SignalingService.signaling.channelQueryUserNum(channelName);
	                    }
	                }
	            });
	        }
	        @Override
	        public void onAudioRouteChanged(final int routing) {
	            Logger.log(StringHelper.decode(""),StringHelper.decode("")+routing);
	            runOnUiThread(new Runnable() {
	                @Override
	                public void run() {
	                    if(isFinishing()) {
	                        return;
	                    }
	                }
	            });
	        }
	        // Shows a toast and cancels the invite through signaling, while onConnectionLost below
	        // leaves the RTC channel instead, which leads to onLeaveChannel and its report.
	        @Override
	        public void onConnectionInterrupted() {
	            Logger.log(StringHelper.decode(""),StringHelper.decode(""));
	            runOnUiThread(new Runnable() {
	                @Override
	                public void run() {
	                    if(isFinishing()) {
	                        return;
	                    }
	                    showToast(StringHelper.decode(""));
	                    cancelInvite();
	                }
	            });
	        }
	        @Override
	        public void onConnectionLost() {
	            Logger.log(StringHelper.decode(""),StringHelper.decode(""));
	            runOnUiThread(new Runnable() {
	                @Override
	                public void run() {
	                    if(isFinishing()) {
	                        return;
	                    }
	                    leaveAgoraChannel();
	                }
	            });
	        }
	    };
   }
	/**
	 * Created in an instance initializer with the default Handler constructor, so it is bound to
	 * the thread that builds the activity, the main thread. Timer threads and click handlers
	 * therefore post codes here and all view and flag changes happen in one place.
	 */
	private  Handler handler;
	{
     this.handler = new Handler() {
       @Override
       public void handleMessage(Message msg) {
           switch(msg.what) {
               // Flips muted and applies it to the engine's local stream; the icon follows the new
               // value.
               case 101:
                   muted=!muted;
                   rtcEngine.muteLocalAudioStream(muted);
                   if(muted) {
                       muteImage.setImageResource(R.drawable.btn_mute_pressed);
                   } else {
                       muteImage.setImageResource(R.drawable.btn_mute_normal);
                   }
                   break;
               // Most end paths post this code 1000 ms after showing a toast, and the delayed
               // finishCall then closes the screen.
               case 666:
                   finishCall();
                   break;
               // Present send. Before sending, it charges the time already used: for example
               // billedSeconds 90 and getBillingSeconds() 60 give ceil(1.5) = 2 units, and at a
               // call price of 10 that is 20 taken off getLongitude(). If what is left is below
               // the present price, a toast shows and the break leaves the switch without sending.
               case 108:
                   presentPopup.dismiss();
	                   try{
	                       if(callUser!=null) {
	                           if(billedSeconds!=0) {
	                               double l = Math.ceil((double) billedSeconds / MyApplication.userConfig.getBillingSeconds());
	                               if ((MyApplication.currentUser.getLongitude() - l * MyApplication.userConfig.getCallPrice()) < selectedPresent.getPrice()) {
	                                   showToast(StringHelper.decode(""));
	                                   break;
	                               }
	                           }
	                           sendPresent(callUser.getPhone(),inviterId,selectedPresent.getId());
	                       }
	                   }catch(Exception e){
	                       selectedPresent=null;
	                       Logger.log(logTag, e.toString());
	                   }
	                   break;
               case 107:
                   showPresentPopup();
                   break;
               // Tap on the low-time tip. For a non-premium user with a loaded userConfig, VIP
               // mode 2, or VIP mode 1 with a stored flag set, opens VipActivity; otherwise
               // quick-pay mode 1 opens QuickPayFcoinActivity; otherwise, and for premium users or
               // a null userConfig, the recharge dialog opens.
               case 106:
                   ActionEvents.onCallBalanceInsufficient();
                   if (!MyApplication.isPremium()&&MyApplication.userConfig != null) {
                       if((MyApplication.userConfig.getVipMode() == 1&&
                               PrefsUtil.readBoolean(StringHelper.decode("")))|| MyApplication.userConfig.getVipMode() == 2) {
                           showToast(StringHelper.decode(""));
                           startActivityByClass(VipActivity.class);
                       }  else if(MyApplication.userConfig.getQuickPayMode()==1) {
                           startActivityWithExtra(QuickPayFcoinActivity.class,StringHelper.decode(""),1);
                       } else{
                           showRechargeDialog(2);
                       }
                   } else {
                       showRechargeDialog(2);
                   }
                   break;
               // Answer tap. The steps run in order: network check, engine availability,
               // getLongitude() against one call price, then separate outgoing and incoming
               // handling.
               case 105:
                   if(!NetworkUtil.isNetworkAvailable(getActivity())) {
                       showToast(StringHelper.decode(""));
                       handler.sendEmptyMessageDelayed(666,1000);
                   }
                   // When the engine cannot be set up, the invite is refused through signaling if
                   // it is available, state 3 is reported, and the screen closes after one second;
                   // answer stays disabled and the break skips the rest.
                   if(!AgoraCallUtil.checkAndInitAgora()) {
                       showToast(StringHelper.decode(""));
                       if(SignalingService.signaling!=null) {
                    	   SignalingService.signaling.channelInviteRefuse(channelName,inviterId,0,"");
                       }
                       reportCallState(2,3, System.currentTimeMillis(), 0,callSource);
                       handler.sendEmptyMessageDelayed(666,1000);
                       answerButton.setEnabled(Boolean.FALSE);
                       break;
                   }
                   // Not enough to cover one call price: answer is re-enabled so the user can
                   // retry after topping up, and the same VIP, quick-pay or recharge choice as
                   // case 106 runs.
                   if(MyApplication.currentUser.getLongitude()<MyApplication.userConfig.getCallPrice()) {
                       answerButton.setEnabled(Boolean.TRUE);
                       ActionEvents.onCallBalanceInsufficient();
                       if (!MyApplication.isPremium()&&MyApplication.userConfig != null) {
                           if((MyApplication.userConfig.getVipMode() == 1&&
                                   PrefsUtil.readBoolean(StringHelper.decode("")))|| MyApplication.userConfig.getVipMode() == 2) {
                               showToast(StringHelper.decode(""));
                               startActivityByClass(VipActivity.class);
                           }  else if(MyApplication.userConfig.getQuickPayMode()==1) {
                               startActivityWithExtra(QuickPayFcoinActivity.class,StringHelper.decode(""),1);
                           } else{
                               showRechargeDialog(2);
                           }
                       } else {
                           showRechargeDialog(2);
                       }
                       break;
                   }
                   // Outgoing: analytics are recorded, the ring timer and vibration stop, and a
                   // fresh 444 timer restarts startTime for the timeout. reportBilling then sends
                   // request 331 with callUser.getStatus() as its duration argument.
                   if(isOutgoing) {
                       ActionEvents.reportEvent32();
                       stopTimer();
                       cancelVibration();
                       startTimer(false);
                       reportBilling(callUser.getStatus(), callSource);
                   } else {
                       // The call was already ended by a callback, so the answer turns into a
                       // refusal: it marks a remote hang-up, reports state 3, shows the end toast
                       // once and closes after one second.
                       if(endRequested) {
                           Logger.log(StringHelper.decode(""),StringHelper.decode(""));
                           remoteHungUp=true;
                           SignalingService.signaling.channelInviteRefuse(channelName,inviterId,0,"");
                           reportCallState(2,3, System.currentTimeMillis(), 0,callSource);
                           if(!checkAndMarkHandled()) {
                               showToast(StringHelper.decode(""));
                           }
                           handler.sendEmptyMessageDelayed(666,1000);
                       } else {
                           // releaseCallResources stops the ring sound, the 444 ticks and the
                           // vibration before the engine is created. The microphone is probed
                           // before joining, and if the probe fails the invite is cancelled
                           // instead of accepted.
                           Logger.log(StringHelper.decode(""),StringHelper.decode(""));
                           releaseCallResources();
                           initRtcEngine();
                           if(isMicrophoneAvailable()) {
                               joinAgoraChannel(channelName);
                               SignalingService.signaling.channelInviteAccept(channelName,inviterId,0);
                           } else {
                               cancelInvite();
                               showToast(StringHelper.decode(""));
                           }
                       }
                   }
                   // Reached by every branch that did not break early, so answer stays disabled
                   // after one attempt; the engine-failure path disables it itself, and the
                   // balance path leaves it enabled.
                   answerButton.setEnabled(Boolean.FALSE);
                   break;
               // Refuse tap. An outgoing call ends the invite with agoraInfo's channel name and
               // key; if request 331 has not yet filled agoraInfo, it shows a toast and closes. An
               // incoming call is refused, reported as state 3, toasted once and closed after one
               // second.
               case 104:
                   if(!NetworkUtil.isNetworkAvailable(getActivity())) {
                       showToast(StringHelper.decode(""));
                       handler.sendEmptyMessageDelayed(666,1000);
                   }
                   if(isOutgoing) {
                       ActionEvents.reportEvent34();
                       if(agoraInfo!=null) {
                    	   SignalingService.signaling.channelInviteEnd(agoraInfo.getChannelName(), agoraInfo.getChannelKey(), 0);
                       } else {
                           showToast(StringHelper.decode(""));
                           handler.sendEmptyMessageDelayed(666,1000);
                       }
                   } else {
                       SignalingService.signaling.channelInviteRefuse(channelName,inviterId,0,"");
                       reportCallState(2,3, System.currentTimeMillis(), 0,callSource);
                       if(!checkAndMarkHandled()) {
                           showToast(StringHelper.decode(""));
                       }
                       handler.sendEmptyMessageDelayed(666,1000);
                   }
                   refuseButton.setEnabled(Boolean.FALSE);
                   break;

               // Flips speakerOn, routes engine output to the speakerphone or away from it, and
               // swaps the icon to match.
               case 103:
                   speakerOn=!speakerOn;
                   rtcEngine.setEnableSpeakerphone(speakerOn);
                   if(speakerOn) {
                       handFreeImage.setImageResource(R.drawable.btn_hf_pressed);
                   } else {
                       handFreeImage.setImageResource(R.drawable.btn_hf_normal);
                   }
                   break;
               // Hang-up tap. Before the join it ends the invite with agoraInfo's ids, or closes
               // and disables hang-up when agoraInfo is missing; after the join it uses
               // cancelInvite, which chooses the ids by callMode.
               case 102:
                   if(!joined) {
                	   if (agoraInfo!=null) {
                    	   SignalingService.signaling.channelInviteEnd(agoraInfo.getChannelName(),agoraInfo.getChannelKey(),0);
	                       } else {
	                           showToast(StringHelper.decode(""));
	                           handler.sendEmptyMessageDelayed(666,1000);
	                           hangUpButton.setEnabled(Boolean.FALSE);
	                       }
                   } else {
                	   cancelInvite();
                   }
                   if(!NetworkUtil.isNetworkAvailable(getActivity())) {
                        showToast(StringHelper.decode(""));
                        handler.sendEmptyMessageDelayed(666,1000);
                   }
                   break;
               // Waiting tick, once per second from startTimer(false). The first block handles the
               // hang-up lock countdown; the second ends the invite after timeoutSeconds.
               case 444:
                   currentTime =System.currentTimeMillis();
                   if(awaitingConnect&&countdownSeconds>0) {
                       hangUpButton.setEnabled(Boolean.FALSE);
                       remindInfoText.setText(StringHelper.decode("")+ countdownSeconds--+StringHelper.decode(""));
                       hangUpButton.setCompoundDrawables(null, dropDisabledDrawable, null, null);
                   } else {
                       hangUpButton.setEnabled(Boolean.TRUE);
                       remindInfoText.setText(StringHelper.decode(""));
                       hangUpButton.setCompoundDrawables(null, dropEnabledDrawable, null, null);
                   }
                   // Whole seconds by integer division of milliseconds, so 29999 ms counts as 29
                   // and the timeout fires on the first tick at or after 30000 ms.
                   if((currentTime-startTime)/1000>=timeoutSeconds) {
                       // Mode 1002 with agoraInfo ends the invite and waits for signaling to
                       // react; mode 1001 with a known user refuses, reports state 3 and closes
                       // after one second; anything else shows a toast and closes.
                       if(callMode==1002&&agoraInfo!=null) {
                    	   SignalingService.signaling.channelInviteEnd(agoraInfo.getChannelName(), agoraInfo.getChannelKey(), 0);
                       } else if(callMode==1001&&callUser!=null) {
                    	   SignalingService.signaling.channelInviteRefuse(channelName,inviterId,0,"");
                    	   reportCallState(2,3, System.currentTimeMillis(), 0,callSource);
                           showToast(StringHelper.decode(""));
                           handler.sendEmptyMessageDelayed(666,1000);
                       } else {
                           showToast(StringHelper.decode(""));
                           handler.sendEmptyMessageDelayed(666,1000);
                       }
                   }
                   break;
               // Billing tick, once per second from startTimer(true). The postfix increment shows
               // the old value, so the first tick displays 0 and makes billedSeconds 1, which
               // already meets the mode 1002 threshold for queryUserNum.
               case 555:
                   timeText.setText(formatDuration(elapsedSeconds++)+"");
                   billedSeconds =elapsedSeconds;
                   if((callMode==1002&&billedSeconds==1)||(callMode==1001&&billedSeconds==3)) {
                       queryUserNum=true;
                   }

                   // r is the number of allowed seconds left. When r scaled through
                   // getBillingSeconds() comes to 1 or less (for example maxCallSeconds 120 and
                   // elapsedSeconds 119 give r = 1), the tip countdown shows; once remainingTips
                   // is used up, the invite is cancelled.
                   int r = maxCallSeconds -elapsedSeconds;
                   double l = r/ MyApplication.userConfig.getBillingSeconds();
                   if(l*MyApplication.userConfig.getBillingSeconds()<=1) {
                       incomingTipsText.setVisibility(View.VISIBLE);
                       if(remainingTips >0) {
                           incomingTipsText.setText(Html.fromHtml(StringHelper.decode("")+remainingTips--+StringHelper.decode("")));;
                       } else {
                    	   cancelInvite();
                       }
                   } else {
                       incomingTipsText.setVisibility(View.GONE);
                       // While time remains the tip is hidden, and an open present popup gets its
                       // balance text refreshed every second.
                       if(presentPopup!=null&&presentPopup.isShowing()) {
                           updateBalanceText();
                       }
                   }
                   break;
               default:
           }
       }
   };
  }
	/**
	 * Sends request 110 with the given values. onResponse case 110 may then cancel the invite or
	 * refresh the wallet, and a failed request also cancels the invite through onError2, so every
	 * report can change the call's course.
	 */
	private void reportCallState(int userType, int state, long callTime, int duration,int source) {
	    if(userType==2&&state==4) {
	    	Logger.log(StringHelper.decode(""), StringHelper.decode("")+duration);
	    }
	    RequestFactory.createPayOrder(userType,state,callTime,duration,source)
	        .execute(getActivity(),110,StringHelper.decode(""));
	}
	/**
	 * Mode 1002 uses agoraInfo's channel name and key and does nothing while agoraInfo is null;
	 * mode 1001 uses the channelName and inviterId taken from the Intent; any other mode sends
	 * nothing.
	 */
	private void cancelInvite() {
	    if(callMode==1002&&agoraInfo!=null) {
	    	SignalingService.signaling.channelInviteEnd(agoraInfo.getChannelName(), agoraInfo.getChannelKey(), 0);
	    } else if(callMode==1001) {
	    	SignalingService.signaling.channelInviteEnd(channelName,inviterId,0);
	    }
	}
	/**
	 * Splits the seconds into day, hour, minute and second. For example 90061 gives day 1, hour 25
	 * - 24 = 1, minute 1501 - 1440 - 60 = 1 and second 1. A day prefix uses one format for exactly
	 * one day and another for more, and hours appear only when at least one remains within the
	 * day.
	 */
	public String formatDuration(long secondsT) {
	    long day = Math.round(secondsT) / (24 * 3600);
	    long hour = Math.round(secondsT) / 3600 - 24 * day;
	    long minute = Math.round(secondsT) / 60 - 24 * 60 * day - 60 * hour;
	    long second = Math.round(secondsT) % 60;
	    String dayT = "";
	    if(day==1) {
	        dayT = String.format(StringHelper.decode(""),day);
	    }
	    if(day>1) {
	        dayT = String.format(StringHelper.decode(""),day);
	    }
	    if(hour>=1) {
	        return dayT+String.format(StringHelper.decode(""),hour,minute,second);
	    } else {
	        return dayT+String.format(StringHelper.decode(""),minute,second);
	    }
	}
	/**
	 * Mode 1001 reads channel, inviter and a JSON user from extras, vibrates, reports state 2 for
	 * user type 1, and shows the user only when the status is 1. Mode 1002 reads a serialized User
	 * and the outgoing flag. Outgoing with status 1 vibrates and shows the in-call layout;
	 * incoming with status 1 shows the ringing layout, takes channel ids from the serialized Agora
	 * extra, reports state 1 and asks signaling for the peer's status.
	 */
	private void handleIntent(Intent intent) {

	    callMode=intent.getIntExtra(callModeExtraKey,-1);
	    Logger.log(StringHelper.decode(""), StringHelper.decode(""));
	    switch(callMode) {
	        case 1001:
	            channelName =intent.getStringExtra(StringHelper.decode(""));
	            inviterId =intent.getStringExtra(StringHelper.decode(""));
	            try {
	                callUser= BeanJsonParser.parseUser(new JSONObject(intent.getStringExtra(StringHelper.decode(""))));
	            } catch(JSONException e) {
	                e.printStackTrace();
	            }
	            vibrateDevice();
	            reportCallState(1,2, System.currentTimeMillis(), 0,callSource);
	            switch (callUser.getStatus()) {
	                case 1:
	                    ActionEvents.onIncomingCallShown();
	                    showInCallUi();
	                    showUserInfo(callUser);
	                    break;
	            }
	            break;
	        case 1002:
	            callUser =(User)intent.getSerializableExtra(StringHelper.decode(""));
	            isOutgoing =intent.getBooleanExtra(StringHelper.decode(""),false);
	            callSource=isOutgoing?1:0;
	            if(callUser!=null) {
	                switch (callUser.getStatus()) {
	                    case 1:
	                        showUserInfo(callUser);
	                        if(isOutgoing) {
	                            ActionEvents.reportEvent31();
	                            vibrateDevice();
	                            showInCallUi();
	                        } else {
	                            ActionEvents.reportEvent29();
	                            showRingingUi();
	                            awaitingConnect = true;
	                            agoraInfo =(Agora)intent.getSerializableExtra(StringHelper.decode(""));
	                            channelName = agoraInfo.getChannelName();
	                            inviterId = agoraInfo.getChannelKey();
	                            reportCallState(2,1, System.currentTimeMillis(), 0,callSource);
	                            SignalingService.signaling.queryUserStatus(agoraInfo.getChannelKey());
	                        }
	                        break;
	                    default:
	                }
	            }
	            break;
	    }
	}
	/**
	 * An empty channel id does nothing. The token is signed from the current Unix seconds and a
	 * random salt, and a signing failure or empty token cancels the invite instead of joining. The
	 * join uses uid 0 and empty optional info.
	 */
	private void joinAgoraChannel(String channelIdT) {
	    if(!TextUtils.isEmpty(channelIdT)) {
	        String token="";
	        int timestamp = (int) (System.currentTimeMillis() / 1000);
	        int salt = new Random().nextInt();
	        try {
	            token = RequestSigner.sign(StringHelper.decode(""),StringHelper.decode(""), channelIdT, timestamp, salt,
	                    0L, 0);
	        } catch(Exception e1) {
	            e1.printStackTrace();
	        }
	        if(!TextUtils.isEmpty(token)) {
	            rtcEngine.joinChannel(token, channelIdT, "", (int)0L);
	        } else {
	        	cancelInvite();
	        }
	    }
	}
	/**
	 * Leaving makes the engine call onLeaveChannel, which sends the final report; without an
	 * engine this does nothing.
	 */
	private void leaveAgoraChannel() {
	    if(rtcEngine!=null) {
	        rtcEngine.leaveChannel();
	    }
	}
	// Opens the microphone briefly and checks that audio can actually be read
	private boolean isMicrophoneAvailable(){
	    AudioRecord record = null;
	    // Records 8000 Hz mono 16-bit PCM with the platform's minimum buffer. A 640-byte read is
	    // 320 samples, about 40 ms of audio. The recorder is stopped and released on every return
	    // path except the exception path, where it is only released because recording never
	    // started.
	    int minBufSize = AudioRecord.getMinBufferSize(8000,
	            AudioFormat.CHANNEL_IN_MONO,
	            AudioFormat.ENCODING_PCM_16BIT);
	    byte[] sData = new byte[640];
	    try{
	        record = new AudioRecord(MediaRecorder.AudioSource.DEFAULT, 8000,
	                AudioFormat.CHANNEL_IN_MONO,
	                AudioFormat.ENCODING_PCM_16BIT, minBufSize);
	        record.startRecording();
	    }catch (Exception e){
	        if (record != null){
	            record.release();
	        }
	        return false;
	    }
	    if (record.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING){
	        if (record != null){
	            record.stop();
	            record.release();
	        }
	        return false;
	    }
	    if (record.read(sData, 0, 640) <= 0){
	        if (record != null){
	            record.stop();
	            record.release();
	        }
	        return false;
	    }
	    if (record != null){
	        record.stop();
	        record.release();
	    }
	    return true;
	}
	/**
	 * Stops any earlier sound first, then plays the asset through its file descriptor, start
	 * offset and length. On an IOException the new player stays in the field unstarted, and the
	 * next stopSound releases it.
	 */
	private void playAssetSound(String assetNameT,boolean loop,
	                           MediaPlayer.OnCompletionListener completionListener,
	                           MediaPlayer.OnErrorListener errorListener8){
	    stopSound();
	    mediaPlayer = new MediaPlayer();
	    try{
	        AssetFileDescriptor fileDescriptor = getAssets().
	                openFd(assetNameT);
	        mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(),
	                fileDescriptor.getStartOffset(),
	                fileDescriptor.getLength());
	        mediaPlayer.setLooping(loop);
	        mediaPlayer.setOnCompletionListener(completionListener);
	        mediaPlayer.setOnErrorListener(errorListener8);
	        mediaPlayer.prepare();
	        mediaPlayer.start();
	    }catch(IOException e){
	        e.printStackTrace();
	    }
	}
	private void stopSound(){
	    if(mediaPlayer != null){
	        mediaPlayer.stop();
	        mediaPlayer.release();
	        mediaPlayer = null;
	    }
	}
	/**
	 * Calls finish first, whose override releases the wake lock and dismisses the popup, then
	 * stops the timer and vibration.
	 */
	private void finishCall(){
	    finish();
	    stopTimer();
	    cancelVibration();
	}
	/**
	 * Pattern {0, 1000, 1000} with repeat index 0 starts at once, vibrates one second, pauses one
	 * second and repeats until cancelVibration runs. On SDK 11 and later it only starts when the
	 * device reports a vibrator.
	 */
	private void vibrateDevice() {
	    if(android.os.Build.VERSION.SDK_INT>=11){
	        if(vibrator.hasVibrator()){
	            vibrator.vibrate(new long[]{0, 1000, 1000},0);
	        }
	    }else{
	        vibrator.vibrate(new long[]{0, 1000, 1000},0);
	    }
	}
	/**
	 * Nulls the field after cancelling, so later calls do nothing.
	 */
	private void cancelVibration() {
	    if(vibrator!=null){
	        vibrator.cancel();
	        vibrator=null;
	    }
	}
	/**
	 * Schedules a tick with no initial delay and then every 1000 ms on the Timer thread; the tick
	 * only posts 444 (waiting) or 555 (billing) to the main-thread handler, so the views are
	 * changed there.
	 */
	private void startTimer(final boolean billing){
	    startTime = System.currentTimeMillis();
	    timer=new Timer();
	    timerTask = new TimerTask(){
	        @Override
	        public void run(){
	            if(!billing){
	                handler.sendEmptyMessage(444);
	            }else {
	                handler.sendEmptyMessage(555);
	            }
	        }
	    };
	    timer.schedule(timerTask, 0, 1000);
	}
	/**
	 * Resets elapsedSeconds but leaves billedSeconds, so reports sent after the timer stops still
	 * carry the last count.
	 */
	private void stopTimer(){
	    if (timerTask!=null){
	        timerTask.cancel();
	        timerTask=null;
	    }
	    if(timer!=null){
	        timer.cancel();
	        timer=null;
	    }
	    elapsedSeconds =0;
	}
	/**
	 * Stops the sound, the timer and the vibration together; the answer, room-closed, end and
	 * destroy paths call this before changing state.
	 */
	private void releaseCallResources() {
	    stopSound();
	    stopTimer();
	    cancelVibration();
	}
	/**
	 * The checks close the screen before any layout when no user is logged in or the network is
	 * down. The vibrator is fetched before handleIntent, which may vibrate. The timer starts
	 * before initViews, but its first message is handled only after onCreate returns, by which
	 * time the views exist. maxCallSeconds is computed last, after the intent is read.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    if (MyApplication.currentUser == null) {
	        ActivityNavigator.navigateIfLoggedIn(getActivity(), ChatSingleCallActivity.class);
	        finish();
	        return;
	    }
	    if (!NetworkUtil.isNetworkAvailable(this)) {
	        showToast(StringHelper.decode(""));
	        finish();
	        return;
	    }
	    setContentView(R.layout.yh_voip_call_video_voice);
	    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	    this.vibrator = (Vibrator) getSystemService(StringHelper.decode(""));
	    playAssetSound(ringSound, true, null, null);
	    startTimer(false);
	    initViews();
	    AgoraCallManager.getInstance().setListener(this);
	    handleIntent(getIntent());
	    if(AgoraCallUtil.isAgoraAvailable()) {
	        maxCallSeconds = (int) (MyApplication.currentUser.getLongitude() / MyApplication.userConfig.getCallPrice()) * 60;
	    }
	}
	/**
	 * Sends request 332 for agoraInfo's channel key; on success onResponse sends the invite
	 * details. Without agoraInfo nothing is sent.
	 */
	private void requestCallStatus() {
		if (agoraInfo!=null) {
			RequestFactory.checkNickname(agoraInfo.getChannelKey()).execute(getActivity(), 332,
				StringHelper.decode(""));
		}
	}
	/**
	 * Sends request 331 only when the engine check passes and signaling reports online state 1;
	 * otherwise no request is sent and the call waits in the in-call layout.
	 */
	private void reportBilling(int duration,int callSource) {
	    if (AgoraCallUtil.checkAndInitAgora()&&SignalingService.signaling!=null&&SignalingService.signaling.isOnline() == 1) {
	        RequestFactory.updateRoomInfo(callUser.getPhone(), duration, callSource)
	                .execute(getActivity(), 331,
	                        StringHelper.decode(""));
	    }
	}
	/**
	 * Creates the engine once and reuses it for later answers; onDestroy destroys it and clears
	 * the field so a later creation starts fresh. The channel profile is set right after creation.
	 */
	private void initRtcEngine(){
	    // Init RtcEngine
	    if (rtcEngine==null) {
	        try {
	            rtcEngine = RtcEngine.create(getBaseContext(), StringHelper.decode(""),
	            		rtcEventHandler);
	        } catch (Exception e1) {
	            e1.printStackTrace();
	        }
	        // Set channel profile
	        rtcEngine.setChannelProfile(0);
	    }
	}
	/**
	 * peer and channel are passed through in this order; sendInviteInfo supplies agoraInfo's
	 * channel name as peer and its channel key as channel.
	 */
	private void inviteUser(String peer, String channel, String jsonString) {
		SignalingService.signaling.channelInviteUser2(peer,channel,jsonString);
	}
	/**
	 * Hides the incoming layout, shows the connected layout with the reminder text, hides the
	 * timer and present icon, and enables answer and refuse.
	 */
	private void showInCallUi()
	{
	    incomingLayout.setVisibility(View.INVISIBLE);
	    connectedLayout.setVisibility(View.VISIBLE);
	    remindInfoText.setText(StringHelper.decode(""));
	    remindInfoText.setVisibility(View.VISIBLE);
	    timeText.setVisibility(View.INVISIBLE);
	    presentImage.setVisibility(View.INVISIBLE);
	    answerButton.setEnabled(Boolean.TRUE);
	    refuseButton.setEnabled(Boolean.TRUE);
	}
	/**
	 * Shows the incoming layout and hides and disables mute, hands-free and hang-up, showing the
	 * disabled hang-up drawable until case 444's countdown enables it.
	 */
	private void showRingingUi()
	{
	    incomingLayout.setVisibility(View.VISIBLE);
	    connectedLayout.setVisibility(View.INVISIBLE);
	    muteLayout.setEnabled(Boolean.FALSE);
	    handFreeLayout.setEnabled(Boolean.FALSE);
	    hangUpButton.setEnabled(Boolean.FALSE);
	    muteLayout.setVisibility(View.INVISIBLE);
	    handFreeLayout.setVisibility(View.INVISIBLE);
	    remindInfoText.setVisibility(View.VISIBLE);
	    timeText.setVisibility(View.INVISIBLE);
	    presentImage.setVisibility(View.INVISIBLE);
	    hangUpButton.setCompoundDrawables(null, dropDisabledDrawable, null, null);
	}
	/**
	 * Shows and enables mute, hands-free and hang-up together with the call timer. The present
	 * icon is shown only for premium users when config is open, the same rule initViews applies.
	 */
	private void showConnectedUi()
	{
	    incomingLayout.setVisibility(View.VISIBLE);
	    connectedLayout.setVisibility(View.INVISIBLE);
	    muteLayout.setEnabled(Boolean.TRUE);
	    handFreeLayout.setEnabled(Boolean.TRUE);
	    hangUpButton.setEnabled(Boolean.TRUE);
	    muteLayout.setVisibility(View.VISIBLE);
	    handFreeLayout.setVisibility(View.VISIBLE);
	    remindInfoText.setVisibility(View.INVISIBLE);
	    timeText.setVisibility(View.VISIBLE);

	    int visibility = MyApplication.isPremium() && MyApplication.isConfigOpen() ? View.VISIBLE : View.INVISIBLE;
	    presentImage.setVisibility(visibility);

	    hangUpButton.setCompoundDrawables(null, dropEnabledDrawable, null, null);
	}
	/**
	 * The avatar comes from getCountry() passed through sanitizeUrl, and the nickname text from
	 * getProvince().
	 */
	private void showUserInfo(User userT) {
	    headerImage.setImageURI(Uri.parse(MiscUtils.sanitizeUrl(userT.getCountry())));
	    nickNameText.setText(userT.getProvince());
	}
	/**
	 * Looks up every view the handler touches, so it has to run before the first handler message.
	 * Click throttling is 2000 ms for hang-up, 500 ms for the low-time tip and 1000 ms for the
	 * rest.
	 */
	private void initViews() {
	    headerImage =findViewById(R.id.yh_chat_video_voice_call_header_img);
	    nickNameText=findViewById(R.id.yh_chat_video_voice_call_header_nick_name);
	    remindInfoText =findViewById(R.id.yh_chat_video_voice_call_remind_info);
	    timeText=findViewById(R.id.yh_chat_video_voice_call_time);
	    incomingTipsText =findViewById(R.id.yh_chat_voip_bottom_call_incoming_tips);
	    muteImage=findViewById(R.id.yh_chat_voip_call_mute_iv);
	    muteLayout=findViewById(R.id.yh_chat_voip_call_mute);
	    hangUpButton=findViewById(R.id.yh_chat_voip_call_hang_up);
	    handFreeImage=findViewById(R.id.yh_chat_voip_call_hand_free_iv);
	    handFreeLayout=findViewById(R.id.yh_chat_voip_call_hand_free);
	    incomingLayout =findViewById(R.id.yh_chat_voip_bottom_call_incoming);
	    connectedTipsText =findViewById(R.id.yh_chat_voip_bottom_call_connected_tips);
	    answerButton=findViewById(R.id.yh_chat_voip_call_answer);
	    refuseButton=findViewById(R.id.yh_chat_voip_call_refuse);
	    connectedLayout =findViewById(R.id.yh_chat_voip_bottom_call_connected);
	    presentImage=findViewById(R.id.yh_chat_voip_present);
	    presentListView=findViewById(R.id.yh_chat_voip_present_list);

	    muteLayout.setOnClickListener(new ThrottledClickListener(this,1000));
	    hangUpButton.setOnClickListener(new ThrottledClickListener(this,2000));
	    handFreeLayout.setOnClickListener(new ThrottledClickListener(this,1000));
	    answerButton.setOnClickListener(new ThrottledClickListener(this,1000));
	    refuseButton.setOnClickListener(new ThrottledClickListener(this,1000));
	    incomingTipsText.setOnClickListener(new ThrottledClickListener(this,500));
	    presentImage.setOnClickListener(new ThrottledClickListener(this,1000));
	    presentListView.setAdapter(presentListAdapter);

	    dropEnabledDrawable = getResources().getDrawable(R.drawable.btn_drop);
	    dropDisabledDrawable = getResources().getDrawable(R.drawable.btn_drop_normal);
	    dropEnabledDrawable.setBounds(0, 0, dropEnabledDrawable.getMinimumWidth(), dropEnabledDrawable.getMinimumHeight());
	    dropDisabledDrawable.setBounds(0, 0, dropDisabledDrawable.getMinimumWidth(), dropDisabledDrawable.getMinimumHeight());

	    int visibility=MyApplication.isPremium()&&MyApplication.isConfigOpen()?View.VISIBLE:View.INVISIBLE;
	    presentImage.setVisibility(visibility);
	}
	/**
	 * Turns each view id into a handler code so the work runs in handleMessage. The give button
	 * and recharge layout live in the present popup and reach here because createPresentPopup
	 * registers this activity as their listener.
	 */
	@Override
	public void onClick(View v) {
	    switch (v.getId()) {
	        case R.id.yh_chat_voip_call_mute:
	            handler.sendEmptyMessage(101);
	            break;
	        case R.id.yh_chat_voip_call_hang_up:
	            handler.sendEmptyMessage(102);
	            break;
	        case R.id.yh_chat_voip_present:
	            handler.sendEmptyMessage(107);
	            break;
	        case R.id.yh_chat_voip_call_hand_free:
	            handler.sendEmptyMessage(103);
	            break;
	        case R.id.yh_chat_voip_call_refuse:
	            handler.sendEmptyMessage(104);
	            break;
	        case R.id.yh_chat_voip_call_answer:
	            handler.sendEmptyMessage(105);
	            break;
	        case R.id.yh_chat_voip_bottom_call_incoming_tips:
	            handler.sendEmptyMessage(106);
	            break;
	        case R.id.jm_conversation_presents_give_btn:
	            handler.sendEmptyMessage(108);
	            break;
	        case R.id.jm_conversation_presents_recharge_ll:
	            startActivityWithClassExtra(RechargeVoiceActivity.class, StringHelper.decode(""), ChatSingleCallActivity.class);
	            break;
	    }
	}
	/**
	 * Only type 2 has a confirm action, which opens RechargeVoiceActivity with an extra of 1;
	 * every confirm or cancel then dismisses the dialog.
	 */
	private void showRechargeDialog(final int typeT) {
	    final RechargeDialog ad=new RechargeDialog(getActivity(),typeT);
	    ad.setListener(new RechargeDialog.Listener() {
	        @Override
	        public void onConfirm() {
	            switch (typeT) {
	                case 2:
	                    startActivityWithExtra(RechargeVoiceActivity.class,StringHelper.decode(""),1);
	                    ad.dismiss();
	            }
	            ad.dismiss();
	        }
	        @Override
	        public void onCancel() {
	            ad.dismiss();
	        }
	    });
	    ad.show();
	}
	/**
	 * Takes the wake lock on each resume. When a stored flag is set and the engine is available,
	 * the allowed time is recomputed from the current getLongitude(), the tip countdown is reset
	 * to 60, and the flag is cleared so this happens once per setting.
	 */
	@Override
	protected void onResume()
	{
	    super.onResume();
	    acquireWakeLock();
	    if(PrefsUtil.getBoolean(StringHelper.decode(""),false) && AgoraCallUtil.isAgoraAvailable()) {
	        maxCallSeconds=(int)(MyApplication.currentUser.getLongitude()/MyApplication.userConfig.getCallPrice())*60;
	        remainingTips =60;
	        PrefsUtil.putBoolean(StringHelper.decode(""),false);
	    }
	}
	/**
	 * Shows a notification whenever the screen leaves the foreground; onDestroy cancels it with
	 * the same id.
	 */
	@Override
	protected void onPause()
	{
	    super.onPause();
	    NotificationHelper.showNotification(this, null, StringHelper.decode(""), NotificationHelper.notificationId);
	}
	/**
	 * Releases the wake lock and keyguard and closes the popup before finishing, so each
	 * finishCall and direct finish leaves the screen-lock state as it was.
	 */
	@Override
	public void finish() {
	    releaseWakeLock();
	    if(presentPopup!=null)
	    {
	        presentPopup.dismiss();
	    }
	    super.finish();
	}
	/**
	 * A dim screen lock with ACQUIRE_CAUSES_WAKEUP turns the screen on for an incoming call. The
	 * keyguard is disabled only if it is currently locked, so keyguardLock stays null otherwise
	 * and releaseWakeLock has nothing to re-enable.
	 */
	private void acquireWakeLock() {
	    if (wakeLock == null) {
	        PowerManager powerManager = (PowerManager)getSystemService(StringHelper.decode(""));
	        wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, getClass().getCanonicalName());
	        wakeLock.acquire();
	    }
	    if (keyguardLock == null) {
	        KeyguardManager keyguardManager=(KeyguardManager) getSystemService(StringHelper.decode(""));
	        if (keyguardManager.inKeyguardRestrictedInputMode()) {
	            keyguardLock = keyguardManager.newKeyguardLock(getClass().getCanonicalName());
	            keyguardLock.disableKeyguard();
	        }
	    }
	}
	/**
	 * The wake lock is released and cleared only while it is held; the keyguard is re-enabled only
	 * if acquireWakeLock disabled it.
	 */
	private void releaseWakeLock() {
	    if (wakeLock != null && wakeLock.isHeld()) {
	        wakeLock.release();
	        wakeLock = null;
	    }
	    if (keyguardLock != null) {
	        keyguardLock.reenableKeyguard();
	        keyguardLock = null;
	    }
	}

	/**
	 * Consumes the back key-down by returning true and passes every other key to the default
	 * handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    boolean result=true;
	    switch (keyCode) {
	        case KeyEvent.KEYCODE_BACK:
	            break;
	        default:
	            result=super.onKeyDown(keyCode, event);
	    }
	    return result;
	}
	/**
	 * Clears keep-screen-on and finishes without sending any signaling or report of its own.
	 */
	@Override
	public void onBackPressed() {
	    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	    finish();
	}
	/**
	 * Destroys the engine, then clears the manager's listener so later signaling events do not
	 * reach this instance, and releases sound, timer and vibration before removing the
	 * notification.
	 */
	@Override
	protected void onDestroy() {
	    Logger.log(StringHelper.decode(""),StringHelper.decode(""));
	    RtcEngine.destroy();
	    rtcEngine=null;
	    AgoraCallManager.getInstance().setListener((AgoraCallManager.CallListener) null);
	    releaseCallResources();
	    NotificationHelper.cancelNotification(this,NotificationHelper.notificationId);
	    super.onDestroy();
	}

	/**
	 * Only a failed request 110 cancels the invite; failures of other request ids are ignored
	 * here.
	 */
	@Override
	public void onError2(int requestId) {
	    switch (requestId) {
	        case 110:
	        	cancelInvite();
	            break;
	    }
	}

	/**
	 * Each branch tests a result code of 0 before using the data.
	 */
	@Override
	public void onResponse(ApiResponse jsonResult, int requestId) {
	    JSONObject dataJson=jsonResult.getJson();
	    switch (requestId){
	    	case 110:
	    		// Request 110: the returned status, read from agoraInfo.getId(), cancels the
	    		// invite once for 3, 4 or 5, and requests the wallet (120) for 1 or 5, so status 5
	    		// does both.
	    		if (dataJson.optInt(StringHelper.decode(""))==0) {
	    				agoraInfo= BeanJsonParser.parseAgoraWithId(jsonResult.getJson());
		                int status = agoraInfo.getId();
		                if (status==3||status==4||status==5) {
		                    if(!checkAndMarkHandled()) {
		                    	cancelInvite();
		                    }
		                }
		                if(status==1||status==5) {
                            RequestFactory.getWallet()
                            .execute(getActivity(), 120,
                                    StringHelper.decode(""));
                        }
	    		} else {
	    			cancelInvite();
	    		}
	    		break;
	    	// Wallet result: passes two numbers to updateLocation and then recomputes
	    	// maxCallSeconds from the new getLongitude().
	    	case 120:
                if(dataJson.optInt(StringHelper.decode(""))==0){
                    MyApplication.updateLocation(dataJson.optDouble(StringHelper.decode("")),dataJson.optDouble(StringHelper.decode("")));
                    if(AgoraCallUtil.isAgoraAvailable()) {
                        maxCallSeconds=(int)(MyApplication.currentUser.getLongitude()/MyApplication.userConfig.getCallPrice())*60;
                    }
                }
                break;
	    	// Request 331: when a second field equals 1 and the app id differs from the channel
	    	// key, the ringing layout and hang-up lock start, channel ids are taken, state 1 is
	    	// reported and the peer's status is queried; equal ids or any other value close the
	    	// screen after a toast. A non-null field then updates the second value through
	    	// updateLocation.
	    	case 331:
	    		if(dataJson.optInt(StringHelper.decode(""))==0) {
		    		if(dataJson.optInt(StringHelper.decode(""))==1){
		    			agoraInfo= BeanJsonParser.parseAgora(jsonResult.getJson());
	                    if(TextUtils.equals(agoraInfo.getAppId(),agoraInfo.getChannelKey())){
	                        showToast(StringHelper.decode(""));
	                        handler.sendEmptyMessageDelayed(666,1000);
	                        break;
	                    }
	                    ActionEvents.onCallRequestSucceeded();
	                    showRingingUi();
	                    awaitingConnect = true;
	                    channelName = agoraInfo.getChannelName();
	                    inviterId = agoraInfo.getChannelKey();
	                    reportCallState(2,1, System.currentTimeMillis(), 0,callSource);
	                    SignalingService.signaling.queryUserStatus(agoraInfo.getChannelKey());
		    		} else {
                        ActionEvents.onCallRequestFailed();
                        awaitingConnect = false;
                        showToast(StringHelper.decode(""));
                        handler.sendEmptyMessageDelayed(666,1000);
	    			}
                    if(!dataJson.isNull(StringHelper.decode(""))){
                        MyApplication.updateLocation(null, dataJson.optDouble(StringHelper.decode("")));
                    }
	    		}else{
	    			showToast(StringHelper.decode(""));
	    			reportCallState(2,4, System.currentTimeMillis(), 0,callSource);
                    handler.sendEmptyMessageDelayed(666,1000);
                }
	    		break;
	    	// Request 332 success sends the invite details, but only when both the user and
	    	// agoraInfo are known.
	    	case 332:
	    		if(dataJson.optInt(StringHelper.decode(""))==0) {
                    if (callUser!=null&&agoraInfo!=null) {
                         sendInviteInfo(callUser,agoraInfo);
                    }
	    		}
	    		break;
	        // Present list: a true flag sets videoFlag to 1 and, if any presents came back, builds
	        // and opens the popup; a false flag sets it to 0 and hides the present icon.
	        case 501:
	            dismissDialog();
	            if(dataJson.optInt(StringHelper.decode(""))==0) {
	                if(dataJson.optBoolean(StringHelper.decode(""))) {
	                    videoFlag =1;
	                    List<Present> presents= BeanJsonParser.parsePresents(dataJson);
	                    if (presents!=null&&presents.size()>0) {
	                        createPresentPopup(presents);
	                        showPresentPopup();

	                    }
	                }else{
	                    videoFlag =0;
	                    presentImage.setVisibility(View.INVISIBLE);
	                }
	            } else {
	                showToast(jsonResult.getJson().optString(StringHelper.decode("")));
	            }
	            break;
	        // Present sent: when a present is still selected, its message goes to the peer; the
	        // new value is applied and maxCallSeconds recomputed. On failure the selection is
	        // cleared.
	        case 502:
	            dismissDialog();
	            if(dataJson.optInt(StringHelper.decode(""))==0){
	                if(selectedPresent!=null) {
	                    sendCallMessage(selectedPresent.getId(), selectedPresent.getIconUrl(), selectedPresent.getName(), selectedPresent.getCount(), selectedPresent.getPrice());
	                }
	                MyApplication.updateLocation(null, dataJson.optDouble(StringHelper.decode("")));
	                if (AgoraCallUtil.isAgoraAvailable()) {
	                    maxCallSeconds = (int) (MyApplication.currentUser.getLongitude() / MyApplication.userConfig.getCallPrice()) * 60;
	                }
	            } else {
	                showToast(jsonResult.getJson().optString(StringHelper.decode("")));
	                selectedPresent=null;
	            }
	            break;
	    }
	}
	/**
	 * Packs the peer's status, the current user's fields, the peer's fields, the saved avatar and
	 * videoFlag into one JSON string and sends it through signaling with agoraInfo's ids.
	 */
	private void sendInviteInfo(User user,Agora agoraT){
	    String p=JsonRequestBuilder.buildDetailedJson(user.getStatus(),
	            MyApplication.currentUser.getPhone(),
	            MyApplication.currentUser.getProvince(),
	            MyApplication.currentUser.getAge(),
	            MyApplication.currentUser.getWeight(),
	            MyApplication.currentUser.getCountry(),
	            MyApplication.getSavedAvatar(),
	            user.getPhone(),
	            user.getProvince(),
	            user.getAge(),
	            user.getWeight(),
	            user.getCountry(),
	            MyApplication.getSavedAvatar(), videoFlag);
	    inviteUser(agoraT.getChannelName(),agoraT.getChannelKey(),p);
	}
	/**
	 * Puts the reason under one key in the message's extra JSON; if building it fails, extra stays
	 * null. The message is inserted locally into the private conversation, not sent.
	 */
	private void insertCallMessage(String reason,TextMessage messageT,String recipientId,String senderUserId)
	{
	    String extra = null;
	    try {
	        extra =new JSONObject().put(StringHelper.decode(""),reason).toString();
	    } catch(JSONException e) {
	        e.printStackTrace();
	    }
	    messageT.setExtra(extra);
	    RongIM.getInstance().insertMessage(Conversation.ConversationType.PRIVATE, recipientId, senderUserId, messageT, null);
	}
	// Returns true if the call outcome was already handled; otherwise marks it handled
	private boolean checkAndMarkHandled() {
	    boolean result=true;
	    if(!handled) {
	        handled=true;
	        result=false;
	    }
	    return result;
	}
	/**
	 * Login-state, call-state and call-end callbacks all just leave the RTC channel on the UI
	 * thread, and the engine's onLeaveChannel then does the reporting.
	 */
	@Override
	public void onLoginState(int state){
	    Logger.log(StringHelper.decode(""),StringHelper.decode(""));
	    runOnUiThread(new Runnable() {
	        @Override
	        public void run() {
	            leaveAgoraChannel();
	        }
	    });
	}
	@Override
	public void onLogoutState(int state) {
	}
	@Override
	public void onStatusChanged(int userPhoneNo, int status) {
	}
	@Override
	public void onCallState(int state) {
	    Logger.log(StringHelper.decode(""),StringHelper.decode(""));
	    runOnUiThread(new Runnable() {
	        @Override
	        public void run() {
	            leaveAgoraChannel();
	        }
	    });
	}
	@Override
	public void onCallEnd(int state) {
	    Logger.log(StringHelper.decode(""),StringHelper.decode(""));
	    runOnUiThread(new Runnable() {
	        @Override
	        public void run() {
	            leaveAgoraChannel();
	        }
	    });
	}
	@Override
	public void onMessageReceived(String message) {
	    Logger.log(StringHelper.decode(""),StringHelper.decode(""));
	}
	@Override
	public void onInviteReceived(String account, int code) {
	    Logger.log(StringHelper.decode(""),StringHelper.decode(""));
	}
	/**
	 * Signaling reports that the channel was left: hang-up is disabled so no second end can start,
	 * and the screen closes.
	 */
	@Override
	public void onChannelLeft(String channelName,int reasonCode) {
	    Logger.log(StringHelper.decode(""),StringHelper.decode(""));
	    runOnUiThread(new Runnable() {
	        @Override
	        public void run() {
	            if(isFinishing()) {
	                return;
	            }
	            hangUpButton.setEnabled(Boolean.FALSE);
	            finishCall();
	        }
	    });
	}
	@Override
	public void onTimeout(String account, int code) {
	    Logger.log(StringHelper.decode(""),StringHelper.decode(""));
	}
	@Override
	public void onChannelError(String account, int code) {
	    Logger.log(StringHelper.decode(""),StringHelper.decode(""));
	}
	@Override
	public void onCallResponded(String channel, String account, int uid, String extra) {
	    Logger.log(StringHelper.decode(""),StringHelper.decode(""));
	}
	@Override
	public void onPeerUpdated(String channel, String account, int uid) {
	    Logger.log(StringHelper.decode(""),StringHelper.decode(""));
	}
	/**
	 * If nothing has ended the call yet, it stops ring, timer and vibration, creates the engine
	 * and, when the microphone works, joins the channel named by this callback; otherwise it
	 * cancels the invite. If the call was already ended, it marks a remote hang-up and goes
	 * through handleCallEnd.
	 */
	@Override
	public void onRoomClosed(final String channelName, String account, int uid, String extra) {
	    Logger.log(StringHelper.decode(""),StringHelper.decode(""));
	    runOnUiThread(new Runnable() {
	        @Override
	        public void run() {
	            if(!endRequested) {
	                releaseCallResources();
	                showToast(StringHelper.decode(""));
	                initRtcEngine();
	                if(isMicrophoneAvailable()) {
	                    joinAgoraChannel(channelName);
	                } else {
	                    cancelInvite();
	                    showToast(StringHelper.decode(""));
	                }
	            } else {
	                Logger.log(StringHelper.decode(""),StringHelper.decode(""));
	                remoteHungUp=true;
	                handleCallEnd(null);
	            }
	        }
	    });
	}
	/**
	 * Shows the end toast once, reports state 3 and closes after one second.
	 */
	@Override
	public void onReconnected(String channel, String account, int uid, String extra) {
	    Logger.log(StringHelper.decode(""),StringHelper.decode(""));
	    runOnUiThread(new Runnable() {
	        @Override
	        public void run() {
	            if(!checkAndMarkHandled()) {
	                showToast(StringHelper.decode(""));
	            }
	            reportCallState(2,3, System.currentTimeMillis(), 0,callSource);
	            handler.sendEmptyMessageDelayed(666,1000);
	        }
	    });
	}
	/**
	 * Only reports state 4; the screen stays open.
	 */
	@Override
	public void onCallRequested(String channel, String account, int uid, int code, String extra) {
	    Logger.log(StringHelper.decode(""),StringHelper.decode(""));
	    runOnUiThread(new Runnable() {
	        @Override
	        public void run() {
	            reportCallState(2,4, System.currentTimeMillis(), 0,callSource);
	        }
	    });
	}
	/**
	 * Both peer-left and room-updated end the call through handleCallEnd with a reason text for
	 * the toast.
	 */
	@Override
	public void onPeerLeft(String channel, String account, int uid, String extra) {
	    Logger.log(StringHelper.decode(""),StringHelper.decode(""));
	    runOnUiThread(new Runnable() {
	        @Override
	        public void run() {
	            handleCallEnd(StringHelper.decode(""));
	        }
	    });
	}
	@Override
	public void onRoomUpdated(String channel, String account, int uid) {
	    Logger.log(StringHelper.decode(""),StringHelper.decode(""));
	    runOnUiThread(new Runnable() {
	        @Override
	        public void run() {
	            handleCallEnd(StringHelper.decode(""));
	        }
	    });
	}
	/**
	 * endRequested is set first so that a join or answer already in progress ends the call when it
	 * arrives. Before the join, state 4 is reported and the toast shown once, and the screen
	 * closes after one second. After the join, the channel is left so that onLeaveChannel reports,
	 * or, if it has already been left, the screen closes after one second.
	 */
	private void handleCallEnd(String reasonT) {
	    endRequested =true;
	    releaseCallResources();
	    if(!joined) {
	        if(!checkAndMarkHandled()) {
	            showToast(reasonT);
	            reportCallState(2,4, System.currentTimeMillis(), 0,callSource);
	        }
	        handler.sendEmptyMessageDelayed(666,1000);
	    } else {
	        if(!checkAndMarkHandled()) {
	            showToast(reasonT);
	        }
	        if(!channelLeft) {
	            leaveAgoraChannel();
	        } else {
	            handler.sendEmptyMessageDelayed(666,1000);
	        }
	    }
	}
	@Override
	public void onCallDetailsReceived(String channel, String account, int uid, String extra, String key, String value) {
	}
	@Override
	public void onChannelJoined(String channel, int uid) {
	}
	@Override
	public void onLogout(String account) {
	}
	@Override
	public void onInviteAnswered(String channel, int uid, String extra) {
	}
	@Override
	public void onPeerKicked(String channel, String account, int uid, String extra) {
	}
	@Override
	public void onError3(String message) {
	}
	/**
	 * A uid equal to one fixed value sends the invite details straight away; any other uid first
	 * requests the call status (332), whose success sends them.
	 */
	@Override
	public void onPeerJoined(String channelName, final String uid) {
	    Logger.log(StringHelper.decode(""),StringHelper.decode("")+uid);
	    runOnUiThread(new Runnable() {
	        @Override
	        public void run() {
	            if (TextUtils.equals(StringHelper.decode(""),uid)) {
	                if (callUser != null&&agoraInfo!=null) {
	                    sendInviteInfo(callUser,agoraInfo);
	                }
	            }else{
	                requestCallStatus();
	            }
	        }
	    });
	}

	/**
	 * Every state except 2 cancels the invite.
	 */
	@Override
	public void onInviteUpdated(String account, int code, final int state) {
	    Logger.log(StringHelper.decode(""),StringHelper.decode("")+state);
	    runOnUiThread(new Runnable() {
	        @Override
	        public void run() {
	            if(state!=2) {
	            	cancelInvite();
	            }
	        }
	    });
	}

	/**
	 * The first call only requests the list (501), whose response builds and shows the popup.
	 * Later calls reset the selection, measure once and show the popup above presentImage; for
	 * example content 200 px, icon 48 px and 12 dp give the upward offset. The finishing check
	 * keeps the popup from being attached to a closing window.
	 */
	private void showPresentPopup() {
	    if (presentPopup==null) {
	        requestPresentList(2,501);
	    } else {
	        refreshPresents();
	        if (popupHeight ==0) {
	            presentPopup.getContentView().measure(0, 0);
	            popupHeight = presentPopup.getContentView().getMeasuredHeight() + presentImage.getMeasuredHeight() + MiscUtils.dpToPx(this, 12f);
	        }
            if(!isFinishing()){
                presentPopup.showAsDropDown(presentImage,0,-popupHeight);
            }
	    }
	}
	/**
	 * Resets the selection to the first present on each show and needs presentAdapter, which
	 * createPresentPopup sets.
	 */
	private void refreshPresents() {
	    updateBalanceText();
	    selectedPresent=presentAdapter.getPresent(0);
	    presentAdapter.selectItem(0);
	    presentAdapter.notifyDataSetChanged();
	}
	/**
	 * Charges whole 60-second units rounded up, so 61 seconds at a price of 10 takes 2 × 10 = 20
	 * off getLongitude(). The coin TextView is found through the content view's tag, which
	 * createPresentPopup sets.
	 */
	private void updateBalanceText() {
	    double l=Math.ceil(elapsedSeconds /60.0)*MyApplication.userConfig.getCallPrice();
	    String blanceText=MiscUtils.formatDecimal(MyApplication.currentUser.getLongitude()-l);
	    ((TextView)presentPopup.getContentView().getTag()).setText(blanceText);
	}
	/**
	 * Opens a cancelable loading dialog, and response 501 dismisses it.
	 */
	private void requestPresentList(int typeId,int flag) {
		showLoadingWithCancel(StringHelper.decode(""));
		RequestFactory.getRankList(typeId).execute(getActivity(),flag,StringHelper.decode(""));
	}
	/**
	 * Needs a non-empty list, since the first present is selected at once; the 501 handler checks
	 * the size before calling. The coin TextView is stored as the view's tag for
	 * updateBalanceText. Focusable, outside-touchable and a non-null background let a tap outside
	 * close the popup.
	 */
	private void createPresentPopup(List<Present> presentsT) {
	    presentPopup=new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	    View view= LayoutInflater.from(this).inflate(R.layout.jm_conversation_presents,null);
	    HorizontalListView presentList =view.findViewById(R.id.jm_conversation_presents_hlv);
	    TextView coinText=view.findViewById(R.id.jm_conversation_presents_coin_tv);
	    LinearLayout rechargeLayout=view.findViewById(R.id.jm_conversation_presents_recharge_ll);
	    Button giveButton=view.findViewById(R.id.jm_conversation_presents_give_btn);
	    selectedPresent=presentsT.get(0);
	    selectedPresent.setSelected(true);
	    presentAdapter=new PresentListAdapter(this,handler,presentsT);
	    presentList.setAdapter(presentAdapter);
	    presentList.setDividerWidth(MiscUtils.dpToPx(this,10));
	    presentList.setOnItemClickListener(this);
	    rechargeLayout.setOnClickListener(this);
	    giveButton.setOnClickListener(this);
	    view.setTag(coinText);
	    presentPopup.setContentView(view);
	    presentPopup.setFocusable(Boolean.TRUE);
	    presentPopup.setOutsideTouchable(Boolean.TRUE);
	    presentPopup.setBackgroundDrawable(new BitmapDrawable());
	}
	/**
	 * Sends request 502 for the peer and the chosen present id; on success onResponse sends the
	 * present message into the chat.
	 */
	private void sendPresent(long sendToT,String callSignT,int idT) {
	    showLoadingWithCancel(StringHelper.decode(""));
	    RequestFactory.inviteUser(sendToT,callSignT,idT).execute(getActivity(),502,StringHelper.decode(""));
	}
	/**
	 * Sends a TextMessage with empty text whose extra JSON carries the present id, icon, name,
	 * count and price. On success it adds a row with the name to presentItems and refreshes the
	 * in-call list; send errors and JSON failures leave the list unchanged.
	 */
	private void sendCallMessage(int presentIdT,String presentImgT,String presentNameT, int countT, int priceT) {
        final String name=presentNameT;
        TextMessage message = TextMessage.obtain("");
        io.rong.imlib.model.Message messageT = io.rong.imlib.model.Message.obtain(String.valueOf(callUser.getPhone()), Conversation.ConversationType.PRIVATE, message);
        try {
            message.setExtra(new JSONObject().put(StringHelper.decode(""), StringHelper.decode("")).put(StringHelper.decode(""),presentIdT).put(StringHelper.decode(""), presentImgT).put(StringHelper.decode(""), presentNameT).put(StringHelper.decode(""),countT).put(StringHelper.decode(""), priceT).toString());
	        messageT.setContent(message);
	        RongIM.getInstance().sendMessage(messageT, null, null, new IRongCallback.ISendMessageCallback() {
                @Override
                public void onAttached(io.rong.imlib.model.Message message) {

                }

                @Override
                public void onSuccess(io.rong.imlib.model.Message message) {
                    Map<String, String> map = new HashMap<>();
                    map.put(StringHelper.decode(""), StringHelper.decode(""));
                    map.put(StringHelper.decode(""),name);
                    presentItems.add(map);
                    presentListAdapter.notifyDataSetChanged();
                }

                @Override
                public void onError(io.rong.imlib.model.Message message, RongIMClient.ErrorCode errorCode) {

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
	}
	/**
	 * Changes the present that case 108 will send and redraws the list so the highlight moves.
	 */
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
	    selectedPresent=presentAdapter.getPresent(position);
	    presentAdapter.selectItem(position);
	    presentAdapter.notifyDataSetChanged();
	}
}
