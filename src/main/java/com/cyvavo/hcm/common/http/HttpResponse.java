/*
 * Runs GET and POST requests through one shared AsyncHttpClient and turns each response into an
 * object of a requested class with ResponseTools, or keeps the raw text when no class is given.
 * getData first checks GlobalDataCache under a hash of the URL unless refresh is enabled; postData
 * always goes to the network and never caches. Results reach the caller through
 * RequestDataHandler.onSuccess, and failures reach onFail with code -1 when there is no network or
 * -2 for transport or parse failures. Per-request state lives in instance fields that the
 * asynchronous callbacks read later, so the setters must be called before getData or postData, and
 * a new request replaces that state.
 */
package com.cyvavo.hcm.common.http;

import android.content.Context;

import com.cyvavo.hcm.AppException;
import com.cyvavo.hcm.BaseHelper.UnitHelper;
import com.cyvavo.hcm.common.GlobalStatic;
import com.cyvavo.hcm.common.http.async.AsyncHttpClient;
import com.cyvavo.hcm.common.http.async.AsyncHttpResponseHandler;
import com.cyvavo.hcm.common.http.async.RequestParams;
import com.cyvavo.hcm.util.AppInfoUtil;
import com.cyvavo.hcm.util.Ln;
import com.cyvavo.hcm.util.SdCardUtil;
import com.cyvavo.hcm.widget.ProgressDialogUtil;

import java.io.File;
import java.io.FileOutputStream;

public class HttpResponse {
    /**
     * Static, so every instance shares it, and the user agent set by any constructor applies to
     * all later requests.
     */
    private static AsyncHttpClient client = new AsyncHttpClient();
    Context mContext;
    /**
     * Evaluated once, when the class loads.
     */
    public static final String SERVER_URL = UnitHelper.GetServiceHead();
    /**
     * Hash of the URL for GET or of the params string for POST; GET uses it to read and write
     * GlobalDataCache.
     */
    String key;// global data cache mapping key
    String url;// request url
    /**
     * Reset to null at the start of each request; afterwards it holds the parsed object or the raw
     * response string.
     */
    Object obj;// requeset data object
    RequestParams params;// post data arguments
    /**
     * When null, the raw response string is delivered instead of a parsed object.
     */
    Class cls;// the class type object need parse wrapped
    // use interface to callback
    RequestDataHandler mRequestDataListener = null;

    boolean saveSdcardEnable = true;// default open

    /**
     * When true, getData skips the cache lookup and always fetches from the network.
     */
    boolean refreshEnable = false;

    /**
     * Controls both showing the dialog before a network request and cancelling it on every
     * completion path.
     */
    boolean progressBarEnable = true;

    /**
     * Only the GET path stores results; POST results are never cached even when this is true.
     */
    boolean dataCacheEnable = false;

    /**
     * Hidden so that instances get a Context, which the network check and the progress dialog both
     * use.
     */
    private HttpResponse() {

    }

    public HttpResponse(Context context) {
        mContext = context;
        client.setUserAgent("HCM-Android/" + AppInfoUtil.getAppVersionCode(mContext));
    }

    /**
     * On a cache hit, onSuccess runs synchronously on the caller's thread, with no dialog and no
     * network check.
     */
    private void handleData() {
        // if data cache exists, and need not refresh
        if (GlobalDataCache.getShare(key) != null && !refreshEnable) {
            Ln.i("global cache has it ");// global cache hasit
            obj = GlobalDataCache.getShare(key);
            mRequestDataListener.onSuccess(obj);
        }
        // whether network is connected
        else {
            if (UnitHelper.CheckNetWork(mContext)) {
                requestGetHttpData();
            } else {
                // Reports code -1 at once, before any dialog is shown, so nothing needs
                // cancelling.
                sendNoNetError();
            }
        }
    }

