/*
 * Checks a building's map or location data version against a server, downloads and unzips newer
 * data, fetches license strings and keeps key/value pairs in the app's preferences. Each network
 * method builds xUtils request parameters, sends them asynchronously and turns every outcome into
 * one call on an XUtils3Callback, either onSuccess with a string or onError with a message and
 * numeric code. A version check that finds stale or absent local data chains straight into
 * downloadData, so the caller's callback is finally answered by the download. XUtils3init must run
 * before any request so that xUtils has an Application.
 */
package com.ty.mapdata;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class HttpHandler {
    /**
     * Gets the running Application by reflection from ActivityThread.currentApplication; if that
     * throws, it falls back to AppGlobals.getInitialApplication, and if both fail xUtils stays
     * uninitialised and only stack traces are printed.
     */
    public static void XUtils3init(){
        try{
            Application application = (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null, (Object[])null);
            x.Ext.init(application);
        }catch (Exception e){
            e.printStackTrace();
            try{
                Application application = (Application) Class.forName("android.app.AppGlobals").getMethod("getInitialApplication").invoke(null, (Object[])null);
                x.Ext.init(application);
            }catch (Exception ec){
                ec.printStackTrace();
            }
        }
    }

    /**
     * 检测地图数据版本
     */
    public static Callback.Cancelable checkMapVersion(String url,String rootDir,String buildingId,String appKey,String license,String version, XUtils3Callback mCallback){
        return checkVersion(url,true,rootDir,buildingId,appKey,license,version,mCallback);
    }
    /**
     * 检测定位数据版本
     */
    public static Callback.Cancelable checkLocVersion(String url,String rootDir,String buildingId,String appKey,String license,String version, XUtils3Callback mCallback){
        return checkVersion(url,false,rootDir,buildingId,appKey,license,version,mCallback);
    }

    /**
     * Posts appkey, buildingID and license as query parameters. Only a response with code 1 leads
     * on to the local-file check; any other code is passed to onError with the whole response map
     * as text.
     */
    public static Callback.Cancelable checkVersion(String url,final Boolean isMap,final String rootDir,final String buildingId,String appKey,String license,final String version,final XUtils3Callback mCallback) {
        RequestParams params = new RequestParams(url);
        params.addHeader("Content-Type","application/json");
        params.addHeader("Charset","utf-8");
        params.addQueryStringParameter("appkey", appKey);
        params.addQueryStringParameter("buildingID", buildingId);
        params.addQueryStringParameter("license", license);
        return x.http().post(params, new Callback.CommonCallback<String>() {

            // Cancellation is reported as code 100 and transport failures as 101, the same codes
            // downloadData and updateLicense use.
            @Override
            public void onCancelled(Callback.CancelledException cex) {
                mCallback.onError(cex.getMessage(), 100);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mCallback.onError(ex.getMessage(), 101);
            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onSuccess(String result) {
                ObjectMapper objectMapper = new ObjectMapper();

                try {
                    Map<String, Object> dataMap = objectMapper.readValue(result, Map.class);
                    // Defaults to 0 so that a response without a "code" key takes the error branch
                    // and is reported with code 0.
                    Integer code = 0;
                    if (dataMap.containsKey("code")){
                        code = (Integer)dataMap.get("code");
                    }
                    if (code==1){
                        // buildingId needs at least four characters, or substring throws; e.g.
                        // rootDir "/sd/map" and buildingId "00210001" give
                        // "/sd/map/0021/00210001". Map data counts as present when that path
                        // exists; location data instead needs "00210001_Beacon.db" inside it.
                        Boolean isExsit = FileHelper.fileExists(rootDir+File.separator+buildingId.substring(0,4)+File.separator+buildingId);
                        if (!isMap){
                            isExsit = FileHelper.fileExists(rootDir+File.separator+buildingId.substring(0,4)+File.separator+buildingId+File.separator+buildingId+"_Beacon.db");
                        }
                        Map<String, String> rlt = (Map<String, String>)dataMap.get("rlt");
                        String newVersion = rlt.get("version");
                        // The download is skipped only when local data exists and the server
                        // version equals the caller's version ignoring case; otherwise the archive
                        // at rlt.path is fetched and the callback is answered by downloadData.
                        if (isExsit&&(newVersion.equalsIgnoreCase(version))) {
                            mCallback.onSuccess(newVersion);
                        }else{
                            String url = rlt.get("path");
                            downloadData(rootDir,url,newVersion,mCallback);
                        }
                    }else {
                        mCallback.onError(dataMap.toString(),code);
                    }
                } catch (JsonParseException e) {
                    mCallback.onError(e.getMessage(),102);
                    e.printStackTrace();
                } catch (JsonMappingException e) {
                    mCallback.onError(e.getMessage(),103);
                    e.printStackTrace();
                } catch (IOException e) {
                    mCallback.onError(e.getMessage(),104);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Saves the archive as rootDir/<newVersion>.zip with auto-resume on and auto-rename off, so a
     * repeated download of the same version reuses that file name. Returns null, after reporting
     * code 106, when the version would put the file outside rootDir, so callers must allow for a
     * null Cancelable.
     */
    public static Callback.Cancelable downloadData(final String rootDir, String url, final String newVersion, final XUtils3Callback mCallback) {
        String fileName = newVersion+".zip";
        String savePath = rootDir + File.separator + fileName;
        if (!isInsideDir(rootDir, savePath)) {
            mCallback.onError("invalid version: " + newVersion, 106);
            return null;
        }
        RequestParams params = new RequestParams(url);
        params.setAutoResume(true);
        params.setAutoRename(false);
        params.setMultipart(true);
        params.setSaveFilePath(savePath);
        return x.http().get(params, new Callback.CommonCallback<File>() {

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                mCallback.onError(cex.getMessage(), 100);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mCallback.onError(ex.getMessage(), 101);
            }

            @Override
            public void onFinished() {
            }

            // The archive is unpacked into rootDir itself; on failure the zip is deleted and code
            // 102 is reported, the same code used for JSON parse errors.
            @Override
            public void onSuccess(File result) {
                if (FileHelper.unZipFile(result.getPath(), rootDir)){
                    mCallback.onSuccess(newVersion);
                }else {
                    result.delete();
                    mCallback.onError("unZipError",102);
                }
            }
        });

    }

    /**
     * Compares canonical paths so that ".." and links are resolved first; e.g. version "../x"
     * makes "/sd/map/../x.zip", which becomes "/sd/x.zip" and fails the test. The separator is
     * appended to the prefix so that a sibling such as "/sd/map2" does not match "/sd/map". Any
     * IOException counts as outside.
     */
    private static boolean isInsideDir(String baseDir, String path) {
        try {
            String base = new File(baseDir + File.separator).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 更新Licensce
     */
    public static Callback.Cancelable updateLicense(String url,String buildingId,String appKey, XUtils3Callback mCallback){
        RequestParams params = new RequestParams(url);
        params.addHeader("Content-Type","application/json");
        params.addHeader("Charset","utf-8");
        params.addQueryStringParameter("appkey", appKey);
        params.addQueryStringParameter("buildingID", buildingId);
        return x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                mCallback.onError(cex.getMessage(), 100);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mCallback.onError(ex.getMessage(), 101);
            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onSuccess(String result) {
                Map<String, Object> data = new HashMap<>();
                ObjectMapper objectMapper = new ObjectMapper();

                try {
                    Map<String, Object> dataMap = objectMapper.readValue(result, Map.class);
                    // Only a "success" key holding true yields the "license" value; a false or
                    // absent flag returns the raw response text with code 105.
                    if (dataMap.containsKey("success") && (Boolean)dataMap.get("success")){
                        String license = (String)dataMap.get("license");
                        mCallback.onSuccess(license);
                    }else {
                        mCallback.onError(result, 105);
                    }
                } catch (JsonParseException e) {
                    mCallback.onError(e.getMessage(),102);
                    e.printStackTrace();
                } catch (JsonMappingException e) {
                    mCallback.onError(e.getMessage(),103);
                    e.printStackTrace();
                } catch (IOException e) {
                    mCallback.onError(e.getMessage(),104);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Writes to the private "config" preferences file with commit, which writes synchronously, so
     * avoid calling it on the UI thread with large data.
     */
    public static void saveLocalValue(Context context,String key,String value){
        SharedPreferences sharedPre = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPre.edit();
        editor.putString(key, value);
        editor.commit();//提交到sp中
    }

    /**
     * Reads from the same "config" file saveLocalValue writes to and returns def when the key is
     * absent.
     */
    public static String getLocalValue(Context context,String key,String def){
        SharedPreferences sharedPre = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        return sharedPre.getString(key, def);
    }

    /**
     * onError receives either one of the local codes 100 to 106 or, from a version check, the
     * server's own non-1 code.
     */
    public interface XUtils3Callback {
        public void onSuccess(String result);
        public void onError(String result, Integer code);
    }
}
