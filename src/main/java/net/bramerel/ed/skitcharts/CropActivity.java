/*
 * Lets the user crop, rotate or mirror the image held in MainActivity.originalImage and then opens
 * FilterFrameActivity. onCreate loads that image into a CropImageView and fills a horizontal list
 * with crop choices built by generarListaCrop2. That list object is kept in listaEffectos and is
 * also the one given to EffectsListAdapterCrop, so selection flags set in the item listener are
 * what the adapter draws after notifyDataSetChanged. The crop button and the no-crop entry both
 * show the busy text and call openFilterIntent, but only the crop button first writes a new bitmap
 * back to MainActivity.originalImage.
 */
package net.bramerel.ed.skitcharts;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.isseiaoki.simplecropview.CropImageView;

import java.util.ArrayList;
import java.util.List;

import net.bramerel.ed.skitcharts.adapter.EffectContainer;
import net.bramerel.ed.skitcharts.adapter.EffectsListAdapterCrop;

public class CropActivity extends Activity {
    CropImageView cropImageView;
    private Bitmap sourceImage;
    private TextView theSpinner;
    private EffectsListAdapterCrop adapter;
    /**
     * This is the same list object the adapter displays; generarListaCrop2 assigns it, and it must
     * run before any item click reads it.
     */
    private List<EffectContainer> listaEffectos;
    private TextView cropTitle;