    private void requestGetHttpData() {
        // set progress bar waitting
        if (progressBarEnable) {
            ProgressDialogUtil.show(mContext);
        }
        Ln.v("--------------------- request url --------------------- ");
        Ln.e(url);
        Ln.v("-------------------------------------------------------");

        try {
            // The handler's callbacks run after this call returns and read url, cls, key and the
            // listener at that later time.
            client.get(url, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    // parse data
                    handleSuccessData(content);

                }

                @Override
                public void onFailure(Throwable error, String content) {
                    super.onFailure(error, content);
                    // The dialog is cancelled before the listener is told, so the listener may
                    // show its own UI.
                    if (progressBarEnable) {
                        ProgressDialogUtil.cancel();
                    }
                    sendDontKnowError();
                }
            });
        } catch (Exception e) {
            // Catches only exceptions raised while issuing the request; errors inside the
            // asynchronous callbacks are not caught here.
            Ln.e("出錯了：url" + this.url + "  Message: " + e.getMessage());
        }
    }

    /**
     * 将String写入到文件
     *
     * @param fileName    文件名
     * @param fileContent 欲写入的内容
     * @throws AppException
     */
    @SuppressWarnings("unused")
    private void writeFileToSD(String fileName, String fileContent)
            throws AppException {
        // 获得SD信息
        if (!SdCardUtil.sdCardEnabled()) {
            // With no usable SD card the method returns without writing anything and without
            // throwing.
            Ln.d("TestFile==SD card is not avaiable/writeable right now.");
        } else {
            try {
                String pathName = GlobalStatic.DATA_STORE;
                // Plain concatenation: DATA_STORE plus "report" gives DATA_STORE + "report.log",
                // so the file lands inside the directory only if DATA_STORE ends with a separator.
                String fileNames = pathName + fileName + ".log";
                File path = new File(pathName);
                File file = new File(fileNames);

                if (!path.exists()) {
                    Ln.d("TestFile==Create the path:" + pathName);
                    // mkdir creates only the last directory level; missing parents make it fail
                    // and the stream open below throw.
                    path.mkdir();
                }

                if (!file.exists()) {
                    Ln.d("TestFile==Create the file:" + fileName);
                    file.createNewFile();
                }
                // Opened without append, so any existing content is replaced.
                FileOutputStream stream = new FileOutputStream(file);
                String s = fileContent;
                // Encodes with the platform default charset.
                byte[] buf = s.getBytes();
                stream.write(buf);
                stream.close();
            } catch (Exception e) {
                Ln.e("TestFile==Error on writeFilToSD.");
                // Every failure, including I/O errors, is rethrown wrapped through
                // AppException.run.
                throw AppException.run(e);
            }
        }
    }

    // parse the response, cache it if enabled, and notify the listener
    protected void handleSuccessData(String content) {
        // parse data
        try {
            if (cls != null) {
                // A parse failure throws AppException, which leaves obj null and is reported below
                // as code -2.
                obj = ResponseTools.readResult(cls, content);
            } else {
                obj = content;
            }
        } catch (AppException e) {
            e.printStackTrace();
            obj = null;
        }
        // A parser that returns null is treated the same as a parse failure.
        if (obj != null) {
            if (dataCacheEnable) {
                // Cached under the URL-hash key, so a later getData for the same URL returns this
                // object whatever class it asks for.
                GlobalDataCache.putShare(key, this.obj);
            }
            // The listener runs before the dialog is cancelled below.
            mRequestDataListener.onSuccess(obj);

        } else {
            Ln.e("maybe parse error");
            sendDontKnowError();
        }
        if (progressBarEnable) {
            ProgressDialogUtil.cancel();
        }

    }

    private void sendNoNetError() {
        com.cyvavo.hcm.Http.ResultModule model = new com.cyvavo.hcm.Http.ResultModule();
        // Code -1 marks a missing network connection.
        model.code = -1;
        mRequestDataListener.onFail(model);

    }

    private void sendDontKnowError() {
        com.cyvavo.hcm.Http.ResultModule model = new com.cyvavo.hcm.Http.ResultModule();
        // Code -2 covers transport failures and unparsable or null results alike.
        model.code = -2;
        mRequestDataListener.onFail(model);
    }

    public void setProgressBarEnable(boolean progressBarEnable) {
        this.progressBarEnable = progressBarEnable;
    }

    public void setRefreshEnable(boolean refreshEnable) {
        this.refreshEnable = refreshEnable;
    }

    public void setSaveSdcardEnable(boolean saveSdcardEnable) {
        this.saveSdcardEnable = saveSdcardEnable;
    }

    public void setDataCacheEnable(boolean dataCacheEnable) {
        this.dataCacheEnable = dataCacheEnable;
    }

    /**
     * Description: 如果Cls 为空，则返回服务器数据
     *
     * @param url
     * @param paramsGet
     */
    public void postData(Class Cls, String url, RequestParams paramsGet,
                         RequestDataHandler requestDataListener) {
        this.url = url;
        this.params = paramsGet;
        this.cls = Cls;
        this.mRequestDataListener = requestDataListener;
        // /初始化参数
        this.obj = null;
        // Computed so getKey reports it, although no shown POST code reads or writes the cache
        // with it.
        key = String.valueOf(this.params.toString().hashCode());
        // Without a listener the request is only logged and never sent.
        if (mRequestDataListener != null) {
            requestPostData();
        } else {
            Ln.e("no RequestDataHandler");
        }
    }

    private void requestPostData() {
        if (UnitHelper.CheckNetWork(mContext)) {
            handlePostData();
        } else {
            sendNoNetError();
        }

    }

    private void handlePostData() {
        if (progressBarEnable) {
            ProgressDialogUtil.show(mContext);
        }


        Ln.v("--------------------- post url --------------------- ");
        // Printed in query-string form for logging only; client.post sends params in the request
        // body.
        Ln.d(url + "?" + params.toString());
        Ln.v("-------------------------------------------------------");
        // post data
        client.post(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                Ln.i("post data result " + content);
                handleSuccessDataForPost(content);
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                System.out.println("post result error " + error.toString());
                if (progressBarEnable) {
                    ProgressDialogUtil.cancel();
                }
                sendDontKnowError();

            }
        });
    }

    /**
     * Same as handleSuccessData except that it never writes GlobalDataCache.
     */
    protected void handleSuccessDataForPost(String content) {
        try {
            if (cls != null) {
                obj = ResponseTools.readResult(cls, content);
            } else {
                obj = content;
            }
        } catch (AppException e) {
            e.printStackTrace();
            obj = null;
        }
        if (obj != null) {
            mRequestDataListener.onSuccess(obj);

        } else {
            Ln.e("maybe parse error");
            sendDontKnowError();
        }
        if (progressBarEnable) {
            ProgressDialogUtil.cancel();
        }
    }

    /**
     * Description:get json data from cache or web
     */
    public void getData(Class clazz, String url, RequestDataHandler listener) {
        this.mRequestDataListener = listener;
        this.cls = clazz;
        this.url = url;

        this.obj = null;
        // Same URL, same key: cached entries are found by URL alone, not by the requested class.
        key = String.valueOf(this.url.hashCode());

        if (mRequestDataListener != null) {
            handleData();
        } else {
            Ln.e(this.getClass().getName() + "No RequestDataHandler");
        }

    }

    public Object getObj(String... keyStrings) {
        return null;
    }

    // get the request result cached key
    public String getKey() {
        return key;
    }

    /**
     * Deletes every file in DATA_STORE whose name contains fileName anywhere, e.g. "2" matches
     * both "2.log" and "12.log".
     */
    public void deleteRubbishFile(String fileName) {
        File file = new File(GlobalStatic.DATA_STORE);
        File[] files = file.listFiles();
        // listFiles returns null when the directory does not exist
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.getName().contains(fileName)) {
                // Return value is ignored, so a file that cannot be deleted is skipped silently.
                f.delete();
            }
        }
    }
}
