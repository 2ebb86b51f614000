/*
 * Hosts FragmentInterest, which lists nine interests built from parallel resource arrays and
 * pre-selects those saved under key_interest_ids. Pressing Next joins the selected ids into a
 * comma string. It then either saves and submits them through SubmitInterestsTask, when the toHome
 * argument is true, or opens RecommendActivity with them. The left title button acts as back. The
 * right title button submits, or jumps straight to the main tabs when offline. Static accessors
 * give helper classes access to the Next button, the dialog, the selection check and extraInfo.
 */
package com.yixia.girl.ui.login;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.FragmentTabsActivity;
import com.yixia.girl.ui.base.SingleFragmentActivity;
import com.yixia.girl.ui.base.fragment.FragmentList;
import com.yixia.star.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.PrefsHelper;
import unnamed.DensityUtils;
import unnamed.InterestItemClickListener;
import unnamed.LoadAppDataTask;
import unnamed.LoadingDialog;
import unnamed.Logger;
import unnamed.NetworkUtils;
import unnamed.ScreenUtils;
import unnamed.Setting;
import unnamed.StringUtils;
import unnamed.SubmitInterestsTask;
import unnamed.ToastHelper;

public class InterestSelectActivity extends SingleFragmentActivity {

    @Override
    public Fragment createFragment() {
        return new FragmentInterest();
    }

    @Override
    public void onBackPressed() {
        // Pops the framework fragment back stack when it has entries; otherwise back behaves as
        // usual.
        if (getFragmentManager().getBackStackEntryCount() == 0) {
            super.onBackPressed();
        } else {
            getFragmentManager().popBackStack();
        }
    }

    /**
     * Each Setting in items is one tile: enabled means selected, and name holds the interest id
     * once the row has been bound.
     */
    public final static class FragmentInterest extends FragmentList<Setting> implements View.OnClickListener,
            AdapterView.OnItemClickListener {

        private int[] interestIds;

        private String[] imageIds;

        /**
         * Set to a third of the screen width in pixels and used for both sides, so tiles are
         * square; for example, 1080 gives 360.
         */
        private int itemSize;

        private String[] names;

        /**
         * Only a scratch reference while loadItems builds the list.
         */
        private Setting currentItem;

        private boolean fromHome;

        protected List<Setting> items = new ArrayList<Setting>();

        private TextView nextButton;

        private LoadingDialog progressDialog;

        private String[] appIds;

        private String[] appPackageNames;

        /**
         * Written by the Next handler, and the right title button submits this same value.
         */
        private String selectedTypes;
        // 备份数据
        private String[] savedInterestIds;

        /**
         * Set from outside through setExtraInfo and sent with every submission.
         */
        private String extraInfo;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.activity_interest, container, false);
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            listView.setOnItemClickListener(this);
            setupTitleBar();

            // These arrays are parallel by position: getView reads imageIds[pos] and names[pos]
            // unguarded, so they need at least nine entries.
            interestIds = getActivity().getResources().getIntArray(R.array.interest_id);
            imageIds = getActivity().getResources().getStringArray(R.array.interest_imageids);
            names = getActivity().getResources().getStringArray(R.array.interest_name);
            appIds = getActivity().getResources().getStringArray(R.array.interest_appids);
            appPackageNames = getActivity().getResources().getStringArray(R.array.interest_apppackagenames);

            itemSize = ScreenUtils.getScreenWidth(getActivity());
            itemSize = itemSize / 3;

            if (emptyView != null) {
                emptyView.setText(R.string.no_interest);
            }

            nextButton = (TextView) view.findViewById(R.id.next);
            nextButton.setOnClickListener(this);
            setupAdapter();

            // Read before refresh so that loadItems can mark the saved ids as selected.
            savedInterestIds = StringUtils.isNotEmpty(PrefsHelper.getString2("key_interest_ids", "")) ? PrefsHelper
                    .getString2("key_interest_ids", "").split(",") : null;

            // Next starts disabled; other classes reach the button through getNextButton.
            nextButton.setEnabled(false);

