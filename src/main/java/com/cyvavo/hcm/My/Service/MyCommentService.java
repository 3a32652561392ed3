/*
 * Runs comment work on new threads, each stored in the shared static ProcessThread.
 * ProcessCommentData fetches a list parsed by WebSiteHelper.GetUnCommentList and posts it, or the
 * string "Error", straight to the caller's Handler. ProcessUploadCommentPic compresses the given
 * image files and posts them Base64-encoded as a form to the comment upload URL. It reports the
 * outcome as a HandlerData sent through the mHandler from HttpRequestService; that HandlerData
 * wraps the caller's RequestDataHandler, the result model and any error.
 */
package com.cyvavo.hcm.My.Service;

import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.Log;

import com.cyvavo.hcm.BaseHelper.HCMGlobalDataManager;
import com.cyvavo.hcm.BaseHelper.UnitHelper;
import com.cyvavo.hcm.BaseHelper.WebSiteHelper;
import com.cyvavo.hcm.Http.HandlerData;
import com.cyvavo.hcm.Http.HttpRequestService;
import com.cyvavo.hcm.Http.RequestDataHandler;
import com.cyvavo.hcm.Http.ResultModule;
import com.cyvavo.hcm.My.Model.GetUnCommentListModel;
import com.cyvavo.hcm.common.Model.ReturnResultModel;
import com.cyvavo.hcm.util.Ln;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class MyCommentService extends HttpRequestService {

    /**
     * Both methods overwrite this, so it only ever references the latest worker thread.
     */
    private static Thread ProcessThread = null;
    private static Thread processRefundThread = null;

    @SuppressWarnings("unchecked")
    public static void ProcessCommentData(final int msgtype, final Handler hd, final HashMap<String, Object> params, final String url, final String methodName) {
        ProcessThread = new Thread(new Runnable() {
            public void run() {
                try {
                    Object answer = WebSiteHelper.GetWebSerrviceRespone(url, methodName, params);
                    if (!answer.equals(null)) {
                        List<GetUnCommentListModel> mymodel = WebSiteHelper.GetUnCommentList(answer);
                        Message msg = hd.obtainMessage(msgtype);
                        msg.obj = mymodel;
                        msg.sendToTarget();
                    }
                } catch (Exception e) {
                    // Success and failure share msgtype, so the receiver tells them apart by
                    // msg.obj being a list or the string "Error".
                    Log.d("我的消费券处理线程错误", e.toString());
                    Message msg = hd.obtainMessage(msgtype);
                    msg.obj = "Error";
                    msg.sendToTarget();
                }
            }
        });
        ProcessThread.start();
    }

    public static void ProcessUploadCommentPic(final int commentID, final int productId, final List<String> imageFiles, String orderCode, final RequestDataHandler dataHandler)
    {
        ProcessThread = new Thread(new Runnable() {
            public void run() {
                // Stays null unless an exception is caught, and is handed to the receiver
                // alongside mymodel either way.
                ResultModule errModule = null;
                ReturnResultModel mymodel = new ReturnResultModel();
                try {
                    List<byte[]> imgBtyes = new ArrayList<byte[]>();
                    // Paths that don't exist on disk are skipped without notice, so a list of only
                    // missing files sends no request.
                    for (String item : imageFiles) {
                        File file = new File(item);
                        if (file.exists()) {
                            imgBtyes.add(UnitHelper.CompressImage(item));
                        }
                    }
                    // With no readable images nothing is posted, and mymodel goes back with its
                    // code never set.
                    if(imgBtyes.size()>0)
                    {
                        String UploadURl = UnitHelper.GetCommentUploadServiceUrl();
                        HttpPost httpRequest = new HttpPost(UploadURl);
                        List<NameValuePair> params = new ArrayList<NameValuePair>();
                        for(int i=0; i<imgBtyes.size(); i++)
                        {
                            String photoStr = Base64.encodeToString(imgBtyes.get(i), Base64.DEFAULT);
                            // Images become form fields photoData0, photoData1 and so on in list
                            // order, each value being the Base64 text with the character "0" in
                            // front.
                            params.add(new BasicNameValuePair("photoData"+i, "0" +photoStr));
                        }
                        // The user id comes from the global data singleton at the moment the
                        // thread runs.
                        params.add(new BasicNameValuePair("userId", HCMGlobalDataManager.getInstance().getUserId().toString()));
                        params.add(new BasicNameValuePair("commentId", String.valueOf(commentID)));
                        params.add(new BasicNameValuePair("photoType", "0"));
                        params.add(new BasicNameValuePair("productId", String.valueOf(productId)));
                        httpRequest.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));

                        HttpResponse response = new DefaultHttpClient().execute(httpRequest);
                        // Only an HTTP 200 sets a code; any other status leaves mymodel as
                        // constructed and errModule null.
                        if (response.getStatusLine().getStatusCode() == 200)
                        {
                            String strresult = EntityUtils.toString(response.getEntity());
                            Ln.e(strresult);
                            // Success is judged from the body text: any reply containing the
                            // Chinese word for "error" gives code -1, anything else gives 1.
                            if(!strresult.contains("错误"))
                            {
                                mymodel.setCode(1);
                            }
                            else
                                mymodel.setCode(-1);
                        }
                    }

                } catch (Exception e) {
                    Ln.e("上傳評論圖片添加评论处理失败" + e.toString());
                    errModule = new ResultModule();
                    errModule.error = "添加评论处理失败";
                    errModule.code = -1;
                }
                // Reached after success, after a skipped upload and after a caught exception, so
                // the caller's handler hears back in each of those cases.
                HandlerData data = new HandlerData(dataHandler, mymodel, errModule);
                Message msg = mHandler.obtainMessage();
                msg.obj = data;
                msg.sendToTarget();
            }
        });
        ProcessThread.start();
    }
}
