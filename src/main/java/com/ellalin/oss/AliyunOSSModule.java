/*
 * Gives React Native callers access to Alibaba Cloud OSS: initOSSClient builds a client whose
 * credential provider fetches temporary credentials from JS, and uploadObject and downloadObject
 * move files between local paths and bucket objects. When the SDK needs credentials, the provider
 * emits an "OSS_TOKEN" event and blocks, polling every 200 ms, until JS answers through
 * updateToken; the volatile isUpdateToken flag and updateTokenData are shared between those two
 * threads. Upload and download first check the local path, then run asynchronously, and their
 * callbacks resolve the promise with a map of "code" and "message". Failures are resolved too,
 * never rejected, with codes from -4095 to -4100, -4096 as the fallback, or a numeric service
 * code.
 */
package com.ellalin.oss;

import android.support.annotation.Nullable;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AliyunOSSModule extends ReactContextBaseJavaModule
{
  private final static String TAG = "AliyunOSSModule";
  /**
   * Null until initOSSClient runs, so JS must call it before uploading or downloading.
   */
  private OSS oss;
  private ReactContext mContext;
  /**
   * True while the credential provider waits for JS; updateToken clears it.
   */
  private volatile boolean isUpdateToken = false;
  private ReadableMap updateTokenData;
  /**
   * 构造
   */
  public AliyunOSSModule(ReactApplicationContext context)
  {
    super(context);
    mContext = context;
  }

  /**
   * 初始化OSSClient
   */
  @ReactMethod
  public void initOSSClient(String ossEndpoint) {
    Log.d(TAG, "initOSSClient: "+ossEndpoint);
    // The SDK calls getFederationToken on its own thread, which this loop blocks until JS answers.
    OSSFederationCredentialProvider credentialProvider = new OSSFederationCredentialProvider() {
      @Override
      public OSSFederationToken getFederationToken() {
        // Ask JS for a fresh token and wait until updateToken delivers it; the flag is set first, so
        // an answer that comes at once is not lost
        isUpdateToken = true;
        sendEvent(mContext, "OSS_TOKEN", null);
        while (isUpdateToken){
          try {
            Thread.sleep(200);
          } catch (InterruptedException e) {
            e.printStackTrace();
          }
        }
        // JS must send these four string keys; expiration is passed to the token as given.
        String akId = updateTokenData.getString("access_key_id");
        String akSecret = updateTokenData.getString("access_key_secret");
        String token = updateTokenData.getString("security_token");
        String expiration = updateTokenData.getString("expiration");
        return new OSSFederationToken(akId, akSecret, token, expiration);
      }
    };
    oss = new OSSClient(mContext, ossEndpoint, credentialProvider);
  }

  private void sendEvent(ReactContext reactContext,
                         String eventName,
                         @Nullable WritableMap params) {
    reactContext
      .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
      .emit(eventName, params);
  }

  /**
   * 上传文件
   * @param path 本地文件路径
   * @param bucket 存储空间
   * @param object 上传对象名
   * @param promise 回调函数
   */
  @ReactMethod
  public void uploadObject(String path, String bucket, String object, final Promise promise) {
    // Only the empty string is rejected here; other checks follow.
    if("".equals(path)){
      solvePromise(promise, -4095, "Path can not be empty.");
      return;
    }
    if(path.startsWith("file://")){
      path = path.substring(7);
    }
    if(!path.startsWith("/")){
      solvePromise(promise, -4095, "Not supported path: "+path);
      return;
    }
    try{
      File uploadFile = new File(path);
      // File.length gives 0 for a missing file, so a nonexistent path also ends with -4100.
      if(uploadFile.length()<=0){
        solvePromise(promise, -4100, "File length should not be 0.");
        return;
      }
    }catch (Exception e){
      solvePromise(promise, -4100, "File illegal.");
      return;
    }
    // The SDK reads the file from the path itself; the request is sent asynchronously and one of
    // the two callbacks resolves the promise.
    PutObjectRequest put = new PutObjectRequest(bucket, object, path);

    oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
      @Override
      public void onSuccess(PutObjectRequest request, PutObjectResult result) {
        //无额外数据返回
        WritableMap resultMap = Arguments.createMap();
        resultMap.putInt("code", 0);
        resultMap.putString("message", "success");
        promise.resolve(resultMap);
      }

      @Override
      public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
        // A client exception takes priority over a service exception; only the latter can supply a
        // numeric code, e.g. an error code of "403" becomes -> 403.
        String msg = "Unknown Error.";
        int errCode = -4096;
        if (clientExcepion != null) {
          clientExcepion.printStackTrace();
          msg = clientExcepion.getMessage();
        } else if (serviceException != null) {
          serviceException.printStackTrace();
          msg = serviceException.getLocalizedMessage();
          try {
            errCode = Integer.valueOf(serviceException.getErrorCode());
          } catch (NumberFormatException e) {
            // non-numeric service error code, keep the generic one
          }
        }
        solvePromise(promise, errCode, msg);
      }
    });
  }

  /**
   * 下载文件
   */
  @ReactMethod
  public void downloadObject(final String path, String bucket, String object, final Promise promise) {
    if("".equals(path)){
      solvePromise(promise, -4095, "Path can not be empty.");
      return;
    }
    if(!path.startsWith("/")){
      solvePromise(promise, -4095, "Not supported path: "+path);
      return;
    }
    GetObjectRequest get = new GetObjectRequest(bucket, object);
    oss.asyncGetObject(get, new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {
      @Override
      public void onSuccess(GetObjectRequest request, GetObjectResult result) {
        // Comes from the response, not from the bytes copied, and is narrowed to int for the
        // result map.
        long fileLength = result.getContentLength();
        Log.d(TAG, "onSuccess: content-length="+fileLength);
        final byte[] buf = new byte[4096];
        // Creates the destination file or truncates an existing one; both streams close however the
        // copy ends.
        try (InputStream inputStream = result.getObjectContent();
             FileOutputStream outputStream = new FileOutputStream(path)) {
          int len = 0;
          // Copies in 4096-byte chunks until the stream signals its end with -1.
          while ((len = inputStream.read(buf)) != -1) {
            outputStream.write(buf, 0, len);
          }
          outputStream.close();
          WritableMap dataMap = new WritableNativeMap();
          dataMap.putString("path", path);
          dataMap.putInt("size", (int)fileLength);
          WritableMap resultMap = new WritableNativeMap();
          resultMap.putInt("code", 0);
          resultMap.putString("message", "success");
          resultMap.putMap("data", dataMap);
          promise.resolve(resultMap);
        } catch (FileNotFoundException e1) {
          e1.printStackTrace();
          solvePromise(promise, -4098, "Can not create local file.");
        } catch (IOException e2) {
          e2.printStackTrace();
          solvePromise(promise, -4099, "IOException: "+e2.getMessage());
        }
      }

      @Override
      public void onFailure(GetObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
        // Same mapping as in uploadObject: the client message first, otherwise the service message
        // with its code when that code is numeric.
        String msg = "Unknown Error.";
        int errCode = -4096;
        if (clientExcepion != null) {
          clientExcepion.printStackTrace();
          msg = clientExcepion.getMessage();
        } else if (serviceException != null) {
          serviceException.printStackTrace();
          msg = serviceException.getLocalizedMessage();
          try {
            errCode = Integer.valueOf(serviceException.getErrorCode());
          } catch (NumberFormatException e) {
            // non-numeric service error code, keep the generic one
          }
        }
        solvePromise(promise, errCode, msg);
      }
    });
  }

  @ReactMethod
  public void updateToken(ReadableMap data){
    // The data is stored before the volatile flag is cleared, so the waiting provider sees the new
    // map once it sees false.
    updateTokenData = data;
    isUpdateToken = false;
  }

  /**
   * 回调
   */
  private void solvePromise(Promise promise, int code, String msg) {
    // Always resolves, never rejects; a caller tells failure from success only by a nonzero code.
    WritableMap resultMap = new WritableNativeMap();
    resultMap.putInt("code", code);
    resultMap.putString("message", msg);
    promise.resolve(resultMap);
  }

  @Override
  public String getName() {
    return "AliyunOSSModule";
  }
}
