/*
 * Screen for submitting an expert consultation request with optional photos. initView reads the
 * patient, doctor and package extras from the intent and the customer and record IDs from
 * preferences. Each photo from the album or camera is decoded, saved through Until.creatfile into
 * the static path, and shown in the grid from imgList. The file at path is then Base64-encoded and
 * joined into s. The submit button checks the remark, then runs Getdatemypage, which calls getData
 * for the SubmitDingzhi request and shows the server's status in onPostExecute. imgToBase64 works
 * only through the static fields path, bitmap and imgBytes, so every instance shares them.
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

/** 提交专业定制 */
public class SubExpertConsultActivity extends BaseActivity {

	/**
	 * Starts as a single space, so a submission with no photo picked sends " " as imgs.
	 */
	private String s = " ";// 上传图片的Base64字符串，以逗号分隔
	private Context context;
	private ImageView ivBack;
	private TextView tvTop, tvName, tvDoctor, tvCombo;
	private String pic;
	private MyGridView gv_img;
	private List<Bitmap> imgList = new ArrayList<Bitmap>();
	private List<String> listString = new ArrayList<String>();// 保存选中图片的Base64编码
	private Button butPut;
	private EditText etContent;
	private String doctorid, namelist, nane, nane2, doctorname;
	private String idlist;
	/**
	 * Kept so that taps on submit while a request is pending or running do not start a second one.
	 */
	private Getdatemypage getdatemypage;
	private DoRegisterList doRegisterList;
	/**
	 * Reused for every submission; each put overwrites the same keys, and LinkedHashMap keeps them
	 * in insertion order.
	 */
	protected LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
	private String jsonStr, results;
	private String CustomerID, Danganid, nameage,doctoridlist;
	private MyAdapter adapter;
	private ImageView ivSelectPhoto;
	private static final int SELECT_PICTURE = 1;
	private static final int SELECT_CAMER = 2;
	private String viewPositionPicType;
	private ImageView viewPositionPicImageview;
	/**
	 * These statics outlive the activity and are shared by every instance; imgToBase64 reads path
	 * and overwrites bitmap and imgBytes.
	 */
	private static byte[] imgBytes;
	private static String sss = " ";
	private static Bitmap bitmap;
	/**
	 * Holds the file written by Until.creatfile for the latest pick, which imgToBase64 encodes
	 * next.
	 */
	private static String path = "";
	private String filename;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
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
		// These extras are read without null checks, and idlist and namelist are dereferenced
		// below, so both must be present in the starting intent.
		idlist = this.getIntent().getStringExtra("idlist");
		namelist = this.getIntent().getStringExtra("namelist");
		doRegisterList = new DoRegisterList();
		nameage = this.getIntent().getStringExtra("nameage");
		doctorid = this.getIntent().getStringExtra("doctorid");
		doctorname = this.getIntent().getStringExtra("doctorname");
		CustomerID = SharedPreferenceUtil.getInfoString(context,
				"CustomerID");
		Danganid = SharedPreferenceUtil.getInfoString(context,
				"danganid");
		nane = this.getIntent().getStringExtra("nane");
		nane2 = this.getIntent().getStringExtra("nane2");

		tvName = (TextView) findViewById(R.id.tvName);
		tvDoctor = (TextView) findViewById(R.id.tvDoctor);
		tvCombo = (TextView) findViewById(R.id.tvCombo);
		tvTop = (TextView) findViewById(R.id.tvTop);
		etContent = (EditText) findViewById(R.id.etContent);
		gv_img = (MyGridView) findViewById(R.id.gv_img);
		butPut = (Button) findViewById(R.id.butPut);
		
