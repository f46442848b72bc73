package cn.pelderix.meetoftuhao.parser;

import cn.pelderix.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.bean.Ad;
import cn.pelderix.meetoftuhao.bean.DateTheme;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.DynamicComment;
import cn.pelderix.meetoftuhao.bean.Home;
import cn.pelderix.meetoftuhao.bean.HomeDynamicList;
import cn.pelderix.meetoftuhao.bean.Notice;
import cn.pelderix.meetoftuhao.bean.ThemeList;
import cn.pelderix.meetoftuhao.bean.Topic;
import cn.pelderix.meetoftuhao.bean.Topics;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.dynamic.bean.MultiPictureBean;

import frame.base.bean.PageList;
import frame.storage.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * http回复的json对象转化为实体类
 *
 */
public class BeanJsonParser {

	public static PageList<Dynamic> parseDynamicPage(JSONObject obj) {
		PageList<Dynamic> dynamicPageList = new PageList<Dynamic>();
		Vector<Dynamic> dynamics = new Vector<Dynamic>();
		dynamicPageList.setList(dynamics);
		if (!obj.isNull(StringHelper.lookup(""))) {
			JSONArray jsonArr = obj.optJSONArray(StringHelper.lookup(""));
			if (jsonArr != null) {
				for (int i = 0; i < jsonArr.length(); i++) {
					Dynamic dy = new Dynamic();
					JSONObject tempObj = jsonArr.optJSONObject(i);
					dy.setId(tempObj.optLong(StringHelper.lookup("")));
					dy.setContent(tempObj.optString(StringHelper.lookup("")));
					dy.setTime(tempObj.optString(StringHelper.lookup("")));
					dy.setType(tempObj.optInt(StringHelper.lookup("")));
					dy.setImageUrl(tempObj.optString(StringHelper.lookup("")));
					dy.setLocation(tempObj.optString(StringHelper.lookup("")));
					if (!tempObj.isNull(StringHelper.lookup(""))) {
						dy.setLatitude((tempObj.optDouble(StringHelper.lookup(""))));
					}
					if (!tempObj.isNull(StringHelper.lookup(""))) {
						dy.setLongitude(tempObj.optDouble(StringHelper.lookup("")));
					}
					dy.setDistance(tempObj.optString(StringHelper.lookup("")));
					dy.setCommentCount(tempObj.optInt(StringHelper.lookup("")));
					dy.setLikeCount(tempObj.optInt(StringHelper.lookup("")));
					dy.setViewCount(tempObj.optInt(StringHelper.lookup("")));
					dy.setVideoUrl(tempObj.optString(StringHelper.lookup("")));
					dy.setLiked(tempObj.optBoolean(StringHelper.lookup("")));
					User user = new User();
					JSONObject userObj = tempObj.optJSONObject(StringHelper.lookup(""));
					if (userObj != null) {
						user.setUserId(userObj.optLong(StringHelper.lookup("")));
						user.setNickName(userObj.optString(StringHelper.lookup("")));
						user.setSex(userObj.optInt(StringHelper.lookup("")));
						user.setAge(userObj.optInt(StringHelper.lookup("")));
						user.setVipLevel(userObj.optInt(StringHelper.lookup("")));
						user.setHeadUrl(userObj.optString(StringHelper.lookup("")));
						user.setHeight(userObj.optInt(StringHelper.lookup("")));
						user.setWeight(userObj.optInt(StringHelper.lookup("")));
						if (userObj.isNull(StringHelper.lookup(""))) {
							user.setDistance(Double.valueOf(StringHelper.lookup("")));
						} else {
							user.setDistance(userObj.optDouble(StringHelper.lookup("")));
						}
						user.setOnlineStatus(userObj.optInt(StringHelper.lookup("")));
						user.setCity(userObj.optString(StringHelper.lookup("")));
						user.setSignature(userObj.optString(StringHelper.lookup("")));
					}
					dy.setUser(user);
					ArrayList<Topics> topicsList = new ArrayList<Topics>();
					JSONArray topicsJson = tempObj.optJSONArray(StringHelper.lookup(""));
					if (topicsJson != null) {
						for (int j = 0; j < topicsJson.length(); j++) {
							JSONObject obj2 = topicsJson.optJSONObject(j);
							Topics topic = new Topics();
							topic.setName(obj2.optString(StringHelper.lookup("")));
							topic.setId(obj2.optLong(StringHelper.lookup("")));
							topicsList.add(topic);
						}
					}
					dy.setTopicsList(topicsList);
					ArrayList<User> userList = new ArrayList<User>();
					JSONArray userJson = tempObj.optJSONArray(StringHelper.lookup(""));
					if (userJson != null) {
						for (int k = 0; k < userJson.length(); k++) {
							JSONObject obj3 = userJson.optJSONObject(k);
							User user2 = new User();
							user2.setUserId(obj3.optLong(StringHelper.lookup("")));
							user2.setNickName(obj3.optString(StringHelper.lookup("")));
							userList.add(user2);
						}
					}
					dy.setLikeUsers(userList);
					ArrayList<DynamicComment> commentList = new ArrayList<DynamicComment>();
					JSONArray commentJson = tempObj.optJSONArray(StringHelper.lookup(""));
					if (commentJson != null) {
						for (int m = 0; m < commentJson.length(); m++) {
							JSONObject obj4 = commentJson.optJSONObject(m);
							DynamicComment com = new DynamicComment();
							com.setId(obj4.optLong(StringHelper.lookup("")));
							com.setContent(obj4.optString(StringHelper.lookup("")));
							com.setNickName(obj4.optString(StringHelper.lookup("")));
							com.setCreateTime(obj4.optString(StringHelper.lookup("")));
							if (!obj4.isNull(StringHelper.lookup(""))) {
								com.setReplyNickName(obj4.optString(StringHelper.lookup("")));
								com.setReplyContent(obj4.optString(StringHelper.lookup("")));
							}
							commentList.add(com);
						}
					}
					dy.setComments(commentList);
					ArrayList<MultiPictureBean> pictureList = new ArrayList<MultiPictureBean>();
					JSONArray pictureJson = tempObj.optJSONArray(StringHelper.lookup(""));
					if (pictureJson != null) {
						for (int n = 0; n < pictureJson.length(); n++) {
							JSONObject obj5 = pictureJson.optJSONObject(n);
							MultiPictureBean pic = new MultiPictureBean();
							pic.setUrl(obj5.optString(StringHelper.lookup("")));
							pic.setThumbUrl(obj5.optString(StringHelper.lookup("")));
							pic.setWidth(obj5.optDouble(StringHelper.lookup("")));
							pic.setHeight(obj5.optDouble(StringHelper.lookup("")));
							pic.setType(obj5.optInt(StringHelper.lookup("")));
							pictureList.add(pic);
						}
					}
					dy.setPictures(pictureList);
					dynamics.add(dy);
				}
			}
			// 判断是否有下一页
			if (obj.optBoolean(StringHelper.lookup(""), false)) {
				dynamicPageList.setNextPage(obj.optInt(StringHelper.lookup("")) + 1);
				dynamicPageList.setHasMore(true);
			}
		}
		return dynamicPageList;
	}

