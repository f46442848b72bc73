package cn.pelderix.meetoftuhao.parser;
import android.text.TextUtils;

import cn.pelderix.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.bean.DateThemeDetail;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.Greet;
import cn.pelderix.meetoftuhao.bean.HotPlace;
import cn.pelderix.meetoftuhao.bean.Interest;
import cn.pelderix.meetoftuhao.bean.InterestList;
import cn.pelderix.meetoftuhao.bean.LongContentSection;
import cn.pelderix.meetoftuhao.bean.MessageExtra;
import cn.pelderix.meetoftuhao.bean.QuestionOption;
import cn.pelderix.meetoftuhao.bean.RecommendPlace;
import cn.pelderix.meetoftuhao.bean.SingleTheme;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.bean.WantGo;

import frame.base.bean.PageList;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

/**  数据对象Json的解析器 */
public class BeanJsonParser {
	
	
	public static SingleTheme parseSingleTheme(JSONObject obj) {
		SingleTheme theme = new SingleTheme();
		PageList<HotPlace> pageList = new PageList<>();
		Vector<HotPlace> places = new Vector<>();
		if(obj.isNull(StringHelper.lookup(""))){
		}else {
			JSONArray arr = obj.optJSONArray(StringHelper.lookup(""));
			for (int i = 0; i < arr.length(); i++) {
				JSONObject ojj = arr.optJSONObject(i);
				HotPlace place = new HotPlace();
				User user = new User();
				place.setId(ojj.optLong(StringHelper.lookup("")));
				place.setName(ojj.optString(StringHelper.lookup("")));
				place.setAddress(ojj.optString(StringHelper.lookup("")));
				place.setCity(ojj.optString(StringHelper.lookup("")));
				place.setPhoto(ojj.optString(StringHelper.lookup("")));

				user.setPhone(ojj.optLong(StringHelper.lookup("")));
				user.setProvince(ojj.optString(StringHelper.lookup("")));
				user.setCountry(ojj.optString(StringHelper.lookup("")));
				
				user.setGender(ojj.optInt(StringHelper.lookup("")));
				user.setSmoking(ojj.optInt(StringHelper.lookup("")));
				place.setLikeCount(ojj.optInt(StringHelper.lookup("")));
				place.setCommentCount(ojj.optInt(StringHelper.lookup("")));

				
				if(ojj.isNull(StringHelper.lookup(""))){
					
				}else{
					List<User> users = new ArrayList<>();
					JSONArray arrUser= ojj.optJSONArray(StringHelper.lookup(""));
					for (int j = 0; j < arrUser.length(); j++) {
						JSONObject ojjUser = arrUser.optJSONObject(j);
						User userlist = new User();
						userlist.setPhone(ojjUser.optLong(StringHelper.lookup("")));
						userlist.setProvince(ojjUser.optString(StringHelper.lookup("")));
						userlist.setCountry(ojjUser.optString(StringHelper.lookup("")));
						users.add(userlist);
					}
					place.setUsers(users);
				}
				
				if(ojj.isNull(StringHelper.lookup(""))){
					
				}else{
					place.setDistance((ojj.optDouble(StringHelper.lookup(""))));
				}
				place.setOpen(ojj.optBoolean(StringHelper.lookup("")));
				
				place.setUser(user);
				
				places.add(place);
			}
		}
		pageList.setItems(places);
		pageList.setHasMore(obj.optBoolean(StringHelper.lookup("")));
		pageList.setPageIndex(obj.optInt(StringHelper.lookup("")) + 1);
		theme.setTitle(obj.optString(StringHelper.lookup("")));
		theme.setSubtitle(obj.optString(StringHelper.lookup("")));
		theme.setSummary(obj.optString(StringHelper.lookup("")));
		theme.setPlaces(pageList);
		return theme;
		
	}

