/*
 * Shows one travel group-buy product and lets the user buy it, collect it and share it. A first
 * web-service call loads the product detail, and its reply on the main thread fills the price,
 * buy-state and collect views. That reply then starts a worker thread for the travel-specific SOAP
 * call and a JSON request for comments. The worker thread posts schedule rows, recommended lines
 * and tip HTML back through separate Handlers, and also writes shared fields (phone, picture URLs,
 * dates, category id) that later click handlers read. During pre-sale a Timer ticks once a second
 * to refresh a countdown, and share and collect results come back through Handlers that close the
 * loading dialog.
 */
package com.cyvavo.hcm.Group.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.androidquery.AQuery;
import com.cyvavo.hcm.BaseHelper.HCMGlobalDataManager;
import com.cyvavo.hcm.BaseHelper.UnitHelper;
import com.cyvavo.hcm.Group.Model.CommentInfoModel;
import com.cyvavo.hcm.Group.Model.GetProductDetailByIdModel;
import com.cyvavo.hcm.Group.Model.GetTravelDetailModel;
import com.cyvavo.hcm.Group.Service.ProcessDetailDataService;
import com.cyvavo.hcm.Http.ResultModule;
import com.cyvavo.hcm.Main.Activity.UserOrderInfroActivity;
import com.cyvavo.hcm.Main.BaiDuStatisticsActivity;
import com.cyvavo.hcm.Main.HCMMainActivity;
import com.cyvavo.hcm.Main.LoginHelper.UserLoginHelper;
import com.cyvavo.hcm.Main.LoginHelper.UserLoginProcessListener;
import com.cyvavo.hcm.Main.Model.PayProductModel;
import com.cyvavo.hcm.Main.Model.PublicResultModel;
import com.cyvavo.hcm.Model.BaseJsonModel;
import com.cyvavo.hcm.R;
import com.cyvavo.hcm.UDControl.DetailPageCommentListItem;
import com.cyvavo.hcm.UDControl.DetailPageRecommendListItem;
import com.cyvavo.hcm.UDControl.DetailPageTourTimeItem;
import com.cyvavo.hcm.UDControl.DetailPageTourTitleItem;
import com.cyvavo.hcm.baidumap.SupplierAddressLoc;
import com.cyvavo.hcm.common.GlobalStatic;
import com.cyvavo.hcm.common.http.HttpResponse;
import com.cyvavo.hcm.common.http.RequestDataHandler;
import com.cyvavo.hcm.common.http.async.RequestParams;
import com.cyvavo.hcm.common.http.json.JsonGetProductComments;
import com.cyvavo.hcm.util.ActivityUtil;
import com.cyvavo.hcm.util.Ln;
import com.cyvavo.hcm.util.UToast;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Most view fields are looked up in InitViewControl1, which runs only when the first detail reply
 * arrives. The Handlers below that touch those views rely on that reply having come first.
 */
public class DetailPageTravelActivity extends BaiDuStatisticsActivity
{
    private Button _mDetailBackBtn, _mGroupBuyBtn;
    private View _mCollectBox;
    private TextView _mGroupOPrice, _mGroupPrice, _mGroupName, _mGroupTime, _mGroupUserBuyNum, _mSupplierName, _mGroupRefundTxt,
            _mGroupIntro, _mSupplierAddress;
    private WebView _mGroupTip;
    private ImageView _mGroupTelBtn, _mGroupRefundPic;
    private RelativeLayout _mGroupDetailBtn;
    /**
     * Read from the "groupid" intent extra, 0 when absent, and sent as the product id in every
     * request made here.
     */
    private Integer _mGroupId;
    private ProgressDialog _PD;
    /**
     * Current collection state, seeded from the detail model and flipped by the collect reply;
     * ChangeCollect sends its inverse to the service.
     */
    private Boolean _mIsCollect = false;
    /**
     * Filled by getTravelInfo on the worker thread with the date part of each DetailDate entry,
     * and null until then. An order or detail page opened before that carries null dates.
     */
    private List<String> _mDetail_Date;
    /**
     * Set in ProcessDisplay from the detail reply. getTravelInfo later writes the category id into
     * it, and the share, order, comment and detail handlers read from it.
     */
    private GetProductDetailByIdModel _DetailModel;

