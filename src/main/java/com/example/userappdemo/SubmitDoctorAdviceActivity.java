/*
 * Collects an advice text and pictures, then submits them through a SOAP call. Pictures come from
 * the gallery or camera via a bottom dialog. For each one, onActivityResult scales it and writes
 * it to a file whose path goes into the static path field. It then shows the picture in the grid
 * through MyAdapter and Base64-encodes that file into listString, which is joined into s. The
 * submit button runs GetdateSubmit off the main thread; getData sends the form fields plus s and
 * parses status and msg from the reply.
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
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.userappdemo.bean.DoRegisterList;
import com.example.userappdemo.dao.CommonDao;
import com.example.userappdemo.util.ImageLoader;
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

/**
 * 提交医嘱
 *
 */
public class SubmitDoctorAdviceActivity extends BaseActivity {
	private Context context;
	private EditText etContent;// 医嘱内容
	private MyGridView gv_img;
	private ArrayList<String> list;
	/**
	 * Static, so shared by every instance; imgToBase64 leaves the previous picture here when path
	 * is empty, and that picture is then encoded again.
	 */
	private static Bitmap bitmap;
	private static byte[] imgBytes;
	/**
	 * Static; onActivityResult writes it just before imgToBase64 reads it, so the write must stay
	 * first.
	 */
	private static String path = "";
	private File out;
	/**
	 * Read from shared preferences in initView and sent by getData.
	 */
	private String customerID, ID, dangAnID;
	/**
	 * getData replaces this field, and doInBackground returns the field rather than getData's
	 * return value.
	 */
	private DoRegisterList dList;
	private GetdateSubmit gSubmit;
	private String results;
	/**
	 * Last Base64 result, or null when encoding failed.
	 */
	private static String sss = " ";
	private ImageView ivBack, ivSelectPhoto;
	private TextView tvTop;

	private String pic;
	/**
	 * Set when the camera is launched and read again when its result arrives, to find the captured
	 * file.
	 */
	private String filename;
	private MyAdapter adapter;
	/**
	 * Bitmaps shown in the grid; its size drives the four-picture limit in MyAdapter.
	 */
	private List<Bitmap> imgList = new ArrayList<Bitmap>();

	// 选择照片
	private static final int SELECT_PICTURE = 1;// 本地
	private static final int SELECT_CAMER = 2;// 照相

	private Uri imageUri;

	private String jsonStr;

	/**
	 * Comma-joined Base64 strings sent as base64s; stays a single space until a picture is
	 * encoded.
	 */
	private String s = " ";
	private List<String> listString = new ArrayList<String>();

