/*
 * Collects a private-doctor customization request: it shows the archive name, doctor name and
 * service type passed in the launching intent, lets the user attach photos from the gallery or
 * camera, and submits the typed remark with the photos through a SOAP call. Each picked photo is
 * saved to a file by Until.creatfile, read back and JPEG/Base64-encoded by imgToBase64, appended
 * to listString and joined into the comma-separated field s, while the bitmap goes into imgList
 * for the grid adapter. Pressing submit runs Getdatemypage, whose background step calls getData to
 * send the map and whose UI step reports the returned status.
 */
package com.example.userappdemo;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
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

public class CompanyCustomerActivity extends BaseActivity {

	private String results;

	private TextView tvTop;

	private String doctoid;
	private String danglist;
	private DoRegisterList doRegisterList;
	private ImageView ivBack;
	private String filename;
	private MyAdapter adapter;
	/**
	 * Request parameters for SubmitDingzhi, kept in insertion order; because it is a field, a
	 * repeated submit overwrites the same keys rather than adding new ones.
	 */
	protected LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
	private TextView tvName;// 档案名字
	private TextView tvDoctor;// 医生名字
	private TextView tvCombo;// 服务类型
	private String nane;

	private String doctorname;
	private String nane2;
	private String nameage;
	private String namelist;
	private EditText etContent;
	private String CustomerID;
	private String Danganid;
	private Button butPut;
	private String doctorid;
	private String jsonStr;
	private Context context;
	/**
	 * SELECT_PICTURE and SELECT_CAMER are the request codes onActivityResult switches on to tell a
	 * gallery pick from a camera capture.
	 */
	private static final int SELECT_PICTURE = 1;// 相册

	private String viewPositionPicType;

	private ImageView viewPositionPicImageview;
	private static final int SELECT_CAMER = 2;
	/**
	 * Holds the latest Base64 result; it is null when encoding failed, and then nothing is added
	 * to listString.
	 */
	private static String sss = " ";
	/**
	 * Static, so shared by every instance of this activity: it holds the file last written by
	 * Until.creatfile and is what imgToBase64 encodes.
	 */
	private static String path = "";

