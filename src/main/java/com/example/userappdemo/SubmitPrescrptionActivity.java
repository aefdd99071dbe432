/*
 * Lets the user type a note, attach photos from the gallery or camera, and send both as a
 * LaboratoryAdd request. Each picked image is decoded, saved through Until.creatfile, shown in the
 * grid by MyAdapter, then read back from the saved path and Base64-encoded. The encodings build up
 * in listString and are joined into s. The submit button runs getData on a worker thread, which
 * sends the stored IDs, the text and s, then posts the parsed reply to handler on the main thread.
 * A reply status of "0" returns submittedResult to the caller and closes the screen.
 */
package com.example.userappdemo;

import android.app.Activity;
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

public class SubmitPrescrptionActivity extends BaseActivity {
	/**
	 * Request code that onActivityResult uses to tell a camera result from a gallery result
	 * (SELECT_PICTURE).
	 */
	private static final int SELECT_CAMER = 2;
	private Uri imageUri;
	private File out;
	private String jsonStr;
	private EditText etContent;
	private Context context;
	private TextView tvTop;
	private ImageView ivBack, ivSelectPhoto;
	private String viewPositionPicType;
	private ImageView viewPositionPicImageview;
	private MyGridView gv_img;
	private String customerID;
	private String dangAnID;
	private MyAdapter adapter;
	/**
	 * bitmap, imgBytes, path and sss are static, so they hold the latest image state for every
	 * instance of this activity and link onActivityResult to the static encoding helpers.
	 */
	private static Bitmap bitmap;
	private static byte[] imgBytes;
	private static String path = "";
	private String ID;
	private static final int SELECT_PICTURE = 1;
	/**
	 * Starts as a single space, so a submit with no encoded image sends " " as base64s.
	 */
	private String s = " ";
	private String pic;
	private static String sss;
	private String filename;
	/**
	 * One Base64 string per image that encoded without error, in the order picked; it is never
	 * cleared while the activity lives.
	 */
	private List<String> listString = new ArrayList<String>();
	protected LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
	/** The screen's title, the report kind sent as LaboratoryAdd types, and the result of a successful submit. */
	protected String title = "提交处方", types = "2";
	/**
	 * Passed to setResult only when the server answers with status "0".
	 */
	protected int submittedResult = 50;
	/**
	 * Bitmaps shown in the grid; MyAdapter reads its size and items from this list directly.
	 */
	private List<Bitmap> imgList = new ArrayList<Bitmap>();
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
		this.customerID = SharedPreferenceUtil.getInfoString(this, "CustomerID");
		// ID is sent to the server as doctorID in getData.
		this.ID = SharedPreferenceUtil.getInfoString(this, "ID");
		this.dangAnID = SharedPreferenceUtil.getInfoString(this, "danganid");
		tvTop = (TextView) findViewById(R.id.tvTop);
		tvTop.setText(title);
		etContent = (EditText) findViewById(R.id.etContent);
		ivSelectPhoto = (ImageView) findViewById(R.id.ivSelectPhoto);
		gv_img = (MyGridView) findViewById(R.id.gv_img);
		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivBack.setVisibility(View.VISIBLE);
	}

	@Override
	public void dealLogicAfterInitView() {

		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		ivSelectPhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dealViewPositionPicEvent("employeelogo", ivSelectPhoto);
			}
		});

		findViewById(R.id.butPut).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// The trimmed text must be non-empty; otherwise the user gets a toast, focus
				// returns to the field and no request is made.
				if (TextUtils.isEmpty(etContent.getText().toString().trim())) {
					MentionUtil.showToast(SubmitPrescrptionActivity.this, "内容不能为空");
					etContent.requestFocus();
				} else {
					// getData makes the server call, so it runs off the main thread and reports
					// back only through handler.
					new Thread() {
						public void run() {
							getData();
						}
					}.start();
				}
			}
		});
	}

	private void dealViewPositionPicEvent(String viewPostionType, ImageView imageview) {
		viewPositionPicType = viewPostionType;
		viewPositionPicImageview = imageview;
		showDialog();
	}

	private void showDialog() {
		View viewD = getLayoutInflater().inflate(R.layout.photo_choose_dialog, null);
		final Dialog dialog = new Dialog(this, R.style.transparentFrameWindowStylePhoto);
		dialog.setContentView(viewD, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		// Setting y to the display height pushes the dialog to the bottom edge, and the width
		// fills the screen, so it appears as a bottom sheet.
		wl.y = getWindowManager().getDefaultDisplay().getHeight();
		wl.width = ViewGroup.LayoutParams.FILL_PARENT;
		wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		viewD.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.cancel();
			}
		});
		viewD.findViewById(R.id.btnAlbum).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				toGetLocalImage();
				dialog.cancel();
			}
		});
		viewD.findViewById(R.id.btnCamera).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				toGetCameraImage();
				dialog.cancel();
			}
		});
		// Applies the changed position and size to the dialog window before it is shown.
		dialog.onWindowAttributesChanged(wl);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	public void toGetLocalImage() {
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(intent, SELECT_PICTURE);
	}

	public void toGetCameraImage() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The timestamped name is kept in a field because the SELECT_CAMER branch rebuilds the
		// same external-storage path to read the photo the camera wrote.
		filename = "capture" + System.currentTimeMillis() + ".jpg";
		intent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(Environment.getExternalStorageDirectory(), filename)));

		startActivityForResult(intent, SELECT_CAMER);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed pickers are ignored, as is any request code other than the two
		// handled here.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case SELECT_PICTURE:

				Uri vUri = data.getData();
				String[] proj = { MediaStore.Images.Media.DATA };
				// Asks the content provider for the image's file-system path through the DATA
				// column.
				Cursor cursor = managedQuery(vUri, proj, null, null, null);
				// When the provider returns no row or has no DATA column, the pick is dropped
				// without changing the list.
				if (cursor == null || !cursor.moveToFirst()
						|| cursor.getColumnIndex(MediaStore.Images.Media.DATA) < 0) {
					break;
				}
				int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				String picturePath = cursor.getString(column_index);
				if (picturePath == null) {
					break;
				}
				Bitmap bm = Until.decodeScaled(this, picturePath);
				// The path returned here is the one imgToBase64 reads next through the static path
				// field.
				path = Until.creatfile(this, bm, "usermodify");
				if (bm != null && !"".equals(bm)) {
					imgList.add(bm);

				}
				gv_img.setVisibility(View.VISIBLE);
				// A new adapter is set after each pick, so the grid redraws from the whole
				// imgList.
				adapter = new MyAdapter();
				gv_img.setAdapter(adapter);
				// Encoding works from the static path set just above, so it encodes the saved copy
				// of this image.
				sss = imgToBase64(pic);

				// A failed encoding returns null and is skipped, so listString can hold fewer
				// entries than imgList.
				if (sss != null) {
					listString.add(sss);
				}
				// Rebuilt from the whole list each time, so s always holds every encoding so far,
				// joined by commas.
				s = listToString(listString);

				break;

			case SELECT_CAMER:
				Bitmap bitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory().getPath() + "/"
						+ filename);
				if (bitmap == null) {
					break;
				}
				float wight = bitmap.getWidth();
				float height = bitmap.getHeight();
				// Passes one eighth of each side to ZoomBitmap.zoomImage; a 4000 x 3000 photo
				// gives 500 x 375.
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
				}
				s = listToString(listString);
				break;
			}
		}

	}

	/**
	 * Supplies one grid cell per bitmap in imgList.
	 */
	public class MyAdapter extends BaseAdapter {
		private LayoutInflater inflater = LayoutInflater.from(SubmitPrescrptionActivity.this);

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
		public View getView(final int position, View convertView, ViewGroup arg2) {
			View view = inflater.inflate(R.layout.item_imgview, null);

			ImageView img_pic = (ImageView) view.findViewById(R.id.ivPic);
			// When exactly four images are held, a limit toast appears and the photo button is
			// rewired to only repeat that toast. Nothing here restores the old listener.
			if (imgList.size() == 4) {
				MentionUtil.showToast(SubmitPrescrptionActivity.this, "图片最多传4张");

				ivSelectPhoto.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						MentionUtil.showToast(SubmitPrescrptionActivity.this, "图片最多传4张");
					}
				});
			}
			if (imgList.size() >= 0 && position <= imgList.size()) {
				img_pic.setVisibility(View.VISIBLE);
				img_pic.setImageBitmap(imgList.get(position));
				img_pic.setOnLongClickListener(new View.OnLongClickListener() {

					@Override
					public boolean onLongClick(View arg0) {
						// Returning false leaves the long press unconsumed.
						return false;
					}

				});
			}
			return view;
		}

	}

	/**
	 * Joins the strings with commas between them and no trailing comma. For example, ["a", "b"]
	 * gives "a,b", an empty list gives "", and null gives null.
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
	 * When path is non-empty, reloads the static bitmap from that file; otherwise it uses whatever
	 * bitmap already holds. It then compresses at JPEG quality 100, keeps the bytes in imgBytes
	 * and returns them as Base64.DEFAULT text, which includes line breaks. Any exception, such as
	 * a null bitmap, gives null.
	 */
	public static String imgToBase64(String imagePath) {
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
	 * Returns null if the file cannot be decoded, and swallows any exception thrown while
	 * decoding.
	 */
	private static Bitmap readBitmap(String imgPath) {
		Bitmap bitmap = null;
		try {
			bitmap = BitmapFactory.decodeFile(imgPath);
		} catch (Exception e) {
		}
		return bitmap;
	}

	/**
	 * Encodes the static bitmap as it stands, without reloading it from path, using the same JPEG
	 * and Base64 steps as imgToBase64.
	 */
	public static String imgToBase642(String imagePath) {
		if (path != null) {
			path.length();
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
	 * Runs on the worker thread started by the submit button. map is a field, so a second submit
	 * overwrites the same keys.
	 */
	private void getData() {
		map.put("appName", "ExampleApp");
		map.put("appKey", "YOUR_APP_KEY");
		map.put("doctorID", "" + ID);
		map.put("dangAnID", "" + dangAnID);
		map.put("customerID", "" + customerID);
		map.put("demo", "" + etContent.getText().toString().trim());
		map.put("base64s", "" + s);
		map.put("types", types);
		// When the reply is null or is not valid JSON, no message is posted and the screen stays
		// as it is.
		String doanElse = CommonDao.soapRequestdangan("LaboratoryAdd", map, this.context);
		if (doanElse != null) {
			JSONObject object;
			try {
				object = new JSONObject(doanElse);
				DoRegisterList ll = new DoRegisterList();
				// optString turns a missing key into an empty string, so a reply without status
				// matches neither branch in handler.
				ll.setMsg(object.optString("msg"));
				ll.setStatus(object.optString("status"));
				Message msg = new Message();
				msg.obj = ll;
				msg.what = 1;
				handler.sendMessage(msg);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	// sendMessage queues the message to the main thread, where the toast is shown
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Status "1" only shows the server message. Status "0" returns submittedResult, closes
			// the screen and shows the message. Any other status does nothing.
			if (msg.what == 1) {
				DoRegisterList doRegisterList = (DoRegisterList) msg.obj;
				if (doRegisterList.getStatus().equals("1")) {
					MentionUtil.showToast(SubmitPrescrptionActivity.this, doRegisterList.getMsg());
				} else if (doRegisterList.getStatus().equals("0")) {
					setResult(submittedResult);
					finish();

					MentionUtil.showToast(SubmitPrescrptionActivity.this, doRegisterList.getMsg());
				}
			}
		};
	};
}
