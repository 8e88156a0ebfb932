/*
 * Adapts an android.hardware.Camera.Parameters object to the SDK's CameraParameters interface by
 * translating between the platform's mode strings and sizes and the SDK's Flash, CameraDevice,
 * Point and FocusArea types. Every getter reads from, and every setter writes to, the one wrapped
 * parameters instance, so changes made here live only in that object. Most list getters swallow
 * platform exceptions and return whatever they collected before the failure. The flash list is
 * also trimmed for particular device models before it is returned.
 */
package com.cyvaren.mobile.sdk._internal.impl.camera;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Build;

import com.cyvaren.kmc.kui.uicontrols.Utility;
import com.cyvaren.kmc.kui.uicontrols.data.Flash;
import com.cyvaren.mobile.sdk._internal.Logger;
import com.cyvaren.mobile.sdk._internal.camera.CameraDevice;
import com.cyvaren.mobile.sdk._internal.camera.CameraParameters;
import com.cyvaren.mobile.sdk._internal.camera.FocusArea;

import java.util.ArrayList;
import java.util.List;

public class CameraParametersWrapper implements CameraParameters {
    /**
     * The wrapped platform parameters. The field is public, so edits made directly on it and edits
     * made through this wrapper land in the same object.
     */
    public final Camera.Parameters parameters;

    public CameraParametersWrapper(Camera.Parameters parameters) {
        this.parameters = parameters;
    }

    @Override // com.cyvaren.mobile.sdk._internal.camera.CameraParameters
    public void setFlashMode(Flash flash) {
        String str;
        // Rejects null explicitly; the switch below would also throw on a null enum.
        if (flash == null) {
            throw new NullPointerException();
        }
        switch (flash) {
            case TORCH:
                str = pssssqh.n_2.a(15669);
                break;
            case ON:
                str = pssssqh.n_2.a(15670);
                break;
            case OFF:
                str = pssssqh.n_2.a(15671);
                break;
            // AUTO, AUTOTORCH and any other unlisted constant fall through to this default mode
            // string, so AUTOTORCH is written to the platform the same way as AUTO.
            default:
                str = pssssqh.n_2.a(15668);
                break;
        }
        this.parameters.setFlashMode(str);
    }

    @Override // com.cyvaren.mobile.sdk._internal.camera.CameraParameters
    public Flash getFlashMode() {
        Flash flash = Flash.AUTO;
        String flashMode = this.parameters.getFlashMode();
        // A null mode and this first string both yield AUTO, and an unrecognised string also keeps
        // the AUTO default set above.
        if (flashMode == null || flashMode.equalsIgnoreCase(pssssqh.n_2.a(15676))) {
            flash = Flash.AUTO;
        } else if (flashMode.equalsIgnoreCase(pssssqh.n_2.a(15677))) {
            flash = Flash.ON;
        } else if (flashMode.equalsIgnoreCase(pssssqh.n_2.a(15678))) {
            flash = Flash.OFF;
        } else if (flashMode.equalsIgnoreCase(pssssqh.n_2.a(15679))) {
            flash = Flash.TORCH;
        }
        return flash;
    }

    @Override // com.cyvaren.mobile.sdk._internal.camera.CameraParameters
    public CameraDevice getFocusMode() {
        CameraDevice cameraDevice = CameraDevice.AUTO;
        // If getFocusMode returns null, the resulting NullPointerException is caught below and the
        // method falls back to AUTO, as it does for any unmatched string.
        try {
            String focusMode = this.parameters.getFocusMode();
            // The first two comparisons are case-sensitive, while the last two ignore case.
            if (focusMode.equals(pssssqh.n_2.a(15680))) {
                return CameraDevice.AUTO;
            }
            if (focusMode.equals(pssssqh.n_2.a(15681))) {
                return CameraDevice.INFINITY;
            }
            if (focusMode.equalsIgnoreCase(pssssqh.n_2.a(15682))) {
                return CameraDevice.FIXED;
            }
            if (focusMode.equalsIgnoreCase(pssssqh.n_2.a(15683))) {
                return CameraDevice.EDOF;
            }
        } catch (Exception e) {
        }
        return cameraDevice;
    }

