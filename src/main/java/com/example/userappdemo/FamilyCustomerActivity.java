/*
 * Lets the user submit a family private-doctor customisation request. It takes a remark and
 * optional photos from the gallery or camera, shows the photos in a grid and sends everything to
 * the "SubmitDingzhi" web-service call. Intent extras and stored preferences fill in the customer,
 * record, doctor and package ids in initView. Each picked photo is scaled, written to a file
 * through Until.creatfile, read back, Base64-encoded and added to a comma-joined string in s.
 * Pressing the submit button starts Getdatemypage, which builds the request off the UI thread and
 * then reports the returned status.
 */
package com.example.userappdemo;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.userappdemo.application.SysApplication;
import com.example.userappdemo.bean.DoRegisterList;
import com.example.userappdemo.dao.CommonDao;
import com.example.userappdemo.util.MentionUtil;
import com.example.userappdemo.util.SharedPreferenceUtil;
import com.example.userappdemo.util.Until;
import com.example.userappdemo.util.ZoomBitmap;
import com.example.userappdemo.view.MyGridView;
import com.draterex.mm.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FamilyCustomerActivity extends BaseActivity {
	private String doctoid, doctorid,nane;
	private DoRegisterList doRegisterList;
	/**
	 * Request parameters kept in insertion order; the same map is reused on every submission, so
	 * each put overwrites the previous value for its key.
	 */
	protected LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
	private Context context;
	private TextView tvName, tvDoctor, tvCombo, tvTop;
	private EditText etContent;
	private MyGridView gv_img;
	private Button butPut;
	private MyAdapter adapter;
	/**
	 * Bitmaps shown by MyAdapter; listString holds the matching Base64 strings, which listToString
	 * joins into s for upload.
	 */
	private List<Bitmap> imgList = new ArrayList<Bitmap>();
	private List<String> listString = new ArrayList<String>();
	private ImageView ivBack;
	private String CustomerID, Danganid, danglist, namelist, nameage, doctorname,
			nane2;
	private static final int SELECT_PICTURE = 1;
	private static final int SELECT_CAMER = 2;
	private String pic;
	private ImageView ivSelectPhoto;
	private String viewPositionPicType;
	private ImageView viewPositionPicImageview;
	private String filename;
	/**
	 * Static file path of the last image saved by Until.creatfile; imgToBase64 reads it, so it
	 * must be set before encoding.
	 */
	private static String path = "";
	private static String sss=" ";
	private Getdatemypage getdatemypage;
	private String results;
	private String jsonStr;
	/**
	 * Comma-joined Base64 images sent as "imgs"; until a photo is added it keeps its initial
	 * single-space value.
	 */
	private String s=" ";
	
	@Override
	public void loadViewLayout() {
		setContentView(R.layout.activity_private_customer);
		context = this;
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {
		doctoid = getIntent().getStringExtra("danglist");// 档案id
		namelist = getIntent().getStringExtra("namelist");
		doRegisterList = new DoRegisterList();
		nameage = getIntent().getStringExtra("nameage"); // 套餐id
		doctorid = getIntent().getStringExtra("doctorid");// ① 医生id
		doctorname = getIntent().getStringExtra("doctorname");// 医生名字
		CustomerID = SharedPreferenceUtil.getInfoString(context, "CustomerID");// 客户编号
		Danganid = SharedPreferenceUtil.getInfoString(context, "danganid");// 档案id
		nane = getIntent().getStringExtra("nane");
		nane2 = getIntent().getStringExtra("nane2");
		tvName = (TextView) findViewById(R.id.tvName);
		tvDoctor = (TextView) findViewById(R.id.tvDoctor);
		tvCombo = (TextView) findViewById(R.id.tvCombo);
		tvTop = (TextView) findViewById(R.id.tvTop);
		etContent = (EditText) findViewById(R.id.etContent);
		gv_img = (MyGridView) findViewById(R.id.gv_img);
		butPut = (Button) findViewById(R.id.butPut);
		tvTop.setText("家庭私人医生");
		ivBack = (ImageView) this.findViewById(R.id.ivBack);
		ivSelectPhoto = (ImageView) findViewById(R.id.ivSelectPhoto);
		ivBack.setVisibility(View.VISIBLE);
		// Strips list brackets from the extra, e.g. "[12, 15]" becomes "12, 15"; the "danglist"
		// and "namelist" extras must be present because replace is called on them directly.
		danglist= doctoid.replace("[", "").replace("]", "");
		String namelist = this.namelist.replace("[","").replace("]", "");
		tvName.setText(namelist);
		tvDoctor.setText(doctorname);
		tvCombo.setText(nane2);

	}

	@Override
	public void dealLogicAfterInitView() {

		ivBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FamilyCustomerActivity.this.finish();

			}
		});

		ivSelectPhoto.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Shows the grid before opening the chooser so that the picked photo appears in
				// it.
				gv_img.setVisibility(View.VISIBLE);
				dealViewPositionPicEvent("employeelogo", ivSelectPhoto);

			}
		});

		gv_img.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Only a position at or past the last bitmap opens the chooser; a tap on an
				// existing photo just refreshes the grid.
				if (arg2 > imgList.size() - 1) {
					dealViewPositionPicEvent("employeelogo", ivSelectPhoto);
				}
				adapter.notifyDataSetChanged();
			}
		});
		butPut.setOnClickListener(new View.OnClickListener() {
			 @Override
			 public void onClick(View v) {
				 // An empty remark blocks submission and moves focus back to the input; otherwise
				 // a new task is created, because an AsyncTask instance can run only once.
				 if (TextUtils.isEmpty(etContent.getText().toString())) {
					 MentionUtil.showToast(FamilyCustomerActivity.this,"请输入定制内容");
					 etContent.requestFocus();
				 } else {
				 getdatemypage = new Getdatemypage();
				 getdatemypage.execute();
				 }
			
				}
		});
	

	}

	/**
	 * 加载提交定制请求
	 */
	private DoRegisterList getData(String result) {
		// Runs on the background thread from Getdatemypage; the result parameter is not read, and
		// every value comes from fields and the remark box.
		map.put("appName", "YOUR_APP_NAME"); 
		map.put("appKey", "YOUR_APP_KEY");
		map.put("customerID", CustomerID); // 客户编号
		map.put("dangAnID", danglist); // 档案id
		map.put("doctorID", doctorid); // ① 医生id
		map.put("dingzhiID", "3"); // 定制类型
		map.put("packageID", nameage); //套餐id
		map.put("imgs", s); //图片
		map.put("remark", etContent.getText().toString().trim()); //说明
		// 调用webservice，解析数据
		String jsonstr = CommonDao.soapRequestUser("SubmitDingzhi", map, context);
		try {
			JSONObject object = new JSONObject(jsonstr);
			DoRegisterList dList = new DoRegisterList();
			dList.setMsg(object.optString("msg"));
			dList.setStatus(object.optString("status"));
			doRegisterList =dList;

		} catch (JSONException e) {
			e.printStackTrace();
			// Unparseable JSON yields an empty DoRegisterList, which onPostExecute reports as a
			// failure.
			doRegisterList = new DoRegisterList();
		}
		return doRegisterList;

	}

	/**
	 * 记录图片位置类型并弹出选图对话框
	 * 
	 * @param positionType
	 * @param localFile
	 */
	private void dealViewPositionPicEvent(String positionType,
			ImageView localFile) {
		viewPositionPicType = positionType;
		viewPositionPicImageview = localFile;
		showDialog();
	}

	/**
	 * 拍照或者图集选择对话框
	 */
	private void showDialog() {

		final View viewD = getLayoutInflater().inflate(
				R.layout.photo_choose_dialog, null);
		final Dialog dialog = new Dialog(this,
				R.style.transparentFrameWindowStylePhoto);
		dialog.setContentView(viewD, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle); // 添加动画
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		// Setting y to the display height together with FILL_PARENT width pushes the dialog to the
		// bottom edge as a full-width sheet; the values take effect through
		// onWindowAttributesChanged below.
		wl.y = getWindowManager().getDefaultDisplay().getHeight();
		wl.width = ViewGroup.LayoutParams.FILL_PARENT;
		wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		viewD.findViewById(R.id.btnCancel).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.cancel();
					}
				});
		viewD.findViewById(R.id.btnAlbum).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						toGetLocalImage();
						dialog.cancel();
					}
				});
		viewD.findViewById(R.id.btnCamera).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						toGetCameraImage();
						dialog.cancel();
					}
				});
		dialog.onWindowAttributesChanged(wl);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();

	}

	/**
	 * 从图库获取
	 */
	public void toGetLocalImage() {
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(intent, SELECT_PICTURE);
	}

	/**
	 * 相机获取
	 */
	public void toGetCameraImage() {

		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The timestamped name is kept in a field so that onActivityResult can decode the same
		// file from the external storage root after the camera returns.
		filename = "capture" + System.currentTimeMillis() + ".jpg";
		intent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
						filename)));
		startActivityForResult(intent, SELECT_CAMER);
	}

	/**
	 * 回调方法，获取相机、相册的照片
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed picks are ignored. In both branches the order matters: save the
		// bitmap through creatfile to set path, rebuild the adapter, then encode and add the new
		// string to s.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case SELECT_PICTURE:// 从相册选取的图片处理
				Uri vUri = data.getData();
				String[] proj = { MediaStore.Images.Media.DATA };
				// The DATA column gives a file path that Until.decodeScaled can read directly.
				Cursor cursor = managedQuery(vUri, proj, null, null, null);
				if (cursor == null || !cursor.moveToFirst()
						|| cursor.getColumnIndex(MediaStore.Images.Media.DATA) < 0) {
					break;
				}
				int column_index = cursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				String path1 = cursor.getString(column_index);
				if (path1 == null) {
					break;
				}
				Bitmap bm = Until.decodeScaled(this, path1);
				// The returned path replaces the static path field that imgToBase64 reads next.
				path = Until.creatfile(this, bm, "usermodify");
				if (bm != null && !"".equals(bm)) {
					imgList.add(bm);
				}
				gv_img.setVisibility(View.VISIBLE);
				adapter = new MyAdapter();
				gv_img.setAdapter(adapter);
				 // The pic argument is not read by imgToBase64; the file at path is encoded, and a
				 // null result leaves listString and s unchanged.
				 sss = imgToBase64(pic);
				if (sss != null) {
					listString.add(sss);
					s = listToString(listString);
				}
				break;
			case SELECT_CAMER:
				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inSampleSize = 8;
				Bitmap bitmap1 = BitmapFactory.decodeFile(Environment
						.getExternalStorageDirectory().getPath()
						+ "/"
						+ filename, opts);
				if (bitmap1 == null) {
					break;
				}
				float wight = bitmap1.getWidth();
				float height = bitmap1.getHeight();
				// Decoded at one eighth of each side before storing and uploading, e.g. 4000x3000
				// becomes 500x375.
				Bitmap upbitmap = ZoomBitmap.zoomImage(bitmap1, wight, height);
				// The capture file name is reused as the name for creatfile.
				path = Until.creatfile(this, upbitmap, filename);

				if (upbitmap != null && !"".equals(upbitmap)) {
					imgList.add(upbitmap);
				}

				gv_img.setVisibility(View.VISIBLE);
				adapter = new MyAdapter();
				gv_img.setAdapter(adapter);
				sss= imgToBase64(pic);
				if (sss != null) {
					listString.add(sss);
					s = listToString(listString);
				}
				break;
			}
		}
	}


	// 把字符串列表用逗号拼接成一个字符串
	public static String listToString(List<String> stringList) {
		// ["a","b"] gives "a,b", an empty list gives an empty string and null gives null.
		if (stringList != null) {
			StringBuilder result = new StringBuilder();
			boolean flag = false;
			for (String string : stringList) {
				if (flag) {
					result.append(",");
				} else {
					flag = true;
				}
				result.append(string);
			}
			return result.toString();
		}
		return null;
	}
	private static byte[] imgBytes;
    private static Bitmap bitmap;
	public static String imgToBase64(String ss){
        // With no path, the static bitmap from an earlier call is encoded again.
        if(path != null && path.length() > 0){
            bitmap = readBitmap(path);
        }
        ByteArrayOutputStream out = null;
        try {
            out = new ByteArrayOutputStream();
            // Quality 100 JPEG; a null bitmap throws here, and the catch turns it into a null
            // result.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
             imgBytes = out.toByteArray();
             return Base64.encodeToString(imgBytes, Base64.DEFAULT);
        } catch (Exception e) {
            return null;
        } finally {
            try {
                // Runs after a return as well, so the stream is closed again; closing a
                // ByteArrayOutputStream has no effect, so this is harmless.
                out.flush();
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
		
    }
    /**
     * Decodes at full size, and any exception is swallowed so that the caller receives null.
     */
    private static Bitmap readBitmap(String path){
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeFile(path);
        }catch (Exception e){

        }
        return bitmap;
    }


	/**
	 * Sends the request in doInBackground and shows the outcome on the UI thread in onPostExecute.
	 */
	class Getdatemypage extends AsyncTask<String, Integer, DoRegisterList> {
		@Override
		protected DoRegisterList doInBackground(String... params) {
			// getData stores its result in the doRegisterList field, which is then returned and
			// passed to onPostExecute.
			getData(results);
			
			return doRegisterList;
		}

		@Override
		protected void onPostExecute(DoRegisterList result) {
			// Status "0" means success and closes the app through SysApplication. "1" shows the
			// server message. Any other status, including an empty result, shows a failure
			// message.
			if("0".equals(result.getStatus())){
				Toast.makeText(context, "提交定制成功", Toast.LENGTH_SHORT).show();
				SysApplication.getInstance().exit();
			}else if("1".equals(result.getStatus())){
				Toast.makeText(context, result.getMsg(), Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(context, "提交失败", Toast.LENGTH_SHORT).show();
			}
			super.onPostExecute(result);
		}

	}


	/**
	 * 图片适配器
	 */
	public class MyAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public MyAdapter() {
			inflater = LayoutInflater.from(FamilyCustomerActivity.this);

		}

		// 获取图片的个数
		@Override
		public int getCount() {
			// One cell per bitmap, so the grid never has a spare cell past the last photo.
			return imgList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		// 获取图片的ID
		@Override
		public long getItemId(int position) {
			return 0;
		}

		// 获取View
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// A fresh cell is inflated on every call without reusing convertView; ivPic shows the
			// bitmap at this position.
			View view = inflater.inflate(R.layout.private_item_imgview, null);
			ImageView img_pic = (ImageView) view.findViewById(R.id.ivPic);
			ImageView view1 = (ImageView) view.findViewById(R.id.ivPics);
			if (imgList.size() >= 1) {
				if (position <=imgList.size() - 1) {
					img_pic.setVisibility(View.VISIBLE);
					img_pic.setImageBitmap(imgList.get(position));
				}
			}
			return view;
		}


	}

}
