/*
 * Serializable holder for one picture in a post: the local file, an optional compressed copy with
 * the JPEG quality used, its pixel size, and the URLs the server returns after upload. PublishTask
 * fills compressedPath, quality, width and height while compressing, and ImageUploadTask stores
 * the three returned URLs.
 */
package cn.pelderix.meetoftuhao.module.dynamic.bean;

import cn.pelderix.meetoftuhao.StringHelper;

import java.io.Serializable;

public class PublishImgFileBean implements Serializable {

	private static final long serialVersionUID = -5326026218814308475L;
	private String filePath; //本地文件路径
	
	/**
	 * Stays empty unless compression produced a smaller copy. ImageUploadTask sends the original
	 * when this is empty or the file is gone, and deletes the copy after a successful upload.
	 */
	private String compressedPath; //压缩后的文件路径

	private int quality; //压缩质量
	
	private double width;
	
	private double height;
	/**
	 * An empty value marks the picture as not yet uploaded, so a retried post skips pictures that
	 * already have one.
	 */
	private String remoteUrl;
	private String thumbUrl;
	private String coverUrl;
	public String getFilePath() {
		return filePath;
	}
	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
	public String getCompressedPath() {
		return compressedPath;
	}
	public void setCompressedPath(String compressedPath) {
		this.compressedPath = compressedPath;
	}
	public int getQuality() {
		return quality;
	}
	public void setQuality(int quality) {
		this.quality = quality;
	}
	public double getWidth() {
		return width;
	}
	public void setWidth(double width) {
		this.width = width;
	}
	public double getHeight() {
		return height;
	}
	public void setHeight(double height) {
		this.height = height;
	}
	public String getRemoteUrl() {
		return remoteUrl;
	}
	public void setRemoteUrl(String remoteUrl) {
		this.remoteUrl = remoteUrl;
	}
	public String getThumbUrl() {
		return thumbUrl;
	}
	public void setThumbUrl(String thumbUrl) {
		this.thumbUrl = thumbUrl;
	}
	public String getCoverUrl() {
		return coverUrl;
	}
	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}
	@Override
	public String toString() {
		String text = "";
		text += StringHelper.decode("") + this.filePath;
		text += StringHelper.decode("") + this.width;
		text += StringHelper.decode("") + this.height;
		text += StringHelper.decode("") + this.remoteUrl;
		text += StringHelper.decode("") + this.thumbUrl;
		text += StringHelper.decode("") + this.coverUrl;
		return text;
	}

}
