package cn.pelderix.meetoftuhao.parser;

import cn.pelderix.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.bean.Comments;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.ReplyData;
import cn.pelderix.meetoftuhao.bean.User;

import frame.base.bean.PageList;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

// Parses appointment, appointment comment and goods page JSON into beans.
// Used members:
// AppointmentMessage.setFinished(boolean)
// AppointmentMessage.setAttendance(int)
// AppointmentMessage.setTag(String)
// AppointmentMessage.setRemaining(Integer)
// AppointmentMessage.setRating(Double)
// AppointmentMessage.setPhoto(String)
// AppointmentMessage.setCategory(String)
// AppointmentMessage.setCreateTime(long)
// AppointmentMessage.setGroupId(Long)
// AppointmentMessage.setType(Integer)
// AppointmentMessage.setHobby(String)
// AppointmentMessage.setPriority(Integer)
// AppointmentMessage.setMinAge(Integer)
// AppointmentMessage.setMaxAge(Integer)
// AppointmentMessage.setCity(String)
// AppointmentMessage.setCount(int)
// AppointmentMessage.setLatitude(Double)
// AppointmentMessage.setLongitude(Double)
// AppointmentMessage.setNote(String)
// AppointmentMessage.setBudget(Integer)
// AppointmentMessage.setStartTime(Long)
// AppointmentMessage.setEndTime(Long)
// AppointmentMessage.setLevel(Integer)
// AppointmentMessage.setFee(Double)
// AppointmentMessage.setDescription(String)
// AppointmentMessage.setDistance(double)
// AppointmentMessage.setExpireTime(long)
// AppointmentMessage.setSeatCount(Integer)
// AppointmentMessage.setQuota(Integer)
// AppointmentMessage.setJoinedCount(Integer)
// AppointmentMessage.setDistrict(String)
// AppointmentMessage.setDetail(String)
// AppointmentMessage.setLocation(String)
// AppointmentMessage.setUser(User)
// AppointmentMessage.setReply(ReplyData)
// AppointmentMessage.setRecentComments(List)
// AppointmentMessage.setAllComments(List)
// Comments.setUser(User)
// Comments.setLikes(Integer)
// Comments.setDislikes(Integer)
// Comments.setParentId(Long)
// Comments.setTargetId(Long)
// Comments.setNickname(String)
// Comments.setContent(String)
// Comments.setTime(String)
// Comments.setStatus(Integer)
// User.setPhone(Long)
// User.setProvince(String)
// User.setSmoking(Integer)
// User.setGender(Integer)
// User.setHeight(Integer)
// User.setCountry(String)
// User.setDistance(Double)
// User.setWeight(Integer)
// User.setAge(Integer)
// User.setSalary(Integer)
// User.setNote(String)
// User.setRemark(String)
// User.setIncome(Integer)
// User.setIntro(String)
// User.setLatitude(Double)
public class BeanJsonParser {

