/*
 * Shows one photo cell and reports taps through a Handler. bind picks a loader per photo: paths
 * that end with either of two looked-up suffixes and fit the device's maximum image size go to the
 * Fresco drawee, and all others go to the image loader's ImageView, with the unused view hidden.
 * setOnClick must follow bind, because it attaches listeners only once a model is bound. A tap on
 * the shade deselects the photo and sends message 444 with its path. A tap on either image sends
 * message 333 with the model in a Bundle.
 */
package cn.pelderix.meetoftuhao.module.base.photoselector.ui;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.module.base.photoselector.model.PhotoModel;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;
import com.nostra13.universalimageloader.core.ImageLoader;

import frame.image.BitmapUtil;
import frame.image.FrescoHelper;

public class PhotoItemView extends LinearLayout{

	
	private SimpleDraweeView photoView;
	private ImageView imageView;
	private LinearLayout shadowLayout;
	/**
	 * The most recently bound model; because the click listener reads it, a recycled view acts on
	 * its latest photo.
	 */
	private PhotoModel photoModel;
	private Handler handler;
	
	public PhotoItemView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.yh_base_choice_photo_item,this,true);
		photoView = (SimpleDraweeView) findViewById(R.id.item_photo_sdview);
		imageView = (ImageView) findViewById(R.id.item_photo_img);
		shadowLayout = (LinearLayout) findViewById(R.id.item_photo_shadow_ly);
	}
	
	public void bind(PhotoModel photo,int size){
		if(photo != null){
			photoModel = photo;

			// Appending "" turns a null path into the string "null", so isSmallImage never
			// receives null.
			if(isSmallImage(photo.getPath()+"")){
				imageView.setVisibility(View.GONE);
				photoView.setVisibility(View.VISIBLE);
				// The same size is passed for width and height, giving a square target for the
				// cell.
				com.facebook.drawee.interfaces.DraweeController controller = FrescoHelper.createController(photoView, Uri.parse(StringHelper.lookup("") + photo.getPath()),size,size);
		        photoView.setController(controller);
			}else{
				photoView.setVisibility(View.GONE);
				imageView.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(StringHelper.lookup("")+photo.getPath(),imageView);
			}
			
		}
	}
	private boolean isSmallImage(String path){
		boolean isSmall = false;
		String temp =  path.toLowerCase();
		// Only these two suffixes qualify; any other extension goes to the image loader without
		// the file's bounds being read.
		if(temp.endsWith(StringHelper.lookup("")) ||temp.endsWith(StringHelper.lookup(""))  ){
			
			BitmapFactory.Options options = BitmapUtil.getBounds(path);
			// Bounds that cannot be read count as small. Example: with a maxImageSize of 2048, a
			// 3000×1000 image fails on width and goes to the image loader.
			if(options == null || (options != null && 
					(options.outWidth  <= MyApplication.deviceInfo.maxImageSize && options.outHeight <= MyApplication.deviceInfo.maxImageSize))){
				isSmall = true;
			}
		}
		return isSmall;
	}
	@Override
	public void setSelected(boolean status){
		if (status) {
			shadowLayout.setVisibility(View.VISIBLE);
		}else{
			shadowLayout.setVisibility(View.GONE);
		}
	}

	public void setOnClick(Handler handler) {
		if(photoModel != null && handler != null){
			// Listeners attach only when both a model and a handler exist; otherwise the earlier
			// handler and listeners stay in place.
			this.handler = handler;
			photoView.setOnClickListener(clickListener);
			imageView.setOnClickListener(clickListener);
			shadowLayout.setOnClickListener(clickListener);
		}
	}
	
	private OnClickListener clickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.item_photo_shadow_ly:
				// Deselecting updates the model and hides the shade directly, without rebinding
				// the cell.
				photoModel.setSelected(false);
				shadowLayout.setVisibility(View.GONE);
				// notify the handler that this photo was deselected
				handler.obtainMessage(444, photoModel.getPath()).sendToTarget();
				break;
			case R.id.item_photo_img:
			case R.id.item_photo_sdview:
				// ask the handler to show this photo
				Bundle data = new Bundle();
				data.putSerializable(StringHelper.lookup(""), photoModel);
				Message msg = handler.obtainMessage();
				msg.what = 333;
				// The shade view travels as obj, so the receiver can change its visibility.
				msg.obj = shadowLayout;
				msg.setData(data);
				msg.sendToTarget();
				break;
			default:
				break;
			}
			
		}
	};
}
