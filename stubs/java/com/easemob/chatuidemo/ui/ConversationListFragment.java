// Stand-in for com.easemob.chatuidemo.ui.ConversationListFragment (Easemob chat demo app, not
// available here). The app only creates it and passes it to FragmentTransaction.show(), so a
// plain support Fragment is enough.
package com.easemob.chatuidemo.ui;

import android.support.v4.app.Fragment;

public class ConversationListFragment extends Fragment {
}
