package cn.pelderix.meetoftuhao.parser;

import cn.pelderix.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.PhoneBillName;
import cn.pelderix.meetoftuhao.bean.Privileges;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.bean.UserCashCoupon;
import cn.pelderix.meetoftuhao.bean.Vip;
import cn.pelderix.meetoftuhao.bean.VipTag;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BeanJsonParser {

	public static ArrayList<Goods> parseGoodsList(JSONObject json) {
		ArrayList<Goods> goodsList = new ArrayList<Goods>();
		if (json.isNull(StringHelper.lookup(""))) {
			return null;
		}
		JSONArray goodsArr = json.optJSONArray(StringHelper.lookup(""));
		for (int i = 0; i < goodsArr.length(); i++) {
			JSONObject object = goodsArr.optJSONObject(i);
			Goods goods = new Goods();
			goods.setId(object.optLong(StringHelper.lookup("")));
			goods.setName(object.optString(StringHelper.lookup("")));
			goods.setAmount(object.optInt(StringHelper.lookup("")));
			goods.setDescription(object.optString(StringHelper.lookup("")));
			goods.setType(object.optInt(StringHelper.lookup("")));
			if (!object.isNull(StringHelper.lookup(""))) {
				goods.setPrice(object.optDouble(StringHelper.lookup("")));
			}
			if (!object.isNull(StringHelper.lookup(""))) {
				goods.setOriginalPrice(object.optDouble(StringHelper.lookup("")));
			}
			goodsList.add(goods);
		}
		return goodsList;
	}

	public static Vip parseVip(JSONObject json) {
		Vip vip = new Vip();
		if (json.isNull(StringHelper.lookup(""))) {
			return null;
		}
		ArrayList<VipTag> vipList = new ArrayList<VipTag>();
		JSONArray vipArr = json.optJSONArray(StringHelper.lookup(""));
		for (int i = 0; i < vipArr.length(); i++) {
			JSONObject object = vipArr.optJSONObject(i);
			VipTag tag = new VipTag();
			tag.setId(object.optLong(StringHelper.lookup("")));
			tag.setMonths(object.optInt(StringHelper.lookup("")));
			tag.setOriginalPrice(object.optDouble(StringHelper.lookup("")));
			tag.setPrice(object.optDouble(StringHelper.lookup("")));
			tag.setName(object.optString(StringHelper.lookup("")));
			tag.setDays(object.optInt(StringHelper.lookup("")));
			tag.setTitle(object.optString(StringHelper.lookup("")));
			tag.setSubtitle(object.optString(StringHelper.lookup("")));
			tag.setDescription(object.optString(StringHelper.lookup("")));
			tag.setIconUrl(object.optString(StringHelper.lookup("")));
			tag.setTagText(object.optString(StringHelper.lookup("")));
			tag.setTagColor(object.optString(StringHelper.lookup("")));
			tag.setType(object.optInt(StringHelper.lookup("")));
			tag.setLevel(object.optInt(StringHelper.lookup("")));
			tag.setDiscount(object.optInt(StringHelper.lookup("")));
			tag.setRemark(object.optString(StringHelper.lookup("")));
			vipList.add(tag);
		}
		vip.setVipTags(vipList);

		if (!json.isNull(StringHelper.lookup(""))) {
			ArrayList<Privileges> privilegesList = new ArrayList<Privileges>();
			JSONArray privilegesArr = json
					.optJSONArray(StringHelper.lookup(""));
			for (int i = 0; i < privilegesArr.length(); i++) {
				JSONObject object = privilegesArr.optJSONObject(i);
				Privileges privilege = new Privileges();
				ArrayList<String> iconUrls = new ArrayList<String>();
				JSONArray iconUrlsArr = object
						.optJSONArray(StringHelper.lookup(""));
				for (int j = 0; j < iconUrlsArr.length(); j++) {
					iconUrls.add(iconUrlsArr.optString(j));
				}
				privilege.setIconUrls(iconUrls);
				privilege.setTitle(object.optString(StringHelper.lookup("")));
				privilege.setName(object.optString(StringHelper.lookup("")));
				privilegesList.add(privilege);
			}
			vip.setPrivileges(privilegesList);
		}

		if (!json.isNull(StringHelper.lookup(""))) {
			ArrayList<PhoneBillName> phoneBillNameList = new ArrayList<PhoneBillName>();
			JSONArray phoneBillNameArr = json
					.optJSONArray(StringHelper.lookup(""));
			for (int i = 0; i < phoneBillNameArr.length(); i++) {
				JSONObject object = phoneBillNameArr.optJSONObject(i);
				PhoneBillName name = new PhoneBillName();
				name.setId(object.optInt(StringHelper.lookup("")));
				name.setName(object.optString(StringHelper.lookup("")));
				name.setDescription(object.optString(StringHelper.lookup("")));
				phoneBillNameList.add(name);
			}
			vip.setPhoneBillNames(phoneBillNameList);
		}

		if (!json.isNull(StringHelper.lookup(""))) {
			JSONObject object = json
					.optJSONObject(StringHelper.lookup(""));
			UserCashCoupon userCashCoupon = new UserCashCoupon();
			userCashCoupon.setId(object.optLong(StringHelper.lookup("")));
			userCashCoupon.setUserId(object.optLong(StringHelper.lookup("")));
			userCashCoupon.setAmount(object.optInt(StringHelper.lookup("")));
			userCashCoupon.setName(object.optString(StringHelper.lookup("")));
			userCashCoupon.setMinSpend(object.optInt(StringHelper.lookup("")));
			userCashCoupon.setState(object.optInt(StringHelper.lookup("")));
			userCashCoupon.setExpireTime(object.optString(StringHelper.lookup("")));
			userCashCoupon.setType(object.optInt(StringHelper.lookup("")));
			vip.setCashCoupon(userCashCoupon);
		}
		return vip;
	}

	public static List<User> parseUserList(JSONObject json) {
		List<User> users = new ArrayList<User>();
		if (json.isNull(StringHelper.lookup(""))) {
			return null;
		}
		JSONArray recommendArr = json.optJSONArray(StringHelper.lookup(""));
		for (int i = 0; i < recommendArr.length(); i++) {
			JSONObject object = recommendArr.optJSONObject(i);
			User user = new User();
			user.setNickname(object.optString(StringHelper.lookup("")));
			user.setHeadUrl(object.optString(StringHelper.lookup("")));
			user.setAge(Integer.valueOf(object.optInt(StringHelper
					.lookup(""))));
			user.setSignature(object.optString(StringHelper.lookup("")));
			user.setSex(Integer.valueOf(object.optInt(StringHelper.lookup(""))));
			user.setHeight(Integer.valueOf(object.optInt(StringHelper.lookup(""))));
			user.setVipLevel(Integer.valueOf(object.optInt(StringHelper.lookup(""))));
			user.setUserId(Long.valueOf(object.optLong(StringHelper.lookup(""))));
			user.setOnlineState(Integer.valueOf(object.optInt(StringHelper
					.lookup(""))));
			user.setCharmValue(Integer.valueOf(object.optInt(StringHelper
					.lookup(""))));
			user.setDistance(Double.valueOf(object.optDouble(StringHelper.lookup(""))));
			users.add(user);
		}
		return users;
	}
}