    public static AppointmentMessage parseAppointment(final JSONObject json) {
        final AppointmentMessage appointmentMessage = new AppointmentMessage();

        final User user = new User();

        if (!json.isNull(StringHelper.lookup("")))
            appointmentMessage.setFinished(json.optBoolean(StringHelper.lookup("")));
        else {
            return appointmentMessage;
        }

        JSONObject appointmentInfo = json.optJSONObject(StringHelper.lookup(""));
        appointmentMessage.setAttendance(appointmentInfo.optInt(StringHelper.lookup("")));
        appointmentMessage.setTag(appointmentInfo.optString(StringHelper.lookup("")));
        appointmentMessage.setRemaining(appointmentInfo.optInt(StringHelper.lookup("")));
        if (appointmentInfo.isNull(StringHelper.lookup(""))) appointmentMessage.setRating(Double.valueOf(StringHelper.lookup("")));
        else appointmentMessage.setRating(appointmentInfo.optDouble(StringHelper.lookup("")));

        appointmentMessage.setPhoto(appointmentInfo.optString(StringHelper.lookup("")));
        appointmentMessage.setCategory(appointmentInfo.optString(StringHelper.lookup("")));
        appointmentMessage.setCreateTime(appointmentInfo.optLong(StringHelper.lookup("")));
        appointmentMessage.setGroupId(appointmentInfo.optLong(StringHelper.lookup("")));
        appointmentMessage.setType(appointmentInfo.optInt(StringHelper.lookup("")));
        appointmentMessage.setHobby(appointmentInfo.optString(StringHelper.lookup("")));

        if (!appointmentInfo.isNull(StringHelper.lookup("")))
            appointmentMessage.setPriority(appointmentInfo.optInt(StringHelper.lookup("")));

        if (!appointmentInfo.isNull(StringHelper.lookup("")))
            appointmentMessage.setMinAge(appointmentInfo.optInt(StringHelper.lookup("")));
        else appointmentMessage.setMinAge(0);
        appointmentMessage.setMaxAge(appointmentInfo.optInt(StringHelper.lookup("")));

        appointmentMessage.setCity(appointmentInfo.optString(StringHelper.lookup("")));
        appointmentMessage.setCount(appointmentInfo.optInt(StringHelper.lookup("")));

        if (!appointmentInfo.isNull(StringHelper.lookup("")))
            appointmentMessage.setLatitude(appointmentInfo.optDouble(StringHelper.lookup("")));

        if (!appointmentInfo.isNull(StringHelper.lookup("")))
            appointmentMessage.setLongitude(appointmentInfo.optDouble(StringHelper.lookup("")));

        appointmentMessage.setNote(appointmentInfo.optString(StringHelper.lookup("")));
        appointmentMessage.setBudget(appointmentInfo.optInt(StringHelper.lookup("")));
        appointmentMessage.setStartTime(appointmentInfo.optLong(StringHelper.lookup("")));
        appointmentMessage.setEndTime(appointmentInfo.optLong(StringHelper.lookup("")));

        if (!appointmentInfo.isNull(StringHelper.lookup(""))) {
            appointmentMessage.setLevel(appointmentInfo.optInt(StringHelper.lookup("")));
        }

        appointmentMessage.setFee(appointmentInfo.optDouble(StringHelper.lookup("")));

        if (!appointmentInfo.isNull(StringHelper.lookup(""))) {
            appointmentMessage.setDescription(appointmentInfo.optString(StringHelper.lookup("")));
            appointmentMessage.setDistance(appointmentInfo.optLong(StringHelper.lookup("")));
            appointmentMessage.setExpireTime(appointmentInfo.optLong(StringHelper.lookup("")));
        }

        appointmentMessage.setSeatCount(appointmentInfo.optInt(StringHelper.lookup("")));

        if (!appointmentInfo.isNull(StringHelper.lookup(""))) appointmentMessage.setQuota(appointmentInfo.optInt(StringHelper.lookup("")));

        if (!appointmentInfo.isNull(StringHelper.lookup("")))
            appointmentMessage.setJoinedCount(appointmentInfo.optInt(StringHelper.lookup("")));

        appointmentMessage.setDistrict(appointmentInfo.optString(StringHelper.lookup("")));
        appointmentMessage.setDetail(appointmentInfo.optString(StringHelper.lookup("")));
        appointmentMessage.setLocation(appointmentInfo.optString(StringHelper.lookup("")));

        JSONObject userInfo = appointmentInfo.optJSONObject(StringHelper.lookup(""));
        user.setPhone(userInfo.optLong(StringHelper.lookup("")));
        user.setProvince(userInfo.optString(StringHelper.lookup("")));

        user.setSmoking(userInfo.optInt(StringHelper.lookup("")));

        if (!userInfo.isNull(StringHelper.lookup("")))
            user.setGender(userInfo.optInt(StringHelper.lookup("")));
        else user.setGender(1);

        user.setHeight(userInfo.optInt(StringHelper.lookup("")));
        user.setCountry(userInfo.optString(StringHelper.lookup("")));
        user.setDistance(appointmentInfo.optDouble(StringHelper.lookup("")));
        user.setWeight(userInfo.optInt(StringHelper.lookup("")));
        user.setAge(userInfo.optInt(StringHelper.lookup("")));
        user.setSalary(userInfo.optInt(StringHelper.lookup("")));
        user.setNote(userInfo.optString(StringHelper.lookup("")));
        user.setRemark(userInfo.optString(StringHelper.lookup("")));

        if (!userInfo.isNull(StringHelper.lookup("")))
            user.setHeight(userInfo.optInt(StringHelper.lookup("")));

        user.setIncome(userInfo.optInt(StringHelper.lookup("")));

        appointmentMessage.setUser(user);

        ReplyData replyData = new ReplyData();

        List<User> joinerList = new ArrayList<>();

        if (!json.isNull(StringHelper.lookup(""))) {
            JSONArray joinersArray = json.optJSONArray(StringHelper.lookup(""));

            for (int i = 0; i < joinersArray.length(); i++) {
                JSONObject joinerObject = joinersArray.optJSONObject(i);

                User joinerBean = new User();

                joinerBean.setPhone(joinerObject.optLong(StringHelper.lookup("")));
                joinerBean.setProvince(joinerObject.optString(StringHelper.lookup("")));
                joinerBean.setSmoking(joinerObject.optInt(StringHelper.lookup("")));
                joinerBean.setGender(joinerObject.optInt(StringHelper.lookup("")));
                joinerBean.setCountry(joinerObject.optString(StringHelper.lookup("")));

                if (!joinerObject.isNull(StringHelper.lookup("")))
                    joinerBean.setIntro(joinerObject.optString(StringHelper.lookup("")));

                if (joinerObject.isNull(StringHelper.lookup("")))
                    joinerBean.setLatitude(Double.valueOf(StringHelper.lookup("")));
                else joinerBean.setLatitude(joinerObject.optDouble(StringHelper.lookup("")));

                joinerBean.setAge(joinerObject.optInt(StringHelper.lookup("")));
                joinerBean.setSalary(joinerObject.optInt(StringHelper.lookup("")));

                if (!joinerObject.isNull(StringHelper.lookup("")))
                    joinerBean.setHeight(joinerObject.optInt(StringHelper.lookup("")));

                joinerBean.setIncome(joinerObject.optInt(StringHelper.lookup("")));

                joinerList.add(joinerBean);
            }
        }

        replyData.setUsers(joinerList);
        appointmentMessage.setReply(replyData);

        // 内容评论
        List<Comments> remarkMessageList = new ArrayList<>();
        JSONArray remarkArray = json.optJSONArray(StringHelper.lookup(""));

        if (remarkArray != null) {
            for (int i = 0; i < remarkArray.length(); i++) {
                JSONObject remarkObject = remarkArray.optJSONObject(i);

                Comments remarkMessageBean = new Comments();
                User remarkMessageUser = new User();

                remarkMessageBean.setTargetId(remarkObject.optLong(StringHelper.lookup("")));
                remarkMessageBean.setStatus(remarkObject.optInt(StringHelper.lookup("")));
                remarkMessageBean.setContent(remarkObject.optString(StringHelper.lookup("")));
                remarkMessageBean.setNickname(remarkObject.optString(StringHelper.lookup("")));
                remarkMessageBean.setParentId(remarkObject.optLong(StringHelper.lookup("")));
                remarkMessageBean.setTime(remarkObject.optString(StringHelper.lookup("")));
                remarkMessageBean.setLikes(remarkObject.optInt(StringHelper.lookup("")));
                remarkMessageBean.setDislikes(remarkObject.optInt(StringHelper.lookup("")));

                remarkMessageUser.setPhone(remarkObject.optLong(StringHelper.lookup("")));
                remarkMessageUser.setCountry(remarkObject.optString(StringHelper.lookup("")));
                remarkMessageUser.setProvince(remarkObject.optString(StringHelper.lookup("")));

                remarkMessageBean.setUser(remarkMessageUser);

                remarkMessageList.add(remarkMessageBean);
            }
        }

        appointmentMessage.setRecentComments(remarkMessageList);

        // 回复评论

        List<Comments> replyMessageList = new ArrayList<>();
        JSONArray replyArray = json.optJSONArray(StringHelper.lookup(""));

        if (replyArray != null) {
            for (int i = 0; i < replyArray.length(); i++) {
                JSONObject replyObject = replyArray.optJSONObject(i);

                Comments remarkMessageBean = new Comments();
                User remarkMessageUser = new User();

                remarkMessageBean.setTargetId(replyObject.optLong(StringHelper.lookup("")));
                remarkMessageBean.setStatus(replyObject.optInt(StringHelper.lookup("")));
                remarkMessageBean.setContent(replyObject.optString(StringHelper.lookup("")));
                remarkMessageBean.setNickname(replyObject.optString(StringHelper.lookup("")));
                remarkMessageBean.setParentId(replyObject.optLong(StringHelper.lookup("")));
                remarkMessageBean.setTime(replyObject.optString(StringHelper.lookup("")));
                remarkMessageBean.setLikes(replyObject.optInt(StringHelper.lookup("")));
                if (!replyObject.isNull(StringHelper.lookup("")))
                    remarkMessageBean.setDislikes(replyObject.optInt(StringHelper.lookup("")));

                remarkMessageUser.setPhone(replyObject.optLong(StringHelper.lookup("")));
                remarkMessageUser.setCountry(replyObject.optString(StringHelper.lookup("")));
                remarkMessageUser.setProvince(replyObject.optString(StringHelper.lookup("")));

                remarkMessageBean.setUser(remarkMessageUser);

                replyMessageList.add(remarkMessageBean);
            }
        }

        appointmentMessage.setAllComments(replyMessageList);

        return appointmentMessage;
    }

