/*
 * Fetches an advertising identifier string by binding to a remote service and calling it over a
 * raw Binder transaction. getAdvertisingIdInfo binds with an AdvertisingIdConnection, blocks until
 * that connection hands over the IBinder, wraps it in AdvertisingIdProxy and reads the string
 * reply. The connection is unbound in a finally block whether the call succeeds, throws or the
 * bind is refused.
 */
package com.cyvaren.kmc.klo.logistics.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;

import app.strings.NativeBridge;

public class CustomAdvertisingIdClient {

    private static final String GMS_PACKAGE = "com.google.android.gms";
    
    private static final String SERVICE_ACTION = "com.google.android.gms.ads.identifier.service.START";
    private static final String SERVICE_DESCRIPTOR = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";

    public static String getAdvertisingIdInfo(Context context) throws Exception {
        // Must run off the main thread: getBinder blocks until onServiceConnected runs, and that
        // callback is delivered on the main thread, so waiting there would never finish.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException(NativeBridge.decode(6984));
        }
        
        AdvertisingIdConnection adConnection = new AdvertisingIdConnection();
        Intent intent = new Intent(NativeBridge.decode(6981));
        intent.setPackage(NativeBridge.decode(6982));
        try {
            // When bindService returns false, no proxy is made and control passes through the
            // finally block to the IOException at the end.
            if (context.getApplicationContext().bindService(intent, adConnection, Context.BIND_AUTO_CREATE)) {
                AdvertisingIdProxy proxy = new AdvertisingIdProxy(adConnection.getBinder());
                return proxy.getId();
            }
        } catch (Exception e) {
            throw e;
        } finally {
            context.getApplicationContext().unbindService(adConnection);
        }
        throw new IOException(NativeBridge.decode(6983));
    }
    
    private static final class AdvertisingIdConnection implements ServiceConnection {
        private final LinkedBlockingQueue<IBinder> binderQueue;
        public boolean taken;

        private AdvertisingIdConnection() {
            this.taken = false;
            // Capacity 1 holds a single binder; a second put before take would block the callback
            // thread.
            this.binderQueue = new LinkedBlockingQueue(1);
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            try {
                this.binderQueue.put(binder);
            } catch (InterruptedException ex) {}
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {}

        /**
         * The taken flag makes this one-shot, so a second call throws instead of waiting on a
         * queue that was already drained.
         */
        public IBinder getBinder() throws InterruptedException {
            if (this.taken) {
                throw new IllegalStateException();
            }

            this.taken = true;
            IBinder binder = binderQueue.take();
            return binder;
        }
    }
    
    private static final class AdvertisingIdProxy implements IInterface {
        private IBinder binder;

        public AdvertisingIdProxy(IBinder pBinder) {
            this.binder = pBinder;
        }

        @Override
        public IBinder asBinder() {
            return binder;
        }

        public String getId() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            String id;
            try {
                data.writeInterfaceToken(NativeBridge.decode(13663));
                // Transaction code 1 with flags 0 is a synchronous call; readException rethrows
                // any exception the remote side wrote before the string is read.
                binder.transact(1, data, reply, 0);
                reply.readException();
                id = reply.readString();
            } finally {
                reply.recycle();
                data.recycle();
            }
            return id;
        }
    }
}
