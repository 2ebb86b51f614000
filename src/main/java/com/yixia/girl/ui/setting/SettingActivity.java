/*
 * Runs the app's settings screen: the activity only supplies FragmentSetting, which inflates the
 * layout, wires each row to a listener object and keeps the rows in step with the login state.
 * onViewCreated finds the views and sets their first state. onResume refreshes visibility, button
 * styling and the cache size each time the screen comes back. onActivityResult updates the phone
 * row when the login request (1000) or request codes 9 and 11 return. The static helpers near the
 * end expose private fields and methods to listener objects of other classes, which cannot reach
 * private members directly; clearing the cache shows a progress dialog, runs ClearCacheTask and
 * then relaunches the tab screen.
 */
package com.yixia.girl.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.VideoApplication;
import com.yixia.girl.ui.FragmentTabsActivity;
import com.yixia.girl.ui.base.BaseActivity;
import com.yixia.girl.ui.base.SingleFragmentActivity;
import com.yixia.girl.ui.base.fragment.FragmentBase;
import com.yixia.star.R;

import java.io.File;
import java.util.List;
import java.util.Observable;
import java.util.regex.Pattern;

import unnamed.AlertDialogBuilder;
import unnamed.AppRecommendClickListener;
import unnamed.BaseAsyncTask;
import unnamed.CacheClickListener;
import unnamed.CategoryItem;
import unnamed.CheckVersionClickListener;
import unnamed.ClearCacheConfirmListener;
import unnamed.ClearCacheCancelListener;
import unnamed.ClearCacheDialog;
import unnamed.AppConfig;
import unnamed.FeedbackClickListener;
import unnamed.FetchUserInfoTask;
import unnamed.FileUtils;
import unnamed.LanguageLayoutClickListener;
import unnamed.LanguageSelectDialog;
import unnamed.LanguageSelectListener;
import unnamed.LogoutCancelListener;
import unnamed.LogoutConfirmListener;
import unnamed.MessageTipsClickListener;
import unnamed.MessageTipsOnClickListener;
import unnamed.MiaopaiApi;
import unnamed.PhoneBindClickListener;
import unnamed.PhoneUnbindClickListener;
import unnamed.PrefsHelper;
import unnamed.SessionHelper;
import unnamed.SettingFragmentClickListener;
import unnamed.StringUtils;
import unnamed.SwitchToggleListener;
import unnamed.TitleClickListener;
import unnamed.VideoMoveClickListener;

public class SettingActivity extends SingleFragmentActivity {
    /**
     * Hands the host a new FragmentSetting on each call; all of the screen's state and logic lives
     * in that fragment.
     */
    @Override
    public Fragment createFragment() {
        return new FragmentSetting();
    }

