/*
 * Builds a three-level province, city and district map from a text asset during construction, then
 * drives three wheels from it. Choosing a province refills the cities, which refills the
 * districts. Confirming reports the three names plus the code stored for that district, and
 * cancelling reports onCancel. setCallback must be called before the dialog is confirmed or
 * cancelled, since both paths use the callback directly.
 */
package ttlq.juta.net.netjutattlqstudent.cityselect;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import ttlq.juta.net.netjutattlqstudent.R;
import ttlq.juta.net.netjutattlqstudent.utils.SelectWheelView;

/**
 * Picks province, city and district on three wheels; the places and their area codes are read
 * from assets/cityselect/cities.txt ("code province city district" per line).
 */
public class CityPickerDialog extends Dialog {

    public interface OnClickCallback {
        void onCancel();

        void onSure(String province, String city, String area, String code);
    }

    /**
     * Maps province to city to district to code. LinkedHashMap keeps the file's order, so the
     * wheels list places as they appear in the asset.
     */
    private final Map<String, Map<String, Map<String, String>>> places = new LinkedHashMap<>();
    private final SelectWheelView provinceWheel, cityWheel, areaWheel;
    private OnClickCallback callback;

    public CityPickerDialog(Context context) {
        super(context, R.style.ActionSheetDialogStyle);
        setContentView(R.layout.dialog_city_picker);
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getAssets().open("cityselect/cities.txt"), StandardCharsets.UTF_8))) {
            for (String line; (line = reader.readLine()) != null; ) {
                // Splits on single spaces, so "123 P C D" gives p[0]="123" as the code, then
                // province P, city C and district D.
                String[] p = line.trim().split(" ");
                // Lines without exactly four parts are skipped. That covers a blank line, which
                // splits to one empty part, a double space, and any name containing a space.
                if (p.length == 4) {
                    if (!places.containsKey(p[1])) places.put(p[1], new LinkedHashMap<String, Map<String, String>>());
                    if (!places.get(p[1]).containsKey(p[2])) places.get(p[1]).put(p[2], new LinkedHashMap<String, String>());
                    // A repeated province, city and district line overwrites the earlier code for
                    // that district.
                    places.get(p[1]).get(p[2]).put(p[3], p[0]);
                }
            }
        } catch (Exception e) {
            // Any read failure aborts construction, so a dialog never exists with a half-filled
            // map.
            throw new IllegalStateException(e);
        }
        provinceWheel = findViewById(R.id.wheel_province);
        cityWheel = findViewById(R.id.wheel_city);
        areaWheel = findViewById(R.id.wheel_area);
        // A province change refills the city wheel, and showCities then refills the districts too.
        provinceWheel.setOnSelectWheelViewListener(new SelectWheelView.OnSelectWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                showCities();
            }
        });
        cityWheel.setOnSelectWheelViewListener(new SelectWheelView.OnSelectWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                showAreas();
            }
        });
        // The explicit showCities call fills the city and district wheels for the initial
        // province. This requires the asset to yield at least one valid line, or cities() has no
        // province to look up.
        provinceWheel.setItems(new ArrayList<>(places.keySet()));
        showCities();
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        findViewById(R.id.enter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first and then reports, so the callback runs with the dialog already
                // closed.
                dismiss();
                // The code is looked up from the current selections, e.g. province P, city C and
                // district D return the "123" stored for that line.
                callback.onSure(provinceWheel.getSeletedItem(), cityWheel.getSeletedItem(), areaWheel.getSeletedItem(),
                        cities().get(cityWheel.getSeletedItem()).get(areaWheel.getSeletedItem()));
            }
        });
        // Fires for the cancel button through cancel() and for back-press or other cancels, but
        // not for the dismiss() on confirm.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                callback.onCancel();
            }
        });
    }

    public void setCallback(OnClickCallback callback) {
        this.callback = callback;
    }

    @Override
    public void show() {
        super.show();
        // Window settings are applied after super.show(), pinning the sheet to the bottom at full
        // width.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Returns the city map of the selected province, or null if that name is not a key.
     */
    private Map<String, Map<String, String>> cities() {
        return places.get(provinceWheel.getSeletedItem());
    }

    private void showCities() {
        cityWheel.setItems(new ArrayList<>(cities().keySet()));
        showAreas();
    }

    /**
     * Reads the city wheel's current selection, so in showCities it must run after
     * cityWheel.setItems.
     */
    private void showAreas() {
        areaWheel.setItems(new ArrayList<>(cities().get(cityWheel.getSeletedItem()).keySet()));
    }
}
