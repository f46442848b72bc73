package cn.pelderix.meetoftuhao.parser;

import android.text.TextUtils;

import cn.pelderix.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.bean.Commodity;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.Label;
import cn.pelderix.meetoftuhao.bean.ReplyMessage;
import cn.pelderix.meetoftuhao.bean.UpdateInfo;
import cn.pelderix.meetoftuhao.bean.User;

import frame.base.bean.PageList;
import frame.storage.Logger;
import frame.storage.PrefsUtil;

import java.util.ArrayList;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Turns JSON pages of users, tags, labels, reply messages and update info
 * into their bean objects.
 */
public class BeanJsonParser {

    public static PageList<User> parseUserPageWithTotal(JSONObject object) {
        PageList<User> pageList = new PageList<User>();
        Vector<User> aData = new Vector<User>();
        pageList.setData(aData);

        if (!object.isNull(StringHelper.lookup(""))) {
            JSONArray infos = object.optJSONArray(StringHelper.lookup(""));
            if (infos != null) {
                for (int j = 0; j < infos.length(); j++) {
                    JSONObject jsonbean = infos.optJSONObject(j);
                    User bean = new User();
                    bean.setPhone(jsonbean.optLong(StringHelper.lookup("")));
                    bean.setProvince(jsonbean.optString(StringHelper.lookup("")));
                    bean.setSmoking(jsonbean.optInt(StringHelper.lookup("")));
                    bean.setGender(jsonbean.optInt(StringHelper.lookup("")));
                    bean.setCountry(jsonbean.optString(StringHelper.lookup("")));
                    bean.setEthnicity(jsonbean.optString(StringHelper.lookup("")));
                    bean.setAge(jsonbean.optInt(StringHelper.lookup("")));
                    bean.setSalary(jsonbean.optInt(StringHelper.lookup("")));
                    bean.setHeight(jsonbean.optInt(StringHelper.lookup("")));
                    bean.setIncome(jsonbean.optInt(StringHelper.lookup("")));
                    bean.setCompany(jsonbean.optString(StringHelper.lookup("")));
                    bean.setUserId(jsonbean.optLong(StringHelper.lookup("")));
                    bean.setFans(jsonbean.optInt(StringHelper.lookup("")));
                    bean.setFollowers(jsonbean.optInt(StringHelper.lookup("")));
                    // Missing distance falls back to a fixed default value
                    if (jsonbean.isNull(StringHelper.lookup(""))) {
                        bean.setDistance(Double.valueOf(StringHelper.lookup("")));
                    } else {
                        bean.setDistance(jsonbean.optDouble(StringHelper.lookup("")));
                    }
                    aData.add(bean);
                }
            }
            pageList.setPageIndex("" + object.optLong(StringHelper.lookup("")));
            pageList.setHasMore(object.optBoolean(StringHelper.lookup("")));
            Logger.log(StringHelper.lookup(""), "" + object.optBoolean(StringHelper.lookup("")));
        }
        return pageList;
    }

