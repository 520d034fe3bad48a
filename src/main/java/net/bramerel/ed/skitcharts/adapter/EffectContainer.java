package net.bramerel.ed.skitcharts.adapter;

import android.graphics.Bitmap;

/**
 * One entry in an effect strip. The label is a string resource id, and effectId is the key the
 * click handlers switch on.
 */
public class EffectContainer {
    // Etiqueta del efecto
    private int label;
    // Id del efecto (Se utiliza para el switch)
    private int effectId;
    // Si el esta seleccionado para pintarlo de verde
    private boolean isSelected;
    //Imagen miniatura previa del efecto
    private Bitmap preview;

    /**
     * The arguments come in the order id then label, which is the reverse of the field order
     * above.
     */
    public EffectContainer(int id, int label) {
        this.label = label;
        this.effectId = id;
    }

    public int getLabel() {
        return label;
    }

    public void setLabel(int label) {
        this.label = label;
    }

    public int getEffectId() {
        return effectId;
    }

    public void setEffectId(int effectId) {
        this.effectId = effectId;
    }

    public Bitmap getPreview() {
        return preview;
    }

    public void setPreview(Bitmap preview) {
        this.preview = preview;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
