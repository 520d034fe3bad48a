/*
 * Feeds a list of filter effects, drawing each EffectContainer's label and preview bitmap and
 * marking the selected one with a green background and green text. It uses the same recycling
 * scheme as the crop adapter: the row is inflated once, the label and image views are cached in a
 * ViewHolderItem tag, and they are reused for later positions. The list is held by reference, so
 * selection changes made by the caller show after notifyDataSetChanged.
 */
package net.bramerel.ed.skitcharts.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.bramerel.ed.skitcharts.MainActivity;
import net.bramerel.ed.skitcharts.R;

public class EffectsListAdapterFilter extends BaseAdapter {
    private List<EffectContainer> listaEffectos;
    private Context mContext;

    public EffectsListAdapterFilter(List<EffectContainer> effectos, Context context) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolderItem viewHolder;

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.effect_element_filter, parent, false);

            viewHolder = new ViewHolderItem();

            // Referencia a los elementos Image y de texto
            viewHolder.imagenEffecto = convertView.findViewById(R.id.imgEffect);
            viewHolder.nombreEffecto = convertView.findViewById(R.id.txtEffect);

            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolderItem) convertView.getTag();
        }

        EffectContainer unEffecto = (EffectContainer) getItem(position);

        if (unEffecto != null) {

            // The label is a string resource id, which this setText overload resolves.
            viewHolder.nombreEffecto.setText(unEffecto.getLabel());
            MainActivity.setTypeFace(viewHolder.nombreEffecto, mContext);
            // A preview that was never set is null, which leaves the image view with no bitmap.
            viewHolder.imagenEffecto.setImageBitmap(unEffecto.getPreview());

            // Both states set the background and the text colour explicitly, since a recycled row
            // would otherwise keep the green highlight of the item it last showed.
            if (unEffecto.isSelected()) {
                viewHolder.imagenEffecto.setBackgroundResource(R.drawable.mydotagreen);
                viewHolder.nombreEffecto.setTextColor(Color.parseColor("#5cd622"));
            } else {
                viewHolder.imagenEffecto.setBackgroundResource(R.drawable.mydota);
                viewHolder.nombreEffecto.setTextColor(Color.parseColor("#ffffff"));
            }
        }

        return convertView;

    }

    // Se agrupa todos los recursos de la vista para cada ítem
    static class ViewHolderItem {
        ImageView imagenEffecto;
        TextView nombreEffecto;
    }

}
