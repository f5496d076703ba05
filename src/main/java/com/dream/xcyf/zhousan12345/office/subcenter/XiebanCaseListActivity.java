/*
 * Shows a paged, searchable list of cases fetched from ServerApi.querySecondaryOrders and opens
 * XiebanCaseDetailActivity for a tapped row. Pull-down and the search button reset page to 1 and
 * start a LoadCasesTask, while pull-up starts one for the current page. Each task makes the
 * network call on its own thread and reaches the UI only through myHandler. It shows a progress
 * dialog, appends parsed rows to mListAppeals1 through a posted Runnable, then sends toast,
 * REFRESH_VIEW and DISMISS_PROGRESS_DIALOG messages. The adapter holds mListAppeals1 by reference,
 * so the rows change by clearing or appending that list and notifying the adapter.
 */
package com.dream.xcyf.zhousan12345.office.subcenter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.dream.xcyf.zhousan12345.R;
import com.dream.xcyf.zhousan12345.api.ServerApi;
import com.dream.xcyf.zhousan12345.model.Appeal;
import com.dream.xcyf.zhousan12345.utils.AppHelper;
import com.dream.xcyf.zhousan12345.utils.Prefs;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class XiebanCaseListActivity extends Activity implements View.OnClickListener{
	@BindView(R.id.textview_back)	TextView tvBack;
	@BindView(R.id.textview_title)	TextView tvTitle;
	@BindView(R.id.pull_refresh_list)	PullToRefreshListView mPullRefreshListView;
    @BindView(R.id.textview_search)	TextView tvSearch;
    @BindView(R.id.edittext_keyword)	EditText etKeyword;
    @BindView(R.id.spinner_type)	Spinner mSpinnerType;
    private ArrayAdapter<String> adapterType;
    /**
     * Backing list for appealAdapter1; it is cleared in click and refresh listeners and filled in
     * Runnables posted to myHandler, so it is only changed on the main thread.
     */
    private List<Appeal> mListAppeals1 = new ArrayList<Appeal>();
    /**
     * Null until the first REFRESH_VIEW, and set back to null by pull-down so that the next
     * refresh attaches a fresh adapter.
     */
    private AppealListAdapter appealAdapter1;
    /**
     * Message codes handled by myHandler; each load sends them from its worker thread.
     */
    private static final int REFRESH_VIEW = 1;
    private static final int SHOW_PROGRESS_DIALOG = 2;
	private static final int DISMISS_PROGRESS_DIALOG = 3;
	private static final int SHOW_TOAST_MESSAGE = 4;
	private ProgressDialog mProgressDialog;
	private Prefs preferencesSettings;
	private Resources resources;
	private String account="",password="";
	private String csqk = "0";
	private String bjsysj = "0";
	private String type="ztranid";//query field, one of typeValues
	private String keywords="";
	/**
	 * Next page to request; it starts at 1 and advances only when the latest task adds rows. For
	 * example, after pages 1 and 2 both return rows it is 3, and a pull-up asks for page 3.
	 */
	private int page=1;
	private LoadCasesTask mLoadTask;// the load started last
	/**
	 * Indexed by spinner position, so the daiban_case_query_type array must line up entry for
	 * entry with these three values.
	 */
	private String[] typeValues = new String[]{"ztranid","name","calltel"};
	public static String INTENT_KEY_FROM="from";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xieban_case_list_activity);
        ButterKnife.bind(this);
        resources = this.getResources();
		preferencesSettings = new Prefs(this);
		// Credentials are read once here and sent with every query.
		account = preferencesSettings.getString(Prefs.account, "");
		password= preferencesSettings.getString(Prefs.password, ""); 
		initViews();
		
		adapterType = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,getResources().getStringArray(R.array.daiban_case_query_type));
		adapterType.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mSpinnerType.setAdapter(adapterType);
		mSpinnerType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// arg2 is the spinner position; for example, position 2 makes later queries filter
				// on calltel. The new choice takes effect only on the next load.
				type = typeValues[arg2];
			}
			@Override public void onNothingSelected(AdapterView<?> arg0) {}
        });
    }
    
    private void initViews(){
    	tvBack.setOnClickListener(this);
    	tvTitle.setText(getString(R.string.main_func_4_label));
    	mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>(){
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				AppHelper.logDebug("*******pull down to refresh---clear");
				// Clearing the shared list and detaching the adapter makes the next REFRESH_VIEW
				// build a new adapter from the page 1 results.
				mListAppeals1.clear();
				if(appealAdapter1!=null){
					appealAdapter1.notifyDataSetChanged();
					appealAdapter1=null;
					mPullRefreshListView.setAdapter(null);
				}
				page=1;
    			new LoadCasesTask().start();
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				AppHelper.logDebug("*******pull down to refresh---add");
    			// page keeps its value, so this asks for the page after the last one that returned
    			// rows; if the last request returned nothing, the same page is asked for again.
    			new LoadCasesTask().start();
			}
    	});
    	tvSearch.setOnClickListener(this);
    }

	@Override
	public void onClick(View v) {
		try{
			Intent intent = new Intent();
			switch(v.getId()){
				case R.id.textview_back:
					finish();
					break;
				case R.id.textview_search:
					// The keyword and the current spinner type are captured here; unlike
					// pull-down, the existing adapter is kept and only notified of the cleared
					// list.
					keywords = etKeyword.getText().toString();
					mListAppeals1.clear();
					if(appealAdapter1!=null) appealAdapter1.notifyDataSetChanged();
					page=1;
	    			new LoadCasesTask().start();
					break;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {		
		super.onActivityResult(requestCode, resultCode, data);
	}
    
    /**
     * Runs on the main thread and is the only path by which LoadCasesTask touches views; messages
     * are handled in the order they were sent.
     */
    private Handler myHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
				case REFRESH_VIEW:
					try{
						// REFRESH_VIEW also ends the pull-to-refresh indicator, which is why every
						// load path sends it, including the early exit when there is no network.
						if(appealAdapter1==null){
							appealAdapter1 = new AppealListAdapter(mListAppeals1);
							mPullRefreshListView.setAdapter(appealAdapter1);
						}else{
							appealAdapter1.notifyDataSetChanged();
						}
						mPullRefreshListView.onRefreshComplete();
					}catch(Exception e){
						e.printStackTrace();
					}
					break;
				case SHOW_PROGRESS_DIALOG:
					try{
						// Any earlier dialog is dismissed before a new one is created, so this
						// handler keeps at most one dialog on screen.
						if(mProgressDialog!=null){
							if(mProgressDialog.isShowing())
								mProgressDialog.dismiss();
							mProgressDialog = null;
						}
						mProgressDialog = AppHelper.createProgressDialog(XiebanCaseListActivity.this,(String)msg.obj);
						mProgressDialog.show();
					}catch(Exception e){
						e.printStackTrace();
					}
					break;
				case DISMISS_PROGRESS_DIALOG:
					try{
						if (mProgressDialog != null && mProgressDialog.isShowing()){
							mProgressDialog.dismiss();
						}
					}catch(Exception e){
						e.printStackTrace();
					}
					break;
				case SHOW_TOAST_MESSAGE:
					try{
						// A null obj, as when the server reply carried no message, falls back to
						// the unknown-error text.
						AppHelper.showShortToast(XiebanCaseListActivity.this, msg.obj != null ? msg.obj.toString() : getString(R.string.error_code_message_unknown));
					}catch(Exception e){
						e.printStackTrace();
					}
					break;
			}
		}
	};
	
	/**
	 * Each instance registers itself as mLoadTask in its constructor, which runs on the main
	 * thread, so the most recently created task is the one whose rows are kept.
	 */
	private class LoadCasesTask extends Thread{
		LoadCasesTask(){
			mLoadTask = this;
		}

		@Override
    	public void run(){
    		super.run();
    		Message msg = new Message();
    		msg.what = SHOW_PROGRESS_DIALOG;
    		msg.obj = resources.getString(R.string.progress_message_get_data);
    		myHandler.sendMessage(msg);
    		
    		String errorMessage = null;
    		boolean networkOK=false;
    		try{
    			networkOK = AppHelper.isNetworkAvailable(XiebanCaseListActivity.this);
    			// With no network the task stops early but still sends REFRESH_VIEW and
    			// DISMISS_PROGRESS_DIALOG so the pull indicator and the dialog close. If the check
    			// itself throws, the exception is ignored and the query goes ahead.
    			if(!networkOK){
    				errorMessage = resources.getString(R.string.connection_error);
    				msg = new Message();
    				msg.what = SHOW_TOAST_MESSAGE;
    				msg.obj = errorMessage;
    				myHandler.sendMessage(msg);
    				myHandler.sendEmptyMessage(REFRESH_VIEW);
    				myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
    				return;
    			}
    		}catch(Exception e){
    			e.printStackTrace();
    		}
    		
    		boolean getDataOk = false; 
    		try{
    			// page is read here on the worker thread, but it is only increased inside the
    			// Runnable posted below on the main thread.
    			String result = ServerApi.querySecondaryOrders(account, password, type, keywords, ""+page);
    			if(!TextUtils.isEmpty(result)){
    				JSONObject jo = new JSONObject(result);
    				if(jo.has("status")){
						// Only status "1" counts as success. A success whose showlist is empty or
						// the text "null" adds no rows, leaves page unchanged and shows no toast.
						if("1".equals(jo.getString("status"))){
							getDataOk = true;
							String showlist = jo.optString("showlist");
							if(!TextUtils.isEmpty(showlist)&&!"null".equalsIgnoreCase(showlist)){
								final List<Appeal> list = JSON.parseArray(showlist, Appeal.class);
								if(list!=null&&list.size()>0){
									// The rows join the adapter's list on the main thread; those of
									// a load that a newer one has replaced are dropped.
									myHandler.post(new Runnable(){
										@Override
										public void run(){
											if(mLoadTask==LoadCasesTask.this){
												mListAppeals1.addAll(list);
												// page advances once per accepted batch, whatever
												// the batch size.
												page++;
											}
										}
									});
								}
							}
    					}else if(jo.has("message")){
    						errorMessage = jo.getString("message");
    					}
    				}
    			}
    		}catch(Exception e){
    			e.printStackTrace();
    			// Any exception while querying or parsing replaces a server message with the
    			// unknown-error text.
    			errorMessage = resources.getString(R.string.error_code_message_unknown);
    		}
    		
    		// A toast is shown only when no success status arrived; errorMessage may still be null
    		// here, and the handler then uses the unknown-error text.
    		if(!getDataOk){
    			msg = new Message();
    			msg.what = SHOW_TOAST_MESSAGE;
    			msg.obj = errorMessage;
    			myHandler.sendMessage(msg);
    		}
    		// These messages are queued after the Runnable posted above, so the rows are already
    		// in the list when REFRESH_VIEW notifies the adapter.
    		myHandler.sendEmptyMessage(REFRESH_VIEW);
    		myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
    	}
    }
    
	/**
	 * Reads appeals by reference, so it reflects whatever mListAppeals1 holds at notify time.
	 */
	private class AppealListAdapter extends BaseAdapter{
		private List<Appeal> appeals;
		
		public AppealListAdapter(List<Appeal> appeals){
			this.appeals = appeals;
		}
		
		
		@Override
		public int getCount() {
			return (appeals==null ? 0 : appeals.size());
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the Appeal; getView reads rows directly from appeals.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null){
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
				convertView = inflater.inflate(R.layout.list_item_xieban_case, null);
			}
			
			// A new holder is filled on every call, recycled views included, and serves only as a
			// local grouping of the row's views.
			ItemViewHolder holder = new ItemViewHolder();
			holder.tvId 		= (TextView)convertView.findViewById(R.id.item_textview_id);
			holder.ivState1 = (ImageView)convertView.findViewById(R.id.item_imageview_state1);
			holder.ivState2 = (ImageView)convertView.findViewById(R.id.item_imageview_state2);
			holder.ivState3 = (ImageView)convertView.findViewById(R.id.item_imageview_state3);
			holder.tvName = (TextView)convertView.findViewById(R.id.item_textview_name);
			holder.tvTime = (TextView)convertView.findViewById(R.id.item_textview_time);
			holder.tvBjsx = (TextView)convertView.findViewById(R.id.item_textview_bjsx);
			holder.tvBjsx2 = (TextView)convertView.findViewById(R.id.item_textview_bjsx2);
			holder.tvContent = (TextView)convertView.findViewById(R.id.item_textview_content);
			
			try{
				final Appeal appeal = appeals.get(position);
				holder.tvId.setText(appeal.getTranid());
				holder.tvName.setText(appeal.getName());
				holder.tvTime.setText(appeal.getHtime());
				holder.tvContent.setText(appeal.getHcontent());
				
				// bjsx holds up to three &-separated parts. "a&b&c" puts a in tvBjsx and b, a line
				// break and c in tvBjsx2; "a&b" shows b, and "a" clears tvBjsx2.
				String s = appeal.getBjsx();
				if(!TextUtils.isEmpty(s)&&!"null".equalsIgnoreCase(s)){
					String[] ss = s.split("&");
					if(ss!=null){
						holder.tvBjsx.setText(ss[0]);
						if(ss.length==1)
							holder.tvBjsx2.setText("");
						else if(ss.length==2)
							holder.tvBjsx2.setText(ss[1]);
						else if(ss.length==3)
							holder.tvBjsx2.setText(ss[1]+"\n "+ss[2]);
					}
				}else{
					holder.tvBjsx.setText("");
					holder.tvBjsx2.setText("");
				}
				
				// Each status flag shows its icon only for "1" in any case; null or other values
				// hide it with GONE, which also resets recycled rows.
				if("1".equalsIgnoreCase(appeal.getStatus1())){
					holder.ivState1.setVisibility(View.VISIBLE);
				}else
					holder.ivState1.setVisibility(View.GONE);
				
				if("1".equalsIgnoreCase(appeal.getStatus2())){
					holder.ivState2.setVisibility(View.VISIBLE);
				}else
					holder.ivState2.setVisibility(View.GONE);
				
				if("1".equalsIgnoreCase(appeal.getStatus3())){
					holder.ivState3.setVisibility(View.VISIBLE);
				}else
					holder.ivState3.setVisibility(View.GONE);
				
				// The listener is replaced on each bind, so a recycled row opens the case it now
				// shows.
				convertView.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						try{
							Intent intent = new Intent();
							intent.setClass(XiebanCaseListActivity.this, XiebanCaseDetailActivity.class);
							intent.putExtra(XiebanCaseDetailActivity.INTENT_KEY_TRANID, appeal.getTranid());
							startActivity(intent);
						}catch(Exception ee){
							ee.printStackTrace();
						}
					}
				});
			}catch(Exception e){
				e.printStackTrace();
			}
			return convertView;
		}
	}

	private class ItemViewHolder {
		 private TextView tvId;
		 private ImageView ivState1;
		 private ImageView ivState2;
		 private ImageView ivState3;
		 private TextView tvName;
		 private TextView tvTime;
		 private TextView tvBjsx;
		 private TextView tvBjsx2;
		 private TextView tvContent;
	  }
}
