/*
 * Reads the device OAID through the mdid SDK. The static init loads the SDK entry with a context
 * and only prints any failure. getDeviceIds starts the SDK and passes its result code, as a
 * string, to one callback. The OAID goes to the other callback when the SDK calls the identifier
 * listener.
 */
package com.norlaro.xue.utils;

import android.content.Context;

import com.bun.miitmdid.core.IIdentifierListener;
import com.bun.miitmdid.core.JLibrary;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.supplier.IdSupplier;
import com.lormevan.base.callback.SimpleCallback;

public class MiitHelper{

    private SimpleCallback<String> oaidCallback;
    private SimpleCallback<String> oaidCodeCallback;

    public MiitHelper(SimpleCallback<String> oaidCallback, SimpleCallback<String> oaidCodeCallback) {
        this.oaidCallback = oaidCallback;
        this.oaidCodeCallback = oaidCodeCallback;
    }

    public static void init(Context context){
        try {
            JLibrary.InitEntry(context);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void getDeviceIds(Context cxt) {
        int errCode = CallFromReflect(cxt);//使用反射的调用方式
        if (oaidCodeCallback!=null) {
            // A result code of 0, for example, arrives as "0".
            oaidCodeCallback.callback(String.valueOf(errCode));
        }
    }

    private int CallFromReflect(Context cxt) {
        return MdidSdkHelper.InitSdk(cxt, true, new IIdentifierListener(){
            @Override
            public void OnSupport(boolean isSupport, IdSupplier supplier) {
                // With a null supplier, the OAID callback never fires; isSupport itself is not
                // checked.
                if(supplier==null){
                    return ;
                }
                if (oaidCallback!=null) {
                    oaidCallback.callback(supplier.getOAID());
                }
            }
        });
    }

    private int DirectCall(Context cxt) {
        return 0;
    }


}
