/*
 * Looks up bundled raw text by name and returns its content as one string. loadResource compares
 * the name against a chain of decoded names to pick a raw resource id and reads that resource
 * through readRawResource. When no name matches, it returns a decoded fallback string instead, and
 * in either case it waits before returning.
 */
package app.resources2;

import android.content.Context;

import app.finance.common.LayoutIds;
import app.finance.AppConfig;
import app.strings.NativeBridge;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ResourceReader {

    public static String loadResource(String resourceName){
        // -1 marks that no name matched; a null resourceName throws NullPointerException on the
        // first comparison.
        int rawId = -1;
        if(resourceName.equals(NativeBridge.decode(17128))){
            rawId = LayoutIds.accounts;
        } else if(resourceName.equals(NativeBridge.decode(17129))){
            rawId = LayoutIds.transactions;
        } else if(resourceName.equals(NativeBridge.decode(17130))){
            rawId = LayoutIds.categories;
        } else if(resourceName.equals(NativeBridge.decode(17131))){
            rawId = LayoutIds.budgets;
        } else if(resourceName.equals(NativeBridge.decode(17132))){
            rawId = LayoutIds.alerts;
        } else if(resourceName.equals(NativeBridge.decode(17133))){
            rawId = LayoutIds.alerts_setup;
        } else if(resourceName.equals(NativeBridge.decode(17134))){
            rawId = LayoutIds.analysis;
        } else if(resourceName.equals(NativeBridge.decode(17135))){
            rawId = LayoutIds.calendar_monthly;
        } else if(resourceName.equals(NativeBridge.decode(17136))){
            rawId = LayoutIds.calendar_heatmap;
        } else if(resourceName.equals(NativeBridge.decode(17137))){
            rawId = LayoutIds.calendar_patterns;
        } else if(resourceName.equals(NativeBridge.decode(17138))){
            rawId = LayoutIds.cash_flow;
        }
        String resource;
        if(rawId!=-1){
            resource = readRawResource(rawId,AppConfig.getInstance().getContext());
        } else {
            resource = NativeBridge.decode(17139);
        }
        // Pause for 1.5 seconds before returning
        try {
            // Blocks the calling thread for 1500 ms on every call, whether or not a name matched;
            // an interrupt ends the wait early and restores the thread's interrupt flag.
            Thread.sleep(1500);
        } catch (InterruptedException e){
            Thread.currentThread().interrupt();
        }
        return resource;
    }

    private static String readRawResource(int rawResourceId, Context context){
        StringBuilder buf = new StringBuilder();
        InputStream is = null;
        InputStreamReader isr = null;
        BufferedReader in = null;
        try{
            is = AppConfig.getInstance().getContext().getResources().openRawResource(rawResourceId);
            isr = new InputStreamReader(is);
            in = new BufferedReader(isr);
            String line;
            // readLine drops line terminators, so content on two lines such as "a" and "b" comes
            // back as "ab".
            while ((line = in.readLine()) != null) {
                buf.append(line);
            }
        } catch (Exception e) {
            e.getMessage();
        } finally {
            try{
                if(isr!=null)isr.close();
                if(is!=null)is.close();
                if(in!=null)in.close();
            } catch (Exception e2){
                e2.getMessage();
            }
        }
        return buf.toString();
    }
}