	/** 解析约会活动专题详情 */
	public static DateThemeDetail parseDateThemeDetail(JSONObject obj) {

		DateThemeDetail themeDetail = new DateThemeDetail();
		if (obj != null) {
			themeDetail.setName(obj.optString(StringHelper.lookup("")));
			themeDetail.setDescription(obj.optString(StringHelper.lookup("")));
			if (!obj.isNull(StringHelper.lookup(""))) {
				themeDetail.setLatitude(obj.optDouble(StringHelper
						.lookup("")));
			} else {
				themeDetail.setLatitude(null);
			}
			if (!obj.isNull(StringHelper.lookup(""))) {
				themeDetail.setLongitude(obj.optDouble(StringHelper
						.lookup("")));
			} else {
				themeDetail.setLongitude(null);
			}
			themeDetail.setCity(obj.optString(StringHelper.lookup("")));
			themeDetail.setDistrict(obj.optString(StringHelper.lookup("")));
			themeDetail.setCreateTime(obj.optLong(StringHelper.lookup("")));
			themeDetail.setAddress(obj.optString(StringHelper.lookup("")));
			themeDetail.setPhoto(obj.optString(StringHelper.lookup("")));
			themeDetail.setStatus(obj.optInt(StringHelper.lookup("")));
			themeDetail.setType(obj.optInt(StringHelper.lookup("")));
			themeDetail.setFinished(obj.optBoolean(
					StringHelper.lookup("")));
			themeDetail.setStartTime(obj.optLong(StringHelper.lookup("")));
			if (!obj.isNull(StringHelper.lookup(""))) {
				if (0 == obj.optDouble(StringHelper.lookup(""))
						|| Double.isNaN(obj.optDouble(StringHelper
								.lookup("")))) {
					themeDetail.setDistance(0);
				} else {
					themeDetail.setDistance(obj.optDouble(StringHelper
							.lookup("")));
				}
			} else {
				themeDetail.setDistance(0);
			}
			themeDetail
					.setPublic(obj.optBoolean(StringHelper.lookup("")));
			themeDetail.setFree(obj.optBoolean(StringHelper.lookup("")));
			themeDetail.setRecommended(obj.optBoolean(StringHelper
					.lookup("")));
			themeDetail.setEndTime(obj.optLong(StringHelper.lookup("")));
			List<User> users = new ArrayList<User>();
			if(!obj.isNull(StringHelper.lookup(""))){
				JSONArray arr4 = obj.optJSONArray(StringHelper.lookup(""));
				for (int i = 0; i < arr4.length(); i++) {
					JSONObject ojj4 = arr4.optJSONObject(i);
					User user = new User();
					user.setPhone(ojj4.optLong(StringHelper.lookup("")));
					user.setProvince(ojj4.optString(StringHelper.lookup("")));
					user.setCountry(ojj4.optString(StringHelper.lookup("")));
					users.add(user);
				}
			}
			themeDetail.setUsers(users);
			JSONArray arr = obj.optJSONArray(StringHelper.lookup(""));
			if (arr != null) {
				ArrayList<LongContentSection> sections = new ArrayList<LongContentSection>();
				for (int i = 0; i < arr.length(); i++) {
					JSONObject ojj = arr.optJSONObject(i);
					LongContentSection st = new LongContentSection();
					st.setTitle(ojj.optString(StringHelper.lookup("")));
					st.setContent(ojj.optString(StringHelper.lookup("")));
					// 设置宽高
					if (!ojj.isNull(StringHelper.lookup(""))) {
						st.setWidth(ojj.optDouble(StringHelper
								.lookup("")));
					} else {
						st.setWidth(0.0);
					}
					if (!ojj.isNull(StringHelper.lookup(""))) {
						st.setHeight(ojj.optDouble(StringHelper
								.lookup("")));
					} else {
						st.setHeight(0.0);
					}
					sections.add(st);
				}
				themeDetail.setSections(sections);
			}
		}
		return themeDetail;
	}

