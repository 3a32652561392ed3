/*
 * Shows the comment list for one group and supplier in a paged pull-down list. onCreate reads both
 * ids from the intent and asks CommentDataManager to load the first page. The manager answers
 * through _mHandler. Each message's what code marks it as initial load, refresh or more, and its
 * obj holds the page list or the string "Error". The handler replaces or extends _mListModels,
 * advances the manager's page index after each non-empty page, and tells the PullDownView which
 * state to show. Pulling down or reaching the list end calls onRefresh or onMore, whose replies
 * return through the same handler.
 */
package com.cyvavo.hcm.Group.Activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.cyvavo.hcm.BaseHelper.HCMGlobalDataManager;
import com.cyvavo.hcm.BaseHelper.UnitHelper;
import com.cyvavo.hcm.Group.Adapter.DetailPageCommentListAdapter;
import com.cyvavo.hcm.Group.Manager.CommentDataManager;
import com.cyvavo.hcm.Group.Model.CommentInfoModel;
import com.cyvavo.hcm.Main.BaiDuStatisticsActivity;
import com.cyvavo.hcm.R;
import com.cyvavo.hcm.UDControl.PullDownView;
import com.cyvavo.hcm.util.UToast;

import java.util.List;

public class GroupCommentActivity extends BaiDuStatisticsActivity implements PullDownView.OnPullDownListener, AdapterView.OnItemClickListener {
    private PullDownView _mPullDownView;
    private ListView _mListView;
    private BaseAdapter _mListAdapter;
    /**
     * Rows bound to the adapter; FillAdapter replaces the whole list on load and refresh, while
     * the more branch appends to it in place.
     */
    private List<CommentInfoModel> _mListModels;
    private ProgressDialog _mPD;
    private CommentDataManager _mPageManager;
    Integer _mOrderIndex;
    private Button detail_back;
    /**
     * Starts at -1, but InitViewControl overwrites it from the groupid extra, which defaults to 0
     * when absent.
     */
    private Integer _GroupId = -1;

    public Integer _SupplierId = -1;
    /**
     * The handler branches on these message codes to choose how a returned page is merged into the
     * list.
     */
    private static final int WHAT_DID_LOAD_DATA = 0;
    private static final int WHAT_DID_REFRESH = 1;
    private static final int WHAT_DID_MORE = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        overridePendingTransition(R.animator.in_from_right,
                R.animator.out_to_left);

        setContentView(R.layout.activity_detail_comments);
        _mPageManager = new CommentDataManager(this);
        // Must run before LoadData: it reads the ids LoadData sends and creates the progress
        // dialog the handler checks on every reply.
        InitViewControl();
        _mPageManager.LoadData(_mHandler, _GroupId, _SupplierId);

    }

    private void InitViewControl() {
        _GroupId = this.getIntent().getIntExtra("groupid", 0);
        _SupplierId = this.getIntent().getIntExtra("supplierId", 0);
        _mPullDownView = (PullDownView) findViewById(R.id.list_pagelistview);
        _mPullDownView.setOnPullDownListener(this);
        _mListView = _mPullDownView.getListView();
        _mListView.setOnItemClickListener(this);
        _mPD = UnitHelper.GetLoadingProgressDialog(this);
        _mOrderIndex = HCMGlobalDataManager.getInstance()
                .getOderIndexBySharedPreferences(this);

        detail_back = (Button) findViewById(R.id.btn_back);
        detail_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GroupCommentActivity.this.finish();
            }
        });
    }


    /**
     * Created during construction on the UI thread, so the list and adapter changes below happen
     * on that thread.
     */
    Handler _mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (_mPD.isShowing()) {
                _mPD.cancel();

            }
            // An "Error" reply only shows a dialog; the list is untouched and the pull-down view
            // gets no notification.
            if (msg.obj.equals("Error")) {
                UnitHelper.SimpleGobalOKDialog(GroupCommentActivity.this, "错误消息", "团购列表请求数据发生错误,请检查网络或者稍后重试!");
            } else {
                List<CommentInfoModel> listModels = null;
                switch (msg.what) {
                    case WHAT_DID_LOAD_DATA:
                        if (msg.obj != null) {
                            FillAdapter(msg.obj);
                            // A non-empty first page passes its size to the manager and advances
                            // its page index; an empty page shows the empty state instead.
                            if (_mListModels.size() > 0) {
                                _mPageManager.setFinishFlag(_mListModels.size());
                                _mPageManager.addPageIndex();
                                _mPullDownView.notifyDidLoad();

                            } else {
                                _mPullDownView.notifyDidEmpty();
                            }
                        }
                        break;
                    case WHAT_DID_REFRESH:
                        if (msg.obj != null) {
                            if (_mListModels != null) {
                                // Empties the old list before FillAdapter swaps in the new page,
                                // so refreshed rows replace the shown ones rather than joining
                                // them.
                                _mListModels.clear();
                            }
                            FillAdapter(msg.obj);
                            if (_mListModels.size() > 0) {
                                _mPageManager.setFinishFlag(_mListModels.size());
                                _mPageManager.addPageIndex();
                                _mPullDownView.notifyDidRefresh();

                            } else {
                                _mPullDownView.notifyDidEmpty();
                            }
                        }
                        break;
                    case WHAT_DID_MORE:
                        listModels = (List<CommentInfoModel>) msg.obj;
                        // Appends only when the page has rows and the manager's finish flag is not
                        // raised; otherwise the view is told loading has finished.
                        if (listModels.size() > 0
                                && !_mPageManager.getFinishFlag()) {
                            _mPageManager.setFinishFlag(listModels.size());
                            _mListModels.addAll(listModels);
                            _mListAdapter.notifyDataSetChanged();
                            _mPullDownView.notifyDidMore();
                            _mPageManager.addPageIndex();
                        } else {
                            _mPullDownView.notifyDidFinish();
                        }
                        break;

                }

            }

        }

    };

    private void FillAdapter(Object msg) {
        _mListModels = (List<CommentInfoModel>) msg;
        _mListAdapter = new DetailPageCommentListAdapter(this, _mListModels);
        _mListView.setAdapter(_mListAdapter);
        // Every fill builds a new adapter, so auto fetch-more is re-enabled with the same settings
        // on each load and refresh.
        _mPullDownView.enableAutoFetchMore(true, 1);
        _mListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onRefresh() {
        // With no network only a toast appears; no request is made, so the handler gets no reply.
        if (!UnitHelper.CheckNetWork(this)) {
            UToast.makeText(this, "网络无法连接,请检查网络设置!", 3000);
        } else
            _mPageManager.RefreshData(_mHandler, _GroupId, _SupplierId);
    }

    @Override
    public void onMore() {
        if (!UnitHelper.CheckNetWork(this)) {
            UToast.makeText(this, "网络无法连接,请检查网络设置!", 3000);
        } else
            _mPageManager.MoreData(_mHandler, _GroupId, _SupplierId);
    }
}
