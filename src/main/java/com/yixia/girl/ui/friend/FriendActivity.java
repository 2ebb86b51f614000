/*
 * Hosts one friends fragment chosen from the launching intent and turns activity results into
 * string events on the inherited observable.
 */
package com.yixia.girl.ui.friend;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.yixia.girl.ui.base.SingleFragmentActivity;

import unnamed.Logger;

public class FriendActivity extends SingleFragmentActivity {
    @Override
    public Fragment createFragment() {
        if (getIntent() != null) {
            // A missing isFrom extra defaults to 0, which opens the Weibo list; any other value
            // opens the contact list. Without an intent, no fragment is created.
            int isFrom = getIntent().getIntExtra("isFrom", 0);
            return (isFrom == 0) ? new FragmentNewSinaFriend() : new FragmentContactFriend();
        }
        return null;
    }

    @Override
    public void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
    }

    @Override
    public void onActivityResult(int requestCode, int paramInt2, Intent paramIntent) {
        Logger.d("FriendActivity requestCode :" + requestCode + ",resultcode:" + paramInt2);
        // Request 900 maps RESULT_OK (-1) to "login_weibo" and RESULT_CANCELED (0) to
        // "cancle_weibo"; other result codes send nothing.
        if (requestCode == 900)
            switch (paramInt2) {
                case -1:
                    observable.notifyObservers("login_weibo");
                    break;
                case 0:
                    observable.notifyObservers("cancle_weibo");
                    break;
                default:
            }
        // Request 3 does the same for phone binding, and the base handler then runs for every
        // request code.
        if(requestCode==3) {
            switch (paramInt2) {
                case -1:
                    observable.notifyObservers("phone_bind");
                    break;
                case 0:
                    observable.notifyObservers("phone_unbind");
                    break;
            }
        }
        super.onActivityResult(requestCode, paramInt2, paramIntent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
