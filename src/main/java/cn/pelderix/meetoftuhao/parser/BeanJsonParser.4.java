package cn.pelderix.meetoftuhao.parser;

import cn.pelderix.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.bean.DateTheme;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.PayTag;
import cn.pelderix.meetoftuhao.bean.PersonalHome;
import cn.pelderix.meetoftuhao.bean.Pic;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.bean.Video;

import frame.base.bean.PageList;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class BeanJsonParser {
    public static PersonalHome parsePersonalHome(JSONObject json) {
        PersonalHome ph = new PersonalHome();
        JSONObject object = json.optJSONObject(StringHelper.lookup(""));
        User u = new User();
        u.setPhone(object.optLong(StringHelper.lookup("")));
        u.setProvince(optStringOrNull(object,StringHelper.lookup("")));
        if(!object.isNull(StringHelper.lookup("")))
            u.setGender(object.optInt(StringHelper.lookup("")));
        u.setCountry(optStringOrNull(object,StringHelper.lookup("")));
        u.setEthnicity(optStringOrNull(object,StringHelper.lookup("")));
        if(object.isNull(StringHelper.lookup("")))
            u.setLatitude(Double.valueOf(StringHelper.lookup("")));
        else
            u.setLatitude(object.optDouble(StringHelper.lookup("")));

        if(object.isNull(StringHelper.lookup("")))
            u.setLongitude(Double.valueOf(StringHelper.lookup("")));
        else
            u.setLongitude(object.optDouble(StringHelper.lookup("")));

        u.setSchool(object.optString(StringHelper.lookup("")));
        u.setCompany(object.optString(StringHelper.lookup("")));
        u.setChildren(object.optInt(StringHelper.lookup("")));
        u.setSalary(object.optInt(StringHelper.lookup("")));
        u.setIncome(object.optInt(StringHelper.lookup("")));
        u.setAge(object.optInt(StringHelper.lookup("")));
        u.setHeight(object.optInt(StringHelper.lookup("")));
        u.setWeight(object.optInt(StringHelper.lookup("")));
        if(!object.isNull(StringHelper.lookup("")))
            u.setSavings(object.optDouble(StringHelper.lookup("")));
        if(!object.isNull(StringHelper.lookup("")))
            u.setDebt(object.optDouble(StringHelper.lookup("")));
        u.setHometown(object.optString(StringHelper.lookup("")));
        u.setBirthplace(object.optString(StringHelper.lookup("")));
        u.setBloodType(object.optString(StringHelper.lookup("")));
        u.setNote(object.optString(StringHelper.lookup("")));
        u.setRemark(object.optString(StringHelper.lookup("")));
        u.setZodiac(object.optString(StringHelper.lookup("")));
        u.setConstellation(object.optString(StringHelper.lookup("")));
        u.setSmoking(object.optInt(StringHelper.lookup("")));
        u.setIncome(object.optInt(StringHelper.lookup("")));
        u.setOccupation(object.optString(StringHelper.lookup("")));
        if(object.isNull(StringHelper.lookup("")))
            u.setDistance(Double.valueOf(StringHelper.lookup("")));
        else
            u.setDistance(object.optDouble(StringHelper.lookup("")));
        if(object.isNull(StringHelper.lookup("")))
            u.setPoints(1);
        else
            u.setPoints(object.optInt(StringHelper.lookup("")));

        ph.setFollowerCount(object.optLong(StringHelper.lookup("")));
        ph.setFollowingCount(object.optLong(StringHelper.lookup("")));
        ph.setDateCount(Integer.valueOf(object.optInt(StringHelper.lookup(""))));
        ph.setIntroduction(object.optString(StringHelper.lookup("")));
        if(!object.isNull(StringHelper.lookup("")))
            ph.setCharmValue(object.optDouble(StringHelper.lookup("")));
        else
            ph.setCharmValue(0d);
        u.setLastLoginTime(object.optLong(StringHelper.lookup("")));
        u.setUpdateTime(object.optLong(StringHelper.lookup("")));
        u.setExpireTime(object.optLong(StringHelper.lookup("")));
        u.setVipExpireTime(object.optLong(StringHelper.lookup("")));
        u.setLastActiveTime(object.optLong(StringHelper.lookup("")));
        u.setMaxHeight(object.optInt(StringHelper.lookup("")));
        u.setMinHeight(object.optInt(StringHelper.lookup("")));
        u.setRank(object.optInt(StringHelper.lookup("")));

        JSONArray jsonArray = json.optJSONArray(StringHelper.lookup(""));
        ConcurrentHashMap<Integer, Goods> goodMap = new ConcurrentHashMap<Integer, Goods>();
        if(jsonArray != null && jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject good = jsonArray.optJSONObject(i);
                Goods g = new Goods();
                g.setId(good.optLong(StringHelper.lookup("")));
                g.setOwnerId(good.optLong(StringHelper.lookup("")));
                g.setName(good.optString(StringHelper.lookup("")));
                g.setImageUrl(good.optString(StringHelper.lookup("")));
                g.setPrice(good.optInt(StringHelper.lookup("")));
                g.setType(good.optInt(StringHelper.lookup("")));
                g.setCount(good.optInt(StringHelper.lookup("")));
                g.setStatus(good.optInt(StringHelper.lookup("")));
                g.setCategory(good.optInt(StringHelper.lookup("")));
                g.setSortOrder(good.optInt(StringHelper.lookup("")));
                if(good.isNull(StringHelper.lookup(""))) {
                    g.setRatio(Double.valueOf(StringHelper.lookup("")));
                }else{
                    g.setRatio(good.optDouble(StringHelper.lookup("")));
                }
                goodMap.put(g.getGoodsType(),g);
            }
        }
        u.setGoodsMap(goodMap);
        JSONObject appointmentMessage = json.optJSONObject(StringHelper.lookup(""));
        AppointmentMessage am = new AppointmentMessage();
        am.setDistrict(appointmentMessage.optString(StringHelper.lookup("")));
        am.setHobby(appointmentMessage.optString(StringHelper.lookup("")));
        am.setJoinedCount(appointmentMessage.optInt(StringHelper.lookup("")));
        am.setTag(appointmentMessage.optString(StringHelper.lookup("")));
        am.setCity(appointmentMessage.optString(StringHelper.lookup("")));
        am.setCount(appointmentMessage.optInt(StringHelper.lookup("")));
        if(!json.isNull(StringHelper.lookup(""))){
            JSONObject dynamicJson = json.optJSONObject(StringHelper.lookup(""));
            Dynamic dynamic = new Dynamic();
            if(!dynamicJson.isNull(StringHelper.lookup(""))){
                dynamic.setImageUrl(dynamicJson.optString(StringHelper.lookup("")));
            }else{
                dynamic.setImageUrl("");
            }
            dynamic.setContent(dynamicJson.optString(StringHelper.lookup("")));
            dynamic.setTime(dynamicJson.optString(StringHelper.lookup("")));
            dynamic.setLocation(dynamicJson.optString(StringHelper.lookup("")));
            ph.setDynamic(dynamic);
        }

        if(!json.isNull(StringHelper.lookup(""))){
            JSONObject dateJson = json.optJSONObject(StringHelper.lookup(""));
            DateTheme d = new DateTheme();
            d.setId(dateJson.optLong(StringHelper.lookup("")));
            d.setName(dateJson.optString(StringHelper.lookup("")));
            d.setImageUrl(dateJson.optString(StringHelper.lookup("")));
            d.setDescription(dateJson.optString(StringHelper.lookup("")));
            ph.setDateTheme(d);
        }
        JSONObject infoIds = json.optJSONObject(StringHelper.lookup(""));
        JSONArray imgIds = infoIds.optJSONArray(StringHelper.lookup(""));
        if(imgIds != null && imgIds.length() > 0){
            String[] ids = new String[imgIds.length()];
            for(int i = 0; i < imgIds.length(); i++){
                ids[i] = imgIds.optString(i);
            }
            ph.setImageIds(ids);
        }
        JSONArray pics = json.optJSONArray(StringHelper.lookup(""));
        List<Pic> list = new ArrayList<Pic>();
        if(pics != null && pics.length() > 0) {
            for (int i = 0; i < pics.length(); i++) {
                JSONObject pic = pics.optJSONObject(i);
                Pic img = new Pic();
                img.setUrl(pic.optString(StringHelper.lookup("")));
                img.setPicType(Integer.valueOf(pic.optInt(StringHelper.lookup(""))));
                list.add(img);
            }
        }
        ph.setPics(list);
        ph.setUser(u);
        ph.setImageCount(Integer.valueOf(infoIds.optInt(StringHelper.lookup(""))));
        ph.setAppointmentMessage(am);
        // negative counts are shown as zero
        if(appointmentMessage.optInt(StringHelper.lookup(""))<0){
            ph.setJoinCount(Integer.valueOf(0));
        }else{
            ph.setJoinCount(Integer.valueOf(appointmentMessage.optInt(StringHelper.lookup(""))));
        }
        if(appointmentMessage.optInt(StringHelper.lookup(""))<0){
            ph.setDateCount(Integer.valueOf(0));
        }else{
            ph.setDateCount(Integer.valueOf(appointmentMessage.optInt(StringHelper.lookup(""))));
        }
        int videos_count = json.optInt(StringHelper.lookup(""));
        ph.setVideoCount(Integer.valueOf(videos_count));
        int voice_count = json.optInt(StringHelper.lookup(""));
        ph.setVoiceCount(Integer.valueOf(voice_count));
        int billboard_count = json.optInt(StringHelper.lookup(""));
        ph.setBillboardCount(Integer.valueOf(billboard_count));
        return ph;
    }

    public static List<Pic> parsePics(JSONObject json){
        List<Pic> picList = new ArrayList<Pic>();
        if(!json.isNull(StringHelper.lookup(""))){
            JSONArray arr = json.optJSONArray(StringHelper.lookup(""));
            if(arr==null||arr.length()==0){
                return picList;
            }
            for(int i=0;i<arr.length();i++){
                JSONObject obj = arr.optJSONObject(i);
                Pic pic = new Pic();
                pic.setId(obj.optLong(StringHelper.lookup("")));
                pic.setSmallUrl(obj.optString(StringHelper.lookup("")));
                pic.setBigUrl(obj.optString(StringHelper.lookup("")));
                pic.setUserId(obj.optLong(StringHelper.lookup("")));
                pic.setWidth(obj.optInt(StringHelper.lookup("")));
                pic.setHeight(obj.optInt(StringHelper.lookup("")));
                pic.setStatus(obj.optInt(StringHelper.lookup("")));
                pic.setPrivacy(obj.optInt(StringHelper.lookup("")));
                pic.setLikeCount(obj.optInt(StringHelper.lookup("")));
                picList.add(pic);
            }
        }
        return picList;
    }

    public static List<Video> parseVideos(JSONObject json){
        List<Video> videoList = new ArrayList<Video>();
        if(!json.isNull(StringHelper.lookup(""))){
            JSONArray arr = json.optJSONArray(StringHelper.lookup(""));
            if(arr==null||arr.length()==0){
                return videoList;
            }
            for(int i=0;i<arr.length();i++){
                JSONObject obj = arr.optJSONObject(i);
                Video video = new Video();
                video.setId(obj.optLong(StringHelper.lookup("")));
                video.setUrl(obj.optString(StringHelper.lookup("")));
                video.setCoverUrl(obj.optString(StringHelper.lookup("")));
                video.setUserId(obj.optLong(StringHelper.lookup("")));
                video.setDuration(obj.optInt(StringHelper.lookup("")));
                videoList.add(video);
            }
        }
        return videoList;
    }

    public static PageList<User> parseUserPage(JSONObject json) {
        PageList<User> page = new PageList<User>();
        Vector<User> users = new Vector<User>();
        page.setList(users);
        if(json.isNull(StringHelper.lookup("")))
            return page;
        JSONArray array = json.optJSONArray(StringHelper.lookup(""));
        if(array != null){
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);
                User u = new User();
                u.setPhone(object.optLong(StringHelper.lookup("")));
                u.setProvince(object.optString(StringHelper.lookup("")));
                u.setSmoking(object.optInt(StringHelper.lookup("")));
                u.setGender(object.optInt(StringHelper.lookup("")));
                u.setCountry(object.optString(StringHelper.lookup("")));
                u.setAge(object.optInt(StringHelper.lookup("")));
                u.setSalary(object.optInt(StringHelper.lookup("")));
                u.setHeight(object.optInt(StringHelper.lookup("")));
                u.setCompany(object.optString(StringHelper.lookup("")));
                u.setVerified(object.optInt(StringHelper.lookup("")));
                u.setIncome(object.optInt(StringHelper.lookup("")));
                if(object.isNull(StringHelper.lookup("")))
                    u.setDistance(Double.valueOf(StringHelper.lookup("")));
                else
                    u.setDistance(object.optDouble(StringHelper.lookup("")));
                u.setSignature(object.optString(StringHelper.lookup("")));
                u.setLevel(object.optInt(StringHelper.lookup("")));
                users.add(u);
            }
        }
        if(json.optBoolean(StringHelper.lookup(""),false)){
            page.setNextPage(json.optInt(StringHelper.lookup("")) + 1);
            page.setHasMore(true);
        }
        return page;
    }

    public static Vector<User> parseUsers(JSONObject json){
        Vector<User> users = new Vector<User>();
        JSONArray array = json.optJSONArray(StringHelper.lookup(""));
        if(array != null){
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);
                User u = new User();
                u.setPhone(object.optLong(StringHelper.lookup("")));
                u.setProvince(object.optString(StringHelper.lookup("")));
                u.setSmoking(object.optInt(StringHelper.lookup("")));
                u.setGender(object.optInt(StringHelper.lookup("")));
                u.setCountry(object.optString(StringHelper.lookup("")));
                u.setAge(object.optInt(StringHelper.lookup("")));
                u.setSalary(object.optInt(StringHelper.lookup("")));
                u.setHeight(object.optInt(StringHelper.lookup("")));
                u.setCompany(object.optString(StringHelper.lookup("")));
                u.setVerified(object.optInt(StringHelper.lookup("")));
                u.setSignature(object.optString(StringHelper.lookup("")));
                users.add(u);
            }
        }
        return users;
    }

    public static Vector<PayTag> parsePayTags(JSONObject json) {
        Vector<PayTag> tags = new Vector<PayTag>();
        JSONArray array = json.optJSONArray(StringHelper.lookup(""));
        if(array != null){
            for(int i=0;i<array.length();i++){
                JSONObject object = array.optJSONObject(i);
                PayTag tag = new PayTag();
                tag.setId(object.optLong(StringHelper.lookup("")));
                tag.setTitle(optStringOrNull(object, StringHelper.lookup("")));
                tag.setContent(optStringOrNull(object,StringHelper.lookup("")));
                tag.setIcon(optStringOrNull(object,StringHelper.lookup("")));
                tags.add(tag);
            }
        }
        return tags;
    }

    public static PageList<Goods> parseGoodsPage2(JSONObject json) {

        PageList<Goods> goodsPage = new PageList<Goods>();
        Vector<Goods> goods = new Vector<Goods>();
        goodsPage.setList(goods);
        if(!json.isNull(StringHelper.lookup(""))){
            JSONArray array = json.optJSONArray(StringHelper.lookup(""));
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);
                Goods good = new Goods();
                good.setId(object.optLong(StringHelper.lookup("")));
                good.setName(object.optString(StringHelper.lookup("")));
                good.setImageUrl(object.optString(StringHelper.lookup("")));
                good.setPrice(object.optInt(StringHelper.lookup("")));
                good.setType(object.optInt(StringHelper.lookup("")));
                good.setCount(object.optInt(StringHelper.lookup("")));
                good.setStatus(object.optInt(StringHelper.lookup("")));
                good.setSoldCount(object.optInt(StringHelper.lookup("")));
                good.setStock(object.optInt(StringHelper.lookup("")));
                good.setDiscount(object.optInt(StringHelper.lookup("")));
                good.setCategory(object.optInt(StringHelper.lookup("")));
                good.setSortOrder(object.optInt(StringHelper.lookup("")));
                if(object.isNull(StringHelper.lookup(""))) {
                    good.setRatio(Double.valueOf(StringHelper.lookup("")));
                }else{
                    good.setRatio(object.optDouble(StringHelper.lookup("")));
                }
                if(!object.isNull(StringHelper.lookup(""))){
                    JSONObject userObj = object.optJSONObject(StringHelper.lookup(""));
                    User user = new User();
                    user.setPhone(userObj.optLong(StringHelper.lookup("")));
                    user.setProvince(userObj.optString(StringHelper.lookup("")));
                    good.setUser(user);
                }
                goods.add(good);
            }
        }
        goodsPage.setNextPage(json.optInt(StringHelper.lookup("")) + 1);
        goodsPage.setHasMore(json.optBoolean(StringHelper.lookup("")));
        return goodsPage;
    }

}