	/** 解析感兴趣列表 */
	public static InterestList parseInterestList(JSONObject obj) {
		
		InterestList list = new InterestList();
		list.setTotalCount(obj.optLong(StringHelper.lookup("")));
		list.setHasMore(obj.optBoolean(StringHelper.lookup("")));
		List<Interest> items = new ArrayList<Interest>();
		if (obj.isNull(StringHelper.lookup(""))) {

		} else {
			JSONArray arr = obj.optJSONArray(StringHelper.lookup(""));
			for (int i = 0; i < arr.length(); i++) {
				JSONObject resJsonObject = arr.optJSONObject(i);
				Interest interest = new Interest();
				User user = new User();
				interest.setId(resJsonObject.optLong(StringHelper.lookup("")));
				user.setPhone(resJsonObject.optLong(StringHelper.lookup("")));
				user.setProvince(resJsonObject.optString(StringHelper
						.lookup("")));
				user.setCountry(resJsonObject.optString(StringHelper
						.lookup("")));
				user.setAge(resJsonObject.optInt(StringHelper.lookup("")));
				interest.setUser(user);
				interest.setTime(resJsonObject.optLong(StringHelper
						.lookup("")));
				items.add(interest);
			}
		}
		list.setItems(items);
		return list;
	}

	/** 解析想去列表 */
	public static Vector<WantGo> parseWantGoList(JSONObject obj) {
		Vector<WantGo> wantGos = new Vector<WantGo>();
		if (obj.optJSONArray(StringHelper.lookup("")) != null) {
			JSONArray arr = obj
					.optJSONArray(StringHelper.lookup(""));
			for (int i = 0; i < arr.length(); i++) {
				JSONObject jsonObject = arr.optJSONObject(i);
				WantGo wantGo = new WantGo();
				wantGo.setId(jsonObject.optLong(StringHelper.lookup("")));
				wantGo.setTitle(jsonObject.optString(StringHelper
						.lookup("")));
				wantGo.setSubtitle(jsonObject.optString(StringHelper
						.lookup("")));
				wantGo.setCity(jsonObject.optString(StringHelper
						.lookup("")));
				wantGo.setDistrict(jsonObject.optString(StringHelper
						.lookup("")));
				wantGo.setCreateTime(jsonObject.optLong(StringHelper
						.lookup("")));
				wantGo.setPhoto(jsonObject.optString(StringHelper
						.lookup("")));
				wantGo.setDescription(jsonObject.optString(StringHelper
						.lookup("")));
				wantGo.setStatus(jsonObject.optInt(StringHelper
						.lookup("")));
				wantGo.setType(jsonObject.optInt(StringHelper
						.lookup("")));
				wantGos.add(wantGo);
			}
		}
		return wantGos;
	}

