/*
 * Sizes and fills ImageViews. Resizing keeps the bitmap's aspect ratio by setting the layout
 * parameters. Remote images load through Picasso, either cropped into a view or saved to a file
 * for a SubsamplingScaleImageView. Downsampled decoding reads the image bounds first and then
 * picks a power-free sample factor from the larger-to-required size ratios.
 */
package com.ralrotix.staseraintv.utilities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.ralrotix.staseraintv.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class ImageUtilities {

    /**
     * The view's drawable must be a BitmapDrawable, or the cast fails. For example, a 200x100
     * bitmap with newWidth 400 gives height (100/200)*400 = 200.
     */
    public static void resizeImageViewFromWidth(ImageView imageView, int newWidth){

        Drawable drawable = imageView.getDrawable();
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        double bitmapWidth = bitmap.getWidth();
        double bitmapHeight = bitmap.getHeight();
        double proportion = bitmapHeight / bitmapWidth;
        imageView.getLayoutParams().width = newWidth;
        imageView.getLayoutParams().height = (int) (proportion * newWidth);

    }

    /**
     * This mirrors the width version. A 200x100 bitmap with newHeight 50 gives width (200/100)*50
     * = 100, truncated to int.
     */
    public static void resizeImageViewFromHeight(ImageView imageView, int newHeight){

        Drawable drawable = imageView.getDrawable();
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        double bitmapWidth = bitmap.getWidth();
        double bitmapHeight = bitmap.getHeight();
        double proportion = bitmapWidth / bitmapHeight;
        imageView.getLayoutParams().height = newHeight;
        imageView.getLayoutParams().width = (int) (proportion * newHeight);

    }

    /**
     * A null or empty URL shows the placeholder instead of loading. The Context isn't used for
     * loading, since Picasso.get() is used.
     */
    public static void caricaImmagine(Context context, ImageView imm, String urlImage, int w, int h) {

        if (urlImage != null && !urlImage.equals("") && imm != null) {

            ImageUtilities.setImageViewFromUrl(context, imm, urlImage, w, h);

        } else {

            //faccio vedere l'immagine di default
            ImageUtilities.setDefaultImage(imm);
        }
    }

    private static void setDefaultImage(ImageView imm){
        imm.setImageResource(R.mipmap.placeholder_img);
    }

    private static void setImageViewFromUrl(Context context, ImageView imm, String url, int w, int h){

        if(url != null && !url.equals("") && imm != null){

            // The image is resized to exactly w by h and then center-cropped, so the view gets
            // that size whatever the source aspect. The placeholder shows while loading.
            Picasso.get()
                    .load(url)
                    .placeholder(R.mipmap.placeholder_img)
                    .resize(w, h)
                    .centerCrop()
                    .into(imm);
        }
    }

    /**
     * The orientation and the progress bar are applied only from the Picasso callbacks. The
     * progress bar is hidden whether loading succeeds or fails.
     */
    public static void setImageViewFromUrlForRotate(Context context, SubsamplingScaleImageView img, String url, int ori, final ProgressBar prog){

        if(url != null && !url.equals("") && img != null){

            final ImageView imm = new ImageView(context);
            // Picasso loads into a throwaway ImageView only to get the bitmap, which is written to
            // a file and shown by path. On error, or when the file can't be written, no image is
            // shown and the progress bar is hidden.
            Picasso.get().load(url).into(imm, new Callback() {
                @Override
                public void onSuccess() {

                    //salvo immagine
                    File fi = ImageUtilities.saveBitmap((((BitmapDrawable) imm.getDrawable()).getBitmap()));

                    if (fi != null) {
                        img.setOrientation(ori);
                        img.setImage(ImageSource.uri(fi.getPath()));
                    }
                    prog.setVisibility(View.GONE);
                }

                @Override
                public void onError(Exception e) {
                    prog.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Needs write access to the external storage root. The PNG is written at quality 100, which
     * PNG ignores because it is lossless.
     */
    public static File saveBitmap(Bitmap bitmap){

        String path = Environment.getExternalStorageDirectory().toString();
        // Fixed name in the external storage root, so each call overwrites the previous image; a
        // write failure is printed and gives null.
        File file = new File(path, "img.png");

        try {
            OutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);

            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return file;
    }

    /**
     * Passing the same Options through both decodes carries the measured bounds and the computed
     * inSampleSize from the first pass into the second.
     */
    public static Bitmap decodeScaledBitmapFromFile(String pathToFile, int reqWidth, int reqHeight) {

        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inScaled = false;               //evita il ridimensionamento in base alla densità
        // With inJustDecodeBounds set, this call returns no bitmap and only fills outWidth and
        // outHeight.
        BitmapFactory.decodeFile(pathToFile, options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(pathToFile, options);
    }

    /**
     * Returns 1 when the image already fits both required sizes.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // For example, a 4000x3000 image with a 1000x1000 request gives a width ratio of 4 and a
        // height ratio of 3. The smaller ratio, 3, wins, so both decoded sides stay at least the
        // requested size, about 1333x1000.
        if (height > reqHeight || width > reqWidth) {
            int heightRatio = Math.round((float) height / (float) reqHeight);
            inSampleSize = Math.round((float) width / (float) reqWidth);
            if(heightRatio < inSampleSize)
                inSampleSize = heightRatio;
        }

        return inSampleSize;
    }
}//end_class
