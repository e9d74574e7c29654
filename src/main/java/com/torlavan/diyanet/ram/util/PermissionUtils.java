/*
 * Checks and requests runtime permissions through the Activity given to with. The check methods
 * compare ContextCompat.checkSelfPermission with PERMISSION_GRANTED. Most request methods first
 * show a rationale snackbar via DialogUtils when the platform asks for one; every request method
 * then calls ActivityCompat.requestPermissions with one of the request codes below, and that code
 * returns in the Activity's onRequestPermissionsResult. checkOnResult then reads that outcome from
 * the first grant entry only.
 */
package com.torlavan.diyanet.ram.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.torlavan.diyanet.ram.R;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {

    /**
     * Request codes come back in the result callback to tell requests apart. Both storage requests
     * share PERMISSION_READ_WRITE_STORAGE, so that code alone does not show which one was made.
     */
    public static final int PERMISSION_FINE_LOCATION = 1;
    public static final int PERMISSION_READ_WRITE_STORAGE = 2;
    public static final int PERMISSION_CAMERA = 3;
    public static final int PERMISSION_CALL_PHONE = 4;
    public static final int PERMISSION_SILENT_MODE = 5;

    /**
     * Holds the last Activity passed to with until another Activity replaces it.
     */
    private static PermissionUtils permissionHelper;

    private Activity context;

    /**
     * The helper is kept for later calls, and a call with another Activity makes a new one, so
     * checks and requests always go through the Activity that asks.
     */
    public static PermissionUtils with(Activity c) {
        if (permissionHelper == null || permissionHelper.context != c) {
            permissionHelper = new PermissionUtils(c);
        }
        return permissionHelper;
    }

    public PermissionUtils(Activity context) {
        this.context = context;
    }

    /**
     * Gathers whichever of the four permissions below are not yet granted and asks for them in one
     * dialog under PERMISSION_SILENT_MODE; if all are granted, nothing is requested.
     */
    private void requestMultiplePermissions(){
        String contactPermission = Manifest.permission.CALL_PHONE;
        String locationPermission = Manifest.permission.READ_PHONE_STATE;
        String smsPermission = Manifest.permission.SEND_SMS;
        String storagePermission = Manifest.permission.RECEIVE_BOOT_COMPLETED;

        int hasContactPermission = ContextCompat.checkSelfPermission(context, contactPermission);
        int hasLocationPermission = ContextCompat.checkSelfPermission(context, locationPermission);
        int hasSmsPermission = ContextCompat.checkSelfPermission(context, smsPermission);
        int hasStoragePermission = ContextCompat.checkSelfPermission(context, storagePermission);

        List<String> permissions = new ArrayList<String>();

        if (hasContactPermission != PackageManager.PERMISSION_GRANTED) {
            permissions.add(contactPermission);
        }
        if (hasLocationPermission != PackageManager.PERMISSION_GRANTED) {
            permissions.add(locationPermission);
        }
        if (hasSmsPermission != PackageManager.PERMISSION_GRANTED) {
            permissions.add(smsPermission);
        }
        if (hasStoragePermission != PackageManager.PERMISSION_GRANTED) {
            permissions.add(storagePermission);
        }
        if (!permissions.isEmpty()) {
            String[] params = permissions.toArray(new String[permissions.size()]);
            ActivityCompat.requestPermissions(context, params, PERMISSION_SILENT_MODE);
        }
    }

    public boolean isLocationPermissionGranted() {
        int result = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    public boolean isCameraPermissionGranted() {
        int result = ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    public boolean isReadWritePermissionGranted() {
        int resultRead = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
        int resultWrite = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // True only when both read and write are granted.
        return resultRead == PackageManager.PERMISSION_GRANTED && resultWrite == PackageManager.PERMISSION_GRANTED;
    }

    public boolean isWritePermissionGranted() {
        int resultWrite = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return resultWrite == PackageManager.PERMISSION_GRANTED;
    }

    public boolean isCallPermissionGranted() {
        int resultRead = ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE);
        return resultRead == PackageManager.PERMISSION_GRANTED;
    }

    public void requestPermissionForCallPhone(View v) {
        // The platform gives true here after an earlier denial. Even then the request below is
        // still made at once, so the snackbar and the dialog appear together.
        if (ActivityCompat.shouldShowRequestPermissionRationale(context, Manifest.permission.CALL_PHONE)) {
            DialogUtils.showPermissionSnackbar(v, context.getString(R.string.permission_call_info));
        }
        ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.CALL_PHONE}, PERMISSION_CALL_PHONE);
    }

    public void requestPermissionForCamera(View v) {
        if (ActivityCompat.shouldShowRequestPermissionRationale(context, Manifest.permission.CAMERA)) {
            DialogUtils.showPermissionSnackbar(v, context.getString(R.string.permission_camera_info));
        }
        ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.CAMERA}, PERMISSION_CAMERA);
    }

    public void requestPermissionForLocation(View v) {
        // No rationale is shown for location; the request is made directly.
        ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSION_FINE_LOCATION);
    }

    public void requestPermissionForReadWriteStorage(View v) {
        // Only the write permission's rationale is checked, though write and read are requested
        // together.
        if (ActivityCompat.shouldShowRequestPermissionRationale(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            DialogUtils.showPermissionSnackbar(v, context.getString(R.string.permission_storage));
        }
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        ActivityCompat.requestPermissions(context, permissions, PERMISSION_READ_WRITE_STORAGE);
    }

    public void requestPermissionForReadStorage(View v) {
        if (ActivityCompat.shouldShowRequestPermissionRationale(context, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            DialogUtils.showPermissionSnackbar(v, context.getString(R.string.permission_storage));
        }
        // Asks for read only, under the same code as the combined read and write request.
        ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_READ_WRITE_STORAGE);
    }

    public boolean checkOnResult(String[] permissions, int[] grantResults) {
        // Only the first result counts. For the storage request, write granted and read denied
        // yields true. An empty result array, as when the request is interrupted, yields false.
        return grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
    }

}
