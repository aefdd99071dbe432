/*
 * Empty support-library Fragment that adds no layout or behaviour of its own.
 */
package com.example.userappdemo;

import android.support.v4.app.Fragment;

public class MyConversationListFragment extends Fragment {
}
