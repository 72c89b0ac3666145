/*
 * Shows the message list with pull-to-refresh and three header buttons. Work invitations open a
 * placeholder page titled with the tab name. Contact info fetches a phone number from the server
 * and shows it in a dialog, and system notices open their own page. The list reloads every time
 * the fragment is shown, through onShow. The adapter's callback with 0 stops the spinner, and the
 * first time it also swaps a blank placeholder for the empty-list layout, so no empty tip appears
 * before a load has finished.
 */
package com.norlaro.xue.page.home;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lormevan.base.utils.AppUtils;
import com.lormevan.base.utils.StringUtils;
import com.lormevan.base.utils.ViewUtils;
import com.lormevan.base.utils.net.BaseModel;
import com.lormevan.base.utils.net.NetUtils;
import com.lormevan.base.utils.net.RequestCallback;
import com.lormevan.base.utils.net.RequestParams;
import com.lormevan.base.view.SimpleTitleView;
import com.lormevan.jxzp.R;
import com.norlaro.xue.adapter.MessageListAdapter;
import com.norlaro.xue.application.BaseConst;
import com.norlaro.xue.application.ExcBaseFragment;
import com.norlaro.xue.page.common.EmptyPageActivity;
import com.norlaro.xue.page.message.SystemNotifyMsgPageActivity;
import com.norlaro.xue.utils.DialogUtils;

/**
 * 消息
 *
 */
public class MessageFragment extends ExcBaseFragment {
    private View mHomeStatusBarView;
    private SimpleTitleView mTitleView;
    private CardView mHeadHolderLayout;
    private View mBtMsgHeadType1;
    private View mBtMsgHeadType2;
    private View mBtMsgHeadType3;
    private SwipeRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private MessageListAdapter mAdapter;

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_message;
    }

    @Override
    protected void findView(View rootView) {
        mHomeStatusBarView = findViewById(R.id.homeStatusBarView);
        mTitleView = findViewById(R.id.titleView);
        mHeadHolderLayout = findViewById(R.id.headHolderLayout);
        mBtMsgHeadType1 = findViewById(R.id.btMsgHeadType1);
        mBtMsgHeadType2 = findViewById(R.id.btMsgHeadType2);
        mBtMsgHeadType3 = findViewById(R.id.btMsgHeadType3);
        mRefreshLayout = findViewById(R.id.refreshLayout);
        mRecyclerView = findViewById(R.id.recyclerView);
    }

    @Override
    protected void init() {
        AppUtils.initStatusBarBgView($(R.id.homeStatusBarView));
        initPageInfo();
    }

    private void initPageInfo() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        mAdapter = new MessageListAdapter(integer -> {
            // 0 means a refresh has finished. The spinner stops, and the empty-tip layout is
            // inflated only the first time, guarded by the tag.
            if (integer == 0) {//显示空提示
                if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.setRefreshing(false);
                }

                if (mRecyclerView.getTag(R.id.RecyclerViewEmptyTip) == null) {
                    mRecyclerView.setTag(R.id.RecyclerViewEmptyTip, true);
                    View emptyView = View.inflate(mContext, R.layout.item_list_empty, null);
                    mAdapter.setEmptyView(emptyView);
                }
            }
        });
        mAdapter.bindToRecyclerView(mRecyclerView);
        // A blank view stands as the empty view until the first load ends.
        mAdapter.setEmptyView(new View(mContext));
        // Clearing the tag lets the next callback with 0 inflate the real empty layout.
        mRecyclerView.setTag(R.id.RecyclerViewEmptyTip, null);

        // The refresh listener is attached only after the adapter exists, so refresh always finds
        // it.
        mRefreshLayout.setOnRefreshListener(this::refresh);

        mBtMsgHeadType1.setOnClickListener(view -> {//工作邀请
            EmptyPageActivity.start(mContext, "工作邀请");
        });
        mBtMsgHeadType2.setOnClickListener(view -> {//联系方式
            // Only onSuccess is handled, so a failed request shows nothing.
            NetUtils.post(BaseConst.getBaseInfo(), HomePageActivity.class, RequestParams.baseParams(), new RequestCallback<BaseModel<JsonElement>> () {
                @Override
                public void onSuccess(BaseModel<JsonElement> data) {
                    // With no data in the response, no dialog is shown.
                    if (data == null || data.getData() == null) {
                        return;
                    }

                    String phoneNumber = null;
                    // The payload must be a JSON object holding a string under "telephone". A
                    // missing key, a null value or a non-object payload throws, is caught here,
                    // and leaves phoneNumber null.
                    try {
                        JsonObject jsonObject = data.getData().getAsJsonObject();
                        phoneNumber = jsonObject.get("telephone").getAsString();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // When the number is null or empty, the request ends without a dialog.
                    if (TextUtils.isEmpty(phoneNumber)) {
                        return;
                    }

                    View dialogView = View.inflate(mContext, R.layout.dialog_normal, null);
                    Dialog dialog = DialogUtils.showDialog(mContext, dialogView);
                    // A tap anywhere on the dialog view dismisses it. The isShowing check skips
                    // dismissing twice.
                    dialogView.setOnClickListener(view -> {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    });

                    TextView tvTitle = dialogView.findViewById(R.id.tvTitle);
                    tvTitle.setText("联系方式");
                    TextView tvDesc =  dialogView.findViewById(R.id.tvDesc);
                    tvDesc.setText(StringUtils.checkStrEmpty(phoneNumber));

                    TextView btConfirm = dialogView.findViewById(R.id.btConfirm);
                    ViewGroup btConfirmHolderView = (ViewGroup) btConfirm.getParent();
                    AppUtils.showViewByParent(btConfirmHolderView, btConfirm);
                    // The confirm button reuses the root view's click, so it dismisses the dialog
                    // the same way.
                    ViewUtils.setScaleClickCallback(btConfirm, view -> {
                        dialogView.performClick();
                    });
                }
            });
        });
        mBtMsgHeadType3.setOnClickListener(view -> {//系统通知
            SystemNotifyMsgPageActivity.start(mContext);
        });
    }

    @Override
    protected void onShow() {
        refresh();
    }

    private void refresh() {
        // The spinner is only switched on when it is off, so a pull gesture and onShow end in the
        // same state.
        if (mRefreshLayout != null && !mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(true);
        }

        if (mAdapter != null) {
            mAdapter.refreshData();
        }
    }
}