    @Override // com.cyvaren.mobile.sdk._internal.camera.CameraParameters
    public Point getPictureSize() {
        Camera.Size pictureSize = this.parameters.getPictureSize();
        return new Point(pictureSize.width, pictureSize.height);
    }

    @Override // com.cyvaren.mobile.sdk._internal.camera.CameraParameters
    public int getPreviewFormat() {
        // Always reports 17 without consulting the wrapped parameters.
        return 17;
    }

    @Override // com.cyvaren.mobile.sdk._internal.camera.CameraParameters
    public Point getPreviewSize() {
        Camera.Size previewSize = this.parameters.getPreviewSize();
        return new Point(previewSize.width, previewSize.height);
    }

    @Override // com.cyvaren.mobile.sdk._internal.camera.CameraParameters
    public void setPictureSize(Point point) {
        // Point.x is passed as the width and Point.y as the height, matching how getPictureSize
        // builds its Point.
        this.parameters.setPictureSize(point.x, point.y);
    }

    @Override // com.cyvaren.mobile.sdk._internal.camera.CameraParameters
    public void setPreviewSize(Point point) {
        this.parameters.setPreviewSize(point.x, point.y);
    }

    /**
     * Returns the wrapped parameters' own flattened string. It is not part of CameraParameters, so
     * only callers holding this concrete type can reach it.
     */
    public String flatten() {
        return this.parameters.flatten();
    }

    @Override // com.cyvaren.mobile.sdk._internal.camera.CameraParameters
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public List<FocusArea> getFocusAreas() {
        List<Camera.Area> focusAreas = this.parameters.getFocusAreas();
        ArrayList arrayList = new ArrayList();
        // A null platform list is treated as empty, so the result is never null, though it may be
        // empty.
        for (Camera.Area area : focusAreas != null ? focusAreas : new ArrayList<Camera.Area>()) {
            arrayList.add(new FocusArea(area.rect, area.weight));
        }
        return arrayList;
    }

    @Override // com.cyvaren.mobile.sdk._internal.camera.CameraParameters
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public int getMaxNumFocusAreas() {
        try {
            return this.parameters.getMaxNumFocusAreas();
        } catch (Exception e) {
            // Any exception from the platform call is reported as zero supported focus areas.
            return 0;
        }
    }

    @Override // com.cyvaren.mobile.sdk._internal.camera.CameraParameters
    public int getPictureFormat() {
        return this.parameters.getPictureFormat();
    }

    @Override // com.cyvaren.mobile.sdk._internal.camera.CameraParameters
    public List<Flash> getSupportedFlashModes() {
        ArrayList arrayList = new ArrayList();
        try {
            List<String> supportedFlashModes = this.parameters.getSupportedFlashModes();
            // A null platform list returns null rather than an empty list, unlike the other
            // supported-list getters.
            if (supportedFlashModes == null) {
                return null;
            }
            for (String str : supportedFlashModes) {
                if (str.equalsIgnoreCase(pssssqh.n_2.a(15684))) {
                    arrayList.add(Flash.AUTO);
                } else if (str.equalsIgnoreCase(pssssqh.n_2.a(15685))) {
                    arrayList.add(Flash.OFF);
                } else if (str.equalsIgnoreCase(pssssqh.n_2.a(15686))) {
                    arrayList.add(Flash.ON);
                } else if (str.equalsIgnoreCase(pssssqh.n_2.a(15687))) {
                    arrayList.add(Flash.TORCH);
                }
            }
        } catch (Exception e) {
            // After logging, execution continues with whatever modes were mapped before the
            // failure, so the model filters below still run on a partial list.
            Logger.e(pssssqh.n_2.a(15688), pssssqh.n_2.a(15689), e);
        }
        // On the model matched by this string, TORCH is dropped. Because AUTOTORCH is added only
        // when TORCH remains, that model reports neither mode.
        if (pssssqh.n_2.a(15690).equalsIgnoreCase(Build.MODEL)) {
            if (arrayList.contains(Flash.TORCH)) {
                arrayList.remove(Flash.TORCH);
            }
        } else if (Utility.IS_MOTOROLA_TC70) {
            if (arrayList.contains(Flash.ON)) {
                arrayList.remove(Flash.ON);
            }
            if (arrayList.contains(Flash.AUTO)) {
                arrayList.remove(Flash.AUTO);
            }
        }
        // AUTOTORCH is never mapped from a platform string here; it is offered whenever TORCH
        // survives filtering. For example, mapped modes [AUTO, OFF, TORCH] become [AUTO, OFF,
        // TORCH, AUTOTORCH].
        if (arrayList.contains(Flash.TORCH)) {
            arrayList.add(Flash.AUTOTORCH);
        }
        return arrayList;
    }