	public static Home parseHome(JSONObject obj) {
		Home home = new Home();

		home.setTitle(obj.optString(StringHelper.lookup("")));
		home.setSubTitle(obj.optString(StringHelper.lookup("")));
		home.setStatus(obj.optInt(StringHelper.lookup("")));

		List<Topic> topicList = new ArrayList<Topic>();
		if (!obj.isNull(StringHelper.lookup(""))) {
			JSONArray topicArr = obj.optJSONArray(StringHelper.lookup(""));
			for (int i = 0; i < topicArr.length(); i++) {
				JSONObject topicObj = topicArr.optJSONObject(i);
				Topic topic = new Topic();
				topic.setId(topicObj.optLong(StringHelper.lookup("")));
				topic.setName(topicObj.optString(StringHelper.lookup("")));
				topic.setIcon(topicObj.optString(StringHelper.lookup("")));
				topic.setCount(topicObj.optInt(StringHelper.lookup("")));
				topicList.add(topic);
			}
		}
		home.setTopics(topicList);

		Notice notice = new Notice();
		if (!obj.isNull(StringHelper.lookup(""))) {
			JSONObject noticeObj = obj.optJSONObject(StringHelper.lookup(""));
			notice.setContent(noticeObj.optString(StringHelper.lookup("")));
			notice.setUrl(noticeObj.optString(StringHelper.lookup("")));
			notice.setType(noticeObj.optInt(StringHelper.lookup("")));
		}
		home.setNotice(notice);

		List<Ad> ads = new ArrayList<Ad>();
		if (!obj.isNull(StringHelper.lookup(""))) {
			JSONArray arr = obj.optJSONArray(StringHelper.lookup(""));
			for (int i = 0; i < arr.length(); i++) {
				Ad ad = new Ad();
				JSONObject adObj = arr.optJSONObject(i);
				ad.setType(adObj.optInt(StringHelper.lookup("")));
				ad.setImageUrl(adObj.optString(StringHelper.lookup("")));
				ad.setContent(adObj.optString(StringHelper.lookup("")));
				ad.setStatus(adObj.optInt(StringHelper.lookup("")));
				ad.setTitle(adObj.optString(StringHelper.lookup("")));
				ad.setPosition(adObj.optInt(StringHelper.lookup("")));
				ads.add(ad);
			}
		}
		home.setAds(ads);

		HomeDynamicList homeDynamicList = new HomeDynamicList();
		List<Dynamic> dynamics = new ArrayList<Dynamic>();
		if (!obj.isNull(StringHelper.lookup(""))) {
			JSONArray arr = obj.optJSONArray(StringHelper.lookup(""));
			for (int i = 0; i < arr.length(); i++) {
				JSONObject dynamicObj = arr.optJSONObject(i);
				Dynamic dynamic = new Dynamic();
				dynamic.setId(dynamicObj.optLong(StringHelper.lookup("")));
				dynamic.setContent(dynamicObj.optString(StringHelper.lookup("")));
				dynamic.setTime(dynamicObj.optString(StringHelper.lookup("")));
				if (!dynamicObj.isNull(StringHelper.lookup(""))) {
					dynamic.setType(dynamicObj.optInt(StringHelper.lookup("")));
				}
				List<Topic> topics = new ArrayList<Topic>();
				if (!dynamicObj.isNull(StringHelper.lookup(""))) {
					JSONArray topicArr = dynamicObj.optJSONArray(StringHelper.lookup(""));
					for (int j = 0; j < topicArr.length(); j++) {
						JSONObject topicObj = topicArr.optJSONObject(j);
						Topic topic = new Topic();
						topic.setId(topicObj.optLong(StringHelper.lookup("")));
						topic.setName(topicObj.optString(StringHelper.lookup("")));
						topics.add(topic);
					}
				}
				dynamic.setTopics(topics);
				dynamic.setImageUrl(dynamicObj.optString(StringHelper.lookup("")));
				dynamic.setPictureCount(dynamicObj.optInt(StringHelper.lookup("")));
				dynamic.setLocation(dynamicObj.optString(StringHelper.lookup("")));
				dynamic.setSummary(dynamicObj.optString(StringHelper.lookup("")));
				if (!dynamicObj.isNull(StringHelper.lookup(""))) {
					dynamic.setLatitude((dynamicObj.optDouble(StringHelper.lookup(""))));
				}
				if (!dynamicObj.isNull(StringHelper.lookup(""))) {
					dynamic.setLongitude(dynamicObj.optDouble(StringHelper.lookup("")));
				}
				if (!dynamicObj.isNull(StringHelper.lookup(""))) {
					dynamic.setLat(dynamicObj.optDouble(StringHelper.lookup("")));
				} else {
					dynamic.setLat(0.0);
				}
				if (!dynamicObj.isNull(StringHelper.lookup(""))) {
					dynamic.setLng(dynamicObj.optDouble(StringHelper.lookup("")));
				} else {
					dynamic.setLng(0.0);
				}
				dynamic.setDistance(dynamicObj.optString(StringHelper.lookup("")));
				dynamic.setLikeCount(dynamicObj.optInt(StringHelper.lookup("")));
				dynamic.setCommentCount(dynamicObj.optInt(StringHelper.lookup("")));
				dynamic.setViewCount(dynamicObj.optInt(StringHelper.lookup("")));
				dynamic.setLiked(dynamicObj.optBoolean(StringHelper.lookup("")));
				dynamic.setVideoUrl(dynamicObj.optString(StringHelper.lookup("")));
				User user = new User();
				if (!dynamicObj.isNull(StringHelper.lookup(""))) {
					JSONObject userObj = dynamicObj.optJSONObject(StringHelper.lookup(""));
					user.setUserId(userObj.optLong(StringHelper.lookup("")));
					user.setNickName(userObj.optString(StringHelper.lookup("")));
					user.setSex(userObj.optInt(StringHelper.lookup("")));
					user.setAge(userObj.optInt(StringHelper.lookup("")));
					user.setVipLevel(userObj.optInt(StringHelper.lookup("")));
					user.setHeadUrl(userObj.optString(StringHelper.lookup("")));
					user.setHeight(userObj.optInt(StringHelper.lookup("")));
					user.setWeight(userObj.optInt(StringHelper.lookup("")));
					user.setDistance(userObj.optDouble(StringHelper.lookup("")));
					user.setProvince(userObj.optString(StringHelper.lookup("")));
					user.setBirthday(userObj.optString(StringHelper.lookup("")));
					user.setLevel(userObj.optInt(StringHelper.lookup("")));
				}
				dynamic.setUser(user);
				dynamics.add(dynamic);
			}
		}
		homeDynamicList.setDynamics(dynamics);
		homeDynamicList.setNextPage(obj.optInt(StringHelper.lookup("")) + 1);
		homeDynamicList.setHasMore(obj.optBoolean(StringHelper.lookup("")));
		Logger.log(StringHelper.lookup(""), StringHelper.lookup("") + obj.optBoolean(StringHelper.lookup("")));
		home.setDynamicList(homeDynamicList);
		return home;
	}

