/*
 * Shows a blank page whose only content is a title passed in by the caller. The static start
 * method puts the title into the intent under "tvTitle". init reads it back, sets up a transparent
 * light status bar and writes the text into the layout's title view.
 */
package com.norlaro.xue.page.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.lormevan.base.R;
import com.lormevan.base.utils.AppUtils;
import com.lormevan.base.utils.StatusBarUtils;
import com.lormevan.base.utils.StringUtils;
import com.norlaro.xue.application.ExcBaseActivity;

public class EmptyPageActivity extends ExcBaseActivity {

    /**
     * A null activity makes this a no-op, so nothing is launched.
     */
    public static void start(Activity activity, String title) {
        if (activity != null) {
            Intent intent = new Intent(activity, EmptyPageActivity.class);
            intent.putExtra("tvTitle", title);
            activity.startActivity(intent);
        }
    }

    @Override
    protected int getContentView() {
        return com.lormevan.jxzp.R.layout.activity_mine_jobjoin_empty;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        StatusBarUtils.transparencyBar(this);
        StatusBarUtils.StatusBarLightMode(this);
        AppUtils.initStatusBarBgView($(com.lormevan.base.R.id.homeStatusBarView));
        // The key must match the one written in start; an absent extra comes back as null and goes
        // through StringUtils.checkStrEmpty before display.
        String tvTitle = getIntent().getStringExtra("tvTitle");
        TextView tvTitleInfo = findViewById(R.id.tvTitle);
        tvTitleInfo.setText(StringUtils.checkStrEmpty(tvTitle));
        initPageInfo();
    }

    private void initPageInfo() {
    }
}
