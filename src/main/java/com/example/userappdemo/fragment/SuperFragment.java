/*
 * Base fragment that caches its FragmentManager and its host activity in onCreate for subclasses
 * to use. Each instance also gets its own insertion-ordered string map and a reference to the
 * shared ImageLoader singleton.
 */
package com.example.userappdemo.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.LinkedHashMap;

public class SuperFragment extends Fragment {

	protected View view;
	
	protected FragmentManager frgm;
	protected Context context=null;
	protected Activity activity=null;
	protected LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	
    @Override 
    public void onCreate(Bundle savedInstanceState) {
    	 super.onCreate(savedInstanceState);

    	 frgm = getFragmentManager();
    	 // getActivity() is read here, after the fragment is attached, so context and activity
    	 // stay null only for code that runs before onCreate.
    	 context=getActivity();
    	 activity=getActivity();
   }


    
}