    public static AppointmentMessage parseAppointmentComments(final JSONObject json) {
        final AppointmentMessage appointmentMessage = new AppointmentMessage();

        List<Comments> remarkMessageList = new ArrayList<>();

        appointmentMessage.setFinished(json.optBoolean(StringHelper.lookup("")));

        JSONArray remarkArray = json.optJSONArray(StringHelper.lookup(""));
        if (remarkArray != null) {
            for (int i = 0; i < remarkArray.length(); i++) {
                JSONObject remarkObject = remarkArray.optJSONObject(i);

                Comments remarkMessageBean = new Comments();
                User remarkMessageUser = new User();

                remarkMessageBean.setTargetId(remarkObject.optLong(StringHelper.lookup("")));

                remarkMessageBean.setContent(remarkObject.optString(StringHelper.lookup("")));
                remarkMessageBean.setNickname(remarkObject.optString(StringHelper.lookup("")));
                remarkMessageBean.setStatus(remarkObject.optInt(StringHelper.lookup("")));
                remarkMessageBean.setLikes(remarkObject.optInt(StringHelper.lookup("")));
                remarkMessageBean.setDislikes(remarkObject.optInt(StringHelper.lookup("")));

                remarkMessageBean.setParentId(remarkObject.optLong(StringHelper.lookup("")));
                remarkMessageBean.setTime(remarkObject.optString(StringHelper.lookup("")));

                remarkMessageUser.setPhone(remarkObject.optLong(StringHelper.lookup("")));
                remarkMessageUser.setCountry(remarkObject.optString(StringHelper.lookup("")));
                remarkMessageUser.setProvince(remarkObject.optString(StringHelper.lookup("")));

                remarkMessageBean.setUser(remarkMessageUser);

                remarkMessageList.add(remarkMessageBean);
            }
        }

        appointmentMessage.setRecentComments(remarkMessageList);

        return appointmentMessage;
    }

