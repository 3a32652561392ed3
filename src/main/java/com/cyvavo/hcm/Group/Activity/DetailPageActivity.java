/*
 * Shows one group-buy product's detail page and lets the user buy, collect, share, and browse its
 * reviews and recommendations. onCreate wires the click handlers that need no product data, reads
 * the product id and asks a web service for the detail. The reply reaches _mHandler, which binds
 * views in InitViewControl1 and fills them in ProcessDisplay. It then starts the review and
 * recommendation requests, whose replies land in their own Handlers. ProcessDisplay stores the
 * parsed model in _DetailModel, which the buy, detail and share actions read later, so those
 * actions depend on a successful load. Review callbacks, the one-second preheat Timer and share
 * callbacks post Messages to Handlers, so view changes happen on the main thread.
 */
package com.cyvavo.hcm.Group.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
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
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Every Handler field below is built by the no-argument Handler constructor while the activity is
 * being constructed, so each one handles its messages on the main thread and may touch views.
 */
public class DetailPageActivity extends BaiDuStatisticsActivity {

  /**
   * Product id from the "groupid" extra, 0 when the extra is absent. It is sent with the detail,
   * collect, review and recommendation requests and passed to the branch, review and order
   * screens.
   */
  private Integer _mGroupId;
  private ScrollView _mScrollView;
  private TextView _mGroupName, _mSupplierName, _mSupplierAddress;
  private TextView _mGroupOPrice, _mGroupPrice, _mGroupTime, _mGroupUserBuyNum;
  private TextView _mGroupRefundTxt, _mGroupIntro;
  private WebView _mGroupTip;
  private ImageView _mGroupRefundPic, _mGroupTelBtn;
  private Button _mGroupBuyBtn;
  private Button _mDetailBackBtn;
  private View _mCollectBox;

  /**
   * Current collect state. It starts from the server's flag in ProcessDisplay and changes only on
   * replies in _mCollocetHandler; ChangeCollect sends its negation.
   */
  private Boolean _mIsCollect = false;
  private RelativeLayout _mGroupDetailBtn;

  /**
   * Set by ProcessDisplay from a successful reply. The buy, detail, share and more-reviews actions
   * read it, so they need a finished load.
   */
  private GetProductDetailByIdModel _DetailModel;
  private ProgressDialog _PD;
  /**
   * Raw obj of the detail reply, kept even when it is the "Error" string, which is why the image
   * click casts it inside a try.
   */
  private Object MSG_Obj;
  private WebView contentweb;

  private ImageView detail_img;

  private TextView dianji;
  private TextView dianji2;

  private RelativeLayout pingjialayout;
  private ListView commentlist;

  private TextView tuangoujianjie;
  private TextView xiangce;

  private TextView jiazai;

  private static int loadposition;

  private TextView taocan;

  private Bitmap imgShare;

  /**
   * Replaced by the review reply; it holds at most the four items ProcessCommentData1 asks for.
   */
  private List<CommentInfoModel> commentinfomodel = new ArrayList<CommentInfoModel>();;

  private ImageView xingping;

