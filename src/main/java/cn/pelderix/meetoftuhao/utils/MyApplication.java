/*
 * Acts as the app's process-wide hub. Android runs onCreate once per process; in the main process
 * it restores the saved user and config from CacheStore, builds the device info and drawable
 * lookup maps, and sends startup broadcasts or starts MyBackService depending on stored flags. In
 * the main process and in one other named process it also sets up RongIM push and messaging. When
 * a saved user exists, it calls setupRongIMListeners, which starts connectRongIM and then
 * registers click, user-info and send listeners; the receive and status listeners are added only
 * after the connection succeeds. Static fields hold the shared state that other screens read and
 * write: the current user, config, user-info cache and activity stack. exitApp tears this state
 * down and ends the process.
 */
package cn.pelderix.meetoftuhao.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.bean.AcceptPeople;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.bean.CreateDate;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.ScreenInfo;
import cn.pelderix.meetoftuhao.bean.SessionInfo;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.bean.UserDataConfig;
import cn.pelderix.meetoftuhao.bean.UserSaveData;
import cn.pelderix.meetoftuhao.chat.ChatBridge;
import cn.pelderix.meetoftuhao.config.AppConstants;
import cn.pelderix.meetoftuhao.db.UserInfoDao;
import cn.pelderix.meetoftuhao.module.agoracall.util.AgoraCallUtil;
import cn.pelderix.meetoftuhao.module.base.activity.HomeActivity;
import cn.pelderix.meetoftuhao.module.base.activity.LoadingActivity;
import cn.pelderix.meetoftuhao.module.base.session.AppSession;
import cn.pelderix.meetoftuhao.module.base.view.badge.unread.UnreadCounter;
import cn.pelderix.meetoftuhao.module.date.activity.DateListActivity;
import cn.pelderix.meetoftuhao.module.freshfeel.activity.NearbyActivity;
import cn.pelderix.meetoftuhao.module.mall.bean.JumpMall;
import cn.pelderix.meetoftuhao.module.message.command.CommandMessageHandler;
import cn.pelderix.meetoftuhao.module.message.command.MessageLimiter;
import cn.pelderix.meetoftuhao.module.message.command.MessageRecallHandler;
import cn.pelderix.meetoftuhao.module.message.provider.ConversationTemplate;
import cn.pelderix.meetoftuhao.module.message.richcontent.HighlightTextProvider;
import cn.pelderix.meetoftuhao.module.message.provider.RichContentExtensionModule;
import cn.pelderix.meetoftuhao.module.message.richcontent.RichContentProvider;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.MineActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.net.NetworkUtil;
import cn.pelderix.meetoftuhao.recevier.Receiver;
import cn.pelderix.meetoftuhao.request.RequestFactory;

import com.umeng.analytics.MobclickAgent;

import frame.analytics.EventTracker;
import frame.analytics.service.MyBackService;
import frame.base.FrameApplication;
import frame.image.BitmapUtil;
import frame.net.HttpUtil;
import frame.request.RequestConfig;
import frame.storage.CacheStore;
import frame.storage.Logger;
import frame.storage.PrefsUtil;
import frame.util.StreamUtil;

import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.IExtensionModule;
import io.rong.imkit.RongContext;
import io.rong.imkit.RongExtensionManager;
import io.rong.imkit.RongIM;
import io.rong.imkit.manager.IUnReadMessageObserver;
import io.rong.imkit.model.UIConversation;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.CommandMessage;
import io.rong.message.ImageMessage;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;
import io.rong.push.RongPushClient;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.LinkedList;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Most state is static so any component can reach it without a reference, but much of it is only
 * filled in once onCreate has run in the current process.
 */
@SuppressLint("NewApi")
public class MyApplication extends FrameApplication {

	/**
	 * Passed on to EventTracker.startBackService when exitApp runs while a user is logged in.
	 */
	public static boolean isFromLoading;

	/**
	 * Kept in memory here; saveJumpMall also writes the same object to CacheStore.
	 */
	public static JumpMall jumpMall;

	public static String appTag;

	/**
	 * Assigned in onCreate, so getInstance returns null before then; getChannel, the asset loaders
	 * and the receive listener all go through it and must not run earlier.
	 */
	private static MyApplication instance;

	/**
	 * Filled on the first getChannel call and reused afterwards.
	 */
	private static String channel;

	public static String cameraDir;

	public static String downloadDir;

	public static String dataDir;

	/**
	 * Only set by initDeviceInfo, which runs only in the main process, so this stays null in any
	 * other process of the app.
	 */
	public static ScreenInfo deviceInfo;

	/**
	 * Maps a category index to a drawable id. Keys run 0–11 and 13–17; 12 has no entry, so get(12)
	 * returns null.
	 */
	public static HashMap<Integer, Integer> categoryIcons;

	public static HashMap<Integer, Integer> categoryIconsPlain;

	public static HashMap<Integer, Integer> categoryIconsPressed;

	/**
	 * Uses the same index scheme as categoryIcons, including the gap at 12.
	 */
	public static HashMap<Integer, Integer> dateCategoryPics;

	public static HashMap<Integer, Integer> introPics;

	/**
	 * Loaded lazily by getDefaultMap; once set, including to an empty map after a failure, it is
	 * never reloaded.
	 */
	public static HashMap<String, String[]> defaultJsonMap;

	/**
	 * Filled lazily by getCityMap from an asset file.
	 */
	public static HashMap<String, String[]> cityMap;

	public static HashMap<String, String[]> industryMap;

	public static User loginUser;

	public static User otherUser;

	public static Dynamic currentDynamic;

	public static Dynamic tempDynamic;

	public static ConcurrentHashMap<Long, Dynamic> dynamicCache;

	public static String pendingShareUrl = null;

	/**
	 * isSilentMode reports the negation of this flag.
	 */
	public static boolean isNotificationOn = true;

