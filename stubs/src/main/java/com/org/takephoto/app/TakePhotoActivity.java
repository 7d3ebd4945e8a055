// Stand-in for the photo-picking library's screen base (com.org.takephoto, a modified library not
// available here). It extends the app's BaseActivity, as the screens built on it use the title bar.
// takePhoto opens the camera app, selectPhotoFormAlbum the album; the picture that comes back is
// cropped to the asked size, compressed to a JPEG file under the asked byte size and handed to
// takeSuccess. A cancelled pick calls takeCancel, a picture that can't be read or written takeFail.
package com.org.takephoto.app;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.org.takephoto.model.TImage;
import com.org.takephoto.model.TResult;
import com.pelrolix.camera.base.BaseActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class TakePhotoActivity extends BaseActivity {
    public static final int REQUEST_CAMERA = 1101;
    public static final int REQUEST_ALBUM = 1102;

    private boolean compress;
    private int maxBytes;
    private int maxWidth;
    private int maxHeight;
    private boolean crop;
    private boolean cropAspect;
    private int outputX;
    private int outputY;
    /** Where the camera app writes the photo being taken */
    private Uri cameraUri;

    /**
     * Compression of the picture handed back: a JPEG of at most maxBytes, within maxWidth x
     * maxHeight pixels. The last three flags (progress dialog, raw file kept, own compressor) have
     * no use here: the picture is always compressed in this process, with no dialog.
     */
    public void configCompress(boolean enable, int maxBytes, int maxWidth, int maxHeight,
                               boolean showProgress, boolean keepRaw, boolean ownCompress) {
        this.compress = enable;
        this.maxBytes = maxBytes;
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
    }

    /**
     * Opens the camera app. crop cuts the photo to outputX x outputY: with aspect, to that shape
     * (centre kept) and scaled down; without, stretched to that size. ownCrop and rotate: the crop
     * is always done in this process and the photo is taken as the camera app gives it.
     */
    public void takePhoto(boolean crop, boolean ownCrop, boolean aspect, boolean rotate, int outputX, int outputY) {
        setCrop(crop, aspect, outputX, outputY);
        cameraUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        start(intent, REQUEST_CAMERA);
    }

    /** Opens the album for one picture (limit and fromDocuments have no use here), cropped as in takePhoto */
    public void selectPhotoFormAlbum(int limit, boolean fromDocuments, boolean crop, boolean ownCrop, boolean aspect,
                                     boolean rotate, int outputX, int outputY) {
        setCrop(crop, aspect, outputX, outputY);
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        start(intent, REQUEST_ALBUM);
    }

    private void setCrop(boolean crop, boolean aspect, int outputX, int outputY) {
        this.crop = crop;
        this.cropAspect = aspect;
        this.outputX = outputX;
        this.outputY = outputY;
    }

    private void start(Intent intent, int requestCode) {
        try {
            startActivityForResult(intent, requestCode);
        } catch (RuntimeException e) {
            takeFail(null, e.getMessage());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAMERA && requestCode != REQUEST_ALBUM) return;
        if (resultCode != RESULT_OK) {
            takeCancel();
            return;
        }
        Uri uri = requestCode == REQUEST_CAMERA ? cameraUri : data == null ? null : data.getData();
        Bitmap picture = null;
        if (uri != null) {
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                picture = BitmapFactory.decodeStream(in);
            } catch (IOException | RuntimeException e) {
                picture = null;
            }
        }
        if (picture == null) {
            takeFail(null, "no picture");
            return;
        }
        try {
            takeSuccess(new TResult(new TImage(save(shape(picture)).getPath())));
        } catch (IOException e) {
            takeFail(null, e.getMessage());
        }
    }

    /** The picture cropped as asked, then scaled down within the compression's size */
    private Bitmap shape(Bitmap picture) {
        int w = picture.getWidth();
        int h = picture.getHeight();
        if (crop && outputX > 0 && outputY > 0) {
            if (!cropAspect) {
                return Bitmap.createScaledBitmap(picture, outputX, outputY, true);
            }
            int cw = Math.min(w, h * outputX / outputY);
            int ch = Math.min(h, w * outputY / outputX);
            picture = Bitmap.createBitmap(picture, (w - cw) / 2, (h - ch) / 2, cw, ch);
            w = cw;
            h = ch;
        }
        int boxW = crop && outputX > 0 ? outputX : Integer.MAX_VALUE;
        int boxH = crop && outputY > 0 ? outputY : Integer.MAX_VALUE;
        if (compress && maxWidth > 0) boxW = Math.min(boxW, maxWidth);
        if (compress && maxHeight > 0) boxH = Math.min(boxH, maxHeight);
        float scale = Math.min(1f, Math.min(boxW / (float) w, boxH / (float) h));
        return scale < 1f ? Bitmap.createScaledBitmap(picture, Math.max(1, (int) (w * scale)),
                Math.max(1, (int) (h * scale)), true) : picture;
    }

    /** Writes the picture as a JPEG, lowering the quality until it fits in maxBytes */
    private File save(Bitmap picture) throws IOException {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        int quality = 100;
        picture.compress(Bitmap.CompressFormat.JPEG, quality, jpeg);
        while (compress && maxBytes > 0 && jpeg.size() > maxBytes && quality > 10) {
            quality -= 10;
            jpeg.reset();
            picture.compress(Bitmap.CompressFormat.JPEG, quality, jpeg);
        }
        File dir = new File(getCacheDir(), "takephoto");
        if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            jpeg.writeTo(out);
        }
        return file;
    }

    public void takeSuccess(TResult result) {
    }

    public void takeFail(TResult result, String msg) {
    }

    public void takeCancel() {
    }
}
