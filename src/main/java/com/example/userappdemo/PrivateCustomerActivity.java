/*
 * Collects a free-text request plus zero or more photos, picked from the gallery or taken with the
 * camera, and submits them with the stored customer and record IDs and the doctor and package
 * values passed in the Intent. Each picked image is scaled and written to a file through
 * Until.creatfile. It is then shown in the grid via MyAdapter over imgList, read back from that
 * file, Base64-encoded and appended to listString, whose comma-joined form is kept in s. The
 * submit button runs Getdatemypage, whose background step calls getData to post the fields.
 * onPostExecute then reports the reply and, on status "0", exits through SysApplication.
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
import android.os.Bundle;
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

public class PrivateCustomerActivity extends BaseActivity {
	/* 选择照片/拍照值 */
	private static final int SELECT_PICTURE = 1;
	private static final int SELECT_CAMER = 2;

	/**
	 * Comma-joined Base64 images sent as the imgs field; it starts as a single space, so a
	 * submission without photos sends that value.
	 */
	private String s = " ";
	private static String sss = " ";

	private ImageView ivBack,ivSelectPhoto;
	private TextView tvTop,tvName,tvCombo,tvDoctor;
	private EditText etContent;
	private Button butPut;
	private Context context;
	private DoRegisterList doRegisterList;
	private String results,doctorid,doctorname,CustomerID,Danganid,nameage,jsonStr,pic,nane,nane2;
	/**
	 * Name of the camera output file under external storage; it is saved in onSaveInstanceState so
	 * the SELECT_CAMER result can still be decoded if the activity is recreated while the camera
	 * app runs.
	 */
	private String filename;
	private Getdatemypage getdatemypage;

	private MyGridView gv_img;// 显示多张图片GridView
	/** gridview相关属性 */
	private MyAdapter adapter;
	/**
	 * Bitmaps shown in the grid, in the order chosen; listString holds their encodings in the same
	 * order, except that an image whose encoding failed gets no entry.
	 */
	private List<Bitmap> imgList = new ArrayList<Bitmap>();// 获得本地相册、本地相机图片
	private List<String> listString = new ArrayList<String>();

	/**
	 * Request fields for SubmitDingzhi; the same map is refilled on every submit, so keys are
	 * overwritten rather than duplicated, and LinkedHashMap keeps the put order.
	 */
	protected LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();

	/** 当前放置图片的ViewType */
	private String viewPositionPicType;
	/** 当前放置图片的ImageView */
	private ImageView viewPositionPicImageview;
	
	/**
	 * Static state shared by the static helpers: path names the file written for the latest image,
	 * and imgToBase64 reads it, keeping the decoded image in bitmap and the JPEG bytes in
	 * imgBytes.
	 */
	private static Bitmap bitmap;
	private static byte[] imgBytes;
	private static String path = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			filename = savedInstanceState.getString("filename");
		}
		// Registered so the SysApplication exit call after a successful submit can finish this
		// screen along with the others.
		SysApplication.getInstance().addActivity(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("filename", filename);
	}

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
		doRegisterList = new DoRegisterList();
		nameage=getIntent().getStringExtra("nameage");
		doctorid=getIntent().getStringExtra("doctorid");
		doctorname=getIntent().getStringExtra("doctorname");
		// IDs come from shared preferences, while the doctor, package and label values come from
		// the Intent that opened this screen.
		CustomerID=SharedPreferenceUtil.getInfoString(context, "CustomerID");
		Danganid=SharedPreferenceUtil.getInfoString(context, "danganid");
		nane=getIntent().getStringExtra("nane");
		nane2=getIntent().getStringExtra("nane2");
		tvName=(TextView) findViewById(R.id.tvName);
		tvDoctor=(TextView) findViewById(R.id.tvDoctor);
		tvCombo=(TextView) findViewById(R.id.tvCombo);
		tvTop=(TextView) findViewById(R.id.tvTop);
		etContent=(EditText) findViewById(R.id.etContent);
		
		gv_img = (MyGridView) findViewById(R.id.gv_img);
		butPut=(Button) findViewById(R.id.butPut);
		
		tvTop.setText("私人医生");
		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivSelectPhoto = (ImageView) findViewById(R.id.ivSelectPhoto);
		ivBack.setVisibility(View.VISIBLE);
		
		tvName.setText(nane);
		tvDoctor.setText(doctorname);
		tvCombo.setText(nane2);
	}

	@Override
	public void dealLogicAfterInitView() {
		ivBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		ivSelectPhoto.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				gv_img.setVisibility(View.VISIBLE);
				dealViewPositionPicEvent("employeelogo", ivSelectPhoto);
			}
		});
		
		gv_img.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Only a position beyond the last loaded bitmap opens the chooser; taps on loaded
				// images just redraw the grid.
				if (position > imgList.size() - 1) {
					dealViewPositionPicEvent("employeelogo", ivSelectPhoto);
				}
				adapter.notifyDataSetChanged();
			}
		});
		
		butPut.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// An empty remark blocks submission; photos are optional.
				if (TextUtils.isEmpty(etContent.getText().toString())) {
					MentionUtil.showToast(PrivateCustomerActivity.this,
							"请输入定制内容");
					etContent.requestFocus();
					return;
				} else {
				// A new task is created on each press because an AsyncTask instance can be
				// executed only once.
				getdatemypage =new Getdatemypage();
				getdatemypage.execute();
				}
			}
		});
	}
	
	/**
	 * Blocking network call, run from Getdatemypage off the main thread. If the reply is not valid
	 * JSON, doRegisterList is cleared and null is returned.
	 */
	private DoRegisterList getData(String result) {
		// imgs takes whatever s holds at this moment, so only images added before the button press
		// are sent.
		map.put("appName", "DrateRex365");
		map.put("appKey", "YOUR_APP_KEY");
		map.put("customerID",CustomerID);
		map.put("dangAnID", Danganid);
		map.put("doctorID", doctorid);
		map.put("dingzhiID", "1");
		map.put("packageID", nameage);
		map.put("imgs", s);
		map.put("remark", etContent.getText().toString().trim());
		// The reply is parsed as JSON with msg and status; optString gives an empty string for a
		// missing key, so only unparseable text leads to null.
		String jsonstr = CommonDao.soapRequestUser("SubmitDingzhi", map, context);
		try {
			JSONObject object = new JSONObject(jsonstr);
			DoRegisterList dList = new DoRegisterList();
			dList.setMsg(object.optString("msg"));
			dList.setStatus(object.optString("status"));
			doRegisterList = dList;
		} catch (JSONException e) {
			e.printStackTrace();
			doRegisterList = null;
		}
		return doRegisterList;
	}
	

	/**
	 * 处理图片选取和拍照事件
	 * @param eventType
	 */
	private void dealViewPositionPicEvent(String eventType, ImageView imageView) {
		// The type and target view are stored, but the chooser itself only decides between gallery
		// and camera.
		viewPositionPicType = eventType;
		viewPositionPicImageview = imageView;
		showDialog();
	}
	
	/**
	 * 显示图片获得方式对话框
	 */
	private void showDialog() {
		View viewD = getLayoutInflater().inflate(R.layout.photo_choose_dialog,
				null);
		final Dialog dialog = new Dialog(this,
				R.style.transparentFrameWindowStylePhoto);
		dialog.setContentView(viewD, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		// Setting y to the display height with full width and content height places the dialog at
		// the bottom edge of the screen.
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
		viewD.findViewById(R.id.btnAlbum).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				toGetLocalImage();
				dialog.cancel();
			}
		});
		viewD.findViewById(R.id.btnCamera).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				toGetCameraImage();
				dialog.cancel();
			}
		});

		// The edited attributes take effect only once they are passed back to the dialog, which
		// happens before it is shown.
		dialog.onWindowAttributesChanged(wl);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}
	
	/** 获取本地图片 */
	public void toGetLocalImage() {
		Intent intent = new Intent();
		/* 开启Pictures画面Type设定为image */
		intent.setType("image/*");
		/* 使用Intent.ACTION_GET_CONTENT这个Action */
		intent.setAction(Intent.ACTION_GET_CONTENT);
		/* 取得相片后返回本画面 */
		startActivityForResult(intent, SELECT_PICTURE);
	}

	/** 照相获取图片 */
	public void toGetCameraImage() {
		// 利用系统自带的相机应用:拍照
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// 存储照片文件
		filename = "zhaolin" + System.currentTimeMillis() + ".jpg";
		
		// The camera writes the full-size photo to this file instead of returning it in the
		// result, so onActivityResult decodes it by name; the timestamp gives each capture its own
		// file.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(
				Environment.getExternalStorageDirectory(), filename)));
		startActivityForResult(intent, SELECT_CAMER);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		/* 取得相片后返回本画面 */
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case SELECT_PICTURE:
				Uri vUri = data.getData();
				String[] proj = { MediaStore.Images.Media.DATA };
				// Resolves the content Uri to a file path through the DATA column; with no row or
				// no such column, path1 stays null and the pick is dropped.
				Cursor cursor = managedQuery(vUri, proj, null, null, null);
				String path1 = null;
				if (cursor != null && cursor.moveToFirst()
						&& cursor.getColumnIndex(MediaStore.Images.Media.DATA) >= 0) {
					int column_index = cursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					path1 = cursor.getString(column_index);
				}
				Bitmap bm = path1 == null ? null : Until.decodeScaled(this, path1);
				if (bm == null) {
					break;
				}
				// Writes the scaled image to a file and stores its path, which imgToBase64 then
				// reads back.
				path=Until.creatfile(this, bm,"usermodify");
				if (bm!=null && !"".equals(bm)) {
					imgList.add(bm);
				}
				gv_img.setVisibility(View.VISIBLE);
				// A new adapter is set each time so the grid redraws with the added bitmap.
				adapter = new MyAdapter();
				gv_img.setAdapter(adapter);
				// The encoding comes from the file at path, not from the argument; a failed encode
				// leaves listString unchanged, so s omits that image while the grid still shows
				// it.
				sss = imgToBase64(pic);
				if (sss != null) {
					listString.add(sss);
				}
				// s is rebuilt from the whole list each time, e.g. entries A and B give "A,B".
				s = listToString(listString);
				break;
			case SELECT_CAMER:
				Bitmap bitmap_ = BitmapFactory.decodeFile(Environment
						.getExternalStorageDirectory().getPath()
						+ "/"
						+ filename);
				if (bitmap_ == null) {
					break;
				}
				// Scales each side to an eighth before saving and encoding, e.g. 4000x3000 becomes
				// 500x375.
				float wight = bitmap_.getWidth();
				float height = bitmap_.getHeight();
				Bitmap upbitmap = ZoomBitmap.zoomImage(bitmap_, wight / 8,
						height / 8);
				path=Until.creatfile(this, upbitmap,filename);
				if (upbitmap!=null && !"".equals(upbitmap)) {
					imgList.add(upbitmap);
				}
				gv_img.setVisibility(View.VISIBLE);
				adapter = new MyAdapter();
				gv_img.setAdapter(adapter);
				sss = imgToBase64(pic);
				if (sss != null) {
					listString.add(sss);
				}
				s = listToString(listString);
				break;
			}
		}
	}
	
	 /**
	  * Returns null for a null list and an empty string for an empty one; e.g. [a, b, c] becomes
	  * "a,b,c", with no leading or trailing comma.
	  */
	 public static String listToString(List<String> stringList){  
	        if (stringList==null) {  
	            return null;  
	        }  
	        StringBuilder result=new StringBuilder();  
	        /** 
	         * 是否需要分隔符，刚开始是不需要的， 
	         * 一旦添加了内容，就需要在每次内容前先添加分隔符，而最前面不能添加 
	         */  
	        boolean flag=false;  
	        for (String string : stringList) {  
	            if (flag) {  
	                result.append(",");  
	            }else {  
	                flag=true;  
	            }  
	            result.append(string);  
	        }    
	        return result.toString();     
	    }  
	 
	 /**
	  * Encodes the file at the static path as a JPEG at quality 100. If path is empty, the
	  * previously decoded bitmap is encoded again. On any failure it returns null, which the
	  * callers leave out of the list.
	  */
	 public static String imgToBase64(String ss) {  
		 if (path != null && path.length() > 0) {  
	            bitmap = readBitmap(path);  
	        }  
		 ByteArrayOutputStream out = null;  
		 try {  
         out = new ByteArrayOutputStream();  
         bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);  
         out.flush();  
         out.close();  
         // Base64.DEFAULT wraps lines every 76 characters, so each entry later joined by
         // listToString carries its own line breaks.
         imgBytes = out.toByteArray();  
         return Base64.encodeToString(imgBytes, Base64.DEFAULT);  
     } catch (Exception e) {  
         e.printStackTrace();  
         return null;  
     } finally {  
         // Closing a ByteArrayOutputStream has no effect, so the second flush and close here
         // change nothing; out is never null at this point because its constructor cannot fail.
         try {  
             out.flush();  
             out.close();  
         } catch (IOException e) {  
             e.printStackTrace();  
         }  
     }  
	 }  
	 
	 /**
	  * Any exception from decoding is swallowed and null is returned; that null then makes
	  * compress throw in imgToBase64, which returns null.
	  */
	 private static Bitmap readBitmap(String path) {  
		 Bitmap bitmap = null;  
		 try {  
			 bitmap = BitmapFactory.decodeFile(path);  
		 } catch (Exception e) {  
		 }  
		 return bitmap;  
	 }  
	
	/**
	 * Runs the blocking submit off the main thread and delivers the result to onPostExecute on the
	 * main thread; getData receives results but does not read it.
	 */
	class Getdatemypage extends AsyncTask<String, Integer, DoRegisterList> {

        
        @Override
        protected DoRegisterList doInBackground(String... params) {
                getData(results);
                return doRegisterList;
        }
        
        @Override
        protected void onPostExecute(DoRegisterList result) {
                // Null means the reply was not JSON. Status "0" is success and exits the whole app
                // stack, and "1" shows the server message. Any other status shows nothing.
                if (result == null) {
                	Toast.makeText(context, "提交定制失败", Toast.LENGTH_SHORT).show();
                } else if (result.getStatus().equals("0")) {
                	Toast.makeText(context, "提交定制成功", Toast.LENGTH_SHORT).show();
                	SysApplication.getInstance().exit();
                }
                else if(result.getStatus().equals("1")){          
                	Toast.makeText(context, result.getMsg(), Toast.LENGTH_SHORT).show();
                }
                super.onPostExecute(result);
        }
	}
	
	/**
	 * Grid adapter over imgList; getItem returns null and getItemId 0, and the click handler
	 * relies only on the position.
	 */
	public class MyAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public MyAdapter() {
			inflater = LayoutInflater.from(PrivateCustomerActivity.this);
		}

		@Override
		public int getCount() {
			return imgList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// 加载布局为一个视图
			View view = inflater.inflate(R.layout.private_item_imgview, null);
			ImageView img_pic = (ImageView) view.findViewById(R.id.ivPic);
			ImageView ivPics = (ImageView) view.findViewById(R.id.ivPics);
			
			if (imgList.size() >= 1) {
				if (position <= imgList.size() - 1) {
					img_pic.setVisibility(View.VISIBLE);
					img_pic.setImageBitmap(imgList.get(position));
				}
			}
			return view;
		}
	}
}
