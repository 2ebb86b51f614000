package com.yixia.girl.ui.message;

import com.yixia.girl.ui.find.FindCategoryActivity;

/**
 * 分类视频页（从消息、我的推荐进入），同 FindCategoryActivity
 */
public class CategoryActivity extends FindCategoryActivity {
}
