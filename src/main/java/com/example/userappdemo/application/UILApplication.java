package com.example.userappdemo.application;

import android.app.Application;

import com.example.userappdemo.bean.ImageList;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * The manifest's Application: sets up the image loader and carries the image list that a detail
 * screen hands to the full-screen viewer.
 */
public class UILApplication extends Application {

	/** Chat nick of the logged-in user. */
	public static String currentUserNick = "";

	private List<ImageList> imageLists = new ArrayList<ImageList>();

	@Override
	public void onCreate() {
		super.onCreate();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	public List<ImageList> getImageLists() {
		return imageLists;
	}

	public void setImageLists(List<ImageList> imageLists) {
		this.imageLists = imageLists;
	}
}
