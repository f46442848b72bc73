package cn.pelderix.meetoftuhao.parser;

import cn.pelderix.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.DynamicComment;
import cn.pelderix.meetoftuhao.bean.LongContentSection;
import cn.pelderix.meetoftuhao.bean.Sign;
import cn.pelderix.meetoftuhao.bean.SignLog;
import cn.pelderix.meetoftuhao.bean.Topic;
import cn.pelderix.meetoftuhao.bean.TopicList;
import cn.pelderix.meetoftuhao.bean.Topics;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.bean.MetricSet;
import cn.pelderix.meetoftuhao.module.dynamic.bean.MultiPictureBean;

import frame.base.bean.PageList;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class BeanJsonParser
{


    // 解析动态列表
    public static PageList<Dynamic> parseDynamicPage2(JSONObject obj)
    {
        PageList<Dynamic> p = new PageList<Dynamic>();
        Vector<Dynamic> dynamics = new Vector<Dynamic>();
        p.setList(dynamics);

        if (!obj.isNull(StringHelper.lookup("")))
        {
            JSONArray array = obj.optJSONArray(StringHelper.lookup(""));
            if (array != null)
            {
                for (int i = 0; i < array.length(); i++)
                {
                    Dynamic dynamic = new Dynamic();
                    JSONObject tempObj = array.optJSONObject(i);

                    dynamic.setId(tempObj.optInt(StringHelper.lookup("")));
                    dynamic.setUserId(Long.valueOf(tempObj.optLong(StringHelper.lookup(""))));

                    dynamic.setAvatarUrl(tempObj.optString(StringHelper.lookup("")));
                    dynamic.setNickname(tempObj.optString(StringHelper.lookup("")));
                    dynamic.setGender(Integer.valueOf(tempObj
                            .optInt(StringHelper.lookup(""))));
                    dynamic.setCountry(tempObj.optString(StringHelper.lookup("")));
                    dynamic.setProvince(tempObj.optString(StringHelper.lookup("")));
                    if (!tempObj.isNull(StringHelper.lookup("")))
                    {
                        dynamic.setLatitude(tempObj.optDouble(StringHelper.lookup("")));
                    }
                    if (!tempObj.isNull(StringHelper.lookup("")))
                    {
                        dynamic.setLongitude(tempObj.optDouble(StringHelper.lookup("")));
                    }

                    dynamic.setPublishTime(tempObj.optString(StringHelper.lookup("")));
                    dynamic.setLikeCount(tempObj.optInt(StringHelper.lookup("")));
                    dynamic.setReportCount(tempObj.optInt(StringHelper.lookup("")));
                    dynamic.setCommentCount(tempObj.optInt(StringHelper.lookup("")));
                    dynamic.setTimeAgo(tempObj.optString(StringHelper.lookup("")));

                    dynamic.setLiked(Boolean.valueOf(tempObj
                            .optBoolean(StringHelper.lookup(""))));

                    User user = new User();
                    JSONObject temp = tempObj.optJSONObject(StringHelper
                            .lookup(""));
                    if (temp != null)
                    {
                        user.setPhone(Long.valueOf(temp
                                .optLong(StringHelper.lookup(""))));
                        user.setProvince(temp.optString(StringHelper
                                .lookup("")));
                        user.setGender(Integer.valueOf(temp
                                .optInt(StringHelper.lookup(""))));
                        user.setCountry(temp
                                .optString(StringHelper.lookup("")));
                        user.setAge(Integer.valueOf(temp
                                .optInt(StringHelper.lookup(""))));
                        user.setHeight(Integer.valueOf(temp
                                .optInt(StringHelper.lookup(""))));
                        if (temp.isNull(StringHelper.lookup("")))
                        {
                            user.setDistance(Double.valueOf(StringHelper
                                    .lookup("")));
                        }
                        else
                        {
                            user.setDistance(Double.valueOf(temp
                                    .optDouble(StringHelper.lookup(""))));
                        }

                        user.setIncome(Integer.valueOf(temp
                                .optInt(StringHelper.lookup(""))));
                        user.setNote(temp.optString(StringHelper.lookup("")));
                        user.setRemark(temp
                                .optString(StringHelper.lookup("")));
                        user.setSalary(Integer.valueOf(temp
                                .optInt(StringHelper.lookup(""))));
                        user.setSmoking(Integer.valueOf(temp
                                .optInt(StringHelper.lookup(""))));
                    }

                    dynamic.setUser(user);

                    ArrayList<User> users = new ArrayList<User>();
                    JSONArray users_array = tempObj.optJSONArray(StringHelper
                            .lookup(""));
                    if (users_array != null)
                    {
                        for (int j = 0; j < users_array.length(); j++)
                        {
                            JSONObject user_obj = users_array.optJSONObject(j);
                            User user_ = new User();
                            user_.setPhone(user_obj
                                    .optLong(StringHelper.lookup("")));
                            user_.setProvince(user_obj.optString(StringHelper
                                    .lookup("")));

                            users.add(user_);
                        }
                    }

                    dynamic.setUsers(users);

                    ArrayList<Topics> topics = new ArrayList<Topics>();
                    JSONArray topic_array = tempObj.optJSONArray(StringHelper
                            .lookup(""));

                    if (topic_array != null)
                    {
                        for (int k = 0; k < topic_array.length(); k++)
                        {
                            JSONObject topic_obj = topic_array.optJSONObject(k);
                            Topics topic = new Topics();
                            topic.setName(topic_obj
                                    .optString(StringHelper.lookup("")));
                            topic.setId(topic_obj
                                    .optLong(StringHelper.lookup("")));
                            topics.add(topic);
                        }
                    }

                    dynamic.setTopics(topics);

                    ArrayList<DynamicComment> comments = new ArrayList<DynamicComment>();
                    JSONArray comment_array = tempObj
                            .optJSONArray(StringHelper.lookup(""));
                    if (comment_array != null)
                    {
                        for (int k = 0; k < comment_array.length(); k++)
                        {

                            JSONObject comment_obj = comment_array
                                    .optJSONObject(k);
                            DynamicComment comment = new DynamicComment();
                            comment.setId(Long.valueOf(comment_obj
                                    .optLong(StringHelper.lookup(""))));

                            comment.setNickname(comment_obj.optString(StringHelper
                                    .lookup("")));
                            comment.setHeadUrl(comment_obj.optString(StringHelper
                                    .lookup("")));
                            comment.setContent(comment_obj.optString(StringHelper
                                    .lookup("")));
                            comment.setCreateTime(comment_obj.optString(StringHelper
                                    .lookup("")));

                            if (!comment_obj.isNull(StringHelper.lookup("")))
                            {
                                comment.setReplyUserId(comment_obj.optString(StringHelper
                                        .lookup("")));
                                comment.setReplyNickname(comment_obj.optString(StringHelper
                                        .lookup("")));
                            }

                            comments.add(comment);
                        }
                    }
                    dynamic.setComments(comments);

                    ArrayList<MultiPictureBean> pics = new ArrayList<MultiPictureBean>();
                    JSONArray picArray = tempObj.optJSONArray(StringHelper
                            .lookup(""));
                    if (picArray != null)
                    {
                        for (int j = 0; j < picArray.length(); j++)
                        {
                            JSONObject picObj = picArray.optJSONObject(j);
                            MultiPictureBean pic = new MultiPictureBean();
                            pic.setUrl(picObj.optString(StringHelper.lookup("")));
                            pic.setThumbnailUrl(picObj.optString(StringHelper.lookup("")));

                            pic.setWidth(picObj.optDouble(StringHelper.lookup("")));
                            pic.setHeight(picObj.optDouble(StringHelper.lookup("")));

                            pic.setOrder(picObj.optInt(StringHelper.lookup("")));
                            pics.add(pic);
                        }
                    }

                    dynamic.setPictures(pics);

                    dynamics.add(dynamic);
                }
            }
            // hasMore
            if (obj.optBoolean(StringHelper.lookup(""), false))
            {
                // 以最后一条动态的 id 作为下一页的起点
                p.setLastId(dynamics.get(dynamics.size() - 1).getId() + "");
                p.setHasMore(true);
            }
        }
        return p;
    }



    // 解析单条动态
    public static Dynamic parseDynamic(JSONObject obj)
    {
        Dynamic dynamic = new Dynamic();
        dynamic.setCollectId(Long.valueOf(obj.optLong(StringHelper.lookup(""))));
        dynamic.setCollected(Boolean.valueOf(obj.optBoolean(StringHelper.lookup(""))));
        JSONObject dynamicObj = obj.optJSONObject(StringHelper.lookup(""));

        dynamic.setId(dynamicObj.optInt(StringHelper.lookup("")));
        dynamic.setUserId(Long.valueOf(dynamicObj.optLong(StringHelper.lookup(""))));
        dynamic.setAvatarUrl(dynamicObj.optString(StringHelper.lookup("")));
        dynamic.setNickname(dynamicObj.optString(StringHelper.lookup("")));
        dynamic.setGender(Integer
                .valueOf(dynamicObj.optInt(StringHelper.lookup(""))));
        dynamic.setCountry(dynamicObj.optString(StringHelper.lookup("")));
        dynamic.setProvince(dynamicObj.optString(StringHelper.lookup("")));
        if (!dynamicObj.isNull(StringHelper.lookup("")))
        {
            dynamic.setLatitude(dynamicObj.optDouble(StringHelper.lookup("")));
        }
        if (!dynamicObj.isNull(StringHelper.lookup("")))
        {
            dynamic.setLongitude(dynamicObj.optDouble(StringHelper.lookup("")));
        }

        dynamic.setPublishTime(dynamicObj.optString(StringHelper.lookup("")));
        dynamic.setLikeCount(dynamicObj.optInt(StringHelper.lookup("")));
        dynamic.setReportCount(dynamicObj.optInt(StringHelper.lookup("")));
        dynamic.setCommentCount(dynamicObj.optInt(StringHelper.lookup("")));
        dynamic.setTimeAgo(dynamicObj.optString(StringHelper.lookup("")));
        dynamic.setLiked(Boolean.valueOf(dynamicObj.optBoolean(StringHelper
                .lookup(""))));

        User user = new User();
        JSONObject tempObj = dynamicObj.optJSONObject(StringHelper
                .lookup(""));
        if (tempObj != null)
        {
            user.setPhone(Long.valueOf(tempObj.optLong(StringHelper
                    .lookup(""))));
            user.setProvince(tempObj.optString(StringHelper.lookup("")));
            user.setGender(Integer.valueOf(tempObj.optInt(StringHelper
                    .lookup(""))));
            user.setCountry(tempObj.optString(StringHelper.lookup("")));
            user.setAge(Integer.valueOf(tempObj.optInt(StringHelper
                    .lookup(""))));
            user.setHeight(Integer
                    .valueOf(tempObj.optInt(StringHelper.lookup(""))));
            if (tempObj.isNull(StringHelper.lookup("")))
            {
                user.setDistance(Double.valueOf(StringHelper.lookup("")));
            }
            else
            {
                user.setDistance(Double.valueOf(tempObj.optDouble(StringHelper
                        .lookup(""))));
            }

            user.setIncome(Integer.valueOf(tempObj.optInt(StringHelper
                    .lookup(""))));
            user.setPoints(Integer.valueOf(tempObj.optInt(StringHelper
                    .lookup(""))));
            user.setNote(tempObj.optString(StringHelper.lookup("")));
            user.setRemark(tempObj.optString(StringHelper.lookup("")));
            user.setSalary(Integer.valueOf(tempObj.optInt(StringHelper
                    .lookup(""))));
            user.setSmoking(Integer.valueOf(tempObj.optInt(StringHelper
                    .lookup(""))));

        }
        dynamic.setUser(user);

        ArrayList<User> users = new ArrayList<User>();
        JSONArray users_array = dynamicObj.optJSONArray(StringHelper
                .lookup(""));
        if (users_array != null)
        {
            for (int j = 0; j < users_array.length(); j++)
            {
                JSONObject user_obj = users_array.optJSONObject(j);
                User user_ = new User();
                user_.setPhone(user_obj.optLong(StringHelper.lookup("")));
                user_.setProvince(user_obj
                        .optString(StringHelper.lookup("")));
                user_.setCountry(user_obj.optString(StringHelper
                        .lookup("")));
                users.add(user_);
            }

        }
        dynamic.setUsers(users);

        ArrayList<Topics> topics = new ArrayList<Topics>();
        JSONArray topic_array = dynamicObj.optJSONArray(StringHelper
                .lookup(""));
        if (topic_array != null)
        {
            for (int k = 0; k < topic_array.length(); k++)
            {
                JSONObject topic_obj = topic_array.optJSONObject(k);
                Topics topic = new Topics();
                topic.setName(topic_obj.optString(StringHelper.lookup("")));
                topic.setId(topic_obj.optLong(StringHelper.lookup("")));
                topics.add(topic);
            }
        }
        dynamic.setTopics(topics);

        ArrayList<DynamicComment> dynamicComment = new ArrayList<DynamicComment>();
        JSONArray dynamicComment_array = dynamicObj.optJSONArray(StringHelper
                .lookup(""));

        if (dynamicComment_array != null)
        {
            for (int k = 0; k < dynamicComment_array.length(); k++)
            {
                JSONObject dynamicComment_obj = dynamicComment_array
                        .optJSONObject(k);
                DynamicComment comment = new DynamicComment();

                comment.setId(Long.valueOf(dynamicComment_obj.optLong(StringHelper
                        .lookup(""))));
                comment.setNickname(dynamicComment_obj.optString(StringHelper
                        .lookup("")));
                comment.setHeadUrl(dynamicComment_obj.optString(StringHelper
                        .lookup("")));
                comment.setContent(dynamicComment_obj.optString(StringHelper
                        .lookup("")));
                comment.setGender(dynamicComment_obj.optString(StringHelper
                        .lookup("")));
                comment.setCreateTime(dynamicComment_obj.optString(StringHelper
                        .lookup("")));
                comment.setSource(StringHelper.lookup(""));

                if (!dynamicComment_obj.isNull(StringHelper.lookup("")))
                {
                    comment.setReplyUserId(dynamicComment_obj.optString(StringHelper
                            .lookup("")));
                    comment.setReplyNickname(dynamicComment_obj.optString(StringHelper
                            .lookup("")));
                }
                dynamicComment.add(comment);

            }
        }

        dynamic.setComments(dynamicComment);

        ArrayList<MultiPictureBean> pics = new ArrayList<MultiPictureBean>();
        JSONArray picArray = dynamicObj.optJSONArray(StringHelper.lookup(""));
        if (picArray != null)
        {
            for (int j = 0; j < picArray.length(); j++)
            {
                JSONObject picObj = picArray.optJSONObject(j);
                MultiPictureBean pic = new MultiPictureBean();
                pic.setUrl(picObj.optString(StringHelper.lookup("")));
                pic.setThumbnailUrl(picObj.optString(StringHelper.lookup("")));

                pic.setWidth(picObj.optDouble(StringHelper.lookup("")));
                pic.setHeight(picObj.optDouble(StringHelper.lookup("")));
                pic.setOrder(picObj.optInt(StringHelper.lookup("")));
                pics.add(pic);
            }
        }

        dynamic.setPictures(pics);

        JSONArray longArray = dynamicObj.optJSONArray(StringHelper.lookup(""));
        if (longArray != null)
        {
            ArrayList<LongContentSection> contents = new ArrayList<LongContentSection>();
            for (int b = 0; b < longArray.length(); b++)
            {
                JSONObject o = longArray.optJSONObject(b);
                LongContentSection ls = new LongContentSection();
                ls.setContent(o.optString(StringHelper.lookup("")));
                ls.setImageUrl(o.optString(StringHelper.lookup("")));
                if (!o.isNull(StringHelper.lookup("")))
                    ls.setWidth(Double.valueOf(o.optDouble(StringHelper
                            .lookup(""))));
                else
                    ls.setWidth(Double.valueOf(0.0));
                if (!o.isNull(StringHelper.lookup("")))
                    ls.setHeight(Double.valueOf(o.optDouble(StringHelper
                            .lookup(""))));
                else
                    ls.setHeight(Double.valueOf(0.0));
                contents.add(ls);
            }

            dynamic.setLongContents(contents);
        }

        return dynamic;
    }







    // 值为 null 的项保持为 null
    public static MetricSet parseMetricSet(JSONObject obj)
    {
        MetricSet metricSet = new MetricSet();
        if (obj.isNull(StringHelper.lookup("")))
            metricSet.setCurrent(null);
        else
            metricSet.setCurrent(Double.valueOf(obj.optDouble(StringHelper.lookup(""))));

        if (obj.isNull(StringHelper.lookup("")))
            metricSet.setMinimum(null);
        else
            metricSet.setMinimum(obj.optDouble(StringHelper.lookup("")));

        if (obj.isNull(StringHelper.lookup("")))
            metricSet.setMaximum(null);
        else
            metricSet.setMaximum(obj.optDouble(StringHelper.lookup("")));

        if (obj.isNull(StringHelper.lookup("")))
            metricSet.setAverage(null);
        else
            metricSet.setAverage(obj.optDouble(StringHelper.lookup("")));

        if (obj.isNull(StringHelper.lookup("")))
            metricSet.setTarget(null);
        else
            metricSet.setTarget(obj.optDouble(StringHelper.lookup("")));

        if (obj.isNull(StringHelper.lookup("")))
            metricSet.setStandard(null);
        else
            metricSet.setStandard(obj.optDouble(StringHelper.lookup("")));
        return metricSet;
    }

    // 解析签到记录
    public static Vector<SignLog> parseSignLogs(JSONObject obj)
    {
        Vector<SignLog> signs = new Vector<SignLog>();
        if (!obj.isNull(StringHelper.lookup("")))
        {
            JSONArray array = obj.optJSONArray(StringHelper.lookup(""));
            for (int i = 0; i < array.length(); i++)
            {
                JSONObject tempObj = array.optJSONObject(i);
                SignLog log = new SignLog();
                log.setYear(tempObj.optInt(StringHelper.lookup("")));
                log.setMonth(tempObj.optInt(StringHelper.lookup("")));
                log.setDay(tempObj.optInt(StringHelper.lookup("")));
                log.setSigned(tempObj.optBoolean(StringHelper.lookup("")));
                signs.add(log);
            }
        }
        return signs;

    }

    public static Sign parseSign(JSONObject obj)
    {
        Sign sign = new Sign();
        if (obj != null && !obj.isNull(StringHelper.lookup("")))
        {
            JSONObject temp = obj.optJSONObject(StringHelper.lookup(""));
            sign.setMessage(temp.optString(StringHelper.lookup("")));
            sign.setTip(temp.optString(StringHelper.lookup("")));
            sign.setAmount(temp.optDouble(StringHelper.lookup("")));
            sign.setContinuousDays(temp.optInt(StringHelper.lookup("")));
        }
        return sign;
    }

    // 解析主题
    public static PageList<Topics> parseTopicPage(JSONObject obj)
    {
        PageList<Topics> p = new PageList<Topics>();
        Vector<Topics> list = new Vector<Topics>();
        if (!obj.isNull(StringHelper.lookup("")))
        {
            JSONArray array = obj.optJSONArray(StringHelper.lookup(""));
            for (int i = 0; i < array.length(); i++)
            {
                Topics topic = new Topics();
                JSONObject tObj = array.optJSONObject(i);
                topic.setId(tObj.optLong(StringHelper.lookup("")));
                topic.setImageUrl(tObj.optString(StringHelper.lookup("")));
                topic.setName(tObj.optString(StringHelper.lookup("")));
                topic.setFollowed(Boolean.valueOf(tObj.optBoolean(StringHelper
                        .lookup(""))));
                list.add(topic);
            }
        }

        p.setList(list);
        p.setHasMore(obj.optBoolean(StringHelper.lookup("")));
        p.setPageNo(obj.optInt(StringHelper.lookup("")) + 1);
        return p;
    }

    public static TopicList parseTopicList(JSONObject obj)
    {
        TopicList list = new TopicList();
        List<Topic> topics = new ArrayList<Topic>();
        if (!obj.isNull(StringHelper.lookup("")))
        {
            JSONArray jArray = obj.optJSONArray(StringHelper.lookup(""));
            for (int i = 0; i < jArray.length(); i++)
            {
                Topic t = new Topic();
                JSONObject topicObj = jArray.optJSONObject(i);
                t.setId(Long.valueOf(topicObj.optLong(StringHelper.lookup(""))));
                t.setName(topicObj.optString(StringHelper.lookup("")));
                t.setImageUrl(topicObj.optString(StringHelper.lookup("")));
                topics.add(t);
            }
        }
        list.setTopics(topics);
        list.setHasMore(obj.optBoolean(StringHelper.lookup("")));
        list.setPage(obj.optInt(StringHelper.lookup("")) + 1);
        return list;
    }

}