  /**
   * True when the "fromWelcome" extra is set; back then starts the main activity before finishing.
   */
  boolean fromWecome;
  /**
   * Set when the product has a nonzero mobile price; both order models built below copy it.
   */
  private Boolean isMobileDiscountBoolean = false;
  /**
   * Receives the review result from ProcessCommentData1: either the string "Error" or the parsed
   * list.
   */
  Handler commentlist_handler = new Handler() {

    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      // Failure is signalled by the "Error" string in obj; any other obj is treated as the review
      // list.
      if (msg.obj.equals("Error")) {
        jiazai.setText("还没有评价记录哦");
        return;
      }
      // Any exception in here, such as obj not being a list, is swallowed and leaves the review
      // section as it was.
      try {
        commentinfomodel = (List<CommentInfoModel>) msg.obj;
        if (!commentinfomodel.isEmpty() && commentinfomodel.size() > 0) {
          LinearLayout commentlist = (LinearLayout) findViewById(R.id.commentlayout);
          int counter = commentinfomodel.size();
          // At most three reviews are added. The request asks for four per page, so a size above
          // three means more exist. For example, four items give three rows plus the more link,
          // while two items give two rows and hide the link.
          if (counter > 3) {
            counter = 3;
          }

          for (int i = 0; i < counter; i++) {
            loadposition = i;
            DetailPageCommentListItem commentitem = new DetailPageCommentListItem(DetailPageActivity.this,
                commentinfomodel.get(i));
            commentlist.addView(commentitem);
          }
          if (commentinfomodel.size() > 3) {
            jiazai.setVisibility(View.VISIBLE);
            jiazai.setText("查看更多评论");
            jiazai.setOnClickListener(new OnClickListener() {

              @Override
              public void onClick(View v) {
                // The review screen gets the product id and the supplier id. The supplier id comes
                // from _DetailModel, which was set before the review request started.
                Intent intent = new Intent(DetailPageActivity.this, GroupCommentActivity.class);
                intent.putExtra("groupid", _mGroupId);
                intent.putExtra("supplierId", _DetailModel.getSupplierId());
                startActivity(intent);
              }
            });

          } else {
            jiazai.setVisibility(View.GONE);
          }
        } else {
          jiazai.setText("还没有评价记录哦");
        }
      } catch (Exception e) {
      }

    }
  };

  /**
   * Receives the recommendation result from ProcessRecommendData.
   */
  Handler recommendlist_handler = new Handler() {

    @Override
    public void handleMessage(Message msg) {
      try {
        List<RecommendInfoModel> model = (List<RecommendInfoModel>) msg.obj;
        if (model.size() > 0) {
          findViewById(R.id.tuijian).setVisibility(View.VISIBLE);
          LinearLayout recommendlist = (LinearLayout) findViewById(R.id.recommendlayout);
          // Adds at most four of the up to ten items requested; each item view is given
          // DetailPageActivity.class along with its model.
          for (int i = 0; i < 4 && i < model.size(); i++) {

            DetailPageRecommendListItem commentitem = new DetailPageRecommendListItem(DetailPageActivity.this,
                model.get(i), DetailPageActivity.class);
            recommendlist.addView(commentitem);
          }
        } else {
          // An empty list shows a network-error dialog and hides the recommendation section.
          UnitHelper.SimpleOKDialog(DetailPageActivity.this, "通知", "网络请求错误");
          findViewById(R.id.tuijian).setVisibility(View.GONE);
        }
        super.handleMessage(msg);
      } catch (Exception e) {
        // Any exception, including a failed cast when obj is not a list, hides the section without
        // a message.
        findViewById(R.id.tuijian).setVisibility(View.GONE);
      }
    }

  };

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Paired with ShareSDK.stopSDK in onDestroy.
    ShareSDK.initSDK(this); // 集成sharesdk
    this.overridePendingTransition(R.animator.in_from_right, R.animator.out_to_left);
    setContentView(R.layout.activity_detailpage1);

    // Only listeners that don't need product data are set here. Views filled from the reply are
    // looked up later, in InitViewControl1.
    SetClickListeners();

    // The extras are read before ProcessReadData because the request and later screens use
    // _mGroupId.
    _mGroupId = getIntent().getIntExtra("groupid", 0);
    fromWecome = getIntent().getBooleanExtra("fromWelcome", false);
    // Loading dialog used by the collect request: ChangeCollect shows it and _mCollocetHandler
    // cancels it.
    _PD = UnitHelper.GetLoadingProgressDialog(this);
    // 有了该ID之后 就请求网络服务啦
    ProcessReadData(_mGroupId);

  }

  void SetClickListeners() {
    dianji = (TextView) findViewById(R.id.textview5);
    dianji2 = (TextView) findViewById(R.id.textview6);
    tuangoujianjie = (TextView) findViewById(R.id.detail_intro);
    xiangce = (TextView) findViewById(R.id.xiangce);
    detail_img = (ImageView) findViewById(R.id.detail_img);

    dianji.setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(View v) {
        // Expanding raises the intro limit to 100 lines and swaps which toggle is visible;
        // collapsing returns it to 5 lines.
        tuangoujianjie.setMaxLines(100);
        dianji.setVisibility(View.INVISIBLE);
        dianji2.setVisibility(View.VISIBLE);
      }
    });
    dianji2.setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(View v) {
        tuangoujianjie.setMaxLines(5);
        dianji.setVisibility(View.VISIBLE);
        dianji2.setVisibility(View.INVISIBLE);
      }
    });

    detail_img.setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(View arg0) {

        // Does nothing until a detail reply has arrived. If that reply was the "Error" string, the
        // cast fails and the click is ignored.
        if (MSG_Obj != null) {
          Intent it = new Intent();

          GetProductDetailByIdModel model;
          try {
            model = (GetProductDetailByIdModel) MSG_Obj;
          } catch (Exception e) {
            return;
          }
          // The whole model goes to the photo screen only when it has at least one picture URL;
          // otherwise a short toast says there is no large image.
          if (model.getPicURLs() != null && model.getPicURLs().size() > 0) {
            it.putExtra("pic", model);
            it.setClass(DetailPageActivity.this, DetailPagePhotos1.class);
            startActivity(it);
          } else {
            UToast.makeText(DetailPageActivity.this, "该团购暂时无大图", Toast.LENGTH_SHORT);
          }
        }
      }
    });

    findViewById(R.id.rel_detail_share).setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        View vView = findViewById(R.id.detail_share_rl);
        // Toggles the platform chooser: GONE becomes VISIBLE, and any other state, INVISIBLE
        // included, becomes GONE.
        vView.setVisibility(vView.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
      }
    });

    ((RelativeLayout) findViewById(R.id.detail_sina_share)).setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // Weibo first opens a text panel instead of sharing at once; ShareWeiBo runs only from
        // that panel's share button, with the typed text.
        findViewById(R.id.detail_share_context).setVisibility(View.VISIBLE);
        findViewById(R.id.detail_share_rl).setVisibility(View.GONE);
      }
    });

    ((RelativeLayout) findViewById(R.id.detail_share_rl)).setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(View v) {
        // Tapping the chooser's background closes it; the text panel below behaves the same way.
        findViewById(R.id.detail_share_rl).setVisibility(View.GONE);
      }
    });

    ((RelativeLayout) findViewById(R.id.detail_share_context)).setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(View v) {
        findViewById(R.id.detail_share_context).setVisibility(View.GONE);
      }
    });

    ((Button) findViewById(R.id.detail_share_ct_share)).setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(View v) {
        // ShareWeiBo reads the name, id and photo from _DetailModel, so this needs a loaded
        // product.
        ShareWeiBo(((EditText) findViewById(R.id.detail_share_ct_txt)).getText().toString());
      }
    });

    ((Button) findViewById(R.id.detail_share_ct_cancel)).setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        View vView = findViewById(R.id.detail_share_rl);
        vView.setVisibility(View.GONE);
        findViewById(R.id.detail_share_context).setVisibility(View.GONE);
      }
    });

    ((RelativeLayout) findViewById(R.id.detail_qq_share)).setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {

        // This button starts the Moments share, while detail_mm_friend_share starts the friend
        // share.
        ShareWeiXin();
      }
    });

    ((RelativeLayout) findViewById(R.id.detail_mm_friend_share)).setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        ShareWeixinFriend();
      }
    });

    View backView = findViewById(R.id.detail_btnback);
    if (backView != null) {
      backView.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
          // Same back behaviour as onKeyDown: when opened from the welcome flow, start the main
          // activity, then finish.
          if (fromWecome) {
            ActivityUtil.startActivity(DetailPageActivity.this, HCMMainActivity.class);
          }
          finish();
        }
      });
    }
  }

  /*
   * 监听
   */
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Acts only on the first back event, not key repeats; other keys and repeats get the default
    // handling.
    if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
      if (fromWecome) {
        ActivityUtil.startActivity(this, HCMMainActivity.class);
      }
      this.finish();
      return true;
    }
    return super.onKeyDown(keyCode, event);

  }

  /**
   * Looks up the views that ProcessDisplay fills. _mHandler calls this first on success and
   * failure alike, so these fields are set before ProcessDisplay uses them.
   */
  private void InitViewControl1() {
    _mScrollView = (ScrollView) findViewById(R.id.detail_sview);
    _mGroupOPrice = (TextView) findViewById(R.id.detail_oprice);
    _mGroupPrice = (TextView) findViewById(R.id.detail_price);
    // When GlobalStatic.ScreenWidth is 480 or less, both price labels get smaller text.
    if (GlobalStatic.ScreenWidth <= 480) {
      _mGroupOPrice.setTextSize(20);
      _mGroupPrice.setTextSize(22);
    }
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
    contentweb = (WebView) findViewById(R.id.contentlist);
    _mGroupDetailBtn = (RelativeLayout) findViewById(R.id.tuwen_relativelayout);
    xingping = (ImageView) findViewById(R.id.xingping);
    jiazai = (TextView) findViewById(R.id.jiazai);
    pingjialayout = (RelativeLayout) findViewById(R.id.pingjialayout);

    _mCollectBox = (View) DetailPageActivity.this.findViewById(R.id.rel_detail_collect);
    _mCollectBox.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // Collecting needs a network connection and a logged-in user.
        if (!UnitHelper.CheckNetWork(DetailPageActivity.this)) {
          UToast.makeText(DetailPageActivity.this, "网络无法连接,请检查网络设置!", 3000);
          return;
        }
        if (HCMGlobalDataManager.getInstance().getIsLogin()) {
          ChangeCollect();
        } else {
          // When not logged in, the embedded login view is shown. After the login helper reports
          // finish, it is hidden and the collect change is sent.
          findViewById(R.id.detail_includelogin).setVisibility(View.VISIBLE);
          UserLoginHelper loginHelper = new UserLoginHelper(DetailPageActivity.this);
          loginHelper.setOnFinishListerner(new UserLoginProcessListener() {
            @Override
            public void onProcessFinish() {
              findViewById(R.id.detail_includelogin).setVisibility(View.GONE);
              ChangeCollect();
            }
          });
        }
      }
    });
    taocan = (TextView) findViewById(R.id.taocan);
  }

  /**
   * Fills every product view from msg.obj, which must be a GetProductDetailByIdModel. It also sets
   * _DetailModel, _mIsCollect and the buy button state, and finally hides the loading layout.
   */
  private void ProcessDisplay(Message msg) {
    RelativeLayout toplayout = (RelativeLayout) findViewById(R.id.deatil_toplayout);
    AQuery aq = new AQuery(toplayout);

    final GetProductDetailByIdModel model = (GetProductDetailByIdModel) msg.obj;
    final Date closeDt;
    // Stored before the listeners below are set, because they read _DetailModel when clicked.
    _DetailModel = model;

    OnClickListener listener = new OnClickListener() {
      @Override
      public void onClick(View v) {
        JumpToUserInfro();
      }
    };

    _mGroupBuyBtn.setOnClickListener(listener);
    _mGroupBuyBtn.setOnClickListener(listener);

    // In reduced-data mode the big photo is not loaded and its progress bar is hidden; otherwise
    // AQuery loads the photo with that bar as its progress view.
    if (HCMGlobalDataManager.getInstance().getInCutFluxMode(this)) {
      findViewById(R.id.detail_pb).setVisibility(View.GONE);
    } else {
      findViewById(R.id.detail_pb).setVisibility(View.VISIBLE);
      aq.id(R.id.detail_img).progress(R.id.detail_pb).image(model.getBigPhoto(), true, false, 0, -1);
    }
    String priceString = null;
    // A price with a fraction shows two decimals and a whole price shows none: 12.5 gives "12.50"
    // and 12.0 gives "12". The same rule formats the mobile and normal prices below.
    if (model.getOriginalPrice() - model.getOriginalPrice().intValue() > 0) {
      DecimalFormat df = new DecimalFormat("0.00");
      priceString = df.format(model.getOriginalPrice()).toString();
    } else {
      priceString = String.valueOf(model.getOriginalPrice().intValue());
    }
    _mGroupOPrice.setText(priceString + "元");

    // A nonzero mobile price replaces the normal price in the label and marks the mobile discount.
    if (model.getMobilePrice().floatValue() != 0) {
      isMobileDiscountBoolean = true;

      if (model.getMobilePrice() - model.getMobilePrice().intValue() > 0) {
        DecimalFormat df = new DecimalFormat("0.00");
        priceString = df.format(model.getMobilePrice()).toString();
      } else {
        priceString = String.valueOf(model.getMobilePrice().intValue());
      }
      _mGroupPrice.setText("￥" + priceString + "元");
    } else {
      if (model.getPrice() - model.getPrice().intValue() > 0) {
        DecimalFormat df = new DecimalFormat("0.00");
        priceString = df.format(model.getPrice()).toString();
      } else {
        priceString = String.valueOf(model.getPrice().intValue());
      }
      _mGroupPrice.setText("￥" + priceString + "元");
    }

    _mGroupName.setText(model.getGroupName());
    _mSupplierName.setText(model.getSupplierName());
    // Only when the map flag is 1 does the address show and open the map screen. The supplier name
    // reaches that screen through GlobalStatic.
    if (model.getIsShowMap() == 1) {
      _mSupplierAddress.setText(model.getSupplierAddress());
      _mSupplierAddress.setOnClickListener(new OnClickListener() {

        @Override
        public void onClick(View v) {
          GlobalStatic.BaiduSupplierName = model.getSupplierName();
          ActivityUtil.startActivity(DetailPageActivity.this, SupplierAddressLoc.class, "address", model
              .getSupplierAddress());
        }
      });
    } else {
      _mSupplierAddress.setText("");
    }

    // Time checks compare the close date with now, in milliseconds.
    java.sql.Date curDate = new java.sql.Date(System.currentTimeMillis());
    // Button state by product state: 1 depends on the close time and the unstarted flag; 2 is
    // over; 4 or the stopped flag pauses; 0 or the unstarted flag counts down to the start;
    // anything else is over. State 1 is tested first, so its own unstarted check is needed there.
    if (model.getProductState() == 1) {
      closeDt = model.getCloseDt();
      Long quot = closeDt.getTime() - curDate.getTime();

      // A state-1 product past its close time is shown as ended.
      if (quot < 0) {
        setbtnOver();
      } else {
        if (model.getIsPreheat_UnStart() == 1) {
          _mGroupBuyBtn.setText("即将开始");
          _mGroupBuyBtn.setEnabled(false);
          _mGroupTime.setText("团购预热中,亲稍等哦!");
          // Starts the per-second countdown; preheat_handler enables the button once the start
          // time passes.
          CaculateTime(model.getStartDt());
        } else {
          _mGroupBuyBtn.setText("立即抢购");
          _mGroupBuyBtn.setEnabled(true);
        }
      }

    } else if (model.getProductState() == 2) {
      setbtnOver();
    } else if (model.getProductState() == 4 || model.getIsPreheat_Stoped() == 1) {
      _mGroupBuyBtn.setBackgroundResource(R.drawable.detail_buyover);
      _mGroupBuyBtn.setText("暂停中");
      _mGroupBuyBtn.setEnabled(false);
      _mGroupTime.setText("团购暂停中,亲稍等哦!");
    } else if (model.getProductState() == 0 || model.getIsPreheat_UnStart() == 1) {
      _mGroupBuyBtn.setText("即将开始");
      _mGroupBuyBtn.setEnabled(false);
      _mGroupTime.setText("团购预热中,亲稍等哦!");
      CaculateTime(model.getStartDt());
    } else {
      setbtnOver();
    }

    // State 5 overrides whichever branch ran above, and preheat_handler also leaves the button
    // disabled for it.
    if (model.getProductState() == 5) {
      _mGroupBuyBtn.setBackgroundResource(R.drawable.detail_buyover);
      _mGroupBuyBtn.setText("不可购买");
      _mGroupBuyBtn.setEnabled(false);
    }

    // Recomputed after the branches, so whenever the close time is still ahead, this day count
    // replaces their time text, and a running countdown overwrites it on its next tick. Example:
    // 200,000,000 ms left gives 200,000 s, then 3,333 min, then 55 h, then 2 days.
    Long quot = model.getCloseDt().getTime() - curDate.getTime();
    Long temp;
    if (quot >= 0) {
      temp = ((quot / 1000) / 60) / 60 / 24; // 剩余的天数
      _mGroupTime.setText("剩余" + temp.toString() + "天");
    }

    _mGroupUserBuyNum.setText("已有" + model.getUserBuyCount() + "人购买");
    // Products that allow refunds show the refund icon and text; otherwise both switch to the
    // no-refund version.
    if (model.getAllowRefund()) {
      _mGroupRefundPic.setVisibility(View.VISIBLE);
      _mGroupRefundTxt.setVisibility(View.VISIBLE);
    } else {
      _mGroupRefundPic.setImageResource(R.drawable.refund_no);
      _mGroupRefundTxt.setText("不支持退款");
    }

    View relativecheck_branch = findViewById(R.id.relativecheck_branch);
    // The branch row appears only when the supplier has branches; otherwise the row and its
    // divider are hidden.
    if (model.getBranchCount() > 0) {
      relativecheck_branch.setVisibility(View.VISIBLE);
      relativecheck_branch.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
          ActivityUtil.startActivity(DetailPageActivity.this, SupplierBranch.class, "productid", _mGroupId);
        }
      });
    } else {
      relativecheck_branch.setVisibility(View.GONE);
      findViewById(R.id.dashinline1).setVisibility(View.GONE);
    }

    _mGroupTelBtn.setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(View v) {
        // Dials the supplier phone from the model captured here.
        UnitHelper.ProcessCallTel(DetailPageActivity.this, model.getSupplierTel());
      }
    });

    _mGroupIntro.setText(model.getDetails());
    // The string "anyType{}" is treated as an absent value, here and for the package below.
    if (model.getTip() != null && !model.getTip().equals("anyType{}")) {
      String tip = model.getTip();
      // Old-format tips get a line break after each full-width semicolon and are wrapped in a gray
      // font tag.
      if (model.getIsOldTip()) {
        tip = tip.replace("；", "；<br/>");
        tip = " <font color=\"#525252\">" + tip + "</font> ";
      }
      _mGroupTip.loadDataWithBaseURL(null, tip, "text/html", "UTF-8", null);
      setWebScale(_mGroupTip);

    }

    String data = null;

    // When the package is absent, its title and view are hidden and the load below receives null
    // data.
    if (model.getGroupPackage().equals("anyType{}")) {
      taocan.setVisibility(View.GONE);
      contentweb.setVisibility(View.GONE);
    } else {
      data = model.getGroupPackage();

    }

    contentweb.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);
    setWebScale(contentweb);

    // Builds an order model and hands it to the detail screen through GlobalStatic rather than the
    // Intent. BuyOver uses the close-time gap measured when the page was shown, not at click time.
    _mGroupDetailBtn.setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(View v) {
        Intent itt = new Intent();
        PayProductModel payProductModel = new PayProductModel();
        payProductModel.GroupId = _mGroupId;
        payProductModel.GroupTypeId = _DetailModel.getGroupTypeId();
        payProductModel.BuyMode = _DetailModel.getBuyMode();
        payProductModel.OriginalPrice = _DetailModel.getOriginalPrice().toString();
        payProductModel.GroupPrice = _DetailModel.getPrice().toString();
        payProductModel.GroupTitle = _DetailModel.getGroupName();
        payProductModel.BuyOver = quot < 0 ? true : false;
        payProductModel.Allowrefund = _DetailModel.getAllowRefund();
        payProductModel.IsMobilediscount = isMobileDiscountBoolean;
        payProductModel.MobilePrice = _DetailModel.getMobilePrice().toString();
        payProductModel.CatId = _DetailModel.getCatId();
        payProductModel.IsPreheat = _DetailModel.getIsPreheat_UnStart();
        payProductModel.IsStopped = _DetailModel.getIsPreheat_Stoped();
        payProductModel.CloseDt = _DetailModel.getCloseDt();
        payProductModel.ProductState = _DetailModel.getProductState();

        // The next screen reads this static model, so it must be set before startActivity.
        GlobalStatic._PayProductModel = payProductModel;
        itt.setClass(DetailPageActivity.this, DetailContentActivity.class);
        startActivity(itt);
        overridePendingTransition(R.animator.in_from_right, R.animator.out_to_left);
      }
    });

    Ln.e("model.getAverage(): " + model.getAverage());
    // An average of 0 is shown as five stars. Values 1 to 5 pick the matching image, and any other
    // value leaves the image unchanged.
    int score = model.getAverage();
    if (score == 0) {
      score = 5;
    }
    switch (score) {
    case 0:
      xingping.setImageResource(R.drawable.xing5_big);
      break;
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
    }
    loadposition = 0;
    _mIsCollect = model.getIsCollect();
    // The first child of the collect box is its icon; here it reflects the server's collect flag.
    ImageView img = (ImageView) ((ViewGroup) _mCollectBox).getChildAt(0);
    img.setImageResource(model.getIsCollect() ? R.drawable.detail_collected : R.drawable.detail_collect);

    // Hidden only here, so on a failed load or with no network the loading layout stays visible.
    RelativeLayout layout = (RelativeLayout) findViewById(R.id.detail_loadinglayout);
    layout.setVisibility(View.GONE);
  }

  /**
   * Ended state: the over background, a disabled button and the ended text.
   */
  void setbtnOver() {
    _mGroupBuyBtn.setBackgroundResource(R.drawable.detail_buyover);
    _mGroupBuyBtn.setEnabled(false);
    _mGroupBuyBtn.setText("团购结束");
    _mGroupTime.setText("团购已结束,亲下次请早哦!");
  }

  /**
   * Schedules the single task with no delay and a one-second period, and only when a start date is
   * given. A TimerTask can be scheduled only once, so this can run at most once per activity.
   */
  void CaculateTime(Date startDt) {
    if (startDt != null) {
      preheatStartDt = startDt;
      timer.schedule(task, 0, 1000);
    }
  }

  Date preheatStartDt;

  /**
   * Handles each Timer tick (what 1) on the main thread.
   */
  Handler preheat_handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {

      if (msg.what == 1) {
        // Once the start time arrives, it stops the timer and enables buying unless the state is
        // 5. The time text keeps its last value.
        long diff = preheatStartDt.getTime() - (new Date()).getTime();
        if (diff <= 0) {
          timer.cancel();
          if (_DetailModel.getProductState() != 5) {
            _mGroupBuyBtn.setText("立即抢购");
            _mGroupBuyBtn.setEnabled(true);
          }
          return;
        }
        // Splits the remaining milliseconds into units. For example, 90,061,000 ms gives 1 day, 1
        // hour, 1 minute and 1 second; the day part is left out when it is 0.
        long days = diff / (1000 * 60 * 60 * 24);
        long hours = (diff - days * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
        long minutes = (diff - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60)) / (1000 * 60);
        long secs = (diff - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60) - minutes * (1000 * 60)) / 1000;

        String txtString = "";
        if (days > 0) {
          txtString = "距离开始时间 " + days + "天" + hours + "小时" + minutes + "分钟" + secs + "秒";
        } else {
          txtString = "距离开始时间 " + hours + "小时" + minutes + "分钟" + secs + "秒";
        }
        _mGroupTime.setText(txtString);
      }
      super.handleMessage(msg);
    }
  };

  /**
   * Created with the activity and cancelled in onDestroy or when the countdown ends.
   */
  Timer timer = new Timer();
  /**
   * Runs on the Timer's background thread, so it only posts a message and leaves view changes to
   * preheat_handler.
   */
  TimerTask task = new TimerTask() {
    @Override
    public void run() {
      Message message = new Message();
      message.what = 1;
      preheat_handler.sendMessage(message);
    }
  };

  /**
   * Maps density 120, 160 and 240 to the close, medium and far default zoom; other densities keep
   * the WebView default.
   */
  void setWebScale(WebView webView) {
    WebSettings settings = webView.getSettings();
    if (GlobalStatic.DensityDpi == 120) {
      settings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
    } else if (GlobalStatic.DensityDpi == 160) {
      settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
    } else if (GlobalStatic.DensityDpi == 240) {
      settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
    }
  }

  /**
   * Reply handler for ChangeCollect; it closes the loading dialog first, whatever the result.
   */
  private Handler _mCollocetHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      _PD.cancel();
      // Any obj other than the "Error" string is read as the server result. Code 1 means now
      // collected, 2 means removed, and other positive codes leave the state alone. The server
      // message is toasted for every non-error reply.
      if (msg.obj != "Error") {
        PublicResultModel model = (PublicResultModel) msg.obj;
        if (model.getCode() > 0) {
          ImageView img = (ImageView) ((ViewGroup) _mCollectBox).getChildAt(0);
          if (model.getCode() == 1) {
            _mIsCollect = true;
            img.setImageResource(R.drawable.detail_collected);
          } else if (model.getCode() == 2) {
            _mIsCollect = false;
            img.setImageResource(R.drawable.detail_collect);
          }
        }
        UToast.makeText(DetailPageActivity.this, model.getMessage(), 0);
      }
    }
  };

  /**
   * Requests the opposite of the current collect state; the dialog shown here is closed by
   * _mCollocetHandler.
   */
  private void ChangeCollect() {
    _PD.show();
    String wsdlUrl = "http://" + UnitHelper.GetServiceHead() + "/UserWebService.asmx";
    HashMap<String, Object> _WebServiceParams = new HashMap<String, Object>();
    // Sends user id 0 when no one is logged in.
    _WebServiceParams.put("userId", HCMGlobalDataManager.getInstance().getIsLogin() ? HCMGlobalDataManager
        .getInstance().getUserId() : 0);
    _WebServiceParams.put("sessionKey", HCMGlobalDataManager.getInstance().getSessionKey());
    _WebServiceParams.put("productId", _mGroupId);
    if (_mIsCollect) {
      _WebServiceParams.put("collect", false);
    } else {
      _WebServiceParams.put("collect", true);
    }
    // The reply is delivered through _mCollocetHandler.
    ProcessDetailDataService.ProcessCollectData(_mCollocetHandler, _WebServiceParams, wsdlUrl, "ChangeUserCollection");
  }

  /**
   * Builds the order model and sends it as the "_bean" extra and also through GlobalStatic.
   * GroupPrice is the displayed label text, so it carries the currency prefix and unit suffix.
   * MobilePrice is set only with a mobile discount.
   */
  private void JumpToUserInfro() {
    findViewById(R.id.detail_includelogin).setVisibility(View.GONE);
    Intent itt = new Intent();
    PayProductModel payProductModel = new PayProductModel();
    payProductModel.GroupId = _mGroupId;
    payProductModel.GroupTitle = _DetailModel.getGroupName();
    payProductModel.Allowrefund = _DetailModel.getAllowRefund();
    payProductModel.BuyMode = _DetailModel.getBuyMode();
    payProductModel.GroupPrice = _mGroupPrice.getText().toString();
    payProductModel.IsMobilediscount = isMobileDiscountBoolean;
    if (payProductModel.IsMobilediscount) {
      payProductModel.MobilePrice = String.valueOf(_DetailModel.getMobilePrice());
    }
    payProductModel.GroupTypeId = _DetailModel.getGroupTypeId();
    payProductModel.CatId = _DetailModel.getCatId();

    itt.putExtra("_bean", payProductModel);
    itt.setClass(this, UserOrderInfroActivity.class);
    GlobalStatic._PayProductModel = payProductModel;

    startActivity(itt);
    overridePendingTransition(R.animator.in_from_right, R.animator.out_to_left);
  }

  /**
   * Reply handler for ProcessReadData. Views are bound first in every case. On success the page is
   * filled, the share icon shown, and the review and recommendation requests started, in that
   * order, since the more-reviews link reads _DetailModel.
   */
  private Handler _mHandler = new Handler() {

    @Override
    public void handleMessage(Message msg) {
      InitViewControl1();
      MSG_Obj = msg.obj;
      // An "Error" reply gives only a toast: the loading layout stays, and no review or
      // recommendation request is made.
      if (msg.obj.equals("Error")) {

        UToast.makeText(DetailPageActivity.this, "加载数据错误，请稍后重试", 1);
      } else {
        ProcessDisplay(msg);
        ((ImageView) findViewById(R.id.detail_share)).setVisibility(View.VISIBLE);
        ProcessCommentData1(_mGroupId);

        ProcessRecommendData(_mGroupId);

      }
    }
  };

  /**
   * Without a network, only a toast appears and no request is made. _mHandler handles both a
   * parsed model and the "Error" string.
   */
  private void ProcessReadData(Integer groupId) {
    if (!UnitHelper.CheckNetWork(this)) {
      UToast.makeText(this, "网络无法连接,请检查网络设置!", 3000);
    } else {
      String wsdlUrl = "http://" + UnitHelper.GetServiceHead() + "/UserWebService.asmx";
      HashMap<String, Object> _WebServiceParams = new HashMap<String, Object>();
      _WebServiceParams.put("userId", HCMGlobalDataManager.getInstance().getUserId());
      _WebServiceParams.put("productId", groupId);
      ProcessDetailDataService.ProcessDetailData(_mHandler, _WebServiceParams, wsdlUrl, "GetProductDetailByIdForApp",
          false);
    }
  }

  /**
   * Asks the JSON service for the first page of four reviews. Success parses the JSON and posts
   * the result list to commentlist_handler; failure posts "Error".
   */
  private void ProcessCommentData1(Integer groupId) {
    RequestParams requestParams = new RequestParams();
    requestParams.put("action", "GetCommentListByProductId");
    requestParams.put("productId", groupId);

    requestParams.put("pageindex", 1);
    requestParams.put("pagesize", 4);
    requestParams.put("key", "YOUR_API_KEY");
    // 请求数据的Url
    String url = UnitHelper.GetJsonServiceUrl() + "?" + requestParams;
    HttpResponse httpResponse = new HttpResponse(this);
    // No progress bar is shown for this background load.
    httpResponse.setProgressBarEnable(false);
    httpResponse.getData(null, url, new RequestDataHandler() {
      @Override
      public void onSuccess(Object obj) {
        // 请求结果为json字符串

        String jsonString = (String) obj;
        JsonGetProductComments jsonParse = new JsonGetProductComments();
        // getParseData returns a BaseJsonModel whose result is taken to be the review list.
        BaseJsonModel model = (BaseJsonModel) jsonParse.getParseData(jsonString);
        List<CommentInfoModel> ls = (List<CommentInfoModel>) model.getResult();
        Message msg = new Message();
        msg.obj = ls;
        commentlist_handler.sendMessage(msg);
      }

      @Override
      public void onFail(ResultModule error) {
        super.onFail(error);
        // 请求出错
        Message msg = new Message();
        msg.obj = "Error";
        commentlist_handler.sendMessage(msg);
      }
    });
  }

  /**
   * Value type for one recommended product. Equality and hashing cover all five fields, and a null
   * string equals only null.
   */
  public static class RecommendInfoModel {

    String ProductName;
    String ProductOriginalPrice;
    String ProductSalePrice;
    int ProductId;
    /**
     * Defaults to 1 when not set.
     */
    int ProductType = 1;

    /**
     * Lets a subclass refuse equality; equals checks that the other side accepts this one, which
     * keeps equality symmetric.
     */
    public boolean canEqual(Object other) {
      return other instanceof RecommendInfoModel;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this)
        return true;
      if (!(o instanceof RecommendInfoModel))
        return false;
      RecommendInfoModel other = (RecommendInfoModel) o;
      if (!other.canEqual(this))
        return false;
      String this$ProductName = getProductName();
      String other$ProductName = other.getProductName();
      if (this$ProductName == null ? other$ProductName != null : !this$ProductName.equals(other$ProductName))
        return false;
      String this$ProductOriginalPrice = getProductOriginalPrice();
      String other$ProductOriginalPrice = other.getProductOriginalPrice();
      if (this$ProductOriginalPrice == null ? other$ProductOriginalPrice != null : !this$ProductOriginalPrice
          .equals(other$ProductOriginalPrice))
        return false;
      String this$ProductSalePrice = getProductSalePrice();
      String other$ProductSalePrice = other.getProductSalePrice();
      if (this$ProductSalePrice == null ? other$ProductSalePrice != null : !this$ProductSalePrice
          .equals(other$ProductSalePrice))
        return false;
      if (getProductId() != other.getProductId())
        return false;
      if (getProductType() != other.getProductType())
        return false;
      return true;
    }

    @Override
    public int hashCode() {
      // Each field folds into the result as result*59+part, with null strings adding 0. Example:
      // three null strings, id 0 and type 1 give 59, 3481, 205379, 12117361, then 714924300.
      int PRIME = 59;
      int result = 1;
      String $ProductName = getProductName();
      result = result * PRIME + ($ProductName == null ? 0 : $ProductName.hashCode());
      String $ProductOriginalPrice = getProductOriginalPrice();
      result = result * PRIME + ($ProductOriginalPrice == null ? 0 : $ProductOriginalPrice.hashCode());
      String $ProductSalePrice = getProductSalePrice();
      result = result * PRIME + ($ProductSalePrice == null ? 0 : $ProductSalePrice.hashCode());
      result = result * PRIME + getProductId();
      result = result * PRIME + getProductType();
      return result;
    }

    @Override
    public String toString() {
      return "DetailPageActivity.RecommendInfoModel(ProductName=" + getProductName() + ", ProductOriginalPrice="
          + getProductOriginalPrice() + ", ProductSalePrice=" + getProductSalePrice() + ", ProductId="
          + getProductId() + ", ProductType=" + getProductType() + ")";
    }

    public String getProductName() {
      return this.ProductName;
    }

    public String getProductOriginalPrice() {
      return this.ProductOriginalPrice;
    }

    public String getProductSalePrice() {
      return this.ProductSalePrice;
    }

    public int getProductId() {
      return this.ProductId;
    }

    public int getProductType() {
      return this.ProductType;
    }

    public void setProductName(String ProductName) {
      this.ProductName = ProductName;
    }

    public void setProductOriginalPrice(String ProductOriginalPrice) {
      this.ProductOriginalPrice = ProductOriginalPrice;
    }

    public void setProductSalePrice(String ProductSalePrice) {
      this.ProductSalePrice = ProductSalePrice;
    }

    public void setProductId(int ProductId) {
      this.ProductId = ProductId;
    }

    public void setProductType(int ProductType) {
      this.ProductType = ProductType;
    }
  }

  /**
   * Uses V3_GetRecommendProductList with the city id from shared preferences and asks for page 1
   * of 10; replies go to recommendlist_handler.
   */
  private void ProcessRecommendData(Integer groupId) {
    if (!UnitHelper.CheckNetWork(this)) {
      UToast.makeText(this, "网络无法连接,请检查网络设置!", 3000);
    } else {
      String wsdlUrl = "http://" + UnitHelper.GetServiceHead() + "/UserWebService.asmx";
      HashMap<String, Object> _WebServiceParams = new HashMap<String, Object>();
      _WebServiceParams.put("groupId", groupId);
      _WebServiceParams.put("cityId", HCMGlobalDataManager.getInstance().getCityIdBySharedPreferences(this));
      _WebServiceParams.put("pagesize", 10);
      _WebServiceParams.put("pageindex", 1);
      ProcessDetailDataService.ProcessRecommendData(recommendlist_handler, _WebServiceParams, wsdlUrl,
          "V3_GetRecommendProductList", false);
    }
  }

  /**
   * Share results arrive here by code. 7, 5 and 4 are success for WeChat friend, Moments and
   * Weibo, and their negatives are failure. -6 is a Weibo cancel, which closes the panels without
   * a toast. Every case hides both share panels, and obj is never read.
   */
  Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      View vView = findViewById(R.id.detail_share_rl);
      View vView1 = findViewById(R.id.detail_share_context);
      switch (msg.what) {
      case 7:// 微信好友
        Toast.makeText(DetailPageActivity.this, "分享微信好友成功", Toast.LENGTH_LONG).show();
        vView.setVisibility(View.GONE);
        vView1.setVisibility(View.GONE);
        break;
      case 5:// 微信朋友圈
        Toast.makeText(DetailPageActivity.this, "分享微信朋友圈成功", Toast.LENGTH_LONG).show();
        vView1.setVisibility(View.GONE);
        vView.setVisibility(View.GONE);
        break;
      case 4:// 新浪微博
        Toast.makeText(DetailPageActivity.this, "分享新浪微博成功", Toast.LENGTH_LONG).show();
        vView.setVisibility(View.GONE);
        vView1.setVisibility(View.GONE);
        break;
      case -7:// 微信好友
        Toast.makeText(DetailPageActivity.this, "分享微信好友失败", Toast.LENGTH_LONG).show();
        vView.setVisibility(View.GONE);
        vView1.setVisibility(View.GONE);
        break;
      case -5:// 微信朋友圈
        Toast.makeText(DetailPageActivity.this, "分享微信朋友圈失败", Toast.LENGTH_LONG).show();
        vView1.setVisibility(View.GONE);
        vView.setVisibility(View.GONE);
        break;
      case -4:// 新浪微博
        Toast.makeText(DetailPageActivity.this, "分享新浪微博失败", Toast.LENGTH_LONG).show();
        vView.setVisibility(View.GONE);
        vView1.setVisibility(View.GONE);
        break;
      case -6:// 取消新浪微博
        vView.setVisibility(View.GONE);
        vView1.setVisibility(View.GONE);
        break;
      }
    }
  };

  /**
   * Needs _DetailModel. A WeChat cancel is reported as failure (-7), the same as an error.
   */
  private void ShareWeixinFriend() {
    UToast.makeText(this, "正在分享微信好友...", Toast.LENGTH_LONG);

    Platform weixing = ShareSDK.getPlatform(this, Wechat.NAME);

    // Each share call sets a fresh listener on the platform object before sharing.
    weixing.setPlatformActionListener(new PlatformActionListener() {
      @Override
      public void onError(Platform arg0, int arg1, Throwable arg2) {
        Message msg = new Message();
        msg.what = -7;
        msg.obj = false;
        handler.sendMessage(msg);
      }

      @Override
      public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
        Message msg = new Message();
        msg.what = 7;
        msg.obj = true;
        handler.sendMessage(msg);

      }

      @Override
      public void onCancel(Platform arg0, int arg1) {
        Message msg = new Message();
        msg.what = -7;
        msg.obj = false;
        handler.sendMessage(msg);

      }
    });

    Wechat.ShareParams sp = new Wechat.ShareParams();

    sp.setTitle(_DetailModel.getGroupName());
    sp.setShareType(4);
    // The link carries the product id and the name, URL-encoded with the one-argument encode,
    // which uses the platform default charset.
    String str = "http://m.groupbuy.example/tuangou.aspx?i=" + _DetailModel.getGroupProductId() + "&groupname="
        + URLEncoder.encode(_DetailModel.getGroupName());
    sp.setUrl(str);
    sp.setImageUrl(_DetailModel.getBigPhoto());
    weixing.share(sp);
  }

  /**
   * Same flow as ShareWeixinFriend but through the Moments platform, with codes 5 and -5.
   */
  private void ShareWeiXin() {
    Toast.makeText(this, "正在分享微信朋友圈...", Toast.LENGTH_LONG).show();
    Platform weixing = ShareSDK.getPlatform(this, WechatMoments.NAME);

    weixing.setPlatformActionListener(new PlatformActionListener() {

      @Override
      public void onError(Platform arg0, int arg1, Throwable arg2) {
        Message msg = new Message();
        msg.what = -5;
        msg.obj = arg1;
        handler.sendMessage(msg);
      }

      @Override
      public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
        Message msg = new Message();
        msg.what = 5;
        msg.obj = true;
        handler.sendMessage(msg);

      }

      @Override
      public void onCancel(Platform arg0, int arg1) {
        Message msg = new Message();
        msg.what = -5;
        msg.obj = false;
        handler.sendMessage(msg);

      }
    });

    WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
    sp.setTitle(_DetailModel.getGroupName());
    sp.setShareType(4);
    String str = "http://m.groupbuy.example/tuangou.aspx?i=" + _DetailModel.getGroupProductId() + "&groupname="
        + URLEncoder.encode(_DetailModel.getGroupName());
    sp.setUrl(str);
    sp.setImageUrl(_DetailModel.getBigPhoto());
    weixing.share(sp);
  }

  /**
   * Shares the typed text, the bracketed product name and the product link as one post. A cancel
   * posts -6, which closes the panels silently.
   */
  private void ShareWeiBo(String txt) {
    UToast.makeText(this, "正在分享新浪微博...", Toast.LENGTH_LONG);

    SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
    sp.setTitle(_DetailModel.getGroupName());
    sp.setText(txt + "\n" + "【" + _DetailModel.getGroupName() + "】"
        + "http://m.groupbuy.example/tuangou.aspx?i=" + _DetailModel.getGroupProductId() + "&groupname="
        + URLEncoder.encode(_DetailModel.getGroupName()));
    sp.setImageUrl(_DetailModel.getBigPhoto());

    Platform weibo = ShareSDK.getPlatform(this, SinaWeibo.NAME);
    weibo.setPlatformActionListener(new PlatformActionListener() {
      @Override
      public void onError(Platform arg0, int arg1, Throwable arg2) {
        Message msg = new Message();
        msg.what = -4;
        msg.obj = false;
        handler.sendMessage(msg);
      }

      @Override
      public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
        Message msg = new Message();
        msg.what = 4;
        msg.obj = true;
        handler.sendMessage(msg);
      }

      @Override
      public void onCancel(Platform arg0, int arg1) {
        // 取消新浪微博登陆
        Message msg = new Message();
        msg.what = -6;
        msg.obj = false;
        handler.sendMessage(msg);
      }
    });
    weibo.share(sp);

  }

  /**
   * Stops the countdown and removes any queued tick, so preheat_handler won't touch views after
   * destroy; then it releases ShareSDK.
   */
  @Override
  protected void onDestroy() {
    super.onDestroy();
    timer.cancel();
    preheat_handler.removeMessages(1);
    ShareSDK.stopSDK(this);
  }

}