    public static PageList<Goods> parseGoodsPage(final JSONObject json) {
        PageList<Goods> pageList = new PageList<>();

        Vector<Goods> vector = new Vector<>();

        pageList.setItems(vector);

        if (!json.isNull(StringHelper.lookup(""))) {
            JSONArray array = json.optJSONArray(StringHelper.lookup(""));

            if (array == null || array.length() == 0) return pageList;

            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = array.optJSONObject(i);

                Goods o = new Goods();

                o.setId(jsonObject.optLong(StringHelper.lookup("")));
                o.setQuantity(jsonObject.optInt(StringHelper.lookup("")));
                o.setName(jsonObject.optString(StringHelper.lookup("")));
                o.setImage(jsonObject.optString(StringHelper.lookup("")));

                if (jsonObject.isNull(StringHelper.lookup("")))
                    o.setPrice(Double.valueOf(StringHelper.lookup("")));
                else o.setPrice(jsonObject.optDouble(StringHelper.lookup("")));

                if (jsonObject.isNull(StringHelper.lookup("")))
                    o.setOriginalPrice(Double.valueOf(StringHelper.lookup("")));
                else o.setOriginalPrice(jsonObject.optDouble(StringHelper.lookup("")));

                o.setStock(jsonObject.optInt(StringHelper.lookup("")));
                o.setSales(jsonObject.optInt(StringHelper.lookup("")));
                o.setViews(jsonObject.optInt(StringHelper.lookup("")));
                o.setLikes(jsonObject.optInt(StringHelper.lookup("")));
                o.setType(jsonObject.optInt(StringHelper.lookup("")));

                if (!jsonObject.isNull(StringHelper.lookup("")))
                    o.setCategoryId(jsonObject.optInt(StringHelper.lookup("")));

                vector.add(o);
            }

            pageList.setHasMore(json.optBoolean(StringHelper.lookup(""), false));

            if (pageList.hasMore()) {
                pageList.setPage(json.optInt(StringHelper.lookup("")) + 1);
            }
        }

        return pageList;
    }
}