	private String pic;
	/**
	 * Static scratch values written by imgToBase64; bitmap keeps the last decoded image, which is
	 * reused when path is empty.
	 */
	private static byte[] imgBytes;
	private static Bitmap bitmap;
	/**
	 * Comma-joined Base64 images sent as the imgs parameter; it stays a single space until the
	 * first photo is encoded.
	 */
	private String s = " ";
	/**
	 * imgList holds the bitmaps shown in the grid and listString holds their encoded forms; both
	 * only grow during the activity's life.
	 */
	private List<Bitmap> imgList = new ArrayList<Bitmap>();
	private List<String> listString = new ArrayList<String>();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registering here is what lets SysApplication.exit() close this screen after a successful
		// submit.
		SysApplication.getInstance().addActivity(this); // 添加Activity到栈
	}

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.activity_private_customer);
		// initView reads SharedPreferences through context, so this assignment has to happen
		// before initView runs.
		context = this;
	}

	@Override
	public void dealLogicBeforeInitView() {
	}

	@Override
	public void initView() {
		doctoid = getIntent().getStringExtra("danglist");// 获得档案id
		namelist = getIntent().getStringExtra("namelist");// 获得档案名字
		doRegisterList = new DoRegisterList();
		nameage = getIntent().getStringExtra("nameage");
		doctorid = getIntent().getStringExtra("doctorid");
		doctorname = getIntent().getStringExtra("doctorname");

		// CustomerID comes from stored preferences rather than the intent and is sent with every
		// submission.
		CustomerID = SharedPreferenceUtil.getInfoString(context, "CustomerID");
		Danganid = SharedPreferenceUtil.getInfoString(context, "danganid");

		nane = getIntent().getStringExtra("nane");
		nane2 = getIntent().getStringExtra("nane2");
		tvName = (TextView) findViewById(R.id.tvName);
		tvDoctor = (TextView) findViewById(R.id.tvDoctor);
		tvCombo = (TextView) findViewById(R.id.tvCombo);
		tvTop = (TextView) findViewById(R.id.tvTop);
		etContent = (EditText) findViewById(R.id.etContent);
		gv_img = (MyGridView) findViewById(R.id.gv_img);
		butPut = (Button) findViewById(R.id.butPut);
		tvTop.setText("企业私人医生");
		ivBack =(ImageView)findViewById(R.id.ivBack);
		ivSelectPhoto =(ImageView) findViewById(R.id.ivSelectPhoto);
		ivBack.setVisibility(View.VISIBLE);	
		// The danglist and namelist extras must be present, since replace is called on them
		// directly; for example "[12]" becomes "12" before being sent as dangAnID.
		danglist = doctoid.replace("[", "").replace("]", "");// 去掉方括号
		String namelists = namelist.toString().replace("[", "").replace("]", "");// 去掉方括号
		System.out.println(namelist.toString() + "namelistnamelistnamelistnamelist");
		tvName.setText(namelists);// 档案名字
		tvDoctor.setText(doctorname);// 医生名字
		tvCombo.setText(nane2);// 服务类型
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
				// The grid is made visible before the dialog opens, so it shows even if the user
				// cancels the picker.
				gv_img.setVisibility(View.VISIBLE);
				//获得图片
				dealViewPositionPicEvent("employeelogo",ivSelectPhoto);
			}
		});
		gv_img.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Clicking a cell that holds an image does nothing; any other position reopens the
				// photo picker.
				if (arg2 <= imgList.size() - 1) {

				} else {
					
					dealViewPositionPicEvent("employeelogo",ivSelectPhoto);
				}
				adapter.notifyDataSetChanged();
			}

		});

		butPut.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// An empty remark blocks submission and returns focus to the input;
				// whitespace-only text passes this check but is trimmed to empty in getData.
				if (TextUtils.isEmpty(etContent.getText().toString())) {
					MentionUtil.showToast(CompanyCustomerActivity.this, "请输入定制内容");
					etContent.requestFocus();
				} else {

					// A new task is created per tap because an AsyncTask instance can be executed
					// only once.
					getdatemypage = new Getdatemypage();
					getdatemypage.execute();
				}
			}
		});
	}

	/**
	 * Runs on the background thread: fills map, checks for an active network and calls the
	 * SubmitDingzhi SOAP method, reading only msg and status from the reply. With no network or a
	 * reply that is not valid JSON, it returns doRegisterList unchanged, which is the empty object
	 * from initView or the result of an earlier submission.
	 */
	private DoRegisterList getData(String result) {
		map.put("appName", "DemoApp365");
		map.put("appKey", "YOUR_APP_KEY");
		map.put("customerID", CustomerID + "");
		map.put("dangAnID", danglist);
		map.put("doctorID", doctorid);
		map.put("dingzhiID", "2");
		map.put("packageID", nameage + "");
		// imgs carries s, the comma-joined Base64 images, or a single space when no photo was
		// added.
		map.put("imgs", s);
		map.put("remark", etContent.getText().toString().trim());
		System.out.println(doctorid + "kkkkkkkkkk" + nameage);
		System.out.println(danglist + "danglistdanglistdanglist");
		ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isAvailable()) {
			String jsonstr = CommonDao.soapRequestUser("SubmitDingzhi", map, context);
			System.out.println(jsonstr + "个人档案信息===========");

			try {
				JSONObject object = new JSONObject(jsonstr);
				DoRegisterList dList = new DoRegisterList();
				dList.setMsg(object.optString("msg"));
				dList.setStatus(object.optString("status"));
				// Storing into the field matters because doInBackground returns the field, not the
				// local.
				doRegisterList=dList;
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		return doRegisterList;

	}

	// 提交
	private Getdatemypage getdatemypage;

	class Getdatemypage extends AsyncTask<String, Integer, DoRegisterList> {
		// 可变长的输入参数，与AsyncTask.execute()对应
		@Override
		protected DoRegisterList doInBackground(String... params) {
			// The value returned is the doRegisterList field that getData has just updated, so eee
			// and the returned object are the same.
			DoRegisterList eee = getData(results);
			System.out.println(eee.toString() + "eeeeeeeeeeeeeeeeeeeeee");
			return doRegisterList;
		}

		@Override
		protected void onPostExecute(DoRegisterList result) {
			System.out.println(result.toString() + "headimg++==================");
			// "0" means success and closes every activity registered with SysApplication. "1"
			// shows the server message. Any other status, including an empty result, shows a
			// failure message.
			if ("0".equals(result.getStatus())) {
				Toast.makeText(context, "提交定制成功", Toast.LENGTH_SHORT).show();
				SysApplication.getInstance().exit();
			} else if ("1".equals(result.getStatus())) {
				Toast.makeText(context, result.getMsg(), Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(context, "提交失败", Toast.LENGTH_SHORT).show();
			}
			super.onPostExecute(result);
		}
	}
	private ImageView ivSelectPhoto;
	private MyGridView gv_img;
	// 本地点击图片或拍照获得标的统一放给入口
	private void dealViewPositionPicEvent(String eventType, ImageView imageView) {
		// The type and target view are stored for the picker flow before the dialog is shown.
		viewPositionPicType = eventType;
		viewPositionPicImageview = imageView;
		showDialog();
	}

	/**
	 * Builds a full-width sheet from photo_choose_dialog; each button cancels the dialog after
	 * starting its action, and touching outside also closes it.
	 */
	private void showDialog() {
		View viewD = getLayoutInflater().inflate(R.layout.photo_choose_dialog, null);
		final Dialog dialog = new Dialog(CompanyCustomerActivity.this, R.style.transparentFrameWindowStylePhoto);
		dialog.setContentView(viewD, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		// Using the display height as the y offset pushes the window down to the bottom edge of
		// the screen.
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

		dialog.onWindowAttributesChanged(wl);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	// 通过相册回去图片
	public void toGetLocalImage() {
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(intent, SELECT_PICTURE);
	}

	// 通过拍照获得图片
	public void toGetCameraImage() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The timestamped name is kept in filename because the camera writes its photo to that
		// file in the external storage root and onActivityResult reads it back from there.
		filename = "photo" + System.currentTimeMillis() + ".jpg";
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), filename)));

		System.out.println(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), filename)) + "lklllllllllllllllllllll");
		startActivityForResult(intent, SELECT_CAMER);

	}
	/**
	 * 处理相册或拍照返回的图片
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Cancelled or failed picks leave imgList, listString and s unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case SELECT_PICTURE:
				Uri vUri = data.getData();
				String[] proj = { MediaStore.Images.Media.DATA };
				// Resolves the content Uri to a file path through the DATA column; a missing
				// cursor, no row, no such column or a null path ends the case without adding
				// anything.
				Cursor cursor = managedQuery(vUri, proj, null, null, null);
				if (cursor == null || !cursor.moveToFirst()
						|| cursor.getColumnIndex(MediaStore.Images.Media.DATA) < 0) {
					break;
				}
				int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				String path1 = cursor.getString(column_index);
				if (path1 == null) {
					break;
				}
				Bitmap bm = Until.decodeScaled(this, path1);
				// creatfile must run before imgToBase64, which encodes whatever file the static
				// path points to.
				path = Until.creatfile(this, bm, "usermodify");
				System.out.println(path + "++++路径是======");
				if (bm == null || "".equals(bm)) {

				} else {
					imgList.add(bm);
				}
				gv_img.setVisibility(View.VISIBLE);
				// A new adapter is attached each time, so the grid redraws all of imgList.
				adapter = new MyAdapter();
				gv_img.setAdapter(adapter);
				// A failed encoding yields null and is skipped, so listString can end up shorter
				// than imgList.
				sss = imgToBase64(pic);
				if (sss != null) {
					listString.add(sss);
				}
				// s is rebuilt from the whole list each time; encodings A and B give "A,B".
				s = listToString(listString);
				System.out.println(s + "以逗号隔开的数据============");
				break;
			case SELECT_CAMER:

				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inSampleSize = 8;
				// Reads the file named in toGetCameraImage; if it cannot be decoded, the case ends
				// without adding anything.
				Bitmap bitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory().getPath() + "/" + filename, opts);
				if (bitmap == null) {
					break;
				}
				float wight = bitmap.getWidth();
				float height = bitmap.getHeight();
				// Decoded at one eighth of each side, e.g. a 4000×3000 photo gives 500 and 375.
				Bitmap upbitmap = ZoomBitmap.zoomImage(bitmap, wight, height);
				// Writes the zoomed bitmap under the same file name and points path at it for
				// imgToBase64.
				path = Until.creatfile(this, upbitmap, filename);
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
				System.out.println(listString.toString()+"papapapap图片集合里的内容=========");
				s = listToString(listString);
				break;
			}
		}
	}
	/**
	 * 用逗号把列表组装成字符串
	 * 
	 * @param stringList
	 * @return
	 */
	public static  String listToString(List<String> stringList) {
		// A null list gives null and an empty list gives an empty string. The flag puts a comma
		// before every element except the first, so ["A","B","C"] yields "A,B,C"; Base64 text
		// never contains a comma, so the separator stays unambiguous.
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
			return  result.toString();
		}
		return null;
	}
	/**
	 * Encodes the image at the static path as JPEG at quality 100 and returns it with
	 * Base64.DEFAULT, which wraps lines every 76 characters. If path is empty, the previously
	 * decoded bitmap is reused. A failed compress, or a null bitmap throwing inside the try,
	 * returns null.
	 */
	public static String imgToBase64(String  ss) {
		if (path != null&& path.length() > 0) {
			bitmap = readBitmap(path);
			System.out.println(path + "path是图片的路径");
		}
		ByteArrayOutputStream out = null;
		try {
			out = new ByteArrayOutputStream();
			if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
				return null;
			}
			out.flush();
			out.close();

			imgBytes = out.toByteArray();
			return Base64.encodeToString(imgBytes, Base64.DEFAULT);
		} catch (Exception e) {
			return null;
		} finally {
			// Closing a ByteArrayOutputStream has no effect, so closing it a second time here is
			// harmless.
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
			// decodeFile returns null for an unreadable file, and any exception is swallowed, so
			// callers see null in both cases.
			bitmap = BitmapFactory.decodeFile(path);

		} catch (Exception e) {
		}
		return bitmap;
	}
	/**
	 * Grid adapter with one cell per bitmap in imgList; getItem and getItemId return fixed
	 * placeholders, so only getCount and getView carry data.
	 */
	public class MyAdapter extends BaseAdapter {

		/** The inflater. */
		private LayoutInflater inflater;
		{
			inflater = LayoutInflater.from(CompanyCustomerActivity.this);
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
		public View getView(final int position, View convertView, ViewGroup arg2) {
			// A fresh view is inflated for every cell instead of reusing convertView, so nothing
			// from a recycled cell carries over.
			convertView = inflater.inflate(R.layout.private_item_imgview, null);
			ImageView img_pic = (ImageView) convertView.findViewById(R.id.ivPic);
			ImageView view= (ImageView) convertView.findViewById(R.id.ivPics);
			// The bounds check guards the list access; for any position below getCount it holds.
			if (imgList.size() >= 1 && position <= imgList.size() - 1) {
				img_pic.setVisibility(View.VISIBLE);
				img_pic.setImageBitmap(imgList.get(position));			

			} 
			return convertView;
		}

	}
}
