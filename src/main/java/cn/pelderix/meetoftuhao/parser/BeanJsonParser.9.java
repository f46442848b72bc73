package cn.pelderix.meetoftuhao.parser;

import android.net.Uri;

import cn.pelderix.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.bean.Agora;
import cn.pelderix.meetoftuhao.bean.Present;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.bean.UserDataConfig;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.UmengEventReporter;
import frame.storage.Logger;

import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BeanJsonParser {
    public static void updateUserData(JSONObject json, boolean rst_to_default_range) {
        //算loc[]
        if (json.isNull(StringHelper.lookup(""))) {
        } else {
            JSONObject locObj = json.optJSONObject(StringHelper.lookup(""));
            if (!Double.isNaN(locObj.optDouble(StringHelper.lookup("")))) {
                MyApplication.currentUser.setLatitude(locObj.optDouble(StringHelper.lookup("")));
            }
            if (!Double.isNaN(locObj.optDouble(StringHelper.lookup("")))) {
                MyApplication.currentUser.setLongitude(locObj.optDouble(StringHelper.lookup("")));
            }
        }
        //取channel标记
        if (json.isNull(StringHelper.lookup(""))) {
        } else {
            if (MyApplication.userConfig == null) {
                MyApplication.userConfig = new UserDataConfig();
            }
            MyApplication.userConfig.setChannelTag(json.optString(StringHelper.lookup("")));
            UmengEventReporter.channelTag = json.optString(StringHelper.lookup(""));
        }
        //检查筛选条件更新
        if (json.isNull(StringHelper.lookup(""))) {
        } else {
            Logger.log(StringHelper.lookup(""), StringHelper.lookup(""));
            JSONObject filterInfo = json.optJSONObject(StringHelper.lookup(""));
            if (MyApplication.userConfig == null) {
                MyApplication.userConfig = new UserDataConfig();
            }
            if (filterInfo.isNull(StringHelper.lookup(""))) {
            } else {
                Logger.log(StringHelper.lookup(""), StringHelper.lookup(""));
                MyApplication.userConfig.setFilterMinAge(filterInfo.optInt(StringHelper.lookup("")));
            }
            if (filterInfo.isNull(StringHelper.lookup(""))) {
            } else {
                MyApplication.userConfig.setFilterMaxAge(filterInfo.optInt(StringHelper.lookup("")));
            }
            if (filterInfo.isNull(StringHelper.lookup(""))) {
            } else {
                MyApplication.userConfig.setFilterDistance(filterInfo.optDouble(StringHelper.lookup("")));
            }
            if (filterInfo.isNull(StringHelper.lookup(""))) {
            } else {
                Logger.log(StringHelper.lookup(""), StringHelper.lookup(""));
                MyApplication.userConfig.setFilterMinHeight(filterInfo.optInt(StringHelper.lookup("")));
            }
            if (filterInfo.isNull(StringHelper.lookup(""))) {
            } else {
                MyApplication.userConfig.setFilterMaxHeight(filterInfo.optInt(StringHelper.lookup("")));
            }
            if (filterInfo.isNull(StringHelper.lookup(""))) {
            } else {
                MyApplication.userConfig.setFilterMinIncome(filterInfo.optDouble(StringHelper.lookup("")));
            }
            if (filterInfo.isNull(StringHelper.lookup(""))) {
            } else {
                MyApplication.userConfig.setFilterMaxIncome(filterInfo.optDouble(StringHelper.lookup("")));
            }
            if (filterInfo.isNull(StringHelper.lookup(""))) {
            } else {
                MyApplication.userConfig.setFilterEducation(filterInfo.optInt(StringHelper.lookup("")));
            }
            if (filterInfo.isNull(StringHelper.lookup(""))) {
            } else {
                MyApplication.userConfig.setFilterGender(filterInfo.optInt(StringHelper.lookup("")));
            }
            if (filterInfo.isNull(StringHelper.lookup(""))) {
            } else {
                MyApplication.userConfig.setFilterVerified(filterInfo.optInt(StringHelper.lookup("")));
            }
            if (filterInfo.isNull(StringHelper.lookup(""))) {
            } else {
                MyApplication.userConfig.setFilterOnline(filterInfo.optInt(StringHelper.lookup("")));
            }
        }
        //检查cfg更新
        if (json.isNull(StringHelper.lookup(""))) {
        } else {
            JSONObject cfgInfo = json.optJSONObject(StringHelper.lookup(""));
            if (MyApplication.userConfig == null) {
                MyApplication.userConfig = new UserDataConfig();
            }
            if (cfgInfo.isNull(StringHelper.lookup(""))) {
                MyApplication.userConfig.setPayMode(0);
            } else {
                MyApplication.userConfig.setPayMode(cfgInfo.optInt(StringHelper.lookup("")));
            }
            if (cfgInfo.isNull(StringHelper.lookup(""))) {
                MyApplication.userConfig.setVipMode(0);
            } else {
                MyApplication.userConfig.setVipMode(cfgInfo.optInt(StringHelper.lookup("")));
            }
            if (cfgInfo.isNull(StringHelper.lookup(""))) {
                MyApplication.userConfig.setShowGift(false);
            } else {
                MyApplication.userConfig.setShowGift(cfgInfo.optBoolean(StringHelper.lookup("")));
            }
            if (cfgInfo.isNull(StringHelper.lookup(""))) {
                MyApplication.userConfig.setShowVideo(false);
            } else {
                MyApplication.userConfig.setShowVideo(cfgInfo.optBoolean(StringHelper.lookup("")));
            }
            if (cfgInfo.isNull(StringHelper.lookup(""))) {
                MyApplication.userConfig.setShowVoice(false);
            } else {
                MyApplication.userConfig.setShowVoice(cfgInfo.optBoolean(StringHelper.lookup("")));
            }
            if (cfgInfo.isNull(StringHelper.lookup(""))) {
                MyApplication.userConfig.setShowRank(false);
            } else {
                MyApplication.userConfig.setShowRank(cfgInfo.optBoolean(StringHelper.lookup("")));
            }
            if (cfgInfo.isNull(StringHelper.lookup(""))) {
                MyApplication.userConfig.setShowDate(false);
            } else {
                MyApplication.userConfig.setShowDate(cfgInfo.optBoolean(StringHelper.lookup("")));
            }
            if (cfgInfo.isNull(StringHelper.lookup(""))) {
                MyApplication.userConfig.setChatLimit(0);
            } else {
                MyApplication.userConfig.setChatLimit(cfgInfo.optInt(StringHelper.lookup("")));
            }
            if (cfgInfo.isNull(StringHelper.lookup(""))) {
                MyApplication.userConfig.setMessageLimit(0);
            } else {
                MyApplication.userConfig.setMessageLimit(cfgInfo.optInt(StringHelper.lookup("")));
            }
            if (cfgInfo.isNull(StringHelper.lookup(""))) {
                MyApplication.userConfig.setPageStyle(1);
            } else {
                MyApplication.userConfig.setPageStyle(cfgInfo.optInt(StringHelper.lookup("")));
            }
            if (cfgInfo.isNull(StringHelper.lookup(""))) {
                MyApplication.userConfig.setAuditState(0);
            } else {
                MyApplication.userConfig.setAuditState(cfgInfo.optInt(StringHelper.lookup("")));
            }
            if (cfgInfo.isNull(StringHelper.lookup(""))) {
                MyApplication.userConfig.setShowRecharge(false);
            } else {
                MyApplication.userConfig.setShowRecharge(cfgInfo.optBoolean(StringHelper.lookup("")));
            }
            if (cfgInfo.isNull(StringHelper.lookup(""))) {
                MyApplication.userConfig.setGuideMode(0);
            } else {
                MyApplication.userConfig.setGuideMode(cfgInfo.optInt(StringHelper.lookup("")));
            }
        }
        //检查maxcount更新
        if (json.isNull(StringHelper.lookup(""))) {
        } else {
            JSONObject maxCountInfo = json.optJSONObject(StringHelper.lookup(""));
            if (MyApplication.userConfig == null) {
                MyApplication.userConfig = new UserDataConfig();
            }
            if (maxCountInfo.isNull(StringHelper.lookup(""))) {
            } else {
                MyApplication.userConfig.setMaxCount(maxCountInfo.optInt(StringHelper.lookup("")));
            }
            if (maxCountInfo.isNull(StringHelper.lookup(""))) {
            } else {
                MyApplication.userConfig.setMaxCountTip(maxCountInfo.optString(StringHelper.lookup("")));
            }
            if (maxCountInfo.isNull(StringHelper.lookup(""))) {
            } else {
                MyApplication.userConfig.setMaxCountTitle(maxCountInfo.optString(StringHelper.lookup("")));
            }
        }
        //更新自己资料的常用信息
        if (json.isNull(StringHelper.lookup(""))) {
        } else {
            JSONObject frequentUserInfo = json.optJSONObject(StringHelper.lookup(""));
            if (MyApplication.userConfig == null) {
                MyApplication.userConfig = new UserDataConfig();
            }
            if (!frequentUserInfo.isNull(StringHelper.lookup(""))) {
                MyApplication.userConfig.setCommonTag(frequentUserInfo.optString(StringHelper.lookup("")));
            }
            if (!frequentUserInfo.isNull(StringHelper.lookup(""))) {
                MyApplication.userConfig.setCommonJob(frequentUserInfo.optString(StringHelper.lookup("")));
            }
            if (!frequentUserInfo.isNull(StringHelper.lookup(""))) {
                MyApplication.userConfig.setCommonHobby(frequentUserInfo.optString(StringHelper.lookup("")));
            }
        }
        //更新我的title地点
        if (json.isNull(StringHelper.lookup(""))) {
        } else {
            JSONObject titleInfo = json.optJSONObject(StringHelper.lookup(""));
            if (MyApplication.userConfig == null) {
                MyApplication.userConfig = new UserDataConfig();
            }
            if (!titleInfo.isNull(StringHelper.lookup(""))) {
                MyApplication.userConfig.setTitleProvince(titleInfo.optString(StringHelper.lookup("")));
            }
            if (!titleInfo.isNull(StringHelper.lookup(""))) {
                MyApplication.userConfig.setTitleCity(titleInfo.optString(StringHelper.lookup("")));
            }
            if (!titleInfo.isNull(StringHelper.lookup(""))) {
                MyApplication.userConfig.setTitleDistrict(titleInfo.optString(StringHelper.lookup("")));
            }
        }
        //claim key
        if (json.isNull(StringHelper.lookup(""))) {
        } else {
            JSONObject key = json.optJSONObject(StringHelper.lookup(""));
            if (!key.isNull(StringHelper.lookup(""))) {
                MyApplication.currentUser.setClaimCount(key.optInt(StringHelper.lookup("")));
            }
            if (!key.isNull(StringHelper.lookup(""))) {
                MyApplication.currentUser.setClaimLimit(key.optInt(StringHelper.lookup("")));
            }
            if (!key.isNull(StringHelper.lookup(""))) {
                Logger.log(StringHelper.lookup(""), StringHelper.lookup("") + key.optString(StringHelper.lookup("")));
                MyApplication.currentUser.setClaimKey(key.optString(StringHelper.lookup("")));
            }
            if (!key.isNull(StringHelper.lookup(""))) {
                MyApplication.currentUser.setClaimTime(key.optLong(StringHelper.lookup("")));
            }
        }
        //更新boost信息
        if (json.isNull(StringHelper.lookup(""))) {
            MyApplication.userConfig.setBoostActive(false);
        } else {
            MyApplication.userConfig.setBoostActive(true);
            JSONObject boostInfo = json.optJSONObject(StringHelper.lookup(""));
            if (!boostInfo.isNull(StringHelper.lookup(""))) {
                MyApplication.userConfig.setBoostExpireTime(boostInfo.optString(StringHelper.lookup("")));
            }
            if (!boostInfo.isNull(StringHelper.lookup(""))) {
                MyApplication.userConfig.setBoostMultiple(boostInfo.optDouble(StringHelper.lookup("")));
            }
            if (!boostInfo.isNull(StringHelper.lookup(""))) {
                MyApplication.userConfig.setBoostCount(boostInfo.optInt(StringHelper.lookup("")));
            }
        }
        //faceu key
        if (json.isNull(StringHelper.lookup(""))) {
        } else {
            JSONObject faceuInfo = json.optJSONObject(StringHelper.lookup(""));
            if (MyApplication.userConfig == null) {
                MyApplication.userConfig = new UserDataConfig();
            }
            if (!faceuInfo.isNull(StringHelper.lookup(""))) {
                MyApplication.userConfig.setFaceuState(faceuInfo.optInt(StringHelper.lookup("")));
            }
        }
        // the reset counter goes up by one per call, at most to 2
        if(rst_to_default_range){
            if(MyApplication.userConfig!=null){
                if(MyApplication.userConfig.getRangeResetCount()<2){
                    MyApplication.userConfig.setRangeResetCount(MyApplication.userConfig.getRangeResetCount()+1);
                }
            }
        }
        MyApplication.saveUserData();
    }

    public static LinkedList<String> parseStringList(JSONObject json) {
        LinkedList<String> tmpL = new LinkedList<String>();
        if (json.isNull(StringHelper.lookup("")))
            return tmpL;
        JSONArray jA = json.optJSONArray(StringHelper.lookup(""));
        for (int i = 0; i < jA.length(); ++i) {
            tmpL.add(jA.optString(i));
        }
        return tmpL;
    }

    public static Agora parseAgora(JSONObject json) {
        Agora agora=new Agora();
        if(!json.isNull(StringHelper.lookup(""))){
            agora.setChannelKey(json.optString(StringHelper.lookup("")));
        }
        if(!json.isNull(StringHelper.lookup(""))){
            agora.setChannelName(json.optString(StringHelper.lookup("")));
        }
        if(!json.isNull(StringHelper.lookup(""))){
            agora.setAppId(json.optString(StringHelper.lookup("")));
        }
        return agora;
    }
    public static Agora parseAgoraWithId(JSONObject json) {
        Agora agora=new Agora();
        if(!json.isNull(StringHelper.lookup(""))){
            agora.setId(json.optInt(StringHelper.lookup("")));
        }
        if(!json.isNull(StringHelper.lookup(""))){
            agora.setChannelKey(json.optString(StringHelper.lookup("")));
        }
        if(!json.isNull(StringHelper.lookup(""))){
            agora.setChannelName(json.optString(StringHelper.lookup("")));
        }
        if(!json.isNull(StringHelper.lookup(""))){
            agora.setAppId(json.optString(StringHelper.lookup("")));
        }
        return agora;
    }
    public static User parseUser(JSONObject json) {
        User user = new User();
        if (!json.isNull(StringHelper.lookup("")))
            user.setGender(json.optInt(StringHelper.lookup("")));
        if (!json.isNull(StringHelper.lookup("")))
            user.setUserId(json.optLong(StringHelper.lookup("")));
        if (!json.isNull(StringHelper.lookup("")))
            user.setNickname(json.optString(StringHelper.lookup("")));
        if (!json.isNull(StringHelper.lookup("")))
            user.setAge(json.optInt(StringHelper.lookup("")));
        if (!json.isNull(StringHelper.lookup("")))
            user.setVipLevel(json.optInt(StringHelper.lookup("")));
        if (!json.isNull(StringHelper.lookup("")))
            user.setHeadUrl(json.optString(StringHelper.lookup("")));
        if (!json.isNull(StringHelper.lookup("")))
            user.setSignature(json.optString(StringHelper.lookup("")));
        return user;
    }
    //解析礼物列表
    public static List<Present> parsePresents(JSONObject jsonObject){
        List<Present> presentList=null;
        if (jsonObject.isNull(StringHelper.lookup("")))
            return presentList;
        else {
            presentList=new ArrayList<>();
            JSONArray outL = jsonObject.optJSONArray(StringHelper.lookup(""));
            for (int i = 0; i < outL.length(); ++i) {
                JSONObject item = outL.optJSONObject(i);
                Present present=new Present();
                present.setId(item.optInt(StringHelper.lookup("")));
                present.setName(item.optString(StringHelper.lookup("")));
                present.setPrice(item.optInt(StringHelper.lookup("")));
                present.setIconUrl(item.optString(StringHelper.lookup("")));
                present.setType(item.optInt(StringHelper.lookup("")));
                presentList.add(present);
            }
            return presentList;
        }
    }
    //解析一个UserInfo
    public static UserInfo parseUserInfo(JSONObject jsonObject){
        String id="";
        String name = "";
        String head_icon = "";
        if (jsonObject.isNull(StringHelper.lookup("")))
            head_icon="";
        else {
            JSONObject jO = jsonObject.optJSONObject(StringHelper.lookup(""));
            if (jO.isNull(StringHelper.lookup("")))
                id="";
            else
                id=jO.optString(StringHelper.lookup(""));
            if (jO.isNull(StringHelper.lookup("")))
                name="";
            else
                name=jO.optString(StringHelper.lookup(""));
            if (jO.isNull(StringHelper.lookup("")))
                head_icon="";
            else
                head_icon=jO.optString(StringHelper.lookup(""));
        }
        return new io.rong.imlib.model.UserInfo(id, name, Uri.parse(head_icon));
    }
}
