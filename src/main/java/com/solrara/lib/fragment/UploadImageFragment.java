/*
 * Lets the user pick a gallery image or take a camera photo, then sends that image through the
 * system crop activity, decodes the result and posts it as a ClipCompleteEvent. The pick flow runs
 * showChoosePicDialog, then onActivityResult, then startPhotoZoom, then onActivityResult again,
 * then callChoosePic. showChoosePicDialog sets the crop ratio and both temp uris, so it must run
 * before any result arrives. Uploads run on their own path: upToQiniu builds the shared static
 * UploadManager, fetches a token, uploads the stored uri and posts an UploadToQiniuEvent with a
 * hash or null.
 */
package com.solrara.lib.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solrara.lib.BaseConfig;
import com.solrara.lib.BaseHttpClient;
import com.solrara.lib.R;
import com.solrara.lib.event.ClipCompleteEvent;
import com.solrara.lib.event.UploadToQiniuEvent;
import com.solrara.lib.interfaces.OnJsonResultListener;
import com.solrara.lib.utils.BaseErrorCode;
import com.solrara.lib.utils.CommonUtil;
import com.qiniu.android.common.ServiceAddress;
import com.qiniu.android.common.Zone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import de.greenrobot.event.EventBus;

import java.io.File;

import org.json.JSONObject;

/**
 * 上传图片的fragment
 */
public class UploadImageFragment extends Fragment{
	private static final String TAG=UploadImageFragment.class.getSimpleName();
	protected Uri cameraUri = null; //拍照的uri
	protected Uri photoUri = null; //剪切的uri
	
	private Uri uri; //上传的uri
	private boolean isupload = false;
	/**
	 * Crop aspect ratio, set by showChoosePicDialog and sent as aspectX and aspectY in
	 * startPhotoZoom.
	 */
	private int scaleX,scaleY;
	
	
	
