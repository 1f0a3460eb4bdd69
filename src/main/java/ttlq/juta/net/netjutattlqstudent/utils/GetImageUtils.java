/*
 * Gets and stores the user's avatar. showImagePickDialog starts the camera or the gallery, and the
 * calling activity receives CAMERA or GALLERY in onActivityResult. The activity can pass the
 * picture's Uri to startPhotoZoom, which returns CROP with a Bitmap. saveFile writes that Bitmap
 * to the app's files and records it in the static picFile, which isFileExist and getPicFile then
 * read. The camera Uri is shared the same way through imageUriFromCamera.
 */
package ttlq.juta.net.netjutattlqstudent.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The avatar: taken with the camera (result 5001) or picked from the gallery (5002), cropped to a
 * square (5003, the picture comes back as the Bitmap extra "data") and saved as a file.
 */
public class GetImageUtils {
    /**
     * Request codes the calling activity matches in onActivityResult.
     */
    public static final int CAMERA = 5001, GALLERY = 5002, CROP = 5003;
    /**
     * Set just before the camera starts, so the activity can find the photo when CAMERA returns;
     * the gallery result's data holds its own Uri.
     */
    public static Uri imageUriFromCamera;
    private static File picFile;

    /**
     * Shows the dialog under the default title 设置头像.
     */
    public static void showImagePickDialog(Activity activity, ImageView imageView) {
        showImagePickDialog(activity, "设置头像");
    }

    /** The camera or gallery choice under this title: CAMERA's picture is at imageUriFromCamera, GALLERY's in the result's data. */
    public static void showImagePickDialog(final Activity activity, String title) {
        new AlertDialog.Builder(activity).setTitle(title)
                .setItems(new String[]{"拍照", "从相册选择"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            // The photo goes to gridview/camera.jpg on external storage; mkdirs
                            // creates the folder the first time, and each photo overwrites the
                            // last.
                            File file = new File(Environment.getExternalStorageDirectory(), "gridview/camera.jpg");
                            file.getParentFile().mkdirs();
                            // The FileProvider authority is the package name, so the manifest must
                            // declare a provider with that authority covering this path; a content
                            // Uri lets the camera app write the file.
                            imageUriFromCamera = FileProvider.getUriForFile(activity, activity.getPackageName(), file);
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUriFromCamera);
                            // Grants the camera app read and write access to the content Uri for
                            // this request.
                            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            activity.startActivityForResult(intent, CAMERA);
                        } else {
                            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            intent.setType("image/*");
                            activity.startActivityForResult(intent, GALLERY);
                        }
                    }
                }).show();
    }

    public static void startPhotoZoom(Activity activity, Uri uri) {
        // The system crop action; not every device offers it.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");
        // aspectX and aspectY of 1 force a square selection, scaled to 200 by 200 pixels.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        // return-data true puts the cropped picture in the result as the Bitmap extra "data"
        // instead of a file.
        intent.putExtra("return-data", true);
        activity.startActivityForResult(intent, CROP);
    }

    /**
     * Deletes through the content resolver; a null Uri does nothing.
     */
    public static void deleteImageUri(Context context, Uri uri) {
        if (uri != null) {
            context.getContentResolver().delete(uri, null, null);
        }
    }

    /** Saves the picture as a JPEG in the app's files; returns its path, or null when it fails. */
    public static String saveFile(Context context, Bitmap bitmap, String fileName) {
        // The file is in the app's private files directory; reusing fileName overwrites the
        // earlier picture.
        File file = new File(context.getFilesDir(), fileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG at quality 90 out of 100.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            // On failure picFile keeps its previous value.
            return null;
        }
        // Remembered statically, so isFileExist and getPicFile report the last picture saved from
        // any screen.
        picFile = file;
        return file.getPath();
    }

    public static boolean isFileExist() {
        // False before any save, or when that file was removed afterwards.
        return picFile != null && picFile.exists();
    }

    public static File getPicFile() {
        return picFile;
    }
}
