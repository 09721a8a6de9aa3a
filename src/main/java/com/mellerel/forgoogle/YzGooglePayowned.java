/*
 * Holds one connection to the Google Play in-app billing service and replays the purchases it
 * still reports as owned. localPay calls setContext, then calls bindService if no service is
 * stored yet, or ownedItems once mServiceConn has stored one. bindService starts the bind and
 * fills the config ids. ownedItems lists owned in-app items and, for each one, builds an intent
 * with the purchase data, signature, token and game details, then passes it to
 * YzPayLoad.LoadMessage. The static activity and the service field are shared state that
 * ownedItems needs to be set first.
 */
package com.mellerel.forgoogle;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;
import com.mellerel.framework.data.PlatformConfig;
import com.mellerel.framework.data.SdkConfig;
import com.mellerel.framework.util.MelleRelLog;

import java.util.ArrayList;

import org.json.JSONObject;

public class YzGooglePayowned {

    String osdk_conf_id;//官方渠道id
    String payment_sdk_id;//sdk_id  平台id


    /**
     * Static, so it is shared by the single instance; setContext sets it, and ownedItems uses it
     * for the package name and for YzPayLoad.
     */
    private static Activity act ;//支付activity

    private static YzGooglePayowned mPayowned;

    /**
     * Null until onServiceConnected runs, and again after a disconnect; localPay tests it through
     * getmService before calling ownedItems.
     */
    IInAppBillingService mService;
    /**
     * Creates the single instance lazily; the private constructor keeps other code from making
     * more.
     */
    public static YzGooglePayowned getInstance() {
        if (mPayowned == null) {
            mPayowned = new YzGooglePayowned();
        }
        return mPayowned;
    }
    private YzGooglePayowned(){
    }


    public void setContext(Activity context) {
        this.act = context;
    }


    /**
     * The two config ids are read first because ownedItems copies them into each intent, and
     * ownedItems only runs after this bind has connected. setPackage limits the intent to the Play
     * Store's billing service, BIND_AUTO_CREATE starts that service if needed, and the result
     * arrives later in mServiceConn.
     */
    public void bindService(Activity act){
        MelleRelLog.e("YzGooglePlayActivity" , "getbindService ivending" );
        osdk_conf_id = PlatformConfig.getInstance().getData("osdk_conf_id", "");
        payment_sdk_id = SdkConfig.getInstance().getMapByName(GooglePayMellerelImpl.jarname).get("sdk_id");
        Intent serviceIntent =
                new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        act.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);
        MelleRelLog.e("YzGooglePlayActivity" , "getbindService getApplicationContext" );

    }
    public IInAppBillingService getmService(){
        return mService;
    }
    public ServiceConnection getmServiceConn(){
        return mServiceConn;
    }


    /**
     * The stub wraps the binder into the billing interface; a disconnect clears it, so the next
     * pay binds again.
     */
    ServiceConnection mServiceConn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            mService = null;
        }
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mService = IInAppBillingService.Stub.asInterface(service);
        }
    };

    /**
     * Every parameter except islose comes from the current pay request, and all of them are
     * attached to each replayed purchase.
     */
    public void ownedItems(String userid,String server_id,String channel_id,String amount,String device_id,String game_role_id, String product_name,String custom_data,String islose){
        MelleRelLog.e("YzGooglePlayActivity" , "ownedItems" );
        try {
            // Asks with API version 3, type "inapp" and a null continuation token; only response
            // code 0 is processed, and any other code leaves the method without effect.
            Bundle ownedItems = mService.getPurchases(3, act.getPackageName(), "inapp", null);
            int response = ownedItems.getInt("RESPONSE_CODE");
            if (response == 0) {
                ArrayList<String> purchaseDataList = ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                ArrayList<String> signatureList = ownedItems.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
                MelleRelLog.e("YzGooglePlayActivity" , "ownedItems ownedItems = "+ownedItems.toString());
                // The data and signature lists are read together by index; a bad JSON entry or a
                // missing field skips only that purchase, because the exception is caught inside
                // the loop.
                for (int i = 0; i < purchaseDataList.size(); ++i) {
                    try {
                        String purchaseData = purchaseDataList.get(i);//订单
                        String dataSignature = signatureList.get(i);//签名
                        JSONObject jo = new JSONObject(purchaseData);
                        String payload = jo.getString("developerPayload");//透传参数
                        String purchaseToken = jo.getString("purchaseToken");
                        String productId = jo.getString("productId");
                        Intent intent = new Intent("com.elvano.MelleRel.forgoogleplay.YzGooglePayServer");
                        intent.putExtra("dataSignature", dataSignature);
                        intent.putExtra("purchaseData", purchaseData);
                        intent.putExtra("purchaseToken", purchaseToken);//purchaseToken
                        intent.putExtra("product_id", productId);//productId

                        // The developer payload is sent under both transaction_id and order_id.
                        intent.putExtra( "transaction_id",  payload);//透传参数
                        intent.putExtra("order_id", payload);

                        intent.putExtra("islose", islose);

                        intent.putExtra("user_id", userid);//userid
                        intent.putExtra("server_id", server_id);//server_id
                        intent.putExtra("channel_id", channel_id);//channel_id
                        intent.putExtra("amount", amount);//amount
                        intent.putExtra("device_id",device_id);
                        intent.putExtra("game_role_id",game_role_id);
                        intent.putExtra("product_name", product_name);
                        intent.putExtra("custom_data", custom_data);
                        intent.putExtra("osdk_conf_id", osdk_conf_id);
                        intent.putExtra("payment_sdk_id", payment_sdk_id);
                        MelleRelLog.e("YzGooglePlayActivity" , "ownedItems :payload = "+payload);
                        YzPayLoad.getInstance().LoadMessage(act, intent);
                    } catch (Exception e) {
                        MelleRelLog.e("YzGooglePlayActivity" , "ownedItems Exception "+e.getMessage());
                    }
                }
            }
        } catch (RemoteException e) {
            // A remote failure ends the whole query, so no later purchases in the list are handled
            // on this call.
            MelleRelLog.e("YzGooglePlayActivity" , "ownedItems RemoteException "+e.getMessage());
            e.printStackTrace();
        }

    }


}
