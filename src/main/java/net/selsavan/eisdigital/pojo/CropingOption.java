/*
 * Holds a title, icon and launch Intent for one option, with Jackson told to ignore unknown JSON
 * properties.
 */
package net.selsavan.eisdigital.pojo;

import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CropingOption {
    public CropingOption() {
    }

    public CharSequence title;
    public Drawable icon;
    public Intent appIntent;
}