	public static PageList<DateTheme> parseDateThemePage(JSONObject obj) {
		PageList<DateTheme> dateThemePageList = new PageList<DateTheme>();
		Vector<DateTheme> dateThemeList = new Vector<DateTheme>();
		if (!obj.isNull(StringHelper.lookup(""))) {
			JSONArray arr = obj.optJSONArray(StringHelper.lookup(""));
			for (int i = 0; i < arr.length(); i++) {
				DateTheme dateTheme = new DateTheme();
				JSONObject dateThemeObj = arr.optJSONObject(i);
				dateTheme.setId(dateThemeObj.optLong(StringHelper.lookup("")));
				dateTheme.setName(dateThemeObj.optString(StringHelper.lookup("")));
				dateTheme.setImageUrl(dateThemeObj.optString(StringHelper.lookup("")));
				dateTheme.setSelected(dateThemeObj.optBoolean(StringHelper.lookup("")));
				dateTheme.setHot(dateThemeObj.optBoolean(StringHelper.lookup("")));
				dateTheme.setNew(dateThemeObj.optBoolean(StringHelper.lookup("")));
				dateTheme.setType(dateThemeObj.optInt(StringHelper.lookup("")));
				dateThemeList.add(dateTheme);
			}
		}
		dateThemePageList.setList(dateThemeList);
		dateThemePageList.setHasMore(obj.optBoolean(StringHelper.lookup("")));
		dateThemePageList.setNextPage(obj.optInt(StringHelper.lookup("")) + 1);
		return dateThemePageList;
	}