    /**
     * Static, so it is shared by every caller of invert; onCreate resets it for each new image.
     */
    static boolean isInverted = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crop_image_2);

        AdView mAdView = findViewById(R.id.adViewMob2);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // This is the unrotated, uncropped input: the invert button always mirrors this bitmap,
        // not what the view currently shows.
        this.sourceImage = MainActivity.originalImage;
        isInverted = false;

        this.cropImageView = findViewById(R.id.cropImageViewAA);
        this.cropImageView.setFrameColor(getResources().getColor(R.color.somecolor));

        this.cropImageView.setHandleColor(getResources().getColor(R.color.somecolor));
        this.cropImageView.setGuideColor(getResources().getColor(R.color.somecolor));

        this.cropImageView.setImageBitmap(this.sourceImage);

        this.theSpinner = findViewById(R.id.mongoTextAA);
        cropTitle = findViewById(R.id.txtCropTitle);
        MainActivity.setTypeFace(cropTitle, this);

        final HorizontialListView horizontalListViewCrop = findViewById(R.id.listViewCropAA);
        List<EffectContainer> listaEffectosCrop = generarListaCrop2();
        adapter = new EffectsListAdapterCrop(listaEffectosCrop, getApplicationContext());

        horizontalListViewCrop.setAdapter(adapter);

        Button btnCrop = findViewById(R.id.btnCropImageAA);
        btnCrop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showSpinner();
                // Replaces the shared image with the crop result before this activity finishes.
                MainActivity.originalImage = cropImageView.getCroppedBitmap();
                openFilterIntent();

            }
        });
        MainActivity.setTypeFace(btnCrop, this);

        ImageButton btnRotate = findViewById(R.id.btnRotateAA);
        btnRotate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                cropImageView.rotateImage(CropImageView.RotateDegrees.ROTATE_90D);

            }
        });

        ImageButton btnInvert = findViewById(R.id.btnInvertAA);
        btnInvert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Alternates between a mirrored copy and the original: the first tap shows
                // sourceImage flipped, the second shows sourceImage itself, and the third flips it
                // again.
                cropImageView.setImageBitmap(invert(sourceImage));

            }
        });

        horizontalListViewCrop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> listView, View view, int i, long l) {

                EffectContainer actual = (EffectContainer) listView.getItemAtPosition(i);

                //Deselecciono todos
                for (EffectContainer element : listaEffectos) {
                    element.setSelected(false);
                }

                //Selecciono el actual
                for (EffectContainer element : listaEffectos) {
                    // Matches by id rather than by reference, and break marks only the first entry
                    // with that id.
                    if (element.getEffectId() == actual.getEffectId()) {
                        element.setSelected(true);
                        break;
                    }
                }

                //Realizo el comportamiento
                switch (actual.getEffectId()) {
                    // Ids 1 to 7 change the crop frame's aspect ratio; the bitmap is only cut when
                    // the crop button calls getCroppedBitmap.
                    case 1:
                        cropImageView.setCropMode(CropImageView.CropMode.RATIO_FIT_IMAGE);
                        break;

                    case 2:
                        cropImageView.setCropMode(CropImageView.CropMode.RATIO_1_1);
                        break;

                    case 3:
                        cropImageView.setCropMode(CropImageView.CropMode.RATIO_4_3);
                        break;

                    case 4:
                        cropImageView.setCropMode(CropImageView.CropMode.RATIO_3_4);
                        break;

                    case 5:
                        cropImageView.setCropMode(CropImageView.CropMode.RATIO_16_9);
                        break;

                    case 6:
                        cropImageView.setCropMode(CropImageView.CropMode.RATIO_9_16);
                        break;

                    case 7:
                        cropImageView.setCropMode(CropImageView.CropMode.RATIO_FREE);
                        break;

                    // Id 10 skips cropping, so MainActivity.originalImage keeps the image this
                    // screen loaded and any rotation or mirroring done here is not carried
                    // forward.
                    case 10:

                        showSpinner();
                        openFilterIntent();

                        break;

                    default:
                        break;
                }
                // Redraws the rows so the cleared flags and the new selection flag show up.
                adapter.notifyDataSetChanged();

            }
        });

    }

    /**
     * Returns a horizontally mirrored copy when the static flag is false and the argument
     * unchanged when it is true, flipping the flag either way, so the result depends on earlier
     * calls and not only on mainImage.
     */
    public static Bitmap invert(Bitmap mainImage) {
        if (!isInverted) {
            int w = mainImage.getWidth();
            int h = mainImage.getHeight();
            Matrix m = new Matrix();
            // A scale of -1 on x and 1 on y mirrors left to right, and createBitmap applies it
            // over the full w by h area, so a 400x300 image stays 400x300.
            m.preScale(-1, 1);
            isInverted = true;
            mainImage = Bitmap.createBitmap(mainImage, 0, 0, w, h, m, false);
        } else {
            isInverted = false;
        }

        return mainImage;
    }

    /**
     * Builds the crop choices, stores them in listaEffectos and returns that same list for the
     * adapter; 1:1 is the only item created selected.
     */
    private List<EffectContainer> generarListaCrop2() {

        listaEffectos = new ArrayList<EffectContainer>();

        // Generamos en código todos los ítems
        EffectContainer fit = new EffectContainer(1, R.string.fit);
        EffectContainer oneone = new EffectContainer(2, R.string.o11);
        oneone.setSelected(true);

        EffectContainer cuatrotres = new EffectContainer(3, R.string.o43);
        EffectContainer trescuatro = new EffectContainer(4, R.string.o34);
        EffectContainer seisnueve = new EffectContainer(5, R.string.o169);
        EffectContainer nueveseis = new EffectContainer(6, R.string.o916);
        EffectContainer free = new EffectContainer(7, R.string.free);

        EffectContainer nocrop = new EffectContainer(10, R.string.nocrop);

        // Display order differs from id order: the row reads no crop (10), fit (1), free (7), 1:1
        // (2), 4:3 (3), 3:4 (4), 16:9 (5), 9:16 (6).
        listaEffectos.add(nocrop);
        listaEffectos.add(fit);
        listaEffectos.add(free);
        listaEffectos.add(oneone);

        listaEffectos.add(cuatrotres);
        listaEffectos.add(trescuatro);
        listaEffectos.add(seisnueve);
        listaEffectos.add(nueveseis);

        return listaEffectos;
    }

    /**
     * Finishes this screen before starting FilterFrameActivity, so going back from there does not
     * return here, and then asks MainActivity.app for an interstitial.
     */
    private void openFilterIntent() {
        finish();
        Intent i = new Intent(this, FilterFrameActivity.class);
        startActivity(i);
        MainActivity.app.showInterstitial();
    }

    /**
     * The TextView serves as a busy indicator; both callers open the next screen right after
     * showing it.
     */
    private void showSpinner() {
        this.theSpinner.setVisibility(View.VISIBLE);
    }

}
