/*
 * Reads two boolean extras in onCreate and starts either the inherited share-login flow or the
 * bind flow. It then closes with a result: request code 0 passes the child's OK or cancel straight
 * through, and onBindResult reports RESULT_OK in login mode or when a bind returned a user.
 */
package com.yixia.girl.ui.sns;

import android.content.Intent;
import android.os.Bundle;

import com.yixia.girl.ui.login.LoginBaseActivity;

import unnamed.Logger;
import unnamed.User;

public class LoginWeiboActivity extends LoginBaseActivity {

    private boolean  fromShareItem;
    public boolean  fromShareLogin;

    @Override
    public void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        fromShareItem = getIntent().getBooleanExtra("isFromShareItem", false);
        fromShareLogin = getIntent().getBooleanExtra("isFromShareLogin", false);

        // The isFromShareLogin extra selects share login; every other launch, including one with
        // no extras, goes to bind.
        if (fromShareLogin)
            startShareLogin();
         else
             startBind();
    }

    @Override
    public void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent) {
        super.onActivityResult(paramInt1, paramInt2, paramIntent);
        switch (paramInt1) {
            default:
                return;
            case 0:
                // -1 and 0 are RESULT_OK and RESULT_CANCELED; any other result code from the child
                // is reported as canceled.
                if (paramInt2 == -1)
                    setResult(-1);
                 else
                    setResult(0);
                finish();
                return;
        }
    }


    @Override
    protected void onBindResult(User paramUserInfo) {
        if (loginMode) {
            setResult(-1);
            finish();
        } else if (fromShareItem) {
            finish();
        } else {
            if (paramUserInfo != null) {
                setResult(-1);
                Logger.info("绑定成功");
            }
            finish();
        }
    }


}
