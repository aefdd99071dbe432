/*
 * Lets the user write a note, attach up to four pictures from the gallery or camera, and submit
 * them as a laboratory record to a remote service. The photo button opens a bottom dialog. Its
 * gallery or camera choice returns through onActivityResult, which scales and saves the picture,
 * adds the bitmap to imgList for the grid, and appends a base64 copy to listString, joined into s.
 * The submit button runs getData on a worker thread. getData sends the map through CommonDao and
 * posts the parsed status to handler, which acts on the main thread. The static path and bitmap
 * hand the saved file from onActivityResult to imgToBase64.
 */
package com.example.userappdemo;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.userappdemo.bean.DoRegisterList;
import com.example.userappdemo.dao.CommonDao;
import com.example.userappdemo.util.ImageLoader;
import com.example.userappdemo.util.MentionUtil;
import com.example.userappdemo.util.SharedPreferenceUtil;
import com.example.userappdemo.util.Until;
import com.example.userappdemo.util.ZoomBitmap;
import com.draterex.mm.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SubmitLaboratoryActivity extends BaseActivity {

	/**
	 * Request codes passed to startActivityForResult and matched again in onActivityResult to tell
	 * a gallery pick from a camera shot.
	 */
	private static final int SELECT_PICTURE = 1;
	private static final int SELECT_CAMER = 2;
	private EditText etContent;
	private ImageView ivSelectPhoto;
	private TextView tvTop;
	private Context context;
	private ImageView ivBack;
	private String filename;
	private GridView gv_img;
	private String pic;
	private String pic2;
	/**
	 * Comma-joined base64 pictures sent as "base64s"; it starts as a single space, so a submission
	 * without pictures sends " ".
	 */
	private String s = " ";
	/**
	 * One base64 entry per successfully encoded picture, in the order the pictures were added.
	 */
	private List<String> listString = new ArrayList<String>();
	/**
	 * Request parameters for getData; the LinkedHashMap keeps them in insertion order.
	 */
	protected LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
	protected LinkedHashMap<String, String[]> maps = new LinkedHashMap<String, String[]>();
	private MyAdapter adapter;
	private String customerID, ID,dangAnID;
	/**
	 * Bitmaps shown in the grid; MyAdapter reads its count and cells from this list.
	 */
	private List<Bitmap> imgList = new ArrayList<Bitmap>();
	ImageLoader imageLoaders = new ImageLoader();
	/**
	 * These statics outlive the activity instance: path is the file last written in
	 * onActivityResult, and imgToBase64 decodes it into bitmap and encodes it into imgBytes.
	 */
	private static byte[] imgBytes;
	private static Bitmap bitmap;
	private static String sss = " ", ss = " ";
	private static String path = "";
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
		// Identifiers read from shared preferences; getData appends "" to them, so a null value is
		// sent as the text "null".
		customerID = SharedPreferenceUtil.getInfoString(context, "CustomerID");
		ID = SharedPreferenceUtil.getInfoString(context, "ID");
		dangAnID = SharedPreferenceUtil.getInfoString(context, "danganid");
		tvTop = (TextView) findViewById(R.id.tvTop);
		tvTop.setText("提交化验单");
		etContent = (EditText) findViewById(R.id.etContent);
		ivSelectPhoto = (ImageView) findViewById(R.id.ivSelectPhoto);
		gv_img = (GridView) findViewById(R.id.gv_img);
		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivBack.setVisibility(View.VISIBLE);
		
	}

	@Override
	public void dealLogicAfterInitView() {
		ivBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		ivSelectPhoto.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dealViewPositionPicEvent("employeelogo", ivSelectPhoto);
			}
		});
		findViewById(R.id.butPut).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Content is trimmed first, so whitespace-only input counts as empty.
				if (TextUtils.isEmpty(etContent.getText().toString().trim())) {
					MentionUtil.showToast(SubmitLaboratoryActivity.this,"内容不能为空");
					etContent.requestFocus();
				} else {
					// getData blocks on a network request, so it runs off the main thread and
					// reports back through handler.
					new Thread(){
						public void run() {
							getData();
						}
					}.start();
				}
			}
		});
	}

	private void dealViewPositionPicEvent(String eventType, ImageView v) {
		showDialog();
	}

	/**
	 * 显示照相或相册的dialog
	 */
	private void showDialog() {
		// The dialog fills the width and wraps its height, and y is set to the display height to
		// push it toward the bottom edge; each choice launches its intent and then cancels the
		// dialog.
		View view = getLayoutInflater().inflate(
				R.layout.photo_choose_dialog, null);
		final Dialog dialog = new Dialog(this,
				R.style.transparentFrameWindowStylePhoto);
		dialog.setContentView(view, new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT));
		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle); // 添加动画
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		wl.y = getWindowManager().getDefaultDisplay().getHeight();
		// 设置显示位置
		wl.width = WindowManager.LayoutParams.FILL_PARENT;
		wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
		view.findViewById(R.id.btnCancel).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						dialog.cancel();
					}
				});

		view.findViewById(R.id.btnAlbum).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						toGetLocalImage();
						dialog.cancel();
					}
				});
		view.findViewById(R.id.btnCamera).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						toGetCameraImage();
						dialog.cancel();
					}
				});
		dialog.onWindowAttributesChanged(wl);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	// 激活系统图库，选择一张图片
	public void toGetLocalImage() {
		// ACTION_GET_CONTENT with an image type lets any picker return a content Uri, which
		// arrives back as SELECT_PICTURE.
		Intent getLocalImageIntent = new Intent();
		getLocalImageIntent.setType("image/*");// 相片类型
		getLocalImageIntent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(getLocalImageIntent, SELECT_PICTURE);
	}

	// 激活照相机
	public void toGetCameraImage() {
		Intent getCameraIntentIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		// The timestamped name gives each capture its own file in the external storage root.
		// Because EXTRA_OUTPUT is set, the camera writes there and onActivityResult reads the file
		// rather than the returned intent.
		filename = "labimg" + System.currentTimeMillis() + ".jpg";
		getCameraIntentIntent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
						filename)));
		startActivityForResult(getCameraIntentIntent, SELECT_CAMER);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// filename must survive recreation of the activity while the camera is open, or the
		// SELECT_CAMER branch could not find the photo.
		outState.putString("filename", filename);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		filename = savedInstanceState.getString("filename");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed picks are ignored.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case SELECT_PICTURE:
				Uri vUri = data.getData();
				String path1;
				String[] proj = { MediaStore.Images.Media.DATA };
				// The Uri is resolved to a file path through the DATA column; an empty cursor or a
				// missing column breaks out with nothing added.
				Cursor cursor = managedQuery(vUri, proj, null, null, null);
				if (cursor == null || !cursor.moveToFirst()
						|| cursor.getColumnIndex(MediaStore.Images.Media.DATA) < 0) {
					break;
				}
				int column_index = cursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				path1 = cursor.getString(column_index);
				if (path1 == null) {
					break;
				}
				// creatfile must run before imgToBase64, because imgToBase64 encodes the file at
				// the static path written here.
				Bitmap bm = Until.decodeScaled(this, path1);
				path = Until.creatfile(this, bm, "usermodify");
				if (bm != null && !"".equals(bm))
					imgList.add(bm);
				gv_img.setVisibility(View.VISIBLE);
				// A new adapter on each pick rebuilds the whole grid from imgList.
				adapter = new MyAdapter();
				gv_img.setAdapter(adapter);
				sss = imgToBase64(pic);
				if (sss != null)
					listString.add(sss);
				// s is rebuilt from the whole list each time; with entries A and B it becomes
				// "A,B".
				s = listToString(listString);
				break;
			case SELECT_CAMER:
				// Reads the full-size file the camera wrote; if none was written, decoding gives
				// null and the branch stops.
				Bitmap bitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory().getPath() + "/" + filename);
				if (bitmap == null) {
					break;
				}
				float wight = bitmap.getWidth();
				float height = bitmap.getHeight();
				// Asks for one eighth of each side, so a 4000x3000 photo gives a 500x375 target.
				Bitmap upbitmap = ZoomBitmap.zoomImage(bitmap, wight / 8,height / 8);
				path = Until.creatfile(this, upbitmap, filename);
				if (upbitmap != null && !"".equals(upbitmap))
					imgList.add(upbitmap);
				gv_img.setVisibility(View.VISIBLE);
				adapter = new MyAdapter();
				gv_img.setAdapter(adapter);
				ss = imgToBase64(pic2);
				if (ss != null)
					listString.add(ss);
				s = listToString(listString);
				break;
			}
		}
	}

	/**
	 * Puts a comma between entries and none at the ends; an empty list gives "", null gives null.
	 * Base64 output never contains commas, so the joined string splits back cleanly.
	 */
	public static String listToString(List<String> stringList) {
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
	 * Same joining rule as listToString.
	 */
	public static String listToString2(List<String> stringList) {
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
	 * One grid cell per bitmap in imgList; getItem and getItemId return fixed values.
	 */
	public class MyAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public MyAdapter() {
			inflater = LayoutInflater.from(SubmitLaboratoryActivity.this);
		}

		@Override
		public int getCount() {
			return imgList.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int position, View arg1, ViewGroup arg2) {
			// A fresh cell is inflated on every call; the recycled view in arg1 is not reused.
			View view = inflater.inflate(R.layout.item_imgview, null);
				ImageView img_pic = (ImageView) view.findViewById(R.id.ivPic);
				// At four pictures the photo button's listener is replaced by one that only shows
				// the limit message, which blocks further picks for the life of this activity.
				if(imgList.size()==4){
					MentionUtil.showToast(SubmitLaboratoryActivity.this, "图片最多传4张");
					ivSelectPhoto.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							MentionUtil.showToast(SubmitLaboratoryActivity.this, "图片最多传4张");
						}
					});
				}
				// The grid only asks for positions below getCount, so imgList.get(position) has an
				// entry.
				if (imgList.size() >= 0 && position <= imgList.size()) {
					img_pic.setVisibility(View.VISIBLE);
					img_pic.setImageBitmap(imgList.get(position));
					// Returning false leaves the long click unconsumed.
					img_pic.setOnLongClickListener(new OnLongClickListener() {
						@Override
						public boolean onLongClick(View arg0) {
							return false;
						}
					});
				}
			return view;
		}

	}

	/**
	 * The image comes from the static path, not from the argument: it is decoded, compressed as
	 * JPEG at quality 100 and encoded with Base64.DEFAULT, which inserts line breaks. Any
	 * exception, such as a null bitmap, returns null, and the callers then skip the entry.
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
		}finally{
			// Closing a ByteArrayOutputStream again has no effect, so this second flush and close
			// is harmless.
			try {
				out.flush();
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Decoding failures yield null instead of throwing.
	 */
	private static Bitmap readBitmap(String path) {
		Bitmap bitmap = null;
		try {
			bitmap = BitmapFactory.decodeFile(path);
		} catch (Exception e) {
		}
		return bitmap;
	}
	private void getData() {
		// map is a field reused across submissions; each put overwrites the same key, so a request
		// carries the latest values.
		map.put("appName", "DrateRex365");
		map.put("appKey", "YOUR_APP_KEY");
		map.put("doctorID", ID + "");
		map.put("dangAnID", dangAnID + "");
		map.put("customerID", customerID + "");
		map.put("demo", etContent.getText().toString().trim());
		map.put("base64s", s);
		map.put("types", "1");
		// A null reply posts nothing, so the screen stays as it is.
		String jsonReport = CommonDao.soapRequestdangan("LaboratoryAdd", map,context);
		if (jsonReport != null) {
			try {
				JSONObject object = new JSONObject(jsonReport);
				DoRegisterList ll = new DoRegisterList();
				// optString gives "" for missing keys, so an incomplete reply matches neither
				// handler branch.
				ll.setMsg(object.optString("msg"));
				ll.setStatus(object.optString("status"));
				Message msg = new Message();
				msg.obj = ll;
				// what = 1 selects the only case handled in handler.
				msg.what = 1;
				// sendMessage queues the message so handleMessage runs on the main thread.
				handler.sendMessage(msg);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Created during construction on the main thread, this handler runs handleMessage there, where
	 * touching views and showing toasts is allowed.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				DoRegisterList doRegisterList = (DoRegisterList) msg.obj;
				// Status "1" shows the server's message and keeps the screen open so the user can
				// try again.
				if (doRegisterList.getStatus().equals("1")) {
					// The toast is shown on the main thread.
					MentionUtil.showToast(SubmitLaboratoryActivity.this, doRegisterList.getMsg());
				} else if (doRegisterList.getStatus().equals("0")) {
					// Result code 20 tells the calling activity that a record was added; the toast
					// still uses this context after finish is called.
					SubmitLaboratoryActivity.this.setResult(20);
					SubmitLaboratoryActivity.this.finish();
					MentionUtil.showToast(SubmitLaboratoryActivity.this, "提交成功");
				}
				break;
			}
		}
	};
}
