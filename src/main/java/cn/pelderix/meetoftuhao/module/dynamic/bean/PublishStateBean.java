/*
 * Serializable record of one post being published, shared between PublishManager's pending list
 * and PublishTask. PublishTask reads type to choose the path (0 text, 1 pictures, 2 video). It
 * fills videoUrl, city, address and poi from the video upload reply, and sets status to 1 or 2
 * when the post ends. The images list carries per-picture upload state, so a post that failed can
 * be run again without re-sending pictures that already have a remote URL.
 */
package cn.pelderix.meetoftuhao.module.dynamic.bean;

import cn.pelderix.meetoftuhao.StringHelper;

import java.io.Serializable;
import java.util.List;

public class PublishStateBean implements Serializable {
	private static final long serialVersionUID = 7419228452229210970L;
	private int type; //0 文字，1 图片，2 视频
	private String content;//文本内容
	/**
	 * Boxed so it can be null; it is passed unchanged to RequestFactory.publishDynamic.
	 */
	private Integer topicId; //话题ID
	private List<String> topics; //话题
	private int status;//1 发布成功，2 发布失败
	/**
	 * PublishTask compares this with 2 and 1 to pick the success toast; any other value gets the
	 * third message.
	 */
	private int visibility;
	private String videoPath; //视频本地路径
	/**
	 * Boxed so text and picture posts can leave it null; it is sent to the server only with the
	 * video file upload.
	 */
	private Double duration; //视频时长
	/**
	 * When this is already set, PublishTask skips the video file upload and publishes the post
	 * directly.
	 */
	private String videoUrl; //远程视频链接
    private String coverUrl;//远程封面链接
    private String city; //城市
    private String address;
    private String poi;
    /**
     * For type 1 this must be non-null, because compression and upload loop over it directly.
     */
    private List<PublishImgFileBean> images;
	private double latitude; //纬度
	private double longitude; //经度

    public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public Integer getTopicId() {
		return topicId;
	}
	public void setTopicId(Integer topicId) {
		this.topicId = topicId;
	}
	public List<String> getTopics() {
		return topics;
	}
	public void setTopics(List<String> topics) {
		this.topics = topics;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public int getVisibility() {
		return visibility;
	}
	public void setVisibility(int visibility) {
		this.visibility = visibility;
	}
	public String getVideoPath() {
		return videoPath;
	}
	public void setVideoPath(String videoPath) {
		this.videoPath = videoPath;
	}
	public Double getDuration() {
		return duration;
	}
	public void setDuration(Double duration) {
		this.duration = duration;
	}
	public String getCoverUrl() {
		return coverUrl;
	}
	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}
	public String getVideoUrl() {
		return videoUrl;
	}
	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getPoi() {
		return poi;
	}
	public void setPoi(String poi) {
		this.poi = poi;
	}
	public List<PublishImgFileBean> getImages() {
		return images;
	}
	public void setImages(List<PublishImgFileBean> images) {
		this.images = images;
	}
	
	public double getLatitude() {
		return latitude;
	}
	public double getLongitude() {
		return longitude;
	}
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append(StringHelper.decode("") + this.type);
		builder.append(StringHelper.decode("") + this.content);
		builder.append(StringHelper.decode("") + this.topicId);
		builder.append(StringHelper.decode("") + this.visibility);
		builder.append(StringHelper.decode("") + this.videoPath);
		builder.append(StringHelper.decode("") + this.duration);
		builder.append(StringHelper.decode("") + this.coverUrl);
		builder.append(StringHelper.decode("") + this.videoUrl);
		// Picture entries are appended only when the list is non-null and non-empty, and each is
		// prefixed with its index.
		if (images != null && !images.isEmpty()) {
			builder.append(StringHelper.decode("") + this.images.size());
			for (int i = 0; i < images.size(); i++) {
				builder.append(i + StringHelper.decode("") + images.get(i).toString());
			}
			builder.append(StringHelper.decode(""));
		}
		return builder.toString();
	}
}
