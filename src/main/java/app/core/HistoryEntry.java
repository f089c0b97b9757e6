/*
 * Holds a named, dated record with optional phone and email lists, which converts to and from a
 * compact JSON object keyed n, d, p and e. compareTo sorts newer dates first, and equals matches
 * on the date alone. Null or empty lists are left out of the JSON and come back as null. Both
 * conversions return null instead of throwing.
 */
package app.core;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public final class HistoryEntry implements Comparable, Serializable
{
    public Date date;
    public ArrayList<String> phones, emails;
    String name;

    @Override
    public final int compareTo(Object object)
    {
        HistoryEntry entry = (HistoryEntry)object;
        // Compares the other entry's date against this one, reversing the natural order, so an
        // entry with a later date sorts before an earlier one.
        return entry.date.compareTo(date);
    }

    public HistoryEntry(String name, Date date, ArrayList phones, ArrayList emails)
    {
        this.name = name;
        this.date = date;
        this.phones = phones;
        this.emails = emails;
    }

    public final JSONObject toJson(){
        try {
            JSONObject json=new JSONObject();
            json.put("n", name);
            // The date is stored as epoch milliseconds, and fromJson rebuilds the Date from this
            // long.
            json.put("d", date.getTime());
            if(phones!=null && phones.size()>0){
                JSONArray jsonPhones=new JSONArray();
                for(Object p:phones){
                    jsonPhones.put((String)p);
                }
                json.put("p", jsonPhones);
            }
            if(emails!=null && emails.size()>0){
                JSONArray jsonEmails=new JSONArray();
                for(Object e:emails){
                    jsonEmails.put((String)e);
                }
                json.put("e", jsonEmails);
            }
            return json;
        }catch(Exception ex){return null;}
    }

    public static HistoryEntry fromJson(JSONObject json){

        try {
            String name=json.getString("n");
            Date date=new Date(json.getLong("d"));
            ArrayList phones=null;

            try {
                // A missing p key throws inside this inner try, which leaves phones null while the
                // rest of the entry still loads.
                JSONArray jsonPhones = json.getJSONArray("p");
                if (jsonPhones != null && jsonPhones.length() > 0) {
                    phones = new ArrayList();
                    for (int i = 0; i < jsonPhones.length(); i++) {
                        phones.add(jsonPhones.getString(i));
                    }
                }
            }catch(Exception ex){}

            ArrayList emails=null;
            try {
                // The e key is handled the same way, so a missing email array gives null emails.
                JSONArray jsonEmails = json.getJSONArray("e");
                if (jsonEmails != null && jsonEmails.length() > 0) {
                    emails = new ArrayList();
                    for (int i = 0; i < jsonEmails.length(); i++) {
                        emails.add(jsonEmails.getString(i));
                    }
                }
            }catch(Exception ex){}

            return new HistoryEntry(name, date, phones, emails);
        }catch(Exception e){}

        // This is reached when n or d is missing or unreadable.
        return null;
    }

    @Override
    public final boolean equals(Object o)
    {
        // Only the date decides equality; name, phones and emails are ignored.
        if(o instanceof HistoryEntry)
            return date.equals(((HistoryEntry)o).date);
        return super.equals(o);
    }
}
