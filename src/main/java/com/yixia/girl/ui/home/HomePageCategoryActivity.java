/*
 * A full-screen dialog with a draggable grid for reordering categories. It acts as its own
 * ItemMoveAdapter: the adapter asks it to start drags, which go to an ItemTouchHelper, and
 * finished moves are passed to the listener given by the caller. The grid, the sizing and the
 * touch helper are built in onCreate, which runs when the dialog is first shown.
 */
package com.yixia.girl.ui.home;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import com.yixia.star.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.CategoryAdapter;
import unnamed.CategoryDismissListener;
import unnamed.DensityUtils;
import unnamed.CategoryItem;
import unnamed.ItemMoveAdapter;
import android.support.v7.widget.helper.ItemTouchHelper;
import unnamed.ItemTouchHelperCallback;
import unnamed.ScreenUtils;

public class HomePageCategoryActivity extends Dialog implements ItemMoveAdapter {

    private RecyclerView categoryRecycler;
    /**
     * Created in setupCategories, so onStartDrag can only work after onCreate has run.
     */
    private ItemTouchHelper itemTouchHelper;
    private ItemMoveAdapter listener;
    private View.OnClickListener itemClickListener;
    private Context context;
    private View contentLayout;
    private List<CategoryItem> categories;

    public HomePageCategoryActivity(Context context, ArrayList<CategoryItem> categorys,ItemMoveAdapter listener) {
        super(context, R.style.CategorydDialog);
        this.listener = listener;
        this.context = context;
        this.categories = categorys;
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        itemTouchHelper.startDrag(viewHolder);
    }

    /**
     * Must be called before the dialog is first shown, because setupCategories gives the adapter
     * the listener value current at that moment.
     */
    public void setItemClickListener(View.OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onItemRangeMoved(int fromPosition, int toPosition) {
        // A null listener simply drops move notifications.
        if(this.listener != null){
            listener.onItemRangeMoved(fromPosition, toPosition);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.category_gridview_dialog);

        Window window = getWindow();
        // The window fills the screen. contentLayout inside it is then sized by hand.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setupCategories(categories);

        // Clicks on the outer layout are handled by CategoryDismissListener.
        findViewById(R.id.layout).setOnClickListener(new CategoryDismissListener(this));

    }

    private void setupCategories(List<CategoryItem> categorys) {
        categoryRecycler = (RecyclerView) findViewById(R.id.draggridview);
        contentLayout = findViewById(R.id.layout1);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
        int navi = 140;
        // Content height is the screen height minus 140dp. For example, on a 1920px screen at 3x
        // density, the result is 1920-420 = 1500px.
        params.height = ScreenUtils.getScreenHeight(context)-DensityUtils.dpToPx(context,navi);
        params.width = ScreenUtils.getScreenWidth(context);
        contentLayout.setLayoutParams(params);

        CategoryAdapter adapter = new CategoryAdapter(getContext(), this,categorys);
        adapter.setItemClickListener(itemClickListener);

        categoryRecycler.setHasFixedSize(true);
        categoryRecycler.setAdapter(adapter);

        // The column count comes from a resource integer, so it can vary with device
        // configuration.
        int columns = getContext().getResources().getInteger(R.integer.grid_columns);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), columns);
        categoryRecycler.setLayoutManager(gridLayoutManager);

        ItemTouchHelperCallback callback =
                new ItemTouchHelperCallback(adapter);
        // The helper drives the drags that onStartDrag starts on this RecyclerView.
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(categoryRecycler);
    }

}
