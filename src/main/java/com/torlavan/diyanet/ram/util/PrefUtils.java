/*
 * Persists the chosen county, cached prayer times, time tables, feast prayer data and recently
 * used counties in one private SharedPreferences file, each stored as a Gson JSON string. Keys
 * ending in an underscore get an id appended, giving one entry per county. Delete methods write an
 * empty string, which the getters treat like a missing key: they return null, or an empty list for
 * recent counties. Writes use apply, so they show in memory at once and reach disk in the
 * background.
 */
package com.torlavan.diyanet.ram.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.torlavan.diyanet.ram.data.model.CountyList;
import com.torlavan.diyanet.ram.data.model.DailyTime;
import com.torlavan.diyanet.ram.data.model.DailyTimeList;
import com.torlavan.diyanet.ram.data.model.FeastPrayerCacheModel;
import com.torlavan.diyanet.ram.data.model.FeastPrayerDateModel;
import com.torlavan.diyanet.ram.data.model.LocationModel;
import com.torlavan.diyanet.ram.data.model.TimeTableList;
import com.torlavan.diyanet.ram.data.model.TimeTableModel;

import java.util.ArrayList;
import java.util.List;

public class PrefUtils {

    private static final String COUNTY = "COUNTY";
    private static final String PRAY_TIMES = "PRAY_TIMES";
    private static final String IMSAKIYE = "IMSAKIYE_";
    private static final String FEAST_PRAY_TIME = "FEAST_PRAY_TIME_";
    private static final String LAST_COUNTY_LIST = "LAST_COUNTY_LIST";
    private static final String LAST_FEAST_PRAY_TIME = "LAST_FEAST_PRAY_TIME";

    /**
     * Always null, so with builds a new PrefUtils, with its own Gson, on every call.
     */
    private static final PrefUtils instance = null;

    private SharedPreferences prefs;
    private Context context;
    private Gson gson;

    public static PrefUtils with(Context context) {
        return instance == null ? new PrefUtils(context) : instance;
    }

    private PrefUtils(Context context){
        this.context = context;
        this.gson = new Gson();
        this.prefs = context.getSharedPreferences("DiyanetRamazanRehberi", Context.MODE_PRIVATE);
    }

    /**
     * Besides storing the county, puts it at the front of the recent list without removing an
     * earlier copy, so saving the same county twice lists it twice. saveLastCounties then keeps
     * five: recent [A,B,C,D,E] plus F becomes [F,A,B,C,D].
     */
    public void saveCounty(LocationModel county){
        String object = gson.toJson(county, LocationModel.class);
        prefs.edit().putString(COUNTY, object).apply();
        List<LocationModel> counties = getLastCounties();
        counties.add(0, county);
        saveLastCounties(counties);
    }

    /**
     * Stores the current county only and leaves the recent list untouched.
     */
    public void setCounty(LocationModel county){
        String object = gson.toJson(county, LocationModel.class);
        prefs.edit().putString(COUNTY, object).apply();
    }

    public LocationModel getCounty(){
        String object = prefs.getString(COUNTY, "");
        return TextUtils.isEmpty(object) ? null : gson.fromJson(object, LocationModel.class);
    }

    public void saveLastFeastPray(FeastPrayerCacheModel model){
        String object = gson.toJson(model, FeastPrayerCacheModel.class);
        prefs.edit().putString(LAST_FEAST_PRAY_TIME, object).apply();
    }

    public FeastPrayerCacheModel getLastFeastPray(){
        String object = prefs.getString(LAST_FEAST_PRAY_TIME, "");
        return TextUtils.isEmpty(object) ? null : gson.fromJson(object, FeastPrayerCacheModel.class);
    }

    public void saveFeastPrayTime(long id, FeastPrayerDateModel model){
        String object = gson.toJson(model, FeastPrayerDateModel.class);
        // An id of 12 stores under FEAST_PRAY_TIME_12.
        prefs.edit().putString(FEAST_PRAY_TIME + id, object).apply();
    }

    public FeastPrayerDateModel getFeastPrayTime(long id){
        String object = prefs.getString(FEAST_PRAY_TIME + id, "");
        return TextUtils.isEmpty(object) ? null : gson.fromJson(object, FeastPrayerDateModel.class);
    }

    public void savePrayTimes(List<DailyTime> list){
        DailyTimeList model = new DailyTimeList(list);
        String object = gson.toJson(model, DailyTimeList.class);
        prefs.edit().putString(PRAY_TIMES, object).apply();
    }

    public void deletePrayTimes(){
        prefs.edit().putString(PRAY_TIMES, "").apply();
    }

    public List<DailyTime> getPrayTimes(){
        String object = prefs.getString(PRAY_TIMES, "");
        // The list is wrapped in DailyTimeList for serialization and unwrapped here.
        return TextUtils.isEmpty(object) ? null : gson.fromJson(object, DailyTimeList.class).items;
    }

    public void saveImsakiye(List<TimeTableModel> list, long id){
        TimeTableList model = new TimeTableList(list);
        String object = gson.toJson(model, TimeTableList.class);
        prefs.edit().putString(IMSAKIYE + id, object).apply();
    }

    public void deleteImsakiye(long countyId) {
        prefs.edit().putString(IMSAKIYE + countyId, "").apply();
    }

    public List<TimeTableModel> getImsakiye(long id){
        String object = prefs.getString(IMSAKIYE + id, "");
        return TextUtils.isEmpty(object) ? null : gson.fromJson(object, TimeTableList.class).items;
    }

    public void saveLastCounties(List<LocationModel> list){
        // Only the five most recent counties are kept
        CountyList model;
        if(list.size() > 5) {
            // The first five are kept; since saveCounty prepends, these are the newest.
            model = new CountyList(list.subList(0, 5));
        } else {
            model = new CountyList(list);
        }
        String object = gson.toJson(model, CountyList.class);
        prefs.edit().putString(LAST_COUNTY_LIST, object).apply();
    }

    public void deleteLastCounties(){
        prefs.edit().putString(LAST_COUNTY_LIST, "").apply();
    }

    /**
     * Removes the first entry with the same id from the caller's own list, then saves the whole
     * list without the five-item cap. With no match, the list is saved unchanged.
     */
    public void deleteFromLastCounties(List<LocationModel> list, LocationModel model){
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).id == model.id) {
                list.remove(i);
                break;
            }
        }
        CountyList temp = new CountyList(list);
        String object = gson.toJson(temp, CountyList.class);
        prefs.edit().putString(LAST_COUNTY_LIST, object).apply();
    }

    public List<LocationModel> getLastCounties(){
        String object = prefs.getString(LAST_COUNTY_LIST, "");
        // A missing or deleted entry gives a new empty ArrayList rather than null, which lets
        // saveCounty add to it directly.
        return TextUtils.isEmpty(object) ? new ArrayList<LocationModel>() : gson.fromJson(object, CountyList.class).items;
    }

}
