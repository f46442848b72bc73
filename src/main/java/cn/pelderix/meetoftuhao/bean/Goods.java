/*
 * Describes one goods or gift item, covering shop fields such as price, stock and sales, backpack
 * display state, and the owning user. Primitive fields default to 0 when absent, while tagType is
 * boxed and can be null. Many fields have only a setter or only a getter, so the accessors decide
 * which values callers can read back.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class Goods implements Serializable {
	private static final long serialVersionUID = 1L;
	private long id;
	/**
	 * Kept apart from id: setGoodsId never touches id, and goodsId has no getter here.
	 */
	private long goodsId;
	private int typeId;
	private int goodsType;
	private int category;
	private int categoryId;
	private int type;
	private int payType;
	/**
	 * Boxed, so getTagType returns null when the value was never set; unboxing that result to int
	 * would then throw NullPointerException.
	 */
	private Integer tagType;
	private String name;
	private String description;
	private String image;
	private String images;
	private String imageUrl;
	private String url;
	private String currency;
	/**
	 * Prices are doubles, so binary rounding applies: 0.1 + 0.2 gives 0.30000000000000004 rather
	 * than an exact decimal.
	 */
	private double price;
	private double originalPrice;
	private double ratio;
	private int discount;
	private int amount;
	private int quantity;
	private int count;
	private int num;
	private int stock;
	private int sales;
	private int soldCount;
	private int views;
	private int likes;
	private int level;
	private int duration;
	private int removed;
	/**
	 * showState is written by both setShowState and setStatus, so whichever of the two is called
	 * last decides the value.
	 */
	private int showState;
	private int sortOrder;
	/**
	 * heightLimit, manFlag and womanFlag have only getters, so they read 0 unless deserialization
	 * fills them.
	 */
	private int heightLimit;
	private int manFlag;
	private int womanFlag;
	private long ownerId;
	private String userId;
	private long recordId;
	/**
	 * Serializing a Goods also serializes this User when it is non-null, so User must be
	 * Serializable or writeObject throws NotSerializableException.
	 */
	private User user;
	/**
	 * Public and mutable, so callers can toggle it directly without a setter; it is not transient
	 * and is serialized with the rest of the object.
	 */
	public boolean selected;
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public void setGoodsId(long goodsId) {
		this.goodsId = goodsId;
	}
	public int getTypeId() {
		return typeId;
	}
	public int getGoodsType() {
		return goodsType;
	}
	public int getCategory() {
		return category;
	}
	public void setCategory(int category) {
		this.category = category;
	}
	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public int getPayType() {
		return payType;
	}
	public Integer getTagType() {
		return tagType;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getImage() {
		return image;
	}
	public void setImage(String image) {
		this.image = image;
	}
	public String getImages() {
		return images;
	}
	public void setImages(String images) {
		this.images = images;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public String getUrl() {
		return url;
	}
	public void setCurrency(String currency) {
		this.currency = currency;
	}
	public double getPrice() {
		return price;
	}
	public void setPrice(double price) {
		this.price = price;
	}
	public double getOriginalPrice() {
		return originalPrice;
	}
	public void setOriginalPrice(double originalPrice) {
		this.originalPrice = originalPrice;
	}
	public void setRatio(double ratio) {
		this.ratio = ratio;
	}
	public void setDiscount(int discount) {
		this.discount = discount;
	}
	public void setAmount(int amount) {
		this.amount = amount;
	}
	public int getQuantity() {
		return quantity;
	}
	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public void setNum(int num) {
		this.num = num;
	}
	public void setStock(int stock) {
		this.stock = stock;
	}
	public void setSales(int sales) {
		this.sales = sales;
	}
	public void setSoldCount(int soldCount) {
		this.soldCount = soldCount;
	}
	public void setViews(int views) {
		this.views = views;
	}
	public void setLikes(int likes) {
		this.likes = likes;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	public void setDuration(int duration) {
		this.duration = duration;
	}
	// 解析器和礼物页写的status就是背包页读写的showState(1为展示中)
	public void setStatus(int status) {
		this.showState = status;
	}
	public void setRemoved(int removed) {
		this.removed = removed;
	}
	public int getShowState() {
		return showState;
	}
	public void setShowState(int showState) {
		this.showState = showState;
	}
	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}
	public int getHeightLimit() {
		return heightLimit;
	}
	public int getManFlag() {
		return manFlag;
	}
	public int getWomanFlag() {
		return womanFlag;
	}
	public void setOwnerId(long ownerId) {
		this.ownerId = ownerId;
	}
	public String getUserId() {
		return userId;
	}
	public void setRecordId(long recordId) {
		this.recordId = recordId;
	}
	public void setUser(User user) {
		this.user = user;
	}
}
