/*
 * Sends an image to a remote recognition endpoint and turns the reply into either the recognized
 * content or a short message for the user, delivered through OnTranslateListener. Known error
 * texts choose a recovery: an expired token starts a background token refresh, and a quota error
 * starts request_op, which downloads a file holding new key pairs and a version number. When that
 * version is new, the keys are written to app storage before flushed01 and flushed02 run, because
 * both read the keys back from storage to fetch fresh tokens through getAuth. Tokens are kept both
 * in FinalData_Util static fields and in app storage.
 */
package com.selvobex.quick_hoverball.Handle;

import android.util.Log;

import com.google.gson.Gson;
import com.selvobex.quick_hoverball.AD.ADSDK;
import com.selvobex.quick_hoverball.Enity.Data01;
import com.selvobex.quick_hoverball.Enity.Ocr01;
import com.selvobex.quick_hoverball.Enity.Trans_Errormsg;
import com.selvobex.quick_hoverball.QuickHoverBallApplication;
import com.selvobex.quick_hoverball.Utils.FinalData_Util;
import com.selvobex.quick_hoverball.Utils.LogUtil;
import com.youyi.yyviewsdklibrary.Dialog.util.BackgroundExecutor;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

public class BdUtils {

    /**
     * Gets the outcome of one request: on success, content holds the result; otherwise it holds a
     * message ready to show the user.
     */
    public interface OnTranslateListener {
        void result(boolean success, String content);
    }

    /**
     * Reports whether request_op stored a newer key set and started the token refreshes.
     */
    public interface OnTranslateListener02 {
        void result(boolean success);
    }

    /**
     * Posts imgs as the image form field to url. handle_json1 joins the reply; a reply carrying
     * handle_json1's error marker counts as a failure and is routed by its error_msg text. With a
     * null listener the request still runs and errors are only printed.
     */
    public static void translate01(String url, String imgs, String access_token, OnTranslateListener onTranslateListener) {
        // Connect, write and read timeouts each get 5000000*100L, which is 500,000,000.
        OkHttpUtils.post().url(url)
                .addParams("image", imgs)
                .build().connTimeOut(5000000*100L)
                .writeTimeOut(5000000*100L).readTimeOut(5000000*100L).execute(new StringCallback() {
            private String words;

            @Override
            public void onError(Call call, Exception e) {
                if (null != onTranslateListener) {
                    Log.d("测试", "测试在此出错" + e.getMessage());
                    // Transport failures end here with the same retry message, without a token
                    // refresh or key download.
                    onTranslateListener.result(false, "姿势不对，再试一次");
                }
                e.printStackTrace();
            }


            @Override
            public void onResponse(String data) {
                Log.d("图片识别", "data=" + data);
                if (null != onTranslateListener) {
                    // handle_json1 puts a line separator after each words_result entry's "words"
                    // value. If parsing fails, it returns the service's error as JSON with a fixed
                    // marker appended.
                    words = new HandleData().handle_json1(data, "words");
                    if (words.contains("快捷悬浮球0001111执行：报错了")) {
                        // The marker is removed so only the error JSON is left for Gson; the
                        // error_msg text then picks the branch below.
                        Trans_Errormsg trans_errormsg = new Gson().fromJson(words.replace("快捷悬浮球0001111执行：报错了", ""), Trans_Errormsg.class);
                        if (trans_errormsg.getError_msg().equals("Access token expired")) {
                            onTranslateListener.result(false, "TOKEN过期了，请稍后再试");
                            // The listener is answered first and the token refresh then runs on a
                            // background thread, so this request is not retried; the user has to
                            // try again.
                            flushed01();
                        } else if (trans_errormsg.getError_msg().equals("Open api qps request limit reached")) {
                            // A rate limit gets only a message; no refresh or download happens.
                            onTranslateListener.result(false, "QPS超限额，免费额度并发限制为10QP");
                        } else if (trans_errormsg.getError_msg().equals("Open api total request limit reached") ||
                                trans_errormsg.getError_msg().equals("Insufficient available quota") ||
                                trans_errormsg.getError_msg().equals("auth open api usage limit reached") ||
                                trans_errormsg.getError_msg().equals("Access token invalid or no longer valid")) {
                            // These quota and invalid-token texts start a download of the remote
                            // key file. success true means newer keys were stored and refreshes
                            // started, so a later retry may work. false means the version was
                            // unchanged or the download failed.
                            request_op(new OnTranslateListener02() {
                                @Override
                                public void result(boolean success) {
                                    if (success) {
                                        onTranslateListener.result(false, "请稍后刷新重试");
                                    } else {
                                        onTranslateListener.result(false, "请求总量超限额！！！");
                                    }
                                }
                            });
                        } else {
                            // Any other error text gets a generic message and also refreshes the
                            // picture token.
                            onTranslateListener.result(false, "有错误.请稍后重试");
                            flushed01();
                        }
                    } else {
                        // On success, content is the joined recognized text, one entry per line.
                        onTranslateListener.result(true, words);
                    }
                }
            }
        });

    }