	public static MyApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		// Each directory is the app's external files directory followed by a fixed suffix.
		dataDir = getExternalFilesDir(null) + StringHelper.lookup("");
		cameraDir = getExternalFilesDir(null) + StringHelper.lookup("");
		downloadDir = getExternalFilesDir(null) + StringHelper.lookup("");
		// Application.onCreate runs in every process the app starts, so the package name is
		// compared with the current process name to find the main process.
		String packageName = getApplicationInfo().packageName;
		String processName = getCurrentProcessName(getApplicationContext());
		instance = this;

		if (packageName.equals(processName)) {
			long start = System.currentTimeMillis();
			// Records the start time as a decimal string; the same value is used below to measure
			// how long the rest of startup takes.
			PrefsUtil.putString(StringHelper.lookup(""), start + "");
			// logoutUser writes an empty UserSaveData, so after a logout this restores a null
			// user. If nothing is stored, currentUser and userConfig keep their existing values.
			UserSaveData data = (UserSaveData) new CacheStore().get(StringHelper.lookup(""));
			if (data != null) {
				currentUser = data.user;
				userConfig = data.config;
				// Keeps userConfig non-null for readers such as isConfigOpen, even when the saved
				// data has no config.
				if (userConfig == null) {
					userConfig = new UserDataConfig();
				}
			}
			// These maps are built only here, so code in other processes sees them as null.
			initDeviceInfo();
			initCategoryIcons();
			initCategoryIconsPlain();
			initCategoryIconsPressed();
			initDatePics();
			initIntroPics();
			long end = System.currentTimeMillis();

			// Logs the elapsed startup time in milliseconds; for example, start 1000 and end 1045
			// logs "45".
			Logger.log(StringHelper.lookup(""), (end - start) + "");

			// This broadcast goes to Receiver only when a saved user was restored above.
			if (currentUser != null) {
				Intent intent = new Intent(this, Receiver.class);
				intent.setAction(StringHelper.lookup(""));
				sendBroadcast(intent);
				Logger.log(StringHelper.lookup(""), StringHelper.lookup(""));
			}

			// The flag defaults to true when it was never stored, so a fresh install sends this
			// broadcast.
			if (PrefsUtil.getBoolean(StringHelper.lookup(""), true)) {
				Intent intent = new Intent(this, Receiver.class);
				intent.setAction(StringHelper.lookup(""));
				sendBroadcast(intent);

				Logger.log(StringHelper.lookup(""), StringHelper.lookup(""));
			}

			// The flag defaults to false, so MyBackService is started unless the flag has been
			// stored as true.
			if (!PrefsUtil.getBoolean(StringHelper.lookup(""), false)) {
				Intent intent = new Intent(this, MyBackService.class);
				intent.setAction(StringHelper.lookup(""));
				intent.putExtra(StringHelper.lookup(""), StringHelper.lookup(""));
				startService(intent);
			}

		}

		Logger.log(StringHelper.lookup(""), StringHelper.lookup("") + processName);

