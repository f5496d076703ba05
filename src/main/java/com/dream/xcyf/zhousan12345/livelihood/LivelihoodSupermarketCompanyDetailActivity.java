/*
 * Shows one company's details in two tabs: an info pane with text fields and a grid of service
 * items, and a list of orders. onCreate takes a Company from the intent and starts LoadDataThread,
 * which calls the server with the company id, replaces company with the parsed reply, and splits
 * its order and service strings into mListOrder and mListService. The thread never touches views;
 * it posts message codes to myHandler, which runs on the main thread to show or hide the progress
 * dialog, show toasts, fill the info fields and bind or refresh both adapters. Every load posts
 * show-progress first and ends with info refresh, list refresh and dismiss, in that order.
 */
package com.dream.xcyf.zhousan12345.livelihood;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.dream.xcyf.zhousan12345.BaseActivity;
import com.dream.xcyf.zhousan12345.R;
import com.dream.xcyf.zhousan12345.api.ServerApi;
import com.dream.xcyf.zhousan12345.utils.AppHelper;
import com.dream.xcyf.zhousan12345.model.Company;
import com.dream.xcyf.zhousan12345.model.CompanyOrder;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class LivelihoodSupermarketCompanyDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Starts as the intent extra and may be null when the extra is absent; after a successful load
     * it holds the server's copy instead.
     */
    private Company company;
    /**
     * Callers put the Serializable Company under this key before starting the activity.
     */
    public static String INTENT_KEY_COMPANY = "company";
    /**
     * At most one dialog is kept here; each show request replaces it.
     */
    private ProgressDialog mProgressDialog;
    @BindView(R.id.textview_back)
    TextView tvBack;
    @BindView(R.id.textview_title)
    TextView tvTitle;
    @BindView(R.id.textview_tab_info)
    TextView tvTabInfo;
    @BindView(R.id.textview_tab_order)
    TextView tvTabOrder;
    @BindView(R.id.textview_subscript)
    TextView tvSubscript;
    @BindView(R.id.textview_name)
    TextView tvName;
    @BindView(R.id.textview_address)
    TextView tvAddress;
    @BindView(R.id.textview_phone)
    TextView tvPhone;
    @BindView(R.id.textview_contact)
    TextView tvContact;
    @BindView(R.id.textview_open_time)
    TextView tvOpenTime;
    @BindView(R.id.textview_company_intro)
    TextView tvCompanyIntro;
    @BindView(R.id.textview_service_intro)
    TextView tvServiceIntro;
    @BindView(R.id.pull_refresh_list_order)
    PullToRefreshListView mPullRefreshListView;
    /**
     * Null means the list has no adapter yet; the next REFRESH_VIEW creates one on mListOrder.
     */
    private OrderAdapter myAdapter;
    /**
     * Filled by the loader thread and shared by reference with OrderAdapter, so
     * notifyDataSetChanged shows new orders without building a new adapter.
     */
    private List<CompanyOrder> mListOrder = new ArrayList<>();
    /**
     * One service name per grid cell, appended by the loader thread.
     */
    private List<String> mListService = new ArrayList<>();
    @BindView(R.id.scrollview_info)
    ScrollView svInfo;
    @BindView(R.id.gridview_service)
    GridView gvService;
    /**
     * Created lazily on the first REFRESH_VIEW, like myAdapter.
     */
    private ServiceAdapter adapterService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.livelihood_supermarket_company_detail_activity);
        ButterKnife.bind(this);
        try {
            // If the extra is missing, company stays null; a bad cast is caught here and also
            // leaves it null, so the later company.getId() call fails and the loader shows the
            // unknown-error toast.
            company = (Company) getIntent().getSerializableExtra(INTENT_KEY_COMPANY);
        }catch (Exception e) {
            e.printStackTrace();
        }
        initViews();
        // Hiding the order list at start leaves the info pane as the visible tab until the order
        // tab is tapped.
        mPullRefreshListView.setVisibility(View.GONE);
        //加载数据
        new LoadDataThread().start();
    }

    private void initViews() {
        tvTitle.setText("生活服务");
        tvBack.setOnClickListener(this);
        tvTabInfo.setOnClickListener(this);
        tvTabOrder.setOnClickListener(this);
        tvSubscript.setOnClickListener(this);
        //关闭下拉刷新
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        //刷新监听
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                AppHelper.logDebug("*******pull down to refresh---clear");
                mListOrder.clear();
                if (myAdapter != null) {
                    myAdapter.notifyDataSetChanged();
                    myAdapter = null;
                    mPullRefreshListView.setAdapter(null);
                }
                //加载数据
                new LoadDataThread().start();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                AppHelper.logDebug("*******pull down to refresh---add");
                //加载数据
                new LoadDataThread().start();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.textview_back:
                    finish();
                    break;
                case R.id.textview_tab_info:
                    // Resetting first leaves only the tapped tab highlighted and only its pane
                    // visible.
                    resetTab();
                    // The white bottom line drawable, with white text, marks the active tab.
                    tvTabInfo.setCompoundDrawablesWithIntrinsicBounds(null, null, null, getResources().getDrawable(R.drawable.tab_line_white));
                    tvTabInfo.setTextColor(getResources().getColor(R.color.white));
                    svInfo.setVisibility(View.VISIBLE);
                    break;
                case R.id.textview_tab_order:
                    resetTab();
                    tvTabOrder.setCompoundDrawablesWithIntrinsicBounds(null, null, null, getResources().getDrawable(R.drawable.tab_line_white));
                    tvTabOrder.setTextColor(getResources().getColor(R.color.white));
                    mPullRefreshListView.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void resetTab() {
        // Clears both underlines, sets both tabs to the inactive color and hides both panes; each
        // tab case in onClick then turns its own tab back on.
        tvTabInfo.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        tvTabOrder.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        tvTabInfo.setTextColor(Color.parseColor("#6BA8EB"));
        tvTabOrder.setTextColor(Color.parseColor("#6BA8EB"));
        mPullRefreshListView.setVisibility(View.GONE);
        svInfo.setVisibility(View.GONE);
    }

    //更新view
    private static final int REFRESH_VIEW = 1;
    //显示进度对话框
    private static final int SHOW_PROGRESS_DIALOG = 2;
    //隐藏进度对话框
    private static final int DISMISS_PROGRESS_DIALOG = 3;
    //信息提示
    private static final int SHOW_TOAST_MESSAGE = 4;
    //刷新查询view
    private static final int REFRESH_QUERY_VIEW = 5;
    //消息处理
    private Handler myHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // The handler is created while the activity is built on the main thread, so
            // handleMessage runs there and may touch views; each case catches its own exceptions.
            switch (msg.what) {
                case SHOW_PROGRESS_DIALOG:
                    try {
                        // Any earlier dialog is dismissed and dropped first, so repeated show
                        // requests never stack dialogs.
                        if (mProgressDialog != null) {
                            if (mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }
                            mProgressDialog = null;
                        }
                        // msg.obj must be the String to display; the loader sends
                        // progress_message_get_data.
                        mProgressDialog = AppHelper.createProgressDialog(LivelihoodSupermarketCompanyDetailActivity.this, (String) msg.obj);
                        mProgressDialog.show();
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case DISMISS_PROGRESS_DIALOG:
                    try {
                        // The dismissed dialog stays referenced; the next show request replaces
                        // it.
                        if (mProgressDialog != null) {
                            //关闭加载对话框
                            if (mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }
                        }
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case REFRESH_VIEW:
                    try {
                        //刷新UI
                        if (myAdapter == null) {
                            myAdapter = new OrderAdapter(mListOrder);
                            mPullRefreshListView.setAdapter(myAdapter);
                        }else {
                            myAdapter.notifyDataSetChanged();
                        }
                        mPullRefreshListView.onRefreshComplete();
                        if (adapterService == null) {
                            adapterService = new ServiceAdapter(mListService);
                            gvService.setAdapter(adapterService);
                        }else {
                            adapterService.notifyDataSetChanged();
                        }
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case SHOW_TOAST_MESSAGE:
                    try {
                        // A null obj, as sent when the server gave no message, falls back to the
                        // unknown-error text.
                        AppHelper.showShortToast(LivelihoodSupermarketCompanyDetailActivity.this, msg.obj != null ? msg.obj.toString() : getString(R.string.error_code_message_unknown));
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case REFRESH_QUERY_VIEW:
                    try {
                        // With no company, the info fields keep whatever text the layout gave
                        // them.
                        if (company != null) {
                            String name = company.getName();
                            // Each field counts as blank when empty or the literal "null" in any
                            // case; for example address "NULL" shows just "地址: ", since the label
                            // prefix is always kept.
                            if (TextUtils.isEmpty(name) || "null".equalsIgnoreCase(name)) {
                                name = "";
                            }
                            tvName.setText(name);
                            String address = company.getAddress();
                            if (TextUtils.isEmpty(address) || "null".equalsIgnoreCase(address)) {
                                address = "";
                            }
                            tvAddress.setText("地址: " + address);
                            String phone = company.getPhone();
                            if (TextUtils.isEmpty(phone) || "null".equalsIgnoreCase(phone)) {
                                phone = "";
                            }
                            tvPhone.setText("电话: " + phone);
                            String linkname = company.getLinkname();
                            if (TextUtils.isEmpty(linkname) || "null".equalsIgnoreCase(linkname)) {
                                linkname = "";
                            }
                            tvContact.setText("联系人: " + linkname);
                            String opentime = company.getOpentime();
                            if (TextUtils.isEmpty(opentime) || "null".equalsIgnoreCase(opentime)) {
                                opentime = "";
                            }
                            tvOpenTime.setText("营业时间: " + opentime);
                            String qyjs = company.getQyjs();
                            if (TextUtils.isEmpty(qyjs) || "null".equalsIgnoreCase(qyjs)) {
                                qyjs = "";
                            }
                            tvCompanyIntro.setText(qyjs);
                            String fwjs = company.getFwjs();
                            if (TextUtils.isEmpty(fwjs) || "null".equalsIgnoreCase(fwjs)) {
                                fwjs = "";
                            }
                            tvServiceIntro.setText(fwjs);
                        }
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    //加载数据线程
    private class LoadDataThread extends Thread{
        @Override
        public void run() {
            super.run();
            //打开进度条
            Message msgProgress = new Message();
            msgProgress.what = SHOW_PROGRESS_DIALOG;
            msgProgress.obj = getString(R.string.progress_message_get_data);
            myHandler.sendMessage(msgProgress);

            // error holds the toast text; isParseDataSuccess turns true only on a status of "1".
            String error = null;
            boolean isParseDataSuccess = false;
            try {
                String result = null;
                try {
                    // With no network, it posts a toast, an info refresh, a list refresh and a
                    // dismiss, then returns. The info fields are filled from the passed-in
                    // company.
                    if (!AppHelper.isNetworkAvailable(LivelihoodSupermarketCompanyDetailActivity.this)) { //检测是否有网络
                        error = getString(R.string.connection_error);
                        //弹出提示
                        Message msgToast = new Message();
                        msgToast.what = SHOW_TOAST_MESSAGE;
                        msgToast.obj = error;
                        myHandler.sendMessage(msgToast);
                        //刷新查询view
                        myHandler.sendEmptyMessage(REFRESH_QUERY_VIEW);
                        //刷新窗口
                        myHandler.sendEmptyMessage(REFRESH_VIEW);
                        //隐藏进度条
                        myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
                        return; //结束
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                }
                //发送服务请求
                result = ServerApi.deleteEnterprise(company.getId());
                // An empty reply, or one without a status field, leaves the flag false and error
                // null, giving the unknown-error toast.
                if(!TextUtils.isEmpty(result)) {
                    JSONObject json = new JSONObject(result);
                    if (json.has("status")) {
                        // getString turns a numeric status into text, so both "1" and 1 count as
                        // success.
                        if ("1".equals(json.getString("status"))) {
                            //获取正常应答
                            isParseDataSuccess = true;
                            String detail = json.optString("detail");
                            if (!TextUtils.isEmpty(detail) && !"null".equalsIgnoreCase(detail)) {
                                // fastjson maps detail onto a Company; a non-null result replaces
                                // the intent copy used by REFRESH_QUERY_VIEW.
                                Company temp = JSON.parseObject(detail, Company.class);
                                if (temp != null) {
                                    company = temp;
                                    //订单信息拆解
                                    String lsdd = company.getLsdd();
                                    // Orders are separated by "&" and each is name,id,time,price;
                                    // for example "Rice,17,09:30,12.5" gives name Rice, id 17,
                                    // time 09:30, price 12.5. An entry with fewer than four fields
                                    // throws and ends the loop. The "null" test here is
                                    // case-sensitive.
                                    if (!TextUtils.isEmpty(lsdd) && !"null".equals(lsdd)) {
                                        String[] arrLsdd = lsdd.split("&");
                                        for (int i = 0; i < arrLsdd.length; i ++) {
                                            String[] arrOrder = arrLsdd[i].split(",");
                                            CompanyOrder order = new CompanyOrder();
                                            order.setId(arrOrder[1]);
                                            order.setName(arrOrder[0]);
                                            order.setPrice(arrOrder[3]);
                                            order.setTime(arrOrder[2]);
                                            // Appends to the existing list; earlier orders remain
                                            // unless a pull-down cleared them first.
                                            mListOrder.add(order);
                                        }
                                    }
                                    //服务项目拆解
                                    String fwxm = company.getFwxm();
                                    if (!TextUtils.isEmpty(fwxm) && !"null".equals(fwxm)) {
                                        // Service items are separated by "&"; for example
                                        // "Wash&Repair" gives two grid cells. Trailing empty
                                        // pieces are dropped by String.split, but an empty piece
                                        // between "&&" becomes an empty cell.
                                        String[] arrFwxm = fwxm.split("&");
                                        for (int i = 0; i < arrFwxm.length; i ++) {
                                            mListService.add(arrFwxm[i]);
                                        }
                                    }
                                }
                            }
                        }else { //获取异常应答
                            if (json.has("message")) { //提取错误信息
                                // The server's message becomes the toast text; without one, error
                                // stays null.
                                error = json.getString("message");
                            }
                        }
                    }
                }
            }catch (Exception e) {
                e.printStackTrace();
                // Any exception in the request or parsing replaces error with the generic text and
                // leaves the flag as it was.
                error = getString(R.string.error_code_message_unknown);
            }

            // A toast is sent only on failure, ahead of the info refresh, list refresh and dismiss
            // that follow for every outcome.
            if (!isParseDataSuccess) {
                //弹出提示
                Message msgToast = new Message();
                msgToast.what = SHOW_TOAST_MESSAGE;
                // error may still be null, when there was no status or no message. The handler
                // then shows the unknown-error text.
                msgToast.obj = error;
                myHandler.sendMessage(msgToast);
            }

            //刷新查询view
            myHandler.sendEmptyMessage(REFRESH_QUERY_VIEW);
            //刷新窗口
            myHandler.sendEmptyMessage(REFRESH_VIEW);
            //隐藏进度条
            myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
        }
    }

    /**
     * Holds the four text views of one order row.
     */
    private class OrderViewHolder{
        private TextView tvItemId;
        private TextView tvItemTime;
        private TextView tvItemName;
        private TextView tvItemPrice;
    }

    //数据填充Adapter
    private class OrderAdapter extends BaseAdapter {
        /**
         * The same list instance as mListOrder, so the adapter sees the loader's additions.
         */
        private List<CompanyOrder> orders;

        public OrderAdapter(List<CompanyOrder> orders) {
            this.orders = orders;
        }

        @Override
        public int getCount() {
            // A null list counts as empty.
            return orders == null ? 0 : orders.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position, not the CompanyOrder; code that needs the order reads orders
            // directly.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            // A recycled row is reused; a new one is inflated only when none is passed in.
            if (view == null) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.list_item_livelihood_supermarket_company_detail, null);
            }
            //初始化内部View
            OrderViewHolder holder= new OrderViewHolder();
            holder.tvItemId = (TextView) view.findViewById(R.id.textview_item_id);
            holder.tvItemTime = (TextView) view.findViewById(R.id.textview_item_time);
            holder.tvItemName = (TextView) view.findViewById(R.id.textview_item_name);
            holder.tvItemPrice = (TextView) view.findViewById(R.id.textview_item_price);
            try {
                //set data
                CompanyOrder order = orders.get(position);
                String id = order.getId();
                // As in the info pane, empty or "null" in any case shows as blank; for example id
                // "Null" shows nothing.
                if (TextUtils.isEmpty(id) || "null".equalsIgnoreCase(id)) {
                    id = "";
                }
                holder.tvItemId.setText(id);
                String time = order.getTime();
                if (TextUtils.isEmpty(time) || "null".equalsIgnoreCase(time)) {
                    holder.tvItemTime.setText("");
                }else {
                    holder.tvItemTime.setText(time);
                }
                String name = order.getName();
                if (TextUtils.isEmpty(name) || "null".equalsIgnoreCase(name)) {
                    name = "";
                }
                holder.tvItemName.setText(name);
                String price = order.getPrice();
                if (TextUtils.isEmpty(price) || "null".equalsIgnoreCase(price)) {
                    price = "";
                }
                holder.tvItemPrice.setText(price);
                // A new listener is set on every bind, so a recycled row always refers to its
                // current position.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            Intent intent = new Intent();
                            intent.setClass(LivelihoodSupermarketCompanyDetailActivity.this, HotLineBroadcastDetailActivity.class);
                            intent.putExtra(HotLineBroadcastDetailActivity.INTENT_KEY_HOT_LINE_BROADCAST, (Serializable) orders.get(position));
                        }catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }catch (Exception e) {
                e.printStackTrace();
            }

            return view;
        }

    }

    /**
     * Holds the single text view of one service cell.
     */
    private class ServiceViewHolder{
        private TextView tvItemName;
    }

    //服务项目Adapter
    private class ServiceAdapter extends BaseAdapter {
        /**
         * The same list instance as mListService.
         */
        private List<String> services;

        public ServiceAdapter(List<String> services) {
            this.services = services;
        }

        @Override
        public int getCount() {
            // A null list counts as empty.
            return services == null ? 0 : services.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position, not the service name.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            // A recycled cell is reused; a new one is inflated only when none is passed in.
            if (view == null) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.list_item_livelihood_supermarket_company_detail_service, null);
            }
            //初始化内部View
            ServiceViewHolder holder= new ServiceViewHolder();
            holder.tvItemName = (TextView) view.findViewById(R.id.textview_item_name);
            try {
                // The service name is shown as is, with no "null" filtering.
                holder.tvItemName.setText(services.get(position));
            }catch (Exception e) {
                e.printStackTrace();
            }

            return view;
        }

    }

}
