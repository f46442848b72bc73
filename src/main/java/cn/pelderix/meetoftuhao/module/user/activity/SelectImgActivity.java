/*
 * Previews an image whose path arrives as an Intent extra and hands back a path to it, possibly a
 * smaller copy. checkDateChanged binds the views and runs loadImage on a new thread, which then
 * sends message 11 to handler. loadImage re-encodes files over 200 KB as a quality-90 JPEG under
 * MyApplication.dataDir and points imageFile at the copy. handler, created on the main thread,
 * hides the progress bar and shows imageFile in the PhotoView. Confirm returns imageFile's
 * absolute path with RESULT_OK; back and cancel just finish. imageFile is written by the worker
 * thread and read on the main thread.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.base.view.photoview.PhotoView;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.image.BitmapUtil;
import frame.storage.Logger;

import java.io.File;
import java.io.FileOutputStream;

public class SelectImgActivity extends BaseActivity{
	
	private LinearLayout backLayout;
	
	private Button confirmButton;
	private Button cancelButton;
	private PhotoView photoView;
	private ProgressBar progressBar;
	/**
	 * Holds only the bitmap decoded for re-encoding in loadImage, freed by recycleBitmap. The
	 * preview uses a separate local bitmap.
	 */
	private Bitmap bitmap;
	/**
	 * Stays null until loadImage runs, so pressing confirm before then finishes with no result
	 * extra.
	 */
	private File imageFile;
	
	String filePath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.log(StringHelper.lookup(""),StringHelper.lookup(""));
		
	    setContentView(R.layout.yh_user_selectimg);
		
	    
		checkDateChanged();
	}
	
	void checkDateChanged(){
		
		progressBar=(ProgressBar) findViewById(R.id.select_img_pb);
		
		backLayout = (LinearLayout) findViewById(R.id.user_selectimg_back_ly);
		
		cancelButton = (Button) findViewById(R.id.selectimg_btn1);
		confirmButton = (Button) findViewById(R.id.selectimg_btn2);
		photoView = (PhotoView) findViewById(R.id.select_img_img);
		
		filePath = getIntent().getStringExtra(StringHelper.lookup(""));
		Logger.log(StringHelper.lookup(""),""+filePath);
		
		
		 
		new Thread(){
			public void run() {
				
				loadImage();
				
				// Sent after loadImage returns, whether or not compression failed. handleMessage
				// does not check the value 11.
				handler.sendEmptyMessage(11);
			};
		}.start();
		
		backLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 
				finish();
			}
		});
		
		cancelButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			 
				finish();
			}
		});
		confirmButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				   
					// When imageFile is null, setResult is never called, so the caller receives
					// the default RESULT_CANCELED.
					if(imageFile!=null){
					 
						Intent intent = new Intent();
						 
						intent.putExtra(StringHelper.lookup(""), imageFile.getAbsolutePath());
						 
						SelectImgActivity.this.setResult(RESULT_OK,intent);
					}
					Logger.log(StringHelper.lookup(""), StringHelper.lookup(""));	     
					finish();
			}
		});		
	}
	
	private void recycleBitmap(){
		if(bitmap!=null && !bitmap.isRecycled()){
			bitmap.recycle();
			bitmap=null;
		}
	}
  
	Handler handler= new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			progressBar.setVisibility(View.GONE);			
			// Decodes again from the file because loadImage has already recycled the field bitmap.
			Bitmap bitmap =BitmapUtil.decodeFile(imageFile, 720);
			if(bitmap!=null)
			photoView.setImageBitmap(bitmap);			
		}
		
	};

	
	
	private void loadImage(){  
		imageFile = new File(filePath);
		// Size in KB, rounded up. For example, 204800 bytes gives 199+1 = 200, which is kept as
		// is, while 204801 bytes gives 201, which is compressed. An empty file yields 1.
		int fz_size=(int) ((imageFile.length()-1)/1024+1);    
		Logger.log(StringHelper.lookup(""),""+imageFile.length());
		
		// Images larger than 200 KB are re-encoded as a scaled-down JPEG copy
		if(fz_size>200){
			Logger.log(StringHelper.lookup(""), imageFile.getAbsolutePath());
			try {
			
				bitmap =BitmapUtil.decodeFile(imageFile, 720);
				
				// The millisecond timestamp in the name makes each compression write a new file
				// rather than overwrite an earlier one.
				File outFile = new File(MyApplication.dataDir ,
						StringHelper.lookup("")+String.valueOf(System.currentTimeMillis())+StringHelper.lookup(""));
				if(!outFile.exists()){
					outFile.getParentFile().mkdirs();
					outFile.createNewFile();
				}

				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, new FileOutputStream(outFile));
			    
				// The swap happens only after compress returns. If decoding yields null or the
				// write throws, the catch runs and imageFile still points at the original.
				imageFile=outFile;	
				   
				recycleBitmap();
				
			} catch (Exception e) {
				 
				Logger.log(StringHelper.lookup(""),StringHelper.lookup(""));
			
				// Recycling here as well frees the decoded bitmap when file creation or
				// compression fails.
				recycleBitmap();
			}
			 
		}   
		
		Logger.log(StringHelper.lookup(""), imageFile.getAbsolutePath());
	}
}
