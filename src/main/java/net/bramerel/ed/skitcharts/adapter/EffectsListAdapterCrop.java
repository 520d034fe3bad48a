/*
 * Feeds the crop screen's horizontal list from a list of EffectContainer items, drawing each
 * item's label and a marker that shows only on the selected item. Rows are recycled: a new row is
 * inflated once and its child views are cached in a ViewHolderItem stored as the view's tag, and
 * reused rows read that tag back instead of searching again. The list is held by reference, so
 * selection changes made by the caller appear after notifyDataSetChanged.
 */
package net.bramerel.ed.skitcharts.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.bramerel.ed.skitcharts.MainActivity;
import net.bramerel.ed.skitcharts.R;

public class EffectsListAdapterCrop extends BaseAdapter {
    private List<EffectContainer> listaEffectos;
    private Context mContext;

    public EffectsListAdapterCrop(List<EffectContainer> effectos, Context context) {
        this.listaEffectos = effectos;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return this.listaEffectos.size();
    }

    @Override
    public Object getItem(int position) {
        return this.listaEffectos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolderItem viewHolder;

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.effect_element_crop, parent, false);

            viewHolder = new ViewHolderItem();

            // Referencia a los elementos Image y de texto
            viewHolder.imagenEffecto = convertView.findViewById(R.id.imgEffect);
            viewHolder.txtCropR = convertView.findViewById(R.id.txtCropRatio);
            viewHolder.selectedElement = convertView.findViewById(R.id.imgSelectedElement);

            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolderItem) convertView.getTag();
        }

        EffectContainer unEffecto = (EffectContainer) getItem(position);

        if (unEffecto != null) {

            MainActivity.setTypeFace(viewHolder.txtCropR, mContext);
            // getLabel holds a string resource id, so this setText overload looks the text up in
            // resources.
            viewHolder.txtCropR.setText(unEffecto.getLabel());

            // Both branches are needed because a recycled row keeps the visibility left by the
            // item it showed before; INVISIBLE also keeps the marker's space so the rows do not
            // shift.
            if (unEffecto.isSelected()) {
                viewHolder.selectedElement.setVisibility(View.VISIBLE);
            } else {
                viewHolder.selectedElement.setVisibility(View.INVISIBLE);
            }
        }

        return convertView;

    }

    // Se agrupa todos los recursos de la vista para cada ítem
    static class ViewHolderItem {
        ImageView imagenEffecto;
        TextView txtCropR;
        ImageView selectedElement;
    }

}
