/*
 * Keeps two statics for other screens: originalImage, which FilterFrameActivity reads as its
 * source, and app, the most recently created instance. Through app, showInterstitial can reach the
 * ad loaded in onCreate. The image is chosen in the system content picker, and the choice comes
 * back in onActivityResult.
 */
package net.bramerel.ed.skitcharts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;
import java.io.InputStream;

/**
 * Launcher screen: the user picks an image, which is decoded into originalImage and handed to
 * CropActivity.
 */
public class MainActivity extends Activity {
    /**
     * Request code checked in onActivityResult, so results of other requests are ignored.
     */
    private static final int PICK_IMAGE = 1;

    // La imagen que comparten todas las pantallas
    public static Bitmap originalImage;
    public static MainActivity app;

    private InterstitialAd interstitial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        app = this;

        this.interstitial = new InterstitialAd(this);
        // Loaded at start so it can be ready by the time showInterstitial is called.
        this.interstitial.loadAd(new AdRequest.Builder().build());

        Button btnPick = findViewById(R.id.btnPickImage);
        btnPick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.setType("image/*");
                startActivityForResult(i, PICK_IMAGE);

            }
        });
        setTypeFace(btnPick, this);
    }

    /**
     * A cancelled pick, or a file that decodes to no image, leaves the user on this screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data is checked here before data.getData() is read; a cancelled pick returns at this
        // point.
        if (requestCode != PICK_IMAGE || resultCode != RESULT_OK || data == null) {
            return;
        }
        // try-with-resources closes the stream; a FileNotFoundException from openInputStream is an
        // IOException and lands in the catch.
        try (InputStream in = getContentResolver().openInputStream(data.getData())) {
            Bitmap image = BitmapFactory.decodeStream(in);
            // decodeStream gives null for content that is not an image, such as an empty text
            // file. originalImage then keeps its earlier value and no screen opens.
            if (image != null) {
                originalImage = image;
                startActivity(new Intent(this, CropActivity.class));
            }
        } catch (IOException e) {
            // Se queda en esta pantalla
        }
    }

    public void showInterstitial() {
        this.interstitial.show();
    }

    public static void setTypeFace(TextView view, Context context) {
        // The family is looked up by name and applied in normal style.
        view.setTypeface(Typeface.create("sans-serif-condensed", Typeface.NORMAL));
    }
}
