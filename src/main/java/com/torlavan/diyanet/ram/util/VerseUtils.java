/*
 * Picks one verse for the current day from a bundled JSON asset. getVerseOfDay parses the asset
 * with Gson into a list of dated entries. It compares today with the first and last entries'
 * dates, which assumes the list is sorted by date. Inside that range it looks for an exact date
 * match. Outside it, the day distance is wrapped by the list size so the verses repeat in a cycle.
 */
package com.torlavan.diyanet.ram.util;

import android.content.Context;

import com.google.gson.Gson;
import com.torlavan.diyanet.ram.data.model.VerseMainModel;
import com.torlavan.diyanet.ram.data.model.VerseModel;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class VerseUtils {

    public static VerseModel getVerseOfDay(Context context){

        StringBuilder buf=new StringBuilder();
        InputStream json;
        try {
            json=context.getAssets().open("verse.json");
            BufferedReader in=
                    new BufferedReader(new InputStreamReader(json, "UTF-8"));
            String str;

            // Lines are joined without separators, which leaves valid JSON unchanged.
            while ((str=in.readLine()) != null) {
                buf.append(str);
            }

            in.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

        Gson gson = new Gson();
        List<VerseModel>verseJson = gson.fromJson(buf.toString(), VerseMainModel.class).items;

        Date firstDate = new Date();
        Date lastDate = new Date();
        Date today = new Date();

        String todayS = DateUtils.inputFormat.format(new Date());
        try {
            firstDate = DateUtils.inputFormat.parse(verseJson.get(0).date);
            lastDate = DateUtils.inputFormat.parse(verseJson.get(verseJson.size()-1).date);
            // Today is reparsed from its formatted string so it has the same precision as the
            // parsed entry dates.
            today = DateUtils.inputFormat.parse(todayS);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        VerseModel verseModel = null ;
        try {
            if(firstDate.getTime() <= today.getTime()&& today.getTime() <= lastDate.getTime()){
                for (int i=0; i<verseJson.size(); i++){
                    // The match is on strings, so entry dates must be formatted exactly as
                    // inputFormat formats today.
                    if(verseJson.get(i).date.equals(todayS)) {
                        verseModel = verseJson.get(i);
                        break;
                    }
                }

            }

            // Before the covered range: count backwards from the last verse
            else if(today.getTime() < firstDate.getTime()){
                int size = verseJson.size();
                // toDays truncates partial days. For example, with 10 entries and the last date 25
                // days ahead, the offset is 25 % 10 = 5, giving index 10 - 5 - 1 = 4.
                int offset = (int)(TimeUnit.MILLISECONDS.toDays(lastDate.getTime() - today.getTime()) % size);
                verseModel = verseJson.get(size - offset - 1);
            }

            // After the covered range: cycle forward from the first verse
            else if(today.getTime() > lastDate.getTime()){
                int size = verseJson.size();
                // For example, with 10 entries and today 23 days after the first date, the offset
                // is 23 % 10 = 3, so index 3 is used.
                int offset = (int)(TimeUnit.MILLISECONDS.toDays(today.getTime() - firstDate.getTime()) % size);
                verseModel = verseJson.get(offset);
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }

        // Reached when no entry in range matched today's date, or when the selection threw.
        if(verseModel==null)
            verseModel = verseJson.get(0);
        return verseModel;

    }

}
