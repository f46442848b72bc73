/* Stand-in for the RongCloud IM SDK (io.rong.imkit): an in-process IM, in memory. */
package io.rong.imkit;

import android.content.Context;
import android.content.ContextWrapper;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.UserInfo;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** The IM kit's context (the app's, set by RongIM.init): the registered providers, listeners and user profiles. */
public class RongContext extends ContextWrapper {
    private static RongContext instance;

    private final Map<Class<?>, IContainerItemProvider.MessageProvider<?>> messageTemplates = new ConcurrentHashMap<>();
    private final List<IContainerItemProvider.ConversationProvider<?>> conversationTemplates = new CopyOnWriteArrayList<>();
    private final Map<String, UserInfo> userInfoCache = new ConcurrentHashMap<>();
    private RongIM.UserInfoProvider userInfoProvider;
    private boolean cacheUserInfo;
    private RongIM.ConversationBehaviorListener conversationBehaviorListener;
    private RongIM.ConversationListBehaviorListener conversationListBehaviorListener;

    private RongContext(Context base) {
        super(base);
    }

    static void init(Context context) {
        instance = new RongContext(context.getApplicationContext());
    }

    public static RongContext getInstance() {
        return instance;
    }

    void registerMessageTemplate(IContainerItemProvider.MessageProvider<?> provider) {
        messageTemplates.put(provider.getClass().getAnnotation(ProviderTag.class).messageContent(), provider);
    }

    public IContainerItemProvider.MessageProvider<?> getMessageTemplate(Class<?> contentClass) {
        return messageTemplates.get(contentClass);
    }

    /**
     * Conversation providers are only stored here; nothing in this stub reads them back, unlike
     * the real kit, which draws conversation list items with them.
     */
    public void registerConversationTemplate(IContainerItemProvider.ConversationProvider<?> provider) {
        conversationTemplates.add(provider);
    }

    void setUserInfoProvider(RongIM.UserInfoProvider provider, boolean cache) {
        userInfoProvider = provider;
        cacheUserInfo = cache;
    }

    void refreshUserInfoCache(UserInfo userInfo) {
        userInfoCache.put(userInfo.getUserId(), userInfo);
    }

    /** The cached profile, else the one the app's UserInfoProvider gives (cached if the app asked for it). */
    public UserInfo getUserInfoFromCache(String userId) {
        UserInfo userInfo = userInfoCache.get(userId);
        if (userInfo == null && userInfoProvider != null) {
            userInfo = userInfoProvider.getUserInfo(userId);
            if (userInfo != null && cacheUserInfo) {
                userInfoCache.put(userId, userInfo);
            }
        }
        return userInfo;
    }

    public RongIM.ConversationBehaviorListener getConversationBehaviorListener() {
        return conversationBehaviorListener;
    }

    void setConversationBehaviorListener(RongIM.ConversationBehaviorListener listener) {
        conversationBehaviorListener = listener;
    }

    public RongIM.ConversationListBehaviorListener getConversationListBehaviorListener() {
        return conversationListBehaviorListener;
    }

    void setConversationListBehaviorListener(RongIM.ConversationListBehaviorListener listener) {
        conversationListBehaviorListener = listener;
    }
}
