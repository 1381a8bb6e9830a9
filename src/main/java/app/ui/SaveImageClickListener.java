/*
 * Saves a snapshot of a view when the dialog's button is pressed. Without storage permission, it
 * requests both read and write access and shows a toast, and nothing is saved on that click.
 * Otherwise it draws the view over its background, or over white, onto a bitmap. It then writes
 * the bitmap as a JPEG into saved_images under the public Pictures folder and asks the media
 * scanner to index the file.
 */
package app.ui;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

import om.gov.moh.tarassudapplication.R;

public final class SaveImageClickListener
        implements DialogInterface.OnClickListener
{
    public final TestResultsDialogFragment fragment;
    /**
     * The view drawn into the saved image; it must already have a non-zero size.
     */
    public final View view;



    public SaveImageClickListener( TestResultsDialogFragment fragment, View view )
    {
        this.fragment = fragment;
        this.view = view;
    }


    @Override
    public void onClick( DialogInterface dialog, int which )
    {
        // This branch runs only when both read and write permissions are missing; if either one is
        // granted, the image is saved.
        if( ContextCompat.checkSelfPermission( fragment.context, Manifest.permission.READ_EXTERNAL_STORAGE ) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission( fragment.context, Manifest.permission.WRITE_EXTERNAL_STORAGE ) != PackageManager.PERMISSION_GRANTED )
        {
            if( ContextCompat.checkSelfPermission( fragment.context, Manifest.permission.READ_EXTERNAL_STORAGE ) != PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission( fragment.context, Manifest.permission.WRITE_EXTERNAL_STORAGE ) != PackageManager.PERMISSION_GRANTED )
            {
                // The grant result comes back to the fragment with request code 100.
                fragment.requestPermissions(
                        new String[] {
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                        }, 100
                );
            }
            Toast.makeText( fragment.context, fragment.context.getResources().getString( R.string.grant_storage_permission), Toast.LENGTH_SHORT ).show();
        }
        else
        {

            int width = view.getWidth();
            int height = view.getHeight();

            // createBitmap throws IllegalArgumentException for a zero width or height, so the view
            // must already have been measured and laid out.
            Bitmap bitmap = Bitmap.createBitmap( width, height, Bitmap.Config.ARGB_8888 );
            Canvas canvas = new Canvas( bitmap );
            view.layout( 0, 0, width, height );

            // JPEG has no alpha channel, so a backdrop is painted before the view.
            Drawable background = view.getBackground();
            if( background != null )
            {
                background.draw( canvas );
            }
            else
            {
                canvas.drawColor( Color.WHITE );
            }
            view.draw( canvas );

            String fileLoc;

            File filepath = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES );
            fileLoc = filepath.toString();
            File dir = new File( fileLoc  + "/saved_images" );
            // The boolean result is not checked; if the folder cannot be made, opening the stream
            // below fails and the failure toast is shown.
            dir.mkdirs();

            // The name is random in 0..9999; a name an earlier save took is drawn again, so no
            // saved image is overwritten.
            int imageNumber = new Random().nextInt( 10000 );
            // For example, a draw of 42 gives Image-42.jpg, since numbers are not zero-padded.
            String fileName = "Image-" + imageNumber + ".jpg";
            File file = new File( dir, fileName );
            while( file.exists() )
            {
                file = new File( dir, "Image-" + new Random().nextInt( 10000 ) + ".jpg" );
            }

            try( FileOutputStream outputStream = new FileOutputStream( file ) )
            {
                int quality = 90;
                // Quality runs from 0 to 100, and 90 keeps most detail at a smaller size.
                bitmap.compress( Bitmap.CompressFormat.JPEG, quality, outputStream );
                outputStream.flush();
                outputStream.close();

                Toast.makeText( fragment.context, fragment.context.getResources().getString( R.string.saved_gallery_msg), Toast.LENGTH_SHORT ).show();
            }
            catch( Exception e )
            {
                // Any exception, including a failed open, ends the save with the failure toast.
                e.printStackTrace();
                Toast.makeText( fragment.context, fragment.context.getResources().getString( R.string.save_image_failed_msg), Toast.LENGTH_SHORT ).show();
                return;
            }

            // Only a fully written file is scanned into the gallery.
            MediaScannerConnection.scanFile(
                    fragment.context, new String[] { file.toString() }, null, new MediaScanCallback() );
        }

    }


}