		tvTop.setText("专家会诊定制");
		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivSelectPhoto = (ImageView) findViewById(R.id.ivSelectPhoto);
		ivBack.setVisibility(View.VISIBLE);
		// The surrounding brackets are stripped, e.g. "[3, 7]" becomes "3, 7", which getData sends
		// as doctorID.
		doctoridlist = idlist.toString().replace("[", "").replace("]", "");
		tvName.setText(nane);
		String namelists = (namelist.toString().replace("[", "")
				.replace("]", ""));
		tvDoctor.setText(namelists);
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
				dealViewPositionPicEvent("employeelogo",
						ivSelectPhoto);
			
			}

		});

		gv_img.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A tap past the last loaded bitmap opens the picker again. A tap on an existing
				// image only refreshes the grid.
				if (position > imgList.size() - 1) {
					dealViewPositionPicEvent("employeelogo",
							ivSelectPhoto);
				}
				adapter.notifyDataSetChanged();

			}
		});
		
		
		// 提交专业定制
		butPut.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				if (TextUtils.isEmpty(etContent.getText().toString())) {
					MentionUtil.showToast(SubExpertConsultActivity.this, "请输入定制内容");
					etContent.requestFocus();
				} else if (getdatemypage == null
						|| getdatemypage.getStatus() == AsyncTask.Status.FINISHED) {
					// An AsyncTask can execute only once, so each submission needs a fresh
					// instance. The check above lets one start only when no task exists or the
					// last one has FINISHED.
					getdatemypage = new Getdatemypage();
					getdatemypage.execute();
				}
			}
		});

	}

	/**
	 * 请求提交定制接口
	 */

	class Getdatemypage extends AsyncTask<String, Integer, DoRegisterList> {

		@Override
		protected DoRegisterList doInBackground(String... params) {
			// getData fills doRegisterList as a side effect, and that field is the value handed to
			// onPostExecute. The results argument is not read by getData.
			getData(results);

			return doRegisterList;
		}

		@Override
		protected void onPostExecute(DoRegisterList result) {
			// Status "0" means success and "1" shows the server or fallback message; any other
			// status, including an empty one, shows nothing.
			if ("0".equals(result.getStatus())) {
				Toast.makeText(context, "提交定制成功", Toast.LENGTH_SHORT).show();
				// On success the application-wide exit is called instead of just finishing this
				// screen.
				SysApplication.getInstance().exit();

			} else if ("1".equals(result.getStatus())) {
				Toast.makeText(context, result.getMsg(), Toast.LENGTH_SHORT)
						.show();
			}
			super.onPostExecute(result);
		}

	}

	/**
	 * Builds the SubmitDingzhi parameters from the intent extras, the preference IDs, the
	 * comma-joined Base64 string s and the trimmed remark. dingzhiID is always "4".
	 */
	private DoRegisterList getData(String result) {
		map.put("appName", "DrateRex365");
		map.put("appKey", "YOUR_APP_KEY");
		map.put("customerID", CustomerID);
		map.put("dangAnID", Danganid);
		map.put("doctorID", doctoridlist);
		map.put("dingzhiID", "4");
		map.put("packageID", nameage);
		map.put("imgs", s);
		map.put("remark", etContent.getText().toString().trim());
		String jsonstr = CommonDao.soapRequestUser("SubmitDingzhi", map, context);
		
		JSONObject object;
		try {
			object = new JSONObject(jsonstr);
			DoRegisterList dList = new DoRegisterList();
			// optString returns "" for a missing key, so a reply without status leads to no toast
			// in onPostExecute.
			dList.setMsg(object.optString("msg"));
			dList.setStatus(object.optString("status"));
			// On a JSON error the field is replaced with a failure result carrying a message.
			doRegisterList = dList;
		} catch (JSONException e) {
			e.printStackTrace();
			DoRegisterList dList = new DoRegisterList();
			dList.setStatus("1");
			dList.setMsg("提交失败，请稍后重试");
			doRegisterList = dList;
		}
		return doRegisterList;
	}

	/**
	 * 图片集合的适配器
	 * 
	 */
	public class MyAdapter extends BaseAdapter {

		private LayoutInflater inflater;

		public MyAdapter() {
			inflater = LayoutInflater.from(SubExpertConsultActivity.this);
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
			// Each row is inflated fresh and convertView is ignored. ivPic is made visible and
			// filled only for positions that have a bitmap.
			View view = inflater.inflate(R.layout.private_item_imgview, null);
			ImageView img_pic = (ImageView) view.findViewById(R.id.ivPic);
			ImageView view1 = (ImageView) view.findViewById(R.id.ivPics);

			if (imgList.size() >= 1 && position <= imgList.size() - 1) {
				img_pic.setVisibility(View.VISIBLE);
				img_pic.setImageBitmap(imgList.get(position));
			}
			return view;
		}
	}

	/** 根据当前点击的按钮决定上传后的图片的显示位置 */
	private void dealViewPositionPicEvent(String eventType,
			ImageView imageView) {
		// 保存当前要显示图片的位置以及相应的图片标识
		this.viewPositionPicType = eventType;
		this.viewPositionPicImageview = imageView;

		// 显示选择图片框
		showDialog();
	}

	/** 显示图片选择对话框 */
	private void showDialog() {
		View viewD = getLayoutInflater().inflate(
				R.layout.photo_choose_dialog, null);
		final Dialog dialog = new Dialog(this,
				R.style.transparentFrameWindowStylePhoto);
		dialog.setContentView(viewD, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		// A full-width, wrap-height window with y set to the screen height pushes the dialog
		// toward the bottom edge.
		wl.y = getWindowManager().getDefaultDisplay().getHeight();
		wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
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
		// The changed attributes must be applied before show() for the position and size to take
		// effect.
		dialog.onWindowAttributesChanged(wl);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	// 从本地相册中获取图片
	public void toGetLocalImage() {
		Intent intent = new Intent();
		/* 开启Pictures画面Type设定为image */
		intent.setType("image/*");
		/* 使用Intent.ACTION_GET_CONTENT这个Action */
		intent.setAction(Intent.ACTION_GET_CONTENT);
		/* 取得相片后返回本画面 */
		startActivityForResult(intent, SELECT_PICTURE);
	}

	// 从照相获取图片
	public void toGetCameraImage() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The timestamped name gives each capture its own file in external storage. The
		// SELECT_CAMER branch reads this same field back, so it must stay unchanged until the
		// result arrives.
		filename = "img" + System.currentTimeMillis() + ".jpg";
		intent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(Environment.getExternalStorageDirectory(), filename)));
		startActivityForResult(intent, SELECT_CAMER);
	}

	/** 处理图片的选择结果 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed picker returns here without changing imgList, listString or s.
		if (resultCode != RESULT_OK) {
			return;
		}

		switch (requestCode) {
		// 处理相册中选则出来的图片
		case SELECT_PICTURE:
			Uri vUri = data.getData();
			String[] proj = { MediaStore.Images.Media.DATA };
			// The content Uri is resolved to a file path through the DATA column. A null cursor, a
			// missing column or an empty result leaves path1 null, and the pick is dropped with a
			// toast.
			Cursor cursor = managedQuery(vUri, proj, null, null, null);
			int column_index = cursor == null ? -1 : cursor
					.getColumnIndex(MediaStore.Images.Media.DATA);
			String path1 = column_index >= 0 && cursor.moveToFirst() ? cursor
					.getString(column_index) : null;
			if (path1 == null) {
				MentionUtil.showToast(this, "无法读取所选图片");
				break;
			}
			Bitmap bm = Until.decodeScaled(this, path1);// 图片压缩器

			// path now names the saved copy, and that file, not bm, is what imgToBase64 encodes
			// below.
			path = Until.creatfile(this, bm, "usermodify");// 路径
			if (bm != null && !"".equals(bm)) {
				imgList.add(bm);
			}
			gv_img.setVisibility(View.VISIBLE);

			// A new adapter is set after each pick so the grid redraws with the added bitmap.
			adapter = new MyAdapter();
			gv_img.setAdapter(adapter);
			// The encoded string comes from the static path set just above.
			sss = imgToBase64(pic);
			// One string is added per encoded pick and s is rebuilt from the whole list, e.g. picks
			// A then B give "A,B".
			if (sss != null) {
				listString.add(sss);
				s = listToString(listString);
			} else {
				MentionUtil.showToast(this, "图片处理失败");
			}

			break;

		// 处理照相获取图片的返回结果
		case SELECT_CAMER:
			Bitmap bitmap = BitmapFactory.decodeFile(Environment
					.getExternalStorageDirectory().getPath()
					+ "/"
					+ filename);
			if (bitmap == null) {
				MentionUtil.showToast(this, "无法读取拍摄的图片");
				break;
			}
			float wight = bitmap.getWidth();
			float height = bitmap.getHeight();

			// Both sides are divided by 8, e.g. a 4000x3000 photo becomes 500x375, before it is
			// saved and displayed.
			Bitmap upbitmap = ZoomBitmap.zoomImage(bitmap, wight / 8, height / 8);

			path = Until.creatfile(this, upbitmap, filename);
			if (upbitmap != null && !"".equals(upbitmap)) {
				imgList.add(upbitmap);
			}
			gv_img.setVisibility(View.VISIBLE);

			adapter = new MyAdapter();
			gv_img.setAdapter(adapter);
			sss = imgToBase64(pic);
			if (sss != null) {
				listString.add(sss);
				s = listToString(listString);
			} else {
				MentionUtil.showToast(this, "图片处理失败");
			}

			break;
		default:
			break;
		}

	}

	/**
	 * Joins with commas and no trailing separator. For example, ["a","b","c"] gives "a,b,c", an
	 * empty list gives "" and null gives null.
	 */
	public static String listToString(List<String> stringList) {
		if (stringList == null) {
			return null;
		}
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

	/**
	 * The argument is not read. When path is non-empty, the file is decoded into the static
	 * bitmap; when it is empty, the previous bitmap is reused. The bitmap is compressed as JPEG at
	 * quality 100, and Base64.DEFAULT output contains line breaks. Any failure, such as a null
	 * bitmap, returns null, which callers report with a toast.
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

			imgBytes = out.toByteArray();
			return Base64.encodeToString(imgBytes, Base64.DEFAULT);
		} catch (Exception e) {
			return null;
		} finally {
			try {
				out.flush();
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * decodeFile returns null for a missing or undecodable file, and any exception also leaves
	 * null.
	 */
	private static Bitmap readBitmap(String path) {
		Bitmap bitmap = null;
		try {
			bitmap = BitmapFactory.decodeFile(path);

		} catch (Exception e) {
		}
		return bitmap;
	}

}
