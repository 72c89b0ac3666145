/*
 * Shows the settings page: a version label, the current cache size with a button that clears it,
 * and a logout button. initPageInfo fills in the labels and attaches both click handlers through
 * ViewUtils.setScaleClickCallback. Clearing shows a loading dialog and deletes files on a new
 * thread. It then returns to the UI thread to update the label and close the dialog. Logout posts
 * the base parameters to the logout endpoint with the same dialog handling.
 */
package com.norlaro.xue.page.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.Formatter;
import android.widget.TextView;

import com.lormevan.base.utils.AppUtils;
import com.lormevan.base.utils.DataCleanManager;
import com.lormevan.base.utils.FileUtils;
import com.lormevan.base.utils.StatusBarUtils;
import com.lormevan.base.utils.StringUtils;
import com.lormevan.base.utils.ViewUtils;
import com.lormevan.base.utils.net.BaseModel;
import com.lormevan.base.utils.net.NetUtils;
import com.lormevan.base.utils.net.RequestCallback;
import com.lormevan.base.utils.net.RequestParams;
import com.lormevan.jxzp.R;
import com.norlaro.xue.application.App;
import com.norlaro.xue.application.BaseConst;
import com.norlaro.xue.application.ExcBaseActivity;
import com.norlaro.xue.page.home.HomePageActivity;
import com.norlaro.xue.utils.DialogUtils;

public class MineSettingPageActivity extends ExcBaseActivity {

    private TextView mTvVersionName;
    private TextView mBtClearCacheHolderLayout;
    private TextView mTvCacheValue;

    /**
     * Does nothing for a null activity, so callers need no null check.
     */
    public static void start(Activity activity) {
        if (activity != null) {
            activity.startActivity(new Intent(activity, MineSettingPageActivity.class));
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_mine_setting;
    }

    @Override
    protected void findView() {
        mTvVersionName = findViewById(R.id.tvVersionName);
        mBtClearCacheHolderLayout = findViewById(R.id.btClearCacheHolderLayout);
        mTvCacheValue = findViewById(R.id.tvCacheValue);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        StatusBarUtils.transparencyBar(this);
        StatusBarUtils.StatusBarLightMode(this);
        AppUtils.initStatusBarBgView($(com.lormevan.base.R.id.homeStatusBarView));
        initPageInfo();
    }

    private void initPageInfo() {
        // The label reads "V 1.0.0", the fixed string with a "V " prefix.
        mTvVersionName.setText(String.format("V %s", "1.0.0"));
        // Only getCacheDir is measured for the label. The formatted size is upper-cased, so a
        // result such as "12 kB" shows as "12 KB". Any exception while sizing or formatting is
        // printed, and the label keeps its layout text.
        try {
            mTvCacheValue.setText(StringUtils.checkStrEmpty(Formatter.formatFileSize(this, DataCleanManager.getFolderSize(getCacheDir()))).toUpperCase());
        } catch (Exception e) {
            e.printStackTrace();
        }

        ViewUtils.setScaleClickCallback(mBtClearCacheHolderLayout, v -> {
            DialogUtils.showLoadingDialog(mContext);
            // The caches are cleared on a new thread, and "0B" is shown once the clear ends.
            AppUtils.postOnNewThread(() -> {
                // The internal cache directory, the external cache directory and the editFileCache
                // folder under external storage are each deleted in turn.
                DataCleanManager.cleanCustomCache(getCacheDir());
                DataCleanManager.cleanCustomCache(getExternalCacheDir());
                FileUtils.deleteDir(FileUtils.getExternalStoragePath("editFileCache"), true);
                // The widget and dialog are only touched through runOnUiThread, because this code
                // runs on the thread started by postOnNewThread.
                runOnUiThread(() -> {
                    mTvCacheValue.setText("0B");
                    DialogUtils.dismissDialog();
                });
            });
        });

        ViewUtils.setScaleClickCallback(findViewById(R.id.btLogout), v -> {
            DialogUtils.showLoadingDialog(mContext);
            NetUtils.post(BaseConst.logout(), MineSettingPageActivity.class, RequestParams.baseParams(), new RequestCallback<BaseModel>() {
                @Override
                public void onSuccess(BaseModel model) {
                    // Only a successful response clears the session with App.logout and then calls
                    // App.finishAllActivity with HomePageActivity.class. The loading dialog is
                    // closed in onFinish instead.
                    App.logout();
                    App.finishAllActivity(null, HomePageActivity.class);
                }

                @Override
                public void onFinish() {
                    DialogUtils.dismissDialog();
                }
            });
        });
    }
}
