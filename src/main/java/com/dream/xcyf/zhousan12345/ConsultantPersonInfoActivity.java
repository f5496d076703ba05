/*
 * Shows the read-only profile of one consultant passed in by the launching Intent, and opens
 * in-app browser pages about the consultant's school or major when those rows are tapped. onCreate
 * binds the views, reads the Consultant extra, sets the title and click listeners, then posts
 * REFRESH_VIEW so the handler fills the fields from that object. UI updates go through myHandler,
 * which can also show toasts and a single progress dialog. A RESULT_OK return for request code 1
 * re-posts REFRESH_VIEW to redraw from the same consultant.
 */
package com.dream.xcyf.zhousan12345;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dream.xcyf.zhousan12345.model.Consultant;
import com.dream.xcyf.zhousan12345.utils.AppHelper;
import com.dream.xcyf.zhousan12345.utils.ImageOptions;
import com.dream.xcyf.zhousan12345.utils.ImageOptions2;
import com.dream.xcyf.zhousan12345.utils.Prefs;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ConsultantPersonInfoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Extra key under which callers must put a serializable Consultant; it is public and not
     * final, so any code can reassign it.
     */
    public static String INTENT_KEY_CONSULT = "consult";

    /**
     * Message codes understood by myHandler; each value selects one case in handleMessage.
     */
    private static final int REFRESH_VIEW = 1;
    private static final int SHOW_PROGRESS_DIALOG = 2;
    private static final int DISMISS_PROGRESS_DIALOG = 3;
    private static final int SHOW_TOAST_MESSAGE = 4;


    @BindView(R.id.textview_back)
    TextView tvBack;

    @BindView(R.id.textview_title)
    TextView tvTitle;

    @BindView(R.id.imageview_avatar)
    ImageView ivAvatar;

    @BindView(R.id.textview_nickname)
    TextView tvNickname;

    @BindView(R.id.textview_intro)
    TextView tvIntro;

    @BindView(R.id.textview_consultant_type)
    TextView tvConsultantType;

    @BindView(R.id.textview_shenfen)
    TextView tvShenfen;

    @BindView(R.id.textview_project)
    TextView tvProject;

    @BindView(R.id.textview_school)
    TextView tvSchool;

    @BindView(R.id.textview_price)
    TextView tvPrice;

    @BindView(R.id.textview_contact)
    TextView tvContact;


    /**
     * Stays null when the extra is missing or cannot be cast; then the refresh leaves the views
     * untouched and the school and major taps do nothing.
     */
    private Consultant consultant;
    private ProgressDialog mProgressDialog;

    private Prefs preferencesSettings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.consultant_person_info_activity);
        // Binding must happen before initViews, which dereferences tvTitle, tvBack, tvSchool and
        // tvProject.
        ButterKnife.bind(this);
        // A ClassCastException from an extra of the wrong type is caught here, leaving consultant
        // null instead of crashing the screen.
        try {
            consultant = (Consultant) getIntent().getSerializableExtra(INTENT_KEY_CONSULT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        preferencesSettings = new Prefs(this);
        initViews();
        // Because the refresh is queued rather than called directly, it runs after onCreate
        // returns, when all bound views are in place.
        myHandler.sendEmptyMessage(REFRESH_VIEW);
    }

    private void initViews() {
        tvTitle.setText("咨询师资料");

        tvBack.setOnClickListener(this);

        tvSchool.setOnClickListener(this);
        tvProject.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.textview_project:
                    // The major id must be non-empty and must not be the text null in any letter
                    // case. For id 42 the page URL ends in major/42.html; otherwise the tap is
                    // ignored.
                    if (consultant != null && !TextUtils.isEmpty(consultant.getMajor_id()) && !"null".equalsIgnoreCase(consultant.getMajor_id())) {
                        Intent intent3 = new Intent();
                        intent3.setClass(this, MyBrowserAcitivty.class);
                        intent3.putExtra(MyBrowserAcitivty.INTENT_KEY_TITLE, "专业简介");
                        intent3.putExtra(MyBrowserAcitivty.INTENT_KEY_URL, "http://www.sdaxue.com/major/" + consultant.getMajor_id() + ".html");
                        startActivity(intent3);
                    }

                    break;
                case R.id.textview_school:
                    // Same guard as the major branch, applied to the school id and building the
                    // college path instead.
                    if (consultant != null && !TextUtils.isEmpty(consultant.getSchool_id()) && !"null".equalsIgnoreCase(consultant.getSchool_id())) {
                        Intent intent2 = new Intent();
                        intent2.setClass(this, MyBrowserAcitivty.class);
                        intent2.putExtra(MyBrowserAcitivty.INTENT_KEY_TITLE, "学校简介");
                        intent2.putExtra(MyBrowserAcitivty.INTENT_KEY_URL, "http://www.sdaxue.com/college/" + consultant.getSchool_id() + ".html");
                        startActivity(intent2);
                    }

                    break;
                case R.id.textview_back:
                    finish();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Created with the default constructor, so it runs on the looper of the thread that constructs
     * the activity, and every view change below happens there. Each case catches its own
     * exceptions, so one bad message cannot stop later ones.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case SHOW_TOAST_MESSAGE:
                    try {
                        // msg.obj must be non-null; a null obj throws inside the try and no toast
                        // appears.
                        AppHelper.showShortToast(ConsultantPersonInfoActivity.this, msg.obj.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;

                case SHOW_PROGRESS_DIALOG:
                    try {
                        // Any earlier dialog is dismissed and dropped before the new one is made,
                        // so at most one progress dialog is held at a time.
                        if (mProgressDialog != null) {
                            if (mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }
                            mProgressDialog = null;
                        }
                        mProgressDialog = AppHelper.createProgressDialog(ConsultantPersonInfoActivity.this, (String) msg.obj);
                        mProgressDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;

                case DISMISS_PROGRESS_DIALOG:
                    try {
                        // The field is kept after dismissing, so a later show message still finds
                        // it and replaces it.
                        if (mProgressDialog != null) {
                            if (mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                case REFRESH_VIEW:
                    try {
                        if (consultant != null) {
                            String nick = consultant.getNick_name();
                            // A nick that is null, empty or the string null in any letter case
                            // shows as blank; the other text fields are set exactly as the
                            // consultant returns them.
                            if (TextUtils.isEmpty(nick) || "null".equalsIgnoreCase(nick)) {
                                nick = "";
                            }
                            tvNickname.setText(nick);
                            tvConsultantType.setText(consultant.getConsult_name());

                            consultant.getUser_type();
                            String school = consultant.getSchool_name();
                            tvSchool.setText(school);


                            String major = consultant.getMajor_name();
                            tvProject.setText(major);

                            String sign = consultant.getSign();
                            tvIntro.setText(sign);
                            String price = consultant.getConsult_price();
                            tvPrice.setText(price);

                            String contact = consultant.getContact();
                            tvContact.setText(contact);

                            String photo = consultant.getPhoto();
                            // With no usable photo URL the bundled avatar drawable is shown
                            // directly. Otherwise Universal Image Loader fetches the image into
                            // ivAvatar, using display options built from that same drawable.
                            if (!TextUtils.isEmpty(photo) && !"null".equalsIgnoreCase(photo)) {
                                ImageLoader.getInstance().displayImage(photo, ivAvatar, ImageOptions2.createDisplayOptions(R.drawable.avatar), ImageOptions.getLoadingListener());
                            } else {
                                ivAvatar.setImageResource(R.drawable.avatar);
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
            }

        }

    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK with request code 1 triggers a redraw, which rereads the unchanged
        // consultant field.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case 1:
                    try {
                        myHandler.sendEmptyMessage(REFRESH_VIEW);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                default:
                    break;
            }
        }
    }

}