    public static PageList<User> parseUserPageWithFlag(JSONObject object) {
        PageList<User> pageList = new PageList<User>();
        Vector<User> aData = new Vector<User>();
        pageList.setData(aData);

        if (!object.isNull(StringHelper.lookup(""))) {
            JSONArray infos = object.optJSONArray(StringHelper.lookup(""));
            if (infos != null) {
                for (int j = 0; j < infos.length(); j++) {
                    JSONObject jsonbean = infos.optJSONObject(j);
                    User bean = new User();
                    bean.setPhone(jsonbean.optLong(StringHelper.lookup("")));
                    bean.setProvince(jsonbean.optString(StringHelper.lookup("")));
                    bean.setSmoking(jsonbean.optInt(StringHelper.lookup("")));
                    bean.setGender(jsonbean.optInt(StringHelper.lookup("")));
                    bean.setCountry(jsonbean.optString(StringHelper.lookup("")));
                    bean.setAge(jsonbean.optInt(StringHelper.lookup("")));
                    bean.setSalary(jsonbean.optInt(StringHelper.lookup("")));
                    bean.setHeight(jsonbean.optInt(StringHelper.lookup("")));
                    bean.setIncome(jsonbean.optInt(StringHelper.lookup("")));
                    bean.setCompany(jsonbean.optString(StringHelper.lookup("")));
                    // Missing distance falls back to a fixed default value
                    if (jsonbean.isNull(StringHelper.lookup(""))) {
                        bean.setDistance(Double
                                .valueOf(StringHelper.lookup("")));
                    } else {
                        bean.setDistance(jsonbean.optDouble(
                                StringHelper.lookup("")));
                    }
                    aData.add(bean);
                }
            }
            boolean hasMore = object.optBoolean(StringHelper.lookup(""), false);
            if (hasMore) {
                pageList.setPageIndex(object.optString(StringHelper.lookup("")));
                pageList.setHasMore(true);
            }
        }
        return pageList;
    }

    public static PageList<User> parseUserPageSimple(JSONObject object) {
        PageList<User> pageList = new PageList<User>();
        Vector<User> aData = new Vector<User>();
        pageList.setData(aData);

        if (!object.isNull(StringHelper.lookup(""))) {
            JSONArray infos = object.optJSONArray(StringHelper.lookup(""));
            if (infos != null) {
                for (int j = 0; j < infos.length(); j++) {
                    JSONObject jsonbean = infos.optJSONObject(j);
                    User bean = new User();
                    bean.setPhone(jsonbean.optLong(StringHelper.lookup("")));
                    bean.setProvince(jsonbean.optString(StringHelper.lookup("")));
                    bean.setCountry(jsonbean.optString(StringHelper.lookup("")));
                    bean.setAge(jsonbean.optInt(StringHelper.lookup("")));
                    aData.add(bean);
                }
            }
            boolean hasMore = object.optBoolean(StringHelper.lookup(""), false);
            if (hasMore) {
                pageList.setPageIndex("" + object.optLong(StringHelper.lookup("")));
                pageList.setHasMore(true);
            }
        }
        return pageList;
    }