	/** 解析约会列表 */
	public static PageList<AppointmentMessage> parseAppointmentMessages(JSONObject obj) {
		PageList<AppointmentMessage> pageList = new PageList<>();
		Vector<AppointmentMessage> appointmentMessages = new Vector<>();
		if(!obj.isNull(StringHelper.lookup(""))){
			JSONArray arr = obj.optJSONArray(StringHelper.lookup(""));
			for (int i = 0; i < arr.length(); i++) {
				JSONObject jsonObject = arr.optJSONObject(i);
				AppointmentMessage message = new AppointmentMessage();
				User user = new User();
				message.setTag((jsonObject
						.optString(StringHelper.lookup(""))));
				message.setRemaining(jsonObject
						.optInt(StringHelper.lookup("")));
				
				if(jsonObject.isNull(StringHelper.lookup(""))){
					
					message.setRating(Double.valueOf(StringHelper.lookup("")));
				}else{
					message.setRating(jsonObject
							.optDouble(StringHelper.lookup("")));
				}
				message.setPhoto(jsonObject
						.optString(StringHelper.lookup("")));
				message.setCategory(jsonObject
						.optString(StringHelper.lookup("")));
				message.setGroupId(jsonObject
						.optLong(StringHelper.lookup("")));
				message.setDetail(jsonObject
						.optString(StringHelper.lookup("")));
				message.setCity(jsonObject
						.optString(StringHelper.lookup("")));
				message.setCount(jsonObject
						.optInt(StringHelper.lookup("")));
				message.setMaxAge(jsonObject
						.optInt(StringHelper.lookup("")));
				message.setJoinedCount(jsonObject
						.optInt(StringHelper.lookup("")));
				message.setQuota(jsonObject
						.optInt(StringHelper.lookup("")));
				message.setMinAge(jsonObject
						.optInt(StringHelper.lookup("")));
				message.setDistrict(jsonObject
						.optString(StringHelper.lookup("")));
				message.setSortOrder(jsonObject
						.optInt(StringHelper.lookup("")));
				message.setCount(jsonObject
						.optInt(StringHelper.lookup("")));
				message.setCreateTime(jsonObject
						.optLong(StringHelper.lookup("")));
				message.setDistrict(jsonObject
						.optString(StringHelper.lookup("")));
				message.setPageIndex(jsonObject
						.optInt(StringHelper.lookup("")));
				if(!jsonObject.isNull(StringHelper.lookup(""))){
					message.setDescription(jsonObject
							.optString(StringHelper.lookup("")));
				}
				JSONObject userObject = jsonObject.optJSONObject(StringHelper.lookup(""));
				
				if(jsonObject.isNull(StringHelper.lookup(""))){
					user.setDistance(Double.valueOf(StringHelper.lookup("")));
				}else{
					user.setDistance(jsonObject.optDouble(StringHelper.lookup("")));
				}
				user.setCountry(userObject
						.optString(StringHelper.lookup("")));
				user.setProvince(userObject
						.optString(StringHelper.lookup("")));
				user.setPhone(userObject
						.optLong(StringHelper.lookup("")));
				user.setSmoking(userObject
						.optInt(StringHelper.lookup("")));
				user.setGender(userObject
						.optInt(StringHelper.lookup("")));
				user.setWeight(userObject
						.optInt(StringHelper.lookup("")));
				user.setAge(userObject
						.optInt(StringHelper.lookup("")));
				user.setHeight(userObject
						.optInt(StringHelper.lookup("")));
				user.setSalary(userObject
						.optInt(StringHelper.lookup("")));
				message.setUser(user);
				appointmentMessages.add(message);
			}
			pageList.setItems(appointmentMessages);
			if(obj.optBoolean(StringHelper.lookup(""),false)){
				pageList.setPageIndex(obj.optInt(StringHelper.lookup("")) + 1);
				pageList.setHasMore(true);
			}
		}
		return pageList;
	}
	
	/** 解析推荐场所列表 */
	public static List<RecommendPlace> parseRecommendPlaces(JSONObject obj) {
		List<RecommendPlace> recommendPlaces = new ArrayList<>();
		if(!obj.isNull(StringHelper.lookup(""))){

			JSONArray arr = obj.optJSONArray(StringHelper.lookup(""));
			for (int i = 0; i < arr.length(); i++) {
				JSONObject jsonObject = arr.optJSONObject(i);
				RecommendPlace recommendPlace = new RecommendPlace();
				recommendPlace.setId(jsonObject
						.optLong(StringHelper.lookup("")));
				recommendPlace.setName(jsonObject
						.optString(StringHelper.lookup("")));
				recommendPlace.setAddress(jsonObject
						.optString(StringHelper.lookup("")));
				recommendPlace.setCity(jsonObject
						.optString(StringHelper.lookup("")));
				recommendPlace.setDistrict(jsonObject
						.optString(StringHelper.lookup("")));
				recommendPlace.setCreateTime(jsonObject
						.optLong(StringHelper.lookup("")));
				
				if(jsonObject.isNull(StringHelper.lookup(""))){
					recommendPlace.setLatitude(null);
				}else{
					recommendPlace.setLatitude(jsonObject
							.optDouble(StringHelper.lookup("")));
				}
				if(jsonObject.isNull(StringHelper.lookup(""))){
					recommendPlace.setLongitude(null);
				}else{
					recommendPlace.setLongitude(jsonObject
							.optDouble(StringHelper.lookup("")));
				}
				recommendPlace.setPhoto(jsonObject
						.optString(StringHelper.lookup("")));
				recommendPlaces.add(recommendPlace);
			}
		}
		
		return recommendPlaces;
	}
	