    @Override // com.cyvaren.mobile.sdk._internal.camera.CameraParameters
    public List<CameraDevice> getSupportedFocusModes() {
        ArrayList arrayList = new ArrayList();
        try {
            // A null supported list throws inside the loop, and the catch turns that, or any other
            // failure, into an empty or partial list.
            for (String str : this.parameters.getSupportedFocusModes()) {
                // This one platform mode yields both AUTO and DELAYED, so DELAYED is offered
                // exactly when AUTO is.
                if (str.equalsIgnoreCase(pssssqh.n_2.a(15691))) {
                    arrayList.add(CameraDevice.AUTO);
                    arrayList.add(CameraDevice.DELAYED);
                } else if (str.equalsIgnoreCase(pssssqh.n_2.a(15692))) {
                    arrayList.add(CameraDevice.INFINITY);
                } else if (str.equalsIgnoreCase(pssssqh.n_2.a(15693))) {
                    arrayList.add(CameraDevice.FIXED);
                } else if (str.equalsIgnoreCase(pssssqh.n_2.a(15694))) {
                    arrayList.add(CameraDevice.EDOF);
                }
            }
        } catch (Exception e) {
        }
        return arrayList;
    }

    @Override // com.cyvaren.mobile.sdk._internal.camera.CameraParameters
    public List<Point> getSupportedPictureSizes() {
        ArrayList arrayList = new ArrayList();
        try {
            // A failure during iteration returns the sizes collected so far, and a null list
            // yields an empty list.
            for (Camera.Size size : this.parameters.getSupportedPictureSizes()) {
                arrayList.add(new Point(size.width, size.height));
            }
        } catch (Exception e) {
        }
        return arrayList;
    }

    @Override // com.cyvaren.mobile.sdk._internal.camera.CameraParameters
    public List<Point> getSupportedPreviewSizes() {
        ArrayList arrayList = new ArrayList();
        try {
            // Same failure handling as getSupportedPictureSizes: a partial or empty list, never
            // null.
            for (Camera.Size size : this.parameters.getSupportedPreviewSizes()) {
                arrayList.add(new Point(size.width, size.height));
            }
        } catch (Exception e) {
        }
        return arrayList;
    }

    @Override // com.cyvaren.mobile.sdk._internal.camera.CameraParameters
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void setFocusAreas(List<FocusArea> list) {
        ArrayList arrayList;
        ArrayList arrayList2 = new ArrayList();
        // A null list is passed to the platform setter as null, while an empty list is passed as
        // an empty list, so the two cases stay distinct.
        if (list == null) {
            arrayList = null;
        } else {
            for (FocusArea focusArea : list) {
                arrayList2.add(new Camera.Area(focusArea.getRect(), focusArea.getWeight()));
            }
            arrayList = arrayList2;
        }
        this.parameters.setFocusAreas(arrayList);
    }

    @Override // com.cyvaren.mobile.sdk._internal.camera.CameraParameters
    @SuppressLint({"InlinedApi"})
    public void setFocusMode(CameraDevice cameraDevice) {
        String str;
        // A null argument makes this switch throw NullPointerException. AUTO, DELAYED and any
        // other unlisted constant take the default mode string, so DELAYED is written the same way
        // as AUTO.
        switch (cameraDevice) {
            case INFINITY:
                str = pssssqh.n_2.a(15675);
                break;
            case FIXED:
                str = pssssqh.n_2.a(15674);
                break;
            case EDOF:
                str = pssssqh.n_2.a(15673);
                break;
            default:
                str = pssssqh.n_2.a(15672);
                break;
        }
        this.parameters.setFocusMode(str);
    }
}
