/*
 * Shows the signed-in user's delivery addresses in a pull-down list, loaded from
 * MyShouhuo_AddressService with the user id from HCMGlobalDataManager. The list reloads each time
 * the screen starts and each time the user pulls to refresh. Each load replaces the model list and
 * builds a new adapter from it in FillAdapter. A tap either hands the chosen address back to the
 * starting activity (when the intent carries a non-empty "fromOrder" extra) or opens the edit
 * screen, and a long press offers edit or delete. InitArgs runs on creation and on every new
 * intent, so the tap mode follows the latest intent.
 */
package com.cyvavo.hcm.My.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.cyvavo.hcm.BaseHelper.HCMGlobalDataManager;
import com.cyvavo.hcm.BaseHelper.UnitHelper;
import com.cyvavo.hcm.Http.RequestDataHandler;
import com.cyvavo.hcm.Main.BaiDuStatisticsActivity;
import com.cyvavo.hcm.My.Adapter.Shouhuo_Address_Adapter;
import com.cyvavo.hcm.My.Model.GetShouhuoAddressModel;
import com.cyvavo.hcm.My.Service.MyShouhuo_AddressService;
import com.cyvavo.hcm.R;
import com.cyvavo.hcm.UDControl.PullDownView;
import com.cyvavo.hcm.common.TopBarManager;
import com.cyvavo.hcm.util.UToast;

import java.util.List;

