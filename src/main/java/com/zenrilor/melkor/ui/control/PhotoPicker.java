/*
 * Offers an action sheet for choosing a picture from the album or taking one with the camera, and
 * starts the chosen activity for a result. The sheet is built once per picker and reused, while
 * each show call records the request code the next choice will use, so one picker can serve
 * several result handlers.
 */
package com.zenrilor.melkor.ui.control;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.zenrilor.melkor.R;
import com.zenrilor.melkor.ui.view.ActionSheetDialog;
import com.zenrilor.orc.util.PreferenceUtil;

import java.io.File;

public class PhotoPicker {

    private final Activity activity;
    private Dialog dialog;
    /**
     * Read by both sheet items at tap time, so it is always the code from the latest show call.
     */
    private int currentRequestCode;
    public PhotoPicker(Activity activity) {
        this.activity = activity;
    }

    public synchronized void show(int requestCode){
        currentRequestCode = requestCode;

        if(dialog==null) dialog = initDialog();

        dialog.show();
    }

    private Dialog initDialog() {
        ActionSheetDialog dialog = new ActionSheetDialog(activity)
                .builder()
                .setTitle(activity.getString(R.string.pictrue_select_type))
                .setCancelable(false)
                .setCanceledOnTouchOutside(true);


        dialog.addSheetItem(activity.getString(R.string.photos), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                Intent openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);
                openAlbumIntent.setDataAndType(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        "image/*");
                activity.startActivityForResult(openAlbumIntent, currentRequestCode);
            }
        });
        dialog.addSheetItem(activity.getString(R.string.camera), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                // The millisecond timestamp gives each capture its own file name, and saving it
                // under the "screenshot" preference key keeps it beyond this callback; the camera
                // writes the photo to the file Uri passed as EXTRA_OUTPUT.
                String fileName=System.currentTimeMillis()+".jpg";
                //screeshot文件名
                PreferenceUtil.put("screenshot", fileName);
                Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                Uri imageUri = Uri.fromFile(new File("/sdcard/melkor/huainanhaiCache/", fileName));
                openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                activity.startActivityForResult(openCameraIntent, currentRequestCode);
            }
        });
        return dialog.build();
    }
}
