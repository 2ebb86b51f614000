/*
 * A login-capable screen that offers a single bind button and reacts when the account bind
 * completes. The button's listener starts the login flow through callStartLogin. A successful bind
 * is reported back on the UI thread.
 */
package com.yixia.girl.ui.friend;

import android.os.Bundle;
import android.widget.TextView;

import com.yixia.girl.ui.login.LoginBaseActivity;
import com.yixia.star.R;

import unnamed.User;
import unnamed.BindWeiboClickListener;
import unnamed.BindWeiboResultRunnable;

public class FragmentFriendBindWeibo extends LoginBaseActivity {
    /**
     * Exposes the inherited startLogin so code outside the class can start the flow with a login
     * type.
     */
    public static void callStartLogin(FragmentFriendBindWeibo weibo, int type) {
        weibo.startLogin(type);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_friend_bindweibo);

        ((TextView) findViewById(R.id.bindweibo)).setOnClickListener(new BindWeiboClickListener(this));
    }

    @Override
    protected void onWeiboBound(final User user) {
        // Only a user whose isWeiboBound flag is set triggers the runnable. It is posted with
        // runOnUiThread because this callback may run off the main thread.
        if (user.isWeiboBound){
            runOnUiThread(new BindWeiboResultRunnable(this));
        }
    }
}
