/*
 * Shows the image held in MainActivity.originalImage above a horizontal strip of three colour
 * filters: none, black-and-white and sepia. Each filter has a 64x64 preview. A tap marks only that
 * item as selected and shows its filter applied to the untouched source bitmap. It then tells the
 * adapter its data changed, so the strip rebinds and shows the new mark. applyFilter does all the
 * colour work, both for the previews and for the full-size image.
 */
package net.bramerel.ed.skitcharts;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import net.bramerel.ed.skitcharts.adapter.EffectContainer;
import net.bramerel.ed.skitcharts.adapter.EffectsListAdapterFilter;

/**
 * Shows MainActivity.originalImage with the filter strip; a tap applies that filter.
 */
public class FilterFrameActivity extends Activity {
    private ImageView imageView;
    private Bitmap sourceImage;
    private EffectsListAdapterFilter adapter;
    private List<EffectContainer> listaEffectos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.filter_frame);

        // Read before the strip is built, because generarListaFilter makes its previews from this
        // bitmap.
        this.sourceImage = MainActivity.originalImage;
        this.imageView = findViewById(R.id.imgFilterAA);
        this.imageView.setImageBitmap(this.sourceImage);

        HorizontialListView horizontalListViewFilter = findViewById(R.id.listViewFilterAA);
        adapter = new EffectsListAdapterFilter(generarListaFilter(), getApplicationContext());
        horizontalListViewFilter.setAdapter(adapter);

        horizontalListViewFilter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> listView, View view, int i, long l) {

                // Each tap filters sourceImage afresh, so picking sepia after black-and-white
                // gives plain sepia, not a stacked result.
                EffectContainer actual = (EffectContainer) listView.getItemAtPosition(i);

                //Deselecciono todos
                for (EffectContainer element : listaEffectos) {
                    element.setSelected(false);
                }

                //Selecciono el actual
                for (EffectContainer element : listaEffectos) {
                    // Ids 1 to 3 are distinct, so the break leaves exactly one item marked.
                    if (element.getEffectId() == actual.getEffectId()) {
                        element.setSelected(true);
                        break;
                    }
                }

                //Realizo el comportamiento
                imageView.setImageBitmap(applyFilter(sourceImage, actual.getEffectId()));
                // Without this the strip keeps the old mark, since HorizontialListView rebinds its
                // views only when the adapter reports a change.
                adapter.notifyDataSetChanged();

            }
        });
    }

    // Fills the listaEffectos field too; each preview is its filter on a small copy of the image
    private List<EffectContainer> generarListaFilter() {

        listaEffectos = new ArrayList<EffectContainer>();

        listaEffectos.add(new EffectContainer(1, R.string.filter_none));
        // The first item, no filter, starts marked, matching the unfiltered image that onCreate
        // shows.
        listaEffectos.get(0).setSelected(true);
        listaEffectos.add(new EffectContainer(2, R.string.filter_bw));
        listaEffectos.add(new EffectContainer(3, R.string.filter_sepia));

        // extractThumbnail scales and centre-crops to exactly 64x64, so a 200x100 source gives a
        // square preview of its middle.
        Bitmap small = ThumbnailUtils.extractThumbnail(this.sourceImage, 64, 64);
        for (EffectContainer element : listaEffectos) {
            element.setPreview(applyFilter(small, element.getEffectId()));
        }
        return listaEffectos;
    }

    private static Bitmap applyFilter(Bitmap image, int effectId) {
        // 1: ninguno, 2: blanco y negro, 3: sepia
        ColorMatrix matrix = new ColorMatrix();
        // Any id above 1 removes all colour, making red, green and blue the same weighted sum; an
        // id of 1 or less keeps the identity matrix, so the result is a plain copy.
        if (effectId > 1) {
            matrix.setSaturation(0);
        }
        if (effectId == 3) {
            ColorMatrix tint = new ColorMatrix();
            tint.setScale(1f, 0.9f, 0.7f, 1f);
            // postConcat applies the tint after the desaturation: a grey pixel of 200 becomes red
            // 200, green 180, blue 140, with alpha unchanged.
            matrix.postConcat(tint);
        }
        // A new bitmap of the same size is drawn into, so the input bitmap, whether source or
        // thumbnail, is not written.
        Bitmap result = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(result).drawBitmap(image, 0, 0, paint);
        return result;
    }
}
