/*
 * Sends SDK data to the server as JSON over HTTP POST: device binding, base64-wrapped typed
 * batches, prebuilt event payloads, single events and user profiles. Each method reads identifiers
 * and URLs from Config, calls HttpClient.init before posting and parses the reply with
 * ResponseParser. The upload methods return true only for a non-null reply that the parser marks
 * as successful; bindDevice returns nothing and instead records success in Config and PrefsStore.
 * Exceptions are logged and never reach callers. The class is used through a lazily created
 * singleton.
 */
package com.getui.gs.ias.core;

import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.getui.gs.ias.net.http.HttpClient;
import com.getui.gs.ias.net.response.ResponseParser;
import com.getui.gs.ias.storage.cache.prefs.PrefsStore;
import com.getui.gs.ias.e.DebugLogger;
import com.getui.gs.ias.e.DeviceInfo;
import com.getui.gs.ias.e.Logger;
import com.getui.gs.ias.e.NetworkUtils;
import com.getui.gs.ias.entities.Event;

import org.json.JSONArray;
import org.json.JSONObject;

public class DataUploader {
    private static DataUploader instance;

    /**
     * Synchronized, so concurrent first calls create a single instance.
     */
    public static synchronized DataUploader getInstance(){
        if(instance==null){
            instance =new DataUploader();
        }
        return instance;
    }

    /**
     * Builds a "bind" request from identifiers and device info. It may start a session first,
     * skips the post when offline, and marks the install as no longer first on success.
     */
    public void bindDevice(){
        try{
            String isFirst= Config.isFirst;
            JSONObject requestObject=buildBaseRequest("bind");
            String imei= TextUtils.isEmpty(Config.imei)?"":Config.imei;
            String mac= TextUtils.isEmpty(Config.mac)?"":Config.mac;
            // An empty flag means a first run and sends 1; otherwise the stored string is parsed,
            // so "0" sends 0. A non-numeric value throws, and the catch below skips the request.
            int isFirstData=TextUtils.isEmpty(isFirst)?1:Integer.valueOf(isFirst);
            // "extended" carries "1" when notifications are allowed, "0" otherwise.
            String isPermission= DeviceInfo.isNotificationAllowed(Config.context) ? "1" : "0";
            requestObject.put("imei", imei);
            requestObject.put("mac", mac);
            requestObject.put("versionCode", Config.versionCode);
            requestObject.put("isFirst", isFirstData);
            requestObject.put("extended",isPermission);

            requestObject.put("phoneBrand", Build.MANUFACTURER);
            requestObject.put("imsi", DeviceInfo.getImsi(Config.context));
            requestObject.put("phoneModel", Build.MODEL);
            requestObject.put("androidId", DeviceInfo.getAndroidId(Config.context));
            requestObject.put("systemVersion", DeviceInfo.getOsVersion());
            requestObject.put("sdkVersion", BuildInfo.version);
            requestObject.put("aid", DeviceInfo.getOaid(Config.context));
            requestObject.put("idfa", "");
            requestObject.put("cid", TextUtils.isEmpty(Config.cid)?"":Config.cid);
            // oaid is added only when non-empty, whereas cid above is always sent, as "" when
            // missing.
            if(!TextUtils.isEmpty(Config.oaid)){
                requestObject.put("oaid", Config.oaid);
            }

            // With no session id yet, CoreManager is asked to upload a session, passing the
            // current time for both arguments, before binding.
            if(TextUtils.isEmpty(Config.sessionId)){
                CoreManager.getInstance().uploadAppSession(System.currentTimeMillis(),System.currentTimeMillis());
            }



            // The network check comes after the session step, so that step runs even offline.
            if(!NetworkUtils.isNetworkAvailable(Config.context)){
                return;
            }
            HttpClient.init();

            byte[] data= HttpClient.post(Config.bindUrl,requestObject.toString());
            // A null body means no usable response; state stays unchanged, so the next bind sends
            // the same isFirst.
            if(data==null){
                Logger.info("bind device fail,resoponse null...");
                return;
            }

            ResponseParser parser=new ResponseParser(new String(data));
            if(parser.isSuccess()){
                Logger.info("bind device success ...");
                Logger.info("bind device get response : " + new String(data));
                // Clears the first-run flag in memory and in prefs, so later binds send isFirst 0,
                // and stores the bind time.
                Config.isFirst="0";
                PrefsStore.getInstance().setIsFirst("0");
                PrefsStore.getInstance().setLastBindTime(System.currentTimeMillis());
            }else{
                Logger.info("bindDevice fail !");
            }
        }catch (Exception ex){
            Logger.error(ex);
        }
    }