	public UploadImageFragment(){
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.fragment_camera, container, false);
		return view;
	}
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		
		super.onViewCreated(view, savedInstanceState);
	}
	


	
	/*---------------------------------------------------------------------上传七牛相关代码------------------------------------------------------------------------------------*/
	private static UploadManager qiniuManager;
	/**
	 * Builds the static manager only once, so the zone and sizes chosen on the first call stay for
	 * the process. Files above 512 KB go in 256 KB chunks; for example, a 1 MB file is sent in
	 * four chunks. When CommonUtil.isNull reports QINIU_UPLOAD_URL as null, Zone.zone0 is used;
	 * otherwise that single address serves as both the main and the backup host.
	 */
	private void initQiniuConfig(){
		if(qiniuManager ==null){
			Configuration config = new Configuration.Builder()
			.chunkSize(256 * 1024)  //分片上传时，每片的大小
			.putThreshhold(512 * 1024)  // 启用分片上传阀值
			.connectTimeout(10) // 链接超时，秒
			.responseTimeout(60) // 服务器响应超时，秒
			.zone(CommonUtil.isNull(BaseConfig.QINIU_UPLOAD_URL) ? Zone.zone0 // 设置区域，指定不同区域的上传域名、备用域名、备用IP。
					: new Zone(new ServiceAddress(BaseConfig.QINIU_UPLOAD_URL), new ServiceAddress(BaseConfig.QINIU_UPLOAD_URL)))
			.build();
			qiniuManager=new UploadManager(config);
		}
	}
	
	/**
	 * 上传七牛图片
	 * @param uri 需要上传的文件uri
	 */
	public void upToQiniu(Uri uri){
		// The manager must exist before the token callback reaches onUpToQiniu, and uri is stored
		// because that callback reads the field, not a parameter.
		initQiniuConfig();
		this.uri=uri;
		refreshQiniuToken();
	}
	
	/**
	 * 刷新qiniu token
	 */
	private void refreshQiniuToken(){
		
		//refresh qiniu token
		BaseHttpClient.refreshQiniuToken(getActivity(), new OnJsonResultListener<String>() {
			@Override
			public void onSuccess(String vo, JSONObject response) {
				// The token goes into the global BaseConfig field, which onUpToQiniu then reads as
				// the upload token.
				BaseConfig.QINIU_TOKEN = vo;
				onUpToQiniu();
			}
			@Override
			public void onFailure(int errorCode, String msg) {
				// A detached fragment has a null getActivity(), so the message is skipped there,
				// but the error event is still posted.
				if(getActivity() != null){
					BaseErrorCode.showErrorMsg(getActivity(), errorCode, msg);
				}
				imgUpError();
			}
		});
	}
	
	private void onUpToQiniu(){
		// With no uri stored, nothing is uploaded and no event is posted, so a subscriber waiting
		// for UploadToQiniuEvent hears nothing.
		if(uri!=null){
			// uri.getPath() is used as a local file path, so the uri must point at a file, like
			// the ones built in showChoosePicDialog.
			qiniuManager.put(uri.getPath(), null, BaseConfig.QINIU_TOKEN, new UpCompletionHandler() {
				@Override
	            public void complete(String key, ResponseInfo responseInfo, JSONObject resp) {
	                //res包含hash、key等信息，具体字段取决于上传策略的设置
	                if (responseInfo!=null && responseInfo.isOK()) {
	                	// Only the hash is forwarded; a response without a hash gives an empty
	                	// string, not null, so it still counts as success.
	                	String hash =resp.optString("hash","");
	                    imgUpComplete(hash);
	                }else{
	                	imgUpError();
	                }
	            }
	        }, null);
		}
	}
	
	private void imgUpComplete(String hash){
		//发布图片地址
		EventBus.getDefault().post(new UploadToQiniuEvent(hash));
	}
	
	private void imgUpError(){
		// A null url is how subscribers tell failure apart from success.
		EventBus.getDefault().post(new UploadToQiniuEvent(null));
	}
	/*---------------------------------------------------------------------上传七牛相关代码------------------------------------------------------------------------------------*/
	
	/**
	 * 换个头像
	 */
	public void showChoosePicDialog(int x,int y,boolean inupload) {
		this.scaleX=x;
		this.scaleY=y;
		this.isupload=inupload;
		// Math.random()*10000 gives names like temp_1234.56789.png, so each call makes fresh
		// files; the crop output name appends 100000 to keep it apart from the camera file.
		cameraUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp_" + Math.random()*10000 + ".png"));
		photoUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp_"+Math.random()*10000+"100000.png"));
		
		
		final CharSequence[] items = { "相册", "拍照"};
		AlertDialog dlg = new AlertDialog.Builder(getActivity())
				.setTitle("选择照片")
				.setItems(items, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// which is the list index: 0 opens the gallery and 1 opens the camera,
						// which writes into cameraUri; both results come back through
						// onActivityResult.
						switch (which) {
						case 0:
							Intent intent0 = new Intent(Intent.ACTION_PICK, null);
							intent0.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
							startActivityForResult(intent0, BaseConfig.RESULT_LOAD_IMAGE);
							break;
						case 1:
							Intent intent1 = new Intent("android.media.action.IMAGE_CAPTURE");
							intent1.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
							startActivityForResult(intent1, BaseConfig.RESULT_CAMERA_IMAGE);
							break;
						}
					}
				}).create();
		dlg.show();
	}
	
	/**
	 * 剪切图片
	 * 
	 * @param uri
	 */
	public void startPhotoZoom(Uri uri) {
		// 直接使用剪切来上传头像，不需要预览
		if (uri == null) {
			// A null uri means the camera path, where the photo was written to cameraUri.
			uri = cameraUri;
		}

		if (uri != null) {
			try{
				// With return-data false, the crop activity writes a PNG to photoUri, so
				// callChoosePic later reads photoUri, not the result intent.
				Intent intent = new Intent("com.android.camera.action.CROP");
				intent.setDataAndType(uri, "image/png");
				// 设置裁剪
				intent.putExtra("crop", "true");
				intent.putExtra("aspectX",scaleX);
				intent.putExtra("aspectY",scaleY);
				intent.putExtra("scale", true);
				intent.putExtra("scaleUpIfNeeded", true);
				intent.putExtra("return-data", false);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
				intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
				intent.putExtra("noFaceDetection", true);
				startActivityForResult(intent, BaseConfig.RESULT_CLIP_IMAGE);
			}catch (ActivityNotFoundException e){
			}
		}
	}
	
	/**
	 * 选择照片完成后回调
	 * 
	 * @param uri
	 */
	public void callChoosePic(Uri uri) {
		if (uri == null) {
			// Null means read the crop output that startPhotoZoom directed into photoUri.
			uri = photoUri;
		}

		if (uri == null) {
			CommonUtil.showLongToast(getActivity(), "没有图片");
		} else {
			try {
				// A decode failure posts no event and says the picture is lost.
				Bitmap bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), uri);
				
				//发布剪切后的图片
				EventBus.getDefault().post(new ClipCompleteEvent(bitmap,uri));
			}catch (Exception e) {
				CommonUtil.showShortToast(getActivity(), "图片丢失了:(");
			}
		}
	}
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// 照片
		case BaseConfig.RESULT_LOAD_IMAGE:
			// A gallery result with no data, such as a cancelled pick, is dropped with no toast
			// and no event.
			if (data != null && data.getData() != null) {
				startPhotoZoom(data.getData());
			}
			break;
		// 拍照
		case BaseConfig.RESULT_CAMERA_IMAGE:
			// A cancelled camera wrote no photo, so there is nothing to crop.
			if (resultCode == Activity.RESULT_OK) {
				// Null tells startPhotoZoom to crop the camera file in cameraUri.
				startPhotoZoom(null);
			}
			break;

		// 处理返回的图片信息
		case BaseConfig.RESULT_CLIP_IMAGE:
			// Only the presence of data is checked, not resultCode; the image itself is read from
			// photoUri.
			if (data != null) {
				callChoosePic(null);
			} else {
				CommonUtil.showShortToast(getActivity(), "图片丢失了:(");
			}
			break;
		}
	}
	
	
}