	/**
	 * Reused across submits; each put overwrites the same key, and LinkedHashMap keeps the
	 * insertion order.
	 */
	protected LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();// 传串
	protected LinkedHashMap<String, String[]> maps = new LinkedHashMap<String, String[]>();// 传串
	ImageLoader imageLoaders = new ImageLoader();

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.activity_submit_medication);
		context = this;
	}

	@Override
	public void dealLogicBeforeInitView() {
	}

	@Override
	public void initView() {
		dList = new DoRegisterList();
		// Missing preferences are not checked here; getData turns a null into the text "null".
		customerID = SharedPreferenceUtil.getInfoString(context, "CustomerID");
		ID = SharedPreferenceUtil.getInfoString(context, "ID");
		dangAnID = SharedPreferenceUtil.getInfoString(context, "danganid");
		tvTop = (TextView) findViewById(R.id.tvTop);
		tvTop.setText("提交医嘱");
		etContent = (EditText) findViewById(R.id.etContent);
		ivSelectPhoto = (ImageView) findViewById(R.id.ivSelectPhoto);
		gv_img = (MyGridView) findViewById(R.id.gv_img);

		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivBack.setVisibility(View.VISIBLE);
	}

	@Override
	public void dealLogicAfterInitView() {

		// Uses the views found in initView, so initView has to run before this method.
		ivBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ivSelectPhoto.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dealViewPositionPicEvent("employeelogo", ivSelectPhoto);
			}
		});
		// 保存
		findViewById(R.id.butPut).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Whitespace-only text counts as empty; pictures are optional.
				if (TextUtils.isEmpty(etContent.getText().toString().trim())) {
					MentionUtil.showToast(SubmitDoctorAdviceActivity.this, "内容不能为空");
					etContent.requestFocus();
				} else {
					// A new task is made on each click because an AsyncTask instance can only be
					// executed once.
					gSubmit = new GetdateSubmit();
					gSubmit.execute();
				}
			}
		});
	}

	private void dealViewPositionPicEvent(String eventType, ImageView imageView) {
		this.viewPositionPicType = eventType;
		this.viewPositionPicImageview = imageView;
		// Picture choice continues in onActivityResult after the user taps a dialog button.
		showDialog();
	}

	private ImageView viewPositionPicImageview;
	private String viewPositionPicType;

	private void showDialog() {
		View viewD = getLayoutInflater().inflate(R.layout.photo_choose_dialog,
				null);

		final Dialog show = new Dialog(SubmitDoctorAdviceActivity.this,
				R.style.transparentFrameWindowStylePhoto);
		show.setContentView(viewD, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));// 设置布局
		Window window = show.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);

		WindowManager.LayoutParams wl = window.getAttributes();

		wl.x = 0;
		// With x 0 and y the full display height, the sheet is pushed toward the bottom edge; the
		// attributes take effect through onWindowAttributesChanged before show.
		wl.y = getWindowManager().getDefaultDisplay().getHeight();

		wl.width = android.app.ActionBar.LayoutParams.MATCH_PARENT;
		wl.height = android.app.ActionBar.LayoutParams.WRAP_CONTENT;

		viewD.findViewById(R.id.btnCancel).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						show.cancel();
					}
				});

		viewD.findViewById(R.id.btnAlbum).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {

						// 本地相册
						toGetLocalImage();
						show.cancel();
					}
				});
		viewD.findViewById(R.id.btnCamera).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {

						// 照相机
						toGetCameraImage();
						show.cancel();
					}
				});
		show.onWindowAttributesChanged(wl);
		show.setCanceledOnTouchOutside(true);
		show.show();

	}

	/**
	 * 获取本地图片
	 */
	public void toGetLocalImage() {
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		// The result returns with SELECT_PICTURE, and the chosen content Uri is in data.
		startActivityForResult(intent, SELECT_PICTURE);
	}

	/**
	 * 获取照相图片
	 */
	public void toGetCameraImage() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The name goes into a field because the camera writes to this file under the external
		// storage root, and the file is decoded from there later.
		filename = "imgcap" + System.currentTimeMillis() + ".jpg";
		intent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
						filename)));
		startActivityForResult(intent, SELECT_CAMER);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or capture changes nothing.
		if (resultCode != RESULT_OK) {
			return;
		} else {
			switch (requestCode) { // 用requestCode来区分你还至于调用哪个程序来获得返回值
			// 本地相册
			case SELECT_PICTURE:
				Uri vUri = data.getData();
				String[] proj = { MediaStore.Images.Media.DATA };
				// Resolves the content Uri to a file path through the DATA column; a missing
				// cursor, empty row or absent column adds no picture.
				Cursor cursor = managedQuery(vUri, proj, null, null, null);
				if (cursor == null || !cursor.moveToFirst()
						|| cursor.getColumnIndex(MediaStore.Images.Media.DATA) < 0) {
					break;
				}
				int column_index = cursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				String path1 = cursor.getString(column_index);

				Bitmap bm = Until.decodeScaled(SubmitDoctorAdviceActivity.this,
						path1);
				// path is set even when bm is null, and imgToBase64 then decodes whatever file
				// this returns.
				path = Until.creatfile(SubmitDoctorAdviceActivity.this, bm,
						"usermodify");
				if (bm == null || "".equals(bm)) {
				} else {
					imgList.add(bm);
				}

				gv_img.setVisibility(View.VISIBLE);
				// A new adapter is built on every pick so the grid rebuilds from imgList.
				adapter = new MyAdapter();
				gv_img.setAdapter(adapter);
				// The argument is ignored; the picture encoded is the file at path, the one just
				// written.
				sss = imgToBase64(pic);
				if (sss != null) {
					listString.add(sss);
				}
				// Rejoins the whole list each time, so s always holds every encoded picture so
				// far.
				s = listToString(listString);

				break;
			// 拍照上传
			case SELECT_CAMER:
				Bitmap bitmap = BitmapFactory.decodeFile(Environment
						.getExternalStorageDirectory().getPath()
						+ "/"
						+ filename);
				if (bitmap == null) {
					break;
				}
				// Sizes are taken as floats so dividing by 8 keeps fractions; for example,
				// 4000×3000 gives a target of 500.0×375.0.
				float wight = bitmap.getWidth();
				float height = bitmap.getHeight();
				// 缩小到原图的1/8
				Bitmap upbitmap = ZoomBitmap.zoomImage(bitmap, wight / 8,
						height / 8);
				path = Until.creatfile(SubmitDoctorAdviceActivity.this,
						upbitmap, filename);

				if (upbitmap == null || "".equals(upbitmap)) {
				} else {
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

	// 把字符串列表用逗号拼接成一个字符串
	public static String listToString(List<String> stringList) {
		// For example, ["a","b","c"] gives "a,b,c", an empty list gives "", and a null list gives
		// null.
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

	/**
	 * 把当前path指向的图片转成base64格式
	 * 
	 * @param ss 未使用
	 * @return
	 */
	public static String imgToBase64(String ss) {
		// When path is empty, the static bitmap is not reloaded.
		if (path != null && path.length() > 0) {
			bitmap = readBitmap(path);
		}
		ByteArrayOutputStream out = null;
		try {
			out = new ByteArrayOutputStream();
			// Full-quality JPEG re-encode of the decoded bitmap; the bytes are also kept in
			// imgBytes.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);

			out.flush();
			out.close();
			imgBytes = out.toByteArray();
			// Base64.DEFAULT wraps lines with newlines but never emits commas, so the comma
			// separator in listToString stays unambiguous.
			return Base64.encodeToString(imgBytes, Base64.DEFAULT);
		} catch (Exception e) {
			// Any failure here, including a null bitmap, yields null, which callers leave out of
			// the list.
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

	private static Bitmap readBitmap(String path) {
		Bitmap bitmap = null;

		try {
			// A file that cannot be decoded gives null, and any exception is swallowed, which also
			// gives null.
			bitmap = BitmapFactory.decodeFile(path);
		} catch (Exception e) {
		}

		return bitmap;
	}

	/**
	 * 提交医嘱
	 */
	private DoRegisterList getData(String result) {

		// The argument result is not read; every value comes from fields and the text box.
		map.put("appName", "SampleApp365");
		map.put("appKey", "YOUR_APP_KEY");
		// String concatenation turns a null ID into the text "null".
		map.put("doctorID", ID + "");// 医生编号 非必传
		map.put("dangAnID", dangAnID + "");// 档案编号 非必传
		map.put("customerID", customerID + "");
		map.put("demo", etContent.getText().toString().trim());
		map.put("base64s", s);
		map.put("types", "4");
		dList = new DoRegisterList();
		// Blocking network call, which is why getData runs only from doInBackground.
		String jsonLogin = CommonDao.soapRequestdangan("LaboratoryAdd", map,
				context);

		if (jsonLogin != null) {
			try {
				JSONObject object = new JSONObject(jsonLogin);
				DoRegisterList ll = new DoRegisterList();
				// optString yields "" for absent keys, so a reply without status matches neither
				// branch in onPostExecute.
				ll.setMsg(object.optString("msg"));
				ll.setStatus(object.optString("status"));
				dList = ll;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// If the reply is null or not valid JSON, an empty dList is returned, never an earlier
		// request's result.
		return dList;

	}

	/**
	 * Runs on a background thread and reports on the main thread; result is never null because
	 * getData always assigns a new DoRegisterList.
	 */
	class GetdateSubmit extends AsyncTask<String, Integer, DoRegisterList> {

		@Override
		protected DoRegisterList doInBackground(String... params) {
			getData(results);
			return dList;

		}

		@Override
		protected void onPostExecute(DoRegisterList result) {
			// Status "1" shows the server's msg and keeps the screen open; any status other than
			// "1" or "0" gives no feedback.
			if ("1".equals(result.getStatus())) {

				MentionUtil.showToast(SubmitDoctorAdviceActivity.this,
						result.getMsg());
			} else if ("0".equals(result.getStatus())) {
				// The caller receives result code 60 before the activity closes.
				setResult(60);
				finish();

				MentionUtil.showToast(SubmitDoctorAdviceActivity.this, "提交成功");
			}

			super.onPostExecute(result);
		}

	}

	/**
	 * Each view is inflated fresh and the convertView passed in is never reused, so every cell
	 * binds the current bitmap at its position.
	 */
	public class MyAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public MyAdapter() {
			inflater = LayoutInflater.from(SubmitDoctorAdviceActivity.this);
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			convertView = inflater.inflate(R.layout.item_imgview, null);

			ImageView img_pic = (ImageView) convertView
					.findViewById(R.id.ivPic);

			// Once imgList holds four pictures, the picker button's listener is replaced with one
			// that only shows the limit toast, so no dialog opens again.
			if (imgList.size() == 4) {
				MentionUtil.showToast(SubmitDoctorAdviceActivity.this,
						"图片最多传4张");
				ivSelectPhoto.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						MentionUtil.showToast(SubmitDoctorAdviceActivity.this,
								"图片最多传4张");
					}
				});
			}
			if (imgList.size() < 0 || position > imgList.size()) {
			} else {
				img_pic.setVisibility(View.VISIBLE);
				// position runs from 0 to getCount()-1, so this get stays within imgList.
				img_pic.setImageBitmap(imgList.get(position));

				img_pic.setOnLongClickListener(new OnLongClickListener() {

					@Override
					public boolean onLongClick(View v) {
						return false;
					}
				});
			}
			return convertView;
		}
	}

}