    /**
     * Synchronized, so only one typed upload runs at a time on the singleton. Null or empty data
     * returns false without a request.
     */
    public synchronized boolean uploadTypedData(String data,int type){
        boolean result=false;
        if(TextUtils.isEmpty(data)){
            return result;
        }
        try{

            Logger.info("uploadType"+type+" data = "+data);
            JSONObject requestObject =buildBaseRequest("upload");
            JSONObject item = new JSONObject();
            item.put("type", type);
            // The UTF-8 bytes are base64-encoded with Base64.DEFAULT, which inserts line breaks,
            // and sent as a single-item biData array.
            item.put("data", Base64.encodeToString(data.getBytes("UTF-8"), Base64.DEFAULT));
             JSONArray items= new JSONArray();
             items.put(item);


             requestObject.put("biData", items);

            HttpClient.init();

            byte[] responseData = HttpClient.post(Config.batchUploadUrl, requestObject.toString());

            if(responseData!=null){
                Logger.info("【looptoUploadEvent responseData】\n"+new String(responseData));
                // Type 8 gets extra log lines about launch data.
                if(type==8){
                    DebugLogger.debug("gssdk upload app launch data");
                }
                ResponseParser parser=new ResponseParser(new String(responseData));
                if(parser.isSuccess()){
                    if(type==8) {
                        DebugLogger.debug("gssdk upload app launch data success");
                    }
                    result=true;
                }
            }
            if(type==8 && result==false){
                Logger.info("gssdk upload app launch data failed");
            }

        }catch (Exception ex){
            Logger.error(ex);
        }
        return result;
    }



    /**
     * Adds the base fields directly to the caller's object, so the passed JSON is modified. It
     * sends no channelId or versionName, unlike buildBaseRequest.
     */
    public boolean uploadEventPayload(JSONObject eventContent){
        boolean result=false;
        try{
            eventContent.put("action","upload");
            eventContent.put("os","android");
            eventContent.put("gtcid", Config.gtcId);
            eventContent.put("pkgName",Config.context.getPackageName());
            eventContent.put("appid", Config.appId);
            HttpClient.init();

            byte[] responseData=HttpClient.post(Config.batchUploadUrl,eventContent.toString());
            if(responseData!=null){
                Logger.info("【looptoUploadEvent responseData】\n"+new String(responseData));
                DebugLogger.debug("gssdk upload event data");
                ResponseParser parser=new ResponseParser(new String(responseData));

                if(parser.isSuccess()){
                    DebugLogger.debug("gssdk upload event data success");
                    result=true;
                }
            }
        }catch (Exception ex){
            Logger.error(ex);
        }

        // One failure log covers both a rejected reply and an exception.
        if(!result){
            DebugLogger.debug("gssdk upload event data failed");
        }
        return result;

    }
    /**
     * Posts one event to eventUploadUrl. Blacklisted ids return false and are never sent.
     */
    public boolean uploadEvent(Event event){
        boolean result=false;
        try{
            if(Config.eventBlackList.contains(event.getEventId())){
                Logger.info("uploadBIData eventBlackList is true");
                return result;
            }


            JSONObject requestBody=new JSONObject();
            requestBody.put("eventId",event.getEventId());
            requestBody.put("datetime",event.getBeginTime());
            requestBody.put("gtcid", Config.gtcId);
            requestBody.put("appid", Config.appId);
            requestBody.put("os","android");
            requestBody.put("properties",event.getJsonObject());

            HttpClient.init();
            byte[] responseData=HttpClient.post(Config.eventUploadUrl,requestBody.toString());
            if(responseData!=null){
                Logger.info("【uploadNewEventFromE responseData】\n"+new String(responseData));
                DebugLogger.debug("gssdk upload event data");
                ResponseParser parser=new ResponseParser(new String(responseData));
                if(parser.isSuccess()){
                    DebugLogger.debug("gssdk upload event data success");
                    result=true;
                }
            }

        }catch (Exception ex){
            Logger.error(ex);
        }


        if(!result){
            DebugLogger.debug("gssdk upload event data failed");
        }
        return result;

    }



    /**
     * Posts one profile to profileUploadUrl, skipping the send entirely while userBlackList is
     * true. No eventId field is included.
     */
    public boolean uploadProfile(Event event){
        boolean result=false;
        try{
            if(Config.userBlackList){
                Logger.info("uploadBIData userBlackList is true");
                return result;
            }

            JSONObject requestBody=new JSONObject();
            requestBody.put("datetime",event.getBeginTime());
            requestBody.put("gtcid", Config.gtcId);
            requestBody.put("appid", Config.appId);
            requestBody.put("os","android");
            requestBody.put("properties",event.getJsonObject());

            HttpClient.init();
            byte[] responseData=HttpClient.post(Config.profileUploadUrl,requestBody.toString());
            if(responseData!=null){
                String responseString=new String(responseData);
                Logger.info("【uploadProfileFromE responseData】\n"+responseString);
                DebugLogger.debug("gssdk upload profile data");
                ResponseParser parser=new ResponseParser(responseString);
                if(parser.isSuccess()){
                    result=true;
                }
            }

        }catch (Exception ex){
            Logger.error(ex);
        }

        if(!result){
            DebugLogger.debug("gssdk upload profile data failed");
        }
        return result;

    }

    /**
     * Supplies the fields common to bind and typed uploads. A null channel or version name is sent
     * as "", and the method returns null if building fails.
     */
    private JSONObject buildBaseRequest(String action){
        try{
            String channelId=Config.installChannel;
            String versionName= Config.versionName;
            JSONObject requestObject=new JSONObject();
            requestObject.put("action",action);
            requestObject.put("gtcid",Config.gtcId);
            requestObject.put("os","android");
            requestObject.put("pkgName",Config.context.getPackageName());//包名
            requestObject.put("appid",Config.appId);
            requestObject.put("channelId", TextUtils.isEmpty(channelId)?"":channelId);
            requestObject.put("versionName", TextUtils.isEmpty(versionName)?"":versionName);
            return requestObject;
        }catch (Exception ex){
            Logger.error(ex);
        }
        return null;
    }

}