public class MyInfro_Shouhuo_List extends BaiDuStatisticsActivity implements
        PullDownView.OnPullDownListener, AdapterView.OnItemClickListener {

    private PullDownView _mPullDownView;
    private ListView _mListView;
    /**
     * Rows of the last load; positions from the list view and from the context menu index into
     * this list, so it has to be filled before onItemClick or onContextItemSelected can use it.
     */
    private List<GetShouhuoAddressModel> _mListModels;
    private BaseAdapter _mListAdapter;
    private ProgressDialog _mPD;

    /**
     * Set by InitArgs; when true, a row tap picks an address for the starting activity instead of
     * opening it for editing.
     */
    boolean _mIsFromOrder;

    /**
     * Only forwards to the base class.
     */
    @Override
    public void addContentView(View view, ViewGroup.LayoutParams params) {
        super.addContentView(view, params);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.animator.in_from_right,
                R.animator.out_to_left);
        setContentView(R.layout.my_activity_shouhuo_list);
        new TopBarManager(this);
        // InitArgs runs before the list listeners are attached, so _mIsFromOrder is already set
        // before any tap can arrive.
        InitArgs();
        _mPullDownView = (PullDownView) findViewById(R.id.myshouhuo_pulldownView);
        _mPullDownView.setOnPullDownListener(this);
        _mListView = _mPullDownView.getListView();
        _mListView.setOnItemClickListener(this);
        _mListView.setOnCreateContextMenuListener(_onCreateContextMenuListener);
        _mListView.setDivider(this.getResources().getDrawable(
                R.drawable.list_divider1));

        _mPD = UnitHelper.GetLoadingProgressDialog(this);
        Button myOrderButton = (Button) this.findViewById(R.id.myorder_btnback);
        myOrderButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyInfro_Shouhuo_List.this.finish();
            }
        });

        findViewById(R.id.btn_addnew_shouhuo_address).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(MyInfro_Shouhuo_List.this,
                                MyInfro_Shouhuo_Address.class);
                        startActivity(intent);
                    }
                });

    }

    @Override
    protected void onStart() {
        super.onStart();

        // Loading in onStart rather than onCreate reloads the list whenever the screen comes back
        // to the front, for example after adding or editing an address in MyInfro_Shouhuo_Address,
        // so changes show without a manual refresh.
        MyShouhuo_AddressService.LoadShuohuo(HCMGlobalDataManager.getInstance()
                .getUserId(), new RequestDataHandler() {
            @SuppressWarnings("unchecked")
            public void onSuccess(Object obj) {
                // Unlike onRefresh, this path hides the background image even when the returned
                // list is empty, then reports both load and finish to the pull-down view.
                FillAdapter(obj);
                ((ImageView) MyInfro_Shouhuo_List.this
                        .findViewById(R.id.myorder_picbg))
                        .setVisibility(View.GONE);
                _mPullDownView.notifyDidLoad();
                _mPullDownView.notifyDidFinish();
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void FillAdapter(Object msg) {
        // Unchecked cast of the handler result; a result that is not a List throws
        // ClassCastException here.
        _mListModels = (List<GetShouhuoAddressModel>) msg;
        _mListAdapter = new Shouhuo_Address_Adapter(this, _mListModels);
        _mListView.setAdapter(_mListAdapter);
        _mPullDownView.enableAutoFetchMore(true, 1);
        _mListAdapter.notifyDataSetChanged();
    }

    /**
     * Menu.FIRST is 1, so these ids are 3 and 4; onContextItemSelected switches on the same
     * constants.
     */
    private final static int MENU_EDIT_ID = Menu.FIRST + 2;
    private final static int MENU_DELETE_ID = Menu.FIRST + 3;

    View.OnCreateContextMenuListener _onCreateContextMenuListener = new View.OnCreateContextMenuListener() {

        @Override
        public void onCreateContextMenu(ContextMenu menu, View v,
                                        ContextMenu.ContextMenuInfo menuInfo) {
            menu.setHeaderTitle("执行操作");
            menu.add(0, MENU_EDIT_ID, 0, "编辑");
            menu.add(0, MENU_DELETE_ID, 0, "删除");
        }
    };

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo contextMenuInfo = (AdapterView.AdapterContextMenuInfo) item
                .getMenuInfo();
        // pos is the row index in the adapter, and id is the adapter's item id narrowed to int,
        // which is the value sent to DeleteShouhuo.
        final int pos = contextMenuInfo.position;
        final int id = (int) _mListAdapter.getItemId(pos);

        switch (item.getItemId()) {
            case MENU_EDIT_ID:
                GotoEdit(pos);
                break;
            case MENU_DELETE_ID:

                MyShouhuo_AddressService.DeleteShouhuo(id,
                        new RequestDataHandler() {
                            @Override
                            public void onSuccess(Object object) {
                                try {
                                    // The row is removed only after the server reports success,
                                    // using the position captured when the menu opened; any
                                    // exception from the removal is caught and the list is left as
                                    // it was.
                                    _mListModels.remove(pos);
                                    _mListAdapter.notifyDataSetChanged();
                                } catch (Exception ex) {
                                }
                            }

                        });
                break;
            default:
                break;
        }

        // Returns the base class result even for the items handled above.
        return super.onContextItemSelected(item);
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                            long arg3) {
        // In pick mode the chosen model goes back under the key "address" with result code 1, and
        // the screen closes.
        if (_mIsFromOrder) {
            GetShouhuoAddressModel model = _mListModels.get(position);
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("address", model);
            intent.putExtras(bundle);
            setResult(1, intent);
            this.finish();
        } else {
            GotoEdit(position);
        }
    }

    /**
     * Opens MyInfro_Shouhuo_Address with the model under "extraModel"; the add button opens the
     * same screen without any extra.
     */
    void GotoEdit(int position) {
        GetShouhuoAddressModel model = _mListModels.get(position);
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("extraModel", model);
        intent.setClass(MyInfro_Shouhuo_List.this,
                MyInfro_Shouhuo_Address.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    // 刷新操作
    @Override
    public void onRefresh() {
        // With no network the toast is shown and the whole screen closes, not only the refresh.
        if (!UnitHelper.CheckNetWork(this)) {
            UToast.makeText(this, "网络无法连接,请检查网络设置!", 3000);
            finish();
        } else {
            MyShouhuo_AddressService.LoadShuohuo(HCMGlobalDataManager
                    .getInstance().getUserId(), new RequestDataHandler() {
                @SuppressWarnings("unchecked")
                public void onSuccess(Object obj) {
                    FillAdapter(obj);
                    // An empty result leaves the background image visible and reports
                    // notifyDidEmpty instead of notifyDidRefresh.
                    if (_mListModels.size() > 0) {
                        ((ImageView) MyInfro_Shouhuo_List.this
                                .findViewById(R.id.myorder_picbg))
                                .setVisibility(View.GONE);
                        _mPullDownView.notifyDidRefresh();
                    } else {
                        _mPullDownView.notifyDidEmpty();
                    }
                }
            });
        }
    }

    // 加载更多操作
    @Override
    public void onMore() {
        // No data is fetched here: with network it only tells the view that loading finished, and
        // without network it only shows the toast.
        if (!UnitHelper.CheckNetWork(this)) {
            UToast.makeText(this, "网络无法连接,请检查网络设置!", 3000);
        } else {
            _mPullDownView.notifyDidFinish();
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent has to come before InitArgs, because getIntent would otherwise still return
        // the intent that first created the activity.
        setIntent(intent);
        InitArgs();
    }

    void InitArgs() {
        // TextUtils.isEmpty treats a missing extra (null) and an empty string alike, so only a
        // non-empty value turns on pick mode.
        _mIsFromOrder = !TextUtils.isEmpty(getIntent().getStringExtra(
                "fromOrder"));
    }
}