		// RongIM is set up in the main process and in one extra process whose name comes from the
		// lookup; no other process touches it.
		if (packageName.equals(processName) || StringHelper.lookup("").equals(processName)) {
			RongPushClient.registerMiPush(this, StringHelper.lookup(""), StringHelper.lookup(""));
			RongPushClient.registerHWPush(this);
			RongIM.init(this);
			// Looks for the first DefaultExtensionModule. If one is found it is swapped for
			// RichContentExtensionModule; if the list is null or has none, no module is
			// registered.
			List<IExtensionModule> moduleList = RongExtensionManager.getInstance().getExtensionModules();
			IExtensionModule defaultModule = null;
			if (moduleList != null) {
				for (IExtensionModule module : moduleList) {
					if (module instanceof DefaultExtensionModule) {
						defaultModule = module;
						break;
					}
				}
				if (defaultModule != null) {
					RongExtensionManager.getInstance().unregisterExtensionModule(defaultModule);
					RongExtensionManager.getInstance().registerExtensionModule(new RichContentExtensionModule());
				}
			}
			
			// Only a restored user gets IM connected at startup; setupRongIMListeners also checks
			// for a non-empty token itself.
			if (currentUser != null) {
				Logger.log(StringHelper.lookup(""), StringHelper.lookup(""));
				setupRongIMListeners();
			}
		}
		AppSession.init(this);
	}

	@Override
	public void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		android.support.multidex.MultiDex.install(this);
		AppSession.attach(base);
	}

	/**
	 * Finds the running process whose pid matches this one and returns its name. It returns null
	 * when the ActivityManager is missing or no entry matches; onCreate then treats the process as
	 * neither main nor IM, because packageName.equals(null) is false.
	 */
	public static String getCurrentProcessName(Context context) {
		int pid = android.os.Process.myPid();
		ActivityManager am = (ActivityManager) context.getSystemService(StringHelper.lookup(""));
		if (am != null) {
			List<ActivityManager.RunningAppProcessInfo> appList = am.getRunningAppProcesses();
			for (ActivityManager.RunningAppProcessInfo appInfo : appList) {
				if (appInfo.pid == pid) {
					String processName = appInfo.processName;
					return processName;
				}
			}
		}
		return null;
	}

	/**
	 * Loads on first use. A failed load yields an empty map, which is then cached, so the asset is
	 * not read again in this process.
	 */
	public static HashMap<String, String[]> getCityMap() {
		if (cityMap != null) {
			return cityMap;
		} else {
			cityMap = loadAssetMap(StringHelper.lookup(""));
			return cityMap;
		}
	}

	/**
	 * Same lazy caching as getCityMap, but parsed by loadAssetMapSecond.
	 */
	public static HashMap<String, String[]> getIndustryMap() {
		if (industryMap != null) {
			return industryMap;
		} else {
			industryMap = loadAssetMapSecond(StringHelper.lookup(""));
			return industryMap;
		}
	}

	/**
	 * Caches the first non-null value; while the lookup keeps returning null, each call repeats
	 * it.
	 */
	public static String getChannel() {
		if (channel == null) {
			channel = com.umeng.analytics.a.b(getInstance());
		}
		return channel;

	}

	/**
	 * Returns currentUser.getPhone(); this class uses that value as the user's IM id throughout,
	 * and it is null for a guest.
	 */
	public static Long getCurrentUserId() {
		return currentUser == null ? null : currentUser.getPhone();
	}

	/**
	 * This accessor and the ones that follow each read or write a single value in PrefsUtil under
	 * its own fixed key; what a missing key yields depends on PrefsUtil.
	 */
	public static String getSavedUserSecret() {
		return PrefsUtil.getString(StringHelper.lookup(""));
	}

	public static String getSavedAppKey() {
		return PrefsUtil.getString(StringHelper.lookup(""));
	}

	public static String getSavedNickname() {
		return PrefsUtil.getString(StringHelper.lookup(""));
	}

	public static String getSavedAvatar() {
		return PrefsUtil.getString(StringHelper.lookup(""));
	}

	public static String getSavedPassword() {
		return PrefsUtil.getString(StringHelper.lookup(""));
	}

	public static String getSavedSign() {
		return PrefsUtil.getString(StringHelper.lookup(""));
	}

	public static long getSavedLongValue() {
		return PrefsUtil.readLong(StringHelper.lookup(""));
	}

	public static void saveUserId(Long id) {
		PrefsUtil.putLong(StringHelper.lookup(""), id);
	}

	public static String getSavedLocation() {
		return PrefsUtil.getString(StringHelper.lookup(""));
	}

	public static void saveToken(String token) {
		PrefsUtil.putString(StringHelper.lookup(""), token);
	}

	public static String getCity() {
		return PrefsUtil.getString(StringHelper.lookup(""));
	}

	public static String getMenuId() {
		return PrefsUtil.getString(StringHelper.lookup(""));
	}

	public static String getEntryPage() {
		return PrefsUtil.getString(StringHelper.lookup(""));
	}

	public static String getSubChannelId() {
		return PrefsUtil.getString(StringHelper.lookup(""));
	}

	/**
	 * Any state where currentUser is null counts as a guest, including right after logoutUser.
	 */
	public static boolean isGuest() {
		return currentUser == null;
	}

	/**
	 * True when the build's channelId appears in AppConstants.stringArray.
	 */
	public static boolean isStoreBuild() {
		return Arrays.asList(AppConstants.stringArray).contains(AppConstants.channelId);
	}

	public static boolean isSilentMode() {
		return !isNotificationOn;
	}

	/**
	 * Joins the channel, version name and user id with separators; a guest's id appears as the
	 * text "null".
	 */
	public static String getDebugInfo() {
		return getChannel() + StringHelper.lookup("") + getInstance().getVersionName() + StringHelper.lookup("")
				+ getCurrentUserId();
	}

	/**
	 * If the caller is already LoadingActivity, restarting it would loop, so the process exits
	 * instead. Otherwise a flag is stored and LoadingActivity is opened with CLEAR_TOP|SINGLE_TOP,
	 * which reuses an existing instance and clears the activities above it before the caller
	 * finishes.
	 */
	public static void restartLoading(Activity activity) {
		if (activity instanceof LoadingActivity) {
			activity.finish();
			exitApp(activity);
		} else {
			PrefsUtil.putBoolean(StringHelper.lookup(""), true);
			Intent intent = new Intent(activity, LoadingActivity.class);
			intent.putExtra(StringHelper.lookup(""), true);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			activity.startActivity(intent);
			activity.finish();
		}
	}

	/**
	 * Returns currentUser.getCity(), or null for a guest.
	 */
	public static String getCurrentUserName() {
		return currentUser == null ? null : currentUser.getCity();
	}

	/**
	 * The IM token is read from currentUser.getDistrict(). If currentUser is null, the
	 * NullPointerException is caught by the outer catch and only logged.
	 */
	public static void connectRongIM() {

		try {
			RongIM.connect(currentUser.getDistrict(), new RongIMClient.ConnectCallback() {

				@Override
				public void onSuccess(String id) {
					handleConnected(id);
				}

				// Runs on every successful connect. It starts signalling for the connected id,
				// then installs the receive, status and unread listeners, and finally shows any
				// pending customer-service notice.
				public void handleConnected(String id) {
					Logger.log(StringHelper.lookup(""), StringHelper.lookup(""));
					AgoraCallUtil.startSignalingService(FrameApplication.getInstance(), id);

					RongIM.setOnReceiveMessageListener(new RongIMClient.OnReceiveMessageListener() {

						@Override
						public boolean onReceived(Message paramMessage, int paramInt) {

							// Command messages are handed to CommandMessageHandler and return at
							// once, so they neither set the flag nor trigger the broadcast below.
							if (TextUtils.equals(paramMessage.getObjectName(), StringHelper.lookup(""))) {
								CommandMessageHandler.handleCommand(paramMessage,
										(CommandMessage) paramMessage.getContent());
								return false;
							}

							// Messages whose sender id matches the user's own phone id are not
							// processed, but they still fall through to the broadcast.
							if (TextUtils.equals(paramMessage.getSenderUserId(), currentUser.getPhone().longValue() + "")) {

							} else {

								Logger.log(StringHelper.lookup(""),
										StringHelper.lookup("") + paramMessage.getSenderUserId());

								// When the recall handler consumes a message, returning true ends
								// processing here, skipping both the flag and the broadcast.
								if (MessageRecallHandler.dispatchCommand(paramMessage, paramInt)) {
									return true;
								}

								PrefsUtil.putBoolean(StringHelper.lookup(""), true);
								ChatMessageManager.handleReceivedMessage(paramMessage);

							}
							// Sent for every received message that was not a command and was not
							// consumed above.
							Intent intent = new Intent(StringHelper.lookup(""));
							getInstance().sendBroadcast(intent);
							return false;
						}
					});

					RongIM.setConnectionStatusListener(new RongIMClient.ConnectionStatusListener() {

						@Override
						public void onChanged(RongIMClient.ConnectionStatusListener.ConnectionStatus paramConnectionStatus) {
							// Only the CONNECTED state triggers a refresh; every other state
							// change is ignored.
							if (paramConnectionStatus == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED) {
								ChatBridge.getInstance().refresh();
							}
						}
					});

					RongIM.getInstance().addUnReadMessageCountChangedObserver(new IUnReadMessageObserver() {

						@Override
						public void onCountChanged(int paramInt) {
							// Stores the unread count for private conversations only, then tells
							// the shared UnreadCounter to update.
							PrefsUtil.putInt(StringHelper.lookup(""), paramInt);
							UnreadCounter.notifyCount(UnreadCounter.instance);
						}
					}, Conversation.ConversationType.PRIVATE);

					String key = StringHelper.lookup("");

					// Shows a one-time notice. A stored 1 inserts an information message into a
					// customer-service conversation, and 2 also pins that conversation to the top.
					// The key is removed whatever its value, so the notice appears once and any
					// other value is simply dropped.
					if (PrefsUtil.contains(key)) {
						int saved = PrefsUtil.getInt(key);
						if (saved == 1) {
							InformationNotificationMessage message2 = InformationNotificationMessage
									.obtain(StringHelper.lookup(""));
							RongIM.getInstance().insertMessage(
									io.rong.imlib.model.Conversation.ConversationType.CUSTOMER_SERVICE,
									StringHelper.lookup(""), StringHelper.lookup(""), message2, null);

						} else if (saved == 2) {

							InformationNotificationMessage message2 = InformationNotificationMessage
									.obtain(StringHelper.lookup(""));
							RongIM.getInstance().insertMessage(
									io.rong.imlib.model.Conversation.ConversationType.CUSTOMER_SERVICE,
									StringHelper.lookup(""), StringHelper.lookup(""), message2, null);

							RongIM.getInstance().setConversationToTop(Conversation.ConversationType.CUSTOMER_SERVICE,
									StringHelper.lookup(""), true, null);
						}
						PrefsUtil.remove(key);
					}

				}

				@Override
				public void onTokenIncorrect() {
					Logger.log(StringHelper.lookup(""), StringHelper.lookup(""));

				}

				@Override
				public void onError(RongIMClient.ErrorCode paramErrorCode) {
					Logger.log(StringHelper.lookup(""), StringHelper.lookup(""));
				}
			});
		} catch (Exception e) {
			Logger.log(StringHelper.lookup(""), StringHelper.lookup(""));
			e.printStackTrace();
		}

	}

	/**
	 * Does nothing without a non-empty IM token. connect is asynchronous, so the behaviour
	 * listeners below are registered before the connection finishes, and they are registered again
	 * on every call.
	 */
	public static void setupRongIMListeners() {
		if (currentUser == null || currentUser.getDistrict() == null || currentUser.getDistrict().length() == 0) {
			return;
		}
		connectRongIM();
		RongIM.setConversationBehaviorListener(new RongIM.ConversationBehaviorListener() {

			@Override
			public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType,
					UserInfo userInfo) {
				return false;
			}

			@Override
			public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo) {
				try {
					// Ids of 10000 or less, and ids that are not numbers, return false so the IM
					// kit's default handling applies; for example, "9999" and "abc" both return
					// false.
					if (Long.parseLong(userInfo.getUserId()) <= 10000) {
						return false;
					}
				} catch (Exception e) {
					return false;
				}

				Intent intent = new Intent();

				// Tapping your own portrait opens MeHomeActivity. Any other user's id is stored in
				// PrefsUtil, not passed as an intent extra, before OthersHomeActivity opens.
				if (Long.parseLong(userInfo.getUserId()) == currentUser.getPhone()) {
					intent.setClass(context, MeHomeActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
					context.startActivity(intent);
				} else {
					PrefsUtil.putLong(StringHelper.lookup(""), Long.parseLong(userInfo.getUserId()));
					intent.setClass(context, OthersHomeActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
					context.startActivity(intent);
				}

				return true;

			}

			@Override
			public boolean onMessageLongClick(Context arg0, View arg1, Message arg2) {
				return false;
			}

			@Override
			public boolean onMessageLinkClick(Context paramContext, String paramString) {
				// Only links that start with one of two prefixes and end with a given suffix are
				// handled here; returning true consumes the click, and any other link returns
				// false for default handling.
				if (paramString.startsWith(StringHelper.lookup("")) || paramString.startsWith(StringHelper.lookup(""))) {
					if (paramString.endsWith(StringHelper.lookup(""))) {
						// The local name is a fixed prefix plus everything after the last
						// separator in the link, and the file lives in the public downloads
						// directory.
						String fileName = StringHelper.lookup("")
								+ paramString.substring(paramString.lastIndexOf(StringHelper.lookup("")) + 1);
						File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), fileName);
						String packageName = "";
						// For an existing file, an app that is already installed is launched.
						// Otherwise the file is installed if it validates, and this applies even
						// when no package name could be read, in which case an empty name is added
						// to the list.
						if (AppUtils.fileExists(file)) {
							packageName = AppUtils.getApkPackageName(paramContext, file.getPath());
							if (!TextUtils.isEmpty(packageName)) {
								if (AppUtils.isPackageInstalled(paramContext, packageName)) {
									AppUtils.launchApp(paramContext, packageName);
									AppUtils.removeFromWhiteList(packageName);

								} else if (AppUtils.isValidApk(paramContext, file.getPath())) {
									AppUtils.installApk(paramContext, Uri.fromFile(file));
									AppUtils.addToWhiteList(packageName);
								}
							} else if (AppUtils.isValidApk(paramContext, file.getPath())) {
								AppUtils.installApk(paramContext, Uri.fromFile(file));
								AppUtils.addToWhiteList(packageName);
							}
						} else {
							// A missing file is downloaded only when the network is available; a
							// toast is shown in both cases.
							if (NetworkUtil.isNetworkAvailable(paramContext)) {
								AppUtils.downloadFile(paramContext, paramString, file.getName());
								AppUtils.addToBlackList(file.getName());
								Toast.makeText(paramContext, StringHelper.lookup(""), Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(paramContext, StringHelper.lookup(""), Toast.LENGTH_SHORT).show();
							}
						}

						return true;
					}
				}
				return false;
			}

			@Override
			public boolean onMessageClick(Context paramContext, View paramView, Message paramMessage) {
				// Text and rich-content messages pass a non-empty extra to ChatMessageManager.
				// Image and voice messages return false early without using their extra.
				Object pushData = null;
				MessageContent content = paramMessage.getContent();
				Boolean isBuildinPush = false;
				if (content instanceof TextMessage) {
					TextMessage textMsg = (TextMessage) content;
					pushData = textMsg.getExtra();
				} else if (content instanceof ImageMessage) {
					ImageMessage imageMsg = (ImageMessage) content;
					pushData = imageMsg.getExtra();
					return false;
				} else if (content instanceof VoiceMessage) {
					VoiceMessage voiceMsg = (VoiceMessage) content;
					pushData = voiceMsg.getExtra();
					return false;
				} else if (content instanceof RichContentMessage) {
					RichContentMessage richMsg = (RichContentMessage) content;
					pushData = richMsg.getExtra();
				}
				if (pushData != null) {
					if (pushData.toString().length() > 0) {
						return ChatMessageManager.dispatchPushPayload(paramContext, (String) pushData, paramMessage);
					}
				}

				return false;
			}

		});

		RongIM.setConversationListBehaviorListener(new RongIM.ConversationListBehaviorListener() {

			@Override
			public boolean onConversationPortraitLongClick(Context arg0, Conversation.ConversationType arg1, String arg2) {
				return false;
			}

			@Override
			public boolean onConversationPortraitClick(Context context, Conversation.ConversationType conversationType,
					String targetId) {
				try {
					if (Long.parseLong(targetId) <= 10000) {
						return false;
					}
				} catch (Exception e) {
					return false;
				}

				Intent intent = new Intent();
				if (Long.parseLong(targetId) == currentUser.getPhone()) {
					intent.setClass(context, MeHomeActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
					context.startActivity(intent);
				} else {
					PrefsUtil.putLong(StringHelper.lookup(""), Long.parseLong(targetId));
					intent.setClass(context, OthersHomeActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
					context.startActivity(intent);
				}

				return true;
			}

			@Override
			public boolean onConversationLongClick(Context paramContext, View paramView,
					UIConversation paramUIConversation) {
				return false;
			}

			@Override
			public boolean onConversationClick(Context paramContext, View paramView,
					UIConversation paramUIConversation) {
				return false;
			}
		});

		RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {

			// Lookup order is: the current user built from currentUser fields, then the in-memory
			// cache, then UserInfoDao, then a network search. The network call runs on whichever
			// thread asks.
			@Override
			public UserInfo getUserInfo(String userId) {
				UserInfo userInfo = null;
				if (getCurrentUserId() != null && (getCurrentUserId() + "").equals(userId)) {

					userInfo = new UserInfo(currentUser.getPhone() + "", currentUser.getProvince(),
							Uri.parse(currentUser.getCountry()));
				} else if (userInfoCache.containsKey(userId)) {

					userInfo = userInfoCache.get(userId);
				} else {
					userInfo = UserInfoDao.queryUserInfo(userId);
					if (userInfo != null) {

						userInfoCache.put(userId, userInfo);
					} else {

						HttpUtil http = new HttpUtil();
						RequestConfig config = RequestFactory.searchUser(userId);
						JSONObject bean = http.postParams(config.getUrl(), config.getHeaders()).toJson();
						// When the response is null or lacks the field, userInfo stays null and
						// nothing is cached, so the next request for this id repeats the network
						// call.
						if (bean != null && !bean.isNull(StringHelper.lookup(""))) {
							JSONObject subJson = bean.optJSONObject(StringHelper.lookup(""));
							String avatar = subJson.optString(StringHelper.lookup(""));
							String nickname = subJson.optString(StringHelper.lookup(""));
							userInfo = new UserInfo(userId, nickname, Uri.parse(avatar));
							UserInfoDao.saveUserInfo(userInfo);
							userInfoCache.put(userId, userInfo);
						}
					}
				}

				return userInfo;
			}
		}, true);

		RongIM.getInstance().setSendMessageListener(new RongIM.OnSendMessageListener() {

			@Override
			public boolean onSent(Message paramMessage, RongIM.SentMessageErrorCode paramSentMessageErrorCode) {
				Logger.log(StringHelper.lookup(""), StringHelper.lookup(""));
				ChatMessageManager.checkLatestMessages(paramMessage);
				return true;
			}

			@Override
			public Message onSend(Message paramMessage) {
				Message filtered = MessageLimiter.filterMessage(paramMessage);
				if (filtered != null) {
					return filtered;
				}
				return paramMessage;
			}
		});

		// These templates are registered on each setupRongIMListeners call.
		RongIM.registerMessageTemplate(new HighlightTextProvider());
		RongIM.registerMessageTemplate(new RichContentProvider());
		RongContext.getInstance().registerConversationTemplate(new ConversationTemplate());

	}

	/**
	 * Stores the current user and config together as one UserSaveData snapshot, the type onCreate
	 * restores at startup.
	 */
	public static void saveUserData() {
		UserSaveData data = new UserSaveData();
		data.user = currentUser;
		data.config = userConfig;
		CacheStore.put(StringHelper.lookup(""), data);
	}

	/**
	 * Clears the user in memory and in storage, but userConfig is left as it is. Failures from IM
	 * logout or stopping signalling are only logged.
	 */
	public static void logoutUser() {
		currentUser = null;
		CacheStore.put(StringHelper.lookup(""), new UserSaveData());
		try {
			RongIM.getInstance().logout();
			AgoraCallUtil.stopSignalingService();
		} catch (Exception e) {
			Logger.log(StringHelper.lookup(""), StringHelper.lookup("") + e.getMessage());
		}
	}

	/**
	 * A ConcurrentHashMap rejects null values, which is why the user-info provider puts entries
	 * only after checking userInfo is non-null.
	 */
	public static ConcurrentHashMap<String, UserInfo> userInfoCache = new ConcurrentHashMap<String, UserInfo>();

	public static Boolean connectReady = true;

	public static String[] firstLabels = { StringHelper.lookup(""),
			StringHelper.lookup(""), StringHelper.lookup(""),
			StringHelper.lookup(""), StringHelper.lookup(""),
			StringHelper.lookup(""), StringHelper.lookup(""),
			StringHelper.lookup(""), StringHelper.lookup(""),
			StringHelper.lookup(""), StringHelper.lookup(""),
			StringHelper.lookup(""), StringHelper.lookup("") };

	/**
	 * Index 0 holds a literal empty string, unlike the other label arrays.
	 */
	public static String[] secondLabels = { "", StringHelper.lookup(""), StringHelper.lookup(""),
			StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup(""),
			StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup(""),
			StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup("") };

	public static String[] thirdLabels = { StringHelper.lookup(""),
			StringHelper.lookup(""), StringHelper.lookup(""),
			StringHelper.lookup(""), StringHelper.lookup(""),
			StringHelper.lookup(""), StringHelper.lookup(""),
			StringHelper.lookup(""), StringHelper.lookup(""),
			StringHelper.lookup(""), StringHelper.lookup(""),
			StringHelper.lookup(""), StringHelper.lookup(""),
			StringHelper.lookup(""), StringHelper.lookup(""),
			StringHelper.lookup(""), StringHelper.lookup(""),
			StringHelper.lookup("") };

	public static String[] fourthLabels = { StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup(""),
			StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup(""),
			StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup(""),
			StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup(""),
			StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup(""),
			StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup(""),
			StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup(""),
			StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup("") };

	public static String[] fifthLabels = { StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup(""),
			StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup(""),
			StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup(""),
			StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup(""),
			StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup(""),
			StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup(""),
			StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup(""),
			StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup(""),
			StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup("") };

	public static SessionInfo userSettings = new SessionInfo();
	/**
	 * Vector is synchronized, so single add or get calls can be made from several threads.
	 */
	public static Vector<Goods> goodsList = new Vector<Goods>();

	/**
	 * A null value means a guest. isVipUser, updateLocation and the IM listeners read this field
	 * without a null check.
	 */
	public static User currentUser;

	/**
	 * Activities add and remove themselves through addActivity and removeActivity;
	 * finishAllActivities drains the list.
	 */
	private static LinkedList<Activity> activityStack = new LinkedList<Activity>();

	public static void addActivity(Activity activity) {

		activityStack.add(activity);
	}

	public static void removeActivity(Activity activity) {
		activityStack.remove(activity);
	}

	private static LinkedList<Activity> pendingActivities = new LinkedList<Activity>();

	/**
	 * poll removes each head entry, so the list ends empty; activities that are already finishing
	 * are dropped without calling finish again.
	 */
	public static void finishAllActivities() {

		while (activityStack.size() != 0) {
			Activity activity = activityStack.poll();
			if (activity.isFinishing()) {
			} else {
				activity.finish();
			}
		}
	}

	/**
	 * Runs in this order: background service for a logged-in user, release the unread counter,
	 * reset a flag, finish activities, disconnect IM, analytics call, clear the session.
	 * killProcess comes last, and nothing after it would run.
	 */
	public static void exitApp(Context context) {

		if (currentUser != null) {
			EventTracker.startBackService(currentUser, isFromLoading);
		}

		UnreadCounter.release(UnreadCounter.instance);
		UnreadCounter.instance = null;
		PrefsUtil.putBoolean(StringHelper.lookup(""), false);
		finishAllActivities();
		Logger.log(StringHelper.lookup(""), StringHelper.lookup(""));

		RongIM.getInstance().disconnect();

		MobclickAgent.c(context);

		AppSession.clear();

		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/**
	 * Compares exact classes, so subclasses of the four main screens are finished too. Finished
	 * activities are not removed from the list here.
	 */
	public static void finishActivitiesExceptMain() {
		for (Activity activity : activityStack) {
			if (activity.getClass() != NearbyActivity.class && activity.getClass() != DateListActivity.class
					&& activity.getClass() != HomeActivity.class && activity.getClass() != MineActivity.class) {
				activity.finish();
			}
		}
	}

	@Override
	public void onLowMemory() {

		super.onLowMemory();
		// Only asks the VM to collect garbage; it frees no caches held by this class.
		System.gc();
	}

	/**
	 * Starts non-null; onCreate replaces it with the restored config when one exists.
	 */
	public static UserDataConfig userConfig = new UserDataConfig();

	private static AcceptPeople acceptPeople = null;

	private static AppointmentMessage appointmentMessage = null;

	public static Class mainClass = null;

	public static Class secondaryClass = null;

	public static CreateDate createDateInfo = new CreateDate();

	/**
	 * Keeps the mall target in memory and writes it to CacheStore as well.
	 */
	public static void saveJumpMall(JumpMall mall) {

		MyApplication.jumpMall = mall;

		CacheStore.put(StringHelper.lookup(""), mall);
	}

	/**
	 * Stores width as the smaller side and height as the larger, whatever the orientation; a
	 * 1920x1080 landscape display becomes screenWidth 1080 and screenHeight 1920.
	 */
	private void initDeviceInfo() {
		ScreenInfo info = new ScreenInfo();
		DisplayMetrics dm = getResources().getDisplayMetrics();
		info.density = dm.density;

		WindowManager wm = (WindowManager) getSystemService(StringHelper.lookup(""));
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();

		if (width < height) {
			info.screenWidth = width;
			info.screenHeight = height;
		} else {
			info.screenWidth = height;
			info.screenHeight = width;
		}

		Logger.log("", StringHelper.lookup("") + width + StringHelper.lookup("") + height
				+ "  " + dm.density);

		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(StringHelper.lookup(""));
		// getDeviceId and getSubscriberId require the phone-state permission on Android.
		info.deviceId = telephonyManager.getDeviceId();

		info.subscriberId = telephonyManager.getSubscriberId();

		info.bitmapInfo = BitmapUtil.create();
		deviceInfo = info;
	}

	/**
	 * Parses the same shape as loadAssetMap. On any failure it logs, caches an empty map and
	 * returns it, so the asset is never read twice.
	 */
	public static HashMap<String, String[]> getDefaultMap() {
		if (defaultJsonMap != null) {
			return defaultJsonMap;
		} else {
			try {
				String json = StreamUtil
						.readStream(getInstance().getAssets().open(StringHelper.lookup("")));
				JSONObject bean = new JSONObject(json);
				HashMap<String, String[]> perfectMap = new HashMap<String, String[]>();
				JSONArray dataArray = bean.optJSONArray(StringHelper.lookup(""));
				for (int i = 0; i < dataArray.length(); i++) {
					JSONObject obj = dataArray.optJSONObject(i);

					JSONArray labelsArray = obj.optJSONArray(StringHelper.lookup(""));
					String categoryName = obj.optString(StringHelper.lookup(""));
					String[] labels = new String[labelsArray.length()];
					for (int j = 0; j < labelsArray.length(); j++) {
						labels[j] = labelsArray.optString(j);
					}
					perfectMap.put(categoryName, labels);
				}
				defaultJsonMap = perfectMap;
				return defaultJsonMap;

			} catch (Exception e) {
				Logger.log(StringHelper.lookup(""), StringHelper.lookup(""));
				defaultJsonMap = new HashMap<String, String[]>();
				return defaultJsonMap;
			}

		}
	}

	/**
	 * Expects a JSON object holding an array of objects, each with a name and an array of labels.
	 * Each name maps to its labels in order, and a repeated name overwrites the earlier entry. Any
	 * exception, including a missing file or a missing array, returns an empty map.
	 */
	public static HashMap<String, String[]> loadAssetMap(String fileName) {
		try {
			String json = StreamUtil.readStream(getInstance().getAssets().open(fileName));
			JSONObject bean = new JSONObject(json);
			HashMap<String, String[]> map = new HashMap<String, String[]>();
			JSONArray dataArray = bean.optJSONArray(StringHelper.lookup(""));
			for (int i = 0; i < dataArray.length(); i++) {
				JSONObject obj = dataArray.optJSONObject(i);

				JSONArray labelsArray = obj.optJSONArray(StringHelper.lookup(""));
				String categoryName = obj.optString(StringHelper.lookup(""));
				String[] labels = new String[labelsArray.length()];
				for (int j = 0; j < labelsArray.length(); j++) {
					labels[j] = labelsArray.optString(j);
				}
				map.put(categoryName, labels);
			}
			return map;
		} catch (Exception e) {
			return new HashMap<String, String[]>();
		}
	}

	/**
	 * Same parsing as loadAssetMap, reading the array and its fields under the keys used here.
	 */
	public static HashMap<String, String[]> loadAssetMapSecond(String fileName) {
		try {
			String json = StreamUtil.readStream(getInstance().getAssets().open(fileName));
			JSONObject bean = new JSONObject(json);
			HashMap<String, String[]> map = new HashMap<String, String[]>();
			JSONArray dataArray = bean.optJSONArray(StringHelper.lookup(""));
			for (int i = 0; i < dataArray.length(); i++) {
				JSONObject obj = dataArray.optJSONObject(i);

				JSONArray labelsArray = obj.optJSONArray(StringHelper.lookup(""));
				String categoryName = obj.optString(StringHelper.lookup(""));
				String[] labels = new String[labelsArray.length()];
				for (int j = 0; j < labelsArray.length(); j++) {
					labels[j] = labelsArray.optString(j);
				}
				map.put(categoryName, labels);
			}
			return map;
		} catch (Exception e) {
			return new HashMap<String, String[]>();
		}
	}

	private void initCategoryIcons() {
		HashMap<Integer, Integer> map = new HashMap<Integer, Integer>();
		map.put(0, R.drawable.icon_custom);
		map.put(1, R.drawable.icon_dining);
		map.put(2, R.drawable.icon_movie);
		map.put(3, R.drawable.icon_ktv);
		map.put(4, R.drawable.icon_sport);
		map.put(5, R.drawable.icon_game);
		map.put(6, R.drawable.icon_bar);
		map.put(7, R.drawable.icon_travel);
		map.put(8, R.drawable.icon_savor);
		map.put(9, R.drawable.icon_show);
		map.put(10, R.drawable.icon_study);
		map.put(11, R.drawable.icon_skill);

		map.put(13, R.drawable.icon_shopping);
		map.put(14, R.drawable.icon_play);
		map.put(15, R.drawable.icon_holiday);
		map.put(16, R.drawable.icon_beauty_health);
		map.put(17, R.drawable.icon_adventure);
		categoryIcons = map;
	}

	/**
	 * Holds the same drawables as categoryIcons, under the same keys.
	 */
	private void initCategoryIconsPlain() {
		HashMap<Integer, Integer> map = new HashMap<Integer, Integer>();
		map.put(0, R.drawable.icon_custom);
		map.put(1, R.drawable.icon_dining);
		map.put(2, R.drawable.icon_movie);
		map.put(3, R.drawable.icon_ktv);
		map.put(4, R.drawable.icon_sport);
		map.put(5, R.drawable.icon_game);
		map.put(6, R.drawable.icon_bar);
		map.put(7, R.drawable.icon_travel);
		map.put(8, R.drawable.icon_savor);
		map.put(9, R.drawable.icon_show);
		map.put(10, R.drawable.icon_study);
		map.put(11, R.drawable.icon_skill);

		map.put(13, R.drawable.icon_shopping);
		map.put(14, R.drawable.icon_play);
		map.put(15, R.drawable.icon_holiday);
		map.put(16, R.drawable.icon_beauty_health);
		map.put(17, R.drawable.icon_adventure);
		categoryIconsPlain = map;
	}

	/**
	 * Keys 0–11 use pressed button drawables and keys 13–17 use state drawables; 12 is absent.
	 */
	private void initCategoryIconsPressed() {
		HashMap<Integer, Integer> map = new HashMap<Integer, Integer>();
		map.put(0, R.drawable.btn_class_icon_custom_pressed);
		map.put(1, R.drawable.btn_class_icon_dining_pressed);
		map.put(2, R.drawable.btn_class_icon_movie_pressed);
		map.put(3, R.drawable.btn_class_icon_ktv_pressed);
		map.put(4, R.drawable.btn_class_icon_sport_pressed);
		map.put(5, R.drawable.btn_class_icon_game_pressed);
		map.put(6, R.drawable.btn_class_icon_bar_pressed);
		map.put(7, R.drawable.btn_class_icon_travel_pressed);
		map.put(8, R.drawable.btn_class_icon_savor_pressed);
		map.put(9, R.drawable.btn_class_icon_show_pressed);
		map.put(10, R.drawable.btn_class_icon_study_pressed);
		map.put(11, R.drawable.btn_class_icon_skill_pressed);

		map.put(13, R.drawable.icon_state_date_shopping);
		map.put(14, R.drawable.icon_state_date_play);
		map.put(15, R.drawable.icon_state_date_holiday);
		map.put(16, R.drawable.icon_state_date_beauty_health);
		map.put(17, R.drawable.icon_state_date_adventure);
		categoryIconsPressed = map;
	}

	private void initDatePics() {
		HashMap<Integer, Integer> map = new HashMap<Integer, Integer>();
		map.put(0, R.drawable.pic_custom1);
		map.put(1, R.drawable.pic_dining);
		map.put(2, R.drawable.pic_movie);
		map.put(3, R.drawable.pic_ktv);
		map.put(4, R.drawable.pic_sport);
		map.put(5, R.drawable.pic_game);
		map.put(6, R.drawable.pic_bar);
		map.put(7, R.drawable.pic_travel);
		map.put(8, R.drawable.pic_savor);
		map.put(9, R.drawable.pic_show);
		map.put(10, R.drawable.pic_study);
		map.put(11, R.drawable.pic_skill);
		map.put(13, R.drawable.pic_shopping);
		map.put(14, R.drawable.pic_play);
		map.put(15, R.drawable.pic_holiday);
		map.put(16, R.drawable.pic_beauty_health);
		map.put(17, R.drawable.pic_adventure);
		dateCategoryPics = map;
	}

	/**
	 * Keys 0–2 each map to a custom picture drawable.
	 */
	private void initIntroPics() {
		HashMap<Integer, Integer> map = new HashMap<Integer, Integer>();
		map.put(0, R.drawable.pic_custom1);
		map.put(1, R.drawable.pic_custom2);
		map.put(2, R.drawable.pic_custom3);

		introPics = map;
	}

	/**
	 * Falls back to 100 when the package lookup throws.
	 */
	public int getVersionCode() {
		int versionCode = 100;
		try {
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
			versionCode = info.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	/**
	 * Returns an empty string when the package lookup throws.
	 */
	public String getVersionName() {
		String versionName = "";
		try {
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
			versionName = info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionName;
	}

	/**
	 * Requires a non-null currentUser. It is true when gender is 0 or age is above 0; gender 1
	 * with age 3 gives true, and gender 1 with age 0 gives false.
	 */
	public static boolean isVipUser() {
		return ((currentUser.getGender() != null && currentUser.getGender() == 0) || (currentUser.getAge() != null && currentUser
				.getAge() > 0)) ? true : false;
	}

	/**
	 * Unlike isVipUser, this returns false for a guest and checks only that age is above 0.
	 */
	public static boolean isPremium() {
		return currentUser != null && currentUser.getAge() != null && currentUser.getAge() > 0;
	}

	/**
	 * True only when a config exists and its columns value is 0.
	 */
	public static boolean isConfigOpen() {
		return userConfig != null && userConfig.getColumns() == 0;
	}

	/**
	 * Each coordinate is applied only when it is non-null and not NaN. The user is saved in every
	 * case, even when neither value changed.
	 */
	public static void updateLocation(Double lat, Double lng) {
		if (lat != null && !lat.isNaN()) {
			currentUser.setLatitude(lat);
		}

		if (lng != null && !lng.isNaN()) {
			currentUser.setLongitude(lng);
		}

		saveUserData();
	}
}