    public static Vector<Commodity> parseTagList(JSONObject object) {
        Vector<Commodity> aData = new Vector<Commodity>();
        if (!object.isNull(StringHelper.lookup(""))) {
            JSONArray jsonArray = object.optJSONArray(StringHelper.lookup(""));
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonbean = jsonArray.optJSONObject(i);
                Commodity bean = new Commodity();
                bean.setId(jsonbean.optString(StringHelper.lookup("")));
                bean.setName(jsonbean.optString(StringHelper.lookup("")));
                aData.add(bean);
            }
        }
        return aData;
    }

    public static Vector<Label> parseLabelList(JSONObject object) {
        Vector<Label> aData = new Vector<Label>();
        if (!object.isNull(StringHelper.lookup(""))) {
            JSONArray jsonArray = object.optJSONArray(StringHelper.lookup(""));
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonbean = jsonArray.optJSONObject(i);
                Label bean = new Label();
                bean.setId(jsonbean.optString(StringHelper.lookup("")));
                bean.setText(jsonbean.optString(StringHelper.lookup("")));
                aData.add(bean);
            }
        }
        return aData;
    }

    /**
     * Parses the reply list; returns null when the list key is missing.
     */
    public static ArrayList<ReplyMessage> parseReplyMessageList(JSONObject object) {
        ArrayList<ReplyMessage> responseBean = new ArrayList<ReplyMessage>();
        if (object.isNull(StringHelper.lookup(""))) {
            responseBean = null;
        } else {
            JSONArray data = object.optJSONArray(StringHelper.lookup(""));
            for (int j = 0; j < data.length(); j++) {
                ReplyMessage info = new ReplyMessage();
                JSONObject jsonBean = data.optJSONObject(j);
                if (!jsonBean.isNull(StringHelper.lookup(""))) {
                    JSONObject jsonObject;
                    jsonObject = jsonBean.optJSONObject(StringHelper.lookup(""));
                    User user = new User();
                    user.setPhone(jsonObject.optLong(StringHelper.lookup("")));
                    user.setProvince(jsonObject.optString(StringHelper.lookup("")));
                    user.setGender(jsonObject.optInt(StringHelper.lookup("")));
                    user.setSmoking(jsonObject.optInt(StringHelper.lookup("")));
                    user.setCountry(jsonObject.optString(StringHelper.lookup("")));
                    user.setAge(jsonObject.optInt(StringHelper.lookup("")));
                    user.setHeight(jsonObject.optInt(StringHelper.lookup("")));
                    user.setSalary(jsonObject.optInt(StringHelper.lookup("")));
                    if (!jsonObject.isNull(StringHelper.lookup(""))) {
                        user.setWeight(jsonObject.optInt(StringHelper.lookup("")));
                    }
                    user.setIncome(jsonObject.optInt(StringHelper.lookup("")));
                    info.setUser(user);
                }
                if (!jsonBean.isNull(StringHelper.lookup(""))) {
                    JSONObject jsonObject = jsonBean.optJSONObject(StringHelper.lookup(""));
                    Goods goods = new Goods();
                    goods.setGoodsId(jsonObject.optLong(StringHelper.lookup("")));
                    goods.setImages(jsonObject.optString(StringHelper.lookup("")));
                    goods.setRemoved(jsonObject.optInt(StringHelper.lookup("")));
                    goods.setCurrency(jsonObject.optString(StringHelper.lookup("")));
                    goods.setNum(jsonObject.optInt(StringHelper.lookup("")));
                    // The string value is mapped to a numeric type: 1 or 2
                    if (TextUtils.equals(jsonObject.optString(StringHelper.lookup("")),
                            StringHelper.lookup(""))) {
                        goods.setType(1);
                    } else if (TextUtils.equals(jsonObject.optString(StringHelper.lookup("")),
                            StringHelper.lookup(""))) {
                        goods.setType(2);
                    }
                    goods.setPrice(jsonObject.optDouble(StringHelper.lookup("")));
                    info.setGoods(goods);
                }
                info.setContent(jsonBean.optString(StringHelper.lookup("")));
                info.setMessageId(jsonBean.optString(StringHelper.lookup("")));
                info.setDate(Integer.valueOf(jsonBean.optInt(StringHelper.lookup(""))));
                info.setStatus(jsonBean.optString(StringHelper.lookup("")));
                info.setTotal(Integer.valueOf(jsonBean.optInt(StringHelper.lookup(""))));
                info.setImage(jsonBean.optString(StringHelper.lookup("")));
                info.setDiscount(Integer.valueOf(jsonBean.optInt(StringHelper.lookup(""))));
                info.setDistance(Double.valueOf(jsonBean.optDouble(StringHelper.lookup(""))));
                info.setSendType(jsonBean.optInt(StringHelper.lookup("")));
                info.setReply(jsonBean.optString(StringHelper.lookup("")));
                info.setFlags(jsonBean.optInt(StringHelper.lookup("")));
                responseBean.add(info);
            }
        }
        return responseBean;
    }

    public static UpdateInfo parseUpdateInfo(JSONObject object) {
        UpdateInfo info = new UpdateInfo();
        info.setVersion(object.optString(StringHelper.lookup("")));
        info.setMessage(object.optString(StringHelper.lookup("")));
        info.setUrl(object.optString(StringHelper.lookup("")));
        info.setForceUpdate((object.optBoolean(StringHelper.lookup(""))));
        if (!object.isNull(StringHelper.lookup(""))) {
            PrefsUtil.putString(StringHelper.lookup(""),
                    object.optString(StringHelper.lookup("")));
        }
        return info;
    }

}
