/*
 * Lets the user write an appointment request, attach photos from the gallery or the camera, and
 * submit it to the SOAP service with IDs read from shared preferences. A photo pick goes from
 * showDialog through an activity request to onActivityResult. That method decodes or scales the
 * image, saves it with Until.creatfile and shows it in the grid. It then re-encodes the saved file
 * as Base64 and appends it to the comma-joined string s. Submitting runs getData on a worker
 * thread, which sends s with the other fields and posts the parsed reply to handler on the main
 * thread. The static fields path, filename and bitmap carry state from the pick flow into
 * imgToBase64.
 */
package com.example.userappdemo;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.userappdemo.bean.MobileCheckCodeList;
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

// 预约挂号
public class MakeAppointmentActivity extends BaseActivity {
	private ImageView ivBack;
	private String customerID;
	private String doctorID; // 接收医生ID
	private Button butPut; // 预约挂号
	private String jsonStr;
	private EditText etContent; // 消息内容
	private String content;
	private TextView tvConsultName;// 用户名字
	private Context context;
	private TextView tvTop;
	private ImageView tvSelectPhoto;
	private String viewPositionPicType;
	private ImageView viewPositionPicImageview;
	private MyGridView gv_img;
	private MyAdapter adapter;
	/**
	 * The two request codes tell onActivityResult which picker returned the result.
	 */
	private static final int SELECT_PICTURE = 1; // 从相册
	private static final int SELECT_CAMER = 2; // 照相
	private String pic;
	/**
	 * Set by toGetCameraImage just before the camera launches, and read back in the SELECT_CAMER
	 * branch to find the same file on external storage.
	 */
	private static String filename;
	/**
	 * Holds the file most recently written by Until.creatfile; imgToBase64 re-reads the image from
	 * here.
	 */
	private static String path = "";
	private static String sss;
	/**
	 * Until a photo is added, getData sends this single space as base64s. After each pick it is
	 * replaced by every encoding so far, joined with commas.
	 */
	private String s = " "; // 传入后台之后需string类型的图片
	// 图片地址
	private List<Bitmap> img = new ArrayList<Bitmap>();
	private ArrayList<String> datas = new ArrayList<String>();
	private ArrayList<String> pass = new ArrayList<String>();
	private List<String> listString = new ArrayList<String>();
	protected LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
	private static Bitmap bitmap;
	private static byte[] imgBytes;
	private List<Bitmap> imgList = new ArrayList<Bitmap>();
	private String dangAnID;
	private String name;

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.activity_consult);
		context = this;
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {
		// These values are read once here. getData appends "" to the IDs, so a null one is sent as
		// the text "null".
		dangAnID = SharedPreferenceUtil.getInfoString(context, "danganid");
		customerID = SharedPreferenceUtil.getInfoString(
				MakeAppointmentActivity.this, "CustomerID");
		doctorID = SharedPreferenceUtil
				.getInfoString(MakeAppointmentActivity.this, "ID");
		name = SharedPreferenceUtil.getInfoString(context, "UserName");
		tvTop = (TextView) findViewById(R.id.tvTop);
		tvConsultName = (TextView) findViewById(R.id.tvConsultName);
		butPut = (Button) findViewById(R.id.butPut);
		tvTop.setText("预约挂号");
		ivBack = (ImageView) findViewById(R.id.ivBack);
		etContent = (EditText) findViewById(R.id.etContent);
		ivBack.setVisibility(View.VISIBLE);
		tvConsultName.setText(name);
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		gv_img = (MyGridView) findViewById(R.id.gv_img);
		tvSelectPhoto = (ImageView) findViewById(R.id.tvSelectPhoto);
		tvSelectPhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The event type and view are only stored; the dialog's buttons decide between the
				// gallery and the camera.
				dealViewPositionPicEvent("employeelogo", tvSelectPhoto);
				gv_img.setVisibility(View.VISIBLE);
			}
		});
		adapter = new MyAdapter();
		gv_img.setAdapter(adapter);
		butPut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The emptiness check uses the untrimmed text, while getData trims the text before
				// sending it.
				if (TextUtils.isEmpty(etContent.getText().toString())) {
					MentionUtil.showToast(MakeAppointmentActivity.this, "内容不能为空");
					etContent.requestFocus();
				} else {
					// The SOAP call blocks, so it runs off the main thread, and its outcome
					// returns through handler.
					new Thread() {
						public void run() {
							getData();
						}
					}.start();
				}
			};
		});

	}

	private String jsondetail;
	/**
	 * Created during activity construction, so handleMessage runs on the main thread and may touch
	 * views. Status "1" shows the server's message, and "0" closes the screen with a success
	 * toast. Any other status is ignored.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				MobileCheckCodeList doRegisterList = (MobileCheckCodeList) msg.obj;
				if (doRegisterList.getStatus().equals("1")) {
					MentionUtil.showToast(MakeAppointmentActivity.this,
							doRegisterList.getMsg());
				} else if (doRegisterList.getStatus().equals("0")) {
					finish();
					MentionUtil.showToast(MakeAppointmentActivity.this, "提交成功");
				}
				break;
			}
		};
	};

	/**
	 * Runs on the worker thread. The map is a field, so a second submission overwrites the same
	 * keys. If the reply does not parse as JSON, the stack trace is printed, no message is posted,
	 * and the user sees nothing.
	 */
	private void getData() {
		content = etContent.getText().toString().trim();
		map.put("appName", "YOUR_APP_NAME");
		map.put("appKey", "YOUR_APP_KEY");
		map.put("customerID", customerID + "");
		map.put("doctorID", doctorID + "");
		map.put("dangAnID", dangAnID + "");
		map.put("content", content);
		map.put("base64s", s);
		jsondetail = CommonDao.soapRequestUser("SubmitAskYuYue", map,
				MakeAppointmentActivity.this);
		try {
			JSONObject object = new JSONObject(jsondetail);
			MobileCheckCodeList mCheckCodeList = new MobileCheckCodeList();
			mCheckCodeList.setMsg(object.optString("msg"));
			mCheckCodeList.setStatus(object.optString("status"));
			Message msg = new Message();
			msg.obj = mCheckCodeList;
			msg.what = 1;
			handler.sendMessage(msg);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void dealLogicAfterInitView() {

	}

	private void dealViewPositionPicEvent(String eventType, ImageView imageView) {
		viewPositionPicType = eventType;
		viewPositionPicImageview = imageView;
		showDialog();
	}

	/**
	 * Builds a full-width sheet from photo_choose_dialog. Each button first starts its picker or
	 * just closes, then cancels the dialog.
	 */
	private void showDialog() {
		View viewD = getLayoutInflater().inflate(R.layout.photo_choose_dialog,
				null);
		final Dialog dialog = new Dialog(this,
				R.style.transparentFrameWindowStylePhoto);
		dialog.setContentView(viewD,
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		// Setting y to the display height pushes the window to the bottom edge of the screen.
		wl.y = getWindowManager().getDefaultDisplay().getHeight();
		wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
		wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;

		viewD.findViewById(R.id.btnCancel).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						dialog.cancel();
					}
				});

		viewD.findViewById(R.id.btnAlbum).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						toGetLocalImage();
						dialog.cancel();
					}
				});
		viewD.findViewById(R.id.btnCamera).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						toGetCameraImage();
						dialog.cancel();
					}
				});
		// The edited attributes take effect only when they are pushed back to the window here.
		dialog.onWindowAttributesChanged(wl);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed picker returns another result code and is ignored.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case SELECT_PICTURE:
				// The picker returns a content Uri. Querying its DATA column yields the file path
				// that decodeScaled loads.
				Uri vUri = data.getData();
				String[] proj = { MediaStore.Images.Media.DATA };

				// The branch stops with nothing added if the query gives no row or no DATA column.
				Cursor cursor = managedQuery(vUri, proj, null, null, null);
				if (cursor == null || !cursor.moveToFirst()
						|| cursor.getColumnIndex(MediaStore.Images.Media.DATA) < 0) {
					break;
				}

				int column_index = cursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

				String path = cursor.getString(column_index);
				if (path == null) {
					break;
				}
				Bitmap bm = Until.decodeScaled(this, path);
				// This is the static path field, not the local path above. imgToBase64 later reads
				// the saved file from it.
				this.path = Until.creatfile(this, bm, "usermodify");
				datas.add(this.path);
				if (bm != null && !"".equals(bm)) {
					img.add(bm);
				}
				imgList.clear();
				for (int i = 0; i < img.size(); i++) {
					imgList.add(img.get(i));
				}
				// All of datas is appended to pass on every pick, so after two picks pass holds 1
				// + 2 = 3 entries.
				for (int i = 0; i < datas.size(); i++) {
					pass.add(datas.get(i));
				}
				gv_img.setVisibility(View.VISIBLE);
				adapter = new MyAdapter();
				gv_img.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				// The pic argument is not read. The encoding comes from the file at path that was
				// just saved, and a null result leaves s without this image.
				sss = imgToBase64(pic);
				if (sss != null) {
					listString.add(sss);
				}
				s = listToString(listString);
				break;
			case SELECT_CAMER:
				Bitmap bitmap = BitmapFactory.decodeFile(Environment
						.getExternalStorageDirectory().getPath()
						+ "/"
						+ filename);
				if (bitmap == null) {
					break;
				}
				// Both sides are cut to an eighth before saving. For example, a 4000×3000 photo
				// becomes 500×375.
				float wight = bitmap.getWidth();
				float height = bitmap.getHeight();
				wight = wight / 8;
				height = height / 8;
				Bitmap upbitmap = ZoomBitmap
						.zoomImage(bitmap, wight, height);
				this.path = Until.creatfile(this, upbitmap, filename);
				datas.add(this.path);
				if (upbitmap != null && !"".equals(upbitmap)) {
					img.add(upbitmap);
				}
				imgList.clear();
				for (int i = 0; i < img.size(); i++) {
					imgList.add(img.get(i));
				}
				for (int i = 0; i < datas.size(); i++) {
					pass.add(datas.get(i));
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
	 * Joins with commas and no trailing separator: ["a","b"] gives "a,b", an empty list gives "",
	 * and null gives null. The flag skips the comma before the first item.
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
	 * Ignores ss. If path is non-empty it reloads the static bitmap from that file; otherwise it
	 * reuses whatever bitmap was set before. The image is compressed as JPEG at quality 100 and
	 * Base64-encoded. Any exception, such as a null bitmap, gives null. Closing a
	 * ByteArrayOutputStream twice has no effect.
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
	 * Returns null when the file cannot be decoded, because decodeFile failures and exceptions
	 * both end with the initial null.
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
	 * Encodes whatever the static bitmap currently holds; the path test has an empty body and
	 * loads nothing.
	 */
	public static String imgToBase642(String ss) {
		if (path != null && path.length() > 0) {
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

	public void toGetLocalImage() {
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(intent, SELECT_PICTURE);
	}

	/**
	 * The timestamped name is stored in filename, and the camera writes its full image to that
	 * name in the external storage root.
	 */
	public void toGetCameraImage() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		filename = "photo" + System.currentTimeMillis() + ".jpg";
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(
				Environment.getExternalStorageDirectory(), filename)));
		startActivityForResult(intent, SELECT_CAMER);
	}

	/**
	 * Shows the bitmaps in imgList. A new row view is inflated on every call and convertView is
	 * not reused.
	 */
	public class MyAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public MyAdapter() {
			inflater = LayoutInflater.from(MakeAppointmentActivity.this);
		}

		public int getCount() {
			return imgList.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View view = inflater.inflate(R.layout.item_imgview, null);
			ImageView img_pic = (ImageView) view.findViewById(R.id.ivPic);
			// At exactly eight images, the photo button's listener is swapped for one that only
			// toasts, which stops further picks. The toast also shows on each getView call while
			// the count is eight.
			if (imgList.size() == 8) {
				MentionUtil.showToast(MakeAppointmentActivity.this, "图片最多传8张");
				tvSelectPhoto.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						MentionUtil.showToast(MakeAppointmentActivity.this,
								"图片最多传8张");
					}
				});
			}
			if (imgList.size() >= 0 && position <= imgList.size()) {
				img_pic.setVisibility(View.VISIBLE);
				img_pic.setImageBitmap(imgList.get(position));
				// Returning false leaves the long press unconsumed.
				img_pic.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View view) {
						return false;
					}
				});
			}
			return view;
		}
	}

}