    private ImageView detail_img, xingping;
    private TextView dianji, dianji2, jiazai, taocan;
    private TextView tuangoujianjie;
    private RelativeLayout pingjialayout;
    /**
     * Raw obj of the last detail reply, which may be the "Error" string; the header image click
     * casts it to the detail model.
     */
    private Object MSG_Obj;
    private List<CommentInfoModel> commentinfomodel = new ArrayList<CommentInfoModel>();
    private static int loadposition;
    boolean fromWecome;
    private LinearLayout info_linearlayout;
    /**
     * Appended to by getTravelInfo and never cleared here; the header image click opens the photo
     * page only when it is non-empty.
     */
    List<String> _picURlsList = new ArrayList<String>();
    /**
     * Set from SupplierTel on the worker thread; the phone button does nothing while it is still
     * empty.
     */
    private String _telPhone;
    /**
     * Receives either the parsed comment list or, on request failure, the String "ERROR". Casting
     * that String to List throws ClassCastException, which lands in the catch and shows the
     * no-comments text.
     */
    Handler commentlist_handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            try
            {
                commentinfomodel = (List<CommentInfoModel>) msg.obj;
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
                jiazai.setText("还没有评价记录哦");
                return;
            }
            // An empty list falls through to the no-comments text instead of building items.
            if (!commentinfomodel.isEmpty())
            {
                LinearLayout commentlist = (LinearLayout) findViewById(R.id.commentlayout);
                int counter = commentinfomodel.size();
                // At most three comments are shown, while the request asks for four, so a fourth
                // item only signals that more exist. Example: 4 returned → 3 items added and the
                // "more" link shown; 3 returned → 3 items and the link hidden.
                if (counter > 3) counter = 3;
                for (int i = 0; i < counter; i++)
                {
                    loadposition = i;
                    DetailPageCommentListItem commentitem = new DetailPageCommentListItem(DetailPageTravelActivity.this,
                            commentinfomodel.get(i));
                    commentlist.addView(commentitem);
                }
                if (commentinfomodel.size() <= 3)
                {
                    jiazai.setVisibility(View.GONE);
                }
                else
                {
                    jiazai.setVisibility(View.VISIBLE);
                    jiazai.setText("查看更多评论");
                    // The "more" link opens the full comment list with the group id and the
                    // supplier id from the detail model.
                    jiazai.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            Intent intent = new Intent(DetailPageTravelActivity.this, GroupCommentActivity.class);
                            intent.putExtra("groupid", _mGroupId);
                            intent.putExtra("supplierId", _DetailModel.getSupplierId());
                            startActivity(intent);
                        }
                    });
                }
            }
            else
            {
                jiazai.setText("还没有评价记录哦");
            }
        }
    };
    /**
     * Reveals the package header and adds one title row, built from the string split on "_". Both
     * schedule Handlers are created on the main thread and share its queue, so messages arrive in
     * the order getTravelInfo sent them, and each title lands above its own time rows.
     */
    Handler traveldetail_title_handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            taocan.setVisibility(View.VISIBLE);
            String title = (String) msg.obj;
            String[] str = title.split("_");
            DetailPageTourTitleItem titleitem = new DetailPageTourTitleItem(DetailPageTravelActivity.this, str);
            info_linearlayout.addView(titleitem);
        }
    };
    /**
     * Adds one time row under the most recently added title, using the same "_" split as the title
     * rows.
     */
    Handler traveldetail_time_handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            String title = (String) msg.obj;
            String[] str = title.split("_");
            DetailPageTourTimeItem titleitem = new DetailPageTourTimeItem(DetailPageTravelActivity.this, str);
            info_linearlayout.addView(titleitem);
        }
    };
    /**
     * Handles the final message from getTravelInfo: recommended lines, the tip text and the tip's
     * zoom level.
     */
    Handler travelDetail_handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            try
            {
                GetTravelDetailModel travelDetail = (GetTravelDetailModel) msg.obj;
                List<DetailPageActivity.RecommendInfoModel> model = travelDetail.getRecommenLines();
                // An empty recommendation list hides the section. Any exception thrown later in
                // this block also hides it, and the tip then stays unloaded.
                if (model.size() <= 0)
                {
                    findViewById(R.id.tuijian).setVisibility(View.GONE);
                }
                else
                {
                    findViewById(R.id.tuijian).setVisibility(View.VISIBLE);
                    LinearLayout recommendlist = (LinearLayout) findViewById(R.id.recommendlayout);
                    for (int i = 0; i < model.size(); i++)
                    {
                        DetailPageRecommendListItem commentitem = new DetailPageRecommendListItem(DetailPageTravelActivity.this,
                                model.get(i), DetailPageTravelActivity.class);
                        recommendlist.addView(commentitem);
                    }
                }

                String tip = travelDetail.getTip();
                // Old-format tips are plain text: a line break is added after each full-width
                // semicolon and the whole text is wrapped in a grey font tag. TipHtml content is
                // loaded as it is.
                if (travelDetail.getIsOldTip())
                {
                    tip = tip.replace("；", "；<br/>");
                    tip = " <font color=\"#525252\">" + tip + "</font> ";
                }
                // Loaded as HTML with UTF-8 and no base URL.
                _mGroupTip.loadDataWithBaseURL(null, tip, "text/html", "UTF-8", null);

                WebSettings settings = _mGroupTip.getSettings();
                DisplayMetrics metrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(metrics);
                // Default zoom is chosen from the screen dpi: 120 gives CLOSE, 160 gives MEDIUM
                // and 240 gives FAR. Any other density keeps the WebView's default.
                int mDensity = metrics.densityDpi;
                if (mDensity == 120)
                {
                    settings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
                }
                else if (mDensity == 160)
                {
                    settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
                }
                else if (mDensity == 240)
                {
                    settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
                }
            }
            catch (Exception e)
            {
                findViewById(R.id.tuijian).setVisibility(View.GONE);
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Reply to the detail request started in ProcessReadData. InitViewControl1 runs before the
     * error check, so the views are looked up in both branches.
     */
    private Handler _mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            MSG_Obj = msg.obj;
            InitViewControl1();
            if (msg.obj.equals("Error"))
            {
                UToast.makeText(DetailPageTravelActivity.this, "加载数据错误，请稍后重试", 1);
            }
            else
            {
                // ProcessDisplay must run before the thread starts, because getTravelInfo writes
                // the category id into the _DetailModel it sets, and the comment "more" link reads
                // the supplier id from it.
                ProcessDisplay(msg);
                // getTravelInfo blocks on the network, so it runs off the main thread. Any
                // exception, including one from parsing a missing response, is only printed and
                // the travel sections stay empty.
                Thread td = new Thread()
                {
                    @Override
                    public void run()
                    {
                        try
                        {
                            getTravelInfo();
                        }
                        catch (Exception ex)
                        {
                            ex.printStackTrace();
                        }
                        super.run();
                    }
                };
                td.start();
                // Runs asynchronously; its result reaches commentlist_handler independently of the
                // worker thread.
                ProcessCommentData(_mGroupId);
                ImageView ivshare = (ImageView) findViewById(R.id.detail_share);
                ivshare.setVisibility(View.VISIBLE);
            }

        }
    };
    /**
     * Start of sale, set by CaculateTime and compared with the clock on each tick.
     */
    Date preheatStartDt;
    Handler preheat_handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            // what == 1 only comes from the Timer task; any other message is passed to the
            // superclass untouched.
            if (msg.what == 1)
            {
                Date CurrentDt = new Date();
                long diff = preheatStartDt.getTime() - CurrentDt.getTime();
                // Once the start time is reached the timer stops and the buy button is enabled,
                // unless the state is 5, which ProcessDisplay marks as not purchasable.
                if (diff <= 0)
                {
                    timer.cancel();
                    if (_DetailModel.getProductState() != 5)
                    {
                        _mGroupBuyBtn.setText("立即抢购");
                        _mGroupBuyBtn.setEnabled(true);
                    }
                    return;
                }

                // The difference in milliseconds is split into days, hours, minutes and seconds by
                // removing each larger unit first. Example: 90061000 ms → 1 day, 1 hour, 1 minute,
                // 1 second.
                long days = diff / (1000 * 60 * 60 * 24);
                long hours = (diff - days * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
                long minutes = (diff - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60)) / (1000 * 60);
                long secs = (diff - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60) - minutes * (1000 * 60)) / (1000);

                String txtString;
                // The day part is left out of the text while fewer than one full day remains.
                if (days > 0)
                {
                    txtString = "距离开始时间 " + days + "天" + hours + "小时" + minutes + "分钟" + secs + "秒";
                }
                else
                {
                    txtString = "距离开始时间 " + hours + "小时" + minutes + "分钟" + secs + "秒";
                }
                _mGroupTime.setText(txtString);
            }
            super.handleMessage(msg);
        }
    };
    /**
     * A single Timer, scheduled by CaculateTime and cancelled when the countdown reaches zero or
     * in onDestroy.
     */
    Timer timer = new Timer();
    /**
     * Runs on the Timer's own thread, so it only posts what = 1 to preheat_handler, which updates
     * the views on the main thread.
     */
    TimerTask task = new TimerTask()
    {
        public void run()
        {
            // every second refresh the time on the screen
            Message message = new Message();
            message.what = 1;
            preheat_handler.sendMessage(message);
        }
    };
    /**
     * Reply to ChangeCollect, arriving after the loading dialog was shown, so the dialog is closed
     * first in every case. Code 1 means collected and code 2 means not collected, and the icon is
     * the collect box's first child. The server message is toasted for any reply other than the
     * error marker, including codes of 0 or below.
     */
    private Handler _mCollocetHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            _PD.cancel();
            if (msg.obj != "Error")
            {
                PublicResultModel model = (PublicResultModel) msg.obj;
                if (model.getCode().intValue() > 0)
                {
                    if (model.getCode().intValue() == 1)
                    {
                        _mIsCollect = true;
                        ViewGroup boxgroup = (ViewGroup) _mCollectBox;
                        ImageView img = (ImageView) boxgroup.getChildAt(0);
                        img.setImageResource(R.drawable.detail_collected);
                    }
                    else if (model.getCode().intValue() == 2)
                    {
                        _mIsCollect = false;
                        ViewGroup boxgroup = (ViewGroup) _mCollectBox;
                        ImageView img = (ImageView) boxgroup.getChildAt(0);
                        img.setImageResource(R.drawable.detail_collect);
                    }
                }
                String msgString = model.getMessage();
                UToast.makeText(DetailPageTravelActivity.this, msgString, Toast.LENGTH_SHORT);
            }
        }
    };
    /**
     * Receives share outcomes. The codes are -6 for cancel, -5 and 5 for WeChat failure and
     * success, and -4 and 4 for Weibo failure and success. Every case closes the loading dialog,
     * and every listed code also hides the share chooser and the text panel.
     */
    Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {

            View vView = findViewById(R.id.detail_share_rl);
            View vView1 = findViewById(R.id.detail_share_context);
            _PD.cancel();
            switch (msg.what)
            {
            // 取消分享
            case -6:
                vView.setVisibility(View.GONE);
                vView1.setVisibility(View.GONE);
                break;
            // 分享微信失败
            case -5:
                UToast.makeText(DetailPageTravelActivity.this, "分享微信朋友圈失败", 1);
                vView.setVisibility(View.GONE);
                vView1.setVisibility(View.GONE);
                break;
            case -4:
                UToast.makeText(DetailPageTravelActivity.this, "分享新浪微博失败", 1);
                vView.setVisibility(View.GONE);
                vView1.setVisibility(View.GONE);
                break;
            case 4:
                UToast.makeText(DetailPageTravelActivity.this, "分享新浪微博成功", 1);
                vView.setVisibility(View.GONE);
                vView1.setVisibility(View.GONE);
                break;
            case 5:
                UToast.makeText(DetailPageTravelActivity.this, "分享微信朋友圈成功", 1);
                vView.setVisibility(View.GONE);
                vView1.setVisibility(View.GONE);
            default:
                break;
            }
        }
    };

    /**
     * Only the intro toggles, share panels and back button are wired here. The rest of the page is
     * built once the detail reply reaches _mHandler.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Initialised here and stopped in onDestroy, for the share methods below.
        ShareSDK.initSDK(this);
        overridePendingTransition(R.animator.in_from_right, R.animator.out_to_left);
        setContentView(R.layout.activity_detailpage2);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        dianji = (TextView) findViewById(R.id.textview5);
        dianji2 = (TextView) findViewById(R.id.textview6);
        tuangoujianjie = (TextView) findViewById(R.id.detail_intro);
        detail_img = (ImageView) findViewById(R.id.detail_img);
        dianji.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // Expands the intro to 100 lines and swaps the toggles; the second toggle restores
                // 5 lines.
                tuangoujianjie.setMaxLines(100);
                dianji.setVisibility(View.INVISIBLE);
                dianji2.setVisibility(View.VISIBLE);

            }
        });
        dianji2.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                tuangoujianjie.setMaxLines(5);
                dianji.setVisibility(View.VISIBLE);
                dianji2.setVisibility(View.INVISIBLE);

            }
        });
        // Both extras are read before the load starts, because the back handlers use fromWecome.
        _mGroupId = getIntent().getIntExtra("groupid", 0);
        fromWecome = getIntent().getBooleanExtra("fromWelcome", false);
        _PD = UnitHelper.GetLoadingProgressDialog(this);
        // Starts the only request made at creation; everything else follows from its reply.
        ProcessReadData(_mGroupId);

        List<DetailPageActivity.RecommendInfoModel> m = new ArrayList<DetailPageActivity.RecommendInfoModel>();

        // 点击分享
        findViewById(R.id.rel_detail_share).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                View vView = findViewById(R.id.detail_share_rl);
                // Toggles the share chooser panel each time the share entry is tapped.
                vView.setVisibility(vView.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
            }
        });

        // 新浪微博
        ((RelativeLayout) findViewById(R.id.detail_sina_share)).setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {

                // The Weibo option only opens the text panel; sharing happens when the panel's
                // share button is pressed.
                findViewById(R.id.detail_share_context).setVisibility(View.VISIBLE);
                findViewById(R.id.detail_share_rl).setVisibility(View.GONE);
            }
        });
        // 隐藏分享选项
        ((RelativeLayout) findViewById(R.id.detail_share_rl)).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                findViewById(R.id.detail_share_rl).setVisibility(View.GONE);
            }
        });
        // 隐藏分享编辑框
        ((RelativeLayout) findViewById(R.id.detail_share_context)).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                findViewById(R.id.detail_share_context).setVisibility(View.GONE);

            }
        });

        // 点击分享新浪微博
        ((Button) findViewById(R.id.detail_share_ct_share)).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // 获得分享内容
                EditText shareEdit = (EditText) findViewById(R.id.detail_share_ct_txt);
                // The user's text becomes the start of the Weibo post built in ShareWeiBo.
                String sharTxtString = shareEdit.getText().toString();
                // 进行第三方分享
                ShareWeiBo(sharTxtString);
            }
        });
        // 取消分享新浪发布
        ((Button) findViewById(R.id.detail_share_ct_cancel)).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                findViewById(R.id.detail_share_rl).setVisibility(View.GONE);
                findViewById(R.id.detail_share_context).setVisibility(View.GONE);
            }
        });

        // 分享微信朋友圈
        ((RelativeLayout) findViewById(R.id.detail_qq_share)).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ShareWeiXin();
            }

        });
        // 分享微信好友
        ((RelativeLayout) findViewById(R.id.detail_mm_friend_share)).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ShareWeixinFriend();
            }
        });
        View backView = findViewById(R.id.detail_btnback);
        // The back view is looked up by id and may be absent from the layout, hence the null check
        // before wiring it.
        if (backView != null)
        {
            backView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // When the screen was opened with fromWelcome, the main activity is started
                    // before this one finishes.
                    if (fromWecome)
                    {
                        ActivityUtil.startActivity(DetailPageTravelActivity.this, HCMMainActivity.class);
                    }
                    finish();
                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // A repeat count of 0 ignores auto-repeat from a held key. The back press is consumed
        // here, and all other keys go to the superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0)
        {
            if (fromWecome)
            {
                ActivityUtil.startActivity(this, HCMMainActivity.class);
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Makes a blocking SOAP 1.1 call and parses Travel_GetProductDetailResult, so it must run on a
     * worker thread. View changes are posted through runOnUiThread or the Handlers, while the
     * phone, picture, date and category fields are written directly from this thread.
     */
    private void getTravelInfo()
    {
        String nameSpace = "http://tempuri.org/";
        String methodName = "Travel_GetProductDetail";
        String endPoint = "http://" + UnitHelper.GetServiceHead() + "/UserWebService.asmx?op=Travel_GetProductDetail";
        String soapAction = "http://tempuri.org/Travel_GetProductDetail";
        // 1.创建SoapObject对象
        SoapObject rpc = new SoapObject(nameSpace, methodName);
        // 2.设置webservice服务需要的参数
        rpc.addProperty("userid", 0);
        rpc.addProperty("productId", _mGroupId);
        // 3.生成调用webservice方法的soap请求信息，并指定soap版本
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.bodyOut = rpc;
        // Set so ksoap encodes the request in the form a .NET service expects.
        envelope.dotNet = true;// 调用.NET的webservice需要设置
        envelope.setOutputSoapObject(rpc);
        // 4.创建HttpTransportSE对象，传递webService服务器地址
        HttpTransportSE transport = new HttpTransportSE(endPoint);
        // 5.调用webService
        try
        {
            // A failed call is only printed, and bodyIn is read afterwards regardless.
            transport.call(soapAction, envelope);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // 6.接收服务器响应返回的soapObject
        SoapObject object2 = (SoapObject) envelope.bodyIn;

        Ln.e("Travel_GetProductDetail: " + object2.toString());
        GetTravelDetailModel detailModel = new GetTravelDetailModel();
        SoapObject result = (SoapObject) object2.getProperty("Travel_GetProductDetailResult");

        String tipString = "";
        // TipHtml is preferred. If it is absent, empty, or ksoap's text for an empty element
        // ("anyType{}"), the plain Tip is used and flagged as old format.
        if (result.hasProperty("TipHtml"))
        {
            tipString = result.getPropertyAsString("TipHtml");
            detailModel.setIsOldTip(false);

        }

        if (TextUtils.isEmpty(tipString) || tipString.equals("anyType{}"))
        {
            tipString = result.getPropertyAsString("Tip");
            detailModel.setIsOldTip(true);
        }

        detailModel.setTip(tipString);
        // SupplierTel and CategoryId are optional in the reply. SupplierName below is read without
        // a check.
        if (result.getProperty("SupplierTel") != null)
        {
            _telPhone = result.getProperty("SupplierTel").toString();
        }

        if (result.getProperty("CategoryId") != null)
        {
            _DetailModel.setCatId(Integer.valueOf(result.getProperty("CategoryId").toString()));
        }
        final String nameString = result.getProperty("SupplierName").toString();

        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                _mSupplierName.setText(nameString);
            }
        });

        // The address is shown only when IsCanShowMap is 1, and blanked otherwise. Its click opens
        // the map screen with the detail model's supplier address and passes the supplier name
        // through GlobalStatic.
        if (result.getProperty("IsCanShowMap") != null)
        {

            final Integer isShowDetail = Integer.valueOf(result.getProperty("IsCanShowMap").toString());
            final String address = result.getProperty("SupplierAddress").toString();
            Ln.e("我的 旅游 地址 商家名称： " + address + " ::::: " + nameString);
            runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    if (isShowDetail == 1)
                    {
                        _mSupplierAddress.setText(address);
                        _mSupplierAddress.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                GlobalStatic.BaiduSupplierName = nameString;
                                ActivityUtil.startActivity(DetailPageTravelActivity.this, SupplierAddressLoc.class, "address",
                                        _DetailModel.getSupplierAddress());
                            }
                        });
                    }
                    else
                    {
                        _mSupplierAddress.setText("");
                    }
                }
            });
        }

        // The schedule is a two-level list: rows with ParentID "0" are titles, and each row whose
        // ParentID equals a title's ID is one of its time rows. Example: A(ID 7, parent 0),
        // B(parent 7), C(parent 7) → title A, then B and C. The full list is rescanned for each
        // title, and children keep response order.
        SoapObject schedule_detail = (SoapObject) result.getProperty("ScheduleDetails");
        for (int i = 0; i < schedule_detail.getPropertyCount(); i++)
        {

            SoapObject detail = (SoapObject) schedule_detail.getProperty(i);
            if (detail.getProperty("ParentID").toString().equals("0"))
            {
                String temp = detail.getProperty("Title").toString();
                String id = detail.getProperty("ID").toString();
                Message msg = Message.obtain();
                msg.obj = temp;
                traveldetail_title_handler.sendMessage(msg);

                for (int j = 0; j < schedule_detail.getPropertyCount(); j++)
                {

                    SoapObject detail2 = (SoapObject) schedule_detail.getProperty(j);

                    if (!detail2.getProperty("ParentID").toString().equals("0"))
                    {
                        if (detail2.getProperty("ParentID").toString().equals(id))
                        {
                            String temp2 = detail2.getProperty("Title").toString();
                            Message msg2 = Message.obtain();
                            msg2.obj = temp2;
                            traveldetail_time_handler.sendMessage(msg2);
                        }
                    }
                }
            }
        }

        // Every recommended line is tagged with product type 2 before being passed to the
        // recommendation list items.
        SoapObject recommend_line = (SoapObject) result.getProperty("RecommendedLine");
        List<DetailPageActivity.RecommendInfoModel> list = new ArrayList<DetailPageActivity.RecommendInfoModel>();
        for (int i = 0; i < recommend_line.getPropertyCount(); i++)
        {
            SoapObject recommend = (SoapObject) recommend_line.getProperty(i);
            DetailPageActivity.RecommendInfoModel recommendinfo = new DetailPageActivity.RecommendInfoModel();
            recommendinfo.setProductName(recommend.getProperty("Title").toString());
            recommendinfo.setProductOriginalPrice(recommend.getProperty("OriginalPrice").toString());
            recommendinfo.setProductSalePrice(recommend.getProperty("SalePrice").toString());
            recommendinfo.setProductId(Integer.parseInt(recommend.getProperty("ID").toString()));
            recommendinfo.setProductType(2);
            list.add(recommendinfo);
        }
        detailModel.setRecommenLines(list);

        // Picture URLs are added to the shared list that the header image click checks.
        SoapObject picUrls = (SoapObject) result.getProperty("PicURLs");
        for (int i = 0; i < picUrls.getPropertyCount(); i++)
        {
            String pics = picUrls.getProperty(i).toString();
            _picURlsList.add(pics);
        }

        SoapObject detail_date = (SoapObject) result.getProperty("DetailDate");
        _mDetail_Date = new ArrayList<String>();
        for (int i = 0; i < detail_date.getPropertyCount(); i++)
        {
            // Keeps only the date before the "T": "YYYY-MM-DDThh:mm:ss" becomes "YYYY-MM-DD".
            String date = detail_date.getProperty(i).toString().split("T")[0];
            Ln.d("我的门票日期：" + date);
            _mDetail_Date.add(date);
        }

        detailModel.setTravelTimes(_mDetail_Date);

        // Posted after all the schedule messages, so the tip and recommendations are handled after
        // the schedule rows.
        Message msg = Message.obtain();
        msg.obj = detailModel;
        travelDetail_handler.sendMessage(msg);
    }

    /**
     * Looks up the views that ProcessDisplay and the Handlers write to, so it must run before
     * them. It runs again on every detail reply.
     */
    private void InitViewControl1()
    {
        // find all layout resource
        _mGroupOPrice = (TextView) findViewById(R.id.detail_oprice);
        _mGroupPrice = (TextView) findViewById(R.id.detail_price);
        _mGroupName = (TextView) findViewById(R.id.textview1);
        _mSupplierName = (TextView) findViewById(R.id.SupplierName);
        _mSupplierAddress = (TextView) findViewById(R.id.SupplierAddress);
        _mGroupTime = (TextView) findViewById(R.id.detail_time);
        _mGroupUserBuyNum = (TextView) findViewById(R.id.detail_buynum);
        _mGroupRefundPic = (ImageView) findViewById(R.id.detail_refundpic);
        _mGroupRefundTxt = (TextView) findViewById(R.id.detail_refundtxt);
        _mGroupTelBtn = (ImageView) findViewById(R.id.detail_tel);
        _mGroupBuyBtn = (Button) findViewById(R.id.detail_buy);
        _mGroupIntro = (TextView) findViewById(R.id.detail_intro);
        _mGroupTip = (WebView) findViewById(R.id.detail_tip);
        _mGroupDetailBtn = (RelativeLayout) findViewById(R.id.tuwen_relativelayout);
        xingping = (ImageView) findViewById(R.id.xingping);
        jiazai = (TextView) findViewById(R.id.jiazai);
        pingjialayout = (RelativeLayout) findViewById(R.id.pingjialayout);

        _mDetailBackBtn = (Button) findViewById(R.id.detail_btnback);

        _mCollectBox = findViewById(R.id.rel_detail_collect);
        // Replaces the listener set in onCreate on the same view; the behaviour is identical.
        _mDetailBackBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (fromWecome)
                {
                    ActivityUtil.startActivity(DetailPageTravelActivity.this, HCMMainActivity.class);
                }
                DetailPageTravelActivity.this.finish();
            }
        });

        _mCollectBox.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The network is checked first, then login. A user who is not logged in gets the
                // embedded login panel, and the collection is toggled only after login finishes.
                if (!UnitHelper.CheckNetWork(DetailPageTravelActivity.this))
                {
                    UToast.makeText(DetailPageTravelActivity.this, "网络无法连接,请检查网络设置!", 3000);
                    return;
                }
                else if (!HCMGlobalDataManager.getInstance().getIsLogin())
                {
                    findViewById(R.id.detail_includelogin).setVisibility(View.VISIBLE);
                    UserLoginHelper loginHelper = new UserLoginHelper(DetailPageTravelActivity.this);
                    loginHelper.setOnFinishListerner(new UserLoginProcessListener()
                    {
                        @Override
                        public void onProcessFinish()
                        {
                            findViewById(R.id.detail_includelogin).setVisibility(View.GONE);
                            ChangeCollect();
                        }
                    });
                }
                else
                {
                    ChangeCollect();
                }
            }
        });
        taocan = (TextView) findViewById(R.id.taocan);
        info_linearlayout = (LinearLayout) findViewById(R.id.info_linearlayout);
    }

    // display the product detail information
    private void ProcessDisplay(Message msg)
    {
        // Fills the page from the detail model and stores it in _DetailModel. It also decides the
        // buy button's state and text, and wires the buy, image, phone and detail-page clicks.
        AQuery aq = new AQuery((RelativeLayout) findViewById(R.id.deatil_toplayout));
        final GetProductDetailByIdModel model = (GetProductDetailByIdModel) msg.obj;
        _DetailModel = model;
        View.OnClickListener listener = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                JumpToOrderpage();
            }
        };
        _mGroupBuyBtn.setOnClickListener(listener);
        detail_img.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                Intent it = new Intent();
                // MSG_Obj is the model from the same reply; the picture URLs from getTravelInfo
                // are set on it before it is passed to the photo page.
                if (MSG_Obj != null)
                {
                    GetProductDetailByIdModel mmodel = (GetProductDetailByIdModel) MSG_Obj;
                    if (_picURlsList.size() > 0)
                    {
                        mmodel.setPicURLs(_picURlsList);
                        it.putExtra("pic", mmodel);
                        it.setClass(DetailPageTravelActivity.this, DetailPagePhotos1.class);
                        startActivity(it);
                    }
                    else
                    {
                        UToast.makeText(DetailPageTravelActivity.this, "该团购暂时无大图", Toast.LENGTH_SHORT);
                    }

                }

            }
        });
        // 是否支持退款
        _mGroupRefundPic.setVisibility(View.VISIBLE);
        _mGroupRefundTxt.setVisibility(View.VISIBLE);
        // The refund icon and text are both shown, with their content chosen by getAllowRefund.
        if (model.getAllowRefund())
        {
            _mGroupRefundPic.setImageResource(R.drawable.detail1_gou);
            _mGroupRefundTxt.setText("支持随时退款");
        }
        else
        {
            _mGroupRefundPic.setImageResource(R.drawable.refund_no);
            _mGroupRefundTxt.setText("不支持退款");
        }
        // display header image
        if (HCMGlobalDataManager.getInstance().getInCutFluxMode(this))
        {
            // In cut-flux mode the header image is not loaded and its progress bar stays hidden.
            findViewById(R.id.detail_pb).setVisibility(View.GONE);
        }
        else
        {
            findViewById(R.id.detail_pb).setVisibility(View.VISIBLE);
            // AQuery loads the big photo into the header image, with the progress view shown
            // meanwhile, memory cache on and file cache off.
            aq.id(R.id.detail_img).progress(R.id.detail_pb).image(model.getBigPhoto(), true, false, 0, -1);
        }

        // 显示原价 可能是整以及小数
        String priceString;
        // A value with a fractional part gets a trailing "0", and a whole value is shown without
        // decimals. Example: 12.5 → "12.50"; 30.0 → "30".
        if (model.getOriginalPrice() - ((int) model.getOriginalPrice().doubleValue()) > 0)
        {
            priceString = model.getOriginalPrice().toString() + "0";
        }
        else
        {
            priceString = String.valueOf(((int) model.getOriginalPrice().doubleValue()));
        }
        _mGroupOPrice.setText(priceString + "元");

        // 显示价格 可能是整 或者是浮点
        if (model.getMobilePrice().floatValue() != 0)
        {
            // The mobile price is shown when it is non-zero; otherwise the regular price is
            // formatted the same way.
            if (model.getMobilePrice() - ((int) model.getMobilePrice().doubleValue()) > 0)
            {
                priceString = model.getMobilePrice().toString() + "0";
            }
            else
            {
                priceString = String.valueOf(((int) model.getMobilePrice().doubleValue()));
            }
            _mGroupPrice.setText("￥" + priceString + "元");
        }
        else
        {
            if (model.getPrice() - ((int) model.getPrice().doubleValue()) > 0)
            {
                priceString = model.getPrice().toString() + "0";
            }
            else
            {
                priceString = String.valueOf(((int) model.getPrice().doubleValue()));
            }
            _mGroupPrice.setText("￥" + priceString + "元");
        }

        _mGroupName.setText(model.getGroupName());

        // The branch-check row and its divider are always hidden on this page.
        findViewById(R.id.relativecheck_branch).setVisibility(View.GONE);
        findViewById(R.id.dashinline1).setVisibility(View.GONE);

        // 计算截至时间 ,时间差
        Date curDate = new java.sql.Date(System.currentTimeMillis());

        // 设置按钮为购买
        if (model.getProductState() == 1)
        {
            // State 1: a close date already passed ends the sale, a pre-sale that has not started
            // shows the countdown, and otherwise buying is enabled.
            Long quot = model.getCloseDt().getTime() - curDate.getTime();
            // 如果时间已过
            if (quot < 0)
            {
                setbtnOver();
            }
            else
            {
                // 判断是否预热未开始
                if (model.getIsPreheat_UnStart() == 1)
                {
                    _mGroupBuyBtn.setText("即将开始");
                    _mGroupBuyBtn.setEnabled(false);
                    _mGroupTime.setText("团购预热中,亲稍等哦!");
                    CaculateTime(model.getStartDt());
                }
                // 可以进行购买了
                else
                {
                    _mGroupBuyBtn.setText("立即抢购");
                    _mGroupBuyBtn.setEnabled(true);

                }

            }
        }
        else
        {
            if (model.getProductState() == 2)
            {
                // State 2 always ends the sale.
                setbtnOver();
            }
            else
            {

                // 已经暂停
                if (model.getProductState() == 4 || model.getIsPreheat_Stoped() == 1)
                {
                    _mGroupBuyBtn.setBackgroundResource(R.drawable.detail_buyover);
                    _mGroupBuyBtn.setText("暂停中");
                    _mGroupBuyBtn.setEnabled(false);
                    _mGroupTime.setText("团购暂停中,亲稍等哦!");
                }
                // 判断是否预热未开始
                else if (model.getProductState() == 0 || model.getIsPreheat_UnStart() == 1)
                {
                    _mGroupBuyBtn.setText("即将开始");
                    _mGroupBuyBtn.setEnabled(false);
                    _mGroupTime.setText("团购预热中,亲稍等哦!");
                    CaculateTime(model.getStartDt());
                }
                // 结束
                else
                {
                    setbtnOver();
                }
            }
        }

        // 不可购买的状态
        if (model.getProductState() == 5)
        {
            _mGroupBuyBtn.setBackgroundResource(R.drawable.detail_buyover);
            _mGroupBuyBtn.setText("不可购买");
            _mGroupBuyBtn.setEnabled(false);
        }

        // 计算截至日期 ,显示剩余天数
        Long quot = model.getCloseDt().getTime() - curDate.getTime();
        // While the close date has not passed, the remaining whole days replace the status text
        // set above, and countdown ticks can overwrite it again. Example: 36 hours left → "1" day.
        if (quot >= 0)
        {
            Long temp = quot / 1000 / 60 / 60 / 24;
            _mGroupTime.setText("剩余" + temp.toString() + "天");
        }

        // 显示购买数量
        _mGroupUserBuyNum.setText("已有" + model.getUserBuyCount() + "人购买");

        // call provider tel number
        _mGroupTelBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // An empty phone number, for example before getTravelInfo has run, makes the tap
                // do nothing.
                if (!(TextUtils.isEmpty(_telPhone)))
                {
                    UnitHelper.ProcessCallTel(DetailPageTravelActivity.this, _telPhone);
                }
            }
        });

        // group introduce
        _mGroupIntro.setText(model.getDetails());
        // Builds a PayProductModel and hands it to the detail page only through
        // GlobalStatic._PayProductModel, not as an intent extra. BuyOver uses the close-date
        // difference computed when the page was displayed.
        _mGroupDetailBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent itt = new Intent();
                PayProductModel payProductModel = new PayProductModel();
                payProductModel.GroupId = _mGroupId;
                payProductModel.GroupTitle = _DetailModel.getGroupName();
                payProductModel.Allowrefund = _DetailModel.getAllowRefund();
                payProductModel.BuyMode = _DetailModel.getBuyMode();
                payProductModel.GroupPrice = _mGroupPrice.getText().toString();
                payProductModel.OriginalPrice = _DetailModel.getOriginalPrice().toString();
                payProductModel.IsMobilediscount = _DetailModel.getMobilePrice() != 0;
                payProductModel.MobilePrice = _DetailModel.getMobilePrice().toString();
                payProductModel.Detaildate = _mDetail_Date;
                payProductModel.IsTravel = true;
                payProductModel.BuyOver = quot < 0;
                payProductModel.CatId = _DetailModel.getCatId();
                payProductModel.GroupTypeId = -1;
                payProductModel.IsPreheat = _DetailModel.getIsPreheat_UnStart();
                payProductModel.IsStopped = _DetailModel.getIsPreheat_Stoped();
                payProductModel.ProductState = _DetailModel.getProductState();
                payProductModel.CloseDt = _DetailModel.getCloseDt();
                GlobalStatic._PayProductModel = payProductModel;
                itt.setClass(DetailPageTravelActivity.this, DetailTravelContentActivity.class);
                startActivity(itt);

                overridePendingTransition(R.animator.in_from_right, R.animator.out_to_left);
            }
        });

        // A score of 0 is shown as five stars. Scores outside 0 to 5 leave the star image
        // unchanged.
        int score = model.getAverage();

        if (score == 0)
        {
            score = 5;
        }
        switch (score)
        {
        case 1:
            xingping.setImageResource(R.drawable.xing1_big);
            break;
        case 2:
            xingping.setImageResource(R.drawable.xing2_big);
            break;
        case 3:
            xingping.setImageResource(R.drawable.xing3_big);
            break;
        case 4:
            xingping.setImageResource(R.drawable.xing4_big);
            break;
        case 5:
            xingping.setImageResource(R.drawable.xing5_big);
            break;
        case 0:
            xingping.setImageResource(R.drawable.xing5_big);
            break;
        default:
            break;

        }

        loadposition = 0;

        // The collect icon and the flag both start from the server's value for this user.
        _mIsCollect = model.getIsCollect();
        ViewGroup boxgroup = (ViewGroup) _mCollectBox;
        ImageView img = (ImageView) boxgroup.getChildAt(0);
        img.setImageResource(model.getIsCollect() ? R.drawable.detail_collected : R.drawable.detail_collect);
    }

    /**
     * Shared by every ended-sale case: disables the button and sets the ended text and background.
     */
    void setbtnOver()
    {
        _mGroupBuyBtn.setBackgroundResource(R.drawable.detail_buyover);
        _mGroupBuyBtn.setEnabled(false);
        _mGroupBuyBtn.setText("团购结束");
        _mGroupTime.setText("团购已结束,亲下次请早哦!");
    }

    /**
     * The first tick comes immediately and then every 1000 ms. A null start date leaves the
     * pre-sale text and starts no timer.
     */
    void CaculateTime(Date startDt)
    {
        if (startDt != null)
        {
            preheatStartDt = startDt;
            timer.schedule(task, 0, 1000);
        }
    }

    // change my collect status
    private void ChangeCollect()
    {
        // The dialog shown here is closed in _mCollocetHandler when the reply arrives.
        _PD.show();
        String wsdlUrl = "http://" + UnitHelper.GetServiceHead() + "/UserWebService.asmx";
        HashMap<String, Object> _WebServiceParams = new HashMap<String, Object>();
        // Sends user id 0 when not logged in; the session key is sent either way.
        _WebServiceParams.put("userId", HCMGlobalDataManager.getInstance().getIsLogin() ? HCMGlobalDataManager.getInstance().getUserId()
                : 0);
        _WebServiceParams.put("sessionKey", HCMGlobalDataManager.getInstance().getSessionKey());
        _WebServiceParams.put("productId", _mGroupId);
        // The requested state is the inverse of the current one, so each successful call toggles
        // the collection.
        if (_mIsCollect)
        {
            _WebServiceParams.put("collect", false);
        }
        else
            _WebServiceParams.put("collect", true);

        ProcessDetailDataService.ProcessCollectData(_mCollocetHandler, _WebServiceParams, wsdlUrl, "ChangeUserCollection");
    }

    // jump to order page
    private void JumpToOrderpage()
    {
        // Hides the login panel and builds a PayProductModel for the order page, including the
        // dates from getTravelInfo, which may still be null.
        findViewById(R.id.detail_includelogin).setVisibility(View.GONE);
        Intent itt = new Intent();
        PayProductModel payProductModel = new PayProductModel();
        payProductModel.GroupId = _mGroupId;
        payProductModel.GroupTitle = _DetailModel.getGroupName();
        payProductModel.Allowrefund = _DetailModel.getAllowRefund();
        payProductModel.BuyMode = _DetailModel.getBuyMode();
        payProductModel.CatId = _DetailModel.getCatId();
        payProductModel.GroupPrice = _mGroupPrice.getText().toString();
        payProductModel.IsMobilediscount = _DetailModel.getMobilePrice() != 0;
        payProductModel.MobilePrice = _DetailModel.getMobilePrice().toString();
        payProductModel.Detaildate = _mDetail_Date;
        payProductModel.IsTravel = true;
        payProductModel.GroupTypeId = -1;
        GlobalStatic._PayProductModel = payProductModel;
        // The model is passed both as the "_bean" extra and through GlobalStatic.
        itt.putExtra("_bean", payProductModel);
        itt.setClass(this, UserOrderInfroActivity.class);
        startActivity(itt);
        overridePendingTransition(R.animator.in_from_right, R.animator.out_to_left);
    }

    private void ProcessReadData(Integer groupId)
    {
        // Without a network only a toast is shown. No request is sent, so nothing else on the page
        // loads.
        if (!UnitHelper.CheckNetWork(this))
        {
            UToast.makeText(this, "网络无法连接,请检查网络设置!", 3000);
        }
        else
        {
            String wsdlUrl = "http://" + UnitHelper.GetServiceHead() + "/UserWebService.asmx";
            HashMap<String, Object> _WebServiceParams = new HashMap<String, Object>();
            _WebServiceParams.put("userId", HCMGlobalDataManager.getInstance().getUserId());
            _WebServiceParams.put("productId", groupId);
            // Processing soap request for the detail data
            ProcessDetailDataService.ProcessDetailData(_mHandler, _WebServiceParams, wsdlUrl, "GetProductDetailByIdForApp", false);
        }
    }

    /**
     * Requests the first page of four comments, one more than commentlist_handler displays, so it
     * can tell whether a "more" link is needed.
     */
    private void ProcessCommentData(Integer groupId)
    {
        RequestParams requestParams = new RequestParams();
        requestParams.put("action", "GetCommentListByProductId");
        requestParams.put("productId", groupId);
        requestParams.put("pageindex", 1);
        requestParams.put("pagesize", 4);
        requestParams.put("key", "YOUR_API_KEY");
        // The parameters are appended to the JSON service URL as the query string.
        String url = UnitHelper.GetJsonServiceUrl() + "?" + requestParams;
        HttpResponse httpResponse = new HttpResponse(this);
        httpResponse.setProgressBarEnable(false);
        httpResponse.getData(null, url, new RequestDataHandler()
        {

            @Override
            public void onSuccess(Object obj)
            {
                String jsonString = (String) obj;
                JsonGetProductComments jsonParse = new JsonGetProductComments();
                BaseJsonModel model = (BaseJsonModel) jsonParse.getParseData(jsonString);
                List<CommentInfoModel> ls = (List<CommentInfoModel>) model.getResult();
                Message msg = new Message();
                msg.obj = ls;
                commentlist_handler.sendMessage(msg);
            }

            @Override
            public void onFail(ResultModule error)
            {
                super.onFail(error);
                Message msg = new Message();
                // Failure sends the String "ERROR", which commentlist_handler turns into the
                // no-comments text through its cast failure.
                msg.obj = "ERROR";
                commentlist_handler.sendMessage(msg);
            }

        });
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        ShareSDK.stopSDK(this);
        // Cancelling here stops any further ticks from posting to preheat_handler after the
        // activity is gone.
        timer.cancel();
    }

    /**
     * 分享微信好友
     */
    private void ShareWeixinFriend()
    {
        // Shows the loading dialog, which handler closes when any of the three callbacks reports.
        _PD.show();
        Toast.makeText(this, "正在分享微信好友...", 1).show();
        // 微信好友
        Platform weixing = ShareSDK.getPlatform(this, Wechat.NAME);
        // The WeChat friend callbacks reuse the moments codes: -5 failure, 5 success, -6 cancel.
        weixing.setPlatformActionListener(new PlatformActionListener()
        {

            @Override
            public void onError(Platform platform, int action, Throwable throwable)
            {
                Message msg = new Message();
                // 分享失败的状态说明
                msg.what = -5;
                msg.obj = false;
                handler.sendMessage(msg);
            }

            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> data)
            {
                Message msg = new Message();
                msg.what = 5;
                msg.obj = true;
                handler.sendMessage(msg);
            }

            @Override
            public void onCancel(Platform platform, int action)
            {
                Message msg = new Message();
                msg.what = -6;
                msg.obj = false;
                handler.sendMessage(msg);
            }
        });
        Wechat.ShareParams sp = new Wechat.ShareParams();
        sp.setTitle(_DetailModel.getGroupName());
        sp.setShareType(Platform.SHARE_WEBPAGE);
        // The shared link carries the group product id and the URL-encoded group name; the big
        // photo is used as the preview image.
        sp.setUrl("http://m.shop.example/tuangou.aspx?i=" + _DetailModel.getGroupProductId() + "&groupname="
                + URLEncoder.encode(_DetailModel.getGroupName()));
        // 分享图片的地址
        sp.setImageUrl(_DetailModel.getBigPhoto());
        weixing.share(sp);
    }

    /**
     * 分享微信朋友圈
     */
    private void ShareWeiXin()
    {
        // Builds the same web-page share as the friend share, but sends it to WeChat Moments with
        // the codes -5, 5 and -6.
        _PD.show();
        Toast.makeText(this, "正在分享微信朋友圈...", 1).show();
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(_DetailModel.getGroupName());
        sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setUrl("http://m.shop.example/tuangou.aspx?i=" + _DetailModel.getGroupProductId() + "&groupname="
                + URLEncoder.encode(_DetailModel.getGroupName()));
        // 分享图片的地址
        sp.setImageUrl(_DetailModel.getBigPhoto());
        // 选择指定的分享方式(微信朋友圈)
        Platform weibo = ShareSDK.getPlatform(this, WechatMoments.NAME);
        weibo.setPlatformActionListener(new PlatformActionListener()
        {

            @Override
            public void onError(Platform platform, int action, Throwable throwable)
            {
                Message msg = new Message();
                // 分享失败的状态说明
                msg.what = -5;
                msg.obj = false;
                handler.sendMessage(msg);
            }

            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> data)
            {
                Message msg = new Message();
                msg.what = 5;
                msg.obj = true;
                handler.sendMessage(msg);
            }

            @Override
            public void onCancel(Platform platform, int action)
            {
                Message msg = new Message();
                msg.what = -6;
                msg.obj = false;
                handler.sendMessage(msg);
            }
        });
        weibo.share(sp);

    }

    /**
     * 分享新浪微薄
     */
    private void ShareWeiBo(String txt)
    {
        Toast.makeText(this, "正在分享新浪微博...", 1).show();
        SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
        // The post text is the user's text, a newline, the bracketed group name and the product
        // link.
        sp.setText(txt + "\n" + "【" + _DetailModel.getGroupName() + "】" + "http://m.shop.example/tuangou.aspx?i="
                + _DetailModel.getGroupProductId() + "&groupname=" + URLEncoder.encode(_DetailModel.getGroupName()));
        // 分享图片的地址
        sp.setImageUrl(_DetailModel.getBigPhoto());
        // 选择指定的分享方式(新浪微博)
        Platform weibo = ShareSDK.getPlatform(this, SinaWeibo.NAME);
        // The dialog is shown after the parameters are built, and handler closes it on any
        // callback.
        _PD.show();
        // Weibo callbacks use their own codes: -4 failure, 4 success, -6 cancel.
        weibo.setPlatformActionListener(new PlatformActionListener()
        {

            @Override
            public void onError(Platform platform, int action, Throwable throwable)
            {
                // 分享失败的状态说明
                Message msg = new Message();
                msg.what = -4;
                msg.obj = false;
                handler.sendMessage(msg);
            }

            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> data)
            {
                Message msg = new Message();
                // 分享成功的状态说明
                msg.what = 4;
                msg.obj = true;
                handler.sendMessage(msg);

            }

            @Override
            public void onCancel(Platform platform, int action)
            {
                Message msg = new Message();
                msg.what = -6;
                msg.obj = false;
                handler.sendMessage(msg);
            }
        });
        weibo.share(sp);
    }

}