    /**
     * Sends the same request as translate01, but a successful reply is passed on as raw JSON, and
     * error paths refresh the ocr token through flushed02 instead of flushed01.
     */
    public static void ocr01(String url, String imgs, OnTranslateListener onTranslateListener) {
        OkHttpUtils.post().url(url)
                .addParams("image", imgs)
                .build().connTimeOut(5000000*100L)
                .writeTimeOut(5000000*100L).readTimeOut(5000000*100L).execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                if (null != onTranslateListener) {
                    Log.d("测试", "测试在此出错" + e.getMessage());
                    onTranslateListener.result(false, "姿势不对，再试一次");
                }
                e.printStackTrace();
            }


            @Override
            public void onResponse(String data) {
                Log.d("图片识物", "data=" + data);
                if (null != onTranslateListener) {
                    try {
                        // Success is judged by parsing the reply and reading the first result
                        // entry. Any exception there, including one for a reply without results,
                        // sends the reply down the error path. Callers get the raw JSON, not the
                        // parsed object.
                        Ocr01 ocr01 = new Gson().fromJson(data, Ocr01.class);
                        Log.d("测试", "图片识物" + ocr01.getResult().get(0));
                        onTranslateListener.result(true, data);
                    } catch (Exception e) {
                        // The reply is read as an error object and routed by the same error texts
                        // as in translate01.
                        Trans_Errormsg trans_errormsg = new Gson().fromJson(data, Trans_Errormsg.class);
                        if (trans_errormsg.getError_msg().equals("Access token expired")) {
                            onTranslateListener.result(false, "TOKEN过期了，请稍后再试");
                            flushed02();
                        } else if (trans_errormsg.getError_msg().equals("Open api qps request limit reached")) {
                            onTranslateListener.result(false, "QPS超限额，免费额度并发限制为10QP");
                        } else if (trans_errormsg.getError_msg().equals("Open api total request limit reached") ||
                                trans_errormsg.getError_msg().equals("Insufficient available quota") ||
                                trans_errormsg.getError_msg().equals("auth open api usage limit reached") ||
                                trans_errormsg.getError_msg().equals("Access token invalid or no longer valid")) {
                            request_op(new OnTranslateListener02() {
                                @Override
                                public void result(boolean success) {
                                    if (success) {
                                        onTranslateListener.result(false, "请稍后刷新重试");
                                    } else {
                                        onTranslateListener.result(false, "请求总量超限额！！！");
                                    }
                                }
                            });
                        } else {
                            onTranslateListener.result(false, "有错误.请稍后重试");
                            flushed02();
                        }
                    }
                }
            }
        });
    }


    /**
     * Fetches a new picture token with the stored pic_ident_ak and pic_ident_sk. getAuth does
     * blocking network I/O, so it runs on BackgroundExecutor and this method returns at once. The
     * token goes into FinalData_Util.pic_identif_token and into app storage under
     * "pic_identif_token"; if getAuth fails, null is stored in both.
     */
    public static void flushed01() {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                FinalData_Util.pic_identif_token = BdUtils.getAuth(QuickHoverBallApplication.getInstance().getStringData("pic_ident_ak")
                        , QuickHoverBallApplication.getInstance().getStringData("pic_ident_sk"));
                QuickHoverBallApplication.getInstance().setStringData("pic_identif_token", FinalData_Util.pic_identif_token);
            }
        });


    }

    /**
     * Same as flushed01 for the ocr key pair, writing FinalData_Util.ocr_identif_token and
     * "ocr_identif_token". The log line only records whether a token came back.
     */
    public static void flushed02() {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                FinalData_Util.ocr_identif_token = BdUtils.getAuth(QuickHoverBallApplication.getInstance().getStringData("ocr_ident_ak")
                        , QuickHoverBallApplication.getInstance().getStringData("ocr_ident_sk"));
                Log.d("测试", "图片识物" + (FinalData_Util.ocr_identif_token != null));
                QuickHoverBallApplication.getInstance().setStringData("ocr_identif_token", FinalData_Util.ocr_identif_token);
            }
        });

    }

    /**
     * 获取权限token
     *
     * @return access_token，失败时返回null
     */
    public static String getAuth(String app_key, String secret_key) {
        // 获取token地址
        String auth_url = FinalData_Util.bd_host + "/oauth/2.0/token?grant_type=client_credentials&client_id="
                + app_key + "&client_secret=" + secret_key;
        String result;
        try {
            URL realUrl = new URL(auth_url);
            // 打开和URL之间的连接
            HttpURLConnection connection = (HttpURLConnection) realUrl.openConnection();
            // A blocking GET with the client_credentials grant and both keys as query parameters;
            // on Android it cannot run on the main thread, which is why flushed01 and flushed02
            // call it from BackgroundExecutor.
            connection.setRequestMethod("GET");
            connection.connect();
            // 获取所有响应头字段
            Map<String, List<String>> map = connection.getHeaderFields();
            // 遍历所有的响应头字段
            for (String key : map.keySet()) {
                // Headers go to standard error only and do not affect the result.
                System.err.println(key + "--->" + map.get(key));
            }
            // 定义 BufferedReader输入流来读取URL的响应
            BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            String line;
            result = "";
            while ((line = in.readLine()) != null) {
                result += line;
            }
            in.close();
            JSONObject jsonObject = new JSONObject(result);
            // getString throws when the reply has no access_token, for example an error reply; the
            // catch below then ends in null, as do bad URLs and connection failures.
            return jsonObject.getString("access_token");
        } catch (Exception e) {
            System.err.printf("获取token失败！");
            e.printStackTrace(System.err);

        }
        return null;
    }


    /**
     * 获取最新data01
     */
    private static void request_op(OnTranslateListener02 onTranslateListener2) {
        // The downloaded file is saved as data01.xy in the app's internal files directory; the URL
        // is built from ADSDK.HOST and ADSDK.appFlag.
        String cache_Path = QuickHoverBallApplication.getContext().getFilesDir().getAbsolutePath();
        final String url = ADSDK.HOST + "/" + ADSDK.appFlag + "/data01.txt";
        LogUtil.d("下载链接", "url:" + url);
        Log.d("下载链接", "url" + url);
        OkHttpUtils
                .get()
                .url(url)
                .build()
                .execute(new FileCallBack(cache_Path, "data01.xy") {
                    @Override
                    public void onError(Call call, Exception error) {
                        LogUtil.d("下载链接", "远程文件不存在");
                        if (null != onTranslateListener2) {
                            // A failed download reports false, so callers show the total-quota
                            // message.
                            onTranslateListener2.result(false);
                        }

                    }


                    @Override
                    public void inProgress(float progress, long total) {
                    }

                    @Override
                    public void onResponse(File file) {
                        if (null != file) {
                            // readTxt stops adding lines once it holds 960 or more characters, so
                            // a longer file reaches Gson cut at a line boundary.
                            String json = HandleData.readTxt(QuickHoverBallApplication.getContext(), file.getAbsolutePath());
                            LogUtil.d("下载链接", "readFileToString:" + json.length());
                            Data01 data01 = new Gson().fromJson(json, Data01.class);
                            Integer super_version = QuickHoverBallApplication.getInstance().getIntegerData("super_version");

                            // If the file is null or parses to null, the listener is never called.
                            if (null != data01) {
                                // Example: with a stored super_version of 3 and a file version of
                                // 3, the result is false and nothing is stored. A file version of
                                // 4 stores the four keys and version 4, refreshes both tokens and
                                // reports true.
                                if (data01.getSuper_version() == super_version) {
                                    onTranslateListener2.result(false);
                                } else {
                                    // The keys must be written before flushed01 and flushed02 run,
                                    // because those background tasks read them back from app
                                    // storage.
                                    QuickHoverBallApplication.getInstance().setStringData("pic_ident_ak", data01.getPic_ident_ak());
                                    QuickHoverBallApplication.getInstance().setStringData("pic_ident_sk", data01.getPic_ident_sk());
                                    QuickHoverBallApplication.getInstance().setStringData("ocr_ident_ak", data01.getOcr_ident_ak());
                                    QuickHoverBallApplication.getInstance().setStringData("ocr_ident_sk", data01.getOcr_ident_sk());
                                    QuickHoverBallApplication.getInstance().setIntegerData("super_version", data01.getSuper_version());
                                    //这儿刷新
                                    flushed01();
                                    flushed02();
                                    onTranslateListener2.result(true);
                                }

                            }
                        }

                    }
                });
    }






}