    /**
     * Acts as the View.OnClickListener only for the logout/login button; every other row gets its
     * own listener object built with this fragment.
     */
    public static class FragmentSetting extends FragmentBase implements View.OnClickListener{
        /**
         * Created on the first cache clear and reused on later clears; ClearCacheTask dismisses it
         * when it finishes.
         */
        private ClearCacheDialog cacheDialog;
        private LinearLayout phoneUnbindLayout;
        private TextView tvPhone, phoneBind, appDesc;
        private TextView logoutButton;
        private TextView messageTips;
        private TextView tvCacheSize,languageSetting;
        private TextView appRecommended, videoMove;
        private ImageView versionRedDot;
        /**
         * Read and reset only through the static getClickCount and setClickCount helpers below.
         */
        private int clickCount;
        /**
         * Last phone number read from the user info, kept unmasked; only the masked form is
         * written into tvPhone.
         */
        private String phoneNumber;
        private LanguageSelectDialog languageDialog;
        private RelativeLayout languageLayout;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Inflates without attaching to the container, because the fragment manager attaches
            // the returned view itself.
            return inflater.inflate(R.layout.activity_setting, container, false);
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            titleTextView.setText(R.string.setting);
            view.findViewById(R.id.titleLeft).setOnClickListener(new SettingFragmentClickListener(this));
            titleTextView.setText(R.string.setting);
            titleTextView.setOnClickListener(new TitleClickListener(this));
            appDesc = (TextView) view.findViewById(R.id.app_desc);
            // Fills the description template with the version name that AppConfig reads through
            // the host activity.
            appDesc.setText(getStringFormat(R.string.app_desc, AppConfig.readVersionName(getHostActivity())));
            logoutButton = (TextView) view.findViewById(R.id.logout_button);
            logoutButton.setOnClickListener(this);
            // Each switch reads its boolean from the "setting" preferences under the given key;
            // only wifi_auto_play defaults to on when nothing is stored.
            initSwitch((ImageView) view.findViewById(R.id.wifi_setting), "wifi_auto_play", true);
            initSwitch((ImageView) view.findViewById(R.id.upload_3g_setting), "video_bitrate_3g_600k", false);
            initSwitch((ImageView) view.findViewById(R.id.mute_setting), "mute", false);
            view.findViewById(R.id.message_tips_text).setOnClickListener(new MessageTipsClickListener(this));
            messageTips = (TextView) view.findViewById(R.id.message_tips_text);
            // setOnClickListener replaces any earlier listener, so MessageTipsOnClickListener is
            // the one left on this view.
            messageTips.setOnClickListener(new MessageTipsOnClickListener(this));
            languageSetting = (TextView) view.findViewById(R.id.language_setting);
            languageLayout = (RelativeLayout) view.findViewById(R.id.rl_language_setting);
            languageLayout.setOnClickListener(new LanguageLayoutClickListener(this));
            // Shows the saved language name, or the setting_selectlanguage_simplified string when
            // none is saved.
            languageSetting.setText(PrefsHelper.getString("languagName", getResources().getString(R.string.setting_selectlanguage_simplified)));
            videoMove = (TextView) view.findViewById(R.id.video_move);
            videoMove.setOnClickListener(new VideoMoveClickListener(this));
            LinearLayout otherLayout = (LinearLayout) view.findViewById(R.id.other);
            RelativeLayout bindPhoneLayout = (RelativeLayout) otherLayout.findViewById(R.id.rl_bindphone);
            phoneBind = (TextView) bindPhoneLayout.findViewById(R.id.phone_bind);
            phoneBind.setOnClickListener(new PhoneBindClickListener(this));
            phoneUnbindLayout = (LinearLayout) bindPhoneLayout.findViewById(R.id.phone_unbind_layout);
            tvPhone = (TextView) phoneUnbindLayout.findViewById(R.id.phone);
            TextView unbindPhone = (TextView) phoneUnbindLayout.findViewById(R.id.phone_unbind);
            // The whole bound-number row takes the click, not only the unbindPhone text inside it.
            phoneUnbindLayout.setOnClickListener(new PhoneUnbindClickListener(this));
            // With no user info, neither branch runs, and both phone views keep the visibility
            // given in the layout.
            if (VideoApplication.getUserInfo() != null) {
                if (StringUtils.isNotEmpty(VideoApplication.getUserInfo().phone)) {
                    phoneNumber = VideoApplication.getUserInfo().phone;
                    // Masks the middle four digits only for numbers that pass isValidPhone:
                    // "13812345678" becomes "138" + "****" + "5678". Other non-empty numbers leave
                    // tvPhone's text as it was, but the bound row is still shown.
                    if (StringUtils.isNotEmpty(phoneNumber) && isValidPhone(phoneNumber)) {
                        tvPhone.setText(phoneNumber.substring(0, 3) + "****" + phoneNumber.substring(7, phoneNumber.length()));
                    }
                    phoneBind.setVisibility(View.GONE);
                    phoneUnbindLayout.setVisibility(View.VISIBLE);
                }else {
                    phoneUnbindLayout.setVisibility(View.GONE);
                    phoneBind.setVisibility(View.VISIBLE);
                }
            }
            // Found by position: the cache row must stay the sixth child of the other layout, with
            // its size text as the second child, or these casts fail or pick the wrong view.
            RelativeLayout cacheLayout = (RelativeLayout) otherLayout.getChildAt(5);
            tvCacheSize = (TextView) cacheLayout.getChildAt(1);
            cacheLayout.setOnClickListener(new CacheClickListener(this));
            appRecommended = (TextView) otherLayout.findViewById(R.id.app_recommended);
            appRecommended.setOnClickListener(new AppRecommendClickListener(this));
            TextView feedback = (TextView) otherLayout.findViewById(R.id.feedback);
            feedback.setOnClickListener(new FeedbackClickListener(this));
            // Same positional rule: the version row is the fifth child, and its children 0, 1 and
            // 2 are the label, the current-version text and the red dot.
            RelativeLayout versionLayout = (RelativeLayout) otherLayout.getChildAt(4);
            versionLayout.setOnClickListener(new CheckVersionClickListener(this));
            ((TextView) versionLayout.getChildAt(0)).setText(R.string.check_version);
            ((TextView) versionLayout.getChildAt(1)).setText(getStringFormat(R.string.check_version_current, AppConfig.readVersionName(getHostActivity())));
            versionRedDot = (ImageView) versionLayout.getChildAt(2);
            versionRedDot.setVisibility(View.GONE);
            // The dot is hidden first and shown again only while exitingFlag is set.
            if (VideoApplication.exitingFlag) {
                versionRedDot.setVisibility(View.VISIBLE);
            }
            // Logged-out users lose these rows here; onResume runs after this method and shows the
            // logout button again, restyled as a login button.
            if (!VideoApplication.isLoggedIn()) {
                videoMove.setVisibility(View.GONE);
                view.findViewById(R.id.logout_button).setVisibility(View.GONE);
                view.findViewById(R.id.message_tips_text).setVisibility(View.GONE);
            }
        }
        /**
         * onResume calls this when the user is logged in and runningFlag is false.
         */
        public void fetchUserInfo() {
            new FetchUserInfoTask(this).execute();
        }
        /**
         * Accepts an optional "+86" or "86" prefix, then "1", one of 3, 5 or 8, and nine more
         * digits. With the ^ and $ anchors, find() must match the whole string, so "13812345678"
         * passes and "12812345678" fails.
         */
        protected boolean isValidPhone(String num) {
            String REG_PHONE = "^((\\+86)|(86))?[1][358]\\d{9}$";
            Pattern p = Pattern.compile(REG_PHONE);
            return p.matcher(num).find();
        }
        /**
         * Sets the on or off image, stores the Boolean state as the view's tag, then passes the
         * view and its preference key to SwitchToggleListener.
         */
        private void initSwitch(ImageView iswitch, String menuName, boolean defaultValue) {
            if (SessionHelper.getBooleanPrefWithDefault(getHostActivity(), "setting", menuName, defaultValue)) {
                iswitch.setImageResource(R.drawable.setting_enable_btn);
                iswitch.setTag(true);
            } else {
                iswitch.setImageResource(R.drawable.setting_disable_btn);
                iswitch.setTag(false);
            }
            iswitch.setOnClickListener(new SwitchToggleListener(this, iswitch, menuName));
        }
        /**
         * Adds up the app cache directory, its "fresco" subdirectory and the video cache
         * directory, then formats the total. Any exception leaves the empty string, and onResume
         * displays that.
         */
        public String getCacheSize() {
            String cacheSize = "";
            try {
                cacheSize = formatSize(getFolderSize(FileUtils.getAppCacheDir(requireAppContext())) + getFolderSize(FileUtils.getSubDir(requireAppContext(), "fresco")) + getFolderSize(VideoApplication.getVideoCacheDir()));
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            return cacheSize;
        }
        /**
         * Walks the tree depth first, adding file lengths and recursing into subdirectories. A
         * null argument, a plain file (listFiles returns null) or an empty directory adds 0.
         */
        public long getFolderSize(File file) throws Exception {
            long size = 0L;
            if (file != null) {
                File[] files = file.listFiles();
                if (files != null && files.length > 0) {
                    for (int i = 0; i < files.length; i++) {
                        if (files[i].isDirectory()) {
                            size += getFolderSize(files[i]);
                        } else {
                            size += files[i].length();
                        }
                    }
                }
            }
            return size;
        }
        /**
         * Uses the largest unit that keeps the value at 1024 or more, with one decimal: 512 gives
         * "512B", 1536 gives "1.5KB", 5242880 gives "5.0MB". String.format uses the default
         * locale, so the decimal mark may be a comma.
         */
        public String formatSize(long size) {
            String fileSizeString = "";
            if (size < 1024) {
                fileSizeString = size + "B";
            } else if (size < 1024 * 1024) {
                double unit = size / 1024.0;
                fileSizeString = String.format("%.1f", unit) + "KB";
            } else if (size < 1024 * 1024 * 1024) {
                double unit = size / (1024.0 * 1024.0);
                fileSizeString = String.format("%.1f", unit) + "MB";
            } else {
                double unit = size / (1024.0 * 1024.0 * 1024.0);
                fileSizeString = String.format("%.1f", unit) + "GB";
            }
            // Zero bytes shows "0" with no unit, replacing the "0B" set above.
            if (size == 0) {
                fileSizeString = "0";
            }
            return fileSizeString;
        }
        /**
         * Deletes every file under the directory, recursing into subdirectories, while the
         * directories themselves stay in place. A missing argument, a non-directory or an empty
         * directory is ignored.
         */
        public void deleteFolder(File file) {
            if (file != null && file.exists() && file.isDirectory() && file.listFiles() != null && file.listFiles().length > 0) {
                for (File childFile : file.listFiles()) {
                    if (childFile.isDirectory()) {
                        deleteFolder(childFile);
                    }
                    if (childFile.isFile()) {
                        childFile.delete();
                    }
                }
            }
        }
        /**
         * Confirmation for clearing the cache; the size view is passed on to
         * ClearCacheConfirmListener along with this fragment.
         */
        private void showClearCacheDialog(TextView viewTv) {
            AlertDialogBuilder dialog = new AlertDialogBuilder.Builder(getHostActivity())
                    .setTitle(getHostActivity().getString(R.string.hint))
                    .setMessage(getHostActivity().getString(R.string.setting_clean_cache_image))
                    .setNegativeButton(getHostActivity().getString(R.string.dialog_no), new ClearCacheCancelListener(this))
                    .setPositiveButton(getHostActivity().getString(R.string.dialog_yes), new ClearCacheConfirmListener(this, viewTv)).create();
            // Only the two buttons close the dialog; touches outside it are ignored.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
        @Override
        public void onResume() {
            super.onResume();
            // Checked again on every resume, because login state can change while another screen
            // is on top.
            if (!VideoApplication.isLoggedIn()) {
                videoMove.setVisibility(View.GONE);
                messageTips.setVisibility(View.GONE);
                logoutButton.setVisibility(View.VISIBLE);
                logoutButton.setText(R.string.lable_login);
                logoutButton.setTextColor(getResources().getColor(R.color.green_button));
                logoutButton.setBackgroundResource(R.drawable.item_itemclick_selector);
            } else {
                // With runningFlag set, the video move row is shown at once; otherwise user info
                // is fetched again and this method leaves the row's visibility unchanged.
                if (VideoApplication.runningFlag) {
                    videoMove.setVisibility(View.VISIBLE);
                } else {
                    fetchUserInfo();
                }
                messageTips.setVisibility(View.VISIBLE);
                logoutButton.setText(R.string.logout_text);
                logoutButton.setTextColor(getResources().getColor(R.color.logout_color));
                logoutButton.setBackgroundResource(R.drawable.item_newitemclick_selector);
            }
            // This can only turn the dot on; onViewCreated is where it starts hidden.
            if (VideoApplication.exitingFlag) {
                versionRedDot.setVisibility(View.VISIBLE);
            }
            // When app is null, appRecommended keeps whatever visibility it already has.
            if (app != null) {
                if (app.isFlagged()){
                    appRecommended.setVisibility(View.VISIBLE);
                }else{
                    appRecommended.setVisibility(View.GONE);
                }
            }
            // Recomputed on every resume, so the size shown follows any clear made while the
            // screen was away.
            if (tvCacheSize != null) {
                tvCacheSize.setText(getCacheSize());
            }
        }
        private void logout() {
            if (VideoApplication.getUserInfo().otherLoginMode == 7
                    || VideoApplication.getUserInfo().otherLoginMode == 3
                    || VideoApplication.getUserInfo().otherLoginMode != 0) {
            }
            // Logs out app-wide, deletes the "ico" subdirectory, then broadcasts the logout action
            // so any registered receivers can react.
            VideoApplication.logout();
            FileUtils.deleteDir(FileUtils.getSubDir(requireAppContext(), "ico"));
            getHostActivity().sendBroadcast(new Intent("com.yixia.vdieoeditor.broadcast.activity.logout"));
        }
        @Override
        public void update(Observable observable, Object object) {
            // Observer callback: only "login_success" restyles the button, and every notification,
            // including null, still reaches the base class.
            if (object != null) {
                if (object.equals("login_success")) {
                    logoutButton.setTextColor(getResources().getColor(R.color.white));
                    logoutButton.setText(R.string.logout_text);
                    logoutButton.setBackgroundResource(R.drawable.setting_login_button_bg);
                }
            }
            super.update(observable, object);
        }
        @Override
        public void onClick(View v) {
            // Reports the click to NBSEventTrace before handling it.
            NBSEventTrace.onClickEvent(v);
            switch (v.getId()) {
                case R.id.logout_button:
                    // Logged in: a confirm dialog whose positive button goes to
                    // LogoutConfirmListener. Logged out: the login screen opens with request code
                    // 1000, and its result comes back to onActivityResult.
                    if (VideoApplication.isLoggedIn()) {
                        new AlertDialogBuilder.Builder(getHostActivity())
                                .setTitle(getHostActivity().getString(R.string.hint))
                                .setMessage(getHostActivity().getString(R.string.dialog_exit))
                                .setNegativeButton(getHostActivity().getString(R.string.lable_cancel), new LogoutCancelListener(this))
                                .setPositiveButton(getHostActivity().getString(R.string.action_ok), new LogoutConfirmListener(this)).create().show();
                    } else {
                        SessionHelper.startLoginForResult(getHostActivity(), 1000);
                    }
                    break;
            }
        }
        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // 1000 matches the login request made in onClick; only result code 1 is handled, and
            // any other result leaves the screen unchanged.
            if (requestCode == 1000) {
                switch (resultCode) {
                    case 1:
                        // Also makes the parent of the bound-number layout visible, so the phone
                        // row shows even if it was hidden before.
                        if (VideoApplication.getUserInfo() != null) {
                            if (StringUtils.isNotEmpty(VideoApplication.getUserInfo().phone)) {
                                ((RelativeLayout) phoneUnbindLayout.getParent()).setVisibility(View.VISIBLE);
                                phoneNumber = VideoApplication.getUserInfo().phone;
                                if (StringUtils.isNotEmpty(phoneNumber) && isValidPhone(phoneNumber)) {
                                    tvPhone.setText(phoneNumber.substring(0, 3) + "****" + phoneNumber.substring(7, phoneNumber.length()));
                                }
                                phoneBind.setVisibility(View.GONE);
                                phoneUnbindLayout.setVisibility(View.VISIBLE);
                            }else {
                                phoneUnbindLayout.setVisibility(View.GONE);
                                phoneBind.setVisibility(View.VISIBLE);
                            }
                        }

                        // Sends the login broadcast as an ordered broadcast, then styles the
                        // button as logout; these steps run even when no user info is present.
                        getHostActivity().sendOrderedBroadcast(new Intent("com.yixia.videoeditor.broadcast.activity.login"), null);
                        messageTips.setVisibility(View.VISIBLE);
                        logoutButton.setText(R.string.logout_text);
                        logoutButton.setTextColor(getResources().getColor(R.color.logout_color));
                        logoutButton.setBackgroundResource(R.drawable.item_newitemclick_selector);
                        break;
                }
            } else if (requestCode == 9) {
                switch (resultCode) {
                    // RESULT_OK with data shows the bound number; RESULT_OK without data, or any
                    // other result, shows the bind button instead.
                    case android.app.Activity.RESULT_OK:
                        if (data != null) {
                            phoneUnbindLayout.setVisibility(View.VISIBLE);
                            phoneNumber = VideoApplication.getUserInfo().phone;
                            if (StringUtils.isNotEmpty(phoneNumber) && isValidPhone(phoneNumber)) {
                                tvPhone.setText(phoneNumber.substring(0, 3) + "****" + phoneNumber.substring(7, phoneNumber.length()));
                            }
                            phoneBind.setVisibility(View.GONE);
                        } else {
                            phoneUnbindLayout.setVisibility(View.GONE);
                            phoneBind.setVisibility(View.VISIBLE);
                        }
                        break;
                    default:
                        phoneUnbindLayout.setVisibility(View.GONE);
                        phoneBind.setVisibility(View.VISIBLE);
                        break;
                }
            }else if(requestCode == 11){
                switch (resultCode){
                    // Both branches show the bound row with the user's current phone, masked when
                    // it passes isValidPhone.
                    case 1:
                        phoneUnbindLayout.setVisibility(View.VISIBLE);
                        phoneNumber = VideoApplication.getUserInfo().phone;
                        if (StringUtils.isNotEmpty(phoneNumber) && isValidPhone(phoneNumber)) {
                            tvPhone.setText(phoneNumber.substring(0, 3) + "****" + phoneNumber.substring(7, phoneNumber.length()));
                        }
                        phoneBind.setVisibility(View.GONE);
                        break;
                    default:
                        phoneUnbindLayout.setVisibility(View.VISIBLE);
                        phoneNumber = VideoApplication.getUserInfo().phone;
                        if (StringUtils.isNotEmpty(phoneNumber) && isValidPhone(phoneNumber)) {
                            tvPhone.setText(phoneNumber.substring(0, 3) + "****" + phoneNumber.substring(7, phoneNumber.length()));
                        }
                        phoneBind.setVisibility(View.GONE);
                        break;
                }
            }
        }
        public void showLanguageDialog() {
            // Opens with the saved "languagId" preselected, 0 when none is saved; each call builds
            // a new dialog and replaces the previous reference.
            languageDialog = new LanguageSelectDialog(getHostActivity(),
                    R.style.ListDialog,PrefsHelper.getDefaultInt("languagId", 0));
            languageDialog.setCanceledOnTouchOutside(true);
            languageDialog.setClickListener(new LanguageSelectListener(this));
            if (languageDialog != null) {
                languageDialog.showAt(Gravity.BOTTOM);
            }
        }

        public BaseActivity getHostActivity() {
            // Throws ClassCastException if the host is not a BaseActivity, and returns null while
            // the fragment is detached.
            return (BaseActivity) getActivity();
        }

        public CharSequence getStringFormat(int resId, Object arg) {
            // Formats the string resource with a single argument, as used for the description and
            // the current-version text.
            return getString(resId, arg);
        }

        /**
         * The static helpers from here on let listener objects of other classes close the host,
         * read views, trigger dialogs, clear the cache and log out.
         */
        public static void closeSelf(FragmentSetting fragment) {
            fragment.closeHost();
        }

        public static TextView getCacheSizeView(FragmentSetting fragment) {
            return fragment.tvCacheSize;
        }

        public static void callShowClearCacheDialog(FragmentSetting fragment, TextView sizeView) {
            fragment.showClearCacheDialog(sizeView);
        }

        public static void callClearCache(FragmentSetting fragment) {
            fragment.clearCache();
        }

        public static void callLogout(FragmentSetting fragment) {
            fragment.logout();
        }

        public static TextView getVideoMoveView(FragmentSetting fragment) {
            return fragment.videoMove;
        }

        public static TextView getLanguageView(FragmentSetting fragment) {
            return fragment.languageSetting;
        }

        public static int getClickCount(FragmentSetting fragment) {
            // Returns the count before incrementing: on a new fragment the first call returns 0
            // and leaves the field at 1.
            return fragment.clickCount++;
        }

        public static void setClickCount(FragmentSetting fragment, int count) {
            fragment.clickCount = count;
        }

        private void clearCache() {
            // Created lazily so that repeated clears reuse one dialog.
            if (cacheDialog == null) {
                cacheDialog = new ClearCacheDialog(getHostActivity());
            }
            cacheDialog.show();
            // Empties the stored "cache_feed_types" before the task starts.
            PrefsHelper.saveString("cache_feed_types", "");
            new ClearCacheTask().execute();
        }

        // Reloads the index categories, then restarts the tab screen.
        class ClearCacheTask extends BaseAsyncTask<Void, Void, Boolean> {
            @Override
            protected Boolean doInBackground(Void... params) {
                // Fetches the index categories through MiaopaiApi off the main thread; the result
                // is true only for a non-empty list.
                List<CategoryItem> cate = MiaopaiApi.getIndexCategories();
                return (cate != null && cate.size() > 0);
            }

            @Override
            protected void onPostExecute(Boolean got) {
                super.onPostExecute(got);
                // Whatever the result, dismisses the dialog, clears the activity stack and starts
                // FragmentTabsActivity with FLAG_ACTIVITY_CLEAR_TOP before closing this host.
                cacheDialog.dismiss();
                BaseActivity.clearStack(getHostActivity());
                Intent intent = new Intent(getHostActivity(), FragmentTabsActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                closeHost();
            }

        }
    }
}
