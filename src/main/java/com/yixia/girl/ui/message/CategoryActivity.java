package com.yixia.girl.ui.message;

import com.yixia.girl.ui.find.FindCategoryActivity;

public class CategoryActivity extends FindCategoryActivity {
}