	public static ThemeList parseThemeList(JSONObject obj) {
		ThemeList themeList = new ThemeList();
		List<DateTheme> dateThemeList = new ArrayList<DateTheme>();
		if (!obj.isNull(StringHelper.lookup(""))) {
			JSONArray arr = obj.optJSONArray(StringHelper.lookup(""));
			for (int i = 0; i < arr.length(); i++) {
				DateTheme dateTheme = new DateTheme();
				JSONObject dateThemeObj = arr.optJSONObject(i);
				dateTheme.setId(dateThemeObj.optLong(StringHelper.lookup("")));
				dateTheme.setName(dateThemeObj.optString(StringHelper.lookup("")));
				dateTheme.setImageUrl(dateThemeObj.optString(StringHelper.lookup("")));
				dateTheme.setSelected(dateThemeObj.optBoolean(StringHelper.lookup("")));
				dateTheme.setHot(dateThemeObj.optBoolean(StringHelper.lookup("")));
				dateTheme.setNew(dateThemeObj.optBoolean(StringHelper.lookup("")));
				dateTheme.setType(dateThemeObj.optInt(StringHelper.lookup("")));
				dateThemeList.add(dateTheme);
			}
		}
		themeList.setThemes(dateThemeList);
		themeList.setHasMore(obj.optBoolean(StringHelper.lookup("")));
		themeList.setNextPage(obj.optInt(StringHelper.lookup("")) + 1);
		return themeList;
	}

}