	/** 解析打招呼信息 */
	public static Greet parseGreet(JSONObject obj) {
		Greet greet = new Greet();
		greet.setType(obj.optInt(StringHelper.lookup("")));
		greet.setCount(obj.optInt(StringHelper.lookup("")));
		greet.setMessage(obj.optString(StringHelper.lookup("")));
		greet.setNickname(obj.optString(StringHelper.lookup("")));
		return greet;
	}
	
	/**解析消息扩展信息 */
	public static MessageExtra parseMessageExtra(JSONObject obj) {

		MessageExtra extra = new MessageExtra();

		/* 基本公共属性 */
		extra.setTitle(obj.optString(StringHelper.lookup("")));
		extra.setContent(obj.optString(StringHelper.lookup("")));
		extra.setLink(obj.optString(StringHelper.lookup("")));
		if (!obj.isNull(StringHelper.lookup(""))) {
			extra.setPriority(obj.optInt(StringHelper.lookup("")));
		} else {
			extra.setPriority(null);
		}

		/* 选择题选项 */
		if (!obj.isNull(StringHelper.lookup(""))) {
			List<QuestionOption> options = new ArrayList<QuestionOption>();
			JSONArray arr = obj.optJSONArray(StringHelper.lookup(""));
			for (int i = 0; i < arr.length(); i++) {
				JSONObject resJsonObject = arr.optJSONObject(i);
				QuestionOption mark = new QuestionOption();
				mark.setId(resJsonObject.optLong(StringHelper.lookup("")));
				mark.setText(resJsonObject.optString(StringHelper
						.lookup("")));
				mark.setImage(resJsonObject.optString(StringHelper
						.lookup("")));
				options.add(mark);
			}
			extra.setOptions(options);
		}

		if (TextUtils.equals(obj.optString(StringHelper.lookup("")),
				StringHelper.lookup(""))) {
			extra.setStatus(obj
					.optInt(StringHelper.lookup(""), 2));
			extra.setType(obj.optInt(StringHelper.lookup("")));
		}

		if (TextUtils.equals(obj.optString(StringHelper.lookup("")),
				StringHelper.lookup(""))) {
			Goods goods = new Goods();

			goods.setId(obj.optLong(StringHelper.lookup("")));
			goods.setName(obj.optString(StringHelper.lookup("")));
			goods.setQuantity(obj.optInt(StringHelper.lookup("")));
			goods.setImage(obj.optString(StringHelper.lookup("")));
			goods.setPrice(obj.optDouble(StringHelper.lookup("")));
			goods.setOriginalPrice(obj.optDouble(StringHelper
					.lookup("")));
			extra.setGoods(goods);

			extra.setSource(obj.optString(StringHelper.lookup("")));
			extra.setTimestamp(obj.optLong(StringHelper.lookup("")));
		}

		if (TextUtils.equals(obj.optString(StringHelper.lookup("")),
				StringHelper.lookup(""))) {
			extra.setCreateTime(obj.optLong(StringHelper.lookup("")));
		}

		if (TextUtils.equals(obj.optString(StringHelper.lookup("")),
				StringHelper.lookup(""))) {
			extra.setCreateTime(obj.optLong(StringHelper.lookup("")));
			extra.setStatus(obj
					.optInt(StringHelper.lookup(""), 2));
		}

		if (TextUtils.equals(obj.optString(StringHelper.lookup("")),
				StringHelper.lookup(""))) {
			extra.setCreateTime(obj.optLong(StringHelper.lookup("")));
			extra.setExpireTime(obj.optLong(StringHelper.lookup("")));
			extra.setUpdateTime(obj.optLong(StringHelper.lookup("")));
		}
		
		if (TextUtils.equals(obj.optString(StringHelper.lookup("")),
				StringHelper.lookup(""))) {
			extra.setEndTime(obj.optLong(StringHelper.lookup("")));
		}

		return extra;
	}
	
}
