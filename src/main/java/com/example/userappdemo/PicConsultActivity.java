/*
 * Lets a user write a consultation text, attach photos from the gallery or camera, and submit both
 * together. initView wires the buttons. The photo button and the last preview cell open a bottom
 * dialog that starts a picker or camera activity, and onActivityResult decodes the returned image,
 * saves a copy, adds its bitmap to the preview strip and appends its Base64 JPEG to the
 * comma-joined string s. The submit button runs getData on a worker thread, which posts the
 * server's JSON reply to handler so the result is shown on the main thread. The static path,
 * filename and bitmap fields carry the latest image between the camera launch, the result handling
 * and the encoder.
 */
package com.example.userappdemo;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.userappdemo.adapter.HorizontalListView;
import com.example.userappdemo.bean.MobileCheckCodeList;
import com.example.userappdemo.dao.CommonDao;
import com.example.userappdemo.util.MentionUtil;
import com.example.userappdemo.util.SharedPreferenceUtil;
import com.example.userappdemo.util.Until;
import com.example.userappdemo.util.ZoomBitmap;
import com.iflytek.voice.IatDemo;
import com.draterex.mm.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图文咨询
 */
public class PicConsultActivity extends BaseActivity
{
	String TAG="PicConsultActivity";
	private Context context;
	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult;
	 * SELECT_PICTURE is the gallery and SELECT_CAMER the camera.
	 */
	private static final int SELECT_PICTURE = 1;
	private static final int SELECT_CAMER = 2;
	private HorizontalListView list_img;
	private MyAdapter adapter;
	private TextView tvPicMark;
	private ImageView ivBack,tvSelectPhoto;
	private TextView tvTop,butPut;
	private EditText etContent;
	/**
	 * Static, so shared by every instance: path holds the saved copy of the latest image and is
	 * what imgToBase64 re-reads; filename names the camera output file between toGetCameraImage
	 * and onActivityResult.
	 */
	private static String path = "";
	private static String filename = " ";
	/**
	 * img accumulates every bitmap added, including the add-button bitmap from the photo button;
	 * imgList is rebuilt from img on each result and is the list the adapter shows.
	 */
	private ArrayList<Bitmap> img;
	private ArrayList<Bitmap> imgList;
	private LinearLayout ll_Pic, ll_addPic;
	private String customerID, doctorID,dangAnID,name,content;
	protected LinkedHashMap<String, String> map;
	/**
	 * listString collects one Base64 string per encoded image, and s is their comma-joined form
	 * sent as base64s; s stays a single space until an image is encoded.
	 */
	private List<String> listString = new ArrayList<String>();
	private  String s = " ";
	/**
	 * datas keeps each saved file path; pass receives all of datas again on every result, so after
	 * two images it holds 1 + 2 = 3 entries.
	 */
	private ArrayList<String> datas=new ArrayList<String>();
	private ArrayList<String> pass=new ArrayList<String>();
	/**
	 * handleMessage runs on the main thread, where it was created. Status 1 shows the server's
	 * msg, status 0 closes the screen and confirms success, and any other status does nothing.
	 */
	public  Handler handler = new Handler()
	{
		public void handleMessage(android.os.Message msg)
		{
			if (msg.what == 1)
			{
				MobileCheckCodeList doRegisterList = (MobileCheckCodeList) msg.obj;

				if (doRegisterList.getStatus().equals("1"))
				{
					MentionUtil.showToast(PicConsultActivity.this,doRegisterList.getMsg());

				} else if (doRegisterList.getStatus().equals("0"))
				{
					finish();
					MentionUtil.showToast(PicConsultActivity.this,"提交成功");

				}
			}
			else if (msg.what == 2)
			{
				// what 2 comes from MyAdapter.updateImage, which delivers it synchronously through
				// dispatchMessage rather than through the queue.
				tvPicMark.setText(msg.obj.toString());
			}
		

		};
	};
	Button jianpan,yuyin;
	/**
	 * Keyboard-button toggle state, read and flipped by onListener; its value picks the drawable
	 * pair in onBtnSelect.
	 */
	boolean isSelect;
	private File out;
	@Override
	public void dealLogicBeforeInitView()
	{
		
		
	}
	@Override
	public void loadViewLayout()
	{
		setContentView(R.layout.activity_consult5);
		context = PicConsultActivity.this;

	}
	@Override
	public void initView()
	{
		dangAnID=SharedPreferenceUtil.getInfoString(context, "danganid111");
		ll_addPic = (LinearLayout) findViewById(R.id.ll_addPic);
		ll_Pic = (LinearLayout) findViewById(R.id.ll_pic);
		tvPicMark=(TextView)findViewById(R.id.tvPicMark);

		name=SharedPreferenceUtil.getInfoString(context, "UserName");
		customerID = SharedPreferenceUtil.getInfoString(this, "CustomerID");
		Log.i(TAG, "====dangAnID="+dangAnID+ "   customerID=" + customerID);
		doctorID=SharedPreferenceUtil.getInfoString(this, "ID");

		tvTop=(TextView)findViewById(R.id.tvTop);

		etContent=(EditText)findViewById(R.id.etContent);

		intent=getIntent();
		voiceStr=intent.getStringExtra("yuying");
		Log.e(TAG, "==传过来的值是="+"voiceStr="+voiceStr);
		// equals on the non-null literal tolerates null, so a missing extra leaves etContent empty
		// without an exception.
		if ( !"".equals(voiceStr)&&voiceStr!=null )
		{
			etContent.setText(voiceStr);
		}

		map = new LinkedHashMap<String, String>();
		imgList = new ArrayList<Bitmap>();
		img = new ArrayList<Bitmap>();
		tvTop.setText("图文咨询");
		butPut=(TextView)findViewById(R.id.tvPut);
		butPut.setVisibility(View.VISIBLE);

		jianpan=(Button)findViewById(R.id.jianpan);
		jianpan.setOnClickListener(new onListener());
		yuyin=(Button)findViewById(R.id.yuyin);
		yuyin.setOnClickListener(new onListener());
		
		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivBack.setVisibility(View.VISIBLE);
		ivBack.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				finish();
			}
		});
		list_img = (HorizontalListView) findViewById(R.id.listView);
		tvSelectPhoto = (ImageView) findViewById(R.id.tvSelectPhoto);

		tvSelectPhoto.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				{
					// Opening the picker also appends the add-button bitmap to img and shows it at
					// once; the adapter then holds img itself, and updateImage reverses it in
					// place.
					showDialog();
					list_img.setVisibility(View.VISIBLE);
					ll_addPic.setVisibility(View.GONE);
					ll_Pic.setVisibility(View.VISIBLE);
					Bitmap bm = BitmapFactory.decodeResource(getResources(),
							R.drawable.btn_tianjia2);
					img.add(bm);
					list_img.setVisibility(View.VISIBLE);
					adapter.updateImage(img);
					adapter.notifyDataSetChanged();
				}
			}
		});

		// The adapter starts with imgList, which is empty here, so the hint says ten more images
		// fit.
		adapter = new MyAdapter(imgList);
		list_img.setAdapter(adapter);

		list_img.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
									long arg3)
			{
				Log.e(TAG, "==你选的是="+arg2+"  imgList="+imgList.size());
				// Only the last cell reopens the picker; because updateImage reverses the list,
				// that cell holds the bitmap that was first in img, e.g. img = [add-button, photo]
				// is shown as [photo, add-button].
				if (arg2 == imgList.size()-1){
					showDialog();
					
				}

			}
		});


		butPut.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{	
				// An empty text shows a toast and keeps focus on the field; otherwise the request
				// runs off the main thread, since getData waits for the reply.
				if (TextUtils.isEmpty(etContent.getText().toString()))
				{
					MentionUtil.showToast(PicConsultActivity.this,
							"内容不能为空");
					etContent.requestFocus();
				} else
				{
					new Thread()
					{
						@Override
						public void run()
						{
							getData();
						}
					}.start();

				}

			}
		});
	}
	@SuppressLint("NewApi")
	void onBtnSelect(boolean select) {
	    if(select) {
	    	Drawable drawable = getResources().getDrawable(R.drawable.btn_jianpan2); 
			jianpan.setBackground(drawable);
			drawable = getResources().getDrawable(R.drawable.btn_yuyin_2); 
			yuyin.setBackground(drawable);
	     

	    } else {
	    	Drawable drawable = getResources().getDrawable(R.drawable.btn_jianpan1); 
			jianpan.setBackground(drawable);
			drawable = getResources().getDrawable(R.drawable.btn_yuyin_1); 
			yuyin.setBackground(drawable);
	     
	        
	    }

	}

	/**
	 * Fills map with the fixed app fields, the ids, the trimmed text and s, sends it as the DoAsk
	 * request and parses the reply's msg and status. The map is a field, so a second submission
	 * overwrites the same keys in their first insertion order. A reply that is not valid JSON only
	 * prints the stack trace, so no message reaches handler and the screen stays open.
	 */
	private void getData()
	{
		content = etContent.getText().toString().trim();
		map.put("appName", "DrateRex365");
		map.put("appKey", "YOUR_APP_KEY");
		map.put("customerID", customerID + "");
		map.put("doctorID", doctorID + "");// 医生的id
		map.put("dangAnID", dangAnID + "");
		map.put("type", "zx");// zx：咨询
		map.put("startTime", "2016-03-02 10:20:00");
		map.put("endTime", "2016-03-02 10:30:00");
		map.put("allTime", "600");
		map.put("canClickCount", "10");
		map.put("content", content);
		map.put("base64s", s);// 多张图片的base64以逗号分隔
		Log.i(TAG, "==s="+s);
		Log.i(TAG, "===map=="+map);

		String jsondetail = CommonDao.soapRequestUser("DoAsk", map, PicConsultActivity.this);
		MobileCheckCodeList mCheckCodeList;
		try
		{
			JSONObject object = new JSONObject(jsondetail);
			mCheckCodeList = new MobileCheckCodeList();
			mCheckCodeList.setMsg(object.optString("msg"));
			mCheckCodeList.setStatus(object.optString("status"));
			Message msg=new Message();
			msg.obj = mCheckCodeList;
			msg.what = 1;
			// sendMessage queues handleMessage to the main thread, where the toast is shown.
			handler.sendMessage(msg);
		} catch (JSONException e)
		{
			e.printStackTrace();
		}

       

	}
	/**
	 * Adapter for the horizontal preview strip; it holds the caller's list by reference, so
	 * reversing or clearing that list changes what is shown.
	 */
	public class MyAdapter extends BaseAdapter
	{
		//图片显示张数
		int CountPic;
		ArrayList<Bitmap> imgList;

		public MyAdapter(ArrayList<Bitmap> imgList)
		{
			updateImage(imgList);
		}

		public void updateImage(ArrayList<Bitmap> imgList)
		{
			if (imgList == null)
			{
				imgList = new ArrayList<Bitmap>();
			} else
			{
				this.imgList = imgList;
			}
			Log.i(TAG, "===showDialog=imgList="+this.imgList.size());
			// Remaining slots out of ten, e.g. 3 bitmaps give 7; more than ten bitmaps give a
			// negative number.
			CountPic=10-this.imgList.size();
			
			// Reverses the caller's list in place so the newest bitmap shows first; two calls on
			// the same list restore the old order.
			Collections.reverse(this.imgList);
			
			Message msg = new Message();
			msg.obj ="请你上传病历等资料，最多还能放"+String.valueOf(CountPic)+"张";
			msg.what = 2;
		// dispatchMessage runs handleMessage on the calling thread right away; every call here
		// comes from the main thread, so tvPicMark may be changed.
		handler.dispatchMessage(msg);
		
			Log.i(TAG, "===showDialog=="+CountPic);
		}

		@Override
		public int getCount()
		{
			return imgList.size();
		}

		@Override
		public Object getItem(int arg0)
		{
			return imgList.get(arg0);
		}

		@Override
		public long getItemId(int arg0)
		{
			return arg0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup arg2)
		{
			// Reuses a recycled row when given one and keeps its ImageView in the tag, so
			// findViewById runs only for newly inflated rows.
			View view = convertView;
			HolderView holderView;
			if (view == null)
			{
				holderView = new HolderView();
				view = LayoutInflater.from(PicConsultActivity.this).inflate(
						R.layout.item_imgview, null);
				holderView.imageView = (ImageView) view
						.findViewById(R.id.ivPic);
				view.setTag(holderView);
			} else
			{
				holderView = (HolderView) view.getTag();
			}
			holderView.imageView.setVisibility(View.VISIBLE);
			holderView.imageView.setImageBitmap(imgList.get(position));

			return view;
		}

		class HolderView
		{
			ImageView imageView;

		}
	}
	/**
	 * Shows the photo-choice layout as a full-width dialog at the bottom of the screen. Setting y
	 * to the display height pushes the window to the bottom edge, and the attributes take effect
	 * through onWindowAttributesChanged before show. Album and camera each start their activity
	 * and close the dialog; cancel and a touch outside just close it.
	 */
	private void showDialog()
	{
		View viewD = PicConsultActivity.this.getLayoutInflater().inflate(
				R.layout.photo_choose_dialog, null);

		final Dialog dialog = new Dialog(PicConsultActivity.this,
				R.style.transparentFrameWindowStylePhoto);

		dialog.setContentView(viewD, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		Window window = dialog.getWindow();

		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();

		wl.x = 0;
		wl.y = PicConsultActivity.this.getWindowManager().getDefaultDisplay().getHeight();

		wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
		wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;

		viewD.findViewById(R.id.btnCancel).setOnClickListener(
				new View.OnClickListener()
				{

					@Override
					public void onClick(View arg0)
					{
						dialog.cancel();
					}
				});
		viewD.findViewById(R.id.btnAlbum).setOnClickListener(
				new View.OnClickListener()
				{

					@Override
					public void onClick(View arg0)
					{
						toGetLocalImage();
						dialog.cancel();
					}
				});
		viewD.findViewById(R.id.btnCamera).setOnClickListener(
				new View.OnClickListener()
				{

					@Override
					public void onClick(View arg0)
					{
						toGetCameraImage();
						dialog.cancel();
					}
				});
		dialog.onWindowAttributesChanged(wl);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{

		super.onActivityResult(requestCode, resultCode, data);

		// Cancelled or failed picks are ignored; data is read only in the gallery case, where it
		// carries the chosen URI.
		if (resultCode == RESULT_OK)
		{
			switch (requestCode)
			{
				case SELECT_PICTURE:
					Uri vUri = data.getData();
					String[] proj = { MediaStore.Images.Media.DATA };

					// Resolves the content URI to a file path through the MediaStore DATA column;
					// with no row, no such column or no path, the case ends without changing any
					// list.
					Cursor cursor = managedQuery(vUri, proj, null, null, null);
					if (cursor == null || !cursor.moveToFirst()
						|| cursor.getColumnIndex(MediaStore.Images.Media.DATA) < 0)
					{
						break;
					}

					int column_index = cursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

					String path1 = cursor.getString(column_index);
					if (path1 == null)
					{
						break;
					}
					Bitmap bm = Until.decodeScaled(PicConsultActivity.this, path1);
					// The saved copy's path replaces the static path, and imgToBase64 below
					// re-reads that file, so the encoded string comes from the saved copy, not
					// from bm directly.
					path=Until.creatfile(PicConsultActivity.this, bm,"usermodify");
					datas.add(path);
					if (bm != null && !"".equals(bm))
					{

						img.add(bm);
					}
					// imgList is rebuilt as a full copy of img each time, so the adapter's earlier
					// reversal is discarded before updateImage reverses the copy again.
					imgList.clear();
					for (int i = 0; i < img.size(); i++)
					{

						imgList.add(img.get(i));
					}
					
					for (int i=0;i<datas.size();i++)
					{
						pass.add(datas.get(i));
					}

					list_img.setVisibility(View.VISIBLE);
					adapter.updateImage(imgList);
					adapter.notifyDataSetChanged();
					// A failed encode returns null and is skipped, so s then holds one string
					// fewer than the images added.
					String sss = imgToBase64();
					if (sss != null)
					{
						listString.add(sss);
					}
					s = listToString(listString);
					break;

				case SELECT_CAMER:


						// Reads the file the camera wrote to the external storage root under the
						// name chosen in toGetCameraImage; if it is missing or undecodable the
						// case ends.
						Bitmap bitmap= BitmapFactory.decodeFile(Environment.getExternalStorageDirectory().getPath()+"/"+filename);
						if (bitmap == null)
						{
							break;
						}
						float wight=bitmap.getWidth();
						float height=bitmap.getHeight();
						Bitmap upbitmap= null;
						// Scales both sides to an eighth, e.g. 4000 x 3000 becomes 500 x 375, so
						// the saved and encoded image has 1/64 of the pixels.
						upbitmap = ZoomBitmap.zoomImage(bitmap,wight/8,height/8);
					path=Until.creatfile(PicConsultActivity.this, upbitmap,filename);
						datas.add(path);
					if (upbitmap != null && !"".equals(upbitmap))
					{
						img.add(upbitmap);
					}
					imgList.clear();
					for (int i = 0; i < img.size(); i++)
					{
						imgList.add(img.get(i));
					}

					for (int i=0;i<datas.size();i++)
					{
						pass.add(datas.get(i));
					}

					list_img.setVisibility(View.VISIBLE);
					adapter.updateImage(imgList);
					adapter.notifyDataSetChanged();
					String ss = imgToBase64();
					if (ss != null)
					{
						listString.add(ss);
					}
					s = listToString(listString);
					break;
			}
			Log.i(TAG,"===s="+s);
		}
	}

	/**
	 * Builds an id from "X", the month-to-second time as ten digits and a two-digit number;
	 * Math.random() * 89 + 10 truncates to 10 through 98, so the result always has 13 characters.
	 */
	private String getOutTradeNo()
	{
		SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss");
		Date date = new Date();
		String key = "X" + format.format(date);

		String rendomString = String.valueOf((int) (Math.random() * 89 + 10));
		return key + rendomString;
	}

	// 用逗号连接各个字符串
	public static String listToString(List<String> stringList)
	{
		// null gives null and an empty list gives ""; ["a", "b"] gives "a,b", the flag skipping
		// the comma before the first item.
		if (stringList == null)
		{
			return null;
		}
		StringBuilder result = new StringBuilder();
		boolean flag = false;
		for (String string : stringList)
		{
			if (flag)
			{
				result.append(",");
			} else
			{
				flag = true;
			}
			result.append(string);
		}
		return result.toString();
	}

	/**
	 * Static buffers shared by both encoders; bitmap keeps the last image read, so a later call
	 * with an empty path encodes it again.
	 */
	private static byte[] imgBytes;
	private static Bitmap bitmap;

	/**
	 * Reads the image at the static path, compresses it as JPEG at quality 100 and returns it as
	 * Base64 with DEFAULT flags, which wrap the output with newlines. When path is empty the
	 * previous bitmap is reused, and when no bitmap is available the exception is caught and null
	 * is returned.
	 */
	public static String imgToBase64()
	{

		if (null == path||path.length() <= 0)
		{
			
		} else
		{
			bitmap = readBitmap(path);
		}
		ByteArrayOutputStream out = null;
		try
		{
			out = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);

			out.flush();
			out.close();

			imgBytes = out.toByteArray();
			return Base64.encodeToString(imgBytes, Base64.DEFAULT);
		} catch (Exception e)
		{
			return null;
		} finally
		{
			try
			{
				out.flush();
				out.close();
			} catch (IOException e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns the decoded file or null; decodeFile yields null for unreadable files, and any
	 * exception is swallowed to the same result.
	 */
	private static Bitmap readBitmap(String path)
	{
		Bitmap bitmap = null;
		try
		{
			bitmap = BitmapFactory.decodeFile(path);
		} catch (Exception e)
		{
		}

		return bitmap;
	}

	/**
	 * Encodes the bitmap last stored in the static field the same way as imgToBase64 and returns
	 * it; the incoming ss is overwritten, and null comes back when no bitmap has been read yet.
	 */
	public static String imgToBase642(String ss)
	{

		if (path != null)
		{
			path.length();
		}
		ByteArrayOutputStream out = null;
		try
		{
			out = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);

			out.flush();
			out.close();

			imgBytes = out.toByteArray();
			ss = Base64.encodeToString(imgBytes, Base64.DEFAULT);
			return ss;
		} catch (Exception e)
		{
			return null;
		} finally
		{
			try
			{
				out.flush();
				out.close();
			} catch (IOException e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * Asks any app that can return an image to pick one; the result arrives in onActivityResult
	 * under SELECT_PICTURE.
	 */
	public void toGetLocalImage()
	{
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(intent, SELECT_PICTURE);
	}

	public void toGetCameraImage()
	{
		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		// A timestamped name gives each photo its own file; it is static so onActivityResult can
		// find the file after the camera returns.
		filename="consult"+System.currentTimeMillis() + ".jpg";
		intent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(Environment
						.getExternalStorageDirectory(), filename)));

		startActivityForResult(intent,SELECT_CAMER);
	}
	@Override
	public void dealLogicAfterInitView()
	{
		
	}
	String voiceStr = "";
	Intent intent;
	/**
	 * Handles the keyboard and voice buttons. The keyboard button toggles the soft keyboard and
	 * flips isSelect to swap the button drawables; the voice button starts the voice input screen
	 * and finishes this one, while initView prefills the text from a "yuying" extra when this
	 * screen is started with one.
	 */
	class onListener implements View.OnClickListener
	{

		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
			case R.id.jianpan:
				Log.e(TAG, "==键盘==");
				InputMethodManager imm =(InputMethodManager)etContent.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);        
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                if (!isSelect)
                {
                	isSelect=true;
                	onBtnSelect(isSelect);
				} else
				{
					isSelect=false;
                	onBtnSelect(isSelect);
				}
				break;

			case R.id.yuyin:
				Log.e(TAG, "==语音==");
				Intent intent=new Intent(PicConsultActivity.this, IatDemo.class);
				if (null!=intent)
				{
					startActivity(intent);
				}
				finish();
				break;

			default:
				break;
			}
		}
		
	}
}
