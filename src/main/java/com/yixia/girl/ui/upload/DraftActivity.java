package com.yixia.girl.ui.upload;

public class DraftActivity {
    private boolean  modified = false;

}
