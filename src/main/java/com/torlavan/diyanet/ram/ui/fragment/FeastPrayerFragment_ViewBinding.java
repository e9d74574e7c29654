/*
 * Finds each view that FeastPrayerFragment displays by its id in the inflated layout and writes it
 * into the fragment's field: three spinners, the date card and layout, three text views and a
 * progress bar. It attaches no listeners. The fragment calls ButterKnife.bind right after
 * inflating, so these fields are set before its init code reads them. If an id is missing or a
 * view has the wrong type, the lookup fails with a message that names the field.
 */
package com.torlavan.diyanet.ram.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlavan.diyanet.ram.R;

public class FeastPrayerFragment_ViewBinding implements Unbinder {
    private FeastPrayerFragment target;

    @UiThread
    public FeastPrayerFragment_ViewBinding(FeastPrayerFragment target, View source) {
        this.target = target;

        target.countrySpn = Utils.findRequiredViewAsType(source, R.id.countrySpn, "field 'countrySpn'", Spinner.class);
        target.citySpn = Utils.findRequiredViewAsType(source, R.id.citySpn, "field 'citySpn'", Spinner.class);
        target.countySpn = Utils.findRequiredViewAsType(source, R.id.countySpn, "field 'countySpn'", Spinner.class);
        target.dateCardView = Utils.findRequiredViewAsType(source, R.id.dateCardView, "field 'dateCardView'", CardView.class);
        target.dateLayout = Utils.findRequiredViewAsType(source, R.id.dateLayout, "field 'dateLayout'", LinearLayout.class);
        target.hourTxt = Utils.findRequiredViewAsType(source, R.id.hourTxt, "field 'hourTxt'", TextView.class);
        target.dateTxt = Utils.findRequiredViewAsType(source, R.id.dateTxt, "field 'dateTxt'", TextView.class);
        target.hicriDateTxt = Utils.findRequiredViewAsType(source, R.id.hicriDateTxt, "field 'hicriDateTxt'", TextView.class);
        target.dateProgress = Utils.findRequiredViewAsType(source, R.id.dateProgress, "field 'dateProgress'", ProgressBar.class);
    }

    /**
     * Unbinding works once: the target is cleared first, so a second call throws.
     */
    @Override
    @CallSuper
    public void unbind() {
        FeastPrayerFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the fragment's view fields are all null, so any code that reads them must run
        // only while the fragment is bound.
        target.countrySpn = null;
        target.citySpn = null;
        target.countySpn = null;
        target.dateCardView = null;
        target.dateLayout = null;
        target.hourTxt = null;
        target.dateTxt = null;
        target.hicriDateTxt = null;
        target.dateProgress = null;
    }
}