            if (appIds != null && appPackageNames != null) {
                // The app ids and package names are passed to LoadAppDataTask as one two-row
                // array.
                loadAppData(appIds, appPackageNames);
            }

            if (getArguments() != null) {
                // toHome picks the submit path on Next and defaults to false when absent.
                fromHome = getArguments().getBoolean("toHome", false);
            }

            // The flag is stored when the screen opens, before any submission, and HelpActivity3
            // reads it to skip this screen later.
            PrefsHelper.saveBoolean("interest_selected", true);
            refresh();
        }

        /**
         * Returns true only when getPackageInfo finds the package; a null context, a missing
         * package or any other exception gives false.
         */
        private boolean isPackageInstalled(Context context, String packageName) {
            boolean installed = false;
            try {
                if (context != null) {
                    PackageManager pm = context.getPackageManager();
                    try {
                        pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
                        installed = true;
                    } catch (PackageManager.NameNotFoundException e) {
                        installed = false;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return installed;
        }

        private void setupTitleBar() {
            titleTextView.setText(R.string.select_interest);
            // The right title shows only when rightTitleText is non-empty.
            titleRightTextView.setVisibility(StringUtils.isNotEmpty(rightTitleText) ? View.VISIBLE : View.GONE);
            titleRightTextView.setOnClickListener(this);

            // The left button reads "skip" but goes through onBackPressed in onClick.
            titleLeftTextView.setText(R.string.skip);
            titleLeftTextView.setOnClickListener(this);
            titleLeftTextView.setVisibility(View.VISIBLE);
        }

        @Override
        protected List<Setting> loadItems() throws Exception {
            // Each pass of the for loop adds nine items, so an empty list grows to nine and a
            // later refresh adds nothing. Item i is selected when a trimmed saved id equals
            // interestIds[i]; for example, with saved "3, 7" and interestIds[2] == 3, item 2
            // starts selected.
            while (items.size() < 9) {
                for (int i = 0; i < 9; i++) {
                    currentItem = new Setting();
                    if (savedInterestIds != null) {
                        for (String savedId : savedInterestIds) {
                            if (i < interestIds.length && savedId.trim().equals(String.valueOf(interestIds[i]))) {
                                currentItem.enabled = true;
                            }
                        }
                    }
                    items.add(currentItem);
                }
            }

            return items;
        }

        @Override
        public View getView(final int pos, View view, ViewGroup parent) {
            final Setting c = getItem(pos);
            InterestViewHolder holder;
            // Reuses the tag holder on recycled rows so views are looked up only once.
            if (view == null) {
                view = layoutInflater.inflate(R.layout.interest_item, null);
                holder = new InterestViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (InterestViewHolder) view.getTag();
            }

            android.widget.LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.container
                    .getLayoutParams();
            lp.width = itemSize;
            lp.height = itemSize;
            // Adds a 19 dp top margin above each square tile.
            lp.topMargin = DensityUtils.dipToPx(this.getActivity(), 19.0F);

            // Resolves the drawable by name at runtime; a name not found gives id 0.
            holder.iconView.setImageResource(getResources().getIdentifier(imageIds[pos], "drawable",
                    getActivity().getPackageName()));

            holder.titleView.setText(names[pos]);
            holder.iconView.setSelected(c.enabled);

            holder.checkView.setSelected(c.enabled);
            try {
                // name is set here during binding rather than in loadItems, and the Next handler
                // reads it. An index beyond interestIds is logged instead of thrown.
                c.name = String.valueOf(interestIds[pos]);
            } catch (Exception e) {
                Logger.logException(e);
            }
            // Tapping a row goes through InterestItemClickListener, which receives the item and
            // its holder.
            view.setOnClickListener(new InterestItemClickListener(this, c, holder));

            return view;
        }

        @Override
        protected void updateListVisibility() {
            // Hides the list when loadItems produced nothing.
            if (items.size() > 0) {
                listView.setVisibility(View.VISIBLE);
            } else {
                listView.setVisibility(View.GONE);
            }
        }

        /**
         * True as soon as any item is enabled.
         */
        private boolean hasSelectedInterest() {
            for (Setting c : items) {
                if (c.enabled) {
                    return true;
                }
            }

            return false;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {

        }

        public class InterestViewHolder {

            public ImageView iconView;

            public CheckedTextView checkView;

            public TextView titleView;

            public RelativeLayout container;

            public InterestViewHolder(View view) {
                iconView = (ImageView) view.findViewById(R.id.imageview);
                titleView = (TextView) view.findViewById(R.id.text1);
                checkView = (CheckedTextView) view.findViewById(R.id.item_check);
                container = (RelativeLayout) view.findViewById(R.id.interest_relativeLayout);
            }
        }

        private void submitInterests(String selectedTypes, String extraInfo) {
            // Created lazily once and reused; other classes reach it through getProgressDialog.
            if (progressDialog == null) {
                progressDialog = new LoadingDialog(getActivity());
            }
            progressDialog.show();
            new SubmitInterestsTask(this).execute(selectedTypes, extraInfo);
        }

        private void loadAppData(String[] appIds, String[] packageNames) {
            LoadAppDataTask task = new LoadAppDataTask(this);
            // Both arrays go to the task as a single String[][] argument.
            task.execute(new String[][] { appIds, packageNames });
        }

        @Override
        public void onClick(View view) {
            NBSEventTrace.onClickEvent(view);
            switch (view.getId()) {
                case R.id.titleLeft:
                    if (getActivity() != null) {
                        getActivity().onBackPressed();
                    }
                    break;
                case R.id.next:
                    // The offline check runs only while attached; offline, it shows a toast and
                    // sends nothing.
                    if (getActivity() != null && isAdded() && !NetworkUtils.isAnyNetworkConnected(getActivity())) {
                        ToastHelper.showShortToastText(getString(R.string.networkerror));
                        return;
                    }
                    // get selected interests
                    selectedTypes = "";
                    // Builds ids with a trailing comma and then cuts it: items named 3 and 7 give
                    // "3,7," and then "3,7".
                    for (Setting c : items) {
                        if (c.enabled) {
                            selectedTypes += c.name + ",";
                        }
                    }

                    if (StringUtils.isNotEmpty(selectedTypes)) {
                        selectedTypes = selectedTypes.substring(0, selectedTypes.length() - 1);
                    }

                    if (StringUtils.isEmpty(selectedTypes)) {
                        ToastHelper.showShortToast(R.string.select_oneinterest);
                        return;
                    }

                    if (getActivity() != null) {
                        // When toHome is true, the ids are saved to preferences and submitted.
                        // Otherwise RecommendActivity opens with a slide transition and nothing is
                        // saved.
                        if (fromHome) {
                            PrefsHelper.saveString("key_interest_ids", selectedTypes);
                            submitInterests(selectedTypes, extraInfo);
                        } else {
                            // 如果是从完善个人资料进来的就跳转到推荐页面
                            Intent intent = new Intent(getActivity(), RecommendActivity.class);
                            intent.putExtra("types", selectedTypes);
                            startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        }
                    }

                    break;
                case R.id.titleRightTextView:
                    if (getActivity() != null && isAdded()) {
                        // Offline, it goes straight to the main tabs without submitting.
                        if (!NetworkUtils.isAnyNetworkConnected(getActivity())) {
                            startActivity2(FragmentTabsActivity.class);
                            return;
                        }
                        submitInterests(selectedTypes, extraInfo);
                    }
                    break;

                default:
                    break;
            }
        }

        /**
         * Static accessors that let helper classes reach this fragment's private members.
         */
        public static TextView getNextButton(FragmentInterest fragment) {
            return fragment.nextButton;
        }

        public static boolean invokeHasSelectedInterest(FragmentInterest fragment) {
            return fragment.hasSelectedInterest();
        }

        public static boolean invokeIsPackageInstalled(FragmentInterest fragment, String packageName) {
            return fragment.isPackageInstalled(fragment.getActivity(), packageName);
        }

        public static void setExtraInfo(FragmentInterest fragment, String extraInfo) {
            fragment.extraInfo = extraInfo;
        }

        public static LoadingDialog getProgressDialog(FragmentInterest fragment) {
            return fragment.progressDialog;
        }

    }
}
